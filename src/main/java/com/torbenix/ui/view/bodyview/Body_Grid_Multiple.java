/*
 * Shows a paged grid of products, each with name, price, original price, discount and a cover
 * image, and opens a detail page when a cell is tapped. Each received list is appended to the
 * adapter. A background loader then fills vecBitmap in item order, either from cached files or by
 * requesting a download and waiting on objLock until DownImageBackInterface appends the bitmap and
 * notifies. Scrolling to the last row requests the next page and clears isLoadNext, and
 * NetResultInterface uses that flag to decide where a reply goes. backMethod detaches the view,
 * recycles the bitmaps and releases a waiting loader.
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
import com.torbenix.parser.style_parser_1_1.gridtext2.GridText2Item;
import com.torbenix.parser.style_parser_1_1.gridtext2.GridText2List;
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
 * 多个类型封面
 */
public class Body_Grid_Multiple extends AbsBodyView implements DownLoadImageBackInterface,
		AdapterView.OnItemClickListener, NetResultInterface, AbsListView.OnScrollListener {

	private GridView grid = null;
	private GridAdapter gridAdapter = null;
	private String dirName = "2015";
	private final String GridIcon = "GridIcon";
	private FileManager file = null;
	private AbsPage page_other = null;
	/**
	 * Cover bitmaps indexed like adapter positions. An entry is null when its item has no URL or a
	 * download produced nothing.
	 */
	private Vector<Bitmap> vecBitmap = null;
	/**
	 * Monitor the loader waits on during a download. backMethod sets it to null, which also ends
	 * the loader loop.
	 */
	private Object objLock = new Object();
	/**
	 * The most recently started loader. The next loader joins it first, so bitmaps for a later
	 * page are appended only after those of the earlier page.
	 */
	private Thread loaderThread = null;
	private boolean isRefreshFoot;
	/**
	 * False while a next-page request is outstanding. This blocks further page requests and makes
	 * NetResultInterface append the reply instead of handing it to page_other.
	 */
	private boolean isLoadNext = true;

	private String pageFlag = null;
	private String pid = null;
	private String styleId = null;
	/**
	 * Incremented just before a next-page request, so the first one asks for page 2. It is
	 * decremented again if that reply is missing or an ErrorCode.
	 */
	private int pagNum = 1;// 下一页的ID

	private class GridAdapter extends BaseAdapter {

		private Vector<GridText2Item> vec = new Vector<GridText2Item>();

		public void addGridText2List(GridText2List list) {
			for (int i = 0; i < list.getGridText2Item().size(); i++) {
				vec.add(list.getGridText2Item().get(i));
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
				convertView = activity.getLayoutInflater().inflate(R.layout.body_grid_item_text2, null);
			}
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView originalPrice = (TextView) convertView.findViewById(R.id.originalPrice);
			// 商品类型为1时不显示原价信息
			if (vec.get(position).getProduct_type().equals("1")) {
				originalPrice.setVisibility(View.INVISIBLE);
			} else {
				originalPrice.setVisibility(View.VISIBLE);
			}
			TextView price = (TextView) convertView.findViewById(R.id.price);
			ImageView img = (ImageView) convertView.findViewById(R.id.img);

			name.setText(vec.get(position).getName());
			String originalPriceStr = vec.get(position).getOriginalPrice();
			originalPrice.setText(activity.getString(R.string.original_price)
					+ activity.getString(R.string.shit) + originalPriceStr);
			String priceStr = vec.get(position).getPrice();
			price.setText(activity.getString(R.string.shit) + priceStr);
			// The loader can lag behind the items, so a position with no bitmap yet shows the
			// pic_wait2 placeholder.
			if (vecBitmap != null && position < vecBitmap.size() && vecBitmap.get(position) != null) {
				img.setImageBitmap(vecBitmap.get(position));
			} else {
				img.setImageResource(R.drawable.pic_wait2);
			}

			// 折扣信息显示
			TextView onSale = (TextView) convertView.findViewById(R.id.text_view_onSale);
			if (vec.get(position).getProduct_type().equals("1")) {
				onSale.setVisibility(View.INVISIBLE);
			} else {
				onSale.setVisibility(View.VISIBLE);
			}
			// The discount is computed from the original and current price strings and is set even
			// when the label is hidden for product type "1".
			onSale.setText(Tool.calculate_OnSale(originalPriceStr, priceStr)
					+ activity.getString(R.string.zhe));
			return convertView;
		}
	}

	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(grid);
		headParentView = null;
		grid = null;
		if(gridAdapter!=null){
			gridAdapter.vec.clear();
			gridAdapter.notifyDataSetChanged();
		}
		gridAdapter = null;
		file = null;
		page_other = null;
		
		if(vecBitmap!=null){
			for (int i = 0; i < vecBitmap.size(); i++) {
				if(vecBitmap.get(i)!=null){
					vecBitmap.get(i).recycle();
				}
			}
			vecBitmap.clear();
		}
		vecBitmap = null;
		if (objLock != null) {
			// The field is nulled inside the lock's own monitor before notifyAll. A loader woken
			// from wait then sees objLock as null in its loop condition and stops.
			Object lock = objLock;
			synchronized (lock) {
				objLock = null;
				lock.notifyAll();
			}
		}
		pageFlag = null;
		pid = null;
		styleId = null;
}

	@Override
	public void handle(BaseEntity baseEntity) {
		// Any other entity, including null, gets the unknown-style dialog.
		if (baseEntity != null && baseEntity instanceof GridText2List) {
			handleGridText2List(baseEntity);
		} else {
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
	}

	/**
	 * Appends a page of items and starts a loader for its images; an empty list shows the
	 * unknown-style dialog instead. The paging keys are copied from the list in both cases, so the
	 * next-page check always uses the latest reply.
	 */
	private void handleGridText2List(BaseEntity baseEntity) {
		final GridText2List list = (GridText2List) baseEntity;
		if (!list.getGridText2Item().isEmpty()) {
			if (gridAdapter == null) {
				gridAdapter = new GridAdapter();
			}
			if (gridAdapter != null) {
				gridAdapter.addGridText2List(list);
			}
			if (grid != null) {
				grid.setAdapter(gridAdapter);
			}
			if (gridAdapter != null) {
				gridAdapter.notifyDataSetChanged();
			}

			if (file == null) {
				file = new FileManager(".BizTwitter_package280" + File.separator + dirName);
				file.createDir(".BizTwitter_package280" + File.separator + dirName);
			}
			if (vecBitmap == null) {
				vecBitmap = new Vector<Bitmap>();
			}
			if (objLock != null) {
				// Copies taken for the thread, although the cache check and wait below read the
				// fields again.
				final Object lock = objLock;
				final FileManager f = file;
				final Vector<Bitmap> bitmaps = vecBitmap;
				final GridView g = grid;
				final Thread prev = loaderThread;
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						// Waiting for the previous loader keeps vecBitmap in adapter order. An
						// interrupt abandons this page's images.
						if (prev != null) {
							try {
								prev.join();
							} catch (InterruptedException e) {
								return;
							}
						}
						// Items without an image URL add a null entry to vecBitmap, so later bitmaps
						// keep their grid positions.
						for (int i = 0; list != null && objLock != null && i < list.getGridText2Item().size(); i++) {
							String url = list.getGridText2Item().get(i).getImg();
							if (!Tool.isNull(url)) {
								String fileName = f.getFileName(url);

								// When the download callback runs on another thread, it cannot
								// take this monitor to notify until wait has released it, so the
								// wake-up is not lost.
								synchronized (lock) {
									try {
										if (file != null && file.isFileExist(fileName)) {
											vecBitmap.add(file.loadFile(fileName, false));
										} else {
											SendXml.sendDownLoadImg(GridIcon, url, Body_Grid_Multiple.this,
													activity, i);
											objLock.wait();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} else {
								bitmaps.add(null);
							}
						}
						// The adapter refresh is posted to the UI thread once all items are done.
						if (g != null) {
							g.post(new Runnable() {

								@Override
								public void run() {
									if (gridAdapter != null) {
										gridAdapter.notifyDataSetChanged();
									}
								}
							});
						}
					}
				});
				loaderThread = t;
				t.start();
			}
		} else {
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		pageFlag = list.getPageFlag();
		pid = list.getPid();
		styleId = list.getStyleId();
	}

	@Override
	public void show() {
		if (grid == null) {
			grid = (GridView) activity.getLayoutInflater().inflate(R.layout.body_grid, null);
			grid.setOnItemClickListener(this);
			grid.setOnScrollListener(this);
		}
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(grid);
	}

	/**
	 * A GridIcon result is scaled to 130 by 130 pixels, cached under the name derived from
	 * picPath, and appended to vecBitmap; a missing download is appended as null.
	 */
	@Override
	public void DownImageBackInterface(int id, Bitmap bitmap, String stype, String picPath) {
		// Notifies after the bitmap is added, so the loader thread moves on even when this
		// callback is for another type or the bitmap is null.
		if (stype.equals(GridIcon) && file != null && gridAdapter != null) {
			Bitmap b = null;
			if (bitmap != null) {
				b = Tool.ResizeImage(bitmap, 130, 130);
				file.SaveFile(file.getFileName(picPath), b);
			}
			vecBitmap.add(b);
			gridAdapter.notifyDataSetChanged();
		}
		if (objLock != null) {
			synchronized (objLock) {
				objLock.notify();
			}
		}
	}

	private void noOtherPageStyle(String title) {
		super.removeAllView_Map();
		View view = activity.getLayoutInflater().inflate(R.layout.head_text, null);
		((TextView) view.findViewById(R.id.textview)).setText(title);

		((RelativeLayout) headParentView).removeAllViews();
		((RelativeLayout) headParentView).addView(view);
	}

	/**
	 * Solid styles come straight from Factory_Page; other styles get a Head_Text header showing
	 * the item name. The page's content is requested with an empty page number, and because
	 * isLoadNext is true at that point the reply is forwarded to page_other.
	 */
	private void createOtherPage(String style_id, String id, String title) {
		if (Factory_Page.isSolid(style_id)) {// 实心的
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
			MyProgressDialog p = MyProgressDialog.showProgressDialog(activity, R.string.loading);
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, id, style_id, activity, "", p);
		} else {// 没有此样式
			noOtherPageStyle(title);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		tagGroup.addPage(page_other);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
		GridText2Item item = (GridText2Item) gridAdapter.vec.get(pos);
		createOtherPage(item.getItem_style_id(), item.getId(), item.getName());
	}

	/**
	 * A failed next-page reply rolls pagNum back so the same page is requested again. The progress
	 * dialog is closed on every path.
	 */
	@Override
	public void NetResultInterface(NetTask netTask) {
		
		Object obj = netTask.getResult();
		if (obj != null && !(obj instanceof ErrorCode)) {
			if(!isLoadNext){
				handle((BaseEntity) obj);
				isLoadNext = true;
			}else{
				if (page_other != null) {
					page_other.setBaseEntity((BaseEntity) obj);
				}
			}
		} else if (!isLoadNext) {
			pagNum--;
			isLoadNext = true;
		}
		MyProgressDialog.closeProgressDialog();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: first visible index 8, visible count 4 and total 12 gives 12 == 12, so the last
		// item is on screen. An empty grid also matches, since 0 + 0 == 0.
		if(firstVisibleItem + visibleItemCount == totalItemCount){
			isRefreshFoot = true;
		}else{
			isRefreshFoot = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 获取下一页的方法
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			// A page is requested only when scrolling stopped at the bottom, a style id is known,
			// pageFlag reports another page, and no request is pending.
			if(isRefreshFoot && !Tool.isNull(styleId) && Tool.isExistNextPage(pageFlag) && isLoadNext){//加载下一页
				pagNum++;
				MyProgressDialog p = MyProgressDialog.showProgressDialog(activity, R.string.loading);
				SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, pid, styleId, activity, ""+pagNum, p);
				isLoadNext = false;
			}
		}
	}

	@Override
	public View getView() {
		return grid;
	}

}
