/*
 * Shows a page of grid items, each a name and an icon, and appends further pages when scrolling
 * stops at the bottom. handle passes a GridList to handleGridList, which appends the items to the
 * adapter and starts a worker thread. The worker fills vecBitmap in item order, loading cached
 * icons from disk or requesting a download and waiting on objLock until DownImageBackInterface
 * stores the resized icon and notifies. show must run first, since it inflates grid, which
 * handleGridList uses. NetResultInterface routes a reply by isLoadNext: false means the next page
 * of this grid, true means the page opened by an item click.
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
import com.torbenix.parser.style_parser_1_1.grid.GridItem;
import com.torbenix.parser.style_parser_1_1.grid.GridList;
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
 * @describe 九宫格造型
 */
public class Body_Grid extends AbsBodyView implements DownLoadImageBackInterface, AdapterView.OnItemClickListener, NetResultInterface, AbsListView.OnScrollListener {
	
	private GridView grid = null;
	private GridAdapter gridAdapter = null;
	/**
	 * Subdirectory of .BizTwitter_package280 in which resized icons are cached and looked up by
	 * file name.
	 */
	private String dirName = "2005";
	/**
	 * Tag sent with each download request; DownImageBackInterface stores only results carrying it.
	 */
	private final String GridIcon = "GridIcon";
	private FileManager file = null;
	private AbsPage page_other = null ;
	/**
	 * Icons in grid order: index i belongs to adapter item i, with null where there is no icon, so
	 * getView reads both by the same position.
	 */
	private Vector<Bitmap> vecBitmap = null;
	/**
	 * Shared by the worker and DownImageBackInterface: the worker waits on it after each download
	 * request and the callback notifies it. backMethod sets it to null to end the worker.
	 */
	private Object objLock = new Object();//线程锁
	/**
	 * While false, NetResultInterface treats an incoming reply as this grid's next page.
	 */
	private boolean isLoadNext = true;	//加载下一页，必须等到当前加载的上一页完成
	private String pageFlag = null ;
	private String pid = null ;
	private String styleId = null ;
	/**
	 * Starts at 1 and is raised before each next-page request.
	 */
	private int pagNum = 1 ;
	/**
	 * True when the last item was visible in the latest onScroll call.
	 */
	private boolean isRefreshFoot ;
	
	/**
	 * Removes the grid, clears the items, recycles every stored bitmap and resets the paging
	 * fields; getView then returns null.
	 */
	@Override
	public void backMethod() {
		
		((RelativeLayout) bodyParentView).removeView(grid);
		
		headParentView = null;
		grid = null;
	
		if(gridAdapter!=null) {gridAdapter.vec.clear();}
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
		pageFlag = null;
		pid = null;
		styleId = null;
		// A worker still waiting on objLock is woken here and stops, since later downloads skip
		// their notify.
		Object lock = objLock;
		objLock = null;
		if(lock != null) {
			synchronized (lock) {
				lock.notifyAll();
			}
		}
	}
	
	/**
	 * An empty page shows the unknown-style dialog instead of adding items; in both cases
	 * pageFlag, pid and styleId are replaced from the list.
	 */
	private void handleGridList(final GridList list) {
		
		if(!list.getGridItem().isEmpty()) {
			
			// Created on the first non-empty page; grid must already exist from show.
			if(gridAdapter==null){
				gridAdapter = new GridAdapter();
				grid.setAdapter(gridAdapter);
			}
			
			if(file==null) {
				file = new FileManager(".BizTwitter_package280" + File.separator + dirName);
				file.createDir(".BizTwitter_package280" + File.separator + dirName);
			}
			
			if(vecBitmap== null) {
				vecBitmap = new Vector<Bitmap>();
			}
			
			if(objLock != null) {
				// The worker keeps its own references, so later resets of the fields don't change
				// what it uses, and comparing objLock with lock lets it notice backMethod.
				final Object lock = objLock;
				final FileManager fm = file;
				final Vector<Bitmap> bitmaps = vecBitmap;
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {

						// Each item adds exactly one entry to bitmaps, either a cached icon, a
						// downloaded icon through the callback, or null, and the wait makes
						// downloads finish one at a time so the callbacks append in that same
						// order.
						for(int i = 0; list != null && i < list.getGridItem().size(); i++) {
							String url = list.getGridItem().get(i).getImg();
							if(!Tool.isNull(url)) {
								String fileName = fm.getFileName(url);
								synchronized (lock) {
									// After backMethod objLock no longer matches, so the loop
									// stops before sending more requests.
									if(objLock != lock) {
										break;
									}
									try {
										if(fm != null && fm.isFileExist(fileName)) {
											// A cached file is added straight away. A URL for
											// which Tool.isNull is true adds a null entry, which
											// keeps every later bitmap on its grid position.
											Bitmap cached = null;
											try {
												cached = fm.loadFile(fileName, false);
											} catch(Exception e) {
												e.printStackTrace();
											}
											bitmaps.add(cached);
										}else {
											SendXml.sendDownLoadImg(GridIcon, url, Body_Grid.this, activity, i);
											// wait releases lock so DownImageBackInterface can
											// take it; the thread resumes after that callback's
											// notify or backMethod's notifyAll.
											lock.wait();
										}
									} catch(Exception e) {
										e.printStackTrace();
									}
								}
							}else {
								bitmaps.add(null);
							}
						}
						// grid is read once because backMethod may null it; the refresh is posted
						// so the adapter is notified on the UI thread.
						GridView gv = grid;
						if(gv != null) {
							gv.post(new Runnable() {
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
			// Items are appended right after the worker starts, so getView shows the placeholder
			// for positions whose icon has not arrived yet.
			if(gridAdapter != null) {
				gridAdapter.addGridItem(list);
				gridAdapter.notifyDataSetChanged();
			}
		}else{
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		pageFlag = list.getPageFlag();
		pid = list.getPid();
		styleId = list.getStyleId();
	}
	
	/**
	 * Entities other than GridList are ignored; only a null entity shows the unknown-style dialog.
	 */
	@Override
	public void handle(BaseEntity baseEntity) {
		if(baseEntity != null) {
			if(baseEntity instanceof GridList) {
				GridList list=(GridList) baseEntity;
				handleGridList(list);
			}
		}else {
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
	}
	
	/**
	 * The grid is inflated once and reused on later calls, and its listeners are set only then.
	 */
	@Override
	public void show() {
		if(grid==null) {
			grid = (GridView) activity.getLayoutInflater().inflate(R.layout.body_grid,null);
			grid.setOnItemClickListener(this);
			grid.setOnScrollListener(this);
		}

		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout)bodyParentView).addView(grid);
	}
	
	/**
	 * A null bitmap still appends null, so positions stay aligned: e.g. if item 3's download
	 * fails, entry 3 is null and getView shows pic_wait2 there. The notify runs for every result,
	 * so the waiting worker always moves on.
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
		
		if(objLock != null) {
			synchronized (objLock) {
				objLock.notify();
			}
		}
	}
	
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
		
		// Solid pages are built from the style id alone; others get a Head_Text showing the item
		// title.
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
			// While no next-page load is pending, isLoadNext is true, so NetResultInterface hands
			// this reply to page_other.
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, id, style_id, activity, "", p);
			
		}else {
			noOtherPageStyle(title);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		
		// Added whichever branch ran.
		tagGroup.addPage(page_other);
	}
	
	/**
	 * position indexes the adapter's own item vector, since getItem returns null.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		GridItem item = gridAdapter.vec.get(position);
		createOtherPage(item.getItem_style_id(), item.getId(), item.getName());
	}
	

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
		// The dialog is closed even for a null result or an ErrorCode. In those cases a pending
		// next page is rolled back so paging can be retried.
		if(!isLoadNext && (obj == null || obj instanceof ErrorCode)) {
			// e.g. pagNum went from 2 to 3 when the request was sent; a failure brings it back to
			// 2, so the next stop at the bottom asks for page 3 again.
			pagNum -= 1;
			isLoadNext = true;
		}
		MyProgressDialog.closeProgressDialog();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// e.g. first 6, visible 6, total 12 gives 12, so the bottom is reached; first 0 gives 6,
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
			
			// The page number goes up before the request is sent. A failed reply rolls it
			// back.
			pagNum += 1 ;
			MyProgressDialog p = MyProgressDialog.showProgressDialog(activity, R.string.loading);
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, pid, styleId, activity, pagNum + "", p);
			// Cleared only by NetResultInterface, so later idle events request nothing until the
			// reply comes back.
			isLoadNext = false ;
		}
	}
	
	@Override
	public View getView() {
		return grid;
	}
	/**
	 * Holds the items of every loaded page; getCount is their total and vecBitmap is read at the
	 * same positions.
	 */
	private class GridAdapter extends BaseAdapter {
		
		private Vector<GridItem> vec = new Vector<GridItem>();
		public void addGridItem(GridList list){
			for(int i =0;i<list.getGridItem().size();i++){
				vec.add(list.getGridItem().get(i));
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
			// Views are recycled, but text and image are set on every call, so a reused cell never
			// keeps another item's icon.
			if(convertView==null){
				convertView = activity.getLayoutInflater().inflate(R.layout.body_grid_item,null);
			}
			
			ImageView img=(ImageView) convertView.findViewById(R.id.img);
			TextView text=(TextView) convertView.findViewById(R.id.text);
			text.setText(vec.get(position).getName());
			
			if(vecBitmap!= null && position<vecBitmap.size() && vecBitmap.get(position)!= null) {
				img.setImageBitmap(vecBitmap.get(position));
			}else {
				img.setImageResource(R.drawable.pic_wait2);
			}
			
			return convertView;
		}
	}
}
