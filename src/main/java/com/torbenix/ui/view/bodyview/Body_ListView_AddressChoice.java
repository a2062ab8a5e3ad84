/*
 * Shows the user's delivery addresses in a list and lets a tap choose one as the default, which is
 * then passed back through the tag group; a header button opens an address management page. show()
 * builds the list once, sends a list request on every call and opens a progress dialog.
 * NetResultInterface closes that dialog and passes any non-error reply to handle(), which fills
 * the adapter or shows a "no address" view. The adapter's vector is shared with the row click
 * listener, which reads entries by position and rewrites their default flags.
 */
package com.torbenix.ui.view.bodyview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbenix.R;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.address.AddressFlag;
import com.torbenix.parser.address.GetAddressListResult;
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
 * 选择地址页面
 */
public class Body_ListView_AddressChoice extends AbsBodyView implements
		View.OnClickListener, NetResultInterface {

	private ListView listView = null;
	/**
	 * Created together with listView in show() and set to null by backMethod(), so the next show()
	 * builds a new, empty one.
	 */
	private ListAdapter adapter = null;

	private GetAddressListResult result = null;

	/**
	 * 地址列表请求处理
	 */
	@Override
	public void handle(BaseEntity be) {
		// A null entity or any other entity type is ignored.
		if (be != null) {
			if (be instanceof GetAddressListResult) {
				GetAddressListResult result = (GetAddressListResult) be;

				handleGetAddressListResult(result);

			}
			
		}
	}
	
	/**
	 * An empty reply clears the body and shows the no-address message without touching the
	 * adapter. Otherwise the first entry is flagged as default and the adapter takes the reply's
	 * own vector. If the adapter is null, as it is after backMethod(), a non-empty reply is
	 * dropped.
	 */
	private void handleGetAddressListResult(GetAddressListResult result)
	{
		this.result = result;
		if (result.getAddressFlagVec().isEmpty()) {
			super.removeAllView_Map();
			
			View view = activity.getLayoutInflater().inflate(R.layout.shopping_nodata, null);
			TextView textView = (TextView) view.findViewById(R.id.nodata);
			textView.setText(R.string.noaddress);
			((RelativeLayout)bodyParentView).addView(view);

		} else if (adapter != null) {
			// Only entry 0 is set here. The other entries keep whatever default flag the reply
			// carried.
			result.getAddressFlagVec().get(0).setIsDefault(true);
			// The adapter now holds the reply's vector itself, so flag changes made by the click
			// listener also change the entries held in result.
			adapter.setVec(result.getAddressFlagVec());

			adapter.notifyDataSetChanged();
			
		}
	}

	/**
	 * 返回时释放视图与数据
	 */
	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(listView);
		listView = null;
		
		
		
		// Once setVec has run, vec is the same vector as the one in result, so clearing it also
		// empties that reply's list.
		adapter.vec.clear();
		adapter.vec = null;
		adapter = null;
		
	}

	
	/**
	 * The view, header button and adapter are set up only when listView is null, which is the
	 * first show or the first show after backMethod(). The list request is sent on every show, so
	 * returning to this page reloads the addresses. The progress dialog opened here is closed in
	 * NetResultInterface.
	 */
	@Override
	public void show() {
		if( listView == null ){
			Button addAddress = (Button) headParentView.findViewById(R.id.rightbutton);
			addAddress.setText(R.string.addressManage);
			addAddress.setOnClickListener(this);
			
			listView = (ListView) activity.getLayoutInflater().inflate(R.layout.body_listview, null);
			listView.setOnItemClickListener(itemClickListener);
			adapter = new ListAdapter();
			listView.setAdapter(adapter);
		}
		
		SendXml.sendGetAddressList(this, activity);
		
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(listView);
		
		MyProgressDialog.showProgressDialog(activity, R.string.loading);
	}

	/**
	 * When a row is tapped, the listener sends a "mod" operation built from the text shown in that
	 * row. It then marks that address as the only default, redraws the list and hands the chosen
	 * address to tagGroup.LastAbsPageShow.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// getItem returns null, so the entry is read straight from the adapter's vector by
			// position.
			AddressFlag af = (AddressFlag) adapter.vec.get(position);

			// The address fields are taken back from the row's TextViews rather than from af, so
			// they go through the label-stripping getters below. The id comes from af.
			SendXml.sendAddressOperation(Body_ListView_AddressChoice.this, activity, 
					"mod", 
					getPerson(view), 
					getAddress(view), 
					getPost(view), 
					getTel(view),
					getMail(view),
					"",
					af.getCurrentId(),
					"0");
			
			// Every flag is cleared before the tapped entry is set, so exactly one row shows the
			// default icon after the redraw.
			for (int i = 0; i < adapter.vec.size(); i++) {
				((AddressFlag) adapter.vec.get(i)).setIsDefault(false);
			}
			
			af.setIsDefault(true);
			adapter.notifyDataSetChanged();

			tagGroup.LastAbsPageShow(af);
		}};

	/**
	 * The method returns the text between the first and second ':' of the row text. It returns ""
	 * when there is no ':' or when Tool.isNull rejects that part. For example, "Tel:12:34" splits
	 * into ["Tel","12","34"] and yields "12". "Tel:" splits into ["Tel"], because trailing empty
	 * strings are dropped, and yields "".
	 */
	private String getMail(View view) {
		String temp = ((TextView) view.findViewById(R.id.mail)).getText().toString();
		String[] datas = temp.split(":");
		return datas.length > 1 ? ( Tool.isNull(temp.split(":")[1]) ? "" : temp.split(":")[1] ) : "";			
	}

	/**
	 * Same split rule as getMail, applied to the tel row.
	 */
	private String getTel(View view) {
		String temp = ((TextView) view.findViewById(R.id.tel)).getText().toString();
		String[] datas = temp.split(":");
		return datas.length > 1 ? ( Tool.isNull(temp.split(":")[1]) ? "" : temp.split(":")[1] ) : "";			
	}

	private String getPost(View view) {
		String temp = ((TextView) view.findViewById(R.id.post)).getText().toString();
		String[] datas = temp.split(":");
		return datas.length > 1 ? ( Tool.isNull(temp.split(":")[1]) ? "" : temp.split(":")[1] ) : "";			
	}

	private String getAddress(View view) {
		String temp = ((TextView) view.findViewById(R.id.address)).getText().toString();
		String[] datas = temp.split(":");
		return datas.length > 1 ? ( Tool.isNull(temp.split(":")[1]) ? "" : temp.split(":")[1] ) : "";			
	}

	/**
	 * Same split rule as getMail. It depends on getView writing the label before the value.
	 */
	private String getPerson(View view) {
		String temp = ((TextView) view.findViewById(R.id.person)).getText().toString();
		String[] datas = temp.split(":");
		return datas.length > 1 ? ( Tool.isNull(temp.split(":")[1]) ? "" : temp.split(":")[1] ) : "";			
	}
	
	/**
	 * 
	 * @param tilte
	 *            头部标题
	 */
	private void noOtherPageStyle(String tilte) {
		// Used when no page can be built for a style id. It clears the body and replaces the whole
		// header with a plain text title.
		super.removeAllView_Map();
		View view = activity.getLayoutInflater().inflate(R.layout.head_text,
				null);
		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(tilte);
		((RelativeLayout) headParentView).removeAllViews();
		((RelativeLayout) headParentView).addView(view);

	}

	/**
	 * Solid styles come from createPage_Solid. Any other style gets a Head_LeftButton header
	 * titled tilte. A page is wired to this activity, its parents and the tag group, then shown,
	 * only if it and its body view exist. Otherwise the header falls back to the title and the
	 * unknown-style dialog opens.
	 */
	private void createOtherPage(String style_id, String tilte) {
		AbsPage page_other;
		if (Factory_Page.isSolid(style_id)) {
			page_other = Factory_Page.createPage_Solid(style_id);

		} else {
			AbsHeadView headView = new Head_LeftButton(
					tilte);
			page_other = Factory_Page.createPage_UnSolid(headView, style_id);

		}
		if (page_other != null && page_other.getAbsBodyView() != null) {
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();

		} else {
			noOtherPageStyle(tilte);

			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		// The page is added to the tag group in both branches, even when page_other is null.
		tagGroup.addPage(page_other);
	}

	@Override
	public View getView() {
		// This is null before the first show() and after backMethod().
		return listView;
	}

	/**
	 * The adapter starts with an empty vector so getCount() is 0 before any reply arrives. setVec
	 * swaps in the caller's vector instead of adding to this one.
	 */
	private class ListAdapter extends BaseAdapter {
		
		
		private Vector<AddressFlag> vec;
		
		public ListAdapter()
		{
			vec = new Vector<AddressFlag>();
		}
		
		public void setVec(Vector<AddressFlag> vec)
		{
			this.vec = vec;
		}

		@Override
		public int getCount() {
			return vec.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			
			if( view == null )
				view = activity.getLayoutInflater().inflate(R.layout.body_listitem_address, null );
			
			AddressFlag temp = vec.get(position);
			
			ImageView addressFlag = (ImageView) view.findViewById(R.id.icon);
			// Visibility is set in both branches because a recycled row may still carry the other
			// state.
			if (temp.getIsDefault()) {
				addressFlag.setVisibility(View.VISIBLE);
			} else {
				addressFlag.setVisibility(View.GONE);
			}
			
			TextView textPerson = (TextView) view.findViewById(R.id.person);
			// Each field is written as a resource label followed by the value. The getters above
			// rely on this format when reading a row back.
			textPerson.setText(activity.getString(R.string.receivePerson) + temp.getPerson());
			
			TextView textAddress = (TextView) view.findViewById(R.id.address);
			textAddress.setText(activity.getString(R.string.receiveAddress) + temp.getAddress());
			
			TextView textPost = (TextView) view.findViewById(R.id.post);
			textPost.setText(activity.getString(R.string.receivePostcode) + temp.getPost());
			
			TextView textTel = (TextView) view.findViewById(R.id.tel);
			textTel.setText(activity.getString(R.string.receiveTel) + temp.getTel());
			
			TextView textMail = (TextView) view.findViewById(R.id.mail);
			textMail.setText(activity.getString(R.string.receiveEmail) + temp.getMail());
			
			return view;
		}

	}

	@Override
	public void onClick(View v) {
		// Only the header's right button is handled. It opens style "61" titled with the
		// addressAdd string.
		switch (v.getId()) {
		case R.id.rightbutton:// 地址管理
			createOtherPage("61", activity.getString(R.string.addressAdd));
			break;
		}

	}

	/**
	 * A null result or an ErrorCode is dropped without any message. The progress dialog is closed
	 * in every case.
	 */
	@Override
	public void NetResultInterface(NetTask nt) {
		Object obj = nt.getResult();
		if (obj != null) {
			if (!(obj instanceof ErrorCode)) {
				BaseEntity entity = (BaseEntity) obj;
				handle(entity);
			}
		}
		MyProgressDialog.closeProgressDialog();
	}

}
