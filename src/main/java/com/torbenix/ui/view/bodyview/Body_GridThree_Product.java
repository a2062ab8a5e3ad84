/*
 * Shows a product grid in the body area and fills it from GridThreeList results passed to handle,
 * appending each page's items to one adapter. Images for a batch load on a background thread one
 * at a time, either from the on-device cache or through a download. Each download blocks the
 * thread on objLock until DownImageBackInterface stores the bitmap and calls notify. Scrolling to
 * the bottom while idle requests the next page. Tapping a cell opens a second-level page.
 * NetResultInterface uses isLoadNext to send each result either to this grid or to that page.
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
import com.torbenix.parser.style_parser_1_1.gridthree_product.GridThreeItem;
import com.torbenix.parser.style_parser_1_1.gridthree_product.GridThreeList;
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

public class Body_GridThree_Product extends AbsBodyView implements
		DownLoadImageBackInterface, AdapterView.OnItemClickListener, NetResultInterface,
		AbsListView.OnScrollListener {

	/**
	 * Inflated lazily in show and removed and set to null in backMethod, so the other methods
	 * check it for null before use.
	 */
	private GridView gridView = null;

	// 在手机SD卡上保存商品图片的目录名
	private String dirName = "2017";

	// 关于BitMap操作的标志
	private final String GridIcon = "GridIcon";

	// 文件操作对象
	private FileManager file = null;

	/**
	 * The second-level page opened by the last tap; NetResultInterface hands it results whenever
	 * no next-page request is pending.
	 */
	private AbsPage page_other = null;

	// 商品图片的集合
	private Vector<Bitmap> vecBitmap = null;

	// 商品网格的适配器
	private GridAdapter gridAdapter = null;

	// 线程的标志
	private Object objLock = new Object();

	// 添加空闲标志，以保证服务器一次一次反馈数据
	// true表示当前空闲，false表示当前忙（忙的时候不能发送数据获取请求）
	private boolean isLoadNext = true;

	// 用于非存在下一页面标志时不再重加载数据
	private String pageFlag = null;

	// 用于非存在下一页面标志时不再重加载数据
	private String pid = null;

	// 用于非存在下一页面标志时不再重加载数据
	private String styleId = null;

	// 分页获取下一页数据需要用到的标志
	private int pagNum = 1;
	/**
	 * Written by onScroll and read by onScrollStateChanged: true only while the last cell of the
	 * grid is visible.
	 */
	private boolean isRefreshFoot;

	/**
	 * Used when no page can be built for a tapped item: releases the current body views and
	 * replaces the head area with a plain text header showing the title.
	 */
	private void noOtherPageStyle(String title) {
		// 释放当前GridView的资源
		super.removeAllView_Map();

		View view = activity.getLayoutInflater().inflate(R.layout.head_text,
				null);
		TextView text = (TextView) view.findViewById(R.id.textview);
		text.setText(title);
		((RelativeLayout) headParentView).removeAllViews();
		((RelativeLayout) headParentView).addView(view);
	}

	// 创建并显示二级页面
	private void createOtherPage(String style_id, String id, String title) {
		// A fixed style is built from its style id alone, while any other style gets a Head_Text
		// header carrying the item's title.
		if (Factory_Page.isSolid(style_id)) {// 处理固定风格
			page_other = Factory_Page.createPage_Solid(style_id);
		} else {// 处理非固定风格
			AbsHeadView headView = new Head_Text(title);
			page_other = Factory_Page.createPage_UnSolid(headView, style_id);
		}

		// A null page and a page without a body view are both treated as an unknown style.
		if (page_other == null || page_other.getAbsBodyView() == null) {
			// 添加文本说明
			noOtherPageStyle(title);
			// 未知风格提示对话框
			CommonDialog.UnknowStyleDialog(activity, tagGroup);

		} else {
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();

			// 会话完成的回调接口(null),域名,处理完成后的回调接口,
			// 网络接口中的参数1的值,网络接口中的参数2的值,软件的上下文对象
			MyProgressDialog p = MyProgressDialog.showProgressDialog(activity,R.string. loading);
			// isLoadNext is true here, so NetResultInterface passes this request's result to
			// page_other rather than to this grid.
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url,
					Body_GridThree_Product.this, id, style_id, activity, "", p);
		}
		// This runs in both branches, so the tag group records page_other whichever way it was
		// built.
		tagGroup.addPage(page_other);
	}

	/**
	 * Items accumulate across pages, and paging state is saved even when the list is empty.
	 */
	private void handleGridThreeList(GridThreeList list) {
		if (!list.getGridThreeItem().isEmpty()) {
			// 下载商品图片
			downImg(list);

			// The adapter lives across pages, so a first page of 9 items followed by a second page
			// of 9 gives a count of 18.
			if (gridAdapter == null) {
				gridAdapter = new GridAdapter();
			}
			if (gridAdapter != null) {
				gridAdapter.addGridThreeItem(list);
			}
			// setAdapter runs only the first time, so later pages are appended to the same grid
			// instead of replacing it.
			if (gridView != null && gridView.getAdapter() != gridAdapter) {
				gridView.setAdapter(gridAdapter);
			}
			if (gridAdapter != null) {
				gridAdapter.notifyDataSetChanged();
			}

			if (gridView != null) {
				gridView.setOnItemClickListener(this);
				// 处理分页的监听
				gridView.setOnScrollListener(this);
			}
		} else {
			// 未知风格提示对话框
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}

		// onScrollStateChanged reads these three values to decide whether another page can be
		// requested.
		pageFlag = list.getPageFlag();
		pid = list.getPid();
		styleId = list.getStyleId();
	}

	/**
	 * Holds every item received so far, in arrival order; position i in vec lines up with slot i
	 * in vecBitmap.
	 */
	private class GridAdapter extends BaseAdapter {
		private Vector<GridThreeItem> vec = new Vector<GridThreeItem>();

		public void addGridThreeItem(GridThreeList list) {
			for (int i = 0; i < list.getGridThreeItem().size(); i++) {
				vec.add(list.getGridThreeItem().get(i));
			}

		}

		@Override
		public int getCount() {

			return vec.size();
		}

		@Override
		public Object getItem(int position) {
			// onItemClick reads vec directly, so neither getItem nor getItemId is relied on.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled cell when the grid supplies one and inflates a new one only
			// otherwise.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.body_gridthree_item_product, null);
			}

			// 商品名称
			TextView name = (TextView) convertView.findViewById(R.id.name);
			// 原价
			TextView originalPrice = (TextView) convertView
					.findViewById(R.id.originalPrice);
			// 商品类型为"1"时不显示原价
			if (vec.get(position).getProduct_type().equals("1")) {
				// INVISIBLE hides the original price but keeps its space, so cells of both product
				// types keep the same layout.
				originalPrice.setVisibility(View.INVISIBLE);
			} else {
				originalPrice.setVisibility(View.VISIBLE);
			}

			// 特价
			TextView price = (TextView) convertView.findViewById(R.id.price);
			// 图片
			ImageView img = (ImageView) convertView.findViewById(R.id.img);

			name.setText(vec.get(position).getName());

			String originalPriceStr = vec.get(position).getOriginalPrice();
			originalPrice.setText(activity.getString(R.string.original_price)
					+ activity.getString(R.string.shit) + originalPriceStr);
			String priceStr = vec.get(position).getPrice();
			price.setText(activity.getString(R.string.shit) + priceStr);

			// The bitmap for a cell may not have arrived yet, so any position beyond the filled
			// slots, or with a null slot, shows the waiting picture.
			if (vecBitmap != null && position < vecBitmap.size()
					&& vecBitmap.get(position) != null) {
				img.setImageBitmap(vecBitmap.get(position));
			} else {// 默认图片
				img.setImageResource(R.drawable.pic_wait2);
			}

			// 打折率
			TextView onSale = (TextView) convertView
					.findViewById(R.id.text_view_onSale);
			// 商品类型为"1"时不显示打折率
			if (vec.get(position).getProduct_type().equals("1")) {
				onSale.setVisibility(View.INVISIBLE);
			} else {
				onSale.setVisibility(View.VISIBLE);
			}

			// The discount text is built from the original and special price strings even when the
			// view is hidden for type "1".
			onSale.setText(Tool
					.calculate_OnSale(originalPriceStr, priceStr)+activity.getString(R.string.zhe));

			return convertView;
		}
	}

	@Override
	public void handle(BaseEntity baseEntity) {
		// A null entity shows the unknown-style dialog, while a non-null entity of any other type
		// is ignored.
		if (baseEntity != null) {
			// 处理GridThreeList类
			if (baseEntity instanceof GridThreeList) {
				handleGridThreeList((GridThreeList) baseEntity);
			}
		} else {
			// 未知风格提示对话框
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
	}

	// 下载商品图片并生成页面
	private void downImg(final GridThreeList list) {
		// The cache directory and file manager are created on the first batch and reused for later
		// pages.
		if (file == null) {
			file = new FileManager(".BizTwitter_package280" + File.separator
					+ dirName);
			file.createDir(".BizTwitter_package280" + File.separator + dirName);
		}
		if (vecBitmap == null) {
			vecBitmap = new Vector<Bitmap>();
		}

		if (objLock != null) {// 保存图片
			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {

					// Every item must add exactly one entry to vecBitmap to keep indexes aligned:
					// null for an empty url, the cached bitmap when the file exists, or the
					// callback's bitmap after a download.
					for (int i = 0; list != null
							&& i < list.getGridThreeItem().size(); i++) {
						String url = list.getGridThreeItem().get(i).getImg();
						Vector<Bitmap> slots = vecBitmap;
						if (Tool.isNull(url) && slots != null) {
							slots.add(null);
						}
						if (!Tool.isNull(url)) {
							FileManager f = file;
							String fileName = f != null ? f.getFileName(url) : null;

							// The download request and the wait share one lock. The callback
							// cannot call notify until wait has released the lock, so the wake-up
							// is not missed.
							synchronized (objLock) {
								Bitmap bitmap_file = null;

								try {
									if (file != null
											&& file.isFileExist(fileName)) {// 文件存在
										bitmap_file = file.loadFile(fileName,
												false);
										vecBitmap.add(bitmap_file);
									}// 文件不存在
									else {
										// 下载图片，等待回调完成后再处理下一张
										SendXml.sendDownLoadImg(GridIcon, url,
												Body_GridThree_Product.this,
												activity, i);

										// Blocks this thread until DownImageBackInterface calls
										// notify, so images arrive strictly in item order.
										objLock.wait();
									}
								} catch (Exception e) {
								}

							}

						}

					}// end for
					// The final refresh is posted to the grid so that notifyDataSetChanged runs on
					// the UI thread.
					if (gridView != null) {
						gridView.post(new Runnable() {

							@Override
							public void run() {

								if (gridAdapter != null) {
									gridAdapter.notifyDataSetChanged();
								}
							}
						});

					}

				}// end run
			});
			t.start();

		}

	}

	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(gridView);
		// Drops the grid, the items, the page and the cache handle, then recycles every non-null
		// bitmap so its memory is freed.
		gridView = null;
		if (gridAdapter != null) {
			gridAdapter.vec.clear();
		}
		gridAdapter = null;
		page_other = null;
		file = null;

		if (vecBitmap != null) {
			for (int i = 0; i < vecBitmap.size(); i++) {
				if (vecBitmap.get(i) != null) {
					vecBitmap.get(i).recycle();
				}
			}
			vecBitmap.clear();
		}
		vecBitmap = null;
	}

	@Override
	public void show() {
		if (gridView == null) {
			gridView = (GridView) activity.getLayoutInflater().inflate(
					R.layout.body_gridthree, null);
		}
		// Releases the previous body views before adding the grid to the body container.
		tagGroup.setVisibility(View.VISIBLE);
		// 释放当前BodyView的资源
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(gridView);
	}

	@Override
	public View getView() {
		return gridView;
	}

	/**
	 * The bitmap is resized to 130×130 and saved under a name derived from picPath. b stays null
	 * when the download failed, and that null is still appended so the slots stay aligned.
	 */
	@Override
	public void DownImageBackInterface(int id, Bitmap bitmap, String stype,
			String picPath) {
		// 处理Icon图标
		if (stype.equals(GridIcon)) {
			if (file != null && gridAdapter != null) {
				Bitmap b = null;
				if (bitmap != null) {
					b = Tool.ResizeImage(bitmap, 130, 130);
					file.SaveFile(file.getFileName(picPath), b);
				}
				if (vecBitmap != null) {
					vecBitmap.add(b);
				}

				gridAdapter.notifyDataSetChanged();

			}

		}
		if (objLock != null) {
			synchronized (objLock) {
				// Wakes the worker thread waiting in downImg. It runs last, after the bitmap is
				// added, so the loop resumes even when the bitmap is null or the adapter is gone.
				objLock.notify();
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Opens the second-level page with the tapped item's style id, id and name.
		String style_id = ((GridThreeItem) gridAdapter.vec.get(position))
				.getItem_style_id();
		// 点击进入二级页面
		createOtherPage(
				style_id,
				((GridThreeItem) gridAdapter.vec.get(position)).getId(),
				((GridThreeItem) gridAdapter.vec.get(position)).getName());

	}

	@Override
	public void NetResultInterface(NetTask netTask) {

		// When isLoadNext is false, a next-page request is pending and the result goes to handle.
		// A failed page rolls pagNum back, so a request for page 3 that fails leaves pagNum at 2
		// and the next scroll asks for page 3 again.
		Object obj = netTask.getResult();

		if (obj != null && !(obj instanceof ErrorCode)) {
			// 当前正在加载下一页数据
			if (!isLoadNext) {
				handle((BaseEntity) obj);
				isLoadNext = true;
			}
			else {// 请求二级页面上的相关数据
				if (page_other != null) {
					page_other.setBaseEntity((BaseEntity) obj);
				}
			}
		} else if (!isLoadNext) {
			pagNum--;
			isLoadNext = true;
		}
		// Closes the progress dialog for every result, whether it succeeded or failed.
		MyProgressDialog.closeProgressDialog();

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With firstVisibleItem 6, visibleItemCount 9 and totalItemCount 15, the sum is 15, so the
		// bottom is reached.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			isRefreshFoot = true;
		}else{
			isRefreshFoot=false;
		}

	}

	/**
	 * Scroll state 0 is the idle state. A page is requested only when scrolling stops at the
	 * bottom, a style id is known and pageFlag says another page exists.
	 */
	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState) {
		// 监听到最后一个
		if (scrollState == 0) {

			// 需要加状态，上一次是否已经获取数据完成。
			if (isRefreshFoot && !Tool.isNull(styleId)
					&& Tool.isExistNextPage(pageFlag)) {

				// Stops a second page request while one is still pending. The flag is set back to
				// true in NetResultInterface, after a result or a failed request.
				if (isLoadNext) {
					// 页数加1
					pagNum++;

					// 会话完成的回调接口(null),域名,处理完成后的回调接口,
					// 网络接口中的参数1的值,网络接口中的参数2的值,软件的上下文对象
					MyProgressDialog p = MyProgressDialog.showProgressDialog(activity,R.string. loading);
					// pagNum is incremented before the call, so after the first page the request
					// asks for page 2.
					SendXml.sendStyleXmlCommand(null, GlobalAttribute.url,
							Body_GridThree_Product.this, pid, styleId, activity,
							pagNum + "",p);

					// 标记为忙，加载完成后恢复空闲标志
					isLoadNext = false;
				}

			}

		}
	}

}
