/*
 * Shows a gallery page: a carousel of "up" items in a ViewFlipper on top, and a paged list of
 * "down" items below. show() inflates the layout once. Each parsed GalleryList reaches
 * handleGalleryList through handle(), which fills the carousel, may start the five-second rotation
 * and appends list rows. A background thread then requests row icons one at a time, paced by
 * objLock and DownImageBackInterface. NetResultInterface sends each server reply either to the
 * next list page (while isLoadNext is false) or to the child page opened by a tap. backMethod
 * tears the page down and recycles its bitmaps.
 */
package com.torbenix.ui.view.bodyview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torbenix.R;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.style_parser_1_1.gallerylist.DownItem;
import com.torbenix.parser.style_parser_1_1.gallerylist.GalleryList;
import com.torbenix.parser.style_parser_1_1.gallerylist.UpItem;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;
import com.torbenix.ui.view.headview.AbsHeadView;
import com.torbenix.ui.view.headview.Head_Text;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.DownLoadImageBackInterface;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.util.FileManager;

public class Body_GalleryList extends AbsBodyView implements DownLoadImageBackInterface,
        NetResultInterface, AbsListView.OnScrollListener, View.OnTouchListener, GestureDetector.OnGestureListener {
    private View view = null;
    private AbsPage page_other = null;
    private TextView galleryName = null,
            pageNum = null;
    private ListAdapter listAdapter = null;
    private ViewFlipper flipper = null;
    private ListView listView = null;
    /**
     * One slot per up item. It also works as a flag: while it is null, handleGalleryList treats
     * the reply as the first page and sets up the title, label, timer and carousel.
     */
    private Bitmap[] upBitmaps = null;
    /**
     * Row icons in list-row order, appended by the icon callback or by the loader thread. A slot
     * can be null when an image URL is empty or a download fails.
     */
    private Vector<Bitmap> vecBitmap = null;
    private final String DownImg = "DownImg";
    private final String UpImg = "UpImg";
    /**
     * The loader thread waits on this after each icon request, and DownImageBackInterface notifies
     * it when the icon arrives.
     */
    private Object objLock = new Object();
    /**
     * Held for a whole loader run, so a later page's loader starts only after the previous one
     * ends and icon order stays correct across pages.
     */
    private final Object loadLock = new Object();
    private Timer timer = new Timer();
    private FrameLayout imgLayout = null;
    /**
     * Index of the carousel item now shown. next() and last() keep it in step with the flipper's
     * child.
     */
    private int upImgIndex = 0;
    private GalleryList list = null;
    /**
     * Horizontal movement in pixels above which a touch counts as a swipe rather than a tap.
     */
    private final int DIS = 10;
    private int downX = 0;
    /**
     * Period in milliseconds between automatic carousel advances.
     */
    private final int TIME = 5000;
    /**
     * Set on touch down. The timer task skips one advance while it is set and then clears it, so a
     * touch delays rotation by one tick.
     */
    private boolean isClick = false;
    private final String dirName = "1004";
    private FileManager file = null;
    /**
     * True when no next-page request is pending. While it is false, the next network reply is
     * treated as the requested list page.
     */
    private boolean isLoadNext = true;
    private String pageFlag = null;
    private String pid = null;
    private String styleId = null;
    /**
     * True while the last list row is visible, as computed in onScroll.
     */
    private boolean isRefreshFoot;
    /**
     * Page number sent with each next-page request. It starts at 1, the page shown first.
     */
    private int pagNum = 1;

    private void runTimeTask() {
        // The task runs on the Timer's thread, so the carousel change is posted to the flipper to
        // run on the UI thread.
        TimerTask timetask = new TimerTask() {
            @Override
            public void run() {
                if (!isClick) {
                    flipper.post(new Runnable() {
                        @Override
                        public void run() {
                            next();
                        }
                    });
                }
                // Cleared on every tick, so a touch suppresses only the tick that follows it.
                isClick = false;
            }
        };
        // With an initial delay of 0 the first tick runs at once, so the carousel moves from item
        // 0 to item 1 as soon as rotation starts.
        timer.schedule(timetask, 0, TIME);
    }

    private void cancelTime() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    /**
     * Detaches the view, stops the timer and releases the views, rows, bitmaps and paging state.
     * Setting list to null ends the loader thread's loop at its next check.
     */
    @Override
    public void backMethod() {
        ((RelativeLayout) bodyParentView).removeView(view);
        headParentView = null;
        cancelTime();
        view = null;
        pageNum = null;
        galleryName = null;
        flipper = null;
        file = null;
        listView = null;
        imgLayout = null;
        if (listAdapter != null) {
            if (listAdapter.vec != null) {
                listAdapter.vec.clear();
            }
            listAdapter.vec = null;
        }
        listAdapter = null;
        if (upBitmaps != null) {
            // Each up slot is recycled, including the pic_wait4 placeholder decoded by
            // addImageView.
            for (int i = 0; i < upBitmaps.length; i++) {
                if (upBitmaps[i] != null) {
                    upBitmaps[i].recycle();
                }
                upBitmaps[i] = null;
            }
        }
        upBitmaps = null;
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
        if (list != null) {
            list.getUpItem().clear();
            list.getDownItem().clear();
        }
        list = null;
    }

    /**
     * Replaces the header with a plain text header showing the title, used when no page exists for
     * the style.
     */
    private void noOtherPageStyle(String title) {
        super.removeAllView_Map();
        View view = activity.getLayoutInflater().inflate(R.layout.head_text, null);
        ((TextView) view.findViewById(R.id.textview)).setText(title);
        ((RelativeLayout) headParentView).removeAllViews();
        ((RelativeLayout) headParentView).addView(view);
    }

    /**
     * Opens the child page for a tapped item. Solid styles come straight from the factory; other
     * styles get a Head_Text header with the item title. The content request's reply reaches
     * NetResultInterface while isLoadNext is true, so it goes to page_other.setBaseEntity.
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
            MyProgressDialog p = MyProgressDialog.showProgressDialog(activity, R.string.loading);
            SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, id, style_id, activity,
                    "", p);
        } else { // page=null noOtherPageStyle
            noOtherPageStyle(title);
            CommonDialog.UnknowStyleDialog(activity, tagGroup);
        }

        // Runs after both branches, so page_other is added to tagGroup even when the factory
        // returned null.
        tagGroup.addPage(page_other);
    }

    private void handleGalleryList(BaseEntity baseEntity) {
        // A null galleryName means the view was never built or was torn down, and the reply is
        // ignored.
        if (galleryName != null) {
            list = (GalleryList) baseEntity;
            // Name, label and carousel are set up only for the first page, while upBitmaps is null.
            if (upBitmaps == null && list.getUpItem().size() > 0) {
                galleryName.setText(list.getUpItem().get(0).getName());
            }
            // Rotation starts only when there are at least two up items.
            if (upBitmaps == null && !list.getUpItem().isEmpty() && list.getUpItem().size() > 1) {
                runTimeTask();
            }
            if (upBitmaps == null) {
                pageNum.setText("1 / " + list.getUpItem().size());
            }
            // down image
            if (!list.getDownItem().isEmpty()) {
                if (listAdapter != null) {
                    // Rows accumulate across pages, since each reply's items are appended to the
                    // adapter's vector.
                    listAdapter.addDownItem(list);
                    listAdapter.notifyDataSetChanged();
                }

                // For each up item, a placeholder view is added first, then the cached file is
                // used or a download is requested. The download result is handled in
                // DownImageBackInterface under the UpImg tag.
                if (upBitmaps == null) { // send up img
                    upBitmaps = new Bitmap[list.getUpItem().size()];
                    for (int i = 0; i < upBitmaps.length; i++) {
                        // The slot is still null here, so this appends a new flipper child.
                        // Because children are appended in index order, child i belongs to item i,
                        // which the later image replacement relies on.
                        addImageView(upBitmaps[i], i);
                        String url = list.getUpItem().get(i).getImg();
                        if (!Tool.isNull(url)) {
                            String fileName = file.getFileName(url);
                            if (file != null && file.isFileExist(fileName)) {
                                try {
                                    Bitmap b = file.loadFile(fileName, false);
                                    upBitmaps[i] = b;
                                    // upBitmaps[i] is already set, so this replaces the image of
                                    // child i instead of adding a view.
                                    addImageView(b, i);
                                } catch (FileNotFoundException e) {
                                    // If the cached file cannot be opened, the image is
                                    // downloaded.
                                    SendXml.sendDownLoadImg(UpImg, url, this, activity, i);
                                }
                            } else {
                                SendXml.sendDownLoadImg(UpImg, url, this, activity, i);
                            }
                        }
                    }
                }
                if (vecBitmap == null) {
                    vecBitmap = new Vector<Bitmap>();
                }

                // Down images are requested one at a time. The loader waits on objLock after each
                // request, and DownImageBackInterface notifies it when the bitmap arrives. This
                // keeps vecBitmap in the same order as the list rows, so row i shows bitmap i. An
                // empty URL adds an empty slot without waiting.
                if (objLock != null) {
                    // The loader iterates this page's items even if a later reply replaces list.
                    // list is only checked as a stop signal.
                    final GalleryList pageList = list;
                    // loads the down images one by one, waiting for each download callback
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (loadLock) {
                            if (list != null) {
                                for (int i = 0; list != null && i < pageList.getDownItem().size(); i++) {
                                    synchronized (objLock) {
                                        String url = pageList.getDownItem().get(i).getImg();
                                        if (!Tool.isNull(url)) {
                                            try {
                                                SendXml.sendDownLoadImg(DownImg, url,
                                                        Body_GalleryList.this, activity, i);
                                                // Blocks until DownImageBackInterface stores the
                                                // icon and calls notify. If interrupted, the loop
                                                // moves on to the next item.
                                                objLock.wait();
                                            } catch (InterruptedException e) {
                                            }
                                        } else if (vecBitmap != null) {
                                            // An empty URL gets a null slot at once, so later
                                            // icons still line up with their rows.
                                            vecBitmap.add(null);
                                        }
                                    }
                                }
                            }
                            }
                        }

                    });
                    t.start();
                }

            } else {
                CommonDialog.UnknowStyleDialog(activity, tagGroup);
            }
            // Paging state is refreshed from every reply, so the last page received decides
            // whether scrolling loads more.
            pageFlag = list.getPageFlag();
            pid = list.getPid();
            styleId = list.getStyleId();
        }
    }

    @Override
    public void handle(BaseEntity baseEntity) {
        // Only GalleryList entities are used; other types are ignored. A null entity shows the
        // unknown-style dialog.
        if (baseEntity != null) {
            if (baseEntity instanceof GalleryList) {
                handleGalleryList(baseEntity);
            }
        } else { // baseEntity==null
            CommonDialog.UnknowStyleDialog(activity, tagGroup);
        }
    }

    /**
     * Works in two modes chosen by whether slot id is null. The first call decodes the pic_wait4
     * placeholder and appends an ImageView, and b is not used. Later calls replace child id's
     * image with b.
     */
    private void addImageView(Bitmap b, int id) {
        if (upBitmaps[id] == null) {
            upBitmaps[id] = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.pic_wait4);

            ImageView imgView = new ImageView(activity);
            imgView.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            imgView.setImageBitmap(upBitmaps[id]);
            // Each slide forwards touches to onTouch, which separates taps from swipes.
            imgView.setOnTouchListener(this);
            flipper.addView(imgView);
        } else { // view already added, replace its image
            upBitmaps[id] = b;
            ImageView imgView = (ImageView) flipper.getChildAt(id);
            imgView.setImageBitmap(upBitmaps[id]);
        }
    }

    @Override
    public void show() {
        // The layout is built only on the first call; later calls re-add the same view after
        // clearing the body.
        if (view == null) {
            if (file == null) {
                // Up images are cached under this directory and looked up there by file name
                // before any download.
                file = new FileManager(".BizTwitter_package280" + File.separator + dirName);
                file.createDir(".BizTwitter_package280" + File.separator + dirName);
            }
            view = activity.getLayoutInflater().inflate(R.layout.body_gallerylist, null);
            imgLayout = (FrameLayout) view.findViewById(R.id.imgLayout);
            imgLayout.setOnTouchListener(this);
            flipper = (ViewFlipper) view.findViewById(R.id.gallery);
            galleryName = (TextView) view.findViewById(R.id.galleryName);
            pageNum = (TextView) view.findViewById(R.id.pageNum);
            listView = (ListView) view.findViewById(R.id.list_view);
            listAdapter = new ListAdapter();
            listView.setAdapter(listAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the adapter's vector directly, since getItem always returns
                    // null.
                    if (listAdapter != null && listAdapter.vec != null
                            && !listAdapter.vec.isEmpty()) {
                        DownItem item = listAdapter.vec.get(position);
                        createOtherPage(item.getItem_style_id(), item.getId(), item.getName());
                    }
                }

            });
            listView.setOnScrollListener(this);
        }
        tagGroup.setVisibility(View.VISIBLE);
        super.removeAllView_Map();
        ((RelativeLayout) bodyParentView).addView(view);
    }

    /**
     * Handles both image kinds. Up images are used only when the bitmap is non-null. Down results
     * are handled even when the bitmap is null, so the loader thread is always woken.
     */
    @Override
    public void DownImageBackInterface(int id, Bitmap bitmap, String stype, String picPath) {
        if (bitmap != null || DownImg.equals(stype)) {
            if (stype.equals(UpImg)) {
                // Carousel images are scaled to 640x300, shown, and saved to the cache under a
                // name taken from picPath.
                Bitmap b = Tool.ResizeImage(bitmap, 640, 300);
                if (upBitmaps != null) {
                    upBitmaps[id] = b;
                    addImageView(b, id);
                    file.SaveFile(file.getFileName(picPath), upBitmaps[id]);
                }
            } else {
                // List icons are scaled to 25x25; a failed download leaves an empty slot.
                Bitmap b = bitmap != null ? Tool.ResizeImage(bitmap, 25, 25) : null;
                if (vecBitmap != null) {
                    vecBitmap.add(b);
                }
                // Wakes the loader thread once this one is stored, so the next down image is
                // requested after it and the slots stay in row order.
                if (objLock != null) {
                    synchronized (objLock) {
                        objLock.notify();
                    }
                }
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * While isLoadNext is false, the reply is the requested list page and is handled like the
     * first page. Otherwise it is content for the child page.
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
            // the same page is requested again on the next scroll to the bottom
            pagNum--;
            isLoadNext = true;
        }
        // The progress dialog is closed for every reply, whether it succeeded or failed.
        MyProgressDialog.closeProgressDialog();
    }

    /**
     * listView
     */
    private class ListAdapter extends BaseAdapter {
        /**
         * Holds the rows of every page received so far, in the order they arrived. Row i pairs
         * with vecBitmap slot i.
         */
        private Vector<DownItem> vec = new Vector<DownItem>();

        public void addDownItem(GalleryList list) {
            for (int i = 0; i < list.getDownItem().size(); i++) {
                vec.add(list.getDownItem().get(i));
            }
        }

        @Override
        public int getCount() {
            return vec != null ? vec.size() : 0;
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
            // Row views are reused when the ListView passes one in, and inflated only when it does
            // not.
            if (convertView == null) {
                convertView = activity.getLayoutInflater()
                        .inflate(R.layout.body_listitem_img_categorytitle, null);
            }

            ImageView icon = (ImageView) convertView.findViewById(R.id.img_logo);
            {
                // The icon is set only once its slot exists and holds a bitmap, since icons can
                // arrive after their rows.
                if (vecBitmap != null && position < vecBitmap.size()
                        && vecBitmap.get(position) != null) {
                    icon.setImageBitmap(vecBitmap.get(position));
                }
            }
            TextView text = (TextView) convertView.findViewById(R.id.text_view);
            text.setText(vec.get(position).getName());
            return convertView;
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Example: with 10 rows, first visible 6 and 4 visible, 6 + 4 = 10, so the bottom is
        // reached. An empty list (0 + 0 == 0) also counts as the bottom.
        if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
            isRefreshFoot = true;
        } else {
            isRefreshFoot = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // A next page is requested only when scrolling stops at the bottom, the last reply flags
        // another page, no request is pending and a style id is known.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isRefreshFoot
                && Tool.isExistNextPage(pageFlag) && isLoadNext && !Tool.isNull(styleId)) {
            // The number is increased before sending, and NetResultInterface rolls it back if the
            // reply fails.
            pagNum++;
            MyProgressDialog p = MyProgressDialog.showProgressDialog(activity, R.string.loading);
            SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, pid, styleId, activity, ""
                    + pagNum, p);
            // Blocks further page requests until NetResultInterface sets this back to true.
            isLoadNext = false;
        }
    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * Separates taps from swipes by comparing the down and up x positions. Returning true keeps
     * the stream of events coming, so ACTION_UP is delivered after ACTION_DOWN.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int upX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                isClick = true;
                downX = (int) event.getX();
                break;
            }
            case MotionEvent.ACTION_UP: {
                upX = (int) event.getX();
                // Example: down at 100 and up at 140 moves 40, more than DIS, and since upX is
                // greater last() runs. Up at 105 moves only 5 and counts as a tap.
                if (Math.abs(upX - downX) > DIS) {
                    if (upX > downX) {
                        last();
                    } else {
                        next();
                    }
                } else {
                    if (list != null && !list.getUpItem().isEmpty()) {
                        // A tap opens the item the carousel now shows, found through upImgIndex.
                        UpItem item = list.getUpItem().get(upImgIndex);
                        if (item != null) {
                            createOtherPage(item.getItem_style_id(), item.getId(), item.getName());
                        }
                    }
                }
                break;
            }
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Advances the carousel with left-push animations and wraps around. With 3 items, index 2
     * becomes 3, which resets to 0. Nothing happens with fewer than two items.
     */
    private void next() {
        if (list != null && !list.getUpItem().isEmpty() && list.getUpItem().size() > 1) {
            upImgIndex++;
            if (upImgIndex >= list.getUpItem().size()) {
                upImgIndex = 0;
            }
            flipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_left_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_left_out));
            flipper.showNext();
            galleryName.setText(list.getUpItem().get(upImgIndex).getName());
            pageNum.setText((upImgIndex + 1) + " / " + list.getUpItem().size());
        }
    }

    /**
     * Goes back one item with right-push animations. With 3 items, index 0 becomes -1, which wraps
     * to 2.
     */
    private void last() {
        if (list != null && !list.getUpItem().isEmpty() && list.getUpItem().size() > 1) {
            upImgIndex--;
            if (upImgIndex < 0) {
                upImgIndex = list.getUpItem().size() - 1;
            }
            flipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_right_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_right_out));
            flipper.showPrevious();
            galleryName.setText(list.getUpItem().get(upImgIndex).getName());
            pageNum.setText((upImgIndex + 1) + " / " + list.getUpItem().size());
        }
    }

    /**
     * Swipes are read in onTouch. This callback and the other gesture callbacks below return false
     * or do nothing.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

}
