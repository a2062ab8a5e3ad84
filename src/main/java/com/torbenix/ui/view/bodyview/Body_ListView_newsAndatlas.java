/*
 * Shows a paged list of news and atlas entries, each with a small icon, and opens the page of an
 * entry when it is tapped. handle passes a parsed list to handleNewsAndAtlasList. That method
 * appends the entries to the adapter and starts a loader thread that fills vecBitmap in item
 * order. Each icon comes from the disk cache, or from a download the thread waits for on objLock
 * until DownImageBackInterface appends it and notifies. Stopping a scroll at the bottom requests
 * the next page, and NetResultInterface routes each reply to this list or to the opened child
 * page. backMethod detaches the view, recycles the icons and drops the shared state.
 */
package com.torbenix.ui.view.bodyview;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbenix.R;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.style_parser_1_1.news_atlas.NewsAndAtlasItem;
import com.torbenix.parser.style_parser_1_1.news_atlas.NewsAndAtlasList;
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

/**
 * List body showing news and atlas items.
 */
public class Body_ListView_newsAndatlas extends AbsBodyView implements DownLoadImageBackInterface,AdapterView.OnItemClickListener,NetResultInterface,AbsListView.OnScrollListener{
	
	private ListView listView = null;
	private ListAdapter listAdapter = null;
	/**
	 * Set by onScroll while the last row is on screen; onScrollStateChanged reads it to decide
	 * whether to load the next page.
	 */
	private boolean isRefreshFoot;
	/**
	 * sub directory for cached icons.
	 */
	private String dirName = "2011";
	/**
	 * download type of list icons.
	 */
	private final String ListIcon = "ListIcon";
	
	private FileManager  file = null;
	
	private AbsPage page_other = null;
	
	/**
	 * Icons indexed by list position; the loader thread and DownImageBackInterface append one
	 * entry per item, null where an item has no image, so a row shows its icon only once the
	 * appends reach its position.
	 */
	private Vector<Bitmap> vecBitmap = null;
	
	/**
	 * lock the loader thread waits on until a download returns.
	 */
	private Object objLock = new Object();
	
	/**
	 * false while a next page request is pending.
	 */
	private boolean isLoadNext = true;
	
	/**
	 * page flag.
	 */

	private String pageFlag=null;
	
	private String pid=null;
	
	/**
	 * style id.
	 */
	private String styleId=null;
	
	/**
	 * page number.
	 */
	private int pagNum=1;




	/**
	 * back method.
	 */
	@Override
	public void backMethod() {
		((RelativeLayout)bodyParentView).removeView(listView);
		headParentView = null;
		listView = null;
		if(listAdapter != null){
			listAdapter.vec.clear();
		}
		listAdapter = null;
		file = null;
		page_other = null;
		file = null;
		if(vecBitmap != null){
			for(int i = 0;i<vecBitmap.size();i++){
				if(vecBitmap.get(i)!= null){
					// Recycling frees each icon's pixel memory; getView then shows the
					// placeholder, as vecBitmap is null.
					vecBitmap.get(i).recycle();
				}
			}
			vecBitmap.clear();
		}
		vecBitmap = null;
		pageFlag=null;
		pid=null;
		styleId=null;
		// With objLock null, a later handleNewsAndAtlasList starts no loader, a running loader
		// breaks at its next item, and DownImageBackInterface skips its notify.
		objLock = null;
	}
    
	/**
	 * get list.
	 * @param list
	 */
	private void handleNewsAndAtlasList(final NewsAndAtlasList list) {
	   	// An empty list shows the unknown-style dialog and adds nothing, yet its page flag, pid
	   	// and styleId still replace the stored ones below.
	   	if(list.getNewsAndAtlasItem().isEmpty()){
			CommonDialog.UnknowStyleDialog(activity,tagGroup);
		}else{
		   	// The adapter is attached here only if show has already inflated the list view.
		   	if(listAdapter == null){
		   		listAdapter = new ListAdapter();
		   		if(listView != null){
		   			listView.setAdapter(listAdapter);
		   		}
		   	}
			if(file == null){
				file = new FileManager(".BizTwitter_package280" + File.separator + dirName);
				file.createDir(".BizTwitter_package280" + File.separator + dirName);
			}
			if(vecBitmap == null){
				vecBitmap = new Vector<Bitmap>();
			}
			
			if(objLock != null){
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						// The loader holds this view's monitor for its whole run, so a later
						// page's loader starts only after the earlier one ends and its icons are
						// appended after the earlier icons.
						synchronized (Body_ListView_newsAndatlas.this) {
						for(int i = 0; list != null && i <list.getNewsAndAtlasItem().size(); i++){
							String url = list.getNewsAndAtlasItem().get(i).getImg();
							// Fields are re-read into locals on each item, so a backMethod call
							// that nulls them ends the loop instead of throwing.
							FileManager f = file;
							Object lock = objLock;
							Vector<Bitmap> bitmaps = vecBitmap;
							if(f == null || lock == null || bitmaps == null){
								break;
							}
							// Items with no image URL add a null entry, which shows the placeholder.
							if(Tool.isNull(url)){
								bitmaps.add(null);
								continue;
							}
							String fileName = f.getFileName(url);
							synchronized (lock) {
								try {
									// A cached icon is loaded directly; a miss requests a download
									// tagged ListIcon with index i and blocks until the callback
									// has appended the icon, which keeps appends in item order.
									if (f.isFileExist(fileName)) {
										bitmaps.add(f.loadFile(fileName, false));
									} else {
										SendXml.sendDownLoadImg(ListIcon, url,Body_ListView_newsAndatlas.this, activity, i);
										// resumed by DownImageBackInterface
										lock.wait();
									}
								} catch (Exception e) {
								}
							}
						}
						// The refresh is posted to the list view because notifyDataSetChanged must
						// run on the UI thread.
						ListView lv = listView;
						if(lv != null){
						lv.post(new Runnable() {
							
							@Override
							public void run() {
								if(listAdapter != null){
									listAdapter.notifyDataSetChanged();
								}
							}
						});
						}
						}
					}
				});
				t.start();
			}
			// Items are added at once, so rows appear with the placeholder icon until the loader
			// reaches them.
			if (listAdapter != null) {
				listAdapter.addNewsAndAtlasItem(list);
				listAdapter.notifyDataSetChanged();
			}
		}
		// Kept for the next page request in onScrollStateChanged.
		pageFlag =list.getPageFlag();
		pid = list.getPid();
		styleId=list.getStyleId();
	}
	
    /**
     * handle list's data.
     * @param baseEntity
     */
	@Override
	public void handle(BaseEntity baseEntity) {
		if(baseEntity == null){
			CommonDialog.UnknowStyleDialog(activity,tagGroup);
			return;
		}
		if(baseEntity instanceof NewsAndAtlasList){
			NewsAndAtlasList list = (NewsAndAtlasList)baseEntity;
			handleNewsAndAtlasList(list);
		}
		
	}
	
	/**
	 * show title to headView.
	 * @param title
	 */
	private void noOtherPageStyle(String title){
		super.removeAllView_Map();
		View view = activity.getLayoutInflater().inflate(
				R.layout.head_text, null);
		((TextView) view.findViewById(R.id.textview)).setText(title);
		((RelativeLayout)headParentView).removeAllViews();
		((RelativeLayout)headParentView).addView(view);
	}
	
	/**
	 * open the page of the clicked item.
	 */
	private void createOtherPage(String style_id,String id,String title){
		// A solid style id gets a page with its own head; any other gets a text head showing the
		// item title.
		if(Factory_Page.isSolid(style_id)){
			page_other = Factory_Page.createPage_Solid(style_id);
		}else{
			AbsHeadView headView = new Head_Text(title);
			page_other = Factory_Page.createPage_UnSolid(headView,style_id);
		}
		if(page_other != null && page_other.getAbsBodyView()!= null){
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();
			MyProgressDialog p=MyProgressDialog.showProgressDialog(activity, R.string.loading);
			// The reply reaches NetResultInterface and, while no next page request is pending, is
			// given to page_other.
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, id, style_id, activity,"",p);
		}else{
			noOtherPageStyle(title);
			CommonDialog.UnknowStyleDialog(activity,tagGroup);
		}
		// The page is added to the tag group even when it is null or has no body view.
		tagGroup.addPage(page_other);
	}

	/**
	 * show content to bodyView.
	 */
	@Override
	public void show() {
		if(listView == null){
			listView = (ListView)activity.getLayoutInflater().inflate(R.layout.body_listview,null);
			listView.setOnItemClickListener(this);
	    	listView.setOnScrollListener(this);
	    }
		// 0 is View.VISIBLE.
		tagGroup.setVisibility(0);
		super.removeAllView_Map();
		((RelativeLayout)bodyParentView).addView(listView);
	}


	@Override
	public void DownImageBackInterface(int id, Bitmap bitmap,String stype,String picPath) {
		if(stype.equals(ListIcon)){
			if(file != null && listAdapter != null){
				Bitmap b = null;
				if(bitmap != null){
					// The icon is scaled to 80 by 60 and saved under the cache name of picPath, so
					// a later load of the list reads it from disk.
					b = Tool.ResizeImage(bitmap, 80, 60);
					file.SaveFile(file.getFileName(picPath),b);
				}
				if(vecBitmap != null){
					// A failed download appends null, keeping later icons at their positions.
					vecBitmap.add(b);
				}
				listAdapter.notifyDataSetChanged();
			}
		}
		// Notify comes last so the loader thread resumes after this bitmap is appended, even when
		// the type does not match or the bitmap is null.
		if(objLock != null){
			synchronized (objLock) {
				objLock.notify();
			}
		}
	}
	
	/**
	 * about ListView item listener.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// getItem returns null, so the item is read from the adapter's vector.
		NewsAndAtlasItem item= (NewsAndAtlasItem) listAdapter.vec.get(position);
		createOtherPage(item.getItem_style_id(), item.getId(), item.getName());
	}

	@Override
	public void NetResultInterface(NetTask netTask) {
		Object obj=netTask.getResult();
		// ErrorCode and null results are dropped, a failed next page is asked for again on the next
		// scroll, and the progress dialog is still closed.
		if(obj!=null && !(obj instanceof ErrorCode)){
		  // isLoadNext false means this reply answers the next page request sent by
		  // onScrollStateChanged.
		  if(!isLoadNext){
			  handle((BaseEntity)obj);
			  isLoadNext=true;
		   }else{
			   if(page_other!=null){
				   page_other.setBaseEntity((BaseEntity)obj);
			   }
		   }
	   }else if(!isLoadNext){
		   // Example: a failed request for page 3 sets pagNum back to 2, so the next scroll asks
		   // for page 3 again.
		   pagNum--;
		   isLoadNext=true;
	   }
	   MyProgressDialog.closeProgressDialog();
	}
	
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: rows 10 to 19 visible of 20 gives 10 + 10 == 20, so the last row is on screen.
		if((firstVisibleItem+visibleItemCount)==totalItemCount){ 
			isRefreshFoot = true; 
		}else{
			isRefreshFoot = false; 
		} 
	}
	
	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState) {
		// A page is requested only when scrolling stops at the bottom, a style id is known, the
		// page flag reports a next page and no request is pending.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isRefreshFoot && !Tool.isNull(styleId)) {
		    if(Tool.isExistNextPage(pageFlag)&&isLoadNext){
		    	pagNum++;
		    	MyProgressDialog p=MyProgressDialog.showProgressDialog(activity, R.string.loading);
		    	SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, pid, styleId,activity,""+pagNum,p); 
		    	isLoadNext=false;
		    }
		   }
	}
	
	/**
	 * return view.
	 * @return
	 */
	@Override
	public View getView() {
		return listView;
	}
	
	/**
	 * listView of adapter.
	 */
	private class ListAdapter extends BaseAdapter{
		
		/**
		 * Items of every loaded page in order; positions here match positions in vecBitmap.
		 */
		private Vector<NewsAndAtlasItem> vec = new Vector<NewsAndAtlasItem>();
		
		public void addNewsAndAtlasItem(NewsAndAtlasList list){
			for(int i =0; i < list.getNewsAndAtlasItem().size(); i++){
				vec.add(list.getNewsAndAtlasItem().get(i));
			}
		}

		@Override
		public int getCount() {
			return vec.size();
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
			if(convertView == null){
				convertView = activity.getLayoutInflater().inflate(R.layout.body_listitem_news_atlas,null);
			}
			ImageView img = (ImageView)convertView.findViewById(R.id.img_logo);
			TextView name = (TextView)convertView.findViewById(R.id.text_view_name);
			TextView content = (TextView)convertView.findViewById(R.id.text_view_content);
			name.setText(vec.get(position).getName());
			content.setText(vec.get(position).getContent());
			// Rows whose icon has not been appended yet, or that have none, show the wait
			// placeholder.
			if(vecBitmap != null && position < vecBitmap.size() && vecBitmap.get(position)!= null){
				img.setImageBitmap(vecBitmap.get(position));
			}else{
				img.setImageResource(R.drawable.pic_wait1);
			}
			return convertView;
		}
	}

}
