/*
 * Shows a search screen with a text box, a search button and up to four tabs built from the
 * categories in GlobalAttribute.search_collectionTag. Each tab lists suggested keywords fetched
 * from the server for its category. Submitting typed text or tapping a listed keyword opens a
 * result page (style "55") and requests results for that keyword within the current category,
 * currentSort. SendTagButtonXml sets isGoOtherPage false and sendSearchResultXml sets it true, so
 * NetResultInterface hands a reply either to handle(), which fills the tab at layoutIndex, or to
 * the result page. With no categories, a single no-data view is shown instead.
 */
package com.torbenix.ui.view.bodyview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.torbenix.R;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.search.SearchKeyItem;
import com.torbenix.parser.search.SearchKeyList;
import com.torbenix.parser.search.SearchKeyListNetWork;
import com.torbenix.parser.search.SearchResultListNetWork;
import com.torbenix.parser.style_parser_1_1.search.Search_CollectionItemTag;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;
import com.torbenix.ui.view.headview.AbsHeadView;
import com.torbenix.ui.view.headview.Head_LeftButton;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.NetConnection;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;

/**
 * 
 * 身体部分(搜索)
 */
public class Body_Tab_Search extends AbsBodyView implements NetResultInterface,
		AdapterView.OnItemClickListener,View.OnClickListener {

	/**
	 * Either the tab layout or the no-data view; show() inflates a new one on every call.
	 */
	private View view = null;

	/**
	 * Result page opened by createOtherPage; it receives replies while isGoOtherPage is true.
	 */
	private AbsPage page_other = null;

	/**
	 * Set together with currentSort whenever a tab is selected.
	 */
	private int layoutIndex = 0;// 记录当前tab按钮索引
	
	private boolean isGoOtherPage = false;
	
	/**
	 * One content container per shown tab, in the same order as the tabs and the category list.
	 */
	private LinearLayout[] layoutArray = null;

	/**
	 * Latest keyword list view and its adapter; every non-empty reply to handle() creates new
	 * ones.
	 */
	private ListView listView = null;

	private ListAdapter listAdapter = null;
	
	/**
	 * Category id sent with both the keyword request and the search request; it starts as the
	 * first category's id.
	 */
	private String currentSort = null;
	
	private EditText searchInput = null;

	/**
	 * Only a SearchKeyList is handled. An empty list adds a no-data view offset by getY();
	 * otherwise a new list view bound to this listener is added. The target container is whichever
	 * one layoutIndex names when the reply arrives.
	 */
	@Override
	public void handle(BaseEntity baseEntity) {
		if (baseEntity != null) {
			if (baseEntity instanceof SearchKeyList) {
				SearchKeyList callback = (SearchKeyList) baseEntity;
				if (callback.getSearchKeyItem().isEmpty()) {
					View view = activity.getLayoutInflater().inflate(
							R.layout.shopping_nodata, null);
					TextView nodata = (TextView) view.findViewById(R.id.nodata);
					nodata.setText(R.string.nodata);
					RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
					p.topMargin = getY();
					nodata.setLayoutParams(p);

					if (layoutArray != null && layoutArray[layoutIndex] != null) {
						layoutArray[layoutIndex].addView(view);
					}
				} else {
					listView = (ListView) activity.getLayoutInflater().inflate(R.layout.body_listview, null);
					listAdapter = new ListAdapter();
					listAdapter.addSearchKeyList(callback);
					if (listView != null) {
						listView.setAdapter(listAdapter);
						listView.setOnItemClickListener(this);
					}
					listAdapter.notifyDataSetChanged();
					if (layoutArray != null && layoutArray[layoutIndex] != null
							&& listView != null) {
						layoutArray[layoutIndex].addView(listView);
					}
				}
			}
		}
	}
	
	
	//高度不是精确值
	private int getY() {
		// Subtracts four bitmap heights from the screen height and takes a third; 800 − (100 + 80
		// + 60 + 50) = 510 gives a 170-pixel top margin.
		int TopHeight = BitmapFactory.decodeResource(activity.getResources(), R.drawable.logobg).getHeight();
		int TagHeight = BitmapFactory.decodeResource(activity.getResources(), R.drawable.tagbutton_select).getHeight();
		int SearchHeight = BitmapFactory.decodeResource(activity.getResources(), R.drawable.search_boder).getHeight();
		int subTagHeight = BitmapFactory.decodeResource(activity.getResources(), R.drawable.subtagbg).getHeight();
		return (GlobalAttribute.ScreenHeight - (TopHeight + TagHeight + SearchHeight+ subTagHeight))/3;
	}

	/**
	 * The keyboard is closed before searchInput is dropped. The keyword items reached through the
	 * adapter's list are emptied before the adapter is released.
	 */
	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(view);
		headParentView = null;
		Tool.closeKeyboard(searchInput, activity);
		searchInput = null;
		view = null;
		page_other = null;
		listView = null;
		if(listAdapter != null && listAdapter.list != null)
		listAdapter.list.getSearchKeyItem().clear();
		listAdapter = null;
	}

	/**
	 * The tabs are built only when at least one category exists. The view is inflated again on
	 * every call, so the tabs start empty and are reloaded.
	 */
	@Override
	public void show() {
		if (GlobalAttribute.search_collectionTag != null && (!GlobalAttribute.search_collectionTag.getSearch_CollectionItemTag().isEmpty())) {
			view = activity.getLayoutInflater().inflate(R.layout.body_tab_search, null);
			searchInput = (EditText) view.findViewById(R.id.searchInput);
			Button searchButton =(Button) view.findViewById(R.id.searchButton);
			searchButton.setOnClickListener(this);
			TabHost tabHost = (TabHost) view.findViewById(R.id.tabHost);
			tabHost.setup();
			// There are only four indicator layouts and content ids. Categories beyond these
			// arrays are not shown.
			int[] tagViewId = {R.layout.tab_indicator_search_collection1,
					R.layout.tab_indicator_search_collection2,
					R.layout.tab_indicator_search_collection3,
					R.layout.tab_indicator_search_collection4 };
			
			int[] tagViewContentId = {R.id.contentLayout1,
					R.id.contentLayout2,
					R.id.contentLayout3,
					R.id.contentLayout4};
			
			// The tab count is the smaller of the category count and four: six categories give
			// four tabs, two give two.
			final View[] tabs = new View[Math.min(GlobalAttribute.search_collectionTag.getSearch_CollectionItemTag().size(), tagViewId.length)];
			layoutArray = new LinearLayout[tabs.length];
			for (int i = 0; i < tabs.length; i++) {
				Search_CollectionItemTag item = (Search_CollectionItemTag) GlobalAttribute.search_collectionTag
						.getSearch_CollectionItemTag().get(i);
				tabs[i] = createTab(tagViewId[i], item.getName());
				layoutArray[i] = (LinearLayout) view.findViewById(tagViewContentId[i]);
				// The tab spec id and the indicator's tag both hold the category id, which lets
				// onTabChanged map a tab id back to its index.
				tabHost.addTab(tabHost
						.newTabSpec(item.getId())
						.setContent(tagViewContentId[i])
						.setIndicator(tabs[i]));
				//设置Tag为当前对象的ID
				tabs[i].setTag(item.getId());
				// The first category becomes the default selection, and the request sent at the
				// end of show() uses it.
				if(i==0) {
					currentSort = item.getId();
					layoutIndex = 0;
				}
			}

			tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					// Finds the selected tab by comparing each indicator's tag with tabId; every
					// other tab is reset to the unselected background.
					for (int i = 0; i < tabs.length; i++) {
						String id = (String) tabs[i].getTag();
						if (id.equals(tabId)) {
							currentSort = id;
							layoutIndex = i;
							tabs[i].setBackgroundResource(R.drawable.subtaged);
							// 如果是选中状态，且布局为空，则发送请求
							if (layoutArray[i].getChildCount() == 0) {
								SendTagButtonXml(id);
							}
						} else {
							tabs[i].setBackgroundResource(R.drawable.subtag);
						}
					}
				}
			});
			// Only the first tab is loaded here; the other tabs load the first time they are
			// selected while empty.
			SendTagButtonXml(currentSort);
		}else {
			view = activity.getLayoutInflater().inflate(R.layout.shopping_nodata, null);
			TextView nodata = (TextView)view.findViewById(R.id.nodata);
			nodata.setText(R.string.nodata);
		}
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(view);
	}
	
	
	/**
	 * Clears isGoOtherPage before the request starts, so the keyword reply is routed to handle().
	 */
	private void SendTagButtonXml(String id) {
		isGoOtherPage = false;
		SearchKeyListNetWork style_Net = new SearchKeyListNetWork(null, GlobalAttribute.url, this, id);
		NetConnection con = new NetConnection(this, style_Net, activity);
		con.execute(GlobalAttribute.url);
		MyProgressDialog.showProgressDialog(activity, R.string.loading);
	}

	/**
	 * The margin uses the full category count rather than the number of tabs shown. With four
	 * categories, a 480-pixel screen and 80-pixel buttons, (480 − 320) / 8 = 20 pixels go on each
	 * side.
	 */
	private View createTab(int viewId, String name) {
		int count = GlobalAttribute.search_collectionTag.getSearch_CollectionItemTag().size();
		View view = LayoutInflater.from(activity).inflate(viewId, null);
		Button button = (Button) view.findViewById(R.id.tabButton);
		button.setText(name);
		Bitmap sub_buttonbg = BitmapFactory.decodeResource(activity.getResources(),R.drawable.subtagbg);
		Bitmap sub_button = BitmapFactory.decodeResource(activity.getResources(),R.drawable.subtag);
		int button_width = sub_button.getWidth();
		int button_height = sub_button.getHeight();
		int marginLeftRight = (GlobalAttribute.ScreenWidth-button_width*count)/(2*count);
		int marginTopBottom = (sub_buttonbg.getHeight()-button_height)/2;
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(button_width,button_height);
		p.leftMargin = marginLeftRight;
		p.rightMargin = marginLeftRight;
		p.topMargin = marginTopBottom;
		p.bottomMargin = marginTopBottom;
		view.setLayoutParams(p);
		return view;
	}

	/**
	 * Fallback header used when no page exists for the style: it replaces the header contents with
	 * a plain title view.
	 */
	private void noOtherPageStyle(String title) {
		super.removeAllView_Map();
		View view = activity.getLayoutInflater().inflate(R.layout.head_text,
				null);
		TextView headtitle = (TextView) view.findViewById(R.id.textview);
		headtitle.setText(title);
		((RelativeLayout) headParentView).removeAllViews();
		((RelativeLayout) headParentView).addView(view);
	}

	/**
	 * Non-solid styles get a Head_LeftButton with the title. Unlike createOtherPage in the order
	 * tab, this method does not set isGoOtherPage; sendSearchResultXml, called right after, sets
	 * it.
	 */
	private void createOtherPage(String style_id, String title) {
		if (Factory_Page.isSolid(style_id)) {
			page_other = Factory_Page.createPage_Solid(style_id);
		} else {
			AbsHeadView headView = new Head_LeftButton(title);
			page_other = Factory_Page.createPage_UnSolid(headView, style_id);
		}

		if (page_other != null && page_other.getAbsBodyView() != null) {
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();
		} else {
			noOtherPageStyle(title);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		tagGroup.addPage(page_other);
	}

	/**
	 * Null results and ErrorCode results are dropped. The keyboard is hidden only when a result
	 * reaches the result page, and the progress dialog is closed in every case.
	 */
	@Override
	public void NetResultInterface(NetTask netTask) {
		Object obj = netTask.getResult();
		if (obj != null) {
			if (!(obj instanceof ErrorCode)) {
				if (isGoOtherPage) {
					if (page_other != null) {
						page_other.setBaseEntity((BaseEntity) obj);
						Tool.closeKeyboard(searchInput, activity);
					}
				}else {
					handle((BaseEntity) obj);
				}
			}
		}
		MyProgressDialog.closeProgressDialog();
	}
	
	/**
	 * Sets isGoOtherPage true so the reply goes to the result page, and sends the keyword together
	 * with currentSort and the fixed arguments "1" and "10".
	 */
	private void sendSearchResultXml(String keyWord) {
		isGoOtherPage = true;
		SearchResultListNetWork style_Net = new SearchResultListNetWork(null,
				GlobalAttribute.url, this, keyWord, currentSort, "1", "10");
		NetConnection con = new NetConnection(this, style_Net, activity);
		con.execute(GlobalAttribute.url);
		MyProgressDialog.showProgressDialog(activity, R.string.searching);
	}

	/**
	 * Reads the keyword from the row tag set in ListAdapter.getView.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		String keyWord = (String) view.getTag();
		createOtherPage("55",activity.getString(R.string.searchResultTitle));
		sendSearchResultXml(keyWord);
	}
	
	/**
	 * Trimmed input that Tool.isNull rejects only shows a hint toast; otherwise the result page is
	 * opened and the search is sent.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchButton:
			String keyword = searchInput.getText().toString().trim();
			if(Tool.isNull(keyword)) {
				Toast.makeText(activity,activity.getString(R.string.searchTip),Toast.LENGTH_SHORT).show();
			}else {
				createOtherPage("55",activity.getString(R.string.searchResultTitle));
				sendSearchResultXml(keyword);
			}
			break;
		}
	}
	
	/**
	 * Wraps a single SearchKeyList. getItem and getItemId return placeholders, so clicks read the
	 * keyword from the row's tag instead.
	 */
	private class ListAdapter extends BaseAdapter {
		private SearchKeyList list = null;

		public void addSearchKeyList(SearchKeyList list) {
			this.list = list;
		}

		/**
		 * An adapter without a list reports zero rows.
		 */
		@Override
		public int getCount() {
			if (list == null) {
				return 0;
			}
			return list.getSearchKeyItem().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Recycled rows are reused, but the text view's layout params are reset on every call so
		 * the text stays left-aligned at full width.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.body_listitem_text, null);
			}
			TextView name = (TextView) convertView.findViewById(R.id.textitem);
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			name.setLayoutParams(p);

			if (list != null) {
				String keyWord = ((SearchKeyItem) list.getSearchKeyItem().get(position)).getKeyword();
				name.setText(keyWord);
				convertView.setTag(keyWord);
			}
			return convertView;
		}
	}

	/**
	 * Returns the current root view, either the tab layout or the no-data view.
	 */
	@Override
	public View getView() {
		return view;
	}
}
