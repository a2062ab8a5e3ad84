/*
 * Shows a product's question-and-answer list and lets a logged-in user submit a new question from
 * a header button. Each AskList reply is appended to the adapter and records the product id used
 * later for submitting and refetching. A successful submission empties the adapter and requests
 * the list again. Network replies arrive in NetResultInterface, which passes non-error entities to
 * handle() and closes the progress dialog. dataType is static, so every instance shares it.
 */
package com.torbenix.ui.view.bodyview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbenix.R;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.ask.AskItem;
import com.torbenix.parser.ask.AskList;
import com.torbenix.parser.ask.SubmitAsk;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;
import com.torbenix.ui.view.headview.AbsHeadView;
import com.torbenix.ui.view.headview.Head_Text;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;

/**
 * 提问列表
 */
public class Body_ListView_Ask extends AbsBodyView implements View.OnClickListener,
		NetResultInterface {
	/**
	 * These are the two values for is_chainStore, which is sent with each submitted question.
	 */
	public static final String ChainMode = "1";
	public static final String NoneChainMode = "0";
	private ListView listView = null;
	
	private String is_chainStore = NoneChainMode;

	private ListViewAdapter listAdapter = null;
	
	private Button askButton = null;

	/**
	 * Product id copied from the latest AskList. It starts empty and backMethod() sets it to null,
	 * so submissions and refetches use whatever id the last list reply carried.
	 */
	private String datdId = "";

	public static String dataType = null;

	/**
	 * 提问List处理
	 * 
	 * @param askList
	 */
	private void handleAskList(AskList askList) {
		// The adapter is created on the first reply, not in show(), and is attached only when
		// listView exists. Items are appended rather than replaced, so each reply adds rows to
		// those already shown.
		datdId = askList.getProductId();
		if (listAdapter == null) {
			listAdapter = new ListViewAdapter();
		}

		listAdapter.addAskItem(askList);

		if (listView != null) {
			listView.setAdapter(listAdapter);
		}
		listAdapter.notifyDataSetChanged();
	}
	
	public void setIs_chainStore(String is_chainStore)
	{
		this.is_chainStore = is_chainStore;
	}

	/**
	 * 提问提交
	 * 
	 * @param submitAsk
	 */
	private void handleSubmitAsk(SubmitAsk submitAsk) {
		// On success the adapter is emptied before the list is requested again, so the appending
		// in handleAskList does not duplicate rows. If there is no adapter yet, no refetch is
		// sent.
		if (submitAsk.getIsSuccess()) {
			Toast.makeText(activity, R.string.askSuccess, Toast.LENGTH_SHORT)
					.show();
			if (listAdapter != null) {
				listAdapter.vec.clear();
				listAdapter.notifyDataSetChanged();

				SendXml.getAskList(this, activity, datdId, dataType, 1);
				MyProgressDialog.showProgressDialog(activity, R.string.sending);
			}
		} else {
			Toast.makeText(activity, R.string.askFail, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void handle(BaseEntity be) {
		if (be != null) {
			if (be instanceof AskList) {
				AskList askList = (AskList) be;
				handleAskList(askList);
			} else if (be instanceof SubmitAsk) {
				SubmitAsk submitAsk = (SubmitAsk) be;
				handleSubmitAsk(submitAsk);
			}
		}
	}

	/**
	 * 返回时释放视图与数据
	 */
	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(listView);
		// Setting dataType to null here also clears it for every other instance, since the field
		// is static.
		listView = null;
		askButton = null;
		datdId = null;
		dataType = null;

		if (listAdapter != null) {
			listAdapter.vec.clear();
			listAdapter.vec = null;
		}

		listAdapter = null;
		askButton = null;
	}

	@Override
	public void show() {
		// Only the list view and the header's comment button are set up here. The adapter is
		// attached later by handleAskList. No request is sent from this method.
		if( listView == null){
			listView = (ListView) activity.getLayoutInflater().inflate(R.layout.body_listview, null);
			askButton = (Button) headParentView.findViewById(R.id.comment);
			askButton.setText(R.string.ask);
			askButton.setOnClickListener(this);
		}
		
		// This page hides the tag group, unlike the other list views.
		tagGroup.setVisibility(View.GONE);
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(listView);

	}

	@Override
	public View getView() {
		return listView;
	}

	/**
	 * listView Adapter定义
	 */
	private class ListViewAdapter extends BaseAdapter {

		// 放提问信息
		private Vector<AskItem> vec;

		public ListViewAdapter() {
			vec = new Vector<AskItem>();
		}
		
		/**
		 * Every item of the reply is added with no duplicate check, so the same question can
		 * appear twice if the same list arrives twice.
		 */
		public void addAskItem(AskList askList)
		{
			for (int i = 0; i < askList.getAskItem().size(); i++) {
				vec.add(askList.getAskItem().get(i));
			}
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

			AskItem odi = (AskItem) vec.get(position);

			if (view == null) {
				view = activity.getLayoutInflater().inflate(R.layout.body_interaction_askitem, null);
			}

			TextView name = (TextView) view.findViewById(R.id.askName);
			// The name row shows the asker's tel value.
			name.setText(odi.getTel());

			TextView askDate = (TextView) view.findViewById(R.id.askDate);
			askDate.setText(odi.getContentTime());

			TextView ask = (TextView) view.findViewById(R.id.ask);

			ask.setText(odi.getContent());

			TextView answerDate = (TextView) view.findViewById(R.id.answerDate);

			TextView answer = (TextView) view.findViewById(R.id.answer);

			TextView from = (TextView) view.findViewById(R.id.from);

			TextView answerText = (TextView) view
					.findViewById(R.id.answerText);

			// Questions with no answer hide the answer, its date, source and answer label, so a
			// recycled row keeps none of them.
			if( Tool.isNull(odi.getAnswer())){
				answer.setVisibility(View.GONE);
				answerDate.setVisibility(View.GONE);
				from.setVisibility(View.GONE);
				answerText.setVisibility(View.GONE);
			}
			else{
				// All four views are made visible again because a recycled row may have hidden
				// them for an unanswered question.
				answerText.setVisibility(View.VISIBLE);
				answer.setVisibility(View.VISIBLE);
				answerDate.setVisibility(View.VISIBLE);
				from.setVisibility(View.VISIBLE);
				answerDate.setText(odi.getAnswerTime());
				answer.setText(odi.getAnswer());
				from.setText(odi.getDataName());
			}
			
			return view;
		}

	}

	/**
	 * A logged-in user gets an input dialog. Text that is blank after trimming shows a prompt
	 * instead of sending, and the dialog is cancelled in both cases. A user who is not logged in
	 * is sent to the style "49" page titled with the register string.
	 */
	private void SendSubmitAsk() {
		
		if( GlobalAttribute.isLoginSuccess ){
			final EditText inputSendComment = new EditText(activity);
	        new AlertDialog.Builder(activity)
	        	.setTitle(R.string.PleaseInput)
	            .setIcon(android.R.drawable.ic_dialog_info)
	            .setView(inputSendComment)
	            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                	String com = inputSendComment.getText().toString().trim();
	                	if( Tool.isNull(com) )
	            			CommonDialog.CommonDialog(activity, activity.getString(R.string.inputContent));
	            		else{
	            			// The reply comes back through NetResultInterface as a SubmitAsk and
	            			// is handled by handleSubmitAsk.
	            			SendXml.sendSubmitAskXml(Body_ListView_Ask.this, activity, datdId, com, is_chainStore );
		            		MyProgressDialog.showProgressDialog(activity, R.string.sending);
	            		}
	                	
	                	dialog.cancel();
	                }
	            })
	            .setNegativeButton(R.string.cancel, null)
	            .show();
		}
		else
			createOtherPage("49", activity.getString(R.string.register));
		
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
	 * This works like the address view's createOtherPage, but non-solid styles get a Head_Text
	 * header. A missing page or body view leads to the title-only header and the unknown-style
	 * dialog.
	 */
	private void createOtherPage(String style_id, String tilte) {
		AbsPage page_other;
		if (Factory_Page.isSolid(style_id)) {
			page_other = Factory_Page.createPage_Solid(style_id);

		} else {
			AbsHeadView headView = new Head_Text(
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
	public void onClick(View v) {
		// Only the header's comment button is handled.
		switch (v.getId()) {
		case R.id.comment:
			SendSubmitAsk();// 商品提问提交
			break;
		}

	}

	@Override
	public void NetResultInterface(NetTask nt) {
		// A null result or an ErrorCode is dropped silently. The progress dialog is closed in
		// every case.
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
