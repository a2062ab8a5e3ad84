/*
 * Shows a list of cover-flow entries as a carousel of images with a caption and a position
 * indicator, and opens a further page when an entry is tapped. show inflates the layout, and
 * handle then receives the parsed list, attaches an adapter over a bitmap vector and starts
 * downImg. downImg runs a background thread that loads each image from a local cache folder, or
 * requests it and waits on objLock until DownImageBackInterface notifies it. Tapping an entry
 * builds a page through Factory_Page and requests its data, which NetResultInterface hands to that
 * page. backMethod detaches the view, ends the download thread and recycles the bitmaps, leaving
 * the fields null.
 */
package com.torbenix.ui.view.bodyview;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbenix.R;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.style_parser_1_1.coverflow.CoverFlowItem;
import com.torbenix.parser.style_parser_1_1.coverflow.CoverFlowList;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;
import com.torbenix.ui.view.galleryflow.GalleryFlow;
import com.torbenix.ui.view.galleryflow.GalleryFlowImageAdapter;
import com.torbenix.ui.view.headview.AbsHeadView;
import com.torbenix.ui.view.headview.Head_Text;
import com.torbenix.ui.view.pointview.PointView;

import java.io.File;
import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.DownLoadImageBackInterface;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.util.FileManager;

//cover flow
/**
 1. 所声明的全局变量和局部变量在release（释放）时一定要设置为空；
 */
public class Body_CoverFlow extends AbsBodyView implements
    AdapterView.OnItemSelectedListener,DownLoadImageBackInterface,AdapterView.OnItemClickListener,NetResultInterface
{
  private View view;
  private GalleryFlow flowView;
  private TextView name;
  private PointView pointView;
  private GalleryFlowImageAdapter adapter;
  /**
   * Monitor shared by the download thread and the image callback; its identity marks the current
   * download run, and backMethod sets it to null to end that run.
   */
  private Object objLock;
  /**
   * Type tag sent with each image request and checked in DownImageBackInterface, so only replies
   * carrying this tag are used.
   */
  private final String img;
  /**
   * Subfolder of the image cache; the full path is the package folder joined with it by
   * File.separator.
   */
  private final String dirName;
  private FileManager file;
  /**
   * Bitmaps given to the adapter; handle sizes it to the item count, and backMethod recycles each
   * non-null entry.
   */
  private Vector<Bitmap> vecImg;
  private CoverFlowList list;
  private AbsPage page_other;
  /**
   * Created with no Looper argument, so handleMessage runs on the thread that built this view,
   * where pointView may be touched; msg.what carries the selected position.
   */
  private Handler handler;
  public Body_CoverFlow()
  {
    super();
    view = null;
    flowView = null;
    name = null;
    pointView = null;
    adapter = null;
    objLock = new Object();
    img = "img";//标记使用
    dirName = "1010";//相应的style id-1010-coverflow
    file = null;
    vecImg = new Vector<Bitmap>();
    list = null;
    page_other = null;
    handler = new Handler()
    {
      @Override
      public void handleMessage(Message msg)
      {
        if(pointView != null)
        {
           pointView.updatePoint(msg.what);
        }
      }
    };
  }
  
//从下载V层下载相应的style图片，再设置到view上(FileManager)
  private void downImg()
  {
    if(file == null)
    {
      // The cache folder is set up once per instance and reused on later calls until backMethod
      // drops it.
      file = new FileManager(".BizTwitter_package280"+File.separator+ dirName);
      file.createDir(".BizTwitter_package280"+File.separator+dirName);
    }
    if(objLock != null)
    {
      final Object lock = objLock;
      final CoverFlowList items = list;
      final FileManager fm = file;
      final GalleryFlowImageAdapter ad = adapter;
      final GalleryFlow fv = flowView;
      Thread t = new Thread(new Runnable()
      {
        @Override
        public void run()
        {
          // The loop works on references taken when the thread starts, and stops as soon as
          // backMethod has released the lock.
          for(int i=0;items!=null && i<items.getCoverFlowItem().size();i++)
          {
            synchronized(lock)
            {
              if(objLock != lock)
              {
                break;
              }
              String url = items.getCoverFlowItem().get(i).getImg();
              String fileName = fm.getFileName(url);
              if(Tool.isNull(url) == false)
              {
                try
                {
                  if(fm!=null && fm.isFileExist(fileName))
                  {
                    // A cached file is loaded on this thread and passed straight to the adapter,
                    // with no network request and no wait.
                    ad.addImg(fm.loadFile(fileName, false));
                  }
                  else
                  {
                    // Index i is sent as the request id, so the callback receives it back.
                    SendXml.sendDownLoadImg(img, url, Body_CoverFlow.this, activity,i);
                    // wait() releases objLock until the callback calls notify(); if no callback
                    // ever arrives, this thread waits until backMethod releases it.
                    lock.wait();
                  }
                }catch (Exception e)
                {
                  e.printStackTrace();
                }
              }
            }
          }
          if(fv != null)
          {
            // The refresh is posted to the view so notifyDataSetChanged runs on the UI thread,
            // whether the loop ran through all items or broke early.
            fv.post(new Runnable()
            {
              public void run()
              {
                ad.notifyDataSetChanged();
              }
            });
          }
        }
      });
      t.start();
    }
  }
  public void handle(BaseEntity baseEntity)
  {
    if(baseEntity != null)
    {
      // Entities of other types are ignored; only a null entity, an empty list or a missing view
      // opens the dialog.
      if(baseEntity instanceof CoverFlowList)
      {
        this.list = (CoverFlowList)baseEntity;
        if(vecImg != null && flowView != null && !list.getCoverFlowItem().isEmpty())
        {
          // setSize fills new slots with null, e.g. 4 items give slots 0 to 3, so the adapter has
          // one slot per entry before any image arrives.
          vecImg.setSize(list.getCoverFlowItem().size());
          adapter = new GalleryFlowImageAdapter(activity,vecImg);
          flowView.setAdapter(adapter);
          // downImg copies list, adapter and flowView into its thread, so they must be set before
          // this call.
          downImg();
          
          // One indicator dot per entry, matching the adapter slots.
          pointView.setPointNum(list.getCoverFlowItem().size());
          
          flowView.setOnItemSelectedListener(this);
          flowView.setOnItemClickListener(this);
        }
        else//列表为空或视图未初始化
        {
          CommonDialog.UnknowStyleDialog(activity, tagGroup);
        }
      }
    }
    else//结果集为空
    {
      CommonDialog.UnknowStyleDialog(activity, tagGroup);
    }
  }
  
  public void backMethod()
  {
    ((RelativeLayout)bodyParentView).removeView(view);
    name = null;
    pointView = null;
    flowView = null;
    view = null;
    if(adapter != null)
    {
      adapter.clearAll();
    }
    adapter = null;
    // Nulling objLock makes later callbacks skip notify, so a download thread still waiting on the
    // old lock is woken here and then stops.
    Object lock = objLock;
    if(lock != null)
    {
      synchronized(lock)
      {
        objLock = null;
        lock.notifyAll();
      }
    }
    file = null;
    if(list != null)
    {
      list.getCoverFlowItem().clear();
    }
    list = null;
    page_other = null;
    if(vecImg != null)
    {
      // Slots whose image never arrived are null and skipped; every loaded bitmap is recycled
      // before the vector is cleared.
      for(int i=0;i<vecImg.size();i++)
      {
        if(vecImg.get(i) != null)
        {
          vecImg.get(i).recycle();
        }
      }
      vecImg.clear();
    }
    vecImg = null;
  }
  public void show()
  {
    if(view == null)
    {
      // Inflated only on the first show; later calls re-attach the same view with its current
      // content.
      view = activity.getLayoutInflater().inflate(R.layout.body_coverflow, null);
      flowView = (GalleryFlow) view.findViewById(R.id.coverflow);
      name = (TextView) view.findViewById(R.id.name);
      pointView = (PointView) view.findViewById(R.id.pointView);
    }
    tagGroup.setVisibility(View.VISIBLE);
    super.removeAllView_Map();
    ((RelativeLayout)bodyParentView).addView(view);
  }
  public View getView()
  {
    return view;
  }
  public void onItemSelected(AdapterView<?> parent,View view,final int position,long id)
  {
    // position indexes the item list directly, which holds because the adapter has one slot per
    // item.
    if(list != null && !list.getCoverFlowItem().isEmpty())
    {
      CoverFlowItem item = list.getCoverFlowItem().get(position);
      if(Tool.isNull(item.getName()) == false)
      {
        name.setText(item.getName());
      }
    }
    // The indicator update is delayed 500 ms and then sent as a message whose what field is the
    // position, e.g. selecting entry 2 moves the indicator to point 2 half a second later; each
    // selection posts its own update.
    handler.postDelayed(new Runnable()
    {
      public void run()
      {
        handler.sendMessage(Message.obtain(handler, position));
      }
    }, 500);//延迟0.5s
  }
  public void onNothingSelected(AdapterView<?> parent)
  {
    
  }
  public void DownImageBackInterface(int id,Bitmap bitmap,String stype,String picPath)
  {
    // Waking the download thread first lets it move to the next item even when the bitmap is null
    // or the tag does not match.
    if(objLock != null)
    {
      synchronized(objLock)
      {
        objLock.notify();
      }
    }
    if(stype.equals(img) && file!=null && adapter!=null && bitmap!=null)
    {
      // The image is scaled to the cover-flow size from Tool.CoverFlowScale; that scaled copy is
      // both cached under the url's file name and added, so later runs load it from disk.
      Bitmap b = Tool.ResizeImage(bitmap, Tool.CoverFlowScale()[0], Tool.CoverFlowScale()[1]);
      file.SaveFile(file.getFileName(picPath), b);
      adapter.addImg(b);
      adapter.notifyDataSetChanged();
    }
  }
  public void onItemClick(AdapterView<?> parent,View view,int position,long id)
  {
    if(list != null)
    {
      CoverFlowItem item = list.getCoverFlowItem().get(position);
      createOtherPage(item.getItem_style_id(),item.getId(),item.getName());
    }
  }
  
  private void noOtherPageStyle(String title)
  {
    super.removeAllView_Map();
    View view = activity.getLayoutInflater().inflate(R.layout.head_text, null);
    TextView v = (TextView) view.findViewById(R.id.textview);
    v.setText(title);
    ((RelativeLayout)headParentView).removeAllViews();
    ((RelativeLayout)headParentView).addView(view);
  }
  private void createOtherPage(String style_id,String id,String title)
  {
    // A solid style yields a complete page; otherwise the page gets a text header showing the
    // entry's title.
    if(Factory_Page.isSolid(style_id) == true)
    {
      page_other = Factory_Page.createPage_Solid(style_id);
    }
    else
    {
      AbsHeadView headView = new Head_Text(title);
      page_other = Factory_Page.createPage_UnSolid(headView,style_id);
    }
    // A page without a body view counts as an unknown style: the header shows the title and a
    // dialog opens, and no data is requested.
    if(page_other == null || page_other.getAbsBodyView() == null)
    {
      noOtherPageStyle(title);
      CommonDialog.UnknowStyleDialog(activity, tagGroup);
    }
    else
    {
      page_other.setActivity(activity);
      page_other.setParentView(headParentView, bodyParentView);
      page_other.setTagButtonGroup(tagGroup);
      page_other.show();

      // The progress dialog is closed in NetResultInterface once the style data returns.
      MyProgressDialog p = MyProgressDialog.showProgressDialog(activity, R.string.loading);
      SendXml.sendStyleXmlCommand(null,GlobalAttribute.url,this, id,style_id, activity, "",p);
    }
    // The page is registered in both branches, including when page_other is null.
    tagGroup.addPage(page_other);
  }
  
  public void NetResultInterface(NetTask netTask)
  {
    // A null or ErrorCode result is not passed to the page; the progress dialog is closed either
    // way.
    Object obj = netTask.getResult();
    if(obj != null)
    {
      if(!(obj instanceof ErrorCode))
      {
        page_other.setBaseEntity((BaseEntity) obj);
      }
    }
    MyProgressDialog.closeProgressDialog();
  }
}
