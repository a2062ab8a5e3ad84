/*
 * Shows grid items in pages of twelve inside a ViewFlipper, three columns per page, with a dot
 * indicator and fling gestures to change page. handle takes a GridList and starts a background
 * thread that takes each item icon from the local cache, or requests a download and waits on
 * objLock until DownImageBackInterface notifies it. It then splits the items into pages and builds
 * one GridView per page. Tapping an item builds another page from the item's style id and requests
 * that page's data, which NetResultInterface later passes to it. show must run before handle
 * because it creates viewPager, pointView and gestureDetector; backMethod detaches the view and
 * recycles the collected bitmaps.
 */
package com.torbenix.ui.view.bodyview;

import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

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
import com.torbenix.ui.view.pointview.PointView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.DownLoadImageBackInterface;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.util.FileManager;

public class Body_GridTwelve extends AbsBodyView implements
	NetResultInterface, DownLoadImageBackInterface {

    private View view = null;

    /**
     * Number of items per page, used both when counting pages and when splitting the items into
     * pages.
     */
    private final int count = 12; // 默认每12个放在一页显示

    /**
     * Subdirectory under the cache folder where the downloaded icons are stored.
     */
    private String dirName = "1011";

    /**
     * Type tag sent with each icon download request; DownImageBackInterface checks it to tell icon
     * results from other results.
     */
    private final String GridIcon = "GridIcon";

    private FileManager file = null;

    private PointView pointView = null;

    private AbsPage page_other = null;

    /**
     * Index of the page the flipper currently shows. Only onFling changes it, and item clicks read
     * it to find the tapped GridView.
     */
    private int pageViewIndex = 0;

    private ViewFlipper viewPager = null;

    private int itemIndex = 0;

    private int arrayIndex = -1;

    private Vector<Bitmap> vecBitmap = null;

    /**
     * Monitor the downloader thread waits on after each download request, and which
     * DownImageBackInterface notifies. Once backMethod sets it to null, downLoadImg starts no
     * thread and callbacks skip the notify.
     */
    private Object objLock = new Object();

    private GestureDetector gestureDetector = null;

    @Override
    public void handle(BaseEntity baseEntity) {
	if (baseEntity != null && baseEntity instanceof GridList)
	    handleGridTwelveList(baseEntity);
    }

    /**
     * Starts the icon thread before building the pages, so pages appear at once with placeholder
     * images and refresh through updateAdapter as icons arrive.
     */
    private void handleGridTwelveList(BaseEntity baseEntity) {
	GridList gridList = (GridList) baseEntity;
	downLoadImg(gridList);
	ArrayList<GridItem>[] arrayList = parserGridItem(gridList);
	for (int i = 0; i < arrayList.length; i++) {
	    viewPager.addView(createGridView(arrayList[i]));
	}
	viewPager.setOnTouchListener(viewPagerTouch);
	pointView.setPointNum(arrayList.length);
	pointView.updatePoint(0);
    }

    /**
     * Creates the FileManager here too in case show has not made one yet.
     */
    private void downLoadImg(final GridList gridList) {
	if (file == null) {
	    file = new FileManager(".BizTwitter_package280" + File.separator
		    + dirName);
	    file.createDir(".BizTwitter_package280" + File.separator + dirName);
	}
	if (vecBitmap == null)
	    vecBitmap = new Vector<Bitmap>();

	if (objLock != null) {
	    final FileManager fileManager = file;
	    final Object lock = objLock;
	    Thread t = new Thread(new Runnable() {
		@Override
		public void run() {
		    for (int i = 0; gridList != null && i < gridList.getGridItem().size(); i++) {
			final String url = gridList.getGridItem().get(i)
				.getImg();
			if (!Tool.isNull(url)) {
			    final String fileName = fileManager.getFileName(url);
			    // The lock is held across each request and its wait, so icons are requested one at
			    // a time. wait releases the lock, which lets the callback enter and notify. The
			    // loop index is passed as the request id.
			    synchronized (lock) {
				try {
				    if (fileManager != null
					    && fileManager.isFileExist(fileName))
					vecBitmap.add(fileManager.loadFile(fileName,
						false));
				    else {
					SendXml.sendDownLoadImg(GridIcon, url,
						Body_GridTwelve.this,
						activity, i);
					lock.wait();
				    }
				} catch (Exception e) {
				    e.printStackTrace();
				}
			    }
			}
		    }
		    // After every item has been loaded from cache or downloaded, every page is refreshed
		    // once more.
		    updateAdapter();
		}
	    });
	    t.start();
	}
    }

    /**
     * Splits the items into consecutive chunks of count. For example, 25 items give pages of 12,
     * 12 and 1 items.
     */
    private ArrayList<GridItem>[] parserGridItem(GridList gridList) {
	int totalCount = gridList.getGridItem().size();
	int pageNum = calculatePageNum(totalCount);
	ArrayList<GridItem>[] arrayList = new ArrayList[pageNum];
	itemIndex = 0;
	arrayIndex = -1;
	for (int j = itemIndex; j < totalCount; j++) {
	    if (j % count == 0) { // 判断是否需要创建新页面
		arrayIndex++;
		arrayList[arrayIndex] = new ArrayList<GridItem>();
	    }
	    // itemIndex and j advance together, so the item at itemIndex is always the one at j. Both
	    // arrayIndex and itemIndex are reset at the start of each call, so every call starts
	    // from zero.
	    arrayList[arrayIndex].add(gridList.getGridItem().get(itemIndex));
	    itemIndex++;
	}
	return arrayList;
    }

    // 计算页数
    private int calculatePageNum(int totalCount) {
	int pageNum = 0;
	for (int i = 0; i < totalCount; i++) {
	    if (i % count == 0) { // 判断是否需要创建新页面
		pageNum++;
	    }
	}
	return pageNum;
    }

    @Override
    public void backMethod() {
	((RelativeLayout) bodyParentView).removeView(view);
	view = null;
	file = null;
	pointView = null;
	gestureDetector = null;
	objLock = null;
	if (vecBitmap != null) {
	    for (int i = 0; i < vecBitmap.size(); i++) {
		if (vecBitmap.get(i) != null)
		    vecBitmap.get(i).recycle();
	    }
	    vecBitmap.clear();
	}
	vecBitmap = null;
	if (viewPager != null)
	    viewPager.removeAllViews();
	viewPager = null;
    }

    /**
     * Used when no page can be built for a style: clears the body and replaces the header with a
     * plain text header showing the title.
     */
    private void noOtherPageStyle(String title) {

	super.removeAllView_Map();

	View view = activity.getLayoutInflater().inflate(R.layout.head_text,
		null);
	((TextView) view.findViewById(R.id.textview)).setText(title);

	((RelativeLayout) headParentView).removeAllViews();
	((RelativeLayout) headParentView).addView(view);
    }

    private void createOtherPage(String style_id, String id, String title) {

	// Solid styles get a page from their style id alone; the others get a text header carrying the
	// item name.
	if (Factory_Page.isSolid(style_id))
	    page_other = Factory_Page.createPage_Solid(style_id);
	else {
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
	    // The progress dialog stays open until NetResultInterface closes it.
	    MyProgressDialog p = MyProgressDialog.showProgressDialog(activity,
			R.string.loading);
	    SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this,
			id, style_id, activity, "",
		p);
	}
	// The page is added to the tag group in both branches.
	tagGroup.addPage(page_other);
    }

    private View createGridView(ArrayList<GridItem> arrayList) {
	GridView gridView = new GridView(activity);
	gridView.setVerticalSpacing(0);
	gridView.setHorizontalSpacing(0);
	gridView.setNumColumns(3);
	GridViewAdapter gridAdapter = new GridViewAdapter();
	gridAdapter.setArrayList(arrayList);
	gridView.setAdapter(gridAdapter);
	gridView.setOnTouchListener(viewPagerTouch);
	gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> arg0, View view, int index,
		long arg3) {
		// Looks the item up on the page at pageViewIndex, so this depends on that index matching
		// the child the flipper is showing.
		GridView gridView = (GridView) viewPager
			.getChildAt(pageViewIndex);
		GridItem gridItem = (GridItem) gridView.getAdapter().getItem(
			index);
		createOtherPage(gridItem.getItem_style_id(), gridItem.getId(),
			gridItem.getName());
	    }
	});
	return gridView;
    }

    @Override
    public void show() {
	// The layout is inflated only once; later calls reattach the same view.
	if (view == null) {
	    if (file == null) {
		file = new FileManager(".BizTwitter_package280" + File.separator
			+ dirName);
		file.createDir(".BizTwitter_package280" + File.separator
			+ dirName);
	    }
	    gestureDetector = new GestureDetector(new CommonGestureListener());
	    view = activity.getLayoutInflater().inflate(
		R.layout.body_grid_twelve, null);
	    viewPager = (ViewFlipper) view.findViewById(R.id.viewPager);
	    pointView = (PointView) view.findViewById(R.id.pointView);
	}
	tagGroup.setVisibility(View.VISIBLE);
	super.removeAllView_Map();
	((RelativeLayout) bodyParentView).addView(view);
    }

    @Override
    public View getView() {
	return view;
    }

    @Override
    public void NetResultInterface(NetTask netTask) {
	Object obj = netTask.getResult();
	// Null and ErrorCode results are ignored, but the dialog is closed either way.
	if (obj != null && !(obj instanceof ErrorCode) && page_other != null) {
	    page_other.setBaseEntity((BaseEntity) obj);
	}
	MyProgressDialog.closeProgressDialog();
    }

    @Override
    public void DownImageBackInterface(int id, Bitmap bitmap, String stype,
	    String picPath) {
	// Wakes the downloader thread first, even when the bitmap is null or the type differs, so its
	// loop can move on to the next item.
	if (objLock != null) {
	    synchronized (objLock) {
		objLock.notify();
	    }
	}
	if (stype.equals(GridIcon) && file != null && bitmap != null) {
	    // Saves the icon under the same file name getView looks up, so the rebind after
	    // updateAdapter finds it in the cache.
	    file.SaveFile(file.getFileName(picPath), bitmap);
	    if (vecBitmap != null)
		vecBitmap.add(bitmap);
	    updateAdapter();
	}
    }

    private void updateAdapter() {
	// Works on a local copy of viewPager. notifyDataSetChanged is posted to each GridView so that
	// it runs on the UI thread, since this method is also called from the downloader thread.
	final ViewFlipper pager = viewPager;
	if (pager == null)
	    return;
	for (int i = 0; i < pager.getChildCount(); i++) {
	    final View view = pager.getChildAt(i);
	    if (view != null && view instanceof GridView) {
		((GridView) view).post(new Runnable() {
		    @Override
		    public void run() {
			((GridViewAdapter) ((GridView) view).getAdapter())
				.notifyDataSetChanged();
		    }
		});
	    }
	}
    }

    public class CommonGestureListener extends GestureDetector.SimpleOnGestureListener {

	@Override
	public boolean onDown(MotionEvent e) {
	    return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	    super.onShowPress(e);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
	    return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
		float velocityY) {
	    // A leftward swipe of more than 100 px at more than 50 px/s shows the next page. For
	    // example, moving from x=300 to x=150 at 800 px/s advances one page.
	    if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 50) {
		pageViewIndex++;
		// On the last page the index is clamped back and false is returned, with no animation and
		// no dot update.
		if (pageViewIndex > viewPager.getChildCount() - 1) {
		    pageViewIndex = viewPager.getChildCount() - 1;
		    return false;
		}
		viewPager.setInAnimation(AnimationUtils.loadAnimation(activity,
			R.anim.push_left_in));
		viewPager.setOutAnimation(AnimationUtils.loadAnimation(activity,
			R.anim.push_left_out));
		viewPager.showNext();
	    }
	    else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 50) {
		pageViewIndex--;
		// On the first page the index is clamped to 0 and false is returned.
		if (pageViewIndex < 0) {
		    pageViewIndex = 0;
		    return false;
		}
		viewPager.setInAnimation(AnimationUtils.loadAnimation(activity,
			R.anim.push_right_in));
		viewPager.setOutAnimation(AnimationUtils.loadAnimation(activity,
			R.anim.push_right_out));
		viewPager.showPrevious();
	    }
	    // Also reached when the fling goes neither way far enough; the dot is redrawn and the
	    // index is unchanged.
	    pointView.updatePoint(pageViewIndex);
	    return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
		float distanceY) {
	    return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
	    return false;
	}
    }

    /**
     * Shared by the flipper and every GridView, so swipes that start over grid cells still change
     * the page. gestureDetector is created in show, so touches need show to have run first.
     */
    private View.OnTouchListener viewPagerTouch = new View.OnTouchListener() {
	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    return gestureDetector.onTouchEvent(event);
	}
    };

    private class GridViewAdapter extends BaseAdapter {

	private ArrayList<GridItem> arrayList = null;

	public void setArrayList(ArrayList<GridItem> arrayList) {
	    this.arrayList = arrayList;
	}

	@Override
	public int getCount() {
	    return arrayList == null ? 0 : arrayList.size();
	}

	@Override
	public Object getItem(int position) {
	    return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
	    // Every item reports id 0; the click handler works from the position instead.
	    return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    // Reuses a recycled row view and inflates a new one only when none is given.
	    if (convertView == null) {
		convertView = activity.getLayoutInflater().inflate(
			R.layout.body_gridtwelve_item, null);
	    }
	    GridItem gridItem = arrayList.get(position);
	    TextView name = (TextView) convertView.findViewById(R.id.name);
	    name.setText(gridItem.getName());
	    ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
	    // Reads the icon from the cache on every bind. A missing file falls back to the pic_wait2
	    // placeholder until the download saves the file and updateAdapter rebinds the row.
	    if (file != null) {
		String filename = file.getFileName(gridItem.getImg());
		try {
		    Bitmap bitmap = file.loadFile(filename, false);
		    icon.setImageBitmap(bitmap);
		} catch (FileNotFoundException e) {
		    icon.setImageResource(R.drawable.pic_wait2);
		}
	    } else {
		icon.setImageResource(R.drawable.pic_wait2);
	    }
	    return convertView;
	}
    }

}
