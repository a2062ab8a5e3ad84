/*
 * Shows a shop's detail screen and opens the child pages reached from it. When a ShopInfo arrives
 * through handle(), the screen fills paged image grids in a ViewFlipper, the basic shop fields, a
 * collapsible description and the comment and ask counts. Clicks open child pages through
 * Factory_Page: product, map, big picture, ask list and browser, and each is registered with
 * tagGroup. Images come from a background thread that reads each cached file or requests a
 * download and waits on objLock until DownImageBackInterface wakes it; that callback also resizes,
 * saves and stores the bitmap and then refreshes the grids. show() must run before
 * handle(ShopInfo), because handleImgZone adds pages to the viewFlipper found in showImgZone.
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torbenix.R;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.ask.AskList;
import com.torbenix.parser.comment.Comment;
import com.torbenix.parser.position.Position;
import com.torbenix.parser.style_parser_1_1.productinfo.ProductInfoBigPic;
import com.torbenix.parser.style_parser_1_1.shopinfo.ShopInfo;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;
import com.torbenix.ui.view.headview.AbsHeadView;
import com.torbenix.ui.view.headview.Head_LeftRightButton;
import com.torbenix.ui.view.headview.Head_Text;
import com.torbenix.ui.view.mygallery.FriendlyScrollView;
import com.torbenix.ui.view.pointview.PointView;

import java.io.File;
import java.io.FileNotFoundException;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.DownLoadImageBackInterface;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.util.AndroidUtil;
import org.zalrorix.framework.util.FileManager;

public class BodyInfo_Shop extends AbsBodyView implements View.OnClickListener,
		NetResultInterface, DownLoadImageBackInterface
{

	/**
	 * Root layout, inflated only when null in show() and reused on later shows until backMethod
	 * clears it.
	 */
	private View view = null;
	private ViewFlipper viewFlipper = null;
	private PointView pointView = null;
	private View commentAskLayout = null;

	/**
	 * Child page made by createOtherPage or handleAskList; handle() passes any entity it does not
	 * recognise to this page, so it must be set before such a result arrives.
	 */
	private AbsPage page_other = null;

	/**
	 * Set by handle() when a ShopInfo arrives; the click handlers and the share and browser paths
	 * read it.
	 */
	private ShopInfo info = null;

	/**
	 * Both views hold the same description; isExpandShowText switches which one is visible.
	 */
	private TextView shop_content_all = null;
	private TextView shop_content_line2 = null;

	// 手势识别
	private final int imgCount_EveryPage = 3;
	/**
	 * Index of the grid page now shown in viewFlipper; onFling keeps it within 0..childCount-1 and
	 * grid clicks use it to find the current adapter.
	 */
	private int pageViewIndex = 0;
	private GestureDetector gestureDetector = null;
	/**
	 * Tag sent with each download request and checked in DownImageBackInterface, so only these
	 * images are stored.
	 */
	private String itemImg = "itemImg";
	private String dirName = "69";
	private FileManager file = null;
	/**
	 * One slot per image URL, filled by the loader thread from cache or by the download callback;
	 * a null slot makes its grid cell invisible.
	 */
	private Bitmap[] bitmap = null;
	/**
	 * The loader thread waits on this after each download request, and DownImageBackInterface
	 * notifies it.
	 */
	private Object objLock = new Object();
	/**
	 * URLs copied from info in handleImgZone and given to the big-picture page.
	 */
	private String[] imgUrl = null;

	public BodyInfo_Shop()
	{
		super();
	}

	// 当其它页面找不到合适的Style时
	private void noOtherPageStyle(String title)
	{
		// Fallback used when Factory_Page cannot build a page: it clears the map views and puts a
		// plain text header with the title in place of the current one.
		super.removeAllView_Map();
		View view = activity.getLayoutInflater().inflate(R.layout.head_text,
				null);
		((TextView) view.findViewById(R.id.textview)).setText(title);
		((RelativeLayout) headParentView).removeAllViews();
		((RelativeLayout) headParentView).addView(view);
	}

	/**
	 * A solid style gets a ready-made page; any other style is wrapped with a text header that
	 * shows the title. On success the page is shown and its data requested, and the result comes
	 * back through NetResultInterface and handle() to page_other.setBaseEntity.
	 */
	private void createOtherPage(String style_id, String id, String title)
	{

		if (Factory_Page.isSolid(style_id))
		{
			page_other = Factory_Page.createPage_Solid(style_id);
		}
		else
		{
			AbsHeadView headView = new Head_Text(title);
			page_other = Factory_Page.createPage_UnSolid(headView, style_id);
		}

		// A page without a body view counts as an unknown style, the same as a null page.
		if (page_other == null || page_other.getAbsBodyView() == null)
		{
			noOtherPageStyle(title);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		else
		{
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();

			// 要进行网络请求，打开ProgressDialog
			MyProgressDialog p = MyProgressDialog.showProgressDialog(activity,
					R.string.loading);
			// The page is shown before the request is sent, so its body view exists when handle()
			// forwards the entity; the progress dialog is closed in NetResultInterface.
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, id,
					style_id, activity, "", p);
		}

		// The page is registered with tagGroup in both branches.
		tagGroup.addPage(page_other);
	}

	private void handleShopIntro()
	{
		View shopIntroLayout = view.findViewById(R.id.shopIntroLayout);
		// A description that Tool.isNull treats as empty hides the whole intro section.
		if (Tool.isNull(info.getDescr()))
		{
			shopIntroLayout.setVisibility(View.GONE);
		}
		else
		{
			shopIntroLayout.setVisibility(View.VISIBLE);

			shop_content_line2 = (TextView) view
					.findViewById(R.id.shop_content_line2);
			shop_content_line2.setText(info.getDescr());
			shop_content_line2.setOnClickListener(this);

			shop_content_all = (TextView) view
					.findViewById(R.id.shop_content_all);
			shop_content_all.setText(info.getDescr());
			shop_content_all.setOnClickListener(this);
		}
	}

	/**
	 * 显示全部文本或两行文本
	 */
	private void isExpandShowText()
	{
		// A visible full text collapses to the two-line view; otherwise it expands only when there
		// is text, so an empty description stays on the two-line view.
		if (shop_content_all.getVisibility() == View.VISIBLE)
		{
			shop_content_all.setVisibility(View.GONE);
			shop_content_line2.setVisibility(View.VISIBLE);
		}
		else
		{
			if (shop_content_all.getText().toString().length() > 0)
			{
				shop_content_all.setVisibility(View.VISIBLE);
				shop_content_line2.setVisibility(View.GONE);
			}
			else
			{
				shop_content_all.setVisibility(View.GONE);
				shop_content_line2.setVisibility(View.VISIBLE);
			}
		}
	}

	private void handleShopBase()
	{
		TextView shopName = (TextView) view.findViewById(R.id.shopName);
		shopName.setText(info.getTitle());

		TextView shopOther = (TextView) view.findViewById(R.id.shopOther);
		// With no remark, only the label and colon are shown.
		if (Tool.isNull(info.getRemark()))
		{
			shopOther.setText(activity.getString(R.string.otherInfo) + ":");
		}
		else
		{
			shopOther.setText(activity.getString(R.string.otherInfo) + ":"
					+ info.getRemark());
		}

		TextView shopAddress = (TextView) view.findViewById(R.id.shopAddress);
		shopAddress.setText(activity.getString(R.string.address)
				+ info.getAddress());
		// A click opens the map page through onClick.
		shopAddress.setOnClickListener(this);

		TextView shopTel = (TextView) view.findViewById(R.id.shopTel);
		// An empty phone number is hidden but keeps its space, and no click listener is set, so
		// onClick only parses text of the form label:number.
		if (Tool.isNull(info.getTel()))
		{
			shopTel.setVisibility(View.INVISIBLE);
		}
		else
		{
			shopTel.setText(activity.getString(R.string.tel) + ":"
					+ info.getTel());
			shopTel.setOnClickListener(this);
		}

	}

	private void handleCommentAsk()
	{
		TextView comment = (TextView) view.findViewById(R.id.comment);
		// Counts are shown after " : " next to labels from the layout.
		comment.setText(" : " + info.getComment_count());

		TextView ask = (TextView) view.findViewById(R.id.ask);
		ask.setText(" : " + info.getAsk_count());
	}

	@Override
	public void handle(BaseEntity baseEntity)
	{
		// Dispatches on the entity type; a null entity is ignored.
		if (baseEntity != null)
		{
			if (baseEntity instanceof ShopInfo)
			{
				// 保存点的信息
				info = (ShopInfo) baseEntity;

				// 处理图片区域
				handleImgZone();

				// 商店基本信息
				handleShopBase();

				// 商店介绍
				handleShopIntro();

				// 处理评论和咨询
				handleCommentAsk();
			}
			else if (baseEntity instanceof Comment)
			{
				// 处理评论数据
				Comment c = (Comment) baseEntity;
				handleComment(c);
			}
			else if (baseEntity instanceof AskList)
			{
				// 处理咨询数据
				AskList list = (AskList) baseEntity;
				// Static field shared by every Body_ListView_Ask, set before the ask page is
				// built.
				Body_ListView_Ask.dataType = "2";
				handleAskList(list);
			}
			else
			{
				// Any other entity is the data requested for the page opened by createOtherPage.
				page_other.setBaseEntity(baseEntity);
			}
		}

	}

	/**
	 * 创建viewFlipper中的一页图片网格
	 * 
	 * @param imgArray
	 *            该页显示的图片序号，比如第一页显示序号为0,1,2的图片，则该数组为 {0,1,2}
	 * 
	 * @return 图片网格
	 */
	private View createGridView(int[] imgArray)
	{
		// The grid is built in code; its 3 columns match the 3 images per page, with 10px spacing.
		GridView gridView = new GridView(activity);
		gridView.setVerticalSpacing(10);
		gridView.setHorizontalSpacing(10);
		gridView.setNumColumns(3);
		GridViewAdapter adapter = new GridViewAdapter();
		adapter.setImgArray(imgArray);
		gridView.setAdapter(adapter);

		// show() sets this listener again each time the screen is shown.
		gridView.setOnItemClickListener(gridItemClick);
		return gridView;
	}

	/**
	 * 处理大图流程
	 * 
	 * @param style_id
	 *            大图流程的Style_id=3000
	 * @param index
	 *            大图流程的初始化显示图片
	 */
	private void createOtherPage_ShopBigPic(String style_id, int index)
	{
		// This local page shadows the field, so handle() never forwards entities to it; its entity
		// is set directly after show().
		AbsPage page_other = Factory_Page.createPage_Solid(style_id);
		if (page_other == null || page_other.getAbsBodyView() == null)
		{
			noOtherPageStyle(null);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		else
		{
			// The local info shadows the ShopInfo field; it carries only the URL list and the
			// start index.
			ProductInfoBigPic info = new ProductInfoBigPic();

			info.setImgUrls(imgUrl);
			info.setIndex(index);

			page_other.setActivity(activity);
			page_other.setTagButtonGroup(tagGroup);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.show();
			page_other.setBaseEntity(info);
		}

		tagGroup.addPage(page_other);
	}

	/**
	 * 图片网格点击监听，打开大图流程
	 */
	private AdapterView.OnItemClickListener gridItemClick = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3)
		{
			// The adapter comes from pageViewIndex, and the cell position maps to a global image
			// index. Example: on page 1 with position 2, imgArray is {3,4,5}, so image 5 opens.
			GridViewAdapter adapter = getGridViewAdapter(pageViewIndex);
			int[] imgArray = adapter.getImgArray();
			// Skips clicks on positions beyond the page's image list.
			if (position < imgArray.length)
				createOtherPage_ShopBigPic("3000", imgArray[position]);
		}
	};

	/**
	 * 获得某个GridView的Adapter
	 * 
	 * @param id
	 *            viewFlipper中第几个GridView
	 * @return 该GridView的Adapter
	 */
	private GridViewAdapter getGridViewAdapter(int id)
	{
		// Each flipper child is taken to be a GridView built by createGridView.
		return (GridViewAdapter) ((GridView) viewFlipper.getChildAt(id))
				.getAdapter();
	}

	/**
	 * 处理图片区域
	 */
	private void handleImgZone()
	{
		// The FileManager and its directory are created once and reused until backMethod clears
		// file.
		if (file == null)
		{
			file = new FileManager(".BizTwitter_package280" + File.separator
					+ dirName);
			file.createDir(".BizTwitter_package280" + File.separator + dirName);
		}

		int ImgCount = info.getImgUrl().size();

		// 异步下载图片
		downImg(ImgCount);

		for (int i = 0; i < bitmap.length; i++)
		{
			imgUrl[i] = info.getImgUrl().get(i);

			// Every third index starts a new page holding up to 3 images. Example: with 7 images
			// the pages are {0,1,2}, {3,4,5} and {6}.
			if (i % imgCount_EveryPage == 0)
			{
				int[] row = new int[Math.min(imgCount_EveryPage, bitmap.length - i)];
				for (int j = 0; j < row.length; j++)
					row[j] = i + j;
				viewFlipper.addView(createGridView(row));
			}
		}
		// The page indicator gets one point per grid page and marks the current one.
		pointView.setPointNum(viewFlipper.getChildCount());
		pointView.updatePoint(pageViewIndex);

	}

	/**
	 * 异步加载图片（本地没有则从网上下载）
	 */
	private void downImg(final int ImgCount)
	{
		// Fresh arrays are made on every call.
		bitmap = new Bitmap[ImgCount];
		imgUrl = new String[ImgCount];
		// Captured into finals, so the thread keeps these objects even if the fields are later
		// replaced or set to null.
		final Bitmap[] bitmaps = bitmap;
		final ShopInfo shopInfo = info;
		final FileManager fileManager = file;
		final Object lock = objLock;
		Thread t = new Thread(new Runnable()
		{

			@Override
			public void run()
			{

				// Images are handled in order, one download at a time.
				for (int i = 0; i < bitmaps.length; i++)
				{
					String imgUrl = shopInfo.getImgUrl().get(i);
					String fileName = fileManager.getFileName(imgUrl);

					// 先从本地“.BizTwitter_package280/69/文件名”去找
					if (fileManager.isFileExist(fileName))
					{
						try
						{
							// A cached file is stored with no grid refresh; the cell shows it the
							// next time the grid builds its views. If loading throws
							// FileNotFoundException, the slot stays null and the cell stays
							// invisible.
							bitmaps[i] = fileManager.loadFile(fileName, false);
						}
						catch (FileNotFoundException e)
						{

						}
					}
					else
					// 图片不存在本地就去网上下
					{
						// The request is sent while the lock is held, so the callback's
						// synchronized notify cannot run until wait() releases the lock, and a
						// fast reply is not missed.
						synchronized (lock)
						{
							SendXml.sendDownLoadImg(itemImg, imgUrl,
									BodyInfo_Shop.this, activity, i);

							// 进入阻塞等待，当获得图片之后可以唤醒
							try
							{
								// Any notify ends the wait, including one for a failed download;
								// an interrupt also ends it, and the loop goes on to the next
								// image.
								lock.wait();
							}
							catch (InterruptedException e)
							{
							}
						}
					}
				}
			}
		});
		t.start();
	}

	/**
	 * 处理咨询列表数据
	 * 
	 * @param list
	 */
	private void handleAskList(AskList list)
	{
		// The ask list page is built with a left/right button header.
		page_other = Factory_Page.createPage_UnSolid(new Head_LeftRightButton(),
				"58");
		if (page_other == null || page_other.getAbsBodyView() == null)
		{
			noOtherPageStyle("");
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		else
		{
			// The same setup order is used as in createOtherPage, with the chain-store flag set on
			// the body before show().
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);

			// 表明是和分店相关的咨询
			((Body_ListView_Ask) page_other.getAbsBodyView())
					.setIs_chainStore("1");

			// 注意show方法和setBaseEntity方法的先后顺序
			page_other.show();

			// 咨询列表数据的穿透方法，千万不要去掉
			page_other.setBaseEntity(list);
		}

		tagGroup.addPage(page_other);
	}

	private void OpenBody_Browser(String url)
	{
		// The browser body is set up through two casts before show(); the data id comes from info,
		// so a ShopInfo must already have been handled.
		AbsPage page_other = Factory_Page.createPage_Solid("60");

		page_other.setActivity(activity);
		page_other.setTagButtonGroup(tagGroup);
		page_other.setParentView(headParentView, bodyParentView);
		((Body_Browser_SubmitComment) page_other.getAbsBodyView())
				.setIs_chainStore("1");
		((Body_Browser) page_other.getAbsBodyView()).setUrl(url);

		// 一定要注意设置dataid
		((Body_Browser) page_other.getAbsBodyView()).setDataId(info.getId());
		page_other.show();

		tagGroup.addPage(page_other);
	}

	/**
	 * 处理评论列表数据
	 * 
	 * @param c
	 */
	private void handleComment(Comment c)
	{
		// 打开浏览器发表评论
		if (!Tool.isNull(c.getUrl()))
		{
			// The browser opens only when the Comment entity carries a URL.
			OpenBody_Browser(c.getUrl());
		}
	}

	private void createOtherPage_Map(String style_id, String title,
			Position position)
	{
		// Kept local, so handle() never forwards entities to the map page.
		AbsPage page_other;

		if (Factory_Page.isSolid(style_id))
		{
			page_other = Factory_Page.createPage_Solid(style_id);
		}
		else
		{
			AbsHeadView headView = new Head_Text(title);
			page_other = Factory_Page.createPage_UnSolid(headView, style_id);
		}

		if (page_other == null || page_other.getAbsBodyView() == null)
		{
			noOtherPageStyle(title);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		else
		{
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);

			// The position is given only when the body is the single-flag map type.
			if (page_other.getAbsBodyView() instanceof Body_Map_Baidu_SingleFlag)
			{
				((Body_Map_Baidu_SingleFlag) page_other.getAbsBodyView())
						.setPosition(position);
			}
			page_other.show();
		}
		tagGroup.addPage(page_other);
	}

	/**
	 * Takes the screen down: removes the root view, drops references and recycles the bitmaps.
	 * Because view becomes null, the next show() inflates the layout again.
	 */
	@Override
	public void backMethod()
	{
		((RelativeLayout) bodyParentView).removeView(view);

		view = null;
		pointView = null;
		viewFlipper = null;
		file = null;
		commentAskLayout = null;

		page_other = null;
		info = null;

		pointView = null;
		gestureDetector = null;
		imgUrl = null;
		// With objLock set to null, DownImageBackInterface skips its notify; the loader thread
		// still holds its own captured lock.
		objLock = null;

		if (bitmap != null)
		{
			// 在子线程阻塞的情况下，提前回收，可能会异常
			for (int i = 0; i < bitmap.length; i++)
			{
				if (bitmap[i] != null)
					bitmap[i].recycle();
				bitmap[i] = null;
			}
		}
		bitmap = null;
	}

	@Override
	public void show()
	{
		// Inflation and wiring run only on the first show; the steps after this block run on every
		// show.
		if (view == null)
		{
			view = activity.getLayoutInflater().inflate(
					R.layout.body_info_shop, null);

			// 监听滑屏
			((FriendlyScrollView) view).setOnTouchListener(onTouchListener);

			// 顶部区域
			showHead();

			// 图片区域
			showImgZone();

			// 评论和咨询区域
			showCommentAskZone();

			// 分享按钮
			Button share = (Button) view.findViewById(R.id.shareButton);
			share.setOnClickListener(this);
		}

		tagGroup.setVisibility(View.VISIBLE);

		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(view);

		// Invalidating each adapter makes the grid rebuild its cells from the current bitmap
		// array, so images loaded while the screen was hidden appear.
		for (int i = 0; i < viewFlipper.getChildCount(); i++)
		{
			GridView grid = (GridView) viewFlipper.getChildAt(i);

			ListAdapter adapter = grid.getAdapter();
			if (adapter != null)
				((GridViewAdapter) adapter).notifyDataSetInvalidated();
			grid.setOnItemClickListener(gridItemClick);
		}
	}

	private void showHead()
	{
		// The right button is looked up in headParentView, so the header must be in place before
		// show().
		Button rightbutton = (Button) headParentView
				.findViewById(R.id.rightbutton);
		rightbutton.setText(R.string.productIntro);
		rightbutton.setOnClickListener(this);
	}

	private void showImgZone()
	{
		viewFlipper = (ViewFlipper) view.findViewById(R.id.viewPager);
		pointView = (PointView) view.findViewById(R.id.pointView);

		// The same detector is given to the FriendlyScrollView and used by onTouchListener.
		gestureDetector = new GestureDetector(new CommonGestureListener());

		((FriendlyScrollView) view).setGestureDetector(gestureDetector);
	}

	private void showCommentAskZone()
	{
		commentAskLayout = view.findViewById(R.id.commentAskLayout);
		// The section hides when neither comments nor asks are enabled; the separator hides when
		// either one is off.
		if (!GlobalAttribute.isComment && !GlobalAttribute.isAsk)
		{
			commentAskLayout.setVisibility(View.GONE);
		}
		else
		{
			View line = view.findViewById(R.id.commentAskLine);
			commentAskLayout.setVisibility(View.VISIBLE);
			// 最近的评论
			{
				View commentLayout = view.findViewById(R.id.commentLayout);
				if (GlobalAttribute.isComment)
				{
					commentLayout.setVisibility(View.VISIBLE);
					commentLayout.setOnClickListener(this);
				}
				else
				{
					commentLayout.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
				}
			}

			// 最近的咨询
			{
				View askLayout = view.findViewById(R.id.askLayout);
				if (GlobalAttribute.isAsk)
				{
					askLayout.setVisibility(View.VISIBLE);
					askLayout.setOnClickListener(this);
				}
				else
				{
					askLayout.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
				}
			}

		}
	}

	@Override
	public View getView()
	{
		return view;
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.shareButton:
		{
			// 当没有图片的时候
			if (info.getImgUrl().isEmpty())
			{
				CommonDialog.Share_WeiboDialog(activity, headParentView,
						bodyParentView, tagGroup, info.getTitle(), "");
			}
			else
			{
				// 先从本地“.BizTwitter_package280/69/文件名”去找
				String imgurl = info.getImgUrl().get(0);
				// Only the cached first image is shared; nothing is downloaded for sharing.
				String imgName = file.getFileName(imgurl);

				if (file.isFileExist(imgName))
				{
					CommonDialog.Share_WeiboDialog(activity, headParentView,
							bodyParentView, tagGroup, info.getTitle(),
							file.getDirPath() + File.separator + imgName);
				}
				else
				// 图片不存在本地就不带图片路径，不去网上下载图片
				{
					CommonDialog.Share_WeiboDialog(activity, headParentView,
							bodyParentView, tagGroup, info.getTitle(), "");
				}

			}
		}
			break;
		case R.id.shopAddress:
			createOtherPage_Map("9", activity.getString(R.string.map),
					info.getPosition());// 用百度地图标注店铺位置
			break;
		case R.id.shopTel:
		{
			// The tel text has the form label:number, and the part after the first colon is
			// dialled. Example: "Tel:123" splits into ["Tel", "123"], so 123 is called.
			String temp = ((TextView) view).getText().toString().trim();
			if (!Tool.isNull(temp))
				AndroidUtil.callTelByDirect(activity, temp.split(":")[1]);
		}
			break;
		case R.id.shop_content_line2:
		case R.id.shop_content_all:
			isExpandShowText();
			break;
		case R.id.commentLayout:
			if (info != null)
			{
				// The progress dialog is closed in NetResultInterface, and the Comment result goes
				// to handleComment.
				SendXml.getCommentList(this, activity, info.getId(), "2");
				MyProgressDialog.showProgressDialog(activity,
						R.string.getCommenting);
			}
			break;
		case R.id.askLayout:
			if (info != null)
			{
				SendXml.getAskList(this, activity, info.getId(), "2", 1);
				MyProgressDialog.showProgressDialog(activity,
						R.string.getAsking);
			}
			break;
		case R.id.rightbutton:
			if (info != null)
			{
				// The product page uses the shop's style and type ids, with the product string as
				// header title.
				createOtherPage(info.getStyle_id(), info.getType_id(),
						activity.getString(R.string.product));
			}
			break;
		}

	}

	@Override
	public void NetResultInterface(NetTask netTask)
	{
		// Null and ErrorCode results are dropped without any message, but the progress dialog is
		// closed in every case.
		Object obj = netTask.getResult();
		if (obj != null && !(obj instanceof ErrorCode))
		{
			handle((BaseEntity) obj);
		}

		MyProgressDialog.closeProgressDialog();
	}

	/**
	 * 图片手势识别处理
	 * 
	 */
	public class CommonGestureListener extends GestureDetector.SimpleOnGestureListener
	{

		@Override
		public boolean onDown(MotionEvent e)
		{
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e)
		{
			super.onShowPress(e);
		}

		@Override
		public void onLongPress(MotionEvent e)
		{
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY)
		{
			// A leftward swipe of more than 100px at a speed above 50 goes to the next page.
			// Example: x from 300 to 150 gives 150 > 100. On the last page the index is clamped
			// and false is returned with no animation.
			if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 50)
			{
				pageViewIndex++;
				if (pageViewIndex > viewFlipper.getChildCount() - 1)
				{
					pageViewIndex = viewFlipper.getChildCount() - 1;
					return false;
				}
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(
						activity, R.anim.push_left_in));
				viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
						activity, R.anim.push_left_out));
				viewFlipper.showNext();
			}
			else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 50)
			{
				// The rightward swipe mirrors the branch above and clamps at page 0.
				pageViewIndex--;
				if (pageViewIndex < 0)
				{
					pageViewIndex = 0;
					return false;
				}
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(
						activity, R.anim.push_right_in));
				viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
						activity, R.anim.push_right_out));
				viewFlipper.showPrevious();
			}
			if (pointView != null)
				pointView.updatePoint(pageViewIndex);
			// Returns true even when the swipe matched neither branch.
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY)
		{
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}

	private View.OnTouchListener onTouchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Every touch on the scroll view goes through the gesture detector so flings can turn
			// the pages.
			return gestureDetector.onTouchEvent(event);
		}
	};

	private class GridViewAdapter extends BaseAdapter
	{
		/**
		 * Global image indices for this page, as built in handleImgZone.
		 */
		private int[] imgArray = null;

		public void setImgArray(int[] imgArray)
		{
			this.imgArray = imgArray;
		}

		@Override
		public int getCount()
		{
			return imgArray == null ? 0 : imgArray.length;
		}

		public int[] getImgArray()
		{
			return imgArray;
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
			// Recycled cells are reused, and only the image and the visibility are updated.
			if (convertView == null)
			{
				convertView = activity.getLayoutInflater().inflate(
						R.layout.body_shopimgitem, null);
			}

			ImageView imgView = (ImageView) convertView
					.findViewById(R.id.imgView);
			// An index beyond the bitmap array, or a slot not yet loaded, hides the cell while
			// keeping its place in the grid.
			if (imgArray != null && bitmap != null)
			{
				int index = imgArray[position];
				if (index < bitmap.length && bitmap[index] != null)
				{
					convertView.setVisibility(View.VISIBLE);
					imgView.setImageBitmap(bitmap[index]);
				}
				else
				{
					convertView.setVisibility(View.INVISIBLE);
				}
			}
			return convertView;
		}

	}

	@Override
	public void DownImageBackInterface(int id, Bitmap bitmap, String stype,
			String picPath)
	{
		// 唤醒等待下载结果的子线程
		if (objLock != null)
			synchronized (objLock)
			{
				objLock.notify();
			}
		// 只处理商店图片
		if (stype.equals(itemImg) && file != null && bitmap != null)
		{
			// 缩放到100*100后保存
			Bitmap b = Tool.ResizeImage(bitmap, 100, 100);

			// The image is scaled to 100x100, saved under a name taken from picPath, and stored at
			// slot id, which is the index i sent with the request.
			file.SaveFile(file.getFileName(picPath), b);
			this.bitmap[id] = b;

			// Every grid is refreshed because any page may hold slot id.
			for (int i = 0; i < viewFlipper.getChildCount(); i++)
			{
				GridViewAdapter adapter = getGridViewAdapter(i);
				adapter.notifyDataSetChanged();
			}
		}
	}

}
