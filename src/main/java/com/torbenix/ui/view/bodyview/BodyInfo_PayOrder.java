/*
 * Shows one order's details with a row per item, and lets the user pay for it or cancel it. show()
 * inflates the layout once, binds the widget fields and adds the view to the body container.
 * handle() then receives parsed entities and either fills the page from a MyOrderInfo or reacts to
 * a MyPayResult. Payment goes either through SendXml.sendPayByAlipay or through an online-pay
 * request. That request's PayOnline reply, the cancel reply and replies for a page opened from an
 * item row all arrive in NetResultInterface. Item images come from a local file cache or are
 * downloaded and delivered by index to DownImageBackInterface, and backMethod() detaches the view,
 * nulls the widget fields and recycles the bitmaps.
 */
package com.torbenix.ui.view.bodyview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbenix.R;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.myordercancel.MyOrderCancelNetWork;
import com.torbenix.parser.myordercancel.MyOrderCancelResult;
import com.torbenix.parser.myorderinfo.MyOrderInfo;
import com.torbenix.parser.myorderinfo.MyOrderInfoItem;
import com.torbenix.parser.pay_online.MyPayResult;
import com.torbenix.parser.pay_online.PayOnline;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;

import java.io.File;
import java.io.FileNotFoundException;

import org.landelor.PartnerConfig;
import org.landelor.PayResultInterface;
import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.DownLoadImageBackInterface;
import org.zalrorix.framework.net.NetConnection;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.util.FileManager;

public class BodyInfo_PayOrder  extends AbsBodyView  implements View.OnClickListener 
,DownLoadImageBackInterface,NetResultInterface{
	/**
	 * Root view of the page; it is null before show() inflates it and again after backMethod()
	 * releases it.
	 */
	private View view = null;
	//控件
	private Button paynow = null;
	private Button paycancel = null;
	private TextView order_num = null;
	private TextView order_time = null;
	private TextView commodityNum = null;
	private TextView product_price = null;
	private TextView car_price = null;
	private TextView order_price = null;
	private TextView pay_state = null;
	private TextView order_state = null;
	private TextView pay_type = null;
	private TextView send_time = null;
	private TextView isTelConfirm = null;
	private TextView ReceivePersion_Content = null;
	private TextView ReceiveAddress_Content = null;
	private TextView ReceivePostcode_Content = null;
	private TextView ReceiveTel_Content = null;
	private TextView ReceiveEmail_Content  = null;
	private TextView otherInfo_Content = null;
	private LinearLayout commodity_list = null;
	//按钮布局，便于隐藏
	private LinearLayout buttonLayout = null;
    /**
     * Image cache, created lazily in show() and not cleared by backMethod(), so a reopened page
     * reuses the same directory.
     */
    private  FileManager file = null;
    private String dirName = "53";
    /*下载图片，一一对应*/
    private ImageView[] img_logos = null;
    /**
     * Tag sent with each download request and checked in DownImageBackInterface, so only list
     * images from this page are accepted.
     */
    private final String ListIcon = "ListIcon";
    private Bitmap[] bitmaps = null;
    private MyOrderInfo info = null;
    private AbsPage page_other = null; 
    /**
     * Chooses the payment path in onClick: any non-blank value other than "umpay" (case ignored)
     * goes to sendPayByAlipay, and a blank value or "umpay" goes to the online-pay request. Each
     * MyOrderInfo overwrites it.
     */
    private String payType = "umpay"; 
   /**
    * PartnerConfig fields are static, so the partner, seller, keys and notify URL set here are
    * shared by every later reader of PartnerConfig, not just this page.
    */
   private void handleMyOrderInfo(MyOrderInfo info){
	  payType = info.getAlipay_umpay_payType();
	  PartnerConfig.PARTNER = info.getAlipay_partnerId();
	  PartnerConfig.SELLER = info.getAlipay_payAccount();
	  PartnerConfig.RSA_ALIPAY_PUBLIC = activity.getString(R.string.alipayPublic);
	  PartnerConfig.RSA_PRIVATE = activity.getString(R.string.alipay_My_Private);
	  // The notify URL is the alipayUrl resource plus an enterprise_id query parameter taken from
	  // the companyId resource.
	  PartnerConfig.NOTIFY_URL = activity.getString(R.string.alipayUrl)+"?enterprise_id="
	   +activity.getString(R.string.companyId);
		   // An order with no items fills nothing; the unknown-style dialog is shown instead.
		   if (!info.getMyOrderInfoItem().isEmpty()) {
				if (order_num != null) {
					order_num.setText(info.getOrder_num());
				}
				if (order_time != null) {
					order_time.setText(info.getOrder_time());
				}
				if (commodityNum != null) {
					commodityNum.setText(info.getGoods_count());
				}
				if (product_price != null) {
					product_price.setText(info.getGoods_sum());
				}
				if (car_price != null) {
					car_price.setText(info.getFreight());
				}
				if (order_price != null) {
					order_price.setText(info.getTotal_sum());
				}
				// pay_state and pay_type are both filled from the same pay way value.
				if (pay_state != null) {
					pay_state.setText(
							Tool.parserPayWay(info.getPay_way()));
				}
				if (order_state != null) {
					order_state.setText(
							Tool.parserOrderState(info.getOrder_state()));
				}
				if (pay_type != null) {
					pay_type.setText(
							Tool.parserPayWay(info.getPay_way()));
				}
				if (send_time != null) {
					send_time.setText(
							Tool.parserSendTime(info.getSend_time()));
				}
				if (isTelConfirm != null) {
					isTelConfirm.setText(
							Tool.parserTel(info.getSend_call()));
				}
				if (ReceivePersion_Content != null) {
					ReceivePersion_Content.setText(
							info.getReceiver());
				}
				if (ReceiveAddress_Content != null) {
					ReceiveAddress_Content.setText(
							info.getAddress());
				}
				if (ReceivePostcode_Content != null) {
					ReceivePostcode_Content.setText(
							info.getPostcode());
				}
				if (ReceiveTel_Content != null) {
					ReceiveTel_Content.setText(
							info.getTel());
				}
				if (ReceiveEmail_Content != null) {
					ReceiveEmail_Content.setText(
							info.getMail());
				}
				if (otherInfo_Content != null) {
					otherInfo_Content.setText(
							info.getRemarks());
				}
				/*创建*/
				img_logos = new ImageView[info.getMyOrderInfoItem().size()];
				bitmaps = new Bitmap[img_logos.length];
				for (int i = 0; i < info.getMyOrderInfoItem().size(); i++) {
					MyOrderInfoItem itemInfo = (MyOrderInfoItem) info.getMyOrderInfoItem().get(i);
					View itemView = activity.getLayoutInflater()
							.inflate(R.layout.body_listitem_shopping, null);
					/*找到控件*/
					img_logos[i] = (ImageView) itemView.findViewById(R.id.img_logo);
					/*如果图片路径不为空*/
					if (!Tool.isNull(itemInfo.getImgUrl())) {
						String fileName = file.getFileName(itemInfo.getImgUrl());
						/*在本地查找有没有*/
						if (file != null && file.isFileExist(fileName)) {
							try {
								Bitmap b = file.loadFile(fileName, false);
								bitmaps[i] = b;
								img_logos[i].setImageBitmap(b);
							} catch (FileNotFoundException e) {
								// 下载图片
								SendXml.sendDownLoadImg(ListIcon, itemInfo.getImgUrl(),
										this, activity,i);
							}
						} else {
							// 下载图片
							SendXml.sendDownLoadImg(ListIcon, itemInfo.getImgUrl(),
									this, activity,i);
						}
					}
					TextView name = (TextView) itemView
							.findViewById(R.id.text_view_name);
					name.setText(itemInfo.getTitle());
					TextView customContent = (TextView) itemView
							.findViewById(R.id.text_view_customContent);		
					customContent.setText(
							itemInfo.getCustom_property());
					TextView num = (TextView) itemView
							.findViewById(R.id.text_view_num);
					num.setText(activity.getString(R.string.commodityNum) +
							itemInfo.getCount());
					TextView price = (TextView) itemView
							.findViewById(R.id.text_view_price);	
					price.setText(activity.getString(R.string.productPrice) +
							itemInfo.getPrice());
					TextView type = (TextView) itemView
							.findViewById(R.id.text_view_type);	
					type.setText(activity.getString(R.string.productType) +
							itemInfo.getProduct_type());
					// The tag holds the item id, which itemListener reads back as the request
					// parameter for the page it opens.
					itemView.setOnClickListener(itemListener);
					itemView.setTag(itemInfo.getId());
					commodity_list.addView(itemView);
				}
				/*如果已完成和已取消，则不用显示 "马上支付" 和 "取消订单" 按钮*/
				if(((info.getOrder_state().equals("4"))||(info.getOrder_state().equals("5")))
				&&buttonLayout != null){
				   buttonLayout.setVisibility(View.GONE);
				}
				// Pay way "2" with state "1" hides only the pay button and keeps cancel. Pay way
				// "2" with any other state, or any other pay way, falls to the else and hides the
				// whole bar.
				if(info.getPay_way().equals("2")
				&&info.getOrder_state().equals("1")){
					if(paynow != null){
				      paynow.setVisibility(View.GONE);
					}
				}else if(info.getPay_way().equals("1")){
					if(paynow != null){
					   paynow.setVisibility(View.VISIBLE);
					}
					if(paycancel != null){
				       paycancel.setVisibility(View.VISIBLE);
					}
				}else{
				   if(buttonLayout != null){
					   buttonLayout.setVisibility(View.GONE);
					 }
				}

			} else {
				CommonDialog.UnknowStyleDialog(activity, tagGroup);
			}  
   }
   
   /**
    * On a true result this restyles the pay button and removes its listener, shows the previous
    * page, then releases this one. A false result changes nothing.
    */
   private void handleMyPayResult(MyPayResult result){
	   if(result.getResult()){
		   paynow.setBackgroundResource(R.drawable.paysuccess2);
		   paynow.setTextColor(
				   Tool.getColor(activity, R.drawable.tag_button_color_unselect));
		   paynow.setOnClickListener(null);
		   //订单支付成功后返回上一页面
			   tagGroup.LastAbsPageShow(null);
			   backMethod();
	   }
   }
    @Override
	public void handle(BaseEntity baseEntity) {
		if(baseEntity != null){
			if (baseEntity instanceof MyOrderInfo) {
				// Kept in info because onClick and the cancel dialog later read its order number
				// and total.
				info = (MyOrderInfo) baseEntity;
				handleMyOrderInfo(info);
			}else if(baseEntity instanceof MyPayResult){
				MyPayResult result = (MyPayResult) baseEntity;
				handleMyPayResult(result);
			}
		}else{
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
	}
    
   /**
	 * 页面移除释放本身
	 */
	@Override
	public void backMethod() {
		((RelativeLayout)bodyParentView).removeView(view);
		// After this, every widget field listed here is null. A later show() inflates and binds a
		// fresh view because view is null again, while the file cache stays.
		view = null;
		//控件
		paynow = null;
		order_num = null;
		paycancel = null;
		order_time = null;
		commodityNum = null;
		product_price = null;
		car_price = null;
		order_price = null;
		pay_type = null;
		pay_state = null;
		page_other = null;
		order_state = null;
		send_time = null;
		isTelConfirm = null;
		ReceiveAddress_Content = null;
		ReceivePostcode_Content = null;
		ReceiveTel_Content = null;
		ReceiveEmail_Content  = null;
		otherInfo_Content = null;
		commodity_list = null;
		buttonLayout = null;
		if(info != null){
			info.getMyOrderInfoItem().clear();
		}
		info = null;
		//回收下载的图片
		if (bitmaps != null) {
			// Recycling frees each bitmap's pixels, so these bitmaps must not be drawn again; the
			// views that held them were detached by the removeView above.
			for (int i = 0;i < bitmaps.length;i++) {
				if (bitmaps[i] != null) {
					bitmaps[i].recycle();
				}
			}
		}
		bitmaps = null;
	}

	@Override
	public void show() {
		// Inflating and binding happen only while view is null. For an existing view, only the
		// visibility change, the map cleanup and the addView below run.
		if (view == null) {
			//初始化图片目录
			if (file == null) {
				file = new FileManager(".BizTwitter_package280" + File.separator+dirName);
				file.createDir(".BizTwitter_package280" 
						+ File.separator+dirName);
			}
			view = activity.getLayoutInflater().inflate(R.layout.body_info_payorder, null);
          //按钮布局，便于隐藏
			buttonLayout = (LinearLayout) view.findViewById(R.id.buttonLayout);
			//产品列表
			commodity_list = (LinearLayout) 
					view.findViewById(R.id.commodity_list);
               /*控件设置*/
			
				order_num = (TextView) view.findViewById(R.id.order_num);
				order_time = (TextView) view.findViewById(R.id.order_time);
				commodityNum = (TextView) view.findViewById(R.id.commodityNum);
				product_price = (TextView) view.findViewById(R.id.product_price);
				car_price = (TextView) view.findViewById(R.id.car_price);
				order_price = (TextView) view.findViewById(R.id.order_price);
				pay_state = (TextView) view.findViewById(R.id.pay_state);
				order_state = (TextView) view.findViewById(R.id.order_state);
				pay_type = (TextView) view.findViewById(R.id.pay_type);
				send_time = (TextView) view.findViewById(R.id.send_time);
				isTelConfirm = (TextView) view.findViewById(R.id.isTelConfirm);
				ReceivePersion_Content = (TextView) 
						view.findViewById(R.id.ReceivePersion_Content);
				ReceiveAddress_Content = (TextView) 
						view.findViewById(R.id.ReceiveAddress_Content);
				ReceivePostcode_Content = (TextView) 
						view.findViewById(R.id.ReceivePostcode_Content);
				ReceiveTel_Content = (TextView) 
						view.findViewById(R.id.ReceiveTel_Content);
				ReceiveEmail_Content  = (TextView) 
						view.findViewById(R.id.ReceiveEmail_Content);
				otherInfo_Content = (TextView) 
						view.findViewById(R.id.otherInfo_Content);
				paynow = (Button)view.findViewById(R.id.paynow);
				// With no global pay type, the pay button is invisible and gets no click listener,
				// whatever the order says.
				if(GlobalAttribute.payType == null){
					paynow.setVisibility(View.INVISIBLE);
				}else{
					paynow.setOnClickListener(this);
				}
				paycancel = (Button)view.findViewById(R.id.paycancel);
				paycancel.setOnClickListener(this);
			}
			tagGroup.setVisibility(View.VISIBLE);
			super.removeAllView_Map();
			((RelativeLayout)bodyParentView).addView(view);
	  }
	
	/**
	 * Replaces the whole head area with a single text title; it is used when the target page
	 * cannot be built.
	 */
	private  void noOtherPageStyle(String title) {
		super.removeAllView_Map();
		View view = activity.getLayoutInflater().inflate(R.layout.head_text, null);
		((TextView)view.findViewById(R.id.textview)).setText(title);
		((RelativeLayout)headParentView).removeAllViews();
		((RelativeLayout)headParentView).addView(view);
	}
		
	/**
	 * 初始化其他跳转页面
	 * @param style_id
	 */
	private void createOtherPage(String style_id) {
		// If the factory returns no page, or a page with no body view, the head gets a null title
		// and the unknown-style dialog appears. The result, even null, is still added to tagGroup.
		page_other = Factory_Page.createPage_Solid(style_id);
		if (page_other == null || page_other.getAbsBodyView() == null) {
			noOtherPageStyle(null);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		} else {
			page_other.setActivity(activity);
			page_other.setTagButtonGroup(tagGroup);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.show();
		}
		tagGroup.addPage(page_other);
	}
	
	/**
	 * Opening an item creates page "3001" and sends its request with the row's tag as the id. The
	 * reply reaches NetResultInterface, which hands entities it does not recognise to page_other.
	 */
	private View.OnClickListener itemListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 创建其他页面
			createOtherPage("3001");
			MyProgressDialog p = MyProgressDialog.showProgressDialog(
					activity, R.string.loading);
			// 发送请求
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url,
					BodyInfo_PayOrder.this, (String)v.getTag(), "3001", activity, "", p);
		}
	};

    /**
     * 支付宝支付结果回调
     */
    private PayResultInterface result = new PayResultInterface() {
		
		// Only closes the progress dialog. The boolean outcome is not read, so the page itself is
		// left unchanged on this payment path.
		@Override
		public void result(boolean result) {
			//关闭进度对话框
			MyProgressDialog.closeProgressDialog();
		}
	};
	/**
	 * Both buttons share this listener and are told apart by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.paynow:
			// info must already have been set by handle(). Float.valueOf throws
			// NumberFormatException when the total is not a number; for example, "12.50" becomes
			// 12.5f.
			if(!Tool.isNull(payType)
			&&!payType.equalsIgnoreCase("umpay")){
				String name = activity.getString(R.string.app_name)+
						activity.getString(R.string.commodity) ;
				String intro = name;
				SendXml.sendPayByAlipay(result, activity,
						  info.getOrder_num(),name,intro,Float.valueOf(info.getTotal_sum()));
			}else{
			  SendXml.sendPayOnlineXml(this, activity,
					  info.getOrder_num(), info.getTotal_sum() , info.getOrder_num());
			  // The progress dialog opened here is closed in NetResultInterface once the reply
			  // arrives.
			  MyProgressDialog.showProgressDialog(activity, R.string.paying);
			}
			break;
		case R.id.paycancel:
			PayCancelDialog();
			break;

		default:
			break;
		}
	}
	    /**
		 * 取消订单提示,如果确定，就调用接口，更新列表
		 */
		private void PayCancelDialog() {
			// The dialog is not cancelable, so only OK or Cancel closes it.
			AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
			dialog.setTitle(R.string.Tip_Title);
			dialog.setMessage(R.string.OrderDialogTip);
			dialog.setCancelable(false);
			dialog.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							// The request sends the order number with the fixed value "4". Its
							// MyOrderCancelResult reply is handled in NetResultInterface, which
							// also closes this progress dialog.
							if(info != null){
								/*发送取消订单请求*/
								MyOrderCancelNetWork style_Net = new MyOrderCancelNetWork(null,
										GlobalAttribute.url,
										BodyInfo_PayOrder.this,
										info.getOrder_num(),"4");
								NetConnection con = new NetConnection(BodyInfo_PayOrder.this,
										style_Net,activity);
								con.execute(GlobalAttribute.url);
								MyProgressDialog.showProgressDialog(activity,R.string.cancelOrdering);
							}
						}
					});
			dialog.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			AlertDialog ad = dialog.create();
			ad.show();
		}

		@Override
		public void DownImageBackInterface(int id,Bitmap bitmap,String stype,
				String picPath) {
			 // Null bitmaps, other tags and a missing cache are ignored. An accepted image is
			 // resized to 80 by 60 and saved under the name derived from its URL, so the next show
			 // of this order finds it locally.
			 if (bitmap != null && stype.equals(ListIcon)&& file != null) {
					bitmap = Tool.ResizeImage(bitmap, 80, 60);
					file.SaveFile(file.getFileName(picPath), bitmap);
					// bitmaps is null after backMethod(), so an image arriving later only reaches
					// the cache file and the img_logos slot.
					if (bitmaps != null) {
						bitmaps[id] = bitmap;
					}
					if (img_logos != null && img_logos[id] != null) {
						img_logos[id].setImageBitmap(bitmap);
					}
				}
		}

		@Override
		public void NetResultInterface(NetTask netTask) {
			Object obj = netTask.getResult();
			if (obj != null) {
				if (obj instanceof ErrorCode) {
				} else {
					BaseEntity bb = (BaseEntity) obj;
				  if(bb instanceof MyOrderCancelResult){
					MyOrderCancelResult result = (MyOrderCancelResult) bb;
				    // Success is "yes" or "true" in any case. Any other text is shown as a toast
				    // exactly as received.
				    if(result.getResult().equalsIgnoreCase("yes")
					||result.getResult().equalsIgnoreCase("true")){
					   Toast.makeText(activity, activity.getString(R.string.OrderCancelTip),
							   Toast.LENGTH_SHORT).show();
					   //返回上一页面
						   tagGroup.LastAbsPageShow(null);
					       backMethod();
				    } else {
				     Toast.makeText(activity, result.getResult(), Toast.LENGTH_SHORT)
				     .show();
				    }
				  }else if(bb instanceof PayOnline){
					PayOnline pay = (PayOnline) bb;
					// A pay session needs both a token and a trade number. If either is blank, an
					// error toast is shown and no payment starts.
					if(!Tool.isNull(pay.getToken())
					&&!Tool.isNull(pay.getTradeNo())){
						Tool.UMPay(pay.getToken(), pay.getTradeNo(), 1, activity);
					}else{
						Toast.makeText(activity, R.string.handl_error,
								Toast.LENGTH_SHORT).show();
					}
				}else if(page_other != null){
					  page_other.setBaseEntity((BaseEntity) obj);
				  }
				 }
		    }
			// 关闭进度对话框
			MyProgressDialog.closeProgressDialog();
		}

		@Override
		public View getView() {
			// Returns null before show() and after backMethod().
			return view;
		}
}
