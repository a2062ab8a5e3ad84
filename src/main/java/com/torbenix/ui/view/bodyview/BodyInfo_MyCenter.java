/*
 * Builds a personal-center screen as a vertical list of five tappable rows (messages, orders,
 * addresses, comments, asks), each inflated from one item layout and showing a count. show()
 * rebuilds the rows, attaches the list to the body parent view and starts a network request for
 * the counts, while the address row sends its own address-list request. Results come back through
 * NetResultInterface, which passes them either to this view's count handlers or, once a row has
 * opened a sub-page, to that page through setBaseEntity. backMethod detaches the list and drops
 * the held references.
 */
package com.torbenix.ui.view.bodyview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbenix.R;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.message.DatabaseManager;
import com.torbenix.parser.address.GetAddressListResult;
import com.torbenix.parser.mycenter.MyCenterNetTask;
import com.torbenix.parser.mycenter.MyCenterResult;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;
import com.torbenix.ui.view.headview.AbsHeadView;
import com.torbenix.ui.view.headview.Head_LeftButton;
import com.torbenix.ui.view.headview.Head_LeftRightButton;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.NetConnection;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;

/**
 * Serves as the click listener for every row and as the callback for its own network requests, so
 * one instance links row taps to the pages and results that follow.
 */
public class BodyInfo_MyCenter extends AbsBodyView
		implements
			View.OnClickListener ,
			NetResultInterface{
	/**
	 * Created on the first show() and reused on later calls; it is emptied each time so rows are
	 * not duplicated.
	 */
	private LinearLayout layout = null;
	@Override
	public View getView() {
		return layout;
	}

	/**
	 * The most recently opened sub-page; results that arrive while isGoOtherPage is true are
	 * forwarded to it.
	 */
	private AbsPage page_other = null;

	/**
	 * Read in parallel with imgs: index 0 is the message row, 1 order, 2 address, 3 comment, 4
	 * ask, matching the index each create method uses.
	 */
	private int[] text = {
			R.string.center_msg_name,
			R.string.center_order_name,
			R.string.center_address_name,
			R.string.center_comment_name,
			R.string.center_ask_name,
	};
	private int[] imgs = {
			R.drawable.center_msg_icon,
			R.drawable.center_order_icon,
			R.drawable.center_address_icon,
			R.drawable.center_comment_icon,
			R.drawable.center_ask_icon,
	};

	/**
	 * Static, so code outside this instance can reach the message row's count views;
	 * createMsgItemView resets both before reassigning them.
	 */
	public static TextView msgTotalNum = null;
	public static TextView msgNewNum = null;

	private TextView orderNum = null;
	private TextView addressNum = null;
	/**
	 * Filled from the count result; the comment row opens nothing until this holds a non-empty
	 * value.
	 */
	private String commentUrl = null;
	private TextView askNum = null;
	private TextView commentNum = null;
	/**
	 * Decides where NetResultInterface sends a result: false means handle(), true means
	 * page_other. It is set false when counts are requested and true once createOtherPage opens a
	 * page.
	 */
	private boolean isGoOtherPage = false;

	@Override
	public void show() {
		if (null == layout) {
			layout = new LinearLayout(activity);
			layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
			layout.setOrientation(LinearLayout.VERTICAL);
		}
		// Removing the old children first stops repeated show() calls from stacking a second set
		// of rows.
		layout.removeAllViews();
		// Rows appear in the order of these calls, because each create method appends its row, and
		// usually a divider, to layout.
		createMsgItemView();
		createOrderItemView();
		createAddressItemView();
		createCommentItemView();
		createAskItemView();
		tagGroup.setVisibility(View.VISIBLE);
		// Clears whatever the body parent holds, so this list replaces the previous body instead
		// of overlaying it.
		super.removeAllView_Map();
		((RelativeLayout)bodyParentView).addView(layout);

		// Sent last, after every count TextView exists, so handleMyCenterResult has views to fill.
		sendMyCenterCountXml();
	}

	private void createAskItemView(){
		View itemView = activity.getLayoutInflater().inflate(R.layout.body_listitem_mycenter, null);
		ImageView icon = (ImageView) itemView.findViewById(R.id.img_logo);
		icon.setImageResource(imgs[4]);
		TextView name = (TextView) itemView.findViewById(R.id.name);
		name.setText(text[4]);
		askNum = (TextView) itemView.findViewById(R.id.num);
		// Shows "0" until the count result replaces it.
		askNum.setText("0");
		itemView.setTag("Ask");
		itemView.setOnClickListener(this);
		if (layout != null) {
			layout.addView(itemView);
		}
	}

	private void createAddressItemView(){
		View itemView = activity.getLayoutInflater().inflate(R.layout.body_listitem_mycenter, null);
		ImageView icon = (ImageView) itemView.findViewById(R.id.img_logo);
		icon.setImageResource(imgs[2]);
		TextView name = (TextView) itemView.findViewById(R.id.name);
		name.setText(text[2]);
		addressNum = (TextView) itemView.findViewById(R.id.num);
		// addressNum gets no starting text; it is filled only when the address-list result
		// arrives.
		itemView.setTag("Address");
		itemView.setOnClickListener(this);
		if (layout != null) {
			layout.addView(itemView);
		}
		if (layout != null) {
			layout.addView(Tool.getLineView(activity));
		}
		// The result comes back through NetResultInterface and reaches handleGetAddressListResult
		// only while isGoOtherPage is false.
		SendXml.sendGetAddressList(this,activity);
	}

	private void createCommentItemView(){
		View itemView = activity.getLayoutInflater().inflate(R.layout.body_listitem_mycenter, null);
		ImageView icon = (ImageView) itemView.findViewById(R.id.img_logo);
		icon.setImageResource(imgs[3]);
		TextView name = (TextView) itemView.findViewById(R.id.name);
		name.setText(text[3]);
		commentNum = (TextView) itemView.findViewById(R.id.num);
		commentNum.setText("0");
		itemView.setTag("Comment");
		itemView.setOnClickListener(this);
		if (layout != null) {
			layout.addView(itemView);
		}
		if (layout != null) {
			layout.addView(Tool.getLineView(activity));
		}
	}

	private void createOrderItemView() {
		View itemView = activity.getLayoutInflater().inflate(R.layout.body_listitem_mycenter, null);
		ImageView icon = (ImageView) itemView.findViewById(R.id.img_logo);
		icon.setImageResource(imgs[1]);
		TextView name = (TextView) itemView.findViewById(R.id.name);
		name.setText(text[1]);
		orderNum = (TextView) itemView.findViewById(R.id.num);
		// Left empty rather than "0" until the count result arrives.
		orderNum.setText("");

		itemView.setTag("Order");
		itemView.setOnClickListener(this);
		if (layout != null) {
			layout.addView(itemView);
		}

		if (layout != null) {
			layout.addView(Tool.getLineView(activity));
		}
	}

	private void sendMyCenterCountXml() {
		// GlobalAttribute.url serves as both the task argument and the URL passed to execute; the
		// result returns to NetResultInterface.
		MyCenterNetTask style_Net = new MyCenterNetTask(null, GlobalAttribute.url, this);
		NetConnection con = new NetConnection(this, style_Net, activity);
		con.execute(GlobalAttribute.url);
		// NetResultInterface closes this dialog whatever the result is.
		MyProgressDialog.showProgressDialog(activity, R.string.loading);
		// Reset so the count result goes to handle() and not to a sub-page left over from an
		// earlier visit.
		isGoOtherPage = false;
	}

	private void createMsgItemView() {
		DatabaseManager msgDB = new DatabaseManager(activity);
		// The total is the number of locally stored messages; for example, 7 stored entries
		// display "7".
		int count  = msgDB.getListMsg().size();

		msgNewNum = null;
		msgTotalNum = null;

		View itemView = activity.getLayoutInflater().inflate(R.layout.body_listitem_mycenter, null);
		ImageView icon = (ImageView) itemView.findViewById(R.id.img_logo);
		icon.setImageResource(imgs[0]);
		TextView name = (TextView) itemView.findViewById(R.id.name);
		name.setText(text[0]);

		msgTotalNum = (TextView) itemView.findViewById(R.id.num);
		msgTotalNum.setText(count+"");
		msgNewNum = (TextView) itemView.findViewById(R.id.msg_new_num);
		// The "(n)" badge shows only when GlobalAttribute.messages is non-empty and isReadMsg is
		// false; three entries show "(3)". INVISIBLE keeps the badge's space in the layout.
		if (GlobalAttribute.messages.isEmpty()) {
			msgNewNum.setVisibility(View.INVISIBLE);
		}else {
			if (GlobalAttribute.isReadMsg) {
				msgNewNum.setVisibility(View.INVISIBLE);
			}else {
				msgNewNum.setVisibility(View.VISIBLE);
				msgNewNum.setText("(" + GlobalAttribute.messages.size() + ")");
			}
		}

		if (layout != null) {
			layout.addView(itemView);
		}
		itemView.setOnClickListener(this);
		itemView.setTag("Msg");
		if (layout != null) {
			layout.addView(Tool.getLineView(activity));
		}
	}

	/**
	 * Fallback when no usable page was built: clears the body and shows only a plain title in the
	 * header.
	 */
	private void noOtherPageStyle(String title){
		super.removeAllView_Map();
		View view = activity.getLayoutInflater().inflate(R.layout.head_text, null);
		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(title);
		((RelativeLayout)headParentView).removeAllViews();
		((RelativeLayout)headParentView).addView(view);
	}

	/**
	 * Solid styles bring their own header; other styles get a left-button header that carries the
	 * title.
	 */
	private void createOtherPage(String style_id, String title){
		if (Factory_Page.isSolid(style_id)) {
			page_other = Factory_Page.createPage_Solid(style_id);
		}else {
			AbsHeadView headView =  new Head_LeftButton(title);
			page_other = Factory_Page.createPage_UnSolid(headView, style_id);
		}
		// A page without a body view is treated the same as no page at all.
		if ( page_other == null || page_other.getAbsBodyView() == null) {
			noOtherPageStyle(title);
			CommonDialog.UnknowStyleDialog(activity,tagGroup);
		}else {
			page_other.setActivity(activity);
			page_other.setParentView(headParentView,bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();
		}
		tagGroup.addPage(page_other);
		// From here on, network results go to page_other instead of this view's count handlers.
		isGoOtherPage = true;
	}

	@Override
	public void onClick(View v) {
		// The tag that each create method set on its row selects the action; the id strings are
		// passed to Factory_Page as the style_id.
		String tag = (String)v.getTag();
		if(tag.equals("Order")){
			String title = activity.getString(R.string.orderInfo);
			String id = "52";
			createOtherPage(id,title);
		}else if (tag.equals("Msg")) {
			String title = activity.getString(R.string.center_msg_name);
			String id = "50";
			createOtherPage(id,title);
		}else if (tag.equals("Comment")) {
			// Does nothing until a count result has supplied a non-empty URL.
			if ( !Tool.isNull(commentUrl) ) {
				OpenBody_Browser(commentUrl);
			}
		}else if (tag.equals("Ask")) {
			// A static field on the ask-list body, set before its page is built.
			Body_ListView_Ask.dataType = "3";
			AskList();
		}else if (tag.equals("Address")) {
			String title = activity.getString(R.string.center_address_name);
			String id = "61";
			createOtherPage(id,title);
		}
	}

	/**
	 * Builds the ask-list page with a two-button header. When the page has a body, it marks the
	 * page as non-chain-store and requests page 1 of its data.
	 */
	private void AskList(){
		AbsHeadView headView = new Head_LeftRightButton();
		String id = "58";
		page_other = Factory_Page.createPage_UnSolid(headView, id);
		if ( page_other == null || page_other.getAbsBodyView() == null) {
			noOtherPageStyle("");
			CommonDialog.UnknowStyleDialog(activity,tagGroup);
		}else {
			page_other.setActivity(activity);
			page_other.setParentView(headParentView,bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();
			((Body_ListView_Ask)page_other.getAbsBodyView()).setIs_chainStore("0"); //不是连锁店ASK
			// isGoOtherPage stays unchanged, but the ask-list result is neither a count nor an
			// address result, so handle() forwards it to page_other in its last branch.
			SendXml.getAskList(this,activity,"","3",1);
			MyProgressDialog.showProgressDialog(activity, R.string.getAsking);
		}
		tagGroup.addPage(page_other);
	}

	private void OpenBody_Browser(String url){
		String id = "59";
		// This local variable shadows the field, so page_other keeps pointing at the previous
		// sub-page.
		AbsPage page_other = Factory_Page.createPage_Solid(id);
		page_other.setActivity(activity);
		page_other.setTagButtonGroup(tagGroup);
		page_other.setParentView(headParentView, bodyParentView);
		((Body_Browser)page_other.getAbsBodyView()).setUrl(url);
		page_other.show();
		tagGroup.addPage(page_other);
	}

	/**
	 * Each view is null-checked because backMethod clears these fields, and a late result could
	 * arrive after that.
	 */
	private void handleMyCenterResult(MyCenterResult result){
		if (orderNum != null) {
			orderNum.setText( result.getOrderCount() );
		}
		if ( commentNum != null ) {
			commentNum.setText( result.getCommentCount() );
		}
		if (askNum  != null ) {
			askNum.setText( result.getAskCount() );
		}
		// Stored for the comment row's click handler.
		commentUrl = result.getUrl();
	}

	private void handleGetAddressListResult(GetAddressListResult result){
		// The address count is the size of the result's flag vector; two entries display "2".
		int addressCount = result.getAddressFlagVec().size();
		if (addressNum != null) {
			addressNum.setText(""+addressCount);
		}
	}

	/**
	 * 处理个人中心计数和地址列表的结果，其他结果交给当前子页面
	 *
	 * @param baseEntity
	 */
	@Override
	public void handle(BaseEntity baseEntity) {
		// Null results are ignored; anything that is neither a count nor an address result goes to
		// the open sub-page, if there is one.
		if (baseEntity != null) {
			if (baseEntity instanceof MyCenterResult) {
				handleMyCenterResult( (MyCenterResult)baseEntity );
			}else if (baseEntity instanceof GetAddressListResult) {
				handleGetAddressListResult( (GetAddressListResult)baseEntity );
			}else {
				if (page_other != null) {
					page_other.setBaseEntity(baseEntity);
				}
			}
		}
	}

	@Override
	public void backMethod() {
		((RelativeLayout)bodyParentView).removeView(layout);
		// After the list is detached, nulling these fields drops the references to its views and
		// to the sub-page.
		layout = null;
		text = null;
		imgs = null;
		orderNum = null;
		addressNum = null;
		commentUrl = null;
		askNum = null;
		commentNum = null;
		page_other = null;
	}

	@Override
	public void NetResultInterface(NetTask netTask) {
		Object obj = netTask.getResult();
		// Null and ErrorCode results are dropped without notice, but the progress dialog below is
		// still closed.
		if (obj != null && !(obj instanceof ErrorCode) ) {
			if (isGoOtherPage) {
				if (page_other != null) {
					page_other.setBaseEntity((BaseEntity) obj);
				}
			}else {
				handle((BaseEntity)obj);
			}
		}
		MyProgressDialog.closeProgressDialog();
	}

}
