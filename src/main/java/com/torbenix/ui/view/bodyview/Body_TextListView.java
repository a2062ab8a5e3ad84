/*
 * Shows a scrolling list of text item names from TextList entities, appends further pages as the
 * user scrolls to the bottom, and opens a new page when an item is tapped. show() inflates the
 * ListView into bodyParentView, and handle() appends each page's items to the adapter and records
 * pageFlag, pid and styleId. onScrollStateChanged later uses those fields to request page pagNum +
 * 1. NetResultInterface routes each reply: while isLoadNext is false it is the next page of this
 * list, otherwise it is content for the page opened by createOtherPage.
 */
package com.torbenix.ui.view.bodyview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbenix.R;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.style_parser_1_1.textlist.TextItem;
import com.torbenix.parser.style_parser_1_1.textlist.TextList;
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

public class Body_TextListView extends AbsBodyView implements
		AdapterView.OnItemClickListener, NetResultInterface, AbsListView.OnScrollListener{

	/**
	 * Inflated once in show() and reused on later calls; null again after backMethod.
	 */
	private ListView listView = null;

	/**
	 * Created for the first non-empty TextList; from then on it holds the items of every loaded
	 * page in order.
	 */
	private ListAdapter listAdapter = null;
	
	/**
	 * Page opened by the latest item click; NetResultInterface gives it its content.
	 */
	private AbsPage page_other = null;
	
	/**
	 * False only while a next-page request is pending, which blocks further page requests and
	 * marks the next reply as belonging to this list.
	 */
	private boolean isLoadNext = true;
	
	/**
	 * Checked with Tool.isExistNextPage to decide whether another page may be requested.
	 */
	private String pageFlag = null;
	
	private String pid = null;
	
	private String styleId = null;
	
	/**
	 * Last requested page number. It rises before a request and falls back on failure, so the same
	 * page is asked for again: from 1 a scroll requests "2", and after an error it returns to 1 so
	 * the next scroll asks for "2" once more.
	 */
	private int pagNum = 1;
	
	/**
	 * True while the last row is on screen, as set by onScroll.
	 */
	private boolean isRefreshFoot;
	
	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(listView);

		headParentView = null;
		
		if(listAdapter != null){
			// Items are cleared before the adapter is dropped, so nothing keeps the old rows.
			listAdapter.vec.clear();
		}
		listAdapter = null;
		listView = null;
		page_other = null;
		pageFlag = null;
		pid = null;
		styleId = null;
	}

	@Override
	public void handle(BaseEntity baseEntity) {
		if (baseEntity != null && baseEntity instanceof TextList) {
			handleTextList(baseEntity);
		} else {
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
	}

	/**
	 * Appends one page of items and refreshes the list; an empty page only shows the unknown-style
	 * dialog.
	 */
	private void handleTextList(BaseEntity baseEntity) {
		TextList textList = (TextList) baseEntity;

		if (!textList.getTextItem().isEmpty()) {
			if (listAdapter == null) {
				listAdapter = new ListAdapter();
				// The adapter is attached here only if show() has already created the list view.
				if(listView != null){
					listView.setAdapter(listAdapter);
				}
			}
			if(listAdapter != null){
				listAdapter.addTextList(textList);
				listAdapter.notifyDataSetChanged();
			}
		} else {
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		
		// These are taken from every handled list, empty or not, so the latest page decides
		// whether paging continues.
		pageFlag = textList.getPageFlag();
		pid = textList.getPid();
		styleId = textList.getStyleId();
	}

	@Override
	public void show() {
		if (listView == null) {
			listView = (ListView) activity.getLayoutInflater().inflate(
					R.layout.body_listview, null);
			listView.setOnItemClickListener(this);
			listView.setOnScrollListener(this);
		}
		this.tagGroup.setVisibility(View.VISIBLE);
		// The base class clears existing views before the list is added.
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(listView);
	}

	/**
	 * Rows come only from vec. getItem and getItemId return fixed values, so onItemClick reads vec
	 * directly.
	 */
	private class ListAdapter extends BaseAdapter {

		private Vector<TextItem> vec = new Vector<TextItem>();

		public void addTextList(TextList textList) {
			for (int i = 0; i < textList.getTextItem().size(); i++) {
				vec.add(textList.getTextItem().get(i));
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
			// Recycled rows are reused, and only their text changes per position.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.body_listitem_text, null);
			}
			TextView textItem = (TextView) convertView.findViewById(R.id.textitem);
			textItem.setText(vec.get(position).getName());
			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextItem item = (TextItem) listAdapter.vec.get(position);
		createOtherPage(item.getItem_style_id(),item.getId(),item.getName());
	}
	
	private void noOtherPageStyle(String title) {
		super.removeAllView_Map();
		View view = activity.getLayoutInflater().inflate(R.layout.head_text,
				null);
		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(title);
		((RelativeLayout) headParentView).removeAllViews();
		((RelativeLayout) headParentView).addView(view);
	}

	/**
	 * Factory_Page.isSolid picks the page kind, and non-solid pages get a Head_Text header showing
	 * the title. A page with a body view is wired to this view's containers and tagGroup, shown,
	 * and then its content is requested with an empty page argument. Otherwise the header shows
	 * the title and the unknown-style dialog appears.
	 */
	private void createOtherPage(String style_id, String id, String title) {
		if (Factory_Page.isSolid(style_id)) {
			page_other = Factory_Page.createPage_Solid(style_id);
		} else {
			AbsHeadView headView = new Head_Text(title);
			page_other = Factory_Page.createPage_UnSolid(headView, style_id);
		}
		
		if (page_other != null && page_other.getAbsBodyView() != null) {
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();
			// 启动进度条
			MyProgressDialog p = MyProgressDialog.showProgressDialog(activity,
					R.string.loading);
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this,
					id, style_id, activity, "", p);
		} else {
			noOtherPageStyle(title);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		tagGroup.addPage(page_other);
	}
	
	@Override
	public void NetResultInterface(NetTask netTask) {
		Object obj = netTask.getResult();
		if (obj != null && !(obj instanceof ErrorCode)) {
			// isLoadNext false means the pending request was a next page, so the items are
			// appended through handle().
			if(!isLoadNext){
				handle((BaseEntity)obj);
				isLoadNext = true;
			}else{
				if(page_other != null){
					page_other.setBaseEntity((BaseEntity) obj);
				}
			}
		} else if(!isLoadNext){
			// A failed or error reply for a next page rolls pagNum back and allows a new request.
			pagNum--;
			isLoadNext = true;
		}
		// 关闭进度条
		MyProgressDialog.closeProgressDialog();
	}

	@Override
	public View getView() {
		return listView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first visible 5, 6 visible and 11 in total gives 5 + 6 = 11, so the bottom is
		// reached.
		if(firstVisibleItem + visibleItemCount == totalItemCount){
			isRefreshFoot = true;
		}else{
			isRefreshFoot = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A page is requested only when scrolling has stopped at the bottom, pageFlag allows
		// another page, no request is pending and styleId is known.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& isRefreshFoot
						&& Tool.isExistNextPage(pageFlag)
								&& isLoadNext
										&& !Tool.isNull(styleId)){
			pagNum++;
			MyProgressDialog p = MyProgressDialog.showProgressDialog(activity,
					R.string.loading);
			SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, this,
					pid, styleId, activity, pagNum + "", p);
			// Set after sending so NetResultInterface treats the reply as the next page.
			isLoadNext = false;
		}
	}

}
