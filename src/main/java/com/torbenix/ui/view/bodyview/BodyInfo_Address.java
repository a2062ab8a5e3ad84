/*
 * Form page for adding or editing a delivery address. show() inflates the form once and turns the
 * header's right button into Save. An AddressFlag then passed to handle() chooses add or modify
 * mode, fills the fields and sets the default checkbox. onClick validates the fields, and save()
 * sends the request through SendXml with this object as callback. NetResultInterface forwards
 * non-error results to handle(); a successful OperationAddressResult returns to the previous page
 * and tears this one down through backMethod, so show() must run again before the form is used.
 */
package com.torbenix.ui.view.bodyview;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torbenix.R;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.address.AddressFlag;
import com.torbenix.parser.address.OperationAddressResult;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;

public class BodyInfo_Address extends AbsBodyView implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, NetResultInterface {
	private View view = null;
	/**
	 * Tracks the default-address checkbox; it is set by handleAddressFlag and onCheckedChanged,
	 * and is sent by save() as the default flag.
	 */
	private boolean isCheck = false;

	private EditText ReceivePerson_Input = null;
	private EditText ReceiveAddress_Input = null;
	private EditText ReceivePostcode_Input = null;
	private EditText ReceiveTel_Input = null;
	private EditText ReceiveEmail_Input = null;
	private String addressInDB = null;
	/**
	 * Set only from an AddressFlag; until one arrives it stays false, so Save sends a modify
	 * request.
	 */
	private boolean isNewAdd = false; // 标记是添加还是修改
	private CheckBox defaultAddress = null;
	private String currentAddressId = null;

	@Override
	public void handle(BaseEntity baseEntity) {
		// Null and any other entity type are ignored.
		if (baseEntity != null) {
			if (baseEntity instanceof AddressFlag) {
				handleAddressFlag((AddressFlag) baseEntity);
			} else if (baseEntity instanceof OperationAddressResult) {
				handleOperationAddressResult((OperationAddressResult) baseEntity);
			}
		}
	}

	/**
	 * Add and modify differ only in their messages. Success requires a result equal to "true",
	 * ignoring case; a result rejected by Tool.isNull, or any other text, counts as failure and
	 * keeps the page open. A Toast duration of 0 is Toast.LENGTH_SHORT.
	 */
	private void handleOperationAddressResult(OperationAddressResult res) {
		if (isNewAdd) {
			if (!Tool.isNull(res.getResult())) {
				if (res.getResult().equalsIgnoreCase("true")) {
					Toast.makeText(activity, R.string.addressAddSuccess, 0)
							.show();
					// The previous page is shown first, then backMethod detaches this view and
					// drops its references.
					tagGroup.LastAbsPageShow(null);
					this.backMethod(); // 移除当前页面
				} else {
					Toast.makeText(activity, R.string.addressAddFail, 0).show();
				}
			} else {
				Toast.makeText(activity, R.string.addressAddFail, 0).show();
			}
		} else {
			if (!Tool.isNull(res.getResult())) {
				if (res.getResult().equalsIgnoreCase("true")) {
					Toast.makeText(activity, R.string.addressModSuccess, 0)
							.show();
					tagGroup.LastAbsPageShow(null);
					this.backMethod(); // 移除当前页面
				} else {
					Toast.makeText(activity, R.string.addressModFail, 0).show();
				}
			} else {
				Toast.makeText(activity, R.string.addressModFail, 0).show();
			}
		}

	}

	/**
	 * Fields are filled only in modify mode. The checkbox is checked when getCount() is 0 or the
	 * address is default, and it is also disabled when the count is 0. For example, count 0 gives
	 * checked and locked; count 3 with isDefault false gives unchecked and editable. setChecked
	 * fires onCheckedChanged, which stores the same value again.
	 */
	private void handleAddressFlag(AddressFlag add) {
		isNewAdd = add.isAdd();
		currentAddressId = add.getCurrentId();
		if (!isNewAdd) {
			addressInDB = add.getAddress();
			ReceivePerson_Input.setText(add.getPerson());
			ReceiveAddress_Input.setText(addressInDB);
			ReceivePostcode_Input.setText(add.getPost());
			ReceiveTel_Input.setText(add.getTel());
			ReceiveEmail_Input.setText(add.getMail());
		}
		// 判断是否要默认这个地址
		if (add.getCount() == 0 || add.getIsDefault()) {
			if (add.getCount() == 0) {
				defaultAddress.setEnabled(false);
			}
			isCheck = true;
		} else
			isCheck = false;
		defaultAddress.setChecked(isCheck);
	}

	/**
	 * After this, every form reference is null, so the next show() inflates a new form. onClick or
	 * handleAddressFlag called before that would throw NullPointerException.
	 */
	@Override
	public void backMethod() {
		// 删除本页面的数据
		ReceivePerson_Input = null;
		ReceiveAddress_Input = null;
		ReceivePostcode_Input = null;
		ReceiveTel_Input = null;
		ReceiveEmail_Input = null;
		((RelativeLayout) bodyParentView).removeView(view);
		view = null;
		defaultAddress = null;
		addressInDB = null;
	}

	@Override
	public void show() {
		// The view is inflated and the Save listener wired only once; later calls reuse the same
		// view.
		if (view == null) {
			Button save = (Button) headParentView
					.findViewById(R.id.rightbutton);
			save.setText(R.string.save);
			save.setOnClickListener(this);
			view = activity.getLayoutInflater().inflate(
					R.layout.body_info_address, null);
			// 添加UI数据
			ReceivePerson_Input = (EditText) view
					.findViewById(R.id.ReceivePerson_Input);
			ReceiveAddress_Input = (EditText) view
					.findViewById(R.id.ReceiveAddress_Input);
			ReceivePostcode_Input = (EditText) view
					.findViewById(R.id.ReceivePostcode_Input);
			ReceiveTel_Input = (EditText) view
					.findViewById(R.id.ReceiveTel_Input);
			ReceiveEmail_Input = (EditText) view
					.findViewById(R.id.ReceiveEmail_Input);

			defaultAddress = (CheckBox) view
					.findViewById(R.id.defaultAddress);
			defaultAddress.setOnCheckedChangeListener(this);
		}
		tagGroup.setVisibility(View.VISIBLE);
		// 隐藏地图页面
		removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(view);
	}

	@Override
	public View getView() {
		return view;
	}

	/**
	 * Add requests send an empty address id, and modify requests send addressId. The last argument
	 * is "0" when the address should be default and empty otherwise. The progress dialog opened at
	 * the end is closed in NetResultInterface.
	 */
	private void save(String p, String a, String code, String tel, String email,
			String addressId, boolean c) {
		// 添加或者修改地址
		int des = R.string.addAddressing;
		if (isNewAdd) {
			// 发送添加的地址命令
			if (c)
				SendXml.sendAddressOperation(this, activity, "add", p,
						a, code, tel, email, "", "", "0");
			else
				SendXml.sendAddressOperation(this, activity, "add", p,
						a, code, tel, email, "", "", "");
		} else {
			// 发送修改地址的命令
			if (c)
				SendXml.sendAddressOperation(this, activity, "mod", p,
						a, code, tel, email, "", addressId, "0");
			else
				SendXml.sendAddressOperation(this, activity, "mod", p,
						a, code, tel, email, "", addressId, "");
		}
		des = (isNewAdd) ? R.string.addAddressing : R.string.modAddressing;
		MyProgressDialog.showProgressDialog(activity, des);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Fields are checked in order (person, address, postcode, phone, email), and the first
		// empty one shows a hint and stops the save.
		case R.id.rightbutton:// 保存地址
			String p = ReceivePerson_Input.getText().toString().trim();
			if (Tool.isNull(p)) {
				Toast.makeText(activity, R.string.receivePerson_Input, 0).show();
				return;
			}
			String a = ReceiveAddress_Input.getText().toString().trim();
			if (Tool.isNull(a)) {
				Toast.makeText(activity, R.string.receiveAddress_Input, 0).show();
				return;
			}
			String code = ReceivePostcode_Input.getText().toString().trim();
			if (Tool.isNull(code)) {
				Toast.makeText(activity, R.string.receivePostCode_Input, 0)
						.show();
				return;
			}
			String tel = ReceiveTel_Input.getText().toString().trim();
			if (Tool.isNull(tel)) {
				Toast.makeText(activity, R.string.receiveTel_Input, 0).show();
				return;
			}
			String email = ReceiveEmail_Input.getText().toString().trim();
			if (Tool.isNull(email)) {
				Toast.makeText(activity, R.string.receiveEmail_Input, 0).show();
				return;
			} else if (email.indexOf("@") == -1 || email.lastIndexOf(".") < email.indexOf("@")) {
				Toast.makeText(activity, R.string.receiveEmail_Input2, 0)
						.show();
				return;
			}
			// 保存数据
			save(p, a, code, tel, email, currentAddressId + "", isCheck);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		isCheck = isChecked;
	}

	/**
	 * ErrorCode results are dropped without a message, but the progress dialog is closed in every
	 * case.
	 */
	@Override
	public void NetResultInterface(NetTask netTask) {
		// 根据返回结果进行判断
		Object obj = netTask.getResult();
		if (obj != null) {
			if (!(obj instanceof ErrorCode)) {
				handle((BaseEntity) obj);
			}
		}
		MyProgressDialog.closeProgressDialog();
	}
}
