/*
 * Shows the user's saved addresses in a list, where the head's right button adds an address, a tap
 * edits a row and a long press deletes one. show() builds the list view once, then asks SendXml
 * for the address list. Network answers come back through NetResultInterface, which passes them to
 * handle(), and handle() picks the handler by result type. A successful delete sends a fresh list
 * request. Both add and edit open a page with the same style id through createOtherPage, passing
 * an AddressFlag that carries the row data and the current row count.
 */
package com.torbenix.ui.view.bodyview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbenix.R;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.address.AddressFlag;
import com.torbenix.parser.address.GetAddressListResult;
import com.torbenix.parser.address.OperationAddressResult;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;
import com.torbenix.ui.view.headview.AbsHeadView;
import com.torbenix.ui.view.headview.Head_LeftButton;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;

/**
 * 在“我”页面中点击“我的地址”后，显示此页面。其中包括地址的增加，和修改
 */
public class Body_ListView_MyAddress extends AbsBodyView implements View.OnClickListener, NetResultInterface {
	/**
	 * 用 来显示地址的listView
	 */
	private ListView listView = null;
	/**
	 * listView的设配器
	 */
	private ListAdapter adapter = null;
	
	/**
	 * Sorts results by their runtime type. A null result, or any type other than the two address
	 * results, is ignored.
	 */
	@Override
	public void handle(BaseEntity backResult) {
		if (backResult != null) {
			if (backResult instanceof OperationAddressResult) {
				handleOperationAddressResult((OperationAddressResult) backResult);
			} else if (backResult instanceof GetAddressListResult) {
				handleGetAddressListResult((GetAddressListResult) backResult);
			}
		}
	}
	
	/**
	 * A null adapter means backMethod has already torn the list down, so a reply that arrives late
	 * is dropped here.
	 */
	private void handleGetAddressListResult(GetAddressListResult res) {
		if (adapter == null) {
			return;
		}
		// With no addresses the no-data view is added to the body. Otherwise the first entry is
		// flagged as default, so getView shows its icon and the long-press listener refuses to
		// delete it.
		if (res.getAddressFlagVec().isEmpty()) {
			super.removeAllView_Map();
			View view = activity.getLayoutInflater().inflate(R.layout.shopping_nodata, null);
			((TextView) view.findViewById(R.id.nodata)).setText(R.string.noaddress);
			((RelativeLayout) bodyParentView).addView(view);
		} else {//设默认地址为第一个
			((AddressFlag) res.getAddressFlagVec().get(0)).setIsDefault(true);
		}
		
		// The adapter keeps the result's own vector, so backMethod's clear() empties that same
		// vector.
		if (adapter != null) {
			adapter.setVec(res.getAddressFlagVec());
			adapter.notifyDataSetChanged();
		}
	}
	
	private void handleOperationAddressResult(OperationAddressResult res) {
		// Any casing of "true", such as "TRUE", counts as a successful delete. A successful delete
		// asks the server for the list again, so the removed row disappears.
		if (!Tool.isNull(res.getResult())) {
			if (res.getResult().equalsIgnoreCase("true")) {//删除成功
				Toast.makeText(activity, R.string.addressDeleteSuccess, Toast.LENGTH_SHORT).show();
				SendXml.sendGetAddressList(this, activity);
				MyProgressDialog.showProgressDialog(activity, R.string.addressing);
			} else {
				Toast.makeText(activity, R.string.addressDeleteFail, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, R.string.addressDeleteFail, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * This must run after show(), because it dereferences adapter. Nulling the adapter makes any
	 * later list result return early.
	 */
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(listView);
		listView = null;
		adapter.vec.clear();
		adapter.vec = null;
		adapter = null;
	}

	public void show() {
		// A null listView marks the page as not built yet, so the button wiring, the listeners and
		// the adapter are each set up only once. Later calls reuse them.
		if (listView == null) {
			Button b = (Button) headParentView.findViewById(R.id.rightbutton);
			b.setText(R.string.addressAdd);
			b.setOnClickListener(this);
			
			listView = (ListView) activity.getLayoutInflater().inflate(R.layout.body_listview, null);
			listView.setLongClickable(true);//设置项目长按
			listView.setOnItemLongClickListener(longListener);//设置项目长按的默认方法
			listView.setOnItemClickListener(shortListener);
			
			adapter = new ListAdapter();
			listView.setAdapter(adapter);
		}
		
		// Every call fetches the list again and re-attaches the list view. The reply fills the
		// adapter through handleGetAddressListResult.
		SendXml.sendGetAddressList(this, activity);
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(listView);
		MyProgressDialog.showProgressDialog(activity, R.string.addressing);
	}
	
	/**
	 * 设置“只填充头部、不填充体部”的样式。即设置无法识别的样式
	 */
	private void noOtherPageStyle(String title) {
		super.removeAllView_Map();
		
		// This replaces the whole head with a plain text title, since no page could be built for
		// the style.
		View view = activity.getLayoutInflater().inflate(R.layout.head_text, null);
		((TextView) view.findViewById(R.id.textview)).setText(title);
		((RelativeLayout) headParentView).removeAllViews();
		((RelativeLayout) headParentView).addView(view);
	}
	/**
	 * 建立新的页面来增加或修改地址
	 */
	private AbsPage createOtherPage(String style_id, String title) {
		AbsPage page_other = null;
		
		// Solid styles come straight from the factory. Other styles get a head with a left button
		// and the given title. A page is shown only when both the page and its body view exist,
		// and it shares this view's head and body parents and its tag group.
		if (Factory_Page.isSolid(style_id)) {
			page_other = Factory_Page.createPage_Solid(style_id);// 建立SolidPage页面
		} else {
			AbsHeadView headView = new Head_LeftButton(title);
			page_other = Factory_Page.createPage_UnSolid(headView, style_id);// 建立UnSolid页面
		}
		if ((page_other != null) && (page_other.getAbsBodyView() != null)) {
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			
			page_other.show();
		} else {// 不能识别此风格
			this.noOtherPageStyle(title);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		
		// The page is added to the tag group in both branches.
		tagGroup.addPage(page_other);
		
		return page_other;
	}
	
	private void DeleteDialog(final String person, final String address, final String post, final String tel, final String mail,final String currId) {
		// The dialog can't be cancelled, so the user has to pick OK or Cancel. Cancel has no code
		// of its own because AlertDialog buttons dismiss the dialog themselves.
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle(R.string.Tip_Title);
		dialog.setMessage(R.string.addressItemDelete);
		dialog.setCancelable(false);
		dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The "delete" operation carries the row's values and its id. Its reply comes back
				// as an OperationAddressResult.
				SendXml.sendAddressOperation(Body_ListView_MyAddress.this, activity,
											"delete", person, address, post, tel, mail, "", currId, "");
				dialog.dismiss();
				MyProgressDialog.showProgressDialog(activity, R.string.deleteaddressing);
			}
		});
		dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		dialog.create().show();
	}
	
	/**
	 * Rows are backed by a vector that starts empty, so the list shows zero rows until the first
	 * result arrives. Item ids are always 0, so the listeners find rows by position instead.
	 */
	private class ListAdapter extends BaseAdapter {
		private Vector<AddressFlag> vec = new Vector<AddressFlag>();
		public void setVec(Vector<AddressFlag> vec) {
			this.vec = vec;
		}
		
		public int getCount() {
			return vec.size();
		}
		public Object getItem(int position) {
			return vec.get(position);
		}
		public long getItemId(int position) {
			return 0;
		}
		/**
		 * Each field is shown as a label string followed by the value. The getters below recover
		 * the value from that text by splitting at colons.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.body_listitem_address, null);
			}
			
			AddressFlag temp = (AddressFlag) vec.get(position);
			
			ImageView addressFlag = (ImageView)convertView.findViewById(R.id.icon);
			// Visibility is set in both branches because rows are recycled. Without the else, a
			// reused row could keep the default icon of an earlier row.
			if (temp.getIsDefault()) {
				addressFlag.setVisibility(View.VISIBLE);
			} else {
				addressFlag.setVisibility(View.GONE);
			}
			
			TextView person = (TextView) convertView.findViewById(R.id.person);
			person.setText(activity.getString(R.string.receivePerson) + temp.getPerson());
			
			TextView address = (TextView) convertView.findViewById(R.id.address);
			address.setText(activity.getString(R.string.receiveAddress) + temp.getAddress());
			
			TextView post = (TextView) convertView.findViewById(R.id.post);
			post.setText(activity.getString(R.string.receivePostcode) + temp.getPost());
			
			TextView tel = (TextView) convertView.findViewById(R.id.tel);
			tel.setText(activity.getString(R.string.receiveTel) + temp.getTel());
			
			TextView mail = (TextView) convertView.findViewById(R.id.mail);
			mail.setText(activity.getString(R.string.receiveEmail) + temp.getMail());
			
			return convertView;
		}
	}
	/**
	 * A tap opens the same page style as the add button, but passes AddressFlag(false) instead of
	 * true. The flag is filled from the tapped row's visible text, the item's id and the current
	 * count.
	 */
	private AdapterView.OnItemClickListener shortListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
			AbsPage page_other = createOtherPage("62", activity.getString(R.string.addressAdd));
			if (page_other != null) {
				AddressFlag flag = new AddressFlag(false);
				flag.setAddress(getAddress(view));
				flag.setMail(getMail(view));
				flag.setPerson(getPerson(view));
				flag.setPost(getPost(view));
				flag.setTel(getTel(view));
				// The default state is read from the row's icon, not from the data vector.
				flag.setIsDefault(getIsDefault(view));
				flag.setCurrentId(((AddressFlag) adapter.getItem(position)).getCurrentId());
				flag.setCount(adapter.getCount());
				page_other.setBaseEntity(flag);
			}
		}
	};
	
	/**
	 * A long press on the default address, the row whose icon is visible, only shows a hint. Any
	 * other row asks for confirmation before deleting it by its current id. Both branches handle
	 * the press, so it returns true and the lift doesn't also fire the click listener.
	 */
	private AdapterView.OnItemLongClickListener longListener = new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> adapterView, View view,
				int position, long arg3) {
			ImageView addressFlag = (ImageView)view.findViewById(R.id.icon);
			if (addressFlag.getVisibility() == View.VISIBLE) {
				Toast.makeText(activity, R.string.addressDeleteTap, Toast.LENGTH_SHORT).show();
			} else {
				// The text fields come from the row view, while the id comes from the adapter item
				// at the same position.
				DeleteDialog(getPerson(view), 
						getAddress(view), 
						getPost(view), 
						getTel(view), 
						getMail(view), 
						((AddressFlag) adapter.getItem(position)).getCurrentId());
			}
			return true;
		}
    };
    
	/**
	 * The value is whatever follows the first colon. For "Tel:12345" the split gives ["Tel",
	 * "12345"], so the result is "12345". Text with no colon, or "Tel:" (Java's split drops
	 * trailing empty strings), gives length 1, so the result is "". For "Addr:Block 3:B" only
	 * "Block 3" comes back.
	 */
	private String getPerson(View view) {
		String str = ((TextView) view.findViewById(R.id.person)).getText().toString();
		String[] temp = str.split(":");
		return (temp.length > 1 && !Tool.isNull(str.split(":")[1])) ? str.split(":")[1] : "";
	}
	/**
	 * Follows the same colon rule as getPerson, applied to the address field.
	 */
	private String getAddress(View view) {
		String str = ((TextView) view.findViewById(R.id.address)).getText().toString();
		String[] temp = str.split(":");
		return (temp.length > 1 && !Tool.isNull(str.split(":")[1])) ? str.split(":")[1] : "";
	}
	/**
	 * Follows the same colon rule, applied to the postcode field.
	 */
	private String getPost(View view) {
		String str = ((TextView) view.findViewById(R.id.post)).getText().toString();
		String[] temp = str.split(":");
		return (temp.length > 1 && !Tool.isNull(str.split(":")[1])) ? str.split(":")[1] : "";
	}
	/**
	 * Follows the same colon rule, applied to the tel field.
	 */
	private String getTel(View view) {
		String str = ((TextView) view.findViewById(R.id.tel)).getText().toString();
		String[] temp = str.split(":");
		return (temp.length > 1 && !Tool.isNull(str.split(":")[1])) ? str.split(":")[1] : "";
	}
	/**
	 * Follows the same colon rule, applied to the mail field.
	 */
	private String getMail(View view) {
		String str = ((TextView) view.findViewById(R.id.mail)).getText().toString();
		String[] temp = str.split(":");
		return (temp.length > 1 && !Tool.isNull(str.split(":")[1])) ? str.split(":")[1] : "";
	}
	/**
	 * This is true only for the row whose icon getView left visible.
	 */
	private boolean getIsDefault(View view) {
		ImageView addressFlag = (ImageView)view.findViewById(R.id.icon);
		return (addressFlag.getVisibility() == View.VISIBLE);
	}
	/**
	 * Returns null before the first show() and again after backMethod().
	 */
	public View getView() {
		return listView;
	}
	/**
	 * Only the head's right button is handled. It opens the add page with AddressFlag(true) and
	 * the current row count.
	 */
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.rightbutton:
			AbsPage page_other = createOtherPage("62", activity.getString(R.string.addressAdd));
			if (page_other != null) {
				AddressFlag temp = new AddressFlag(true);
				temp.setCount(adapter.getCount());
				page_other.setBaseEntity(temp);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Receives the replies to every SendXml request that passed this object. A null or ErrorCode
	 * result is dropped without a message, and the progress dialog is closed in every case.
	 */
	public void NetResultInterface(NetTask netTask) {
		Object result = netTask.getResult();
		if (result == null || (result instanceof ErrorCode)) {
			// 加载数据出错
		} else {
			handle((BaseEntity)result);
		}
		MyProgressDialog.closeProgressDialog();
	}

}
