/*
 * Shows a page-by-page coupon list with a thumbnail per row, and opens a detail page when a row is
 * tapped. Each CouponList is appended to the adapter at once. A worker thread then goes through
 * that batch's items one at a time: it loads a cached image file, or requests a download and waits
 * on objLock until DownImageBackInterface adds the resized bitmap and calls notify. Network
 * results come back through NetResultInterface. While a next-page request is pending (isLoadNext
 * false) they go to handle(); otherwise they go to the detail page opened last. backMethod()
 * recycles the bitmaps and clears the shared state.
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
import com.torbenix.parser.style_parser_1_1.coupon.CouponItem;
import com.torbenix.parser.style_parser_1_1.coupon.CouponList;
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

public class Body_ListView_coupon extends AbsBodyView implements DownLoadImageBackInterface,AdapterView.OnItemClickListener ,NetResultInterface, AbsListView.OnScrollListener{
	private ListView listView = null;
	private ListAdapter listAdapter = null;
	/**
	 * Name of the cache subdirectory, joined under .BizTwitter_package280.
	 */
	private String dirName = "2010";
	/**
	 * Tag sent with each download request; the callback caches only results whose stype equals it.
	 */
	private final String ListIcon = "ListIcon";
	
	/**
	 * Created on the first non-empty list, together with its directory on disk.
	 */
	private FileManager file = null;
	/**
	 * Detail page opened last; it receives every successful result that arrives while no next-page
	 * request is pending.
	 */
	private AbsPage page_other = null;
	/**
	 * Shared by the worker thread, the download callback and getView. Batches append to it, so its
	 * indices continue across pages in row order.
	 */
	private Vector<Bitmap> vecBitmap = null;
	/**
	 * The worker waits on it and the download callback notifies it. Setting it to null in
	 * backMethod() stops new workers from starting and stops further notify calls.
	 */
	private Object objLock = new Object();
	
	// 翻页加载
	private boolean isRefreshFoot;
	private boolean isLoadNext = true;
	private String pageFlag = null;
	private String pid = null;
	private String styleId = null;
	/**
	 * Raised before a next-page request and lowered again if that request fails.
	 */
	private int pagNum = 1;
	@Override
	public void backMethod() {
		((RelativeLayout)bodyParentView).removeView(listView);
		headParentView = null;
		listView = null;
		if (listAdapter != null) {
			listAdapter.vec.clear();
		}
		listAdapter = null;
		file = null;
		page_other = null;
		// Every bitmap is recycled after the list has been removed from its parent, so that no row
		// still tries to draw one.
		if(vecBitmap != null){
			for(int i = 0; i < vecBitmap.size(); i++){
				if(vecBitmap.get(i) != null){
					vecBitmap.get(i).recycle();
				}
			}
			vecBitmap.clear();
		}
		vecBitmap = null;
		pageFlag = null;
		pid = null;
		styleId = null;
		objLock = null;
	}
	private void handleCouponList(CouponList list){
		// An empty list appends nothing and shows the unknown-style dialog, but the paging fields
		// below are still updated.
		if (!list.getCouponItem().isEmpty()) {
			if (listAdapter == null) {
				listAdapter = new ListAdapter();
				// If show() has not run, the adapter exists but is not attached to any ListView.
				if(listView != null){
					listView.setAdapter(listAdapter);
				}
			}
			if (file == null) {
				// For example, with a "/" separator the cache path is
				// ".BizTwitter_package280/2010".
				file = new FileManager(".BizTwitter_package280" + File.separator + dirName);
				file.createDir(".BizTwitter_package280" + File.separator + dirName);
			}
			// 启动一个子线程去加载图片
			if (vecBitmap == null) {
				vecBitmap = new Vector<Bitmap>();
			}
			// No worker is started after backMethod(), because objLock is then null.
			if (objLock != null) {
				final Object lock = objLock;
				final FileManager fm = file;
				final Vector<Bitmap> bitmaps = vecBitmap;
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						String file_name, url, loadUrl;
						// vecBitmap is indexed to match the list items, so every item must add
						// exactly one entry, even a null one, to keep image positions
						// in step with rows.
						for (int i = 0; list != null && i < list.getCouponItem().size(); i++) {
							loadUrl = list.getCouponItem().get(i).getImg();
							if (!Tool.isNull(loadUrl)) {
								url = loadUrl;
								file_name = fm.getFileName(loadUrl);
								// The download is requested while the lock is held. A callback on
								// another thread therefore blocks at synchronized(objLock) until
								// wait() releases the lock, so its notify cannot come before the
								// wait.
								synchronized (lock) {
									try {
										if (file != null && file.isFileExist(file_name)) {
											vecBitmap.add(file.loadFile(file_name,false));
										} else {
											// Only one download is in flight at a time, so the
											// callback can append in order without using the index
											// passed as id.
											SendXml.sendDownLoadImg(ListIcon, url, Body_ListView_coupon.this, activity, i);
											// Blocks until DownImageBackInterface calls notify. An
											// exception thrown here skips this item without adding
											// an entry.
											lock.wait();
										}
									} catch (Exception e) {
									}
								}
							} else {
								bitmaps.add(null);
							}
						}
						// The refresh is posted to the list's UI thread because the worker thread
						// must not touch views.
						final ListView lv = listView;
						if (lv != null) {
							lv.post(new Runnable() {
								@Override
								public void run() {
									if (listAdapter != null) {
										listAdapter.notifyDataSetChanged();
									}
								}
							});
						}
					}
				});
				t.start();
			}
			// Rows appear at once and show pic_wait1 until their bitmaps arrive.
			if (listAdapter != null) {
				listAdapter.addCouponItem(list);
				listAdapter.notifyDataSetChanged();
			}
		} else {
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		
		pageFlag = list.getPageFlag();
		pid = list.getPid();
		styleId = list.getStyleId();
	}
	@Override
	public void handle(BaseEntity baseEntity) {
		if (baseEntity != null) {
			if (baseEntity instanceof CouponList) {
				CouponList list = (CouponList) baseEntity;
				handleCouponList(list);
			}
		} else {
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
	}
	@Override
	public void show() {
		if (listView == null) {
			listView = (ListView) activity.getLayoutInflater().inflate(R.layout.body_listview,null);
			listView.setOnItemClickListener(this);
			listView.setOnScrollListener(this);
		}
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout)bodyParentView).addView(listView);
	}
	@Override
	public void DownImageBackInterface(int id, Bitmap bitmap, String stype,
			String picPath) {
		// 缓存图片
		if (stype.equals(ListIcon)) {
			if (file != null && listAdapter != null) {
				Bitmap b = null;
				// A failed download leaves b null. The null is still added, so later images keep
				// their row positions.
				if(bitmap != null)
				{
					// Images are scaled to 80×60 before they are saved, so cached files are loaded
					// at that size later.
					b = Tool.ResizeImage(bitmap, 80, 60);
					file.SaveFile(file.getFileName(picPath), b);
				}
				
				// 加到缓存列表中
				if (vecBitmap != null) {
					vecBitmap.add(b);
				}
				listAdapter.notifyDataSetChanged();
			}
		}
		// Notify runs whatever the stype, and even when file or listAdapter is null, so the
		// waiting worker can move on to its next item.
		if(objLock != null){
			synchronized (objLock) {
				// The worker is woken only after the bitmap is added, so vecBitmap entries stay
				// in the order of the list items.
				objLock.notify();
			}
		}
	}
	private void noOtherPageStyle(String title) {
		super.removeAllView_Map();
		// Head
		View view = activity.getLayoutInflater().inflate(R.layout.head_text,null);
		((TextView) view.findViewById(R.id.textview)).setText(title);
		((RelativeLayout) headParentView).removeAllViews();
		((RelativeLayout) headParentView).addView(view);
	}
	/**
	 * Solid styles come straight from the factory. Other styles are built around a Head_Text
	 * header showing the item's title.
	 */
	private void createOtherPage(String style_id, String id, String title) {
		AbsHeadView headView = null;
		// 判断是不是实类
		if (Factory_Page.isSolid(style_id)) {
			page_other = Factory_Page.createPage_Solid(style_id);
		} else {
			headView = new Head_Text(title);
			page_other = Factory_Page.createPage_UnSolid(headView, style_id);
		}
		if (page_other != null && page_other.getAbsBodyView() != null) {
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();
			
			MyProgressDialog p = MyProgressDialog.showProgressDialog(activity, R.string.loading);
			// The item's content is requested with an empty page number. Its reply arrives while
			// isLoadNext is true, so NetResultInterface passes it to page_other.
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, id, style_id, activity, "", p);
		} else {
			noOtherPageStyle(title);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		// Runs on both branches, including when page_other is null.
		tagGroup.addPage(page_other);
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Reads the vector directly because getItem always returns null.
		CouponItem item = listAdapter.vec.get(position);
		createOtherPage(item.getItem_style_id(), item.getId(),item.getName());
	}
	private class ListAdapter extends BaseAdapter {

		private Vector<CouponItem> vec = new Vector<CouponItem>();

		public void addCouponItem(CouponList list) {
			for(int i = 0; i < list.getCouponItem().size(); i++){
				vec.add(list.getCouponItem().get(i));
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
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.body_listitem_coupon, null);
			}
			ImageView img = (ImageView)convertView.findViewById(R.id.img_logo);
			TextView name = (TextView) convertView
					.findViewById(R.id.text_view_name);
			TextView content = (TextView) convertView
			.findViewById(R.id.text_view_content);
			TextView start_time = (TextView) convertView
			.findViewById(R.id.text_view_from_time);
			TextView end_time = (TextView) convertView
			.findViewById(R.id.text_view_to_time);
			
			name.setText(vec.get(position).getName());
			start_time.setText(vec.get(position).getStartTime());
			end_time.setText(vec.get(position).getEndTime());
			content.setText(vec.get(position).getText());
			// For example, with 10 rows and only 4 bitmaps loaded, rows 4–9 show pic_wait1.
			if (vecBitmap != null && position < vecBitmap.size() && vecBitmap.get(position) != null) {
				img.setImageBitmap(vecBitmap.get(position));
			} else {
				img.setImageResource(R.drawable.pic_wait1);
			}
			return convertView;
		}
	}
	/**
	 * isLoadNext decides where a result goes. False means the reply is for a next-page request, so
	 * it is appended through handle(). True means it belongs to the detail page.
	 */
	@Override
	public void NetResultInterface(NetTask netTask) {
		Object obj = netTask.getResult();
		if (obj != null && !(obj instanceof ErrorCode)) {
			if (!isLoadNext) {
				handle((BaseEntity) obj);
				isLoadNext = true;
			} else {
				if (page_other != null) {
					page_other.setBaseEntity((BaseEntity) obj);
				}
			}
		} else if (!isLoadNext) {
			// Undoes the increment made before the request; for example, 3 goes back to 2, so the
			// same page is asked for next time.
			pagNum--;
			isLoadNext = true;
		}
		MyProgressDialog.closeProgressDialog();
	}
	@Override
	public void onScroll(AbsListView view, int firstItem, int visibleCount,
			int totalCount) {
		// True only when the last row is visible; for example first 15 + visible 5 = total 20.
		if (firstItem + visibleCount == totalCount) {
			isRefreshFoot = true;
		} else {
			isRefreshFoot = false;
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState) {
		// A request is sent only when scrolling has stopped at the end, a list has been loaded,
		// the page flag reports a next page, and no request is pending.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isRefreshFoot && !Tool.isNull(styleId) && Tool.isExistNextPage(pageFlag) && isLoadNext) {
				// pagNum goes up before the request and is rolled back if the request fails.
				pagNum++;
				MyProgressDialog p = MyProgressDialog.showProgressDialog(activity, R.string.loading);
				// The stored pid and styleId from the last list are sent, with the new page number
				// as text.
				SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, pid, styleId, activity, pagNum + "", p);
				isLoadNext = false;
		}
	}
	@Override
	public View getView() {
		return listView;
	}

}
