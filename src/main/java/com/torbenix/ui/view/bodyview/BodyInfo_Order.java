/*
 * Drives an order-confirmation screen: show() inflates the layout once, wires its radio buttons
 * and click handlers, and asks for the address list. Network replies come back through
 * NetResultInterface into handle(), which dispatches on the entity type. A ProductOrderInfo fills
 * the price labels and adds one row per product; each row's icon comes from the file cache or from
 * a download that returns through DownImageBackInterface by row index. Pressing OK checks the form
 * and sends a check-order request. A passing CheckOrderResult opens another page and submits the
 * payment task, and the PayResult that follows is forwarded to that page.
 */
package com.torbenix.ui.view.bodyview;

import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbenix.R;
import com.torbenix.db.Database_AddShopping;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.address.AddressFlag;
import com.torbenix.parser.address.GetAddressListResult;
import com.torbenix.parser.checkorder.CheckOrderResult;
import com.torbenix.parser.pay.PayResult;
import com.torbenix.parser.pay.Pay_NetTask;
import com.torbenix.parser.style_parser_1_1.productinfo.ProductInfo;
import com.torbenix.parser.style_parser_1_1.productinfo.ProductOrderInfo;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;
import com.torbenix.ui.view.headview.AbsHeadView;
import com.torbenix.ui.view.headview.Head_LeftButton;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.DownLoadImageBackInterface;
import org.zalrorix.framework.net.NetConnection;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;
import org.zalrorix.framework.util.FileManager;

/**
 * The seven radio flags below are written only by the three OnCheckedChangeListener fields (and by
 * show() when a single pay type is preset). They are read only when OK is pressed and when the pay
 * request parameters are built.
 */
public class BodyInfo_Order extends AbsBodyView implements OnClickListener,
		DownLoadImageBackInterface, NetResultInterface {

	private View view = null;
	private TextView commodityNum = null;
	private TextView commodityPrice = null;
	private TextView carPrice = null;
	private TextView order_price = null;

	private LinearLayout commodity_list = null;
	private FileManager file = null;
	/**
	 * Sub-directory under the cache root that FileManager uses in show() for downloaded list
	 * icons.
	 */
	private String dirName = "3001";
	/**
	 * One ImageView per product row, in the same order as info.getProductInfo(); the download
	 * callback's id indexes this array.
	 */
	private ImageView[] img_logos = null;
	/**
	 * Tag sent with every icon download request; DownImageBackInterface accepts a bitmap only when
	 * its type equals this value.
	 */
	private final String ListIcon = "ListIcon";

	/**
	 * Parallel to img_logos; keeps each bitmap shown in a row so backMethod can recycle it.
	 */
	private Bitmap[] bitmaps = null;
	private boolean isPayLife = false;
	private boolean isPayOnline = false;
	private boolean isAlldaySend = false;
	private boolean isWorkdaySend = false;
	private boolean isHolidaySend = false;
	private boolean isTelYes = false;
	private boolean isTelNo = false;

	private TextView ReceivePerson_Content = null;
	private TextView ReceiveAddress_Content = null;
	private TextView ReceivePostcode_Content = null;
	private TextView ReceiveTel_Content = null;
	private TextView ReceiveEmail_Content = null;
	private EditText otherInfo_Input = null;
	private TextView AddressSetting = null;

	private View ReceivePersonLayout = null;
	private View ReceiveAddressLayout = null;
	private View ReceivePostcodeLayout = null;
	private View ReceiveTelLayout = null;
	private View ReceiveEmailLayout = null;

	private View infoLayout = null;

	private ProductOrderInfo info = null;

	/**
	 * Page most recently built by createOtherPage; pay results and any entity type not handled
	 * here are forwarded to it.
	 */
	private AbsPage page_other = null;

	/**
	 * Set by showAddress from the shown address; if it is still empty when the order check passes,
	 * the first address flag of the CheckOrderResult is used.
	 */
	private String currentAddressId = null;

	/**
	 * Becomes true once a PayResult arrives; show() then clears the form if the shopping table is
	 * empty. backMethod resets it.
	 */
	private boolean isBack = false;

	/**
	 * Detaches the view and drops the view references, so the next show() inflates a fresh layout.
	 * Bitmaps are recycled before the array is dropped, and the product list is emptied.
	 */
	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(view);
		super.headParentView = null;
		view = null;
		commodityNum = null;
		commodityPrice = null;
		currentAddressId = null;
		isBack = false;
		carPrice = null;
		order_price = null;

		AddressSetting = null;
		ReceivePersonLayout = null;
		ReceiveAddressLayout = null;
		ReceivePostcodeLayout = null;
		ReceiveTelLayout = null;
		ReceiveEmailLayout = null;

		commodity_list = null;
		infoLayout = null;

		file = null;

		img_logos = null;
		// Recycling frees pixel memory at once instead of waiting for the array to be collected;
		// the recycled bitmaps must not be drawn again.
		if (bitmaps != null) {
			for (int i = 0; i < bitmaps.length; i++) {
				if (bitmaps[i] != null) {
					bitmaps[i].recycle();
				}
			}
		}

		bitmaps = null;

		ReceivePerson_Content = null;
		ReceiveAddress_Content = null;
		ReceivePostcode_Content = null;
		ReceiveTel_Content = null;
		ReceiveEmail_Content = null;
		otherInfo_Input = null;

		if (info != null) {
			// Clears the list in place, so any other holder of this ProductOrderInfo also sees it
			// empty.
			info.getProductInfo().clear();
		}
		info = null;
	}

	/**
	 * Fills the count, price, fee and total labels, then inflates one row per product into
	 * commodity_list. An empty product list shows the unknown-style dialog instead.
	 */
	private void handleProductOrderInfo() {
		if (!info.getProductInfo().isEmpty()) {
			if (commodityNum != null) {
				commodityNum.setText(activity.getString(R.string.productNum)
						+ info.getProductNum());
			}
			if (commodityPrice != null) {
				// The raw price is set first and the label text is checked for ':'. For example,
				// "10" has none, so it is replaced by the price label plus "10", while "Price:10"
				// is kept as it is.
				commodityPrice.setText(info.getProductPrice());
				if (commodityPrice.getText().toString().indexOf(":") == -1) {
					commodityPrice.setText(activity
							.getString(R.string.commodityPrice)
							+ info.getProductPrice());
				}

			}

			if (carPrice != null) {
				// The fee text is kept when it already starts with the carPrice label; otherwise
				// the label is prefixed, so "5" becomes the label followed by "5".
				carPrice.setText(info.getCarFee());
				if (carPrice.getText().toString()
						.startsWith(activity.getString(R.string.carPrice))) {

				} else {
					carPrice.setText(activity.getString(R.string.carPrice)
							+ info.getCarFee());
				}

			}

			// The way the total is computed depends on whether the product price is labelled with
			// ':'.
			if (info.getProductPrice().indexOf(":") != -1) {
				if (order_price != null) {
					if (Tool.isNull(info.getCarFee())) {
						info.setCarFee("0");
					}
					if (!Tool.isNull(info.getProductPrice())) {
						// When the product price carries a ':' label, only the number after the
						// first ':' is summed; the shipping fee likewise uses the text after its
						// first ':', if any. For "Price:10" and "Fee:5" the total shown
						// is 15.0. If the fee was empty it was set to "0" just above, which has no
						// ':' and is parsed whole.
						order_price
								.setText(activity.getString(R.string.orderTotal)
										+ (Float.parseFloat(info
												.getProductPrice().split(":")[1]) + Float
												.parseFloat(info.getCarFee()
														.substring(info.getCarFee().indexOf(":") + 1))));
					}
				}
			} else {
				// Unlabelled values are parsed whole. For a price of "10" and an empty fee, the
				// fee becomes "0" and the total shows 10.0.
				if (order_price != null) {
					if (Tool.isNull(info.getCarFee())) {
						info.setCarFee("0");
					}
					if (!Tool.isNull(info.getProductPrice())) {
						order_price
								.setText(activity.getString(R.string.orderTotal)
										+ (Float.parseFloat(info
												.getProductPrice()) + Float
												.parseFloat(info.getCarFee())));
					}
				}
			}

			// Both arrays are sized to the product count, and each download request passes its row
			// index i, so the callback id can index both arrays.
			img_logos = new ImageView[info.getProductInfo().size()];

			bitmaps = new Bitmap[img_logos.length];

			for (int i = 0; i < info.getProductInfo().size(); i++) {
				ProductInfo itemInfo = info.getProductInfo().get(i);

				View itemView = activity.getLayoutInflater().inflate(
						R.layout.body_listitem_shopping, null);

				img_logos[i] = (ImageView) itemView
						.findViewById(R.id.img_logo);
				// Rows whose product has no list image get neither a cache lookup nor a download.
				if (!Tool.isNull(itemInfo.getListImg())) {

					// load the cached icon, otherwise download it
					String fileName = file != null ? file
							.getFileName(itemInfo.getListImg()) : null;
					if (file != null && file.isFileExist(fileName)) {

						try {

							Bitmap b = file.loadFile(fileName, false);
							bitmaps[i] = b;
							img_logos[i].setImageBitmap(b);

						} catch (FileNotFoundException e) {
							// A file reported as present but failing to open falls back to the
							// same download request as a cache miss.
							SendXml.sendDownLoadImg(ListIcon,
									itemInfo.getListImg(), this, activity, i);
						}

					} else {
						SendXml.sendDownLoadImg(ListIcon,
								itemInfo.getListImg(), this, activity, i);
					}

				}

				TextView name = (TextView) itemView
						.findViewById(R.id.text_view_name);
				name.setText(itemInfo.getTitle());

				TextView customContent = (TextView) itemView
						.findViewById(R.id.text_view_customContent);
				customContent.setText(itemInfo.getCustomContent());

				TextView num = (TextView) itemView
						.findViewById(R.id.text_view_num);
				num.setText(activity.getString(R.string.commodityNum)
						+ itemInfo.getShoppingNum());

				TextView price = (TextView) itemView
						.findViewById(R.id.text_view_price);
				price.setText(activity.getString(R.string.productPrice)
						+ itemInfo.getNowPrice());

				TextView type = (TextView) itemView
						.findViewById(R.id.text_view_type);
				type.setText(activity.getString(R.string.productType)
						+ itemInfo.getType());

				// The product id is stored as the row tag; itemListener reads it back with a
				// String cast to request that product's page.
				itemView.setOnClickListener(itemListener);
				itemView.setTag(itemInfo.getId());
				// Rows are still inflated when commodity_list is null, but are then never
				// attached.
				if (commodity_list != null) {
					commodity_list.addView(itemView);
				}

			}

		} else {
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
	}

	/**
	 * Tool.isCheckResultException weighs the delete, stock, time and price flags. If it reports no
	 * problem, the pay request is sent; otherwise the progress dialog is closed and the flags are
	 * shown in a dialog.
	 */
	private void handleCheckOrderResult(CheckOrderResult result) {

		boolean isException = Tool.isCheckResultException(
				result.getDelete_result(), result.getHave_result(),
				result.getTime_result(), result.getPrice_result());

		if (!isException) {

			// The next page is created before the pay request is sent, so page_other exists when
			// the PayResult arrives and handlePayResult can forward it.
			createOtherPage("3006");

			// This fallback expects the result to carry at least one address flag.
			if (Tool.isNull(currentAddressId)) {
				currentAddressId = result.getAddressFlagVec().get(0)
						.getCurrentId();
			}

			sendPayXml(null, GlobalAttribute.url, this, getPayType(),
					getSendTime(), getSendCall(), ReceiveTel_Content.getText()
							.toString().trim(), ReceivePerson_Content.getText()
							.toString().trim(), ReceiveAddress_Content.getText()
							.toString().trim(), ReceivePostcode_Content
							.getText().toString().trim(), ReceiveEmail_Content
							.getText().toString().trim(), otherInfo_Input
							.getText().toString().trim(), currentAddressId);

			// This dialog stays up until handlePayResult closes it.
			MyProgressDialog.showProgressDialog(activity, R.string.paying);
		} else {
			// Closes the check-order progress dialog opened in onClick before showing the problem
			// dialog.
			MyProgressDialog.closeProgressDialog();

			CommonDialog.CheckOrderResultDialog(result.getDelete_result(),
					result.getHave_result(), result.getTime_result(),
					result.getPrice_result(), activity, info.getIsFromShopping());
		}
	}

	/**
	 * Dispatches each reply by its concrete type. AddressSetting is null before show() and after
	 * backMethod, so order, address and pay replies arriving while the view is torn down are
	 * ignored. A ProductOrderInfo is processed either way, because handleProductOrderInfo checks
	 * each view for null.
	 */
	@Override
	public void handle(BaseEntity baseEntity) {

		if (baseEntity != null) {

			if (baseEntity instanceof ProductOrderInfo) {

				info = (ProductOrderInfo) baseEntity;

				handleProductOrderInfo();

				if (AddressSetting != null) {

					handleAddressData(info.getAddressFlagVec());
				}

				MyProgressDialog.closeProgressDialog();

			} else if (baseEntity instanceof CheckOrderResult) {

				CheckOrderResult result = (CheckOrderResult) baseEntity;

				if (AddressSetting != null) {

					handleCheckOrderResult(result);
				}

			} else if (baseEntity instanceof AddressFlag) {

				if (AddressSetting != null) {

					handleAddressFlag((AddressFlag) baseEntity);
				}

			} else if (baseEntity instanceof GetAddressListResult) {

				GetAddressListResult result = (GetAddressListResult) baseEntity;

				if (AddressSetting != null) {

					handleAddressData(result.getAddressFlagVec());
				}

			} else if (baseEntity instanceof PayResult) {

				if (AddressSetting != null) {

					handlePayResult(baseEntity);
				}

			} else {
				// Entity types not listed above belong to the page opened from here and are passed
				// on unchanged.
				if (page_other != null) {
					page_other.setBaseEntity(baseEntity);
				}
				MyProgressDialog.closeProgressDialog();
			}
		} else {
			CommonDialog.UnknowStyleDialog(activity, tagGroup);

		}
	}

	/**
	 * Adds the order source, whether online payment was chosen and the current total label text to
	 * the PayResult before handing it to page_other. It also marks isBack so the next show() may
	 * reset the form.
	 */
	private void handlePayResult(BaseEntity be) {
		PayResult pr = (PayResult) be;
		pr.setIsFromShopping(info.getIsFromShopping());
		pr.setPayType(isPayOnline);
		pr.setOrderPrice(order_price.getText().toString());
		if (page_other != null) {
			page_other.setBaseEntity(be);
		}
		isBack = true;
		MyProgressDialog.closeProgressDialog();
	}

	/**
	 * showAddress makes the address rows visible and records currentAddressId from the chosen
	 * flag.
	 */
	private void handleAddressFlag(AddressFlag result) {

		showAddress(result);

		ReceivePerson_Content.setText(result.getPerson());
		ReceiveAddress_Content.setText(result.getAddress());
		ReceivePostcode_Content.setText(result.getPost());
		ReceiveTel_Content.setText(result.getTel());
		ReceiveEmail_Content.setText(result.getMail());
	}

	/**
	 * The layout is built only while view is null, that is, on the first call and again after
	 * backMethod. Later calls only reattach the existing view and refresh the address list.
	 */
	@Override
	public void show() {

		if (view == null) {

			// The cache directory is created once per layout build; FileManager keeps its path for
			// the lookups and saves.
			if (file == null) {
				file = new FileManager(".BizTwitter_package280"
						+ File.separator + dirName);

				file.createDir(".BizTwitter_package280" + File.separator
						+ dirName);
			}

			view = activity.getLayoutInflater().inflate(
					R.layout.body_info_order, null);

			commodityNum = (TextView) view.findViewById(R.id.commodityNum);
			commodityPrice = (TextView) view
					.findViewById(R.id.commodityPrice);
			carPrice = (TextView) view.findViewById(R.id.carPrice);
			order_price = (TextView) view.findViewById(R.id.order_price);

			commodity_list = (LinearLayout) view
					.findViewById(R.id.commodity_list);

			infoLayout = view.findViewById(R.id.getLayout);

			RadioButton pay_life = (RadioButton) view
					.findViewById(R.id.pay_life);
			RadioButton pay_online = (RadioButton) view
					.findViewById(R.id.pay_online);
			
			
			// With two pay types, both buttons are shown and tracked. With one type, "0"
			// preselects pay_life and hides pay_online, and "1" does the reverse; the preselected
			// button gets no listener, so its flag stays true. With no pay types, neither listener
			// is set, both flags stay false and OK is stopped at the pay-type check.
			if(GlobalAttribute.payType != null){
				if (GlobalAttribute.payType.length == 2) {
					pay_online.setVisibility(View.VISIBLE);
					pay_online.setOnCheckedChangeListener(payType);
					pay_life.setVisibility(View.VISIBLE);
					pay_life.setOnCheckedChangeListener(payType);
				} else if (GlobalAttribute.payType.length == 1) {
					if (GlobalAttribute.payType[0].equals("0")) {
						isPayLife = true;
						pay_life.setChecked(isPayLife);
						pay_online.setVisibility(View.INVISIBLE);
						pay_online.setOnCheckedChangeListener(payType);
					} else if (GlobalAttribute.payType[0].equals("1")) {
						isPayOnline = true;
						pay_online.setChecked(isPayOnline);
						pay_life.setVisibility(View.INVISIBLE);
						pay_life.setOnCheckedChangeListener(payType);
					}
				} 
			}
		

			RadioButton AlldaySend = (RadioButton) view
					.findViewById(R.id.AlldaySend);
			AlldaySend.setOnCheckedChangeListener(sendTime);

			RadioButton WorkdaySend = (RadioButton) view
					.findViewById(R.id.WorkdaySend);
			WorkdaySend.setOnCheckedChangeListener(sendTime);

			RadioButton HolidaySend = (RadioButton) view
					.findViewById(R.id.HolidaySend);
			HolidaySend.setOnCheckedChangeListener(sendTime);

			RadioButton telyes = (RadioButton) view.findViewById(R.id.telyes);
			telyes.setOnCheckedChangeListener(telType);

			RadioButton telno = (RadioButton) view.findViewById(R.id.telno);
			telno.setOnCheckedChangeListener(telType);

			ReceivePersonLayout = view.findViewById(R.id.ReceivePersonLayout);
			ReceivePerson_Content = (TextView) view
					.findViewById(R.id.ReceivePerson_Content);
			ReceiveAddressLayout = view
					.findViewById(R.id.ReceiveAddressLayout);
			ReceiveAddress_Content = (TextView) view
					.findViewById(R.id.ReceiveAddress_Content);
			ReceivePostcodeLayout = view
					.findViewById(R.id.ReceivePostcodeLayout);
			ReceivePostcode_Content = (TextView) view
					.findViewById(R.id.ReceivePostcode_Content);
			ReceiveTelLayout = view.findViewById(R.id.ReceiveTelLayout);
			ReceiveTel_Content = (TextView) view
					.findViewById(R.id.ReceiveTel_Content);
			ReceiveEmailLayout = view.findViewById(R.id.ReceiveEmailLayout);
			ReceiveEmail_Content = (TextView) view
					.findViewById(R.id.ReceiveEmail_Content);

			otherInfo_Input = (EditText) view.findViewById(R.id.otherInfo_Input);

			AddressSetting = (TextView) view.findViewById(R.id.addressSetting);

			final Button ok = (Button) view.findViewById(R.id.ok);
			
			// Without a packType, the OK button is hidden, so the order cannot be submitted from
			// this screen.
			if(GlobalAttribute.packType == null){
				ok.setVisibility(View.GONE);
			}else{
				ok.setOnClickListener(this);
			}
			
			// Every address row and its content, plus the setting label, route to onClick, which
			// opens the address page.
			ReceiveEmailLayout.setOnClickListener(this);
			ReceiveEmail_Content.setOnClickListener(this);

			ReceiveTelLayout.setOnClickListener(this);
			ReceiveTel_Content.setOnClickListener(this);

			ReceivePostcodeLayout.setOnClickListener(this);
			ReceivePostcode_Content.setOnClickListener(this);

			ReceiveAddressLayout.setOnClickListener(this);
			ReceiveAddress_Content.setOnClickListener(this);

			ReceivePersonLayout.setOnClickListener(this);
			ReceivePerson_Content.setOnClickListener(this);

			infoLayout.setOnClickListener(this);
			AddressSetting.setOnClickListener(this);

		}

		// Opens the shopping table so its row count can decide whether to clear the form below.
		Database_AddShopping db_Shopping = new Database_AddShopping(activity,
				null, null, 3);

		// clear the form when the cart is empty and the user is logged out or returning from payment
		if (db_Shopping.getDataBaseCount() == 0 && (!GlobalAttribute.isLoginSuccess || isBack == true)) {
			restore();
		}

		tagGroup.setVisibility(View.VISIBLE);
		// Views from other pages are removed before this page's view is added, so only one body
		// view is present.
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(view);

		// Sent on every show; the reply comes back as a GetAddressListResult and goes to
		// handleAddressData.
		SendXml.sendGetAddressList(this, activity);

	}

	/**
	 * The no-address state. onClick checks AddressSetting's visibility to stop an order from being
	 * sent without an address.
	 */
	private void showSetting() {
		AddressSetting.setVisibility(View.VISIBLE);
		ReceivePersonLayout.setVisibility(View.GONE);
		ReceiveAddressLayout.setVisibility(View.GONE);
		ReceivePostcodeLayout.setVisibility(View.GONE);
		ReceiveTelLayout.setVisibility(View.GONE);
		ReceiveEmailLayout.setVisibility(View.GONE);
	}

	/**
	 * Remembers the shown address's id for the pay request and swaps the setting label for the
	 * filled address rows.
	 */
	private void showAddress(AddressFlag item) {
		currentAddressId = item.getCurrentId();
		AddressSetting.setVisibility(View.GONE);

		ReceivePersonLayout.setVisibility(View.VISIBLE);

		ReceivePerson_Content.setText(item.getPerson());

		ReceiveAddressLayout.setVisibility(View.VISIBLE);
		ReceiveAddress_Content.setText(item.getAddress());
		ReceivePostcodeLayout.setVisibility(View.VISIBLE);
		ReceivePostcode_Content.setText(item.getPost());
		ReceiveTelLayout.setVisibility(View.VISIBLE);
		ReceiveTel_Content.setText(item.getTel());
		ReceiveEmailLayout.setVisibility(View.VISIBLE);
		ReceiveEmail_Content.setText(item.getMail());

	}

	/**
	 * Only the first address in the vector is shown; an empty vector shows the setting label
	 * instead.
	 */
	private void handleAddressData(Vector<AddressFlag> vec) {

		if (vec.isEmpty()) {

			showSetting();

		} else {

			AddressFlag item = vec.get(0);

			showAddress(item);
		}
	}

	/**
	 * Empties the product rows, receiver fields and remarks so a later ProductOrderInfo builds
	 * onto an empty list. Each summary label is rewritten through Tool.maohaoSplit of its own
	 * current text. The info object, bitmaps and radio flags are left untouched.
	 */
	private void restore() {
		if (commodity_list != null) {
			commodity_list.removeAllViews();
		}

		if (ReceivePerson_Content != null) {
			ReceivePerson_Content.setText("");
		}
		if (ReceiveAddress_Content != null) {
			ReceiveAddress_Content.setText("");
		}
		if (ReceivePostcode_Content != null) {
			ReceivePostcode_Content.setText("");
		}
		if (ReceiveTel_Content != null) {
			ReceiveTel_Content.setText("");
		}
		if (ReceiveEmail_Content != null) {
			ReceiveEmail_Content.setText("");
		}

		if (otherInfo_Input != null) {
			otherInfo_Input.setText("");
		}

		if (commodityNum != null) {
			commodityNum.setText(Tool.maohaoSplit(commodityNum.getText()
					.toString()));
		}

		if (commodityPrice != null) {
			commodityPrice.setText(Tool.maohaoSplit(commodityPrice.getText()
					.toString()));

		}

		if (carPrice != null) {
			carPrice.setText(Tool.maohaoSplit(carPrice.getText().toString()));
		}

		if (order_price != null) {
			order_price.setText(Tool.maohaoSplit(order_price.getText()
					.toString()));

		}

	}

	/**
	 * Opens the product page first, then requests its content using the row's tagged product id.
	 * The loading dialog is passed along with the request.
	 */
	private OnClickListener itemListener = new OnClickListener() {

		public void onClick(View v) {

			createOtherPage("3001");

			MyProgressDialog p = MyProgressDialog.showProgressDialog(
					activity, R.string.loading);

			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url,
					BodyInfo_Order.this, (String) v.getTag(), "3001", activity,
					"", p);

		}
	};

	/**
	 * The local view hides the field of the same name; only the head area is replaced with a plain
	 * text header.
	 */
	private void noOtherPageStyle(String title) {
		super.removeAllView_Map();
		View view = activity.getLayoutInflater().inflate(R.layout.head_text,
				null);
		((TextView) view.findViewById(R.id.textview)).setText(title);
		((RelativeLayout) headParentView).removeAllViews();
		((RelativeLayout) headParentView).addView(view);
	}

	/**
	 * Builds the page for a style code and shows it in the shared head and body parents. A solid
	 * style is created directly; any other style gets a Head_LeftButton header.
	 */
	private void createOtherPage(String style) {

		if (Factory_Page.isSolid(style)) {

			page_other = Factory_Page.createPage_Solid(style);

		} else {

			AbsHeadView headView = new Head_LeftButton("");

			page_other = Factory_Page.createPage_UnSolid(headView, style);

		}

		// When no page or body view can be made, a blank header and the unknown-style dialog are
		// shown instead.
		if (page_other == null || page_other.getAbsBodyView() == null) {

			noOtherPageStyle("");

			CommonDialog.UnknowStyleDialog(activity, tagGroup);

		} else {

			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);

			page_other.setTagButtonGroup(tagGroup);

			page_other.show();
		}

		// Runs in both branches, so tagGroup also receives page_other when it is null.
		tagGroup.addPage(page_other);

	}

	/**
	 * Each flag mirrors the checked state of its button, matched by view id; other ids are
	 * ignored.
	 */
	private OnCheckedChangeListener telType = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.telyes:
				isTelYes = isChecked;
				break;
			case R.id.telno:
				isTelNo = isChecked;
				break;
			}

		}
	};

	private OnCheckedChangeListener sendTime = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.AlldaySend:
				isAlldaySend = isChecked;
				break;
			case R.id.WorkdaySend:
				isWorkdaySend = isChecked;
				break;
			case R.id.HolidaySend:
				isHolidaySend = isChecked;
				break;
			}

		}
	};

	private OnCheckedChangeListener payType = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.pay_life:
				isPayLife = isChecked;
				break;
			case R.id.pay_online:
				isPayOnline = isChecked;
				break;
			}

		}
	};

	/**
	 * The address rows and setting label all open the address page. OK runs its checks in order:
	 * pay type, send time, phone call, numeric postcode, numeric phone, at least one product row,
	 * and an address chosen. The first failed check shows its toast and stops; if all pass, the
	 * progress dialog opens and the check-order request is sent.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.getLayout:
		case R.id.ReceivePersonLayout:
		case R.id.ReceivePerson_Content:
		case R.id.ReceiveAddressLayout:
		case R.id.ReceiveAddress_Content:
		case R.id.ReceivePostcodeLayout:
		case R.id.ReceivePostcode_Content:
		case R.id.ReceiveTelLayout:
		case R.id.ReceiveTel_Content:
		case R.id.ReceiveEmailLayout:
		case R.id.ReceiveEmail_Content:
		case R.id.addressSetting:

			createOtherPage("63");

			break;

		case R.id.ok:

			if (isPayLife == false && isPayOnline == false) {
				Toast.makeText(activity,
						activity.getString(R.string.payTypeTip),
						Toast.LENGTH_SHORT).show();
				break;
			}

			if (isAlldaySend == false && isWorkdaySend == false
					&& isHolidaySend == false) {
				Toast.makeText(activity,
						activity.getString(R.string.sendTypeTip),
						Toast.LENGTH_SHORT).show();
				break;
			}

			if (isTelYes == false && isTelNo == false) {
				Toast.makeText(activity,
						activity.getString(R.string.telTypeTip),
						Toast.LENGTH_SHORT).show();
				break;
			}

			if (!Tool.isNum(ReceivePostcode_Content.getText().toString().trim())) {
				Toast.makeText(activity,
						activity.getString(R.string.receivePostCode_Input2),
						Toast.LENGTH_SHORT).show();
				break;
			}

			if (!Tool.isNum(ReceiveTel_Content.getText().toString().trim())) {
				Toast.makeText(activity,
						activity.getString(R.string.receiveTel_Input2),
						Toast.LENGTH_SHORT).show();
				break;
			}

			if (commodity_list.getChildCount() == 0) {
				Toast.makeText(activity,
						activity.getString(R.string.commodity_list_tip),
						Toast.LENGTH_SHORT).show();
				break;
			}

			if (AddressSetting.getVisibility() == View.VISIBLE) {
				Toast.makeText(activity,
						activity.getString(R.string.addressTip),
						Toast.LENGTH_SHORT).show();
				break;
			}

			MyProgressDialog.showProgressDialog(activity,
					R.string.checkOrdering);

			SendXml.sendCheckOrder(this, activity, info.getProductInfo());

			break;
		}

	}

	/**
	 * "1" when telyes is checked, otherwise "0".
	 */
	private String getSendCall() {
		return isTelYes ? "1" : "0";
	}

	/**
	 * All-day wins over workday, and anything else yields "3". Holiday alone and no choice at all
	 * both give "3", but onClick blocks the no-choice case.
	 */
	private String getSendTime() {
		return isAlldaySend ? "1" : isWorkdaySend ? "2" : "3";
	}

	/**
	 * "1" for online payment, otherwise "2", including when neither is set.
	 */
	private String getPayType() {
		return isPayOnline ? "1" : "2";
	}

	/**
	 * Bundles the order fields with the current product list into a Pay_NetTask and runs it
	 * through NetConnection against url. The result returns through back's NetResultInterface.
	 */
	private void sendPayXml(Object tag, String url,
			NetResultInterface back, String pay_way, String send_time,
			String send_call, String tel, String receiver, String address,
			String postcode, String mail, String remarks, String addressId) {

		Pay_NetTask style_Net = new Pay_NetTask(tag, url, back, pay_way,
				send_time, send_call, tel, receiver, address, postcode, mail,
				remarks, info.getProductInfo(), addressId);

		NetConnection con = new NetConnection(back, style_Net, activity);

		con.execute(new String[] { url });

	}

	/**
	 * Handles only non-null list-icon bitmaps. Each one is resized to 80 by 60, saved under the
	 * name derived from picPath so the next build finds it in the cache, and placed in row id.
	 * After backMethod, file and the arrays are null, so late downloads are dropped.
	 */
	@Override
	public void DownImageBackInterface(int id, Bitmap bitmap, String stype,
			String picPath) {

		if (bitmap != null) {

			if (stype.equals(ListIcon)) {

				if (file != null) {

					Bitmap b = Tool.ResizeImage(bitmap, 80, 60);
					file.SaveFile(file.getFileName(picPath), b);

					if (bitmaps != null) {
						bitmaps[id] = b;
					}

					if (img_logos != null && img_logos[id] != null) {
						img_logos[id].setImageBitmap(b);
					}

				}

			}

		}

	}

	/**
	 * Results that are null or an ErrorCode are dropped without reaching handle().
	 */
	@Override
	public void NetResultInterface(NetTask netTask) {
		Object obj = netTask.getResult();

		if (obj != null && !(obj instanceof ErrorCode)) {

			handle((BaseEntity) obj);
		}
	}

	@Override
	public View getView() {
		return view;
	}
}
