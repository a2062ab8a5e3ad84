/*
 * Shows a paged product list and opens a style page for the tapped item. handle appends each
 * MultipleList page to the adapter and records the paging values pid, styleId and pageFlag. A
 * single-thread loader then gets the page's icons one at a time. It reads an icon from the
 * FileManager cache, or it requests a download and waits on objLock until DownImageBackInterface
 * has added, saved and notified. Scrolling to the end while idle requests the next page.
 * NetResultInterface passes that page to handle, while other results go to the page last opened by
 * a click. backMethod recycles the bitmaps, nulls objLock, wakes any waiting loader and shuts the
 * executor down.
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
import com.torbenix.parser.style_parser_1_1.multiplelist.MultipleItem;
import com.torbenix.parser.style_parser_1_1.multiplelist.MultipleList;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;
import com.torbenix.ui.view.headview.AbsHeadView;
import com.torbenix.ui.view.headview.Head_Text;

import java.io.File;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.DownLoadImageBackInterface;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.util.FileManager;

/**
 * 普通的多列表控件
 * 
 * 
 */
public class Body_ListView_Multiple extends AbsBodyView implements
		DownLoadImageBackInterface, NetResultInterface,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	/**
	 * The stype tag on icon downloads; DownImageBackInterface ignores callbacks with any other
	 * value.
	 */
	private String ListIcon = "ListIcon";

	/**
	 * Subdirectory of the icon cache that is created in show.
	 */
	private String dirName = "2016";

	/**
	 * The icon cache. show creates it and backMethod nulls it, which stops the loader loop and the
	 * download callbacks.
	 */
	private FileManager file = null;
	/**
	 * The page last opened by onItemClick; it gets each result that arrives while no next-page
	 * request is pending.
	 */
	private AbsPage page_other = null;

	private ListView listView = null;
	private ListAdapter listAdapter = null;
	// 图片的 bitmap 序列
	private Vector<Bitmap> vecBitmap = null;

	// 多线程锁，逐张等待图片下载完成
	private Object objLock = new Object();

	// Runs the icon loaders one after another so each page's icons are appended in order.
	private final ExecutorService loader = Executors.newSingleThreadExecutor();

	/**
	 * False from the moment onScrollStateChanged sends a next-page request until
	 * NetResultInterface handles the reply; this stops a second request being sent.
	 */
	private boolean isLoadNext = true;

	private boolean isRefreshFoot;// 根据是否滚动到最后一行判断是否刷新
	/**
	 * Paging values taken from the latest page and reused by onScrollStateChanged.
	 */
	private String pageFlag = null;
	private String pid = null;
	private String styleId = null;

	/**
	 * 分页标记，每次 + 1
	 */
	private int pagNum = 1;

	/**
	 * 解析 MultipleList，同步得到图片路径与图片关系
	 * 
	 * @param list
	 */
	private void handleMultipleList(final MultipleList list) {
		// Created only once, so bitmaps from all pages build up together and line up with adapter
		// positions across pages.
		if (vecBitmap == null) {
			vecBitmap = new Vector<Bitmap>();
		}

		// A null objLock means backMethod has already run, so no loader task is queued.
		if (objLock != null) {
			final Object lock = objLock;
			final Vector<Bitmap> bitmaps = vecBitmap;
			loader.execute(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; list != null && i < list.getMultipleItem().size(); i++) {
						String url = list.getMultipleItem().get(i).getImg();
						// Items without an image add a null bitmap, so later indexes stay aligned
						// with the list positions.
						if (Tool.isNull(url)) {
							bitmaps.add(null);
							continue;
						}

						FileManager fm = file;
						if (fm == null) {
							break;
						}
						String fileName = fm.getFileName(url);
						// objLock is checked again under the lock, because backMethod nulls it
						// while holding the same lock.
						synchronized (lock) {
							if (objLock == null) {
								break;
							}
							try {
								// A cached file is loaded at once; only a cache miss costs a
								// network request and a wait.
								if (file != null && file.isFileExist(fileName)) {
									vecBitmap.add(file
											.loadFile(fileName, false));
								} else {
									SendXml.sendDownLoadImg(ListIcon, url,
											Body_ListView_Multiple.this,
											activity, i);
									// wait releases the lock until the callback notifies. For
									// example, if item 0 is cached and item 1 is not, item 0 is
									// added straight away, item 1 is requested, and the thread
									// waits before moving on to item 2.
									objLock.wait();
								}
							} catch (Exception e) {
							}
						}
					}
					// After the loop, the refresh is posted so that notifyDataSetChanged runs on
					// the thread that owns the list.
					ListView lv = listView;
					if (lv == null) {
						return;
					}
					lv.post(new Runnable() {
						@Override
						public void run() {
							if (listAdapter != null) {
								listAdapter.notifyDataSetChanged();
							}
						}
					});
				}
			});
		}

		// Items appear at once on the calling thread; their rows show pic_wait1 until the matching
		// bitmaps arrive.
		if (listAdapter != null) {
			listAdapter.addMultipleList(list);
			listAdapter.notifyDataSetChanged();
		}
		// Each page overwrites the paging values, so the next request follows on from the page
		// that came last.
		pageFlag = list.getPageFlag();
		pid = list.getPid();
		styleId = list.getStyleId();
	}


	@Override
	public void handle(BaseEntity baseEntity) {
		if (baseEntity == null) {
			return;
		}

		if (baseEntity instanceof MultipleList) {
			MultipleList list = (MultipleList) baseEntity;
			handleMultipleList(list);

		}
	}

	/**
	 * 更换页面样式时不存在的创建空页面
	 * 
	 * @param title
	 */
	private void noOtherPageStyle(String title) {
		super.removeAllView_Map();
		View view = activity.getLayoutInflater().inflate(R.layout.head_text,
				null);
		TextView tv = (TextView) view.findViewById(R.id.textview);
		tv.setText(title);

		((RelativeLayout) headParentView).removeAllViews();
		((RelativeLayout) headParentView).addView(view);
	}

	/**
	 * 创建样式页
	 */
	private void createOtherPage(String style_id, String id, String title) {
		// Solid styles are built from the style id alone; other styles get a Head_Text header with
		// the item name.
		if (Factory_Page.isSolid(style_id)) {
			page_other = Factory_Page.createPage_Solid(style_id);
		} else {
			AbsHeadView headView = new Head_Text(title);
			page_other = Factory_Page.createPage_UnSolid(headView, style_id);
		}

		if (page_other == null || page_other.getAbsBodyView() == null) {
			noOtherPageStyle(title);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		} else {
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();

			// Requests the item's content with the item id and style id. Because isLoadNext is
			// true here, the reply is routed to page_other.
			MyProgressDialog p = MyProgressDialog.showProgressDialog(activity,
					R.string.loading);
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, id,
					style_id, activity, "", p);

		}
		// Runs in both branches, including when page_other is null.
		tagGroup.addPage(page_other);
	}

	/**
	 * 调用秒杀与特卖图
	 * 
	 * @param item
	 * @param position
	 * @return
	 */
	private View seckill_special(MultipleItem item, int position) {
		// Builds a new row view on every call; convertView is not reused.
		View view = activity.getLayoutInflater().inflate(
				R.layout.body_listitem_seckill_special, null);

		TextView name = (TextView) view.findViewById(R.id.text_view_name);
		Tool.setShowOrUnShow(name, "", item.getName());

		TextView content = (TextView) view.findViewById(R.id.text_view_content);
		Tool.setShowOrUnShow(content, "", item.getContent());

		TextView now_price = (TextView) view.findViewById(R.id.now_price);
		Tool.setShowOrUnShow(now_price, activity.getString(R.string.shit),
				item.getPrice());

		TextView original_price = (TextView) view
				.findViewById(R.id.original_price);
		Tool.setShowOrUnShow(
				original_price,
				activity.getString(R.string.original_price)
						+ activity.getString(R.string.shit),
				item.getOriginal_price());

		TextView time = (TextView) view.findViewById(R.id.text_view_time);
		// getView sends only product types "2" and "3" here, so "2" shows the end time and "3"
		// shows the start time.
		if (item.getProduct_type().equals("2")) {
			Tool.setShowOrUnShow(time, activity.getString(R.string.end_time),
					item.getEnd_time());
		} else {
			Tool.setShowOrUnShow(time, activity.getString(R.string.start_time),
					item.getStart_time());
		}

		TextView state = (TextView) view.findViewById(R.id.text_view_state);
		Tool.setShowOrUnShow(state, "", item.getStatus_descr());

		TextView on_sale = (TextView) view.findViewById(R.id.text_view_onSale);
		// If no discount can be worked out from the two prices, the label is made INVISIBLE, so
		// its space stays in the layout.
		if (Tool.isNull(Tool.calculate_OnSale(item.getOriginal_price(),
				item.getPrice()))) {
			on_sale.setVisibility(View.INVISIBLE);
		} else {
			Tool.setShowOrUnShow(
					on_sale,
					"",
					Tool.calculate_OnSale(item.getOriginal_price(),
							item.getPrice()) + activity.getString(R.string.zhe));
		}

		ImageView img_logo = (ImageView) view.findViewById(R.id.img_logo);
		// Shows the placeholder while the bitmap for this position has not been loaded yet.
		if (vecBitmap == null || position >= vecBitmap.size()
				|| vecBitmap.get(position) == null) {
			img_logo.setImageResource(R.drawable.pic_wait1);
		} else {
			img_logo.setImageBitmap(vecBitmap.get(position));
		}

		// onItemClick reads the item from this tag.
		view.setTag(item);
		return view;
	}

	/**
	 * 普通商品图
	 * 
	 * @param item
	 * @param position
	 * @return
	 */
	private View product_common(MultipleItem item, int position) {
		View view = activity.getLayoutInflater().inflate(
				R.layout.body_listitem_product_common, null);

		TextView name = (TextView) view.findViewById(R.id.text_view_name);
		Tool.setShowOrUnShow(name, "", item.getName());

		TextView content = (TextView) view.findViewById(R.id.text_view_content);
		Tool.setShowOrUnShow(content, "", item.getContent());

		TextView price = (TextView) view.findViewById(R.id.price);
		Tool.setShowOrUnShow(price, activity.getString(R.string.shit),
				item.getPrice());

		ImageView img_logo = (ImageView) view.findViewById(R.id.img_logo);
		if (vecBitmap == null || position >= vecBitmap.size()
				|| vecBitmap.get(position) == null) {
			img_logo.setImageResource(R.drawable.pic_wait1);
		} else {
			img_logo.setImageBitmap(vecBitmap.get(position));
		}

		view.setTag(item);
		return view;
	}

	/**
	 * The views and data go first; then objLock is cleared and the loader is released.
	 */
	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(listView);
		headParentView = null;
		file = null;
		if (vecBitmap != null) {
			for (int i = 0; i < vecBitmap.size(); i++) {
				if (vecBitmap != null && vecBitmap.get(i) != null) {
					vecBitmap.get(i).recycle();
				}
			}
			vecBitmap.clear();
		}
		vecBitmap = null;
		pageFlag = null;
		pid = null;
		styleId = null;

		listView = null;
		if (listAdapter != null) {
			if (listAdapter.vec != null) {
				listAdapter.vec.clear();
				listAdapter.vec = null;
				listAdapter.notifyDataSetChanged();
			}
		}
		listAdapter = null;
		// Once objLock is null, later handleMultipleList calls start no loader thread and download
		// callbacks skip notify, so a loader waiting on it is woken here.
		Object lock = objLock;
		if (lock != null) {
			synchronized (lock) {
				objLock = null;
				lock.notifyAll();
			}
		}
		// The task that is running may finish, but no further loader tasks are accepted.
		loader.shutdown();
	}

	@Override
	public void show() {
		// Only the first show creates the cache directory, list and adapter; later calls re-add
		// the same list.
		if (listView == null) {
			if (file == null) {
				file = new FileManager(".BizTwitter_package280" + File.separator
						+ dirName);
				file.createDir(".BizTwitter_package280" + File.separator + dirName);
			}
			listView = (ListView) activity.getLayoutInflater().inflate(
					R.layout.body_listview, null);
			listAdapter = new ListAdapter();
			listView.setAdapter(listAdapter);
			listView.setOnItemClickListener(this);
			listView.setOnScrollListener(this);
		}

		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(listView);
	}

	@Override
	public void DownImageBackInterface(int id, Bitmap bitmap, String stype,
			String picPath) {

		// A resized 80x60 copy is saved under the cache name of picPath, so later loads hit the
		// isFileExist branch. A failed download adds null to keep the count.
		if (stype.equals(ListIcon) && file != null) {
			if (listAdapter != null) {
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
		}
		// Wakes the loader thread after the bitmap is added, even for a failed download, so the
		// next image can be fetched.
		if (objLock != null) {
			synchronized (objLock) {
				objLock.notify();
			}
		}
	}

	@Override
	public void NetResultInterface(NetTask netTask) {
		// A null result or an ErrorCode is not handed on; the flag reset below still runs.
		Object obj = netTask.getResult();
		if (obj != null) {
			if (!(obj instanceof ErrorCode)) {
				if (!isLoadNext) {
					handle((BaseEntity) obj);
					isLoadNext = true;
				} else {
					if (page_other != null) {
						page_other.setBaseEntity((BaseEntity) obj);
					}
				}
			}
		}
		// A failed next-page request clears the flag so the same page can be requested again.
		if (!isLoadNext) {
			// Runs only when the next-page request failed. For example, pagNum 3 goes back to 2,
			// so the next scroll asks for page 3 again.
			pagNum--;
			isLoadNext = true;
		}
		MyProgressDialog.closeProgressDialog();
	}

	/**
	 * 自定义到adpter
	 * 
	 * 
	 */
	private class ListAdapter extends BaseAdapter {
		/**
		 * Holds the items of every page in order; backMethod clears it and sets it to null.
		 */
		private Vector<MultipleItem> vec = new Vector<MultipleItem>();

		public void addMultipleList(MultipleList list) {
			for (int i = 0; i < list.getMultipleItem().size(); i++) {
				vec.add(list.getMultipleItem().get(i));
			}
		}

		@Override
		public int getCount() {
			return vec == null ? 0 : vec.size();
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
			// Items with an empty product type, or a type other than "2" or "3", use the common
			// layout.
			MultipleItem item = vec.get(position);

			return Tool.isNull(item.getProduct_type()) ? product_common(item,
					position) : (item.getProduct_type().equals("2") || item
					.getProduct_type().equals("3")) ? seckill_special(item,
					position) : product_common(item, position);

		}
	}

	@Override
	public View getView() {
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MultipleItem item = (MultipleItem) view.getTag();
		createOtherPage(item.getItem_style_id(), item.getId(), item.getName());
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Marks the end as reached when the last row is visible, e.g. first 10 + visible 5 ==
		// total 15.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			isRefreshFoot = true;
		} else {
			isRefreshFoot = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A next page is sent only when scrolling stops at the end, a styleId is known, pageFlag
		// says another page exists, and no request is pending.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isRefreshFoot
				&& !Tool.isNull(styleId) && Tool.isExistNextPage(pageFlag)
				&& isLoadNext) {
			pagNum++;
			MyProgressDialog p = MyProgressDialog.showProgressDialog(activity, R.string.loading);
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, pid, styleId, activity,
					"" + pagNum, p);
			// Blocks further requests until NetResultInterface answers.
			isLoadNext = false;
		}
	}
}
