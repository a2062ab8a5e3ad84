/*
 * Shows a paged grid of products with image, name and price, and opens a detail page when a cell
 * is tapped. Each received list starts a loader thread and is then appended to the adapter. The
 * loader fills vecBitmap in item order from cached files or downloads, waiting on objLock until
 * DownImageBackInterface appends the result and notifies. Loaders hold this object's monitor, so a
 * later page's loader starts only after the earlier one ends. isRefreshFoot, isLoadNext and pagNum
 * coordinate next-page requests, and backMethod frees the views, the bitmaps and any waiting
 * loader.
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
import com.torbenix.parser.style_parser_1_1.gridtext1.GridText1Item;
import com.torbenix.parser.style_parser_1_1.gridtext1.GridText1List;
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
 * 带图片、名称和价格的九宫格
 */
public class Body_Grid_Text1 extends AbsBodyView implements AdapterView.OnItemClickListener, DownLoadImageBackInterface,
		NetResultInterface, AbsListView.OnScrollListener {

	private GridView grid = null;
	private GridAdapter gridAdapter = null;
	private String dirName = "2004";
	private final String GridIcon = "GridIcon";
	private FileManager file = null;
	private AbsPage page_other = null;
	/**
	 * Cover bitmaps in adapter order. An item with no URL, or a download that produced nothing,
	 * leaves a null entry that is shown as the placeholder.
	 */
	private Vector<Bitmap> vecBitmap = null;
	private Object objLock = new Object();
	/**
	 * False while a next-page request is pending. This blocks further requests and makes
	 * NetResultInterface append the reply.
	 */
	private boolean isLoadNext = true;
	private boolean isRefreshFoot;

	private String pageFlag = null;
	private String pid = null;
	private String styleId = null;
	/**
	 * Incremented before each next-page request, so the first asks for page 2, and decremented if
	 * the reply fails.
	 */
	private int pagNum = 1;// 下一页的ID

	private class GridAdapter extends BaseAdapter {

		private Vector<GridText1Item> vec = new Vector<GridText1Item>();

		public void addGridText1Item(GridText1List list) {
			for (int i = 0; i < list.getGridText1Item().size(); i++) {
				vec.add(list.getGridText1Item().get(i));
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
				convertView = activity.getLayoutInflater().inflate(R.layout.body_grid_item_text1, null);
			}
			ImageView img = (ImageView) convertView.findViewById(R.id.img);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView price = (TextView) convertView.findViewById(R.id.price);

			name.setText(vec.get(position).getName());
			price.setText(activity.getString(R.string.shit) + vec.get(position).getPrice());
			// Bitmaps may trail the items while downloads run, so positions without one show
			// pic_wait2.
			if (vecBitmap != null && position < vecBitmap.size() && vecBitmap.get(position) != null) {
				img.setImageBitmap(vecBitmap.get(position));
			} else {
				img.setImageResource(R.drawable.pic_wait2);
			}
			return convertView;
		}
	}

	/**
	 * Frees the grid and its resources. file is nulled before notifyAll wakes a blocked loader, so
	 * that loader breaks out at its next item.
	 */
	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(grid);
		headParentView = null;
		grid = null;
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
			synchronized (objLock) {
				objLock.notifyAll();
			}
		}
		objLock = null;
		pageFlag = null;
		pid = null;
		styleId = null;
}

	/**
	 * The adapter is attached to the grid only when it is first created; later pages just append
	 * to it and notify.
	 */
	private void handleGridText1List(GridText1List list) {
		if (!list.getGridText1Item().isEmpty()) {
			if (gridAdapter == null) {
				gridAdapter = new GridAdapter();
				if (grid != null) {
					grid.setAdapter(gridAdapter);
				}
			}

			if (file == null) {
				file = new FileManager(".BizTwitter_package280" + File.separator + dirName);
				file.createDir(".BizTwitter_package280" + File.separator + dirName);
			}
			if (vecBitmap == null) {
				vecBitmap = new Vector<Bitmap>();
			}
			if (objLock != null) {
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						// Items with an empty image URL add a null entry, which keeps later images
						// at their grid positions.
						synchronized (Body_Grid_Text1.this) {
							for (int i = 0; list != null && i < list.getGridText1Item().size(); i++) {
								String url = list.getGridText1Item().get(i).getImg();
								// objLock and file are re-read for every item, so the loop ends
								// once backMethod has nulled either of them.
								Object lock = objLock;
								FileManager fm = file;
								if (lock == null || fm == null) {
									break;
								}
								if (!Tool.isNull(url)) {
									String fileName = fm.getFileName(url);
									synchronized (lock) {
										try {
											// Checked again under the lock, because backMethod may
											// have cleared file while this thread waited for the
											// monitor.
											if (file == null) {
												break;
											}
											if (fm.isFileExist(fileName)) {
												vecBitmap.add(fm.loadFile(fileName, false));
											} else {
												// A download callback on another thread cannot
												// notify until wait releases the lock, so the
												// wake-up is not lost.
												SendXml.sendDownLoadImg(GridIcon, url, Body_Grid_Text1.this, activity, i);
												lock.wait();
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								} else {
									Vector<Bitmap> bitmaps = vecBitmap;
									if (bitmaps != null) {
										bitmaps.add(null);
									}
								}
							}
						}
						// The adapter refresh is posted to the UI thread after every item has been
						// processed.
						GridView g = grid;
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
				t.start();
			}
			if (gridAdapter != null) {
				gridAdapter.addGridText1Item(list);
				gridAdapter.notifyDataSetChanged();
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
		// A null entity shows the unknown-style dialog; a non-null entity of another type is
		// ignored.
		if (baseEntity != null) {
			if (baseEntity instanceof GridText1List) {
				GridText1List list = (GridText1List) baseEntity;
				handleGridText1List(list);
			}
		} else {
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}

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

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
		GridText1Item item = (GridText1Item) gridAdapter.vec.get(pos);
		createOtherPage(item.getItem_style_id(), item.getId(), item.getName());
	}

	private void noOtherPageStyle(String title) {
		super.removeAllView_Map();
		View view = activity.getLayoutInflater().inflate(R.layout.head_text, null);
		((TextView) view.findViewById(R.id.textview)).setText(title);

		((RelativeLayout) headParentView).removeAllViews();
		((RelativeLayout) headParentView).addView(view);
	}

	/**
	 * Solid styles come straight from Factory_Page; others get a Head_Text header with the item
	 * name. The page's data is requested with an empty page number, and since isLoadNext is true
	 * the reply goes to page_other.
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
			MyProgressDialog p = MyProgressDialog.showProgressDialog(activity, R.string.loading);//进度条
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, id, style_id, activity, "", p);
		} else {// 没有此样式
			noOtherPageStyle(title);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		tagGroup.addPage(page_other);

	}

	/**
	 * GridIcon results are scaled to 130 by 130 pixels, cached, and appended as null when nothing
	 * was downloaded. notify runs for every callback, so the loader never stays blocked on an
	 * unrelated result.
	 */
	@Override
	public void DownImageBackInterface(int id, Bitmap bitmap, String stype, String picPath) {
		if (stype.equals(GridIcon) && file != null && gridAdapter != null) {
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
		if (objLock != null) {
			synchronized (objLock) {
				objLock.notify();
			}
		}
	}

	/**
	 * A non-error reply is appended through handle while a page is pending, and otherwise passed
	 * to page_other. A failed page reply rolls pagNum back. The progress dialog always closes.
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
			pagNum--;
			isLoadNext = true;
		}
		MyProgressDialog.closeProgressDialog();

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: first visible index 8, visible count 4 and total 12 gives 12 == 12, so the last
		// row is visible and a page may be loaded once scrolling stops.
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
			// Requires the view to be at the bottom, a known style id, another page reported by
			// pageFlag, and no pending request.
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
