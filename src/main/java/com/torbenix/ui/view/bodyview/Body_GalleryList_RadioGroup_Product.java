/*
 * Shows a product screen: a horizontally scrolling row of category tabs, and under it the content
 * of the selected tab, which is an image carousel plus a paged product list with thumbnails.
 * Network replies reach NetResultInterface, which calls handle. handle builds the tabs once, then
 * fetches or creates the State for the current category_id and fills it. The cached States let a
 * tab switch reuse views that are already built, and a new request is sent only for a tab that was
 * never loaded. Scrolling to the list end requests the next page, and tapping an item opens
 * another page whose replies are routed through handle as well. show must run before handle
 * because handle looks up views in the inflated layout, and backMethod tears everything down.
 */
package com.torbenix.ui.view.bodyview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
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

/**
 * 图片列表、标签收缩样式 商品
 */
public class Body_GalleryList_RadioGroup_Product extends AbsBodyView implements
		NetResultInterface {
	/**
	 * Root layout, inflated lazily by show and released by backMethod.
	 */
	private View view = null;
	private RadioGroup radioGroup_tag = null;
	/**
	 * Key into cacheState and the category sent with tab and paging requests; checkChange copies
	 * it from the checked button's tag.
	 */
	private String category_id = ""; // RadioGroup选中填充的categoryId
	/**
	 * Page opened by createOtherPage; handle forwards it every entity that is not a
	 * GalleryList_RadioGroup.
	 */
	private AbsPage page_other = null; // 其他样式
	private HorizontalScrollView hsView = null; // 标签滚动View
	/**
	 * Scroll offset seen at the previous touch, used to tell whether the tab row is still moving.
	 */
	private int mNewItemPreScrollX = 0; // 浏览滚动过的位置
	private ImageView mChannelLeftButton = null; // 滚动条左箭头图标
	private ImageView mChannelRightButton = null; // 滚动条右箭头图标
	/**
	 * Overwritten from each reply in handleListView and sent back with tab and paging requests.
	 */
	private String pid = null; // 分页使用pid
	private String styleId = null; // 父样式styleId

	private State state = null; // 每个标签所对应的界面
	/**
	 * One State per category id, so returning to a loaded tab swaps in its existing view without a
	 * request.
	 */
	private Hashtable<String, State> cacheState = new Hashtable<String, State>(); // 缓存Radiogroup的内容
	private LinearLayout Radiogroup_Content = null; // 标签内容容器

	/**
	 * Passed as the style id of tab and paging requests, and used as the image cache subdirectory.
	 */
	private final String dirName = "2100";
	/**
	 * DownImg and UpImg tag each image download, and DownImageBackInterface compares them to route
	 * the bitmap to the list or the carousel.
	 */
	private final String DownImg = "DownImg";
	private final String UpImg = "UpImg";

	/**
	 * 构造函数
	 */
	public Body_GalleryList_RadioGroup_Product() {

	}

	/**
	 * A null entity is ignored.
	 */
	public void handle(BaseEntity _entity) {
		if (_entity == null) {
			return;
		}
		if (_entity instanceof GalleryList_RadioGroup) {
			GalleryList_RadioGroup data = (GalleryList_RadioGroup) _entity;
			handleRadioGroup(data); // 根据categoryItem加载RadioGroupText
			handleHorizontalScrollView(); // 处理水平滚动条

			// On the first reply a new State is made for the current category. A later paging
			// reply for the same tab finds the cached State, so its list rows are appended instead
			// of rebuilt.
			if (cacheState.get(category_id) == null) {
				state = new State(category_id);
			} else {
				state = cacheState.get(category_id);
			}
			state.handleGalleryList_RadioGroup(data);

			cacheState.put(category_id, state);
			// Runs after the tabs exist so their text widths can be measured.
			adjustIsShowLeftRightButton();
		} else {
			// A page opened by createOtherPage sends its request with this object as the callback,
			// so its replies land here and are handed on to that page.
			page_other.setBaseEntity(_entity);
		}
	}

	/**
	 * 判断滚动条左右箭头是否显示
	 */
	private void adjustIsShowLeftRightButton() {
		// Estimates the tab row width as each button's text width plus two divider widths. For
		// example, 4 tabs of 60 px text with a 2 px divider give 4*(60+4)=256, which exceeds a 240
		// px scroll view.
		int hsWidth = hsView.getWidth();
		int childTotalWidth = 0;

		// 获取RadioButton分隔图的宽度
		Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.radiobutton_divider);
		// The divider bitmap is decoded only to read its width.
		int width = bmp.getWidth();

		for (int i = 0; i < radioGroup_tag.getChildCount(); i++) {
			RadioButton child = (RadioButton) radioGroup_tag.getChildAt(i);
			String text = child.getText().toString().trim();
			int textWidth = (int) child.getPaint().measureText(text);
			childTotalWidth = childTotalWidth + textWidth + (width * 2);// *2是因为RadioButton两边都有边框
		}

		// When the tabs overflow, touchScroll controls the arrows from then on; otherwise both
		// arrows are removed with GONE.
		if (childTotalWidth > hsWidth) {
			hsView.setOnTouchListener(touchScroll);
		} else {
			mChannelLeftButton.setVisibility(View.GONE);
			mChannelRightButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 左右滚动监听
	 */
	private OnTouchListener touchScroll = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// On each touch event the left arrow is hidden only at offset 0. The right arrow is
			// hidden when the offset is nonzero and unchanged since the last event; for example,
			// scrollX of 120 on two events in a row is taken as the end of the row.
			int scrollX = hsView.getScrollX();

			if (hsView.getScrollX() == 0) {
				mChannelLeftButton.setVisibility(View.INVISIBLE);
			} else {
				mChannelLeftButton.setVisibility(View.VISIBLE);
			}
			if ((mNewItemPreScrollX != scrollX) || (scrollX == 0)) {
				mChannelRightButton.setVisibility(View.VISIBLE);
			} else {
				mChannelRightButton.setVisibility(View.INVISIBLE);
			}

			mNewItemPreScrollX = scrollX;
			// Returning false lets the HorizontalScrollView still handle the touch and scroll.
			return false;
		}
	};

	/**
	 * 初始化滚动条
	 */
	private void handleHorizontalScrollView() {
		// Views are looked up only on the first call and reused after that.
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

	} // handleHorizontalScrollView

	/**
	 * RadioGroup选中监听
	 */
	private OnCheckedChangeListener checkChange = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Button ids equal their indices, as set in handleRadioGroup, so checkedId can be
			// compared with the loop index.
			int selectColor = activity.getResources().getColor(
					R.drawable.radiobutton_selected);
			int unSelectColor = activity.getResources().getColor(
					R.drawable.radiobutton_unselected);

			for (int i = 0; i < group.getChildCount(); i++) {
				RadioButton radioButton = (RadioButton) group.getChildAt(i);
				if (i == checkedId) {
					radioButton.setTextColor(selectColor);
					category_id = radioButton.getTag().toString();
				} else {
					radioButton.setTextColor(unSelectColor);
				}
			} // 结束所有RadioButton的循环

			// 当前category_id的内容是否已加载进来
			State state = cacheState.get(category_id);
			// For an unloaded tab a progress dialog is shown and page 1 is requested. The reply
			// goes through handle, which creates and caches the State under the category_id
			// current at that moment.
			if (state == null) { // 尚未加载进来，发送命令
				// 展示
				MyProgressDialog p = MyProgressDialog.showProgressDialog(
						activity, R.string.loading); // 显示进度框
				SendXml.sendStyleXmlCommand(category_id, GlobalAttribute.url,
						Body_GalleryList_RadioGroup_Product.this, pid,
						dirName, activity, "1", p); // 发送标签所对应的命令
			} else {
				// For a cached tab its stored view replaces whatever the content container held.
				Radiogroup_Content.removeAllViews();
				Radiogroup_Content.addView(state.getStateView());
			}

		}

	};

	/**
	 * 添加RadioGroup内容
	 * 
	 * @param _data
	 */
	private void handleRadioGroup(GalleryList_RadioGroup _data) {
		// Tabs are built only from the first reply; later replies reuse the existing group.
		if (radioGroup_tag == null) {
			radioGroup_tag = (RadioGroup) view.findViewById(R.id.radioGroup_tag);

			int count = _data.getCategoryItem().size();
			int selectColor = activity.getResources().getColor(
					R.drawable.radiobutton_selected);
			int unSelectColor = activity.getResources().getColor(
					R.drawable.radiobutton_unselected);

			for (int i = 0; i < count; i++) {
				CategoryItem catItem = _data.getCategoryItem().get(i);
				RadioButton radioButton = (RadioButton) activity
						.getLayoutInflater().inflate(R.layout.radiobutton, null);
				radioButton.setText(catItem.getName()); // 设置按钮显示文本
				LayoutParams params = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				radioButton.setGravity(Gravity.CENTER);
				radioButton.setLayoutParams(params);

				// The first tab is checked and coloured up front and tagged with an empty string
				// instead of an item id. Every other tab carries its CategoryItem id, which
				// checkChange copies into category_id.
				if (i == 0) {
					radioButton.setTextColor(selectColor);
					// The button is checked before checkChange is attached, so building the tabs
					// sends no request.
					radioButton.setChecked(true);
					radioButton.setTag("");
				} else {
					radioButton.setTextColor(unSelectColor);
					radioButton.setTag(catItem.getId());
				}
				// checkChange depends on the id being the index.
				radioButton.setId(i);

				radioGroup_tag.addView(radioButton);
			} // 结束radioButton循环

			// Attached after the buttons are built.
			radioGroup_tag.setOnCheckedChangeListener(checkChange); // 各标签选中监听

		} // if(radioGroup_tag == null)

	}

	/**
	 * Detaches the root view, releases every cached State (recycling its bitmaps and stopping its
	 * timer) and drops all references. cacheState becomes null and nothing here rebuilds it.
	 */
	public void backMethod() {
		((RelativeLayout) this.bodyParentView).removeView(view);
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
	 * Inflates the layout and finds the content container on the first call only, makes the tag
	 * bar visible, clears the body container through the superclass, then attaches the view.
	 */
	public void show() {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(
					R.layout.body_gallerylist_radiogroup, null);
			Radiogroup_Content = (LinearLayout) view
					.findViewById(R.id.radiogroup_content);
		}
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout) this.bodyParentView).addView(view);
	}

	@Override
	public View getView() {
		return view;
	}

	/**
	 * Callback for every request this object sends. A null or ErrorCode result is not passed to
	 * handle, and the progress dialog is closed in every case.
	 */
	public void NetResultInterface(NetTask netTask) {
		Object obj = netTask.getResult();
		if (obj != null) {
			if (!(obj instanceof ErrorCode)) {
				handle((BaseEntity) obj);
			}
		}
		MyProgressDialog.closeProgressDialog();
	}

	/**
	 * 传入样式ID，创建下一页
	 * 
	 * @param style_id
	 */
	private void createOtherPage(String style_id, String id, String headText) {
		// A solid style gets a page as the factory makes it; any other style gets a Head_Text
		// header showing headText.
		if (Factory_Page.isSolid(style_id)) {
			page_other = Factory_Page.createPage_Solid(style_id);
		} else {
			AbsHeadView headView = new Head_Text(headText);
			page_other = Factory_Page.createPage_UnSolid(headView, style_id);
		}

		// On success the new page shares this page's parent views and tag group, is shown, and
		// requests its content with this object as the callback.
		if (page_other != null && page_other.getAbsBodyView() != null) {
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();

			// 展示
			MyProgressDialog p = MyProgressDialog.showProgressDialog(activity,
					R.string.loading); // 显示进度框
			// The item id goes in the pid position, the item's style id in the directory position,
			// and the page is empty.
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, id,
					style_id, activity, "", p); // 发送标签所对应的命令
		} else {
			// When the style cannot be built, the header shows headText and the unknown-style
			// dialog opens.
			noOtherPageStyle(headText);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}

		// Runs in both branches.
		tagGroup.addPage(page_other);
	}

	/**
	 * 不能解析的样式使用的头标题
	 * 
	 * @param headText
	 */
	private void noOtherPageStyle(String headText) {
		// Clears the body through the superclass and replaces the header with a plain text title.
		super.removeAllView_Map();
		View view = activity.getLayoutInflater().inflate(R.layout.head_text,
				null);
		TextView tv = ((TextView) view.findViewById(R.id.textview));
		tv.setText(headText);

		((RelativeLayout) headParentView).removeAllViews();
		((RelativeLayout) headParentView).addView(view);
	}

	/**
	 * 每个标签点击后对应界面
	 * 
	 */
	private class State implements View.OnTouchListener,
			DownLoadImageBackInterface {
		/**
		 * Set by onScroll while the list's last row is visible.
		 */
		private boolean isRefreshFoot; // 加载更多是否刷新
		private View stateView = null; // 头元素对应的界面
		private String catgoryId = null;
		private ListViewAdapter listAdapter = null;
		private ViewFlipper viewFlipper = null; // 图片轮换
		private TextView galleryName = null; // 轮换的标题
		private PointView pointView = null; // 轮换的点
		private Timer timer = new Timer(); // 图片自动轮换的定时器
		/**
		 * Minimum horizontal travel in pixels for a carousel touch to count as a swipe rather than
		 * a tap.
		 */
		private final int DIS = 10;
		private int downX = 0; // 点击了轮换图片的DownX轴坐标
		/**
		 * Index of the carousel child on screen, advanced by next and last and read when an image
		 * is tapped.
		 */
		private int upImgIndex = 0; // 当前轮换到第几个图片
		private final int TIME = 5000; // 自动轮换的时间
		/**
		 * Set on touch down; the next timer tick skips advancing once and clears it.
		 */
		private boolean isClick = false; // 是否点击了viewFlipper中的图片
		/**
		 * False from the moment a page request is sent until handleListView applies the reply,
		 * which blocks duplicate paging requests.
		 */
		private boolean isLoadNext = true; // 是否可以加载更多
		private String pageFlag = null; // 分页使用pageFlag
		/**
		 * Number of pages applied; the paging request asks for pagNum + 1.
		 */
		private int pagNum = 1; // 分页页码
		private FileManager file_down = null;
		private FileManager file_up = null;

		private Vector<Bitmap> upImgVec = new Vector<Bitmap>(); // 存储轮换图片
		/**
		 * Incremented once per added ImageView, so the value sent with a download equals the
		 * child's position in the flipper.
		 */
		private int DownLoadUpImgIndex = 0; // 为轮换图片下载顺序添加
		private Vector<Bitmap> downImgVec = new Vector<Bitmap>(); // 存储下载图片
		/**
		 * Keeps growing across pages, so each value sent with a download equals that row's slot in
		 * downImgVec and its adapter position.
		 */
		private int DownLoadDownImgIndex = 0; // 为下载图片下载顺序添加

		/**
		 * 构造方法
		 * 
		 * @param catgoryId
		 */
		public State(String catgoryId) {
			// Holds one tab's carousel, paged list, their bitmaps and the auto-rotate timer, and
			// inflates its own content layout.
			this.catgoryId = catgoryId;
			stateView = activity.getLayoutInflater().inflate(
					R.layout.body_gallerylist_radiogroup_content, null);
		}

		/**
		 * Dereferences listAdapter, so it expects handleListView to have run.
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

			for (int i = 0; i < upImgVec.size(); i++) {
				if (upImgVec.get(i) != null) {
					upImgVec.get(i).recycle();
				}
			}
			upImgVec.clear();
			upImgVec = null;

			for (int i = 0; i < downImgVec.size(); i++) {
				if (downImgVec.get(i) != null) {
					downImgVec.get(i).recycle();
				}
			}
			downImgVec.clear();
			downImgVec = null;

			// Stopping the timer keeps ticks from posting to the released flipper.
			this.cancelTime();
		}

		/**
		 * 获取该类的状态界面
		 * 
		 * @return
		 */
		public View getStateView() {
			return stateView;
		}

		/**
		 * 将数据添加到状态界面
		 * 
		 * @param _data
		 */
		public void handleGalleryList_RadioGroup(GalleryList_RadioGroup _data) {
			// Used for both the first page and each later page: both parts are updated before this
			// State's view is put in the container.
			Radiogroup_Content.removeAllViews();
			handleViewFlipper(_data);
			handleListView(_data);
			Radiogroup_Content.addView(stateView);

		}

		/**
		 * 图片轮换
		 * 
		 * @param _data
		 */
		private void handleViewFlipper(GalleryList_RadioGroup _data) {
			// The file manager is created and the directory made only once per State.
			if (file_up == null) {
				file_up = new FileManager(".BizTwitter_package280"
						+ File.separator + dirName);
				file_up.createDir(".BizTwitter_package280" + File.separator
						+ dirName);
			}

			// 初始化轮换图片
			if (viewFlipper == null) {

				viewFlipper = (ViewFlipper) stateView.findViewById(R.id.gallery); // 初始化

				for (int i = 0; i < _data.getUpItem().size(); i++) {
					UpItem item = _data.getUpItem().get(i);
					ImageView imgView = new ImageView(activity);
					imgView.setScaleType(ScaleType.FIT_XY);

					String fileName = file_up.getFileName(item.getImg());
					try {
						// A cached file is shown when present. On FileNotFoundException a
						// placeholder is shown and a download is requested with this child's
						// index.
						Bitmap bitmap = file_up.loadFile(fileName, false);
						upImgVec.add(bitmap);
						imgView.setImageBitmap(bitmap);
					} catch (FileNotFoundException e) {
						// 为了防止有白关，显示默认底图
						imgView.setImageResource(R.drawable.pic_wait4);
						SendXml.sendDownLoadImg(UpImg, item.getImg(), this,
								activity, DownLoadUpImgIndex);
					}

					// The UpItem in the tag lets next, last and onTouch read the name and style id
					// of the child on screen.
					imgView.setTag(item);
					imgView.setOnTouchListener(this); // 点击监听
					viewFlipper.addView(imgView);
					DownLoadUpImgIndex++;
				}
			}

			// 定时器是否开启
			if (!(_data.getUpItem().isEmpty()) && _data.getUpItem().size() > 1) {
				runTimeTask(); // 定时器
			}

			// 轮换标题
			if (galleryName == null) {
				galleryName = (TextView) stateView
						.findViewById(R.id.galleryName); // 初始化轮换标题
				if (!(_data.getUpItem().isEmpty())) {
					galleryName.setText(_data.getUpItem().get(0).getName());
				}
			}

			// 轮换布点
			if (pointView == null) {
				pointView = (PointView) stateView.findViewById(R.id.pointView); // 初始化指示灯
			}
			// The point count is reset to this reply's number of items and the first point is
			// highlighted.
			pointView.setPointNum(_data.getUpItem().size()); // 指示灯点的数目
			pointView.updatePoint(0); // 默认选中第一个
		}

		/**
		 * 图文列表
		 * 
		 * @param _data
		 */
		private void handleListView(GalleryList_RadioGroup _data) {
			if (file_down == null) {
				file_down = new FileManager(".BizTwitter_package280"
						+ File.separator + dirName);
				file_down.createDir(".BizTwitter_package280" + File.separator
						+ dirName);
			}

			// Each DownItem gets a downImgVec slot in the same order the adapter appends rows, so
			// positions line up. The slot stays null and a download is requested when the image is
			// not cached.
			for (int i = 0; i < _data.getDownItem().size(); i++) {
				String imgUrl = _data.getDownItem().get(i).getImg();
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

			// The first reply builds the adapter with pagNum 1. Later replies are appended and
			// counted; after page 1 a scroll requests 2, and applying that reply makes pagNum 2.
			if (listAdapter == null) {
				pagNum = 1;
				ListView listView = (ListView) stateView
						.findViewById(R.id.list_view);
				listAdapter = new ListViewAdapter();
				listAdapter.addDownItem(_data);
				listView.setAdapter(listAdapter);
				listView.setOnItemClickListener(itemClick);
				listView.setOnScrollListener(scroll);
			} else {
				updateList(_data);
				pagNum++;
			}
			// Paging state comes from the latest reply, and further loads are allowed again.
			pageFlag = _data.getPageFlag();
			pid = _data.getPid();
			isLoadNext = true;
		}

		/**
		 * 定时器
		 */
		private void runTimeTask() {
			// A cancelled Timer cannot schedule again, so the old one is cancelled and a fresh one
			// made. With delay 0 the first tick runs at once, then one every TIME ms.
			cancelTime();
			if (timer == null) {
				timer = new Timer();
			}

			TimerTask timetask = new TimerTask() {
				public void run() {
					if (!isClick) {
						if (viewFlipper != null) {
							// The task runs on the timer thread, so the view change is posted to
							// the UI thread.
							viewFlipper.post(new Runnable() {
								public void run() {
									next();
								}
							});
						}
					}
					// Cleared on every tick, so a touch suppresses only one advance.
					isClick = false;
				}
			};

			if (timer != null) {
				timer.schedule(timetask, 0, TIME);
			}
		}

		/**
		 * 取消定时
		 */
		private void cancelTime() {
			// Cancelling drops all scheduled tasks; nulling the field makes runTimeTask create a
			// new timer.
			if (timer != null) {
				timer.cancel();
			}
			timer = null;
		}

		/**
		 * viewFlipper后一个条目
		 */
		private void next() {
			// Wraps forward; with 3 children, index 2 becomes 0. The title and point are then read
			// from the new child's UpItem.
			if (viewFlipper != null) {
				upImgIndex++;
				if (upImgIndex >= viewFlipper.getChildCount()) {
					upImgIndex = 0;
				}
				Animation nextInAnimation = AnimationUtils.loadAnimation(
						activity, R.anim.push_left_in);
				Animation nextOutAnimation = AnimationUtils.loadAnimation(
						activity, R.anim.push_left_out);
				viewFlipper.setInAnimation(nextInAnimation);
				viewFlipper.setOutAnimation(nextOutAnimation);
				viewFlipper.showNext();

				UpItem item = (UpItem) viewFlipper.getChildAt(upImgIndex)
						.getTag();
				galleryName.setText(item.getName());
				pointView.updatePoint(upImgIndex);
			}
		}

		/**
		 * viewFlipper前一个条目
		 */
		private void last() {

			if (viewFlipper != null) {
				// Wraps backward; with 3 children, index 0 becomes 2.
				upImgIndex--;
				if (upImgIndex < 0) {
					upImgIndex = viewFlipper.getChildCount() - 1;
				}
				Animation nextInAnimation = AnimationUtils.loadAnimation(
						activity, R.anim.push_right_in);
				Animation nextOutAnimation = AnimationUtils.loadAnimation(
						activity, R.anim.push_right_out);

				viewFlipper.setInAnimation(nextInAnimation);
				viewFlipper.setOutAnimation(nextOutAnimation);
				viewFlipper.showPrevious();

				UpItem item = (UpItem) viewFlipper.getChildAt(upImgIndex)
						.getTag();
				galleryName.setText(item.getName());
				pointView.updatePoint(upImgIndex);
			}
		}

		/**
		 * On down, records x and marks a touch. On up, travel over DIS with more than one image is
		 * a swipe; for example, down at 200 and up at 150 moves 50 leftward and calls next.
		 * Anything else is a tap that opens the current item's page.
		 */
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isClick = true;
				downX = (int) event.getX();
				break;
			case MotionEvent.ACTION_UP:
				int upX = (int) event.getX();
				if (Math.abs(upX - downX) > DIS
						&& viewFlipper.getChildCount() > 1) { // 两个图片以上，可以前后切换
					if (upX > downX) {
						last();
					} else {
						next();
					}
				} else {
					UpItem item = (UpItem) viewFlipper.getChildAt(upImgIndex)
							.getTag();
					createOtherPage(item.getItem_style_id(), item.getId(),
							item.getName()); // 跳转到下一页面
				}
				break;
			}

			// Returning true consumes the down event so this listener also receives the up.
			return true;
		}

		private OnItemClickListener itemClick = new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Opens the page for the tapped row's DownItem.
				DownItem item = (DownItem) listAdapter.getItem(position);
				createOtherPage(item.getItem_style_id(), item.getId(), item
						.getName());
			}
		};

		/**
		 * 异步加载更多
		 */
		private AbsListView.OnScrollListener scroll = new AbsListView.OnScrollListener() {

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 将渲染出来的第一个Item的下标+渲染出来的所有Item的数量，然后和Item总数比较

				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When scrolling stops with the last row visible, pageFlag says another page
				// exists, and no request is pending, the next page is requested for category_id.
				// The reply returns through handle to the cached State.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { // 停滞状态
					if (isRefreshFoot && Tool.isExistNextPage(pageFlag)
							&& isLoadNext) {
						int tempPageNum = pagNum + 1;

						MyProgressDialog p = MyProgressDialog
								.showProgressDialog(activity, R.string.loading);
						SendXml.sendStyleXmlCommand(category_id,
								GlobalAttribute.url,
								Body_GalleryList_RadioGroup_Product.this,
								pid, dirName, activity, tempPageNum + "", p);
						isLoadNext = false;
					} // if
				} // if

			} // onScrollStateChanged

		}; // scroll

		/**
		 * 加载更多之后，更新列表内容
		 * 
		 * @param _data
		 */
		private void updateList(GalleryList_RadioGroup _data) {
			// Appends the rows and redraws the list.
			listAdapter.addDownItem(_data);
			listAdapter.notifyDataSetChanged();
		}

		/**
		 * 照片后台下载完后，对原照片进行替换
		 */
		public void DownImageBackInterface(int id, Bitmap bitmap, String stype,
				String picPath) {
			// 轮换Img
			if (stype.equals(UpImg) && viewFlipper != null && file_up != null
					&& bitmap != null) {
				// Resized to 640x300, shown in the flipper child at id, and saved under picPath's
				// file name so the next build finds it in the cache.
				Bitmap b = Tool.ResizeImage(bitmap, 640, 300);
				((ImageView) viewFlipper.getChildAt(id)).setImageBitmap(b);
				file_up.SaveFile(file_up.getFileName(picPath), b);
			}

			// 下载Img
			if (stype.equals(DownImg) && listAdapter != null
					&& downImgVec != null) {
				// Resized to 80x60 and stored in slot id, then saved. A null bitmap leaves the
				// slot null, so getView shows the placeholder.
				if (bitmap != null) {
					Bitmap b = Tool.ResizeImage(bitmap, 80, 60);
					downImgVec.set(id, b);
					file_down.SaveFile(file_down.getFileName(picPath), b);
				} else {
					downImgVec.set(id, bitmap);
				}

				listAdapter.notifyDataSetChanged();
			}
		}

		/**
		 * 数据适配器
		 */
		private class ListViewAdapter extends BaseAdapter {
			/**
			 * 存放DownItem的容器
			 */
			private Vector<DownItem> vec = new Vector<DownItem>();

			/**
			 * Appends rows in reply order, matching the downImgVec slots.
			 */
			public void addDownItem(GalleryList_RadioGroup _data) {
				for (int i = 0; i < _data.getDownItem().size(); i++) {
					vec.add(_data.getDownItem().get(i));
				}
			}

			public int getCount() {
				return vec.size();
			}

			public Object getItem(int position) {
				return vec.get(position);
			}

			public long getItemId(int position) {
				return 0;
			}

			/**
			 * Reuses convertView and sets every field's text and visibility on each call, since a
			 * recycled row carries another item's state.
			 */
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = activity.getLayoutInflater().inflate(
							R.layout.body_listitem_radiogroup_product, null);
				}

				DownItem downItem = vec.get(position);

				// Item Name
				TextView text_view_name = (TextView) convertView
						.findViewById(R.id.text_view_name);
				text_view_name.setText(downItem.getName());

				// Item_NowPrice
				TextView now_price = (TextView) convertView
						.findViewById(R.id.now_price);
				// Hidden when Tool.isNull reports no current price.
				if (Tool.isNull(downItem.getNowPrice())) {
					now_price.setVisibility(View.GONE);
				} else {
					now_price.setVisibility(View.VISIBLE);
					now_price.setText(activity.getString(R.string.now_price)
							+ downItem.getNowPrice());
				}

				// Item_OriginalPrice
				TextView original_price = (TextView) convertView
						.findViewById(R.id.original_price);
				if (Tool.isNull(downItem.getOriginalPrice())) {
					original_price.setVisibility(View.GONE);
				} else {
					original_price.setVisibility(View.VISIBLE);
					// The original price is drawn struck through.
					original_price.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);
					original_price.setText(activity
							.getString(R.string.original_price)
							+ downItem.getOriginalPrice());
				}

				// Item Content
				TextView content = (TextView) convertView
						.findViewById(R.id.text_view_content);
				content.setText(downItem.getContent());

				// Item StartTime
				TextView text_view_time = (TextView) convertView
						.findViewById(R.id.text_view_time);
				// The time row is hidden when the start time or product type is missing, or the
				// type is "1". Type "2" shows the end time and any other type shows the start
				// time.
				if (Tool.isNull(downItem.getStartTime())
						|| Tool.isNull(downItem.getProductType())
						|| downItem.getProductType().equals("1")) {
					text_view_time.setVisibility(View.GONE);
				} else {
					// 开始时间 与 结束时间 的 展示
					text_view_time.setVisibility(View.VISIBLE);
					if (downItem.getProductType().equals("2")) {
						text_view_time.setText(activity
								.getString(R.string.end_time)
								+ downItem.getEndTime());
					} else {
						text_view_time.setText(activity
								.getString(R.string.start_time)
								+ downItem.getStartTime());
					}
				}

				// Item State
				TextView text_view_state = (TextView) convertView
						.findViewById(R.id.text_view_state);
				if (Tool.isNull(downItem.getProState())) {
					text_view_state.setVisibility(View.GONE);
				} else {
					text_view_state.setVisibility(View.VISIBLE);
					text_view_state.setText(downItem.getProState());
				}

				// Item Logo
				ImageView img_logo = (ImageView) convertView
						.findViewById(R.id.img_logo);
				// Shows the downloaded thumbnail when its slot exists and is filled, and the
				// placeholder otherwise.
				if (!downImgVec.isEmpty() && position < downImgVec.size()
						&& downImgVec.get(position) != null) {
					img_logo.setImageBitmap(downImgVec.get(position));
				} else {
					img_logo.setImageResource(R.drawable.pic_wait1);
				}

				// Item OnSale
				TextView text_view_onSale = (TextView) convertView
						.findViewById(R.id.text_view_onSale);
				// The discount is shown only when both prices are present, followed by the zhe
				// string.
				if (Tool.isNull(downItem.getOriginalPrice())
						|| Tool.isNull(downItem.getNowPrice())) {
					text_view_onSale.setVisibility(View.GONE);
				} else {
					text_view_onSale.setVisibility(View.VISIBLE);
					text_view_onSale.setText(Tool.calculate_OnSale(downItem
							.getOriginalPrice(), downItem.getNowPrice())
							+ activity.getString(R.string.zhe));
				}

				return convertView;
			}

		}
	}

}
