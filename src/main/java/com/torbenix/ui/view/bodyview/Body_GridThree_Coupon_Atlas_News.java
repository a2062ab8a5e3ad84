/*
 * Shows items in a three-column grid, each a name and an icon, and appends further pages when
 * scrolling stops at the bottom. handle passes a News_Coupon_AtlasList to
 * handleNews_Coupon_AtlasList, which sets the cache folder from the list's style id, starts a
 * worker through downImg and appends the items to the adapter. Workers take workerLock in turn and
 * fill vecBitmap in item order, loading cached icons or requesting a download and waiting on
 * objLock until DownImageBackInterface appends the resized icon and notifies. Next-page replies
 * arrive at NetResultInterface, while a page opened by an item click gets its reply through its
 * own listener.
 */
package com.torbenix.ui.view.bodyview;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbenix.R;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.style_parser_1_1.gridthree_news_coupon_atlas.News_Coupon_AtlasItem;
import com.torbenix.parser.style_parser_1_1.gridthree_news_coupon_atlas.News_Coupon_AtlasList;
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
 * @describe 三宫格，数据来自 三类：（咨询、优惠券、画册），放在GridView中显示
 */
public class Body_GridThree_Coupon_Atlas_News extends AbsBodyView implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, DownLoadImageBackInterface, NetResultInterface {
	
	private GridView gridView = null;
	/**
	 * Cache subdirectory, set to the list's style id before each downImg call.
	 */
	private String dirName = null;
	private final String GridIcon = "GridIcon";
	private FileManager file = null;
	private AbsPage page_other = null ;
	private Vector<Bitmap> vecBitmap = null;
	private GridAdapter gridAdapter = null;
	
	/**
	 * Guards vecBitmap between the worker and DownImageBackInterface; the worker waits on it and
	 * the callback notifies it.
	 */
	private Object objLock = new Object();//线程锁
	/**
	 * Final, so every worker locks the same object while other fields change.
	 */
	private final Object workerLock = new Object();
	private boolean isLoadNext = true;	//加载下一页，必须等到当前加载的上一页完成
	
	private String pageFlag = null ;
	private String pid = null ;
	private String styleId = null ;
	private int pagNum = 1 ;
	/**
	 * True when the last item was visible in the latest onScroll call.
	 */
	private boolean isRefreshFoot;
	
	/**
	 * Used when no page can be built: clears the view map and replaces the current head with a
	 * plain text head showing the item title.
	 */
	private void noOtherPageStyle(String title) {
		
		super.removeAllView_Map();
		
		View view = activity.getLayoutInflater().inflate(R.layout.head_text,null);
		TextView textView = (TextView)view.findViewById(R.id.textview);
		textView.setText(title);
		
		((RelativeLayout)headParentView).removeAllViews();
		((RelativeLayout)headParentView).addView(view);
	}
	
	/**
	 * @param style_id 样式ID
	 */
	private void createOtherPage(String style_id,String id,String title){
		
		// Solid pages need only the style id; others get a Head_Text showing the item title.
		if(Factory_Page.isSolid(style_id)) {
			page_other = Factory_Page.createPage_Solid(style_id);
		}else {
			AbsHeadView headView = new Head_Text(title);
			page_other = Factory_Page.createPage_UnSolid(headView,style_id);
		}
		
		if(page_other!= null && page_other.getAbsBodyView() != null) {
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();
			
			MyProgressDialog p = MyProgressDialog.showProgressDialog(activity, R.string.loading);
			final AbsPage target = page_other;
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, new NetResultInterface() {
				@Override
				public void NetResultInterface(NetTask netTask) {
					Object obj = netTask.getResult();
					// page_other == target drops a reply that arrives after a later click has
					// replaced page_other, so an older request's data never reaches the newer
					// page.
					if(obj != null && !(obj instanceof ErrorCode) && page_other == target) {
						target.setBaseEntity((BaseEntity) obj);
					}
					// The dialog is closed whether or not the entity was applied.
					MyProgressDialog.closeProgressDialog();
				}
			}, id, style_id, activity, "", p);
			
		}else {
			noOtherPageStyle(title);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		
		// Added in both branches.
		tagGroup.addPage(page_other);
	}
	/**
	 * Replaces the file manager on every call, for the folder named by dirName, and starts one
	 * worker per page.
	 */
	private void downImg(final News_Coupon_AtlasList list) {
		file = new FileManager(".BizTwitter_package280" + File.separator + dirName);
		file.createDir(".BizTwitter_package280" + File.separator + dirName);
		
		if(vecBitmap== null) {
			vecBitmap = new Vector<Bitmap>();
		}
		
		if(objLock != null) {
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {

					// Workers run one after another, so the pages keep their order.
					synchronized (workerLock) {
					// While file is set, each item adds exactly one entry in item order, because
					// each download must call back before the next item is handled.
					for(int i = 0; list != null && i < list.getNews_Coupon_AtlasItem().size(); i++) {
						String url = list.getNews_Coupon_AtlasItem().get(i).getImg();
						// A missing URL adds an empty slot, so later icons keep their cells. A null
						// file after backMethod adds no bitmap.
						if(Tool.isNull(url)) {
							synchronized (objLock) {
								if(vecBitmap != null) {
									vecBitmap.add(null);
								}
							}
						}else if(file != null) {
							String fileName = file.getFileName(url);
							// The request is sent while objLock is held, and the callback must
							// take the same lock to notify, so a callback on another thread can
							// only notify once wait has released it.
							synchronized (objLock) {
								// Exceptions are dropped, the item then adds no entry, and the
								// loop goes on to the next item.
								try {
									if(file != null && file.isFileExist(fileName)) {
										vecBitmap.add(file.loadFile(fileName, false));
									}else {
										SendXml.sendDownLoadImg(GridIcon, url, Body_GridThree_Coupon_Atlas_News.this, activity, i);
										// wait releases objLock until DownImageBackInterface
										// notifies.
										objLock.wait();
									}
								} catch(Exception e) {}
							}
						}
					}
					}
					
					// Runs after workerLock is released; the refresh is posted so the adapter is
					// notified on the grid's UI thread.
					if(gridView != null) {
						gridView.post(new Runnable() {
							@Override
							public void run() {
								if(gridAdapter != null) {
									gridAdapter.notifyDataSetChanged();
								}
							}
						});
					}
				}
			});
			t.start();
		}
	}
	
	private void handleNews_Coupon_AtlasList(News_Coupon_AtlasList list){
		
		// Set before downImg so the cache folder matches this list's style.
		dirName = list.getStyleId() ;
		
		// An empty list shows the dialog and leaves pageFlag, pid and styleId unchanged.
		if(list.getNews_Coupon_AtlasItem().isEmpty()) {
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}else {
			downImg(list);
			// One adapter gathers the items of every page.
			if(gridAdapter == null) {
				gridAdapter = new GridAdapter();
			}
			if(gridAdapter!= null) {
				gridAdapter.addNews_Coupon_AtlasItem(list);
			}
			if(gridView != null) {
				// setAdapter is called only when the adapter is new, so the scroll position is kept.
				if(gridView.getAdapter() != gridAdapter) {
					gridView.setAdapter(gridAdapter);
				}
			}
			if(gridAdapter!= null) {
				gridAdapter.notifyDataSetChanged();
			}
			if(gridView!= null) {
				// Listeners are attached here, on every non-empty page, so clicks and paging only
				// work once an adapter exists.
				gridView.setOnItemClickListener(this);
				gridView.setOnScrollListener(this);
			}
			
			pageFlag = list.getPageFlag();
			pid = list.getPid();
			styleId = list.getStyleId();
		}
	}
	
	@Override
	public void handle(BaseEntity baseEntity) {
		if(baseEntity != null) {
			if(baseEntity instanceof News_Coupon_AtlasList){
				handleNews_Coupon_AtlasList((News_Coupon_AtlasList) baseEntity);
			}
		}else {
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
	}
	
	/**
	 * Releases the grid, items and bitmaps; objLock and the paging fields keep their values.
	 */
	@Override
	public void backMethod() {
		((RelativeLayout)bodyParentView).removeView(gridView);
		gridView = null;
		if(gridAdapter!= null) {gridAdapter.vec.clear();}
		gridAdapter = null;
		file = null;
		if(page_other!= null) {page_other = null ;}
		if(vecBitmap!= null) {
			for(int i = 0; i < vecBitmap.size(); i++) {
				if(vecBitmap.get(i) != null) {
					vecBitmap.get(i).recycle();
				}
			}
			vecBitmap.clear();
		}
		vecBitmap = null;
	}
	/**
	 * The grid is inflated once and reused; its listeners come later from
	 * handleNews_Coupon_AtlasList.
	 */
	@Override
	public void show() {
		if(gridView==null){
			gridView = (GridView) activity.getLayoutInflater().inflate(R.layout.body_gridthree,null);
		}
		
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout)bodyParentView).addView(gridView);
	}
	@Override
	public View getView() {
		return gridView;
	}
	
	/**
	 * @describe item的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// gridAdapter exists here because the click listener is only set after the adapter is
		// created.
		News_Coupon_AtlasItem item = gridAdapter.vec.get(position);
		createOtherPage(item.getItem_style_id(), item.getId(), item.getName());
	}
	
	/**
	 * Holds the items of every loaded page; getCount is their total and vecBitmap is read at the
	 * same positions.
	 */
	private class GridAdapter extends BaseAdapter {

		private Vector<News_Coupon_AtlasItem> vec = new Vector<News_Coupon_AtlasItem>();
		
		public void addNews_Coupon_AtlasItem(News_Coupon_AtlasList list) {
			for(int i = 0; i < list.getNews_Coupon_AtlasItem().size(); i++) {
				vec.add(list.getNews_Coupon_AtlasItem().get(i));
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
			// Views are recycled, but name and image are set on every call, so a reused cell never
			// keeps another item's icon.
			if(convertView==null){
				convertView = activity.getLayoutInflater().inflate(R.layout.body_gridthree_item_other,null);
			}
			
			TextView name = (TextView) convertView.findViewById(R.id.name);
			ImageView img = (ImageView) convertView.findViewById(R.id.img) ;
			
			name.setText(vec.get(position).getName());
			
			// A position past vecBitmap's size, or with a null entry, gets the pic_wait2
			// placeholder until its icon arrives.
			if(vecBitmap != null && position < vecBitmap.size() && vecBitmap.get(position) != null) {
				img.setImageBitmap(vecBitmap.get(position));
			}else {
				img.setImageResource(R.drawable.pic_wait2);
			}
			
			return convertView;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		
		// e.g. first 3, visible 9, total 12 gives 12, so the bottom is reached; first 0 gives 9,
		// so it is not.
		if(firstVisibleItem+visibleItemCount==totalItemCount){					
			isRefreshFoot = true ;
  		}else{
  			isRefreshFoot = false ;
  		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		// All must hold: scrolling has stopped, the bottom is visible, a style id is known, the
		// page flag reports another page, and no page request is pending.
		if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& isRefreshFoot && !Tool.isNull(styleId) 
				&& Tool.isExistNextPage(pageFlag) 
				&& isLoadNext) {
			
			// Raised before the request; NetResultInterface lowers it again if the reply fails.
			pagNum += 1 ;
			MyProgressDialog p = MyProgressDialog.showProgressDialog(activity, R.string.loading);
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, pid, styleId, activity, pagNum + "", p);
			// Cleared only by NetResultInterface, so later idle events request nothing until the
			// reply comes back.
			isLoadNext = false ;
		}
	}
	
	/**
	 * Only results tagged GridIcon while file and adapter exist are stored. A null bitmap appends
	 * null, so that cell keeps the placeholder and later icons keep their positions.
	 */
	@Override
	public void DownImageBackInterface(int id, Bitmap bitmap, String stype, String picPath) {
		
		if(stype.equals(GridIcon) && file != null && gridAdapter != null) {
			Bitmap b = null ;
			if(bitmap!= null) {
				// Only the 130 by 130 copy is saved, not the downloaded original.
				b = Tool.ResizeImage(bitmap,130,130);
				file.SaveFile(file.getFileName(picPath), b);
			}
			
			if(vecBitmap != null) {
				vecBitmap.add(b);
			}
			gridAdapter.notifyDataSetChanged();
			
		}
		
		// The worker is woken for any download result, after its bitmap is added, so a failed or
		// unrelated download still lets it go on.
		if(objLock != null) {
			synchronized (objLock) {
				objLock.notify();
			}
		}
	}
	
	/**
	 * A reply that arrives while isLoadNext is false is handled as this grid's next page;
	 * otherwise a valid entity is handed to page_other.
	 */
	@Override
	public void NetResultInterface(NetTask netTask) {
		Object obj = netTask.getResult() ;
		if(obj != null) {
			
			if(!(obj instanceof ErrorCode)) {
				
				if(!isLoadNext) {//返回当前页面
					handle((BaseEntity) obj);
					isLoadNext = true;
				}else {//返回其他页面，这种不用交给自己来处理
					if(page_other!= null) {
						page_other.setBaseEntity((BaseEntity) obj);
					}
				}
			}
		}
		// The dialog is closed on every result. After an ErrorCode, paging is allowed again and
		// the same page is asked for next time.
		if(!isLoadNext) {
			// A successful reply has already set isLoadNext to true, so this runs only for a null
			// result or an ErrorCode: e.g. page 3 fails, pagNum returns from 3 to 2, and the next
			// stop at the bottom asks for 3 again.
			pagNum -= 1;
			isLoadNext = true;
		}
		MyProgressDialog.closeProgressDialog();
	}
}
