/*
 * Runs the app's main screen: a bottom tab bar, a header container and a body container, plus a
 * map manager that tracks the device location and runs place searches. onCreate reads the menu
 * from the launching intent, builds the tab bar, shows the first tab and starts the map manager.
 * Each tab click builds a page from its menu item's style id and sends a style request. Replies
 * arrive in NetResultInterface, which hands page data to the current page, or handles an
 * app-update reply by showing a dialog, counting the install and saving the menu. Location fixes
 * are stored in GlobalAttribute and trigger a reverse geocode until a city is known.
 */
package com.torbenix.ui;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.torbenix.R;
import com.torbenix.db.FirstTimeAppManager;
import com.torbenix.db.TagButtonGroupManager;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.position.Position;
import com.torbenix.parser.setup_count.SetUpNetTask;
import com.torbenix.parser.style_parser_1_1.menu.Menu_Item;
import com.torbenix.parser.style_parser_1_1.menu.Menu_List;
import com.torbenix.parser.update_app.UpdateApp;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;
import com.torbenix.ui.page.Page_FirstPage;
import com.torbenix.ui.page.Page_More;
import com.torbenix.ui.view.headview.AbsHeadView;
import com.torbenix.ui.view.headview.Head_Text;
import com.torbenix.ui.view.tagview.TagButtonGroup;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.NetConnection;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.util.SystemIdentifierUtil;

/**
 * Acts as the click listener for the tab buttons and as the reply handler for every request it
 * starts through SendXml and NetConnection.
 */
public class MainActivity extends MapActivity implements View.OnClickListener,
		NetResultInterface {

	/**
	 * Cast to RelativeLayout wherever it is used; each page's header view replaces this
	 * container's children.
	 */
	private View head_View = null;

	private View body_View = null;

	private TagButtonGroup tagButtonGroup = null;

	/**
	 * Comes from the launching intent; a tab id is used as an index into its style items.
	 */
	private Menu_List list = null;

	/**
	 * Built by TagButtonGroup from the menu and handed to each new Page_More.
	 */
	private BaseEntity moreEntity = null;

	public static final String ObjKey = "ObjKey";

	/**
	 * Only the most recently built page of each kind is kept; handlePage picks between these two
	 * by the current tab.
	 */
	private AbsPage page_other = null;

	private Page_FirstPage page_first = null;

	private BMapManager BMapMan = null;

	/**
	 * Holds the last fix in microdegrees and stays null until the first location update arrives.
	 */
	private GeoPoint myPoint = null;
	private MKSearch mSearch = null;

	public BMapManager getBMapManager() {
		return BMapMan;
	}

	public MKSearch getMKSearch() {
		return mSearch;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		MobclickAgent.onError(this);
		// Network availability is sampled only here; later tab clicks read this stored flag.
		GlobalAttribute.isNetWorkAvailable = Tool.isNetWorkAvailable(this);
		// initData must run before initBottomView, which builds the tabs from list, and
		// initBottomView must run before clickFirstPage, which uses tagButtonGroup.
		initData();
		head_View = findViewById(R.id.head_view);
		body_View = findViewById(R.id.content_view);
		initBottomView();
		clickFirstPage();
		/**
		 * 百度地图
		 */
		initBaiduMap();
	}

	@Override
	protected void onDestroy() {
		if (BMapMan != null) {
			BMapMan.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (BMapMan != null) {
			BMapMan.stop();
		}
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (BMapMan != null) {
			BMapMan.start();
		}
		MobclickAgent.onResume(this);
		super.onResume();
	}

	private void initBaiduMap() {

		// The manager and its location listener are created once; later calls only restart it and
		// re-register the search listener.
		if (BMapMan == null) {
			BMapMan = new BMapManager(getApplication());
			BMapMan.init("YOUR_BAIDU_MAP_KEY", null);
			// 注意：请在调用start()函数前注册LocationListener函数
			super.initMapActivity(BMapMan);
			BMapMan.getLocationManager().requestLocationUpdates(
					mLocationListener);

		}
		BMapMan.start();
		if (mSearch == null) {
			mSearch = new MKSearch();
		}
		mSearch.init(BMapMan, new MKSearchListener() {
			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {

				// A failed lookup leaves currentCity null, so the next location fix sends another
				// reverse geocode.
				if (error != 0 || res == null) {
				} else {
					// The first POI's city is used when any POIs came back; otherwise the city
					// comes from the address components.
					if (res.poiList != null && !res.poiList.isEmpty()) {
						GlobalAttribute.currentCity = res.poiList.get(0).city;
					} else {
						GlobalAttribute.currentCity = res.addressComponents.city;
					}
				}
			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult arg0,
					int arg1) {
			}

			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
				if (error != 0 || res == null) {

					Toast.makeText(MainActivity.this, R.string.no_position,
							Toast.LENGTH_SHORT).show();
				} else {
					handleShopSearch(res);
				}
			}

			// Builds a Position from parallel name, latitude, longitude and point lists, then
			// attaches it to the last page in the tab bar's page manager; with zero POIs nothing
			// changes. Coordinates come from microdegrees, e.g. 39915000 / 1E6 gives "39.915".
			private void handleShopSearch(MKPoiResult res) {
				if (res.getCurrentNumPois() > 0) {
					Position position = new Position();
					for (int it = 0; it < res.getAllPoi().size(); it++) {
						MKPoiInfo info = res.getPoi(it);
						position.addName(info.name);
						position.addLatitude(""
								+ ((double) info.pt.getLatitudeE6() / 1E6));
						position.addLongitude(""
								+ ((double) info.pt.getLongitudeE6() / 1E6));
						position.addGeoPoint(info.pt);
					}
					tagButtonGroup.getTagButtonPageManager().getLastPage()
							.setBaseEntity(position);
				}
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult arg0,
					int arg1) {
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult arg0,
					int arg1) {
			}
		});
	}

	private LocationListener mLocationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
				// Degrees are scaled by 1e6 and truncated to int, so 39.9150009 becomes 39915000.
				GeoPoint pt = new GeoPoint(
						(int) (location.getLatitude() * 1e6),
						(int) (location.getLongitude() * 1e6));
				discoveryMyPosition(pt);
				GlobalAttribute.myLat = location.getLatitude() + "";
				GlobalAttribute.myLng = location.getLongitude() + "";
				myPoint = pt;
			}
		}

		// Reverse geocoding runs only while no city is known; once onGetAddrResult sets
		// currentCity, later fixes send no more requests.
		private void discoveryMyPosition(GeoPoint pt) {
			if (GlobalAttribute.currentCity == null) {
				mSearch.reverseGeocode(pt);
			}
		}
	};

	public GeoPoint getMyPosition() {
		return myPoint;
	}

	// 第一个页面, 无网络的时候
	private void createFirstPage_NoNet() {
		noFirstPageStyle();
		CommonDialog.NoNetDialog(this);
	}

	// 其他页面, 无网络的时候
	private void createOtherPage_NoNet() {
		removeAllView_Map();
		View view = getLayoutInflater().inflate(R.layout.head_text, null);
		((RelativeLayout) head_View).removeAllViews();
		((RelativeLayout) head_View).addView(view);
	}

	private void removeAllView_Map() {
		// Children tagged "bodymap" are only hidden, so the map view survives page switches; all
		// other children are removed.
		RelativeLayout parentLayout = (RelativeLayout) body_View;
		for (int i = 0; i < parentLayout.getChildCount(); i++) {
			View child = parentLayout.getChildAt(i);
			if (child.getTag() != null
					&& child.getTag().toString().equals("bodymap")) {
				child.setVisibility(View.GONE);
			} else {
				parentLayout.removeView(child);
				// Removing a child shifts the later ones down one index; without stepping back,
				// the child after each removed one would be skipped.
				i--;
			}
		}
	}

	private void noFirstPageStyle() {
		removeAllView_Map();
		View view = getLayoutInflater().inflate(R.layout.head_logo_register,
				null);
		((RelativeLayout) head_View).removeAllViews();
		((RelativeLayout) head_View).addView(view);
	}

	private void noOtherPageStyle(String title) {
		removeAllView_Map();
		View view = getLayoutInflater().inflate(R.layout.head_text, null);
		((TextView) view.findViewById(R.id.textview)).setText(title);
		((RelativeLayout) head_View).removeAllViews();
		((RelativeLayout) head_View).addView(view);
	}

	private void createFirstPage(String style_id) {

		// adjustIsMyCenter returns a title and a body; only the body (index 1) is used for the
		// first page.
		String s = Tool.adjustIsMyCenter(style_id, "", this)[1];
		try {
			page_first = new Page_FirstPage();

			page_first.setBody(s);
			// A body that yields no view falls back to the logo header and shows the unknown-style
			// dialog; any exception while building shows the same dialog.
			if (page_first.getAbsBodyView() == null) {
				noFirstPageStyle();

				CommonDialog.UnknowStyleDialog(this);
			} else {
				page_first.setActivity(this);
				page_first.setParentView(head_View, body_View);
				page_first.setTagButtonGroup(tagButtonGroup);
				page_first.show();
				tagButtonGroup.addPage(page_first);
			}
		} catch (Exception e) {
			CommonDialog.UnknowStyleDialog(this);
		}
	}

	private void createOtherPage(String style_id, String title) {
		String[] temp = Tool.adjustIsMyCenter(style_id, title, this);
		String headTitle = temp[0];
		String body = temp[1];
		// Solid pages are built from the body alone; the others get a text header carrying the
		// resolved title.
		if (Factory_Page.isSolid(body)) {
			page_other = Factory_Page.createPage_Solid(body);

		} else {
			AbsHeadView headView = new Head_Text(headTitle);
			page_other = Factory_Page.createPage_UnSolid(headView, body);
		}
		// A missing page or body view leaves only the titled header and shows the unknown-style
		// dialog.
		if (page_other == null || page_other.getAbsBodyView() == null) {
			noOtherPageStyle(headTitle);
			CommonDialog.UnknowStyleDialog(this);
		} else {
			page_other.setActivity(this);
			page_other.setParentView(head_View, body_View);
			page_other.setTagButtonGroup(tagButtonGroup);
			page_other.show();
			tagButtonGroup.addPage(page_other);
		}
	}

	private void initData() {
		Serializable s = this.getIntent().getSerializableExtra(ObjKey);
		list = (Menu_List) s;
	}

	private void createMorePage() {
		// The More tab sends no request: it builds a fresh Page_More when the tab has no pages,
		// otherwise it shows the cached page.
		if (tagButtonGroup.isPageEmpty()) {
			tagButtonGroup.clearCachePage();
			Page_More page = new Page_More(this
					.getString(R.string.tag_button_more));
			page.setActivity(this);
			page.setParentView(head_View, body_View);
			page.setBaseEntity(moreEntity);
			page.setTagButtonGroup(tagButtonGroup);
			page.show();
			tagButtonGroup.addPage(page);
		} else {
			tagButtonGroup.showCachePage();
		}
	}

	private void initBottomView() {
		tagButtonGroup = new TagButtonGroup(this);
		moreEntity = tagButtonGroup.initBottomView_And_More(list);
		tagButtonGroup.setOnClickListener(this);
	}

	private void clickOtherPage(int id) {
		if (GlobalAttribute.isNetWorkAvailable) {
			if (tagButtonGroup.isPageEmpty()) {
				tagButtonGroup.clearCachePage();
				// The menu item supplies the style id used to build the page and the item id sent
				// with the request.
				Menu_Item item = (Menu_Item) list.getStyle_Item().get(id);
				createOtherPage(item.getItem_Style_Id(),
						tagButtonGroup.getTagButtonName());
				// 发送请求
				MyProgressDialog p = MyProgressDialog.showProgressDialog(this,
						R.string.loading);
				SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this,
						item.getId(), item.getItem_Style_Id(), this, "1", p);
			} else {
				tagButtonGroup.showCachePage();
			}
		} else {
			createOtherPage_NoNet();
			CommonDialog.NoNetDialog(this);
		}
	}

	private void clickFirstPage() {
		try {
			if (GlobalAttribute.isNetWorkAvailable) {
				if (tagButtonGroup.isPageEmpty()) {
					tagButtonGroup.clearCachePage();
					// The first tab always uses menu item 0.
					Menu_Item item = (Menu_Item) list.getStyle_Item().get(0);
					createFirstPage(item.getItem_Style_Id());
					// 发送请求
					MyProgressDialog p = MyProgressDialog.showProgressDialog(
							this, R.string.loading);
					SendXml.sendStyleXmlCommand(null, GlobalAttribute.url,
							this, item.getId(), item.getItem_Style_Id(), this,
							"1", p);
				} else {
					tagButtonGroup.showCachePage();
				}
			} else {
				createFirstPage_NoNet();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while the progress dialog is showing, so no second tab can start
		// while a request is pending.
		if (!MyProgressDialog.isMyProgressDialogShowing()) {
			tagButtonGroup.clickTagButtonStyle(v);
			switch (v.getId()) {
			case 0:

				// Switching to another tab only records its index; clicking the tab already shown
				// clears its cache so the page is rebuilt and re-requested.
				if (TagButtonGroup.currentTagButton != 0) {
					TagButtonGroup.currentTagButton = 0;
				} else {
					tagButtonGroup.clearCachePage();
				}
				clickFirstPage();
				break;
			case 1:

				if (TagButtonGroup.currentTagButton != 1) {
					TagButtonGroup.currentTagButton = 1;
				} else {
					tagButtonGroup.clearCachePage();
				}
				clickOtherPage(1);

				break;
			case 2:

				if (TagButtonGroup.currentTagButton != 2) {
					TagButtonGroup.currentTagButton = 2;
				} else {
					tagButtonGroup.clearCachePage();
				}
				clickOtherPage(2);

				break;
			case 3:

				if (TagButtonGroup.currentTagButton != 3) {
					TagButtonGroup.currentTagButton = 3;
				} else {
					tagButtonGroup.clearCachePage();
				}
				clickOtherPage(3);

				break;
			case 4:

				if (TagButtonGroup.currentTagButton != 4) {
					TagButtonGroup.currentTagButton = 4;
				} else {
					tagButtonGroup.clearCachePage();
				}
				createMorePage();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back opens the exit dialog when the tab has no pages; otherwise it returns to the
			// previous page. Either way the key is consumed.
			if (tagButtonGroup.isPageEmpty()) {
				CommonDialog.exitApp(this);
			} else {
				tagButtonGroup.LastAbsPageShow(null);
			}
			return true;
		}
		// Only Back is consumed; other keys reach default handling.
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void NetResultInterface(NetTask netTask) {
		Object obj = netTask.getResult();

		// A null or ErrorCode result is dropped, but the progress dialog is still closed below.
		if (obj != null && !(obj instanceof ErrorCode)) {
			BaseEntity base = (BaseEntity) netTask.getResult();
			if (base instanceof UpdateApp) {
				// The update reply also counts the install and saves the menu; sendSetupCount runs
				// before saveFirstTimeRunApp, so it reads the first-run flag before this save.
				handleUpdate((UpdateApp) base);
				sendSetupCount();
				saveFirstTimeRunApp();
			} else {
				handlePage(base);
				// The flag is cleared right after sending, so the update check goes out only once,
				// after the first page reply; its answer comes back here as an UpdateApp.
				if (GlobalAttribute.isAutoUpateApp) {
					SendXml.sendAppUpdateCommand(null,
							GlobalAttribute.updateAppUrl, this, this);
					GlobalAttribute.isAutoUpateApp = false;
				}
			}
		}
		MyProgressDialog.closeProgressDialog();
	}

	private void handleUpdate(UpdateApp update) {

		// An update is offered only when the value is "yes" or "true", in any letter case.
		if (!Tool.isNull(update.getUpdate())) {
			if (update.getUpdate().equalsIgnoreCase("yes")
					|| update.getUpdate().equalsIgnoreCase("true")) {
				CommonDialog.UpdateAppDialog(this, update.getUrl());
			}
		}
	}

	/**
	 * 第一次运行后保存数据
	 */
	private void saveFirstTimeRunApp() {
		// Nothing is saved when the intent carried no menu.
		if (list != null) {
			TagButtonGroupManager db = new TagButtonGroupManager(this);
			db.SaveContent(list.getXmlContent());
			FirstTimeAppManager firstTime = new FirstTimeAppManager(this);
			firstTime.saveFirstTimeApp();
		}
	}

	private void handlePage(BaseEntity base) {
		// Tab 0 sends its data to the first page; any other tab index sends it to page_other, and
		// a page that was never built is skipped.
		if (TagButtonGroup.currentTagButton == 0) {
			if (page_first != null) {
				page_first.setBaseEntity(base);
			}
		} else {
			if (page_other != null) {
				page_other.setBaseEntity(base);
			}
		}
	}

	/**
	 * 首次运行应用时发送一次安装统计命令
	 */
	private void sendSetupCount() {
		FirstTimeAppManager firstTime = new FirstTimeAppManager(this);
		// The install count is sent only while the first-run flag is set; it carries the install
		// id and the app version name.
		if (firstTime.loadIsFirstTimeApp()) {
			SystemIdentifierUtil util = new SystemIdentifierUtil(this);
			String time = util.getInstallID();
			SetUpNetTask style_Net = new SetUpNetTask(null,
					GlobalAttribute.url, this, time, Tool.getVersionName(this));
			NetConnection con = new NetConnection(this, style_Net, this);
			// This activity is the NetConnection listener, so the reply comes back through
			// NetResultInterface.
			con.execute(new String[] { GlobalAttribute.url });
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only replies for request code 88888 that carry data are handled; any result code other
		// than the three below shows no message and does not call UmpayHandle.
		if (requestCode == 88888 && data != null) {
			String result = data.getStringExtra("resultCode");
			String resultMessage = data.getStringExtra("resultMessage");
			// 0000 支付成功, 1001 与 1002 按失败处理
			if ("0000".equals(result)) {
				Toast.makeText(MainActivity.this, resultMessage,
						Toast.LENGTH_SHORT).show();
				tagButtonGroup.UmpayHandle(true);
			} else if ("1002".equals(result)) {
				Toast.makeText(MainActivity.this, resultMessage,
						Toast.LENGTH_SHORT).show();
				tagButtonGroup.UmpayHandle(false);
			} else if ("1001".equals(result)) {
				Toast.makeText(MainActivity.this, resultMessage,
						Toast.LENGTH_SHORT).show();
				tagButtonGroup.UmpayHandle(false);
			}

		}
	}

}
