/*
 * Shows a list of vote items that grows page by page. show() must run before the first Vote
 * arrives, because handleListView looks up the ListView inside the inflated view. The first Vote
 * creates the adapter and listeners, and later Votes are appended. When the list rests scrolled to
 * its end, the next page is requested with this object as the network callback, and
 * NetResultInterface passes the result back into handle(). Tapping an item opens a browser page on
 * the item's URL, with the username added when logged in.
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
import com.torbenix.db.LoginManager;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.style_parser_1_1.vote.Vote;
import com.torbenix.parser.style_parser_1_1.vote.VoteItem;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.SendXml;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;

public class Body_ListView_Vote extends AbsBodyView implements NetResultInterface {

	/**
	 * Inflated in show(); handleListView reads R.id.list_view from it.
	 */
	private View view = null;
	
	private ListViewAdapter listAdapter = null;
	
	/* 翻页加载；*/
	private boolean isRefreshFoot;
	/**
	 * Allows at most one outstanding page request: it is cleared when a request is sent and set
	 * again when a page is handled or the request fails.
	 */
	private boolean isLoadNext = true;
	private String pageFlag = null;
	private String pid = null;
	/**
	 * The style of the loaded list, set when a page arrives; onScrollStateChanged loads the next
	 * page only once it is set. (onItemClick's local styleId is a URL parameter, not this field.)
	 */
	private String styleId = null;
	/**
	 * Last page number reported by the server; the next request asks for this value plus 1.
	 */
	private int pagNum = 1;
	@Override
	public void handle(BaseEntity baseEntity) {
		if (baseEntity != null) {
			if (baseEntity instanceof Vote) {
				Vote vote = (Vote) baseEntity;
				handleListView(vote);
			}
		}
	}

	private void handleListView(Vote vote) {
		// A null adapter means the list is being filled for the first time since construction or
		// since backMethod(), so the adapter and both listeners are attached here.
		if (listAdapter == null) {
			ListView listView = (ListView) view.findViewById(R.id.list_view);
			listAdapter = new ListViewAdapter();
			listAdapter.addVoteItem(vote);
			listView.setAdapter(listAdapter);
			
			listView.setOnItemClickListener(itemClick);
			listView.setOnScrollListener(scroll);
			
		} else {
			updateList(vote);
		}
		pageFlag = vote.getPage_flag();
		// parseInt throws on a missing or non-numeric page_num; by then the items have already
		// been added.
		pagNum = Integer.parseInt(vote.getPage_num());
		isLoadNext = true;
		pid = vote.getPid();
		// The constant from Factory_Body is always stored here, whatever style the response
		// carries.
		styleId = Factory_Body.id_Body_ListView_Vote;
		
	}
	
	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			// getItem returns the VoteItem at this position from the adapter's vector.
			VoteItem voteItem = (VoteItem) listAdapter.getItem(position);
			String styleId = "styleId" + "=" + GlobalAttribute.voteStyleId;
			if(GlobalAttribute.isLoginSuccess){
				LoginManager loginMan = new LoginManager(activity,0);
				String username = loginMan.loadUserInfo()[0];
				String usernameStr = "username" + "=" + username;
				// The item URL must already carry a query string, since parameters are joined with
				// "&". For example, "v?id=7" with user "bob" becomes
				// "v?id=7&username=bob&styleId=" followed by GlobalAttribute.voteStyleId.
				String loginedUrl = voteItem.getUrl() + "&" + usernameStr + "&" + styleId;
				OpenBody_Browser(loginedUrl,voteItem.getId());
			}else{
				String unloginedUrl = voteItem.getUrl() + "&" + styleId;
				OpenBody_Browser(unloginedUrl,voteItem.getId());
			}
		}
	};
	private AbsListView.OnScrollListener scroll = new AbsListView.OnScrollListener() {
		@Override
		public void onScroll(AbsListView arg0, int firstItem, int visibleCount,
				int totalCount) {
			// True only when the last item is visible; for example first 12 + visible 8 = total
			// 20.
			if (firstItem + visibleCount == totalCount) {
				isRefreshFoot = true;
			} else {
				isRefreshFoot = false;
			}
		}
		@Override
		public void onScrollStateChanged(AbsListView arg0, int scrollState) {
			// A request goes out only when scrolling has stopped at the end of the list, a page
			// has been loaded, the page flag reports a next page, and no request is pending.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& isRefreshFoot && !Tool.isNull(styleId)
					&& Tool.isExistNextPage(pageFlag)
					&& isLoadNext) {
					// the current page number is taken from the response
					int tempPageNum = pagNum + 1;
					// If pagNum is 2, page "3" is requested. pagNum itself changes only when the
					// response's page_num is parsed.
					MyProgressDialog p = MyProgressDialog.showProgressDialog(
							activity, R.string.loading);
					// The stored pid is sent with style id "17", not with the styleId field.
					SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, Body_ListView_Vote.this, pid,
							"17", activity, tempPageNum + "", p);
					isLoadNext = false;
			}
		}
	};
	
	
	
	/**
	 * The two casts require that style "57" produces a page whose body view is a Body_Browser.
	 */
	private void OpenBody_Browser(String url,String voteId){
		AbsPage page_other = Factory_Page.createPage_Solid("57");
		page_other.setActivity(activity);
		page_other.setTagButtonGroup(tagGroup);
		page_other.setParentView(headParentView, bodyParentView);
		((Body_Browser)page_other.getAbsBodyView()).setUrl(url);
		((Body_Browser)page_other.getAbsBodyView()).setDataId(voteId);
		page_other.show();
		tagGroup.addPage(page_other);
	}
	
	/**
	 * Appends the new page's items after the existing rows and refreshes the list.
	 */
	private void updateList(Vote vote) {
		listAdapter.addVoteItem(vote);
		listAdapter.notifyDataSetChanged();
	}






	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(view);
		view= null;
		// The vector is emptied and the adapter dropped, so the next Vote builds a new adapter.
		// show() must run again first, because view is now null.
		if (listAdapter != null) {
			listAdapter.vec.clear();
		}
		listAdapter = null;
	}
	
	@Override
	public void show() {
		if (view== null) {
			view = activity.getLayoutInflater().inflate(R.layout.body_listview_nopadding,null);
		}
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(view);
	}
	
	private class ListViewAdapter extends BaseAdapter {
		
		private Vector<VoteItem> vec = new Vector<VoteItem>();
		public void addVoteItem(Vote vote) {
			
				// Items are appended in the order the Vote lists them, which keeps click positions
				// matching vector indices.
				for (int i = 0; i < vote.getVoteItem().size(); i++) {
					vec.add(vote.getVoteItem().get(i));
				}
		
		}
		@Override
		public int getCount() {
			return vec.size();
		}

		@Override
		public Object getItem(int position) {
			return vec.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Always 0; clicks are resolved by position through getItem, not by id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater()
						.inflate(R.layout.body_listitem_vote, null);
			}
			VoteItem voteItem = vec.get(position);
			
			TextView voteNum = (TextView) convertView.findViewById(R.id.voteNum);
			voteNum.setText(voteItem.getCount());
			
			TextView content = (TextView) convertView.findViewById(R.id.content);
			content.setText(voteItem.getName());
			
			return convertView;
		}
	}
	@Override
	public View getView() {
		return view;
	}

	@Override
	public void NetResultInterface(NetTask netTask) {
		Object obj = netTask.getResult();
		// Error results and nulls are not handled; they let the next page be requested again, and
		// the progress dialog is still closed.
		if (obj != null && !(obj instanceof ErrorCode)) {
			// Only a Vote is handled; any other entity leaves isLoadNext as it was.
			handle((BaseEntity) obj);
		} else {
			isLoadNext = true;
		}
		// Closed after every result, including errors, to match the dialog opened for the request.
		MyProgressDialog.closeProgressDialog();
	}

}
