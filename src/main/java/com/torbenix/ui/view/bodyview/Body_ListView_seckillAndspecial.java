/*
 * Shows a paged list of seckill and special items in the body area, with a thumbnail on each row,
 * and opens a detail page when a row is tapped. A parsed SeckillAndSpecialList arrives through
 * handle. handle appends its items to the adapter and starts a background thread that fills
 * vecBitmap in item order, either from the disk cache or by downloading each icon and waiting on
 * objLock until DownImageBackInterface stores it. Scrolling to the bottom while idle requests the
 * next page. NetResultInterface sends a response to this list when a page request is pending and
 * otherwise to the opened detail page. backMethod tears the view down and releases the loader
 * thread.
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
import com.torbenix.parser.style_parser_1_1.seckill_special.SeckillAndSpecialItem;
import com.torbenix.parser.style_parser_1_1.seckill_special.SeckillAndSpecialList;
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

public class Body_ListView_seckillAndspecial extends AbsBodyView implements DownLoadImageBackInterface, AdapterView.OnItemClickListener ,NetResultInterface,AbsListView.OnScrollListener {

	private ListView listView = null;
	private ListAdapter listAdapter = null;
	/**
	 * Tag sent with each icon download request; the callback handles only downloads that carry
	 * this tag.
	 */
	private final String ListIcon = "ListIcon";
	private String dirName = "2009";
	private FileManager file = null;
	private AbsPage page_other = null;
	/**
	 * Icons read by adapter position: the loader thread and the download callback append entries
	 * per item in item order, with null for an item without an icon URL, so row i reads entry i.
	 */
	private Vector<Bitmap> vecBitmap = null;
	/**
	 * Shared by the loader thread, which waits on it during each download, and
	 * DownImageBackInterface, which notifies it; backMethod sets it to null to stop loading.
	 */
	private Object objLock = new Object();
	/**
	 * True while no next-page request is pending; it also decides where NetResultInterface sends a
	 * result.
	 */
	private boolean isLoadNext = true;
	/**
	 * Paging data from the latest list response: pageFlag is tested by Tool.isExistNextPage, and
	 * pid and styleId are sent with the next-page request.
	 */
	private String pageFlag = null;
	private String pid = null;
	private String styleId = null;
	/**
	 * Number of the last page requested, starting at 1 for the page loaded first.
	 */
	private int pagNum = 1;
	/**
	 * Set by onScroll while the last row is on screen.
	 */
	private boolean isRefreshFoot;

	
	@Override
	public View getView() {
		
		return listView;
	}

	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(listView);
		headParentView=null;
		listView = null;
		if (listAdapter != null) {
			listAdapter.vec.clear();
		}
		listAdapter = null;
		file = null;
		page_other = null;
		if (vecBitmap != null) {
			for (int i = 0; i < vecBitmap.size(); i++) {
				if (vecBitmap.get(i) != null) {
					vecBitmap.get(i).recycle();
				}
			}
			vecBitmap.clear();
		}
		vecBitmap = null;
		pageFlag = null;
		pid = null;
		styleId = null;
		// Nulling the lock stops new loader threads from starting and keeps DownImageBackInterface
		// from notifying; a loader thread still waiting is released first.
		if (objLock != null) {
			synchronized (objLock) {
				objLock.notifyAll();
				objLock = null;
			}
		}
	}
	
	
	/**
	 * Appends one page of items, creating the adapter, icon cache and bitmap vector on first use
	 * so later pages reuse them. An empty page shows the unknown-style dialog instead.
	 */
	private void handleSeckillAndSpecialList(final SeckillAndSpecialList list) {
		if (!list.getSeckillAndSpecialItem().isEmpty()) {
			if (listAdapter == null) {
				listAdapter = new ListAdapter();
				if (listView != null){
					
					listView.setAdapter(listAdapter);
				}
			}
			if (file == null) {
				// Icon cache directory; the loader looks files up by getFileName(url), and the
				// callback saves under getFileName(picPath).
				file = new FileManager(".BizTwitter_package280"+File.separator+dirName);
				file.createDir(".BizTwitter_package280"+File.separator+dirName);
			}
			if (vecBitmap == null) {
				vecBitmap = new Vector<Bitmap>();
			}

			if (objLock != null) {
			
				// Loads the item icons one by one, waiting for each download callback
				final Object lock = objLock;
				// Captured as locals so the thread keeps the same lock, cache and vector after
				// backMethod nulls the fields.
				final FileManager fm = file;
				final Vector<Bitmap> bitmaps = vecBitmap;
				Thread t = new Thread(new Runnable() {

					@Override
					public void run() {
						// Tests the objLock field rather than the local, so backMethod ends the
						// loop before the next item.
						for (int i = 0; list != null && objLock != null
								&& i < list.getSeckillAndSpecialItem().size(); i++) {
							String url = list.getSeckillAndSpecialItem()
									.get(i).getImg();
							if (!Tool.isNull(url)) {
								String fileName = fm.getFileName(url);
								// Holding the lock while sending means a callback arriving on
								// another thread blocks at its notify until wait releases the
								// lock, so the wake-up is not lost.
								synchronized (lock) {
									try {
										if (fm != null
												&& fm.isFileExist(fileName)) {
											bitmaps.add(fm.loadFile(
													fileName, false));
										} else if (objLock != null) {
											// Only one download from this thread is pending at a
											// time, so the callback's appends, made in arrival
											// order, follow item order.
											SendXml.sendDownLoadImg(
													ListIcon,
													url,
													Body_ListView_seckillAndspecial.this,
													activity, i);
											// Woken by DownImageBackInterface after it stores the
											// icon, or by the notifyAll in backMethod.
											lock.wait();

										}
									} catch (Exception e) {
									}

								}
							} else {
								// A missing URL still takes a slot so later icons keep their
								// positions.
								bitmaps.add(null);
							}
						}
						// Adapters must be notified on the main thread, so the refresh after this
						// page's icons is posted to the list view.
						ListView lv = listView;
						if (lv != null) lv.post(new Runnable() {
							
							@Override
							public void run() {
								if (listAdapter != null) {
									listAdapter.notifyDataSetChanged();
								}
							}
						});
					}
				});
				t.start();
		
			}
			// Items are added at once, so rows show the placeholder icon until their entries
			// arrive.
			if (listAdapter != null) {
				listAdapter.addSeckillAndSpecialItem(list);
				listAdapter.notifyDataSetChanged();
			}

		} else {
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		// Paging data is stored even for an empty page, so a later scroll checks this response's
		// flag.
		pageFlag = list.getPageFlag();
		pid = list.getPid();
		styleId = list.getStyleId();
	}
	
	
	@Override
	public void handle(BaseEntity baseEntity) {
		// Entities of other types are ignored; only null shows the dialog.
		if (baseEntity != null) {

			if (baseEntity instanceof SeckillAndSpecialList) {
				SeckillAndSpecialList list = (SeckillAndSpecialList) baseEntity;
				handleSeckillAndSpecialList(list);
			}

		} else {
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
	}

	@Override
	public void show() {
		// Inflated once and reused across show calls; the two listeners drive item clicks and
		// paging.
		if (listView == null) {
			listView = (ListView) activity.getLayoutInflater().inflate(
					R.layout.body_listview, null);
			listView.setOnItemClickListener(this);
			listView.setOnScrollListener(this);
		}
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(listView);
	}
	
	public Body_ListView_seckillAndspecial() {
		super();
	}

	/**
	 * Scales each downloaded icon to 80 by 60, caches it on disk, appends it to vecBitmap (null
	 * when no bitmap came back) and refreshes the list.
	 */
	@Override
	public void DownImageBackInterface(int id, final Bitmap bitmap, String stype,
			final String picPath) {
		if (stype.equals(ListIcon)) {
			// Skipped once backMethod has cleared the fields, but the loader is still notified
			// below.
			if (file != null && listAdapter != null) {
				Bitmap b = null;
				if (bitmap != null) {
					b = Tool.ResizeImage(bitmap, 80, 60);
					file.SaveFile(file.getFileName(picPath), b);
				}
				if (vecBitmap != null) {
					vecBitmap.add(b);
				}
				listAdapter.notifyDataSetChanged();
			}
			// Wakes the loader thread only after the bitmap is stored, so icons keep their list
			// positions.
			if (objLock != null) {
				synchronized (objLock) {
					objLock.notify();
				}
			}

		}

	}

	/**
	 * Fallback when no page can be built for an item: the head area is replaced by a plain text
	 * header with the title.
	 */
	private void noOtherPageStyle(String title) {
		super.removeAllView_Map();
		View view = activity.getLayoutInflater().inflate(R.layout.head_text,
				null);
		((TextView) view.findViewById(R.id.textview)).setText(title);
		((RelativeLayout) headParentView).removeAllViews();
		((RelativeLayout) headParentView).addView(view);
	}

	/**
	 * Solid style ids are built by createPage_Solid directly; other ids get a Head_Text header
	 * with the title. The page is shown first and filled when the style response reaches
	 * NetResultInterface while isLoadNext is true.
	 */
	private void createOtherPage(String style_id, String id, String title) {
		if (Factory_Page.isSolid(style_id)) {
			page_other = Factory_Page.createPage_Solid(style_id);
		} else {
			AbsHeadView headView = new Head_Text(title);
			page_other = Factory_Page.createPage_UnSolid(headView, style_id);
		}

		if (page_other != null && page_other.getAbsBodyView() != null) {
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();

			MyProgressDialog p = MyProgressDialog.showProgressDialog(activity,
					R.string.loading);
			// Sent with the item id, the item style id and an empty page number, unlike the paged
			// request in onScrollStateChanged.
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url,
					Body_ListView_seckillAndspecial.this, id, style_id, activity,
					"", p);
		} else {
			noOtherPageStyle(title);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		// Runs in both branches, so the tag group records whatever page_other holds.
		tagGroup.addPage(page_other);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the adapter's vec directly because getItem returns null.
		SeckillAndSpecialItem item = listAdapter.vec.get(position);
		createOtherPage(item.getItem_style_id(), item.getId(), item
				.getName());
	}
	
	/**
	 * Holds the items of all loaded pages in arrival order and binds each row to its item and to
	 * the icon at the same position in vecBitmap.
	 */
	private class ListAdapter extends BaseAdapter {

		private Vector<SeckillAndSpecialItem> vec = new Vector<SeckillAndSpecialItem>();

		public void addSeckillAndSpecialItem(SeckillAndSpecialList list) {
			for (int i = 0; i < list.getSeckillAndSpecialItem().size(); i++) {
				vec.add(list.getSeckillAndSpecialItem().get(i));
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
			// Rows are recycled, so each optional field below sets its visibility in both branches
			// to clear what a previous item left.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.body_listitem_seckill_special, null);
			}

			TextView name = (TextView) convertView
					.findViewById(R.id.text_view_name);
			TextView content = (TextView) convertView
					.findViewById(R.id.text_view_content);
			TextView now_price = (TextView) convertView
					.findViewById(R.id.now_price);
			TextView original_price = (TextView) convertView
					.findViewById(R.id.original_price);
			TextView time = (TextView) convertView
					.findViewById(R.id.text_view_time);
			TextView state = (TextView) convertView
					.findViewById(R.id.text_view_state);
			TextView on_sale = (TextView) convertView
					.findViewById(R.id.text_view_onSale);

			ImageView img = (ImageView) convertView
					.findViewById(R.id.img_logo);
			name.setText(vec.get(position).getName());
			content.setText(vec.get(position).getContent());
			String NowPrice = vec.get(position).getNowPrice();
			if (Tool.isNull(NowPrice)) {
				now_price.setVisibility(View.GONE);
			} else {
				now_price.setVisibility(View.VISIBLE);
				now_price.setText(activity.getString(R.string.shit)
						+ NowPrice);
			}
			String OriginalPrice = vec.get(position).getOriginalPrice();
			if (Tool.isNull(OriginalPrice)) {
				original_price.setVisibility(View.GONE);
			} else {
				original_price.setVisibility(View.VISIBLE);
				original_price.setText(activity
						.getString(R.string.original_price)
						+ activity.getString(R.string.shit)
						+ OriginalPrice);
			}

			if (Tool.isNull(vec.get(position).getStartTime())) {
				time.setVisibility(View.GONE);
			} else {
				time.setVisibility(View.VISIBLE);
				time.setText(activity.getString(R.string.start_time)
						+ vec.get(position).getStartTime());
			}

			if (Tool.isNull(vec.get(position).getEndTime())) {
				state.setVisibility(View.GONE);
			} else {
				state.setVisibility(View.VISIBLE);
				state.setText(vec.get(position).getEndTime());
			}

			// The sale label shows only when Tool.calculate_OnSale gives a non-empty result for
			// the two prices; the value is computed once to test and again to display.
			if (Tool.isNull(Tool.calculate_OnSale(OriginalPrice,
					NowPrice))) {
				on_sale.setVisibility(View.GONE);
			} else {
				on_sale.setVisibility(View.VISIBLE);
				on_sale.setText(Tool
						.calculate_OnSale(OriginalPrice, NowPrice)
						+ activity.getString(R.string.zhe));
			}

			// Icons load after items are added, so the position is checked against the size; until
			// an entry arrives, or when it is null, the placeholder is shown.
			if (vecBitmap != null && position < vecBitmap.size()
					&& vecBitmap.get(position) != null) {
				img.setImageBitmap(vecBitmap.get(position));
			} else {
				img.setImageResource(R.drawable.pic_wait1);
			}

			return convertView;
		}

	}

	/**
	 * With a page request pending, a good result is appended as a new page; otherwise it goes to
	 * the detail page from createOtherPage. The progress dialog is closed in every case.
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
			// A failed page request is retried from the same page number on the next scroll.
			pagNum = pagNum - 1;
			isLoadNext = true;
		}
			
		MyProgressDialog.closeProgressDialog();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first visible 10, visible count 5, total 15 gives 15 == 15, so the last row is
		// on screen.
		if ((firstVisibleItem+visibleItemCount) == totalItemCount) {
			isRefreshFoot = true;
		} else {
			isRefreshFoot = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Asks for the next page only when scrolling stops at the bottom, the last response gave a
		// style id, its pageFlag allows another page and no request is pending. Example: after
		// page 1, pagNum becomes 2 and is sent as text.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isRefreshFoot
				&& !Tool.isNull(styleId) && Tool.isExistNextPage(pageFlag)
				&& isLoadNext) {
			pagNum = pagNum + 1;
			MyProgressDialog p = MyProgressDialog.showProgressDialog(activity,
					R.string.loading);
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, pid,
					styleId, activity, pagNum + "", p);
			// Set after sending, so later scroll stops cannot send a second request before this
			// result returns.
			isLoadNext = false;
		}
	}

}
