/*
 * Shows the user's orders in three tabs (unfinished, canceled, finished) and requests the order
 * list from the server each time show() runs, rebuilding every tab's rows when the reply reaches
 * handle(). Tapping a row opens a detail page built by Factory_Page for style "53" and requests
 * that order's details. The isGoOtherPage flag decides where a network result goes in
 * NetResultInterface: it is set true by createOtherPage and false by sendMyOrderListXml, and the
 * result goes to page_other or to handle(). backMethod detaches the view and drops the references,
 * so the next show() inflates the tabs again.
 */
package com.torbenix.ui.view.bodyview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.torbenix.R;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.myorderinfo.MyOrderInfoNetTask;
import com.torbenix.parser.myorderlist.MyOrderItem;
import com.torbenix.parser.myorderlist.MyOrderList;
import com.torbenix.parser.myorderlist.MyOrderListNetTask;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;
import com.torbenix.ui.view.headview.AbsHeadView;
import com.torbenix.ui.view.headview.Head_Text;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.NetConnection;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;

/**
 * 
 * 身体部分(订单状态)
 */
public class Body_Tab_Order extends AbsBodyView implements AdapterView.OnItemClickListener ,NetResultInterface  {

	/**
	 * Root of the inflated tab layout; it is null before the first show() and again after
	 * backMethod(), which is the condition show() tests to rebuild the tabs.
	 */
	private View view = null;
	
	/**
	 * Detail page opened from a row; it receives the next network result while isGoOtherPage is
	 * true.
	 */
	private AbsPage page_other = null;
	
	/**
	 * Content containers of the three tabs, filled by handle(); once backMethod has nulled them,
	 * handle skips each one.
	 */
	private LinearLayout unfinishLayout = null, cancelLayout = null, finishedLayout = null;
	
	/**
	 * Routing flag read by NetResultInterface: true sends a result to page_other, false sends it
	 * to handle().
	 */
	private boolean isGoOtherPage = false;
	
	/**
	 * Only a MyOrderList is acted on and other entities are ignored. Each tab is emptied before
	 * refilling, so calling show() repeatedly does not stack duplicate rows.
	 */
	@Override
	public void handle(BaseEntity baseEntity) {
		if (baseEntity != null) {
			if (baseEntity instanceof MyOrderList) {
				MyOrderList myOrderList = (MyOrderList) baseEntity;
				if (unfinishLayout != null) {
					unfinishLayout.removeAllViews();
					addListView(unfinishLayout, myOrderList.getUnfinished());
				}
				if (cancelLayout != null) {
					cancelLayout.removeAllViews();
					addListView(cancelLayout, myOrderList.getCanceled());
				}
				if (finishedLayout != null) {
					finishedLayout.removeAllViews();
					addListView(finishedLayout, myOrderList.getFinished());
				}
			}
		}
	}
	
	/**
	 * The view is removed from the body parent before the fields are nulled; with view null, the
	 * next show() inflates and wires a fresh tab layout.
	 */
	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(view);
		headParentView = null;
		view = null;
		page_other = null;
		unfinishLayout = null;
		cancelLayout = null;
		finishedLayout = null;
	}
	
	/**
	 * Starts the order-list request with this object as the result callback and opens a progress
	 * dialog, which NetResultInterface closes whatever the outcome.
	 */
	private void sendMyOrderListXml() {
		MyOrderListNetTask style_Net = new MyOrderListNetTask(null, GlobalAttribute.url, this);

		NetConnection con = new NetConnection(this, style_Net, activity);
		con.execute(GlobalAttribute.url);
		
		MyProgressDialog.showProgressDialog(activity, R.string.myordering);
		
		isGoOtherPage = false;
	}
	
	/**
	 * Tabs are built only when view is null. The tab tags "unfinish", "cancel" and "finished" must
	 * match the strings tested in onTabChanged.
	 */
	@Override
	public void show() {
		if(view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.body_tab_myorder, null);
			TabHost tabHost = (TabHost) view.findViewById(R.id.tabHost);
			tabHost.setup();
			tabHost.getTabWidget();
			//未完成订单
			final View tab1 = createTab(R.layout.tab_indicator_unfinish);
			unfinishLayout = (LinearLayout) view.findViewById(R.id.contentLayout1);
			tabHost.addTab(tabHost.newTabSpec("unfinish").setContent(R.id.contentLayout1).setIndicator(tab1));
			//已取消订单
			final View tab2 = createTab(R.layout.tab_indicator_cancel);
			cancelLayout = (LinearLayout) view.findViewById(R.id.contentLayout2);
			tabHost.addTab(tabHost.newTabSpec("cancel").setContent(R.id.contentLayout2).setIndicator(tab2));
			//已完成订单
			final View tab3 = createTab(R.layout.tab_indicator_finished);
			finishedLayout = (LinearLayout) view.findViewById(R.id.contentLayout3);
			tabHost.addTab(tabHost.newTabSpec("finished").setContent(R.id.contentLayout3).setIndicator(tab3));
			
			// The selected indicator gets the subtaged background and the other two get subtag; a
			// tab id matching none of the three leaves all backgrounds unchanged.
			tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				
				@Override
				public void onTabChanged(String tabId) {
					if(tabId.equals("unfinish")){
						tab1.setBackgroundResource(R.drawable.subtaged);
						tab2.setBackgroundResource(R.drawable.subtag);
						tab3.setBackgroundResource(R.drawable.subtag);
					}else if(tabId.equals("cancel")) {
						tab1.setBackgroundResource(R.drawable.subtag);
						tab2.setBackgroundResource(R.drawable.subtaged);
						tab3.setBackgroundResource(R.drawable.subtag);
					}else if(tabId.equals("finished")) {
						tab1.setBackgroundResource(R.drawable.subtag);
						tab2.setBackgroundResource(R.drawable.subtag);
						tab3.setBackgroundResource(R.drawable.subtaged);
					}
				}
			});
		}
		// The list is requested again on every show, even when the tabs were already built.
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(view);
		sendMyOrderListXml();
     }

	
	/**
	 * Adds one inflated row per order with a divider between rows but not after the last one;
	 * three orders give rows 0, 1 and 2 with dividers after rows 0 and 1. An empty vector instead
	 * gets a single no-data view whose top and bottom margins are each a third of the screen
	 * height.
	 */
	private void addListView(LinearLayout layout,Vector<MyOrderItem> vec) {
		if(!vec.isEmpty()) {
			for(int i=0;i<vec.size();i++) {
				View convertView = activity.getLayoutInflater().inflate(R.layout.body_listitem_order, null);
				final TextView order_num = (TextView)convertView.findViewById(R.id.order_num);
				order_num.setText(vec.get(i).getOrderNum());
				TextView order_time = (TextView) convertView.findViewById(R.id.order_time);
				order_time.setText(vec.get(i).getOrderTime());
				TextView order_price = (TextView)convertView.findViewById(R.id.order_price);
				order_price.setText(vec.get(i).getToalSum());
				TextView pay_state = (TextView)convertView.findViewById(R.id.pay_state);
				pay_state.setText(Tool.parserPayWay(vec.get(i).getPayWay()));
				TextView order_state = (TextView)convertView.findViewById(R.id.order_state);
				order_state.setText(Tool.parserOrderState(vec.get(i).getOrderState()));
				// The order number stored as tag is what onItemClick reads back.
				convertView.setTag(vec.get(i).getOrderNum());//设置Tag为订单号
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The number is read from the row's own text view. The page is created
						// first so that page_other exists and isGoOtherPage is true before the
						// detail request is sent.
						String orderNum = order_num.getText().toString();
						createOtherPage("53","", "");
						sendXml(orderNum);
						MyProgressDialog.showProgressDialog(activity, R.string.orderinfoing);
					}
				});
				layout.addView(convertView);
				if(i!=vec.size()-1) {
					layout.addView(Tool.getLineView(activity));
				}
			}
		}else {
			View view = activity.getLayoutInflater().inflate(R.layout.shopping_nodata, null);
			TextView nodata = (TextView)view.findViewById(R.id.nodata);
			nodata.setText(R.string.nodata);
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			p.setMargins(0,GlobalAttribute.ScreenHeight/3 ,0,GlobalAttribute.ScreenHeight/3);
			nodata.setLayoutParams(p);
			layout.addView(view);
		}
	}
	
	/**
	 * Sizes an indicator to the subtag bitmap and spreads three of them across the screen width.
	 */
	private View createTab(int viewId) {
		View view = LayoutInflater.from(activity).inflate(viewId, null);
		Bitmap sub_buttonbg = BitmapFactory.decodeResource(activity.getResources(),R.drawable.subtagbg);
		Bitmap sub_button = BitmapFactory.decodeResource(activity.getResources(),R.drawable.subtag);
		int width = 3;
		int button_width = sub_button.getWidth();
		int button_height = sub_button.getHeight();
		// With a 480-pixel screen and 120-pixel buttons, (480 − 360) / 6 = 20 pixels go on each
		// side, so each tab spans 160 pixels; integer division drops any remainder.
		int marginLeftRight = (GlobalAttribute.ScreenWidth-button_width*width)/(2*width);
		// Centres the button vertically inside the subtagbg strip.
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
	 * Requests the details of one order; NetResultInterface passes the reply to page_other because
	 * createOtherPage has already set isGoOtherPage.
	 */
	private void sendXml(String orderNum) {
		MyOrderInfoNetTask style_Net = new MyOrderInfoNetTask(null, GlobalAttribute.url, this, orderNum);
		NetConnection con = new NetConnection(this, style_Net, activity);
		con.execute(GlobalAttribute.url);
	}

	/**
	 * Reads the order number from the tag set in addListView and then follows the same
	 * open-then-request sequence as a row click.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		String orderNum = (String) view.getTag();
		createOtherPage("53","", "");
		sendXml(orderNum);
		MyProgressDialog.showProgressDialog(activity, R.string.orderinfoing);
	}
	
	/**
	 * Fallback header used when no page exists for the style: it replaces the header contents with
	 * a plain title view.
	 */
	private void noOtherPageStyle(String title) {
		super.removeAllView_Map();
		View view = activity.getLayoutInflater().inflate(R.layout.head_text, null);
		TextView headtitle = (TextView)view.findViewById(R.id.textview);
		headtitle.setText(title);
		((RelativeLayout)headParentView).removeAllViews();
		((RelativeLayout)headParentView).addView(view);
	}
	
	/**
	 * Solid styles are created without a header from this class; other styles get a Head_Text with
	 * the given title. The page is shown only if it has a body view; otherwise the fallback header
	 * and an unknown-style dialog appear. In both branches the page is added to tagGroup and
	 * isGoOtherPage becomes true.
	 */
	private void createOtherPage(String style_id,String id,String title) {
		
		if (Factory_Page.isSolid(style_id)) {
			page_other = Factory_Page.createPage_Solid(style_id);
		}else {
			AbsHeadView headView = new Head_Text(title);
			page_other = Factory_Page.createPage_UnSolid(headView, style_id);
		}

		if (page_other != null && page_other.getAbsBodyView() != null) {
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();
		}else {
			noOtherPageStyle(title);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		tagGroup.addPage(page_other);
		
		isGoOtherPage = true;
	}

	/**
	 * Null results and ErrorCode results are dropped without touching the UI; the progress dialog
	 * is closed in every case.
	 */
	@Override
	public void NetResultInterface(NetTask netTask) {
		Object obj = netTask.getResult();
		if (obj != null) {
			if (!(obj instanceof ErrorCode)) {
				if(isGoOtherPage) {
					if (page_other != null) {
						page_other.setBaseEntity((BaseEntity) obj);
					}
				}else {
					handle((BaseEntity) obj);
				}
			}
		}
		MyProgressDialog.closeProgressDialog();
	}
	
	
	/**
	 * Returns null before the first show() and after backMethod().
	 */
	@Override
	public View getView() {
		return view;
	}
}
