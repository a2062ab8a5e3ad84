/*
 * Shows a scrolling gallery of images from a parsed style entity, with a caption and a dot
 * indicator for the selected image, and opens a further page when an image is tapped. show
 * inflates and attaches the layout, then handle receives the item list, sizes the bitmap slots and
 * starts a background loader. The loader fills slots from cached files or, for a missing file,
 * requests a download and waits on objLock until DownImageBackInterface wakes it, so downloads run
 * one at a time in item order. A tap builds the next page through Factory_Page and requests its
 * content, which NetResultInterface passes to that page.
 */
package com.torbenix.ui.view.bodyview;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbenix.R;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.style_parser_1_1.galleryimg_vertical.GalleryImg_VerticalItem;
import com.torbenix.parser.style_parser_1_1.galleryimg_vertical.GalleryImg_VerticalList;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;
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

/**
 * 样式1_1_006  名称页面
 */
public class Body_GalleryImg_Vertical extends AbsBodyView implements
		AdapterView.OnItemSelectedListener ,DownLoadImageBackInterface,AdapterView.OnItemClickListener,NetResultInterface{
	/**
	 * 样式XML  的实体类
	 */
	private GalleryImg_VerticalList list = null;
	private View view = null;
	private TextView name = null;
	private PointView pointView = null;
	private Gallery gallery = null;
	/**
	 * One bitmap per item, indexed like the item list; written by the loader thread and the
	 * download callback, read by the adapter, with null meaning not loaded yet.
	 */
	private Vector<Bitmap> imgVec = new Vector<Bitmap>();
	private GalleryAdapter adapter = null;
	private AbsPage page_other = null;
	
	
	/**
	 * Monitor the loader thread waits on after each download request; DownImageBackInterface
	 * notifies it so the thread moves on to the next item.
	 */
	private Object objLock = new Object();
	
	/**
	 * Type tag sent with each download request; the callback only stores bitmaps whose type equals
	 * it.
	 */
	private final String img = "img";//图片额外标识
	
	private final String dirName = "1006";//下载到SD中的目录的名称
	
	/**
	 * Must run after imgVec has one slot per item, since it writes slots by item index.
	 */
	private void downImg()
	{
		if( file == null )
		{
			file = new FileManager(".BizTwitter_package280"+File.separator+dirName);
			file.createDir(".BizTwitter_package280"+File.separator+dirName);
		}
		
		if( objLock != null )
		{
			Thread t = new Thread(
					
					new Runnable() {
						public void run() {
							for( int i = 0; list != null && i < list.getGalleryImg_VerticalItem().size(); i++ )
							{
								// Because the callback's notify also synchronizes on objLock, a
								// callback from another thread can only notify once this thread
								// has released the lock by waiting.
								synchronized(objLock)
								{
									String url = list.getGalleryImg_VerticalItem().get(i).getImg();
									if( !Tool.isNull(url) )
									{
										String fileName = file.getFileName(url);
										
										try {
											// A file already cached for this URL goes straight
											// into the slot with no network request.
											if( file != null && file.isFileExist(fileName) )
											{
												imgVec.set(i, file.loadFile(fileName, false));
											}
											else
											{
												// 等待下载回调后再继续下一张
												SendXml.sendDownLoadImg(img,url,Body_GalleryImg_Vertical.this,activity,i);
												// Only blocks; the downloaded bitmap is stored by
												// the callback, not here.
												objLock.wait();
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}
	
							// After the last item, refreshes the adapter on the gallery's UI
							// thread so bitmaps loaded from files appear.
							if( gallery != null )
							{
								gallery.post(new Runnable() {
									public void run() {
										adapter.notifyDataSetChanged();
									}
								});
							}
						}
					}
			);
			
			t.start();
		}
	}
	
	/**
	 * A null entity, an empty item list, or views not yet created by show bring up the
	 * unknown-style dialog; an entity of another type is ignored.
	 */
	@Override
	public void handle(BaseEntity baseEntity) {
		if( baseEntity != null )
		{
			if( baseEntity instanceof GalleryImg_VerticalList )
			{
				list = (GalleryImg_VerticalList)baseEntity;
				
				if( imgVec != null && pointView != null && gallery != null && !list.getGalleryImg_VerticalItem().isEmpty() )
				{
					// Fills imgVec with nulls to one slot per item before the loader thread starts,
					// so its set(i, ...) and the adapter's get(position) have a slot for every item.
					// A null slot shows the vancel_wait placeholder.
					imgVec.setSize(list.getGalleryImg_VerticalItem().size());

					downImg();
					
					pointView.setPointNum(imgVec.size());
					
					adapter = new GalleryAdapter();
					gallery.setAdapter(adapter);
					gallery.setOnItemSelectedListener(this);
					gallery.setOnItemClickListener(this);
				}
				else
				{
					CommonDialog.UnknowStyleDialog(activity,tagGroup);
				}
				
			}
		}
		else
		{
			CommonDialog.UnknowStyleDialog(activity,tagGroup);
		}
	}

	/**
	 * Detaches the view, recycles each loaded bitmap and drops all references; afterwards the
	 * adapter reports zero items because imgVec is null.
	 */
	@Override
	public void backMethod() {
		((RelativeLayout)bodyParentView).removeView(view);
		
		if( imgVec != null )
		{
			for( int i = 0; i < imgVec.size(); i++ )
			{
				if( imgVec.get(i) != null )
				{
					imgVec.get(i).recycle();
				}
			}
			imgVec.clear();
		}
		imgVec = null;
		
		if( list != null )
		{
			list.getGalleryImg_VerticalItem().clear();
		}
		list = null;
		name = null;
		pointView = null;
		view = null;
		gallery = null;
		adapter = null;		
		page_other = null;
	}

	@Override
	public void show() {
		// The layout is inflated only on the first call; later calls reattach the same view.
		if( view == null )
		{
			view = activity.getLayoutInflater().inflate(R.layout.body_galleryimg_vertical, null);
			gallery = (Gallery)view.findViewById(R.id.gallery);
			name = (TextView)view.findViewById(R.id.name);
			pointView = (PointView)view.findViewById(R.id.pointView);
		}
		
		tagGroup.setVisibility(android.view.View.VISIBLE);
		super.removeAllView_Map();
		
		((RelativeLayout)this.bodyParentView).addView(view);
	}

	@Override
	public View getView() {
		return view;
	}
	
	/**
	 * Adapter
	 */
	private class GalleryAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			return imgVec == null ? 0 : imgVec.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New cells get the width and height from Tool.CoverFlowScale; recycled cells keep
			// theirs.
			if( convertView == null )
			{
				convertView = new ImageView(activity);
				convertView.setLayoutParams(new Gallery.LayoutParams(Tool.CoverFlowScale()[0],Tool.CoverFlowScale()[1]));
			}
			if( imgVec != null && !imgVec.isEmpty() )
			{
				Bitmap b = imgVec.get(position);
				
				if( b != null )
				{
					((ImageView)convertView).setImageBitmap(b);
				}
				else
				{
					((ImageView)convertView).setImageResource(R.drawable.vancel_wait);
				}
			}
			
			return convertView;
		}
		
	}

	/**
	 * Sets the caption from the selected item unless Tool.isNull holds for its name, which leaves
	 * the previous text, and moves the dot indicator 500 ms later.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			final int position, long id) {
		
		if( list != null )
		{
			GalleryImg_VerticalItem item = list.getGalleryImg_VerticalItem().get(position);
			if( !Tool.isNull(item.getName()) )
			{
				name.setText(item.getName());
			}
		}
		
		handler.postDelayed(
				
				new Runnable() {
					public void run() {
						// The position travels in the message's what field to updatePoint;
						// selecting the third image sends 2.
						handler.sendMessage(Message.obtain(handler,position));
					}
				}
		, 500);
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if( pointView != null )
				pointView.updatePoint(msg.what);
		};
	};

	/**
	 * Notifies the loader before checking the type or bitmap, so a callback with no bitmap still
	 * lets the loader continue. A matching bitmap is scaled to the cell size, saved under a name
	 * from picPath so later passes load it from file, and stored in slot id, the item index sent
	 * with the request.
	 */
	@Override
	public void DownImageBackInterface(final int id,Bitmap bitmap, String stype,String picPath) {
		if( objLock != null )
		{
			synchronized (objLock) {
				objLock.notify();
			}
		}
		
		if( stype.equals(img) )
		{
			if( file != null && adapter != null && bitmap != null )
			{
				Bitmap b = Tool.ResizeImage(bitmap, Tool.CoverFlowScale()[0], Tool.CoverFlowScale()[1]);
				file.SaveFile(file.getFileName(picPath),b);
				
				imgVec.set(id, b);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Created by the first downImg call and reused afterwards.
	 */
	private FileManager file = null;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if( list != null )
		{
			GalleryImg_VerticalItem item = list.getGalleryImg_VerticalItem().get(position);
			
			createOtherPage(item.getItem_style_id(),item.getId(),item.getName());
		}
	}
	
	private void noOtherPageStyle(String title)
	{
		super.removeAllView_Map();
		
		View view = activity.getLayoutInflater().inflate(R.layout.head_text, null);
		
		((TextView)view.findViewById(R.id.textview)).setText(title);
		
		((RelativeLayout)headParentView).removeAllViews();
		((RelativeLayout)headParentView).addView(view);
	}
	
	/**
	 * Solid style ids get a page with its own header; others get a Head_Text header showing the
	 * title. A page with a body view is wired to this activity, the parent views and the tag
	 * group, shown, and its content requested under a progress dialog with this object as
	 * callback; otherwise only a text header and the unknown-style dialog appear. Both branches
	 * add page_other to the tag group.
	 */
	private void createOtherPage(String style_id,String id,String title)
	{
		if( Factory_Page.isSolid(style_id) )
		{
			page_other = Factory_Page.createPage_Solid(style_id);
		}
		else
		{
			AbsHeadView headView = new Head_Text(title);
			page_other = Factory_Page.createPage_UnSolid(headView,style_id);
		}
		
		if( page_other != null && page_other.getAbsBodyView() != null )
		{
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			
			page_other.show();
			
			MyProgressDialog p = MyProgressDialog.showProgressDialog(activity, R.string.loading);
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, id, style_id, activity, "", p);
		}
		else
		{
			noOtherPageStyle(title);
			
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		
		tagGroup.addPage(page_other);
	}

	@Override
	public void NetResultInterface(NetTask netTask) {
		Object obj = netTask.getResult();
		
		// Only a non-null result that is not an ErrorCode reaches the new page; the progress
		// dialog from createOtherPage is closed in every case.
		if( obj != null && !(obj instanceof ErrorCode) )
		{
			page_other.setBaseEntity((BaseEntity)obj);
		}
		
		MyProgressDialog.closeProgressDialog();
	}
	
}
