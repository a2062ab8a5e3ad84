/*
 * Shows a search result list, loads one icon per item in the background and fetches further pages
 * when scrolling stops at the bottom. A row click opens a detail page. Each SearchResultList
 * passed to handle reaches handleSearchResultList. That method appends the items to the adapter
 * and starts a loader thread, which reads cached icons from the FileManager or requests a
 * download. It then waits on objLock until DownImageBackInterface adds the bitmap and notifies.
 * Rows read their icon from vecBitmap by list position. NetResultInterface gets both next-page and
 * detail-page replies and tells them apart by isLoadNext; show must run before items can appear.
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
import com.torbenix.parser.search.SearchResultItem;
import com.torbenix.parser.search.SearchResultList;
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
 * <p>
 * Description:搜索结果列表.<br />
 * </p>
 *
 */
public class Body_ListView_SearchResult extends AbsBodyView implements DownLoadImageBackInterface, NetResultInterface,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener
{
	/**
	 * Type tag sent with each icon download request; DownImageBackInterface only stores bitmaps
	 * whose callback carries this tag.
	 */
	private final String ListIcon = "ListIcon";// 列表图片标识
	private View view = null;// 界面
	/**
	 * Subfolder name appended to the cache directory path built in show.
	 */
	private String dirName = "55"; // 图片文件夹
	private FileManager file = null;
	private Vector<Bitmap> vecBitmap = null;
	private AbsPage page_other = null;
	private TextView searchCount = null;
	private ListView listView = null;
	private ListAdapter listAdapter = null;
	/**
	 * Monitor shared by the loader thread, which waits on it after each download request, and the
	 * download callback, which notifies it. Set to null by backMethod, which makes both sides skip
	 * their work.
	 */
	private Object objLock = new Object(); // 锁定下载图片
	/**
	 * Each new loader thread joins this one first, so icon loads for successive pages run one
	 * after another and vecBitmap grows in page order.
	 */
	private Thread iconThread = null; // previous icon loading thread
	/**
	 * True while no next-page request is pending. It is also the switch NetResultInterface uses to
	 * decide whether a reply is a next page (false) or a detail page (true).
	 */
	private boolean isLoadNext = true;
	/**
	 * Set by onScroll when the last row is visible, read by onScrollStateChanged.
	 */
	private boolean isRefreshFoot;
	/**
	 * Paging values from the latest list, used to request the next page.
	 */
	private String pageFlag = null;
	private String pid = null;
	private String styleId = null;
	/**
	 * Page number of the latest request; starts at 1, so the first scroll-triggered request asks
	 * for page 2.
	 */
	private int pagNum = 1;

	/**
	 * 处理返回列表、图片三级页面
	 *
	 * @param list
	 */
	private void handleSearchResultList(final SearchResultList list)
	{
		// The label uses the size of the list just received, joined between the two string
		// resources.
		if (searchCount != null)
			searchCount.setText(activity.getString(R.string.total) + list.getSearchResultItem().size() + activity.getString(R.string.tiao));
		if (vecBitmap == null)
			vecBitmap = new Vector<Bitmap>();
		// objLock is null only after backMethod, so a list arriving after destruction starts no
		// loader thread.
		if (objLock != null)
		{
			// Captured before the new thread is started, so the new thread joins the loader that
			// was current at this moment.
			final Thread prevThread = iconThread;
			Thread t = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					if (prevThread != null)
					{
						try
						{
							prevThread.join();
						} catch (InterruptedException e)
						{
							// If interrupted while joining, this thread gives up without loading
							// any icons.
							return;
						}
					}
					// Items without an image URL add nothing to vecBitmap.
					for (int i = 0; list != null && i < list.getSearchResultItem().size(); i++)
					{
						String url = list.getSearchResultItem().get(i).getImg();
						if (!Tool.isNull(url))
						{
							// file and objLock are read once per item; the loop stops if this
							// view was destroyed.
							FileManager fm = file;
							Object lock = objLock;
							if (fm == null || lock == null)
								return;
							String fileName = fm.getFileName(url);
							synchronized (lock)
							{
								try
								{
									// A cached file is decoded straight into vecBitmap. Otherwise
									// a download is requested with the item index as id, and the
									// thread waits until the callback has appended the bitmap.
									// This keeps one download in flight at a time and appends
									// bitmaps in item order.
									if (fm.isFileExist(fileName))
										vecBitmap.add(fm.loadFile(fileName, false));
									else
									{
										SendXml.sendDownLoadImg(ListIcon, url, Body_ListView_SearchResult.this, activity, i);
										// wait releases the lock, so the callback can enter its
										// synchronized block to notify. Any exception here is
										// swallowed and the loop moves to the next item.
										lock.wait();
									}
								} catch (Exception e)
								{
								}
							}
						}
					}
					// This runs on the loader thread, so the adapter refresh is posted to the list
					// view's thread. A null listView means backMethod already ran.
					final ListView lv = listView;
					if (lv == null)
						return;
					lv.post(new Runnable()
					{
						@Override
						public void run()
						{
							if (listAdapter != null)
								listAdapter.notifyDataSetChanged();
						}
					});
				}
			});
			t.start();
			iconThread = t;
		}
		// Items are shown at once with placeholder icons; the refresh posted by the loader thread
		// swaps in the loaded bitmaps.
		if (listAdapter != null)
		{
			listAdapter.addSearchResultList(list);
			listAdapter.notifyDataSetChanged();
		}
		// Stored for onScrollStateChanged, which needs pid and styleId to request the next page
		// and pageFlag to know whether one exists.
		pageFlag = list.getPage_flag();
		pid = list.getPid();
		styleId = list.getStyleId();
	}

	/**
	 * 处理基本实体类
	 *
	 * @param baseEntity
	 */
	@Override
	public void handle(BaseEntity baseEntity)
	{
		// Entities of any other type are ignored.
		if (baseEntity != null && baseEntity instanceof SearchResultList)
		{
			SearchResultList list = (SearchResultList) baseEntity;
			handleSearchResultList(list);
		}
	}

	/**
	 * 秒杀、特价商品
	 *
	 * @param item
	 * @param i
	 * @return
	 */
	private View seckill_special(SearchResultItem item, int i)
	{
		// A new row is inflated on every call; convertView is not reused.
		View view = activity.getLayoutInflater().inflate(R.layout.body_listitem_seckill_special, null);
		TextView name = (TextView) view.findViewById(R.id.text_view_name);
		Tool.setShowOrUnShow(name, "", item.getName());

		TextView content = (TextView) view.findViewById(R.id.text_view_content);
		Tool.setShowOrUnShow(content, "", item.getContent());

		TextView now_price = (TextView) view.findViewById(R.id.now_price);
		Tool.setShowOrUnShow(now_price, activity.getString(R.string.now_price) + activity.getString(R.string.shit), item.getPrice());

		TextView original_price = (TextView) view.findViewById(R.id.original_price);
		Tool.setShowOrUnShow(original_price, activity.getString(R.string.original_price) + activity.getString(R.string.shit),
				item.getOriginal_price());

		TextView time = (TextView) view.findViewById(R.id.text_view_time);
		// Type "2" shows the end time; any other type reaching here (getView sends "3") shows the
		// start time.
		if (item.getProduct_type().equals("2")) // 秒杀
		{
			Tool.setShowOrUnShow(time, activity.getString(R.string.end_time), item.getEnd_time());
		} else
		// 特价
		{
			Tool.setShowOrUnShow(time, activity.getString(R.string.start_time), item.getStart_time());
		}
		TextView state = (TextView) view.findViewById(R.id.text_view_state);
		Tool.setShowOrUnShow(state, "", item.getStatus_descr());

		TextView on_sale = (TextView) view.findViewById(R.id.text_view_onSale);
		// The discount text comes from original and current price. When Tool.calculate_OnSale
		// gives an empty result, the label is made INVISIBLE, so it keeps its space in the layout.
		if (Tool.isNull(Tool.calculate_OnSale(item.getOriginal_price(), item.getPrice())))
		{
			on_sale.setVisibility(View.INVISIBLE);
		} else
		{
			Tool.setShowOrUnShow(on_sale, "", Tool.calculate_OnSale(item.getOriginal_price(), item.getPrice())
					+ activity.getString(R.string.zhe));
		}
		ImageView img_logo = (ImageView) view.findViewById(R.id.img_logo);
		// Falls back to the placeholder while the icon for this position is not loaded yet. For
		// example, position 3 with only two bitmaps in vecBitmap shows pic_wait1.
		if (vecBitmap == null || i >= vecBitmap.size() || vecBitmap.get(i) == null)
			img_logo.setImageResource(R.drawable.pic_wait1);
		else
			img_logo.setImageBitmap(vecBitmap.get(i));
		// The item is stored as the tag because onItemClick reads it from there; getItem always
		// returns null.
		view.setTag(item);
		return view;
	}

	/**
	 * 普通商品
	 *
	 * @param item
	 * @param i
	 * @return
	 */
	private View product_common(SearchResultItem item, int i)
	{
		View view = activity.getLayoutInflater().inflate(R.layout.body_listitem_product_common, null);
		TextView name = (TextView) view.findViewById(R.id.text_view_name);
		Tool.setShowOrUnShow(name, "", item.getName());

		TextView content = (TextView) view.findViewById(R.id.text_view_content);
		Tool.setShowOrUnShow(content, "", item.getContent());

		TextView price = (TextView) view.findViewById(R.id.price);
		Tool.setShowOrUnShow(price, activity.getString(R.string.shit), item.getPrice());

		ImageView img_logo = (ImageView) view.findViewById(R.id.img_logo);
		if (vecBitmap == null || i >= vecBitmap.size() || vecBitmap.get(i) == null)
			img_logo.setImageResource(R.drawable.pic_wait1);
		else
			img_logo.setImageBitmap(vecBitmap.get(i));
		view.setTag(item);
		return view;
	}

	/**
	 * Holds every item received across all pages, in arrival order; positions in this vector are
	 * also the indexes used into vecBitmap.
	 */
	private class ListAdapter extends BaseAdapter
	{

		private Vector<SearchResultItem> vec = new Vector<SearchResultItem>();

		public void addSearchResultList(SearchResultList list)
		{
			for (int i = 0; i < list.getSearchResultItem().size(); i++)
			{
				vec.add(list.getSearchResultItem().get(i));
			}
		}

		@Override
		public int getCount()
		{
			return vec.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			SearchResultItem item = vec.get(position);
			// A missing type or any type other than "2" or "3" gets the plain product row.
			if (Tool.isNull(item.getProduct_type())) // 默认为普通商品
			{
				return product_common(item, position);
			} else
			{
				if (item.getProduct_type().equals("2") || item.getProduct_type().equals("3"))
				{ // 秒杀、特价商品
					return seckill_special(item, position);
				} else // 普通商品
				{
					return product_common(item, position);
				}
			}
		}

	}

	/**
	 * 销毁
	 */
	@Override
	public void backMethod()
	{
		((RelativeLayout) bodyParentView).removeView(view);
		// Detaches the view and drops references so the loader thread and callbacks find nulls and
		// stop touching the list.
		view = null;
		file = null;
		searchCount = null;
		page_other = null;
		if (vecBitmap != null)
		{
			// Each non-null bitmap is recycled before the vector is dropped; null entries come
			// from failed downloads.
			for (int i = 0; i < vecBitmap.size(); i++)
			{
				if (vecBitmap.get(i) != null)
					vecBitmap.get(i).recycle();
			}
			vecBitmap.clear();
		}
		vecBitmap = null;
		page_other = null;
		listView = null;
		if (listAdapter != null && listAdapter.vec != null)
			listAdapter.vec.clear();
		listAdapter = null;
		pageFlag = null;
		pid = null;
		styleId = null;
		// Clearing the lock makes the loader thread return at its next item and stops the download
		// callback from notifying.
		objLock = null;
	}

	/**
	 * 显示界面
	 */
	@Override
	public void show()
	{
		// The layout, adapter and FileManager are created only on the first call; later calls
		// re-attach the same view and keep the loaded items.
		if (view == null)
		{
			if (file == null)
			{
				// The cache folder path is a fixed directory name plus dirName; createDir is
				// called once, when the FileManager is first created.
				file = new FileManager(".BizTwitter_package280" + File.separator + dirName);
				file.createDir(".BizTwitter_package280" + File.separator + dirName);
			}
			view = activity.getLayoutInflater().inflate(R.layout.body_listview_search_result, null);
			searchCount = (TextView) view.findViewById(R.id.searchCount);
			listView = (ListView) view.findViewById(R.id.list_view);
			listAdapter = new ListAdapter();
			listView.setAdapter(listAdapter);
			listView.setOnItemClickListener(this);
			listView.setOnScrollListener(this);
		}
		// Runs on every show: the tag group is made visible and the base class's removeAllView_Map
		// is called before this view is added.
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(view);
	}

	/**
	 * 没有其他页面时
	 *
	 * @param title
	 */
	private void noOtherPageStyle(String title)
	{
		// Replaces the head area with a plain text header showing the title.
		super.removeAllView_Map();
		View view = activity.getLayoutInflater().inflate(R.layout.head_text, null);
		((TextView) view.findViewById(R.id.textview)).setText(title);
		((RelativeLayout) headParentView).removeAllViews();
		((RelativeLayout) headParentView).addView(view);
	}

	/**
	 * 切换到点击后要跳转的页面
	 *
	 * @param style_id
	 * @param id
	 * @param title
	 */
	private void createOtherPage(String style_id, String id, String title)
	{
		// A solid style is created from the style id alone; other styles get a Head_Text header
		// carrying the title.
		if (Factory_Page.isSolid(style_id))
		{
			page_other = Factory_Page.createPage_Solid(style_id);
		} else
		{
			AbsHeadView headView = new Head_Text(title);
			page_other = Factory_Page.createPage_UnSolid(headView, style_id);
		}
		if (page_other != null && page_other.getAbsBodyView() != null)
		{
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();
			// The detail content is requested with an empty page argument. The reply reaches
			// NetResultInterface with isLoadNext true and is therefore passed to page_other.
			MyProgressDialog p = MyProgressDialog.showProgressDialog(activity, R.string.loading);
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, id, style_id, activity, "", p);
		} else
		{
			// When no page or body view exists for the style, only a text header is shown,
			// together with the unknown-style dialog.
			this.noOtherPageStyle(title);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		// 建立Page关联
		tagGroup.addPage(page_other);
	}

	/**
	 * 获取图片的回调
	 */
	@Override
	public void DownImageBackInterface(int id, Bitmap bitmap, String stype, String picPath)
	{
		// Callbacks with other type tags skip storing but still notify below.
		if (stype.equals(ListIcon))
		{
			if (file != null && listAdapter != null)
			{
				Bitmap b = null;
				if (bitmap != null)
				{
					// The bitmap is passed to Tool.ResizeImage with 80 and 60. The result is saved
					// under the file name derived from picPath, so the next list loads it from the
					// cache instead of downloading.
					b = Tool.ResizeImage(bitmap, 80, 60);
					// 保存图片
					file.SaveFile(file.getFileName(picPath), b);
				}
				// A null result is also appended, which keeps vecBitmap's count in step with the
				// downloads made.
				if (vecBitmap != null)
					vecBitmap.add(b);
				// 更新图片界面
				listAdapter.notifyDataSetChanged();
			}
		}
		// Notify comes last, for every callback type, after the bitmap is added, so the waiting
		// load thread resumes in item order even when the image is null or this view is destroyed.
		if (objLock != null)
		{
			synchronized (objLock)
			{
				objLock.notify();
			}
		}
	}

	/**
	 * 发送xml回调
	 */
	@Override
	public void NetResultInterface(NetTask netTask)
	{
		Object obj = netTask.getResult();
		if (obj != null && !(obj instanceof ErrorCode))
		{
			// isLoadNext is false only between a scroll-triggered request and its reply.
			if (!isLoadNext) // 下一页
			{
				this.handle((BaseEntity) obj);
				isLoadNext = true;
			} else
			// 跳转页面
			{
				if (page_other != null)
					page_other.setBaseEntity((BaseEntity) obj);
			}
		} else if (!isLoadNext)
		{
			// A failed next-page request rolls pagNum back so the same page is asked for again.
			// For example, a failure on page 3 leaves pagNum at 2, and the next scroll to the
			// bottom requests 3 again.
			pagNum--;
			isLoadNext = true;
		}
		// Closed for every reply, successful or not, matching the dialog opened before each
		// request.
		MyProgressDialog.closeProgressDialog();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The row's tag holds its item, set when seckill_special or product_common built the row.
		SearchResultItem item = (SearchResultItem) view.getTag();
		this.createOtherPage(item.getItem_style_id(), item.getId(), item.getName());
	}

	/**
	 * 监听滑动
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// True when the last row is on screen. For example, first 10 + visible 5 == total 15 gives
		// true.
		if (firstVisibleItem + visibleItemCount == totalItemCount)
		{
			isRefreshFoot = true;
		} else
		{
			isRefreshFoot = false;
		}
	}

	/**
	 * 监听滑动状态
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// A next page is requested only after scrolling stops with the last row visible, a next
		// page is flagged, no load is pending and a style id is known.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isRefreshFoot && Tool.isExistNextPage(pageFlag) && isLoadNext && !Tool.isNull(styleId))
		{
			pagNum++;
			MyProgressDialog p = MyProgressDialog.showProgressDialog(activity, R.string.loading);
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, pid, styleId, activity, pagNum + "", p);
			// Blocks further next-page requests until NetResultInterface handles the reply.
			isLoadNext = false;
		}
	}

	/**
	 * Null before the first show and after backMethod.
	 */
	@Override
	public View getView()
	{
		return view;
	}
}
