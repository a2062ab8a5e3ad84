/*
 * Shows a paged list of product and common entries, each with a name, content, price and small
 * icon, and opens the page of an entry when it is tapped. handle passes a parsed list to
 * handleProductAndCommonList. That method appends the entries to the adapter and starts a loader
 * thread that joins the previous page's loader and then fills vecBitmap in item order. Each icon
 * comes from the disk cache, or from a download the thread waits for on objLock until
 * DownImageBackInterface appends it and notifies. Scrolling to the bottom requests the next page,
 * and NetResultInterface routes replies. backMethod tears down state and wakes a waiting loader so
 * it can stop.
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
import com.torbenix.parser.style_parser_1_1.product_common.ProductAndCommonItem;
import com.torbenix.parser.style_parser_1_1.product_common.ProductAndCommonList;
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
 * List body showing product and common items.
 */
public class Body_ListView_productAndcommon extends AbsBodyView implements DownLoadImageBackInterface,AdapterView.OnItemClickListener,NetResultInterface,AbsListView.OnScrollListener{

	private ListView listView = null;
	private ListAdapter listAdapter = null;
	/**
	 * Set by onScroll while the last row is on screen and read by onScrollStateChanged.
	 */
	private boolean isRefreshFoot;
	/**
	 * sub directory for cached icons.
	 */
	private String dirName = "2008";
	/**
	 * download type of list icons.
	 */
	private final String ListIcon = "ListIcon";
	private FileManager  file = null;
	
	private AbsPage page_other = null;
	
	/**
	 * Icons indexed by list position, appended in item order by the loader and the download
	 * callback, null where an item has no image.
	 */
	private Vector<Bitmap> vecBitmap = null;
	/**
	 * lock the loader thread waits on until a download returns.
	 */
	private Object objLock = new Object();
	
	/**
	 * loader thread of the previous page, joined before the next one starts.
	 */
	private Thread loaderThread = null;
	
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
		// Recycling frees the icons' pixel memory; getView then shows the placeholder.
		if(vecBitmap != null){
			for(int i = 0;i<vecBitmap.size();i++){
				if(vecBitmap.get(i)!= null){
					vecBitmap.get(i).recycle();
				}
			}
			vecBitmap.clear();
		}
		vecBitmap = null;
		pageFlag=null;
		pid=null;
		styleId=null;
		// objLock is cleared while its monitor is held and all waiters are woken, so a loader
		// blocked in wait resumes and, at its next item with an image, finds objLock no longer
		// equal to its captured lock and returns.
		Object lock = objLock;
		if(lock != null){
			synchronized (lock) {
				objLock = null;
				lock.notifyAll();
			}
		}
		objLock = null;
	}
	private void handleProductAndCommonList(final ProductAndCommonList list){
		// An empty list shows the unknown-style dialog and adds nothing, but its page flag, pid
		// and styleId still replace the stored ones.
		if(list.getProductAndCommonItem().isEmpty()){
			CommonDialog.UnknowStyleDialog(activity,tagGroup);
		}else{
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
				// The loader captures the lock, cache, icon vector and previous loader, so it
				// keeps using the objects of this load after backMethod nulls the fields.
				final Object lock = objLock;
				final FileManager fm = file;
				final Vector<Bitmap> bitmaps = vecBitmap;
				final Thread prev = loaderThread;
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							if(prev != null){
								// Joining the previous page's loader makes this page's icons
								// append after the earlier ones, so vecBitmap positions stay in
								// line with adapter positions.
								prev.join();
							}
						} catch (InterruptedException e) {
						}
						for(int i = 0; list != null && i <list.getProductAndCommonItem().size(); i++){
							String url = list.getProductAndCommonItem().get(i).getImg();
							// Items with no image URL add a null entry, so getView shows the placeholder.
							if(Tool.isNull(url)){
								bitmaps.add(null);
								continue;
							}
							String fileName = fm.getFileName(url);
							synchronized (lock) {
								// A mismatch means backMethod has run, so the loader stops.
								if(objLock != lock){
									return;
								}
								try {
									if (fm != null && fm.isFileExist(fileName)) {
										bitmaps.add(fm.loadFile(fileName, false));
									} else {
										// wait releases lock until DownImageBackInterface or
										// backMethod notifies it; because the callback appends the
										// icon, appends stay in item order.
										SendXml.sendDownLoadImg(ListIcon, url,Body_ListView_productAndcommon.this, activity, i);
										// resumed by DownImageBackInterface
										lock.wait();
									}
								} catch (Exception e) {
								}
							}
						}
						// The refresh is posted to the list view because notifyDataSetChanged must
						// run on the UI thread.
						final ListView lv = listView;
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
				});
				// Stored so the next page's loader can join this one.
				loaderThread = t;
				t.start();
			}
			// Items are added at once, so rows appear with the placeholder until their icons
			// arrive.
			if (listAdapter != null) {
				listAdapter.addProductAndCommonList(list);
				listAdapter.notifyDataSetChanged();
			}
		}
		// Kept for the next page request in onScrollStateChanged.
		pageFlag =list.getPageFlag();
		pid = list.getPid();
		styleId=list.getStyleId();
	}
	@Override
	public void handle(BaseEntity baseEntity) {
		if(baseEntity == null){
			CommonDialog.UnknowStyleDialog(activity,tagGroup);
			return;
		}
		if(baseEntity instanceof ProductAndCommonList){
			ProductAndCommonList list = (ProductAndCommonList)baseEntity;
		    handleProductAndCommonList(list);
		}	
		
	}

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
					// The icon is scaled to 80 by 60 and saved under the cache name of picPath for
					// later loads.
					b = Tool.ResizeImage(bitmap, 80, 60);
					file.SaveFile(file.getFileName(picPath),b);
				}
				if(vecBitmap != null){
					// A failed download appends null, so later icons keep their positions.
					vecBitmap.add(b);
				}
				listAdapter.notifyDataSetChanged();
			}
		}
		// Notify comes last, after the icon is stored, so the waiting loader thread resumes whatever the type or result.
		if(objLock != null){
			synchronized (objLock) {
				objLock.notify();
			}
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
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, id, style_id, activity,"",p);
		}else{
			noOtherPageStyle(title);
			CommonDialog.UnknowStyleDialog(activity,tagGroup);
		}
		// The page is added to the tag group even when it is null or has no body view.
		tagGroup.addPage(page_other);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// getItem returns null, so the item is read from the adapter's vector.
		ProductAndCommonItem item= (ProductAndCommonItem) listAdapter.vec.get(position);
		createOtherPage(item.getItem_style_id(), item.getId(), item.getName());
	}
	
	@Override
	public void NetResultInterface(NetTask netTask) {
		Object obj=netTask.getResult();
		// isLoadNext false means this reply answers the next page request; otherwise it belongs to
		// the page opened by a tap.
		if(obj!=null && !(obj instanceof ErrorCode)){
		  if(!isLoadNext){
			  handle((BaseEntity)obj);
			  isLoadNext=true;
		   }else{
			   if(page_other!=null){
				   page_other.setBaseEntity((BaseEntity)obj);
			   }
		   }
	   }else if(!isLoadNext){
		   // Example: a failed request for page 4 sets pagNum back to 3, so the next scroll asks
		   // for page 4 again.
		   pagNum--;
		   isLoadNext=true;
	   }
	   MyProgressDialog.closeProgressDialog();
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first visible 5 plus 8 visible equals a total of 13, so the last row is on
		// screen.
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
		    	// isLoadNext stays false until NetResultInterface handles the reply, which blocks
		    	// further requests.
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
	private class ListAdapter extends BaseAdapter{
		
		/**
		 * Items of every loaded page in order; positions match those in vecBitmap.
		 */
		private Vector<ProductAndCommonItem> vec = new Vector<ProductAndCommonItem>();
		
		public void addProductAndCommonList(ProductAndCommonList list){
			for(int i =0; i < list.getProductAndCommonItem().size(); i++){
				vec.add(list.getProductAndCommonItem().get(i));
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
				convertView = activity.getLayoutInflater().inflate(R.layout.body_listitem_product_common,null);
			}
			TextView name = (TextView)convertView.findViewById(R.id.text_view_name);
			TextView content = (TextView)convertView.findViewById(R.id.text_view_content);
			TextView price = (TextView)convertView.findViewById(R.id.price);
			ImageView img = (ImageView)convertView.findViewById(R.id.img_logo);
			name.setText(vec.get(position).getName());
			content.setText(vec.get(position).getContent());
			// The price text is a string resource prefix followed by the item's price.
			price.setText(activity.getString(R.string.shit)+vec.get(position).getPrice());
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
