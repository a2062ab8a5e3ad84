/*
 * Shows the nearby chain-store results of a search either as flags on a Baidu map or as a
 * scrolling list, with two State objects sharing one accumulated ShopListMap. Network replies come
 * in through NetResultInterface and go to handle, which merges each page into shopListMap, picks
 * the first view from the reply's show style, replots the flags and lets the active state redraw.
 * A search can start from a long press, a place picked after a city search, the user's position,
 * or the style request keyed by pid. The stored coordinates decide where later pages are fetched.
 * List icons are loaded one at a time by a background thread that waits on objLock until
 * DownImageBackInterface stores the icon and notifies it.
 */
package com.torbenix.ui.view.bodyview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.torbenix.R;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.chain_search.ChainSearchNetWork;
import com.torbenix.parser.position.Position;
import com.torbenix.parser.style_parser_1_1.shop_category.CategoryList;
import com.torbenix.parser.style_parser_1_1.shop_list_map.ShopListMap;
import com.torbenix.parser.style_parser_1_1.shop_list_map.ShopListMapItem;
import com.torbenix.parser.style_parser_1_1.shopinfo.ShopInfo;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;
import com.torbenix.ui.MainActivity;
import com.torbenix.ui.map.OnMapFlagClickListener;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;
import com.torbenix.ui.view.headview.AbsHeadView;
import com.torbenix.ui.view.headview.Head_Text;

import java.io.File;
import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.DownLoadImageBackInterface;
import org.zalrorix.framework.net.NetConnection;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.util.FileManager;

public class Body_Map_Baidu_Shop extends Body_Map_Baidu implements View.OnClickListener, NetResultInterface,  DownLoadImageBackInterface {

	/**
	 * The view in use, or null until handleState picks one from the first reply; code compares it
	 * by identity with stateList and stateMap.
	 */
	private State					state								= null;
	private State					stateList							= new ListState();
	private State					stateMap							= new MapState();

	private ListViewAdapter			listAdapter							= null;
	/**
	 * The page opened for shop details or the category choice; ShopInfo and CategoryList replies
	 * are passed on to it.
	 */
	private AbsPage					page_other							= null;
	/**
	 * Results gathered so far: the first reply is adopted whole and later replies are merged into
	 * it by handleShopListMap.
	 */
	private ShopListMap				shopListMap							= null;

	/**
	 * Tag sent with each icon download and checked in the callback to pick out list icons.
	 */
	private final String			ListIcon							= "ListIcon";
	/**
	 * Subfolder of the icon cache folder built in downLoadImg.
	 */
	private String					dirName								= "16";
	private FileManager				file								= null;
	/**
	 * Monitor shared by the icon loader thread and the download callback; backMethod sets it to
	 * null, so no new loader is started afterwards.
	 */
	private Object					objLock								= new Object();
	/**
	 * Icons appended in item order and read by list position in the adapter; slots are filled from
	 * both the loader thread and the callback.
	 */
	private Vector<Bitmap>			bitmapVec							= new Vector<Bitmap>();

	private final String 			defaultSearchDis 					= "5000";
	/**
	 * Origin of the last search. Each kind of search sets one pair and clears the others, so
	 * paging knows which point to search around again.
	 */
	private String 					longPressMap_Lat 					= null;
	private String 					longPressMap_Lng 					= null;
	private String					baidu_Lat							= null;
	private String					baidu_Lng							= null;
	private String					myLat								= null;
	private String					myLng								= null;
	/**
	 * Kept from the first list reply only, and used for the style-list paging request when no
	 * search coordinates are set.
	 */
	private String					pid									= null;

	private OnMapFlagClickListener	mapFlagClickListener				= new OnMapFlagClickListener() {

																			@Override
																			public void onClick(int index) {
																				// Flag 0 is the search centre, which handlePosition
																				// always adds first, so flag 3 opens shop item 2.
																				goShopInfo(index - 1);
																			};

																			@Override
																			public void onLongPress(GeoPoint geo) {
																				// 长按地图
																				baidu_Lat = null;
																				// Clears the other origins so later paging searches
																				// around the pressed point.
																				baidu_Lng = null;
																				myLat = null;
																				myLng = null;

																				// Turns microdegrees into a decimal string, for
																				// example 39915000 becomes "39.915".
																				longPressMap_Lat = (geo.getLatitudeE6() / 1E6) + "";
																				longPressMap_Lng = (geo.getLongitudeE6() / 1E6) + "";

																				// Requests page 1 around the pressed point, then
																				// records this kind of search in the base map's
																				// mode.
																				sendXmlChainSearch("", longPressMap_Lat, longPressMap_Lng, "", "1");
																				setMode(2);
																			}
																		};

	public Body_Map_Baidu_Shop() {
		super();
	}

	public void setState(State state) {
		this.state = state;
	}

	/**
	 * Rejects indexes outside the results, which includes -1 from a tap on the centre flag. It
	 * then tears down the map through the base class's backMethod rather than this override, so
	 * results and icons stay. Last, it opens the style "69" page with the store's position as the
	 * request tag.
	 */
	private void goShopInfo(int index) {

		if (index < 0 || index >= shopListMap.getShopListMapItem().size()) {
			return;
		}

		super.backMethod();
		ShopListMapItem item = shopListMap.getShopListMapItem().get(index);
		Position position = new Position();
		position.addLatitude(item.getChain_lat());
		position.addLongitude(item.getChain_lng());
		position.addName(item.getChainStore_short());
		createOtherPage("69", item.getChainStore_id(), activity.getString(R.string.shopinfo), position);

	}

	/**
	 * Recycles every cached icon, then sets the shared fields to null. handle stops at the null
	 * stateMap and downLoadImg stops at the null objLock, so replies or loads that finish after
	 * leaving the page do nothing.
	 */
	@Override
	public void backMethod() {

		super.backMethod();

		if (bitmapVec != null) {

			for (int i = 0; i < bitmapVec.size(); i++) {
				if (bitmapVec.get(i) != null) {
					bitmapVec.get(i).recycle();
				}
			}

			bitmapVec.clear();
		}

		bitmapVec = null;
		state = null;
		stateList = null;
		file = null;
		objLock = null;
		longPressMap_Lat = null;
		longPressMap_Lng = null;
		stateMap = null;

		if (listAdapter != null) {
			listAdapter.clear();
		}

		listAdapter = null;

		if (shopListMap != null) {
			shopListMap.getShopListMapItem().clear();
		}

		shopListMap = null;

	}

	/**
	 * Merges one reply. The first reply is kept as it is; later replies have their page metadata
	 * copied over. Their items are then deduplicated and appended while list paging is pending,
	 * appended as they are while map paging is pending, or else replace the old items unless
	 * isTargetSearch marks a coordinate paging request. Returns false only when a later reply has
	 * no items.
	 */
	private boolean handleShopListMap(BaseEntity baseEntity) {

		ShopListMap shopListMap = (ShopListMap) baseEntity;

		if (pid == null) {
			pid = shopListMap.getPid();
		}

		if (this.shopListMap == null) {
			this.shopListMap = shopListMap;
		}
		else {

			Vector<ShopListMapItem> vec = shopListMap.getShopListMapItem();

			if (vec.isEmpty()) {

				Toast.makeText(activity, R.string.nodata, Toast.LENGTH_SHORT).show();
				return false;

			}

			// The newest reply's paging data wins, so the page flag and page number always
			// describe the last page received.
			this.shopListMap.setCompany_id(shopListMap.getCompany_id());
			this.shopListMap.setLat(shopListMap.getLat());
			this.shopListMap.setLng(shopListMap.getLng());
			this.shopListMap.setPage_flag(shopListMap.getPage_flag());
			this.shopListMap.setPage_num(shopListMap.getPage_num());
			this.shopListMap.setShowStyle(shopListMap.getShowStyle());
			this.shopListMap.setStyleId(shopListMap.getStyleId());

			if (state == stateList && ((ListState) stateList).isMore()) {

				// Example: old ids {A,B} and new {B,C} give an appended C, and B is removed from
				// the reply itself, so the list adapter, which adds the reply's items, shows only
				// C; i-- keeps the item that moves into slot i from being skipped.
				for (int i = 0; i < vec.size(); i++) {

					if (!isExistSame(shopListMap, i)) {
						this.shopListMap.addShopListMapItem(vec.get(i));
					}
					else {
						vec.remove(i);
						i--;
					}

				}

			}
			else if (state == stateMap && ((MapState) stateMap).isMore()) {

				for (int i = 0; i < vec.size(); i++) {
					this.shopListMap.addShopListMapItem(vec.get(i));
				}

			}
			else {

				// A new search empties the list rows, items and icon slots before adding, so icon
				// slots start again at row 0.
				if ( !((MapState)this.stateMap).isTargetSearch ) {


					if (state == stateList) {
						listAdapter.vec.clear();
						listAdapter.notifyDataSetChanged();
					}

					this.shopListMap.getShopListMapItem().clear();
					bitmapVec.clear();

				}

				for (int i = 0; i < vec.size(); i++) {
					this.shopListMap.getShopListMapItem().add(vec.get(i));
				}

			}

		}

		return true;

	}

	/**
	 * Compares the reply's item i against every stored item by chain store id, ignoring case.
	 */
	private boolean isExistSame(ShopListMap shopListMap, int i) {

		Vector<ShopListMapItem> newVec = shopListMap.getShopListMapItem();
		Vector<ShopListMapItem> oldVec = this.shopListMap.getShopListMapItem();
		boolean isExistSame = false;
		String new_id = newVec.get(i).getChainStore_id();

		for (int j = 0; j < oldVec.size(); j++) {

			String old_id = oldVec.get(j).getChainStore_id();

			if (new_id.equalsIgnoreCase(old_id)) {

				isExistSame = true;
				break;

			}

		}

		return isExistSame;

	}

	/**
	 * An empty show style always forces the map view, even over a current list. Otherwise the view
	 * is picked only once, while state is null: "0" gives the map and any other value gives the
	 * list.
	 */
	private void handleState() {

		if (Tool.isNull(shopListMap.getShowStyle())) {
			setState(stateMap);
		}
		else {

			if (state == null) {

				if (shopListMap.getShowStyle().equals("0")) {
					setState(stateMap);
				}
				else {
					setState(stateList);
				}

			}

		}

	}

	@Override
	public void handle(BaseEntity baseEntity) {

		// backMethod has dropped the states: a reply that comes after the page was left has no
		// page to fill.
		if (stateMap == null) {
			return;
		}

		// Whatever arrives, isTargetSearch is cleared after dispatch, so the flag affects only the
		// one reply that follows a paging request.
		if (baseEntity != null) {

			super.handle(baseEntity);

			if (baseEntity instanceof ShopListMap) {

				// Merge first so handleState and the replot see the merged results. An empty later
				// page leaves the flags as they were.
				boolean isExistData = handleShopListMap(baseEntity);
				handleState();

				if (isExistData) {
					setPosition(handlePosition());
				}

				// show comes before handle so the state's views exist when it reads the reply.
				if (state != null) {
					state.show();
					state.handle(baseEntity);
				}

			}
			else if (baseEntity instanceof ShopInfo) {
				// page_other was set by createOtherPage, which sent the request for this reply.
				page_other.setBaseEntity(baseEntity);
			}
			else if( baseEntity instanceof CategoryList )
			{				
				page_other.setBaseEntity( baseEntity );			
			}
			else if (baseEntity instanceof Position) {
				handlePositionFromBaidu(baseEntity);
			}

		}

		((MapState)this.stateMap).isTargetSearch = false;;

	}

	/**
	 * Builds a chain search for one page of 10 stores around lat and lng and starts it with this
	 * object as the result handler. The progress dialog shown here is closed in
	 * NetResultInterface.
	 */
	private void sendXmlChainSearch(String name, String lat, String lng, String defaultSearchDis, String pageNum)
	{
		ChainSearchNetWork style_Net = new ChainSearchNetWork(null, GlobalAttribute.url, this, name, lat, lng, defaultSearchDis, "", pageNum, "10", "");	
		NetConnection con = new NetConnection(this, style_Net, activity);
		con.execute(new String[] { GlobalAttribute.url });
		MyProgressDialog.showProgressDialog(activity, R.string.searchshoping);
	}

	/**
	 * Shows the place names of a Position reply as dialog items. The picked index reads the
	 * matching coordinates and GeoPoint from its parallel arrays, makes that point the search
	 * origin, and searches around it.
	 */
	private void handlePositionFromBaidu(BaseEntity baseEntity) {

		final Position position = (Position) baseEntity;
		String[] nameArrays = new String[position.getNameArray().size()];

		for (int i = 0; i < nameArrays.length; i++) {
			nameArrays[i] = (String) position.getNameArray().get(i);
		}

		new AlertDialog.Builder(activity)
			.setTitle("")
			.setItems(nameArrays, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					myLat = null;
					myLng = null;
					longPressMap_Lat = null;
					longPressMap_Lng = null;

					String lat = (String) position.getLatitudeArray().get(which);
					String lng = (String) position.getLongitudeArray().get(which);
					baidu_Lat = lat;
					baidu_Lng = lng;

					// The camera moves only while the map is showing; the list view just gets the
					// new results.
					if (state == stateMap) {

						mapView.getController()
								.animateTo((GeoPoint) position.getGeoPoint().get(which));
					}

					sendXmlChainSearch("", lat, lng, "", "1");
					setMode(3);

				}

			})
			.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}

			})
			.show();

	}

	/**
	 * Builds the flags as the search centre followed by every stored item. Returns null when
	 * nothing has been received. isMyPosition is cleared in both cases, so it applies to one plot
	 * only.
	 */
	private Position handlePosition() {

		Position position = null;

		if (shopListMap != null) {

			position = new Position();
			Vector<ShopListMapItem> vec = shopListMap.getShopListMapItem();

			// Here both isMyPosition and isTargetSearch are false, so the inner isMyPosition
			// branch never runs: a search from my position or a searched place takes the else
			// branch below. Every branch plots every item after the centre, so that flag i is
			// shop item i - 1, as the flag click listener reads it.
			if (!isMyPosition && !((MapState) this.stateMap).isTargetSearch) {

				if (isMyPosition) {

					position.addLatitude(shopListMap.getLat());
					position.addLongitude(shopListMap.getLng());
					position.addName("");

					for (int i = 0; i < vec.size(); i++) {

						ShopListMapItem item = vec.get(i);
						position.addLatitude(item.getChain_lat());
						position.addLongitude(item.getChain_lng());
						position.addName(item.getChainStore_short());

					}

				}
				else if (mode == 3) {

					position.addLatitude(shopListMap.getLat());
					position.addLongitude(shopListMap.getLng());
					position.addName("");

					for (int i = 0; i < vec.size(); i++) {

						ShopListMapItem item = vec.get(i);
						position.addLatitude(item.getChain_lat());
						position.addLongitude(item.getChain_lng());
						position.addName(item.getChainStore_short());

					}

				}
				else {

					position.addLatitude(shopListMap.getLat());
					position.addLongitude(shopListMap.getLng());
					position.addName("");

					for (int i = 0; i < vec.size(); i++) {

						ShopListMapItem item = vec.get(i);
						position.addLatitude(item.getChain_lat());
						position.addLongitude(item.getChain_lng());
						position.addName(item.getChainStore_short());

					}

				}

			}
			else {

				// The first point is the position searched from, the response's lat/lng.
				position.addLatitude(shopListMap.getLat());
				position.addLongitude(shopListMap.getLng());
				position.addName("");

				for (int i = 0; i < vec.size(); i++) {

					ShopListMapItem item = vec.get(i);
					position.addLatitude(item.getChain_lat());
					position.addLongitude(item.getChain_lng());
					position.addName(item.getChainStore_short());

				}

			}

			isMyPosition = false;

		}
		else {
			isMyPosition = false;
		}

		return position;

	}

	@Override
	public void setPosition(Position position)
	{
		super.setPosition(position);				
	}
	
	@Override
	public void show() {

		// Resets the base map mode before redrawing the saved state, so a page that is shown again
		// begins in mode 1.
		super.setMode(1);

		if (state != null) {

			if (state == stateMap) {
				setPosition(handlePosition());
			}

			state.show();
		}

	}

	@Override
	public View getView() {
		return super.getView();
	}

	/**
	 * Needs a current city; the trimmed text is sent as a place search in that city, and the
	 * search object is fetched from MainActivity the first time.
	 */
	private void searchDialog() {

		final EditText input = new EditText(activity);
		input.setHint(R.string.searchTipMap);

		new AlertDialog.Builder(activity)
			.setTitle(R.string.search)
			.setView(input)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					if (Tool.isNull(GlobalAttribute.currentCity)) {
						Toast.makeText(activity, R.string.noCurrentCity, Toast.LENGTH_SHORT).show();
					}
					else {

						String value = input.getText().toString().trim();

						if (mSearch == null) {
							mSearch = ( (MainActivity) activity ).getMKSearch();
						}

						mSearch.poiSearchInCity(GlobalAttribute.currentCity, value);

					}

				}
			})
			.setNegativeButton(R.string.cancel, null)
			.create()
			.show();

	}

	@Override
	public void onClick(View v) {

		// Each button id is handled by the host, since both views register this object as their
		// click listener.
		switch (v.getId()) {

			case R.id.chioceButton_map:
			case R.id.chioceButton_list:
				createOtherPage("65", "65", "", null);
				break;

			// The adapter only appends, so it is emptied before being refilled from all stored
			// results.
			case R.id.listButton_map:
				setState(stateList);
				state.show();

				if (listAdapter != null) {
					listAdapter.vec.clear();
					listAdapter.notifyDataSetChanged();
				}

				state.handle(shopListMap);
				break;

			// Flags are recalculated before the map is shown so they match the stored results.
			case R.id.mapButton_list:
				setState(stateMap);
				setPosition(handlePosition());
				state.show();
				state.handle(shopListMap);
				break;

			case R.id.searchButton_map:
			case R.id.searchButton_list:
				searchDialog();
				break;

			case R.id.my_position: {	// 当前位置
			
				// Searches again from the user's position only when the last search came from a
				// long press or a picked place, then saves that position as the origin for paging.
				isMyPosition = true;
				GeoPoint myGeo = ( (MainActivity) activity ).getMyPosition();

				if (myGeo != null) {

					onMyLocation();

					if (!Tool.isNull(this.longPressMap_Lat) || !Tool.isNull(this.baidu_Lat)) {
						sendXmlChainSearch("", GlobalAttribute.myLat, GlobalAttribute.myLng, "", "1");
					}

					myLat = GlobalAttribute.myLat;
					myLng = GlobalAttribute.myLng;

				}
				
				break;
			
			}

			case R.id.enter_position:	// 企业位置
			
				isMyPosition = false;
				// Recentres on the company, then repeats the last point search on page 1.
				onLocationChangedCompany();

				if (!Tool.isNull(this.longPressMap_Lat) && !Tool.isNull(this.longPressMap_Lng)) {	// 搜搜条件为上次的 “地图位置搜索”

					sendXmlChainSearch("", this.longPressMap_Lat, this.longPressMap_Lng, "", "1");
					
				}
				else if (!Tool.isNull(this.baidu_Lat) && !Tool.isNull(this.baidu_Lng)) {	// 上次搜索条件为百度的模拟搜索

					sendXmlChainSearch("", this.baidu_Lat, this.baidu_Lng, "", "1");

				}
				
				break;

			case R.id.moreshop:	{	// 重新请求一页数据
			
				// Paging order is long-press point, then picked place, then own position, then the
				// pid style list. Example: pagNum 1 requests page "2". The three coordinate
				// branches set isTargetSearch so the reply is appended, not replaced. The style
				// branch clears isLoadNext so MapState.isMore appends it.
				if (Tool.isExistNextPage(((MapState) stateMap).pageFlag)) {

					((MapState) stateMap).pagNum += 1;
					int pagNum = ((MapState) stateMap).pagNum;

					if (!Tool.isNull(this.longPressMap_Lat) && !Tool.isNull(this.longPressMap_Lng)) {	// 搜搜条件为上次的"地图位置搜索"

						sendXmlChainSearch("", this.longPressMap_Lat, this.longPressMap_Lng, "", pagNum + "");
						((MapState)this.stateMap).isTargetSearch = true;
						
					}
					else if (!Tool.isNull(this.baidu_Lat) && !Tool.isNull(this.baidu_Lng)) {	// 上次搜索条件为百度的模拟搜索

						sendXmlChainSearch("", this.baidu_Lat, this.baidu_Lng, "", pagNum + "");
						((MapState)this.stateMap).isTargetSearch = true;
						
					}
					else if (!Tool.isNull(this.myLat) && !Tool.isNull(this.myLng)) {	// 搜索条件为当前位置

						sendXmlChainSearch("", this.myLat, this.myLng, "", pagNum + "");
						((MapState) stateMap).isTargetSearch = true;
						super.setMode(5);
						
					}
					else {

						MyProgressDialog p = MyProgressDialog.showProgressDialog(activity, R.string.loading);
						SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, pid, "16", activity, pagNum + "", p);
						((MapState) stateMap).isLoadNext = false;
						
					}

				}
				else {
					Toast.makeText(activity, R.string.no_more, Toast.LENGTH_SHORT).show();
				}

				break;
			
			}
			
			default:
				break;
		
		}

	}

	/**
	 * Used when no page can be built: clears the map views and puts a plain title in the header.
	 */
	private void noOtherPageStyle(String title) {

		super.removeAllView_Map();
		View view = activity.getLayoutInflater().inflate(R.layout.head_text, null);
		( (TextView) view.findViewById(R.id.textview) ).setText(title);
		( (RelativeLayout) headParentView ).removeAllViews();
		( (RelativeLayout) headParentView ).addView(view);

	}

	/**
	 * Builds a solid page from its style id, or an unsolid page with a text header, and requests
	 * its content with objTag attached. The page is added to tagGroup even when it could not be
	 * built.
	 */
	private void createOtherPage(String style_id, String id, String title, Object objTag) {

		if (Factory_Page.isSolid(style_id)) {
			page_other = Factory_Page.createPage_Solid(style_id);
		}
		else {

			AbsHeadView headView = new Head_Text(title);
			page_other = Factory_Page.createPage_UnSolid(headView, style_id);

		}

		if (page_other != null && page_other.getAbsBodyView() != null) {

			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();
			MyProgressDialog p = MyProgressDialog.showProgressDialog(activity, R.string.loading);
			SendXml.sendStyleXmlCommand(objTag, GlobalAttribute.url, this, id, style_id, activity, "", p);

		}
		else {

			noOtherPageStyle(title);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);

		}

		tagGroup.addPage(page_other);

	}

	/**
	 * Null and ErrorCode results are dropped without reaching handle, but the progress dialog is
	 * closed for every result.
	 */
	@Override
	public void NetResultInterface(NetTask netTask) {

		Object obj = netTask.getResult();

		if (obj != null && !( obj instanceof ErrorCode )) {
			handle((BaseEntity) obj);
		}

		MyProgressDialog.closeProgressDialog();

	}

	@Override
	public void DownImageBackInterface(int id, Bitmap bitmap, String stype, String picPath) {

		// Scales the icon to 80 by 60, caches it under a name taken from its URL and appends it. A
		// failed list download appends null, so the slot count still advances.
		if (stype.equals(ListIcon)
				&& file != null
				&& listAdapter != null
				&& bitmap != null) {

			Bitmap b = Tool.ResizeImage(bitmap, 80, 60);
			file.SaveFile(file.getFileName(picPath), b);
			bitmapVec.add(b);
			listAdapter.notifyDataSetChanged();

		}
		else if (stype.equals(ListIcon) && bitmapVec != null) {
			bitmapVec.add(null);
		}

		if (objLock != null) {

			// notify needs the lock held, and objLock must be the monitor the loader waits on.
			synchronized (objLock) {
				// Wakes the loader thread in downLoadImg that is waiting after its request. This
				// runs after the icon slot is stored, so a failed or null image still lets the
				// loader move on to the next item.
				objLock.notify();
			}

		}

	}

	/**
	 * Each view draws itself in show and takes in a reply in handle.
	 */
	private abstract class State {

		public abstract void handle(BaseEntity baseEntity);

		public abstract void show();

	}

	/**
	 * isLoadNext is true while no page request is pending. onScrollStateChanged sets it false, so
	 * handleShopListMap reads isMore as true and deduplicates the next page, and handle sets it
	 * true again.
	 */
	private class ListState extends State implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

		private ListView	listView	= null;
		private View		myView		= null;
		private boolean		isLoadNext = true;
		private String pageFlag = null;
		private int pagNum = 1;

		private boolean	isRefreshFoot;

		public boolean isMore() {
			return !isLoadNext;
		}

		private ListState() {
			super();
		}

		/**
		 * Appends the reply's items, which handleShopListMap has already deduplicated, then starts
		 * their icons and takes the paging state from the reply.
		 */
		private void handleShopList(BaseEntity baseEntity) {

			ShopListMap shopListMap = (ShopListMap) baseEntity;

			if (listAdapter == null) {
				listAdapter = new ListViewAdapter();
			}

			listAdapter.addShopListMapItem(shopListMap);
			listView.setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
			downLoadImg(shopListMap);
			pageFlag = shopListMap.getPage_flag();

			if (Tool.isNum(shopListMap.getPage_num())) {
				pagNum = Integer.parseInt(shopListMap.getPage_num());
			}

		}

		/**
		 * Creates the cache folder once. The thread then goes through the reply's items: a cached
		 * icon is loaded straight away, otherwise the download is requested and the thread waits.
		 * wait releases objLock until the callback notifies, so icons arrive one at a time. A
		 * final refresh is posted to the list's UI thread.
		 */
		private void downLoadImg(final ShopListMap shopListMap) {

			if (file == null) {

				file = new FileManager(".BizTwitter_package280" + File.separator + dirName);
				file.createDir(".BizTwitter_package280" + File.separator + dirName);

			}

			if (objLock != null) {

				Thread t = new Thread(new Runnable() {

					@Override
					public void run() {

						for (int i = 0; shopListMap != null && i < shopListMap.getShopListMapItem().size(); i++) {

							String url = shopListMap.getShopListMapItem().get(i).getChainStore_pic();

							if (!Tool.isNull(url) && file != null) {

								String fileName = file.getFileName(url);
								
								synchronized (objLock) {

									try {

										if (file != null && file.isFileExist(fileName)) {
											bitmapVec.add(file.loadFile(fileName, false));
										}
										else {
											SendXml.sendDownLoadImg(ListIcon, url, Body_Map_Baidu_Shop.this, activity, i);
											objLock.wait();
										}

									}
									catch (Exception e) {
									}

								}

							}

						}

						if (listView != null) {

							listView.post(new Runnable() {

								@Override
								public void run() {
									if (listAdapter != null) {
										listAdapter.notifyDataSetChanged();
									}
								}

							});

						}

					}

				});

				t.start();

			}

		}

		@Override
		public void handle(BaseEntity baseEntity) {
			
			if (baseEntity instanceof ShopListMap) {

				isLoadNext = false;
				handleShopList(baseEntity);
			}
			
			isLoadNext = true;
			
		}

		@Override
		public void show() {

			// The layout is inflated and wired only once, but added to bodyParentView on every
			// show.
			if (listView == null) {

				myView = activity.getLayoutInflater().inflate(R.layout.body_listview_shop, null);

				showTopButtonZone();
				showListZone();

			}

			handleBodyMenu();
			( (RelativeLayout) bodyParentView ).addView(myView);
			isLoadNext = true;

		}

		private void showListZone() {

			listView = (ListView) myView.findViewById(R.id.list_view);
			listView.setOnItemClickListener(this);
			listView.setOnScrollListener(this);

		}

		private void showTopButtonZone() {

			View searchButton = myView.findViewById(R.id.searchButton_list);
			searchButton.setOnClickListener(Body_Map_Baidu_Shop.this);

			View chioceButton = myView.findViewById(R.id.chioceButton_list);
			chioceButton.setOnClickListener(Body_Map_Baidu_Shop.this);

			View mapButton = myView.findViewById(R.id.mapButton_list);
			mapButton.setOnClickListener(Body_Map_Baidu_Shop.this);

		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			goShopInfo(position);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			// Example: rows 5 to 9 visible out of 10 gives 5 + 5 == 10, so the last row is
			// showing.
			if (firstVisibleItem + visibleItemCount == totalItemCount) {
				isRefreshFoot = true;
			}
			else {
				isRefreshFoot = false;
			}

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// Loads the next page only when scrolling has stopped at the bottom, the reply says
			// more pages exist and no request is pending. Coordinate searches take priority over
			// the pid style list.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& isRefreshFoot					
					&& Tool.isExistNextPage(pageFlag)
					&& isLoadNext ) {

				pagNum += 1;

				if (!Tool.isNull(longPressMap_Lat) && !Tool.isNull(longPressMap_Lng)) {	// 搜搜条件为上次的"地图位置搜索"

					sendXmlChainSearch("", longPressMap_Lat, longPressMap_Lng, "", pagNum + "");
					((MapState)stateMap).isTargetSearch = true;
				}
				else if (!Tool.isNull(baidu_Lat) && !Tool.isNull(baidu_Lng)) {	// 上次搜索条件为百度的模拟搜索

					sendXmlChainSearch("", baidu_Lat, baidu_Lng, "", pagNum + "");
					((MapState)stateMap).isTargetSearch = true;
				}
				else {
					
					MyProgressDialog p = MyProgressDialog.showProgressDialog(activity, R.string.loading);
					SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, Body_Map_Baidu_Shop.this, pid, "16", activity, pagNum + "", p);
				}
				
				isLoadNext = false;
				
			}

		}

	}

	/**
	 * Holds the paging state for the map's "more" button; isTargetSearch tells handleShopListMap
	 * to append the next reply instead of replacing.
	 */
	private class MapState extends State {

		private View	myView	= null;
		protected String pageFlag = null;
		protected int pagNum = 1;
		private boolean isLoadNext = true;
		private boolean isTargetSearch = false;

		public boolean isMore() {
			return !isLoadNext;
		}

		private MapState() {
			super();
		}

		/**
		 * Takes the page flag and a numeric page number from the reply, then marks no request
		 * pending.
		 */
		private void handleShopMap(BaseEntity baseEntity) {

			ShopListMap shopListMap = (ShopListMap) baseEntity;
			pageFlag = shopListMap.getPage_flag();

			if (Tool.isNum(shopListMap.getPage_num())) {
				pagNum = Integer.parseInt(shopListMap.getPage_num());
			}

			isLoadNext = true;

		}

		@Override
		public void handle(BaseEntity baseEntity) {

			if (baseEntity instanceof ShopListMap) {
				handleShopMap(baseEntity);
			}

		}

		@Override
		public void show() {

			// The base map view is shown and reused as this state's view; flag clicks go to
			// mapFlagClickListener.
			Body_Map_Baidu_Shop.super.show();
			myView = Body_Map_Baidu_Shop.super.getView();
			overlay.setOnMapFlagClickListener(mapFlagClickListener);

			showTopButtonZone();
			showBottomButtonZone();

			handleBodyMenu();
			companyButton.setText(R.string.enterpricePosition);

			myView.setVisibility(View.VISIBLE);

		}

		private void showBottomButtonZone() {

			View layout = myView.findViewById(R.id.bottomButtonLayout);
			layout.setVisibility(View.VISIBLE);

			Button my_position = (Button) layout.findViewById(R.id.my_position);
			my_position.setOnClickListener(Body_Map_Baidu_Shop.this);

			Button enter_position = (Button) layout.findViewById(R.id.enter_position);
			enter_position.setOnClickListener(Body_Map_Baidu_Shop.this);

			Button moreshop = (Button) layout.findViewById(R.id.moreshop);
			moreshop.setVisibility(View.VISIBLE);
			moreshop.setOnClickListener(Body_Map_Baidu_Shop.this);

		}

		private void showTopButtonZone() {

			View layout = myView.findViewById(R.id.topButtonZone);
			layout.setVisibility(View.VISIBLE);

			View searchButton = layout.findViewById(R.id.searchButton_map);
			searchButton.setOnClickListener(Body_Map_Baidu_Shop.this);

			View chioceButton = layout.findViewById(R.id.chioceButton_map);
			chioceButton.setOnClickListener(Body_Map_Baidu_Shop.this);

			View listButton = layout.findViewById(R.id.listButton_map);
			listButton.setOnClickListener(Body_Map_Baidu_Shop.this);

		}

	}

	/**
	 * Rows come only from vec; getItem and getItemId are not used by this code.
	 */
	private class ListViewAdapter extends BaseAdapter {

		private Vector<ShopListMapItem>	vec	= new Vector<ShopListMapItem>();

		public void addShopListMapItem(ShopListMap list) {

			Vector<ShopListMapItem> _vec = list.getShopListMapItem();

			for (int i = 0; i < _vec.size(); i++) {
				vec.add(_vec.get(i));
			}

		}

		/**
		 * Setting vec to null after clearing makes getCount return 0.
		 */
		public void clear() {
			vec.clear();
			vec = null;
		}

		@Override
		public int getCount() {
			return vec == null ? 0 : vec.size();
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
		public View getView(int position, View view, ViewGroup parent) {

			if (view == null) {
				view = activity.getLayoutInflater().inflate(R.layout.body_listitem_shopitem, null);
			}

			ShopListMapItem item = (ShopListMapItem) vec.get(position);

			TextView name = (TextView) view.findViewById(R.id.text_view_name);
			name.setText(item.getChainStore_name());

			TextView distance = (TextView) view.findViewById(R.id.text_view_dis);
			String temp = item.getChainStore_distance();

			if (Tool.isNull(temp)) {
				distance.setText("");
			}
			else {
				// Example: "350" is shown as "350m"; an empty distance shows nothing.
				distance.setText(temp + "m");
			}

			TextView address = (TextView) view.findViewById(R.id.address);
			address.setText(activity.getString(R.string.address)+item.getChainStore_address());

			TextView other = (TextView) view.findViewById(R.id.other);
			other.setText(activity.getString(R.string.otherInfo) + ":" + item.getChainStore_remark());

			ImageView img_logo = (ImageView) view.findViewById(R.id.img_logo);

			// A row shows its icon only once its slot in bitmapVec exists and holds a bitmap.
			if (bitmapVec != null && position < bitmapVec.size() && bitmapVec.get(position) != null) {
				img_logo.setImageBitmap(bitmapVec.get(position));
			}

			return view;

		}

	}

}
