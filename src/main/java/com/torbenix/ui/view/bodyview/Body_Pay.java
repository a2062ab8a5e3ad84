/*
 * Shows the order result screen and starts payment for that order. show inflates the layout once,
 * binds its labels, and wires the buy button and the header's right button. handle takes a
 * PayResult, which sets order fields, payment settings and labels, or a MyPayResult, which on
 * success closes off the buy button and opens the order page. Tapping buy either sends an online
 * pay request, answered in NetResultInterface with a PayOnline, or starts the other payment path
 * with a callback that only closes the progress dialog. Other network answers go to the page
 * opened last.
 */
package com.torbenix.ui.view.bodyview;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbenix.R;
import com.torbenix.db.Database_AddShopping;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.pay.PayResult;
import com.torbenix.parser.pay_online.MyPayResult;
import com.torbenix.parser.pay_online.PayOnline;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;
import com.torbenix.ui.view.headview.AbsHeadView;
import com.torbenix.ui.view.headview.Head_LeftButton;

import org.landelor.PartnerConfig;
import org.landelor.PayResultInterface;
import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;

/**
 * 
 * @Description
 *	订单成功界面
 *
 */

public class Body_Pay extends AbsBodyView implements View.OnClickListener,NetResultInterface
{
	/**
	 * Labels and button stay null until show; PayResult data that arrives earlier sets the order
	 * fields but no text.
	 */
	private View view = null;
	private TextView order_num = null;
	private TextView order_price = null;
	private TextView pay_type = null;
	private TextView msg = null;
	private Button buynow = null;
	/**
	 * Page opened by createOtherPage; non-PayOnline network answers are handed to it.
	 */
	private AbsPage page_other = null;
	private String orderId = null;
	private String orderPrice = null;
	private String orderInfo = null;
	/**
	 * Default value, so before any PayResult the buy button takes the online pay branch.
	 */
	private String payType = "umpay";
	
	
	/**
	 * Callback for the non-online payment; it ignores the outcome and only closes the progress
	 * dialog.
	 */
	private PayResultInterface result = new PayResultInterface() {
		@Override
		public void result(boolean result) {
			MyProgressDialog.closeProgressDialog();
		}
	};
	
	
	/**
	 * 处理支付的数据
	 * @param result
	 */
	private void handlePayResult(PayResult result){
		// alipay or umpay
		payType = result.getAlipay_umpay_payType();
		// Static fields shared by the whole process, overwritten on every PayResult before a
		// payment can start.
		PartnerConfig.PARTNER = result.getAlipay_partnerId();
		PartnerConfig.SELLER = result.getAlipay_payAccount();
		PartnerConfig.RSA_ALIPAY_PUBLIC = activity.getString(R.string.alipayPublic);
		PartnerConfig.RSA_PRIVATE = activity.getString(R.string.alipay_My_Private);
		PartnerConfig.NOTIFY_URL = activity.getString(R.string.alipayUrl) + "?enterprise_id="+ activity.getString(R.string.companyId);
		orderId = result.getOrderNum();
		orderPrice = result.getOrderPrice();
		// Keeps only the part after the first colon, e.g. "x:12.50" gives "12.50", which the buy
		// button later parses as a float; the label below still shows the raw value.
		if(!Tool.isNull(orderPrice) && orderPrice.indexOf(":") != -1){
			orderPrice = orderPrice.split(":")[1];
		}
		orderInfo = result.getResult();
		
		// "yes" or "true", in any case, counts as success; otherwise the result text itself
		// becomes the message.
		if (result.getResult().equalsIgnoreCase("yes") || result.getResult().equalsIgnoreCase("true")) {
			
			if(order_num!=null){
				order_num.setText(activity.getString(R.string.order_num)+ result.getOrderNum());
			}
			
			if(msg!=null){
				if(result.isPayOnline()){
					msg.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
					msg.setText(activity.getString(R.string.paySuccess1));
				}else{
					msg.setText(activity.getString(R.string.paySuccess));
				}
				
			}
		
		}else{
			if(order_num!=null){
				order_num.setText(activity.getString(R.string.order_num));
			}
			
			if(msg!=null){
				msg.setText(result.getResult());
			}
		}
		
		if(order_price!=null){
			order_price.setText(result.getOrderPrice());
		}
		
		if(result.isPayOnline()){
			if(pay_type!=null){
				pay_type.setText(activity.getString(R.string.pay_type)+activity.getString(R.string.pay_online));
			}
			
		}else{
			// Without online payment the buy button is hidden, so only the right button stays
			// active.
			if(buynow!=null){
				buynow.setVisibility(View.INVISIBLE);
			}
			
			if(pay_type!=null){
				pay_type.setText(activity.getString(R.string.pay_type)+activity.getString(R.string.pay_life));
			}
		}
		
		// Orders placed from the shopping cart clear all stored cart entries.
		if(result.getIsFromShopping()){
			// is from shopping
			Database_AddShopping db_Shopping = new Database_AddShopping(activity, null, null, 3);
			db_Shopping.deleteAll();
		}
		
	}
	
	/**
	 * 处理用户付款完成后的结果
	 * @param myPayResult
	 */
	private void handleMyPayResult(MyPayResult myPayResult){
		// On success the button is restyled and its listener removed, so a second payment cannot
		// start from it; a false result changes nothing.
		if(myPayResult.getResult()){
			buynow.setBackgroundResource(R.drawable.paysuccess1);
			buynow.setTextColor(Tool.getColor(activity,R.drawable.tag_button_color_unselect ));
			buynow.setOnClickListener(null);
			// my order page
			createOtherPage("52", activity.getString(R.string.center_order_name));
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.torbenix.ui.view.bodyview.AbsBodyView#handle(org.zalrorix.framework.entity.BaseEntity)
	 */
	@Override
	public void handle(BaseEntity baseEntity){
		// A null entity shows the unknown-style dialog; other entity types are ignored.
		if (baseEntity != null) {
			if(baseEntity instanceof PayResult){
				PayResult result = (PayResult) baseEntity;
				handlePayResult(result);
				
			}else if(baseEntity instanceof MyPayResult){
				MyPayResult result = (MyPayResult) baseEntity;
				handleMyPayResult(result);
			}
		} else {
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.torbenix.ui.view.bodyview.AbsBodyView#show()
	 */
	@Override
	public void show()
	{
		// Inflated once; the right button is looked up in the header parent, which must already
		// hold that button.
		if(view == null){
			view = activity.getLayoutInflater().inflate(R.layout.body_pay, null);

			order_num = (TextView) view.findViewById(R.id.order_num);
			order_price = (TextView) view.findViewById(R.id.order_price);
			pay_type = (TextView) view.findViewById(R.id.pay_type);
			msg = (TextView) view.findViewById(R.id.msg);
			buynow = (Button) view.findViewById(R.id.buynow);
			buynow.setOnClickListener(this);
			
			Button rightButton = (Button) headParentView.findViewById(R.id.rightbutton);
			rightButton.setText(R.string.finish);
			rightButton.setOnClickListener(this);
		}
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(view);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.torbenix.ui.view.bodyview.AbsBodyView#backMethod()
	 */
	@Override
	public void backMethod(){
		((RelativeLayout) bodyParentView).removeView(view);
		// payType and orderPrice survive, while the view and labels are rebuilt on the next show.
		headParentView = null;
		view = null;
		order_num = null;
		order_price = null;
		pay_type = null;
		msg = null;
		buynow = null;
		orderId = null;
		page_other = null;
	}
	
	/**
	 * 没有所对应的其它页面样式
	 * @param title
	 */
	private void noOtherPageStyle(String title){
		super.removeAllView_Map();
		View view = activity.getLayoutInflater().inflate(R.layout.head_text, null);
		((TextView)view.findViewById(R.id.textview)).setText(title);
		((RelativeLayout) headParentView).removeAllViews();
		((RelativeLayout) headParentView).addView(view);
	}
	
	/**
	 * 新建其它页面
	 * @param style_id
	 * @param title
	 */
	private void createOtherPage(String style_id, String title){
		
		// Solid styles build their own header; others get a Head_LeftButton with the given title.
		if (Factory_Page.isSolid(style_id)) {
			page_other = Factory_Page.createPage_Solid(style_id);
			
		} else {
			AbsHeadView headView = new Head_LeftButton(title);
			page_other = Factory_Page.createPage_UnSolid(headView, style_id);
		}
		// With no page or no body, a text header with the title and the unknown-style dialog are
		// shown.
		if(page_other == null || page_other.getAbsBodyView() == null){
			noOtherPageStyle(title);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}else{
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();
		}
		
		// Added to the tag group on both paths, even when null.
		tagGroup.addPage(page_other);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.buynow:
				// An empty payType or "umpay" (any case) sends the online pay request, with
				// orderId passed twice; the progress dialog opened here is closed in
				// NetResultInterface.
				if(Tool.isNull(payType) || payType.equalsIgnoreCase("umpay")){
					//pay online
					SendXml.sendPayOnlineXml(this, activity, orderId, orderPrice, orderId);
					MyProgressDialog.showProgressDialog(activity, R.string.paying);
				}else{
					// pay by aliPay
					String name = activity.getString(R.string.app_name) + activity.getString(R.string.commodity);
					// The app name plus the commodity string is used for both the name and the
					// description of the payment.
					String intro = name;
					SendXml.sendPayByAlipay(result,activity, orderId, name, intro, Float.valueOf(orderPrice));
				}
				break;
				
			// The header's right button opens the order page, style 52.
			case R.id.rightbutton:
				// my order page
				createOtherPage("52", activity.getString(R.string.orderInfo));
				break;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.zalrorix.framework.net.NetResultInterface#NetResultInterface(org.zalrorix.framework.net.NetTask)
	 */
	@Override
	public void NetResultInterface(NetTask netTask){
		Object obj = netTask.getResult();
		if(obj != null){
			if(!(obj instanceof ErrorCode)){
				if(obj instanceof PayOnline){
					PayOnline pay = (PayOnline) obj;
					// Payment starts only when both token and trade number are present; otherwise
					// an error toast appears.
					if(!Tool.isNull(pay.getToken()) && !Tool.isNull(pay.getTradeNo())){
						Tool.UMPay(pay.getToken(), pay.getTradeNo(), 1, activity);
					}else{
						Toast.makeText(activity, R.string.handl_error, Toast.LENGTH_SHORT).show();
					}
					
				}else if(page_other != null){
					page_other.setBaseEntity((BaseEntity)obj);
				}
			}
		}
		// Closed for every answer, including null and ErrorCode results.
		MyProgressDialog.closeProgressDialog();
	}
	
	@Override
	public View getView(){
		// Null before show and after backMethod.
		return view;
	}
}
