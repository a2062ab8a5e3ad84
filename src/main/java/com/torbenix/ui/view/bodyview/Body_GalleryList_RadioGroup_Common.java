/*
 * Shows a row of category radio buttons above a content area, where each category gets its own
 * cached State. Each State holds a timed image flipper for the up items and a paged list for the
 * down items. show() inflates and attaches the layout once. Results from the network arrive
 * through NetResultInterface and go to handle(), which builds the button row once and then creates
 * or extends the State for the current category_id. Picking a button either restores a cached
 * State or requests that category. Scrolling to the list's end requests the next page. Tapping an
 * image or a row opens another page whose result is also routed back through handle(). backMethod
 * releases every State.
 */
package com.torbenix.ui.view.bodyview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torbenix.R;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.style_parser_1_1.gallerylist_radiogroup.CategoryItem;
import com.torbenix.parser.style_parser_1_1.gallerylist_radiogroup.DownItem;
import com.torbenix.parser.style_parser_1_1.gallerylist_radiogroup.GalleryList_RadioGroup;
import com.torbenix.parser.style_parser_1_1.gallerylist_radiogroup.UpItem;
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
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.DownLoadImageBackInterface;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.util.FileManager;

/*
 *  info:RadioGroup视图body视图
 * */
public class Body_GalleryList_RadioGroup_Common extends AbsBodyView
		implements NetResultInterface {
	/**
	 * Root layout, inflated once in show() and reused so the button row and the cached States
	 * persist between show() calls; backMethod sets it back to null.
	 */
	private View view = null;
	private RadioGroup radioGroup_tag = null;
	/**
	 * Starts as "" and is reassigned from the checked button's tag. The first button's tag is "",
	 * so the first category's State is stored under the key "".
	 */
	private String category_id = "";
	private AbsPage page_other = null;
	private HorizontalScrollView hsView = null;
	/**
	 * Scroll offset seen on the previous touch event; touchScroll compares it with the current one
	 * to detect the right end of the row.
	 */
	private int mNewItemPreScrollX = 0;
	private ImageView mChannelLeftButton = null;
	private ImageView mChannelRightButton = null;
	/**
	 * Taken from the most recently handled list and sent with both category-switch and next-page
	 * requests.
	 */
	private String pid = null;
	private final String dirName = "2101";
	private final String DownImg = "DownImg";
	private final String UpImg = "UpImg";
	private String styleId = null;
	private State state = null;
	/**
	 * One State per category id, so switching back to a category restores its view, list and
	 * bitmaps without a new request.
	 */
	private Hashtable<String, State> cacheState = new Hashtable<String, State>();
	/**
	 * Holds the selected category's State view; callers always empty it before adding one.
	 */
	private LinearLayout Radiogroup_Content = null;

	/**
	 * Only GalleryList_RadioGroup results build content here; any other entity is the result
	 * requested in createOtherPage and is handed to that page. The button row is built before the
	 * scroll view lookup because adjustIsShowLeftRightButton needs both. The result is filed under
	 * whatever category_id is current when it arrives, and a cached State receives it as its next
	 * page.
	 */
	@Override
	public void handle(BaseEntity baseEntity) {
		if (baseEntity != null) {
			if (baseEntity instanceof GalleryList_RadioGroup) {

				GalleryList_RadioGroup list = (GalleryList_RadioGroup) baseEntity;
				handleRadioGroup(list);
				handleHorizontalScrollView();
				state = cacheState.get(category_id);
				if (state == null) {
					state = new State(category_id);
				}
				state.handleGalleryList_RadioGroup(list);
				cacheState.put(category_id, state);
				adjustIsShowLeftRightButton();
			} else {
				if (page_other != null) {
					page_other.setBaseEntity(baseEntity);
				}
			}

		}

	}

	/**
	 * Estimates the row width as each button's text width plus two divider widths. With text
	 * widths 60, 80 and 70 and a 4 px divider, the total is 68 + 88 + 78 = 234; against a 200 px
	 * scroll view the touch listener is attached, otherwise both arrows are hidden. In the wide
	 * case the arrows are left as they are here, and touchScroll toggles them later.
	 */
	private void adjustIsShowLeftRightButton() {
		int hsWidth = hsView.getWidth();
		int childWidth = 0;
		Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.radiobutton_divider);
		int devide = bitmap.getWidth();
		for (int i = 0; i < radioGroup_tag.getChildCount(); i++) {
			RadioButton child = (RadioButton) radioGroup_tag.getChildAt(i);
			String text = child.getText().toString().trim();
			int width = (int) child.getPaint().measureText(text);
			childWidth += width + devide * 2;
		}
		if (childWidth > hsWidth) {
			hsView.setOnTouchListener(touchScroll);
		} else {
			mChannelLeftButton.setVisibility(View.GONE);
			mChannelRightButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Views are looked up only the first time and then kept in fields.
	 */
	private void handleHorizontalScrollView() {
		if (hsView == null) {
			hsView = (HorizontalScrollView) view
					.findViewById(R.id.horizontalScrollView);

		}
		if (mChannelLeftButton == null) {
			mChannelLeftButton = (ImageView) view
					.findViewById(R.id.channel_leftbutton);
		}
		if (mChannelRightButton == null) {
			mChannelRightButton = (ImageView) view
					.findViewById(R.id.channel_rightbutton);
		}
	}

	/**
	 * Detaches the view, then has each cached State recycle its bitmaps and cancel its timer
	 * before the cache itself is nulled. NetResultInterface checks cacheState for null because a
	 * result can arrive after this.
	 */
	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(view);
		view = null;
		page_other = null;
		Enumeration<State> e = cacheState.elements();
		while (e.hasMoreElements()) {
			State s = e.nextElement();
			if (s != null) {
				s.backMethod();
			}
		}
		cacheState.clear();
		cacheState = null;
		state = null;
		Radiogroup_Content = null;

	}

	/**
	 * The layout is inflated only on the first call; later calls re-add the same view, so earlier
	 * content is kept.
	 */
	@Override
	public void show() {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(
					R.layout.body_gallerylist_radiogroup, null);
			Radiogroup_Content = (LinearLayout) view
					.findViewById(R.id.radiogroup_content);
		}
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(view);

	}

	/**
	 * Buttons are built only once, from the first list handled, so results for other categories
	 * never change the row. Each button's id is its position, which checkChange compares with
	 * checkedId. The first button is pre-checked with tag "" and the others carry their category
	 * id. The listener is attached after the loop, so pre-checking the first button sends no
	 * request.
	 */
	private void handleRadioGroup(GalleryList_RadioGroup list) {
		// set RadioGroup
		if (radioGroup_tag == null) {
			radioGroup_tag = (RadioGroup) view.findViewById(R.id.radioGroup_tag);
			int size = list.getCategoryItem().size();
			int isChecked = activity.getResources().getColor(
					R.drawable.radiobutton_selected);
			int notChecked = activity.getResources().getColor(
					R.drawable.radiobutton_unselected);
			for (int i = 0; i < size; i++) {
				CategoryItem catItem = (CategoryItem) list.getCategoryItem()
						.get(i);
				RadioButton radioButton = (RadioButton) activity
						.getLayoutInflater().inflate(R.layout.radiobutton, null);
				radioButton.setText(catItem.getName());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				radioButton.setLayoutParams(params);
				if (i == 0) {
					radioButton.setTextColor(isChecked);
					radioButton.setChecked(true);
					radioButton.setTag("");
				} else {
					radioButton.setTextColor(notChecked);
					radioButton.setTag(catItem.getId());
				}
				radioButton.setId(i);

				radioGroup_tag.addView(radioButton);
			}
			radioGroup_tag.setOnCheckedChangeListener(checkChange);
		}
	}

	@Override
	public View getView() {
		return view;
	}

	/**
	 * Error results re-enable paging for the current category; the progress dialog is closed in
	 * every case.
	 */
	@Override
	public void NetResultInterface(NetTask netTask) {
		
		// A null or ErrorCode result skips handle and only re-allows paging; a success either
		// builds a new State or appends a page to a cached one.
		Object obj = netTask.getResult();
		if (obj != null && !(obj instanceof ErrorCode)) {
			handle((BaseEntity) obj);
		} else if (cacheState != null && cacheState.get(category_id) != null) {
			cacheState.get(category_id).isLoadNext = true;
		}
		MyProgressDialog.closeProgressDialog();

	}

	/**
	 * Solid pages are built from the style id alone; other styles get a text head showing the
	 * title. If a page with a body exists, it is shown and its content is requested with this
	 * object as receiver, so the reply comes back through handle's non-list branch. Otherwise the
	 * head shows the title and an unknown-style dialog appears. tagGroup.addPage is called in both
	 * cases, so it can receive null.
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
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, id,
					style_id, activity, "", p);
		} else {
			noOtherPageStyle(title);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}

		tagGroup.addPage(page_other);
	}

	/**
	 * Replaces the head area with a plain text head showing the title; the local view hides the
	 * field of the same name.
	 */
	private void noOtherPageStyle(String title) {
		super.removeAllView_Map();
		View view = activity.getLayoutInflater().inflate(R.layout.head_text,
				null);
		TextView textview = (TextView) view.findViewById(R.id.textview);
		textview.setText(title);
		((RelativeLayout) headParentView).removeAllViews();
		((RelativeLayout) headParentView).addView(view);

	}

	/**
	 * Per-category content: the inflated view, an auto-advancing image flipper with its position
	 * dots, a paged list, and two bitmap lists. It is also the touch listener for the flipper
	 * images and the receiver of their image downloads.
	 */
	private class State implements View.OnTouchListener,
			DownLoadImageBackInterface {
		private View stateView = null;
		private String catgoryId = null;
		private ListViewAdapter listAdapter = null;
		private ViewFlipper viewFlipper = null;
		private TextView galleryName = null;
		private PointView pointView = null;
		/**
		 * Created with the State; cancelTime nulls it and runTimeTask creates a new one if needed.
		 */
		private Timer timer = new Timer();
		/**
		 * Horizontal movement in pixels that a touch must exceed to count as a swipe rather than a
		 * tap.
		 */
		private final int DIS = 10;
		private int downX = 0, upX;
		private int upImgIndex = 0;
		private final int TIME = 5 * 1000;
		/**
		 * Set on every touch-down; while true, the next timer tick skips its advance and then
		 * clears it.
		 */
		private boolean isClick = false;
		private boolean isRefreshFoot;
		/**
		 * Blocks repeated next-page requests: false while a request is pending, set true again by
		 * handleListView or by an error result.
		 */
		private boolean isLoadNext = true;
		private String pageFlag = null;
		/**
		 * Number of list pages loaded so far; the first page is 1.
		 */
		private int pagNum = 1;
		private FileManager file_down = null;
		private FileManager file_up = null;
		private Vector<Bitmap> upImgVec = new Vector<Bitmap>();
		/**
		 * Counts flipper children as they are added and is sent as the download id, so the
		 * callback finds its ImageView by child index.
		 */
		private int DownLoadUpImgIndex = 0;
		/**
		 * One slot per list row in adapter order, null until a bitmap is available. Its index
		 * counter continues across pages, so a first page of 10 rows uses ids 0 to 9 and the next
		 * page starts at 10, matching adapter positions.
		 */
		private Vector<Bitmap> downImgVec = new Vector<Bitmap>();
		private int DownLoadDownImgIndex = 0;

		/**
		 * Each category inflates its own content layout.
		 */
		public State(String catgoryId) {
			this.catgoryId = catgoryId;
			stateView = activity.getLayoutInflater().inflate(
					R.layout.body_gallerylist_radiogroup_content, null);
		}

		/**
		 * Recycles every loaded bitmap in both lists and stops the flipper timer.
		 */
		private void backMethod() {

			stateView = null;
			listAdapter.vec.clear();
			listAdapter = null;
			pointView = null;
			galleryName = null;
			viewFlipper = null;
			file_down = null;
			file_up = null;
			int i;
			for (i = 0; i < upImgVec.size(); i++) {
				if(upImgVec.get(i)!=null){
					upImgVec.get(i).recycle();
				}
				
			}
			upImgVec.clear();
			upImgVec = null;
			for (i = 0; i < downImgVec.size(); i++) {
				if(downImgVec.get(i)!=null){
					downImgVec.get(i).recycle();
				}
				
			}
			downImgVec.clear();
			downImgVec = null;
			cancelTime();
		}

		public View getStateView() {
			return stateView;
		}

		/**
		 * Emptying the container first keeps only this category's view on screen.
		 */
		public void handleGalleryList_RadioGroup(GalleryList_RadioGroup list) {
			Radiogroup_Content.removeAllViews();
			// --------handle ViewFilpper (UpItem)-----------------------
			handleViewFlipper(list);
			// --------handle ListView(DownItem)-----------------------
			handleListView(list);
			Radiogroup_Content.addView(stateView);
		}

		/**
		 * The flipper is filled only on the first call, so later pages leave it unchanged. Each
		 * image comes from the disk cache if present; otherwise a placeholder is shown and a
		 * download is started with the child index. Each image carries its UpItem as tag for next,
		 * last and onTouch.
		 */
		private void handleViewFlipper(GalleryList_RadioGroup list) {
			if (file_up == null) {
				file_up = new FileManager(".BizTwitter_package280"
						+ File.separator + dirName);
				file_up.createDir(".BizTwitter_package280" + File.separator
						+ dirName);
			}
			if (viewFlipper == null) {
				viewFlipper = (ViewFlipper) stateView
						.findViewById(R.id.gallery);
				for (int i = 0; i < list.getUpItem().size(); i++) {
					UpItem item = (UpItem) list.getUpItem().get(i);
					ImageView imgView = new ImageView(activity);
					imgView.setScaleType(ImageView.ScaleType.FIT_XY);

					String fileName = file_up.getFileName(item.getImg());
					try {
						Bitmap bitmap = file_up.loadFile(fileName, false);
						upImgVec.add(bitmap);
						imgView.setImageBitmap(bitmap);
					} catch (FileNotFoundException e) {

						imgView.setImageResource(R.drawable.pic_wait4);
						SendXml.sendDownLoadImg(UpImg, item.getImg(), this,
								activity, DownLoadUpImgIndex);
					}
					imgView.setTag(item);
					imgView.setOnTouchListener(this);
					viewFlipper.addView(imgView);
					DownLoadUpImgIndex++;
				}
			}
			// listAdapter is still null only during the first call, because handleListView runs
			// after this method. So the timer starts once per State, and only when there are at
			// least two images.
			if (list.getUpItem().isEmpty() == false && listAdapter == null) {
				if (list.getUpItem().size() > 1) {
					runTimeTask();
				}
			}
			if (galleryName == null) {
				galleryName = (TextView) stateView
						.findViewById(R.id.galleryName);
				if (list.getUpItem().isEmpty() == false) {
					UpItem first = (UpItem) list.getUpItem().get(0);
					galleryName.setText(first.getName());
				}

			}
			if (pointView == null) {
				pointView = (PointView) stateView.findViewById(R.id.pointView);
			}
			// The dots are reset to the first position on every call, including page loads.
			pointView.setPointNum(list.getUpItem().size());
			pointView.updatePoint(0);
		}

		/**
		 * Each row's image is loaded from disk or requested; a slot is added even when it is null
		 * so positions stay aligned. The first call creates the adapter and sets pagNum to 1.
		 * Later calls append rows and increment pagNum. pageFlag, pid and isLoadNext then reflect
		 * the newest result.
		 */
		private void handleListView(GalleryList_RadioGroup list) {
			if (file_down == null) {
				file_down = new FileManager(".BizTwitter_package280"
						+ File.separator + dirName);
				file_down.createDir(".BizTwitter_package280" + File.separator
						+ dirName);
			}
			for (int i = 0; i < list.getDownItem().size(); i++) {
				DownItem downItem = (DownItem) list.getDownItem().get(i);
				String imgUrl = downItem.getImg();
				Bitmap bitmap = null;
				String fileName = file_up.getFileName(imgUrl);
				try {
					bitmap = file_up.loadFile(fileName, false);
				} catch (FileNotFoundException e) {
					SendXml.sendDownLoadImg(DownImg, imgUrl, this, activity,
							DownLoadDownImgIndex);
				}
				DownLoadDownImgIndex++;
				downImgVec.add(bitmap);
			}
			if (listAdapter == null) {
				pagNum = 1;
				ListView listView = (ListView) stateView
						.findViewById(R.id.list_view);
				listAdapter = new ListViewAdapter();
				listAdapter.addDownItem(list);
				listView.setAdapter(listAdapter);
				listView.setOnItemClickListener(itemClick);
				listView.setOnScrollListener(scroll);
			} else {
				updateList(list);
				pagNum++;
			}
			pageFlag = list.getPageFlag();
			pid = list.getPid();
			isLoadNext = true;
		}

		/**
		 * The task first runs right away and then every TIME ms on the timer thread. next() is
		 * posted to the flipper so it runs on the UI thread. A touch since the last tick skips one
		 * advance.
		 */
		private void runTimeTask() {
			if (timer == null) {
				timer = new Timer();
			}
			TimerTask timetask = new TimerTask() {
				@Override
				public void run() {
					if (isClick == false) {
						if (viewFlipper != null) {
							viewFlipper.post(new Runnable() {
								@Override
								public void run() {
									next();
								}
							});
						}
					}
					isClick = false;
				}
			};
			if (timer != null) {
				timer.schedule(timetask, 0, TIME);
			}

		}

		private void cancelTime() {
			if (timer != null) {
				timer.cancel();
			}
			timer = null;
		}

		/**
		 * Moves the index forward with wraparound. With 3 images, index 2 becomes 3 and wraps to
		 * 0, matching showNext, so the caption and dots follow the shown image.
		 */
		private void next() {
			if (viewFlipper != null) {
				upImgIndex++;
				if (upImgIndex >= viewFlipper.getChildCount()) {
					upImgIndex = 0;
				}
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(
						activity, R.anim.push_left_in));
				viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
						activity, R.anim.push_left_out));
				viewFlipper.showNext();
				UpItem item = (UpItem) viewFlipper.getChildAt(upImgIndex)
						.getTag();
				galleryName.setText(item.getName());
				pointView.updatePoint(upImgIndex);
			}

		}

		/**
		 * Moves the index backward with wraparound. With 3 images, index 0 becomes -1 and wraps to
		 * 2.
		 */
		private void last() {
			if (viewFlipper != null) {
				upImgIndex--;
				if (upImgIndex < 0) {
					upImgIndex = viewFlipper.getChildCount() - 1;
				}
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(
						activity, R.anim.push_right_in));
				viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
						activity, R.anim.push_right_out));
				viewFlipper.showPrevious();
				UpItem item = (UpItem) viewFlipper.getChildAt(upImgIndex)
						.getTag();
				galleryName.setText(item.getName());
				pointView.updatePoint(upImgIndex);
			}
		}

		/**
		 * The position indexes the adapter's accumulated rows across all loaded pages.
		 */
		private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				DownItem item = (DownItem) listAdapter.getItem(position);
				createOtherPage(item.getItem_style_id(), item.getId(),
						item.getName());
			}
		};

		/**
		 * Touch-down records x and marks a click. On touch-up, a move of more than DIS px with two
		 * or more images is a swipe. For example, down at 100 and up at 150 moves right and shows
		 * the previous image; a leftward move shows the next one. Anything else counts as a tap
		 * and opens the page for the current image. The method returns true so it receives the
		 * full gesture.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isClick = true;
				downX = (int) event.getX();
				break;
			case MotionEvent.ACTION_UP:
				upX = (int) event.getX();
				if (Math.abs(upX - downX) > DIS
						&& viewFlipper.getChildCount() > 1) {
					if (upX > downX) {
						last();
					} else {
						next();
					}
				} else {
					UpItem item = (UpItem) viewFlipper.getChildAt(upImgIndex)
							.getTag();
					createOtherPage(item.getItem_style_id(), item.getId(),
							item.getName());

				}

				break;

			}
			return true;
		}

		/**
		 * Collects down items from every loaded page in order; each item id is 0.
		 */
		private class ListViewAdapter extends BaseAdapter {
			private Vector<DownItem> vec = new Vector<DownItem>();

			public void addDownItem(GalleryList_RadioGroup list) {
				for (int i = 0; i < list.getDownItem().size(); i++) {
					vec.add((DownItem) list.getDownItem().get(i));
				}
			}

			@Override
			public int getCount() {
				return vec.size();
			}

			@Override
			public Object getItem(int position) {
				return vec.get(position);
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			/**
			 * Reuses convertView when given one. The content line is hidden when empty, and the
			 * image comes from the downImgVec slot at the same position, or a placeholder if that
			 * slot is null or missing.
			 */
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = activity.getLayoutInflater().inflate(
							R.layout.body_listitem_radiogroup_common, null);
				}
				DownItem downItem = (DownItem) vec.get(position);
				TextView text_view_name = (TextView) convertView
						.findViewById(R.id.text_view_name);
				text_view_name.setText(downItem.getName());
				TextView text_view_content = (TextView) convertView
						.findViewById(R.id.text_view_content);
				if (Tool.isNull(downItem.getContent())) {
					text_view_content.setVisibility(View.GONE);
				} else {
					text_view_content.setVisibility(View.VISIBLE);
					text_view_content.setText(downItem.getContent());
				}
				ImageView img_logo = (ImageView) convertView
						.findViewById(R.id.img_logo);
				if (downImgVec.isEmpty() == false
						&& position < downImgVec.size()
						&& downImgVec.get(position) != null) {
					img_logo.setImageBitmap(downImgVec.get(position));
				} else {
					img_logo.setImageResource(R.drawable.pic_wait1);
				}
				return convertView;
			}

		}

		/**
		 * isRefreshFoot is true when the last row is visible; for example, first visible 15 plus 5
		 * visible equals a total of 20. When scrolling stops there, a next page exists and no
		 * request is pending, page pagNum + 1 is requested. pagNum itself grows only when that
		 * page arrives.
		 */
		private AbsListView.OnScrollListener scroll = new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (isRefreshFoot == true) {
						if (Tool.isExistNextPage(pageFlag) == true
								&& isLoadNext == true) {
							int tempPageNum = pagNum + 1;
							MyProgressDialog p = MyProgressDialog
									.showProgressDialog(activity,
											R.string.loading);
							SendXml.sendStyleXmlCommand(category_id,
									GlobalAttribute.url,
									Body_GalleryList_RadioGroup_Common.this,
									pid, "2101", activity, tempPageNum + "", p);
							isLoadNext = false;
						}
					}
				}
			}
		};

		/**
		 * Appends the new page's rows and refreshes the list.
		 */
		private void updateList(GalleryList_RadioGroup list) {
			listAdapter.addDownItem(list);
			listAdapter.notifyDataSetChanged();
		}

		/**
		 * stype tells the two download kinds apart, and id is the flipper child or row slot fixed
		 * when the request was made. Flipper images are resized to 640x300, shown and saved. List
		 * images are resized to 80x60, stored in their slot and saved, and the list is refreshed.
		 * The null checks skip callbacks that arrive after backMethod has released the fields.
		 */
		@Override
		public void DownImageBackInterface(int id, Bitmap bitmap, String stype,
				String picPath) {
			if (stype.equals(UpImg)) {
				if (viewFlipper != null && file_up != null && bitmap != null) {
					bitmap = Tool.ResizeImage(bitmap, 640, 300);
					((ImageView) viewFlipper.getChildAt(id))
							.setImageBitmap(bitmap);
					file_up.SaveFile(file_up.getFileName(picPath), bitmap);
				}
			}
			if (stype.equals(DownImg)) {
				if (listAdapter != null && downImgVec != null) {
					if (bitmap != null) {
						bitmap = Tool.ResizeImage(bitmap, 80, 60);
						downImgVec.set(id, bitmap);
						file_down
								.SaveFile(file_down.getFileName(picPath), bitmap);
					} else {
						downImgVec.set(id, bitmap);
					}
					listAdapter.notifyDataSetChanged();
				}
			}

		}

	}

	/**
	 * Button ids equal their positions, so the loop recolours them and takes category_id from the
	 * checked one's tag. A cached State's view is swapped in without a request; otherwise page "1"
	 * is requested, and handle creates the State when the reply arrives.
	 */
	private RadioGroup.OnCheckedChangeListener checkChange = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int isChecked = activity.getResources().getColor(
					R.drawable.radiobutton_selected);
			int notChecked = activity.getResources().getColor(
					R.drawable.radiobutton_unselected);
			for (int i = 0; i < group.getChildCount(); i++) {
				RadioButton radioButton = (RadioButton) group.getChildAt(i);
				if (i == checkedId) {
					radioButton.setTextColor(isChecked);
					category_id = radioButton.getTag().toString();
				} else {
					radioButton.setTextColor(notChecked);
				}
			}
			State state = cacheState.get(category_id);
			if (state == null) {
				MyProgressDialog p = MyProgressDialog.showProgressDialog(
						activity, R.string.loading);
				SendXml.sendStyleXmlCommand(category_id, GlobalAttribute.url,
						Body_GalleryList_RadioGroup_Common.this, pid, "2101",
						activity, "1", p);
			} else {
				Radiogroup_Content.removeAllViews();
				Radiogroup_Content.addView(state.getStateView());
			}
		}
	};
	/**
	 * The left arrow is hidden at offset 0. The right arrow is hidden when the offset is nonzero
	 * and unchanged since the last touch event, for example 120 then 120, which is taken as the
	 * right end. It returns false so the scroll view still scrolls.
	 */
	private View.OnTouchListener touchScroll = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int scrollX = hsView.getScrollX();
			if (hsView.getScrollX() == 0) {
				mChannelLeftButton.setVisibility(View.INVISIBLE);
			} else {
				mChannelLeftButton.setVisibility(View.VISIBLE);
			}
			if ((mNewItemPreScrollX == scrollX) && (scrollX != 0)) {
				mChannelRightButton.setVisibility(View.INVISIBLE);
			} else {
				mChannelRightButton.setVisibility(View.VISIBLE);
			}
			mNewItemPreScrollX = scrollX;
			return false;

		}
	};
}
