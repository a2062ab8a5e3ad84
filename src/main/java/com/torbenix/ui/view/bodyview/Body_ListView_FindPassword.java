/*
 * Offers a two-row list, phone or email, for recovering a password, and opens the matching page
 * when a row is tapped. show() builds the list once and reattaches it on each call. handle()
 * ignores every entity because this view sends no requests.
 */
package com.torbenix.ui.view.bodyview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbenix.R;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;
import com.torbenix.ui.view.headview.AbsHeadView;
import com.torbenix.ui.view.headview.Head_Text;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * 忘记密码，选择邮箱或电话
 */
public class Body_ListView_FindPassword extends AbsBodyView implements
		AdapterView.OnItemClickListener {
	private ListView listView = null;

	@Override
	public void handle(BaseEntity be) {
	}

	/**
	 * 返回时释放视图
	 */
	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(listView);
		listView = null;
	}

	/**
	 * 显示选择列表
	 */
	@Override
	public void show() {
		
		// The list and its fixed adapter are built once and reused until backMethod() sets
		// listView to null.
		if( listView == null ){
			listView = (ListView) activity.getLayoutInflater().inflate(R.layout.body_listview, null);
			ListAdapter listAdapter = new ListAdapter();
			listView.setAdapter(listAdapter);
			listView.setOnItemClickListener(this);
		}
		
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(listView);
		
	}

	@Override
	public View getView() {
		return listView;
	}

	private class ListAdapter extends BaseAdapter {

		/**
		 * Row order matters: onItemClick maps position 0 to style "46" (phone) and any other
		 * position to "47" (email).
		 */
		private final int[] title = { R.string.register_phone,
				R.string.register_email };

		@Override
		public int getCount() {
			return title.length;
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
			if (view == null) {
				view = activity.getLayoutInflater().inflate(R.layout.body_listitem_text, null);
			}

			TextView textView = (TextView) view.findViewById(R.id.textitem);
			textView.setText(title[position]);

			return view;
		}
	}

	/**
	 * 创建分页
	 * 
	 * @param style_id
	 *            分页的ID
	 * @param tilte
	 *            头部标题
	 */
	private void createOtherPage(String style_id, String tilte) {
		// Unlike the other views, a failed build leaves the header unchanged and only shows the
		// unknown-style dialog. The page is still added to the tag group, even when null.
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

			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		tagGroup.addPage(page_other);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long l) {
		// Any position other than 0 is treated as the email row. With two rows, that can only be
		// position 1.
		if (position == 0) {
			// 电话
			createOtherPage("46", activity.getString(R.string.register_phone));
		} else {
			// email
			createOtherPage("47", activity.getString(R.string.register_email));
		}

	}
}
