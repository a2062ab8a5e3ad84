/*
 * Builds the shop-choosing screen and runs the shop search from it. The city, distance and
 * category rows each open a choosing page through showPage. That page hands its pick back through
 * tagGroup.LastAbsPageShow, which lands in handle, where a Choice is stored by its row and shown.
 * The category rows appear only after a CategoryList reaches handle. The search button turns the
 * stored picks into a ChainSearchNetWork request, and the ShopListMap reply closes this view and
 * goes to the page shown before it.
 */
package com.torbenix.ui.view.bodyview;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbenix.R;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.chain_search.ChainSearchNetWork;
import com.torbenix.parser.style_parser_1_1.hotcity.CityStyle_List;
import com.torbenix.parser.style_parser_1_1.shop_category.Category;
import com.torbenix.parser.style_parser_1_1.shop_category.CategoryContent;
import com.torbenix.parser.style_parser_1_1.shop_category.CategoryList;
import com.torbenix.parser.style_parser_1_1.shop_list_map.ShopListMap;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.SendXml;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;
import com.torbenix.ui.view.headview.Head_Text;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.NetConnection;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;

/**
 * Choosing shops (65): the city (66), a content of each of the server's categories (67), a
 * distance from the user's position (68) and a key word. The shops found go back to the map page.
 */
public class Body_ShopChioce extends AbsBodyView implements View.OnClickListener, NetResultInterface {

	/** The row of a Choice that gives the distance; the categories' rows count from 0. */
	static final int DISTANCE_ROW = -1;

	/**
	 * The three arrays run in parallel: index i holds the layout, title and value views of
	 * category row i, so a Choice's row indexes all three and contentIds.
	 */
	private static final int[] CATEGORY_LAYOUTS = { R.id.category1Layout, R.id.category2Layout, R.id.category3Layout };
	private static final int[] CATEGORY_TITLES = { R.id.category1Title, R.id.category2Title, R.id.category3Title };
	private static final int[] CATEGORY_VALUES = { R.id.category1, R.id.category2, R.id.category3 };

	private View view = null;
	private AbsPage page_other = null;
	private CategoryList categoryList = null;
	private String city = null;
	/**
	 * Empty means no distance limit, the same id as the first entry of the distance page.
	 */
	private String distance = "";
	/**
	 * The chosen content id of each category row; it is null until picked and empty for no limit,
	 * and search skips both.
	 */
	private final String[] contentIds = new String[CATEGORY_LAYOUTS.length];

	/** What a choosing page (67, 68) hands back: the row it was opened for, and the chosen id and name. */
	static class Choice extends BaseEntity {
		/**
		 * DISTANCE_ROW, or a category row from 0 to CATEGORY_LAYOUTS.length - 1; handle indexes
		 * contentIds with any other value.
		 */
		final int row;
		final String id;
		final String name;

		Choice(int row, String id, String name) {
			this.row = row;
			this.id = id;
			this.name = name;
		}
	}

	@Override
	public void handle(BaseEntity baseEntity) {
		if (baseEntity instanceof CategoryList) {
			categoryList = (CategoryList) baseEntity;
			// Only now are the category rows shown and given click listeners, so chooseContent
			// never runs before categoryList is set.
			showCategories();
		} else if (baseEntity instanceof CityStyle_List) {
			// The city list requested in onClick goes to page_other, which is the city page only
			// as long as no other page was opened since.
			page_other.setBaseEntity(baseEntity);
		} else if (baseEntity instanceof Body_ShopChoice_City.CityResult) {
			Body_ShopChoice_City.CityResult result = (Body_ShopChoice_City.CityResult) baseEntity;
			city = result.name;
			((TextView) view.findViewById(R.id.city)).setText(city);
		} else if (baseEntity instanceof Choice) {
			Choice choice = (Choice) baseEntity;
			// For example, Choice(1, "7", name) stores "7" in contentIds[1] and shows the name in
			// the second category value.
			if (choice.row == DISTANCE_ROW) {
				distance = choice.id;
				((TextView) view.findViewById(R.id.distance)).setText(choice.name);
			} else {
				contentIds[choice.row] = choice.id;
				((TextView) view.findViewById(CATEGORY_VALUES[choice.row])).setText(choice.name);
			}
		} else if (baseEntity instanceof ShopListMap) {
			// Removes this view first, then hands the shops to the page shown before it.
			backMethod();
			tagGroup.LastAbsPageShow(baseEntity);
		}
	}

	private void showCategories() {
		for (int i = 0; i < CATEGORY_LAYOUTS.length; i++) {
			View layout = view.findViewById(CATEGORY_LAYOUTS[i]);
			// With two categories from the server, rows 0 and 1 are shown and row 2 is hidden; any
			// category past the third is never shown.
			if (i < categoryList.getCategory().size()) {
				layout.setVisibility(View.VISIBLE);
				layout.setOnClickListener(this);
				((TextView) view.findViewById(CATEGORY_TITLES[i])).setText(categoryList.getCategory().get(i).getCategoryName());
				((TextView) view.findViewById(CATEGORY_VALUES[i])).setText(R.string.nolimit);
			} else {
				layout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(view);
	}

	@Override
	public void show() {
		// The view is built once and kept, so the picks and the key word are still there when the
		// user returns from a choosing page.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.body_shopchioce, null);
			// The city starts as GlobalAttribute.currentCity; when that is null the row shows no
			// limit and search sends an empty city.
			city = GlobalAttribute.currentCity;
			((TextView) view.findViewById(R.id.city)).setText(city == null ? activity.getString(R.string.nolimit) : city);
			((TextView) view.findViewById(R.id.distance)).setText(R.string.nolimit);
			view.findViewById(R.id.cityLayout).setOnClickListener(this);
			view.findViewById(R.id.distanceLayout).setOnClickListener(this);
			view.findViewById(R.id.button).setOnClickListener(this);
		}
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(view);
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cityLayout:
			// The page is opened before the request, so page_other is the city page by the time
			// handle forwards its CityStyle_List.
			openPage(Factory_Body.id_Body_ShopChioce_City, R.string.cityChoice);
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this, Factory_Body.id_Body_ShopChioce_City,
					Factory_Body.id_Body_ShopChioce_City, activity, "",
					MyProgressDialog.showProgressDialog(activity, R.string.loading));
			break;
		case R.id.distanceLayout:
			// The distances are a fixed list, so no request is made.
			openPage(Factory_Body.id_Body_ShopChioce_Distance, R.string.dis);
			break;
		case R.id.button:
			search();
			break;
		default:
			// Only category rows reach this branch, and they get their listener in showCategories,
			// so categoryList is already set.
			for (int i = 0; i < CATEGORY_LAYOUTS.length; i++) {
				if (v.getId() == CATEGORY_LAYOUTS[i]) {
					chooseContent(i);
				}
			}
			break;
		}
	}

	/** Opens 67 with the contents of the category of that row, "no limit" first. */
	private void chooseContent(int row) {
		Category category = categoryList.getCategory().get(row);
		// Holds one slot more than there are contents, for no limit at index 0: a category with
		// contents a and b gives ids {"", a, b}.
		String[] ids = new String[category.getCategoryContent().size() + 1];
		String[] names = new String[ids.length];
		ids[0] = "";
		names[0] = activity.getString(R.string.nolimit);
		for (int i = 1; i < ids.length; i++) {
			CategoryContent content = category.getCategoryContent().get(i - 1);
			ids[i] = content.getContentId();
			names[i] = content.getContentName();
		}
		AbsPage page = Factory_Page.createPage_UnSolid(new Head_Text(category.getCategoryName()),
				Factory_Body.id_Body_ShopChioce_Category);
		((Body_ShopChioce_Category) page.getAbsBodyView()).setChoices(row, ids, names);
		showPage(page);
	}

	private void openPage(String styleId, int title) {
		showPage(Factory_Page.createPage_UnSolid(new Head_Text(activity.getString(title)), styleId));
	}

	private void showPage(AbsPage page) {
		// Kept so that handle can pass a later reply on to this page.
		page_other = page;
		page.setActivity(activity);
		page.setParentView(headParentView, bodyParentView);
		page.setTagButtonGroup(tagGroup);
		page.show();
		// Kept in tagGroup, through which the page hands its pick back to this one.
		tagGroup.addPage(page);
	}

	/** Searches the shops around the user's position with what is chosen. */
	private void search() {
		StringBuilder ids = new StringBuilder();
		// Joins the picked ids with commas and skips unpicked and no-limit rows: {"3", null, "7"}
		// gives "3,7", and no picks give an empty string.
		for (String id : contentIds) {
			if (id != null && id.length() > 0) {
				ids.append(ids.length() == 0 ? "" : ",").append(id);
			}
		}
		String key = ((EditText) view.findViewById(R.id.keyEdit)).getText().toString().trim();
		// Searches around GlobalAttribute.myLat and myLng; an empty city or distance means no
		// limit.
		ChainSearchNetWork task = new ChainSearchNetWork(null, GlobalAttribute.url, this, city == null ? "" : city,
				GlobalAttribute.myLat, GlobalAttribute.myLng, distance, key, "1", "10", ids.toString());
		new NetConnection(this, task, activity).execute(GlobalAttribute.url);
		MyProgressDialog.showProgressDialog(activity, R.string.searchshoping);
	}

	@Override
	public void NetResultInterface(NetTask netTask) {
		Object obj = netTask.getResult();
		// A null result or an ErrorCode is dropped without a message, and the dialog is closed in
		// every case.
		if (obj != null && !(obj instanceof ErrorCode)) {
			handle((BaseEntity) obj);
		}
		MyProgressDialog.closeProgressDialog();
	}
}
