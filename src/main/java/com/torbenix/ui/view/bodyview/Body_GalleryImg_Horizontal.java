/*
 * Shows a list of entries as rows with a caption and a wide image, and opens a further page when a
 * row is tapped. Images are loaded in a background thread, each from a cache folder or else from
 * the network. handle sizes imgVec to the item count, starts downImg and then attaches a
 * ListAdapter whose rows read imgVec by position, showing a placeholder until a bitmap is stored.
 * After each network request the download thread waits on objLock until DownImageBackInterface
 * stores the result at the request's index and notifies it. backMethod removes the list and
 * recycles the bitmaps.
 */
package com.torbenix.ui.view.bodyview;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbenix.R;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.style_parser_1_1.galleryimg_horizontal.GalleryImg_HorizontalItem;
import com.torbenix.parser.style_parser_1_1.galleryimg_horizontal.GalleryImg_HorizontalList;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;
import com.torbenix.ui.view.headview.AbsHeadView;
import com.torbenix.ui.view.headview.Head_Text;

import java.io.File;
import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.DownLoadImageBackInterface;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.util.FileManager;

//横向画廊（缩略图列表）
public class Body_GalleryImg_Horizontal extends AbsBodyView implements
  DownLoadImageBackInterface,AdapterView.OnItemClickListener,NetResultInterface
{
  /**
   * One bitmap slot per item, shared by the download thread, the callback and the adapter; a null
   * slot shows the waiting image.
   */
  private Vector<Bitmap> imgVec;
  private AbsPage page_other;
  private ListView listView;
  private ListAdapter adapter;
  /**
   * Monitor the download thread waits on after each request and the image callback notifies.
   */
  private Object objLock;
  private final String img;
  private final String dirName;
  private FileManager file;
  public Body_GalleryImg_Horizontal()
  {
    super();
    img = "img";
    // Cache subfolder under the package folder.
    dirName = "1008";
    imgVec = new Vector<Bitmap>();
    page_other = null;
    listView = null;
    adapter = null;
    objLock = new Object();
    file = null;
  }
  
//从下载V层下载相应的style图片，再设置到view上(FileManager)
  private void downImg(final GalleryImg_HorizontalList list)
  {
    if(file == null)
    {
      file = new FileManager(".BizTwitter_package280"+File.separator + dirName);
      file.createDir(".BizTwitter_package280"+File.separator+dirName);
    }
    if(objLock != null)
    {
      Thread t = new Thread(new Runnable()
      {
        @Override
        public void run()
        {
          // Items are handled one at a time: the thread waits after each request, so at most one
          // download is outstanding.
          for(int i=0;list != null && i<list.getGalleryImg_HorizontalItem().size();i++)
          {
            synchronized(objLock)
            {
              String url = list.getGalleryImg_HorizontalItem().get(i).getImg();
              if(Tool.isNull(url) == false)
              {
                try
                {
                  // The file name is found only after the url is known to be non-empty, inside the
                  // try, since backMethod may have dropped file meanwhile.
                  String fileName = file.getFileName(url);
                  if(file!=null && file.isFileExist(fileName))
                  {
                    // A cached image goes into slot i directly, with no request; the refresh at
                    // the end of the loop shows it.
                    imgVec.set(i, file.loadFile(fileName, false));
                  }
                  else
                  {
                    // i is the request id, which the callback uses as the slot index.
                    SendXml.sendDownLoadImg(img, url, Body_GalleryImg_Horizontal.this, activity,i);
                    objLock.wait();
                  }
                }catch (Exception e)
                {
                  e.printStackTrace();
                }
              }
            }
          }
          // The refresh is posted to listView so notifyDataSetChanged runs on the UI thread.
          if(listView != null)
          {
            listView.post(new Runnable()
            {
              public void run()
              {
                adapter.notifyDataSetChanged();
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
      if(baseEntity instanceof GalleryImg_HorizontalList)
      {
        GalleryImg_HorizontalList list = (GalleryImg_HorizontalList)baseEntity;
        if(list.getGalleryImg_HorizontalItem().isEmpty() == false)
        {
          if(imgVec != null && listView != null)
          {
            // setSize creates one null slot per item, e.g. 5 items give slots 0 to 4, so
            // imgVec.set(i, ...) in the thread and the callback stays in range.
            imgVec.setSize(list.getGalleryImg_HorizontalItem().size());
            // downImg starts before the adapter exists; the thread reads adapter only at its end,
            // and the callback skips all work while adapter is null.
            downImg(list);
            adapter = new ListAdapter(list.getGalleryImg_HorizontalItem());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
          }
        }
        else
        {
        	// Only an empty list opens the dialog here; a wrong entity type or a missing listView
        	// is ignored.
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
    ((RelativeLayout)bodyParentView).removeView(listView);
    if(imgVec != null)
    {
      for(int i=0;i<imgVec.size();i++)
      {
        if(imgVec.get(i) != null)
        {
          imgVec.get(i).recycle();
        }
      }
      imgVec.clear();
    }
    imgVec = null;
    page_other = null;
    listView = null;
    if(adapter != null)
    {
      adapter.vec.clear();
    }
    adapter = null;
    file = null;
  }
  public void show()
  {
    if(listView == null)
    {
      // Inflated only on the first show; later calls re-attach the same list.
      listView = (ListView)activity.getLayoutInflater().inflate(R.layout.body_listview,null);
    }
    tagGroup.setVisibility(View.VISIBLE);
    super.removeAllView_Map();
    ((RelativeLayout)bodyParentView).addView(listView);
  }
  public View getView()
  {
    return listView;
  }
  public void DownImageBackInterface(int id,Bitmap bitmap,String stype,String picPath)
  {
    // The notify comes first so the thread goes on to the next item even when this reply is not
    // used.
    if(objLock != null)
    {
      synchronized(objLock)
      {
        objLock.notify();
      }
    }
    if(stype.equals(img) && file!=null && adapter!=null)
    {
      Bitmap b = null;
      if(bitmap != null)
      {
        // Resized to screen width by 135 pixels and cached under the url's file name; a null
        // bitmap leaves b null, so the slot keeps the placeholder.
        b = Tool.ResizeImage(bitmap, GlobalAttribute.ScreenWidth,135);
        file.SaveFile(file.getFileName(picPath), b);
      }
      // id is the index sent with the request, so the bitmap lands in the row it belongs to.
      imgVec.set(id, b);
      adapter.notifyDataSetChanged();
    }
  }
  public void onItemClick(AdapterView<?> parent,View view,int position,long id)
  {
    // Rows are built from adapter.vec, so position maps directly to an item.
    if(adapter!=null && adapter.vec!=null && !adapter.vec.isEmpty())
    {
      GalleryImg_HorizontalItem item = adapter.vec.get(position);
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
    if(Factory_Page.isSolid(style_id) == true)
    {
    	// A solid style yields a complete page; otherwise the page gets a text header with the
    	// row's name.
    	page_other = Factory_Page.createPage_Solid(style_id);
    }
    else
    {
      AbsHeadView headView = new Head_Text(title);
      page_other = Factory_Page.createPage_UnSolid(headView,style_id);
    }
    // A page without a body view counts as an unknown style: the header shows the title, a dialog
    // opens, and no data is requested.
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
        MyProgressDialog p = MyProgressDialog.showProgressDialog(activity, R.string.loading);
        SendXml.sendStyleXmlCommand(null,GlobalAttribute.url,this, id,style_id, activity, "",p);
    }
    // The page is registered in both branches, including when page_other is null.
    tagGroup.addPage(page_other);
  }
  
  public void NetResultInterface(NetTask netTask)
  {
    // A null or ErrorCode result is not passed on; the progress dialog opened in createOtherPage
    // is closed either way.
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

  /**
   * Adapter over the item vector; captions come from the items and images from imgVec at the same
   * position.
   */
  private class ListAdapter extends BaseAdapter
  {
    private Vector<GalleryImg_HorizontalItem> vec;
    public ListAdapter(Vector<GalleryImg_HorizontalItem> vec)
    {
      super();
      this.vec = vec;
    }
    public int getCount()
    {
      return vec==null ? 0:vec.size();
    }
    public Object getItem(int position)
    {
      return vec.get(position);
    }
    public long getItemId(int position)
    {
      return position;
    }
    public View getView(int position,View convertView,ViewGroup parent)
    {
      GalleryImg_HorizontalItem item = vec.get(position);
      // convertView is inflated only when none is passed in; text and image are set every time, so
      // a reused row never keeps an earlier row's content.
      if(convertView == null)
      {
        convertView = activity.getLayoutInflater().inflate(R.layout.body_listitem_body_galleryimg_horizontal, null);
      }
      TextView name = (TextView) convertView.findViewById(R.id.name);
      name.setText(item.getName());

      ImageView img = (ImageView) convertView.findViewById(R.id.imgView);
      Bitmap b = imgVec.get(position);
      if(b != null)
      {
        img.setImageBitmap(b);
      }
      else
      {
        img.setImageResource(R.drawable.galleryimg_horizontal_itemwait);
      }
      return convertView;
    }
  }
}
