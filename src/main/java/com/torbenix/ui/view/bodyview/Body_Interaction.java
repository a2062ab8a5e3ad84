/*
 * Runs an interaction screen with a comments tab and a questions tab, each an InteractionState
 * that currentState points to. show() inflates the layout once, and initTag() picks the starting
 * state from the GlobalAttribute flags. setState() makes the state clear the content area and send
 * a network request. The reply comes back through NetResultInterface(), then handle(), to
 * whichever state is current. Replying to a comment or asking a question needs a logged-in user;
 * otherwise a page of style "49" is opened.
 */
package com.torbenix.ui.view.bodyview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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
import com.torbenix.parser.comment.Comment;
import com.torbenix.parser.comment.ReplayComment;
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
 * 互动
 */
public class Body_Interaction extends AbsBodyView implements NetResultInterface,OnClickListener{
	private View view = null;//body_interaction
	/**
	 * Passed unchanged to sendSubmitAskXml; no shown code assigns it any value other than "0".
	 */
	private String is_chainStore = "0";	// 1是获得数据中包含连锁店名称，0是不包含
	private InteractionState commentState = new InteractionState_Comment();//评论
	private InteractionState askState = new InteractionState_Ask();//提问
	/**
	 * Stays null until initTag() picks a state; handle() drops every result while it is null.
	 */
	private InteractionState currentState = null;
	private ListViewAdapter listAdapter = null;
	private Button tagButton1 = null;//标签一（评论）
	private Button tagButton2 = null;//标签二（提问）
	private Button askButton = null;//提问按钮
    /**
     * Attached to the head's right button only by the question state's show(), so the button does
     * nothing until that tab has been shown once.
     */
    private OnClickListener askButtonListener = new OnClickListener() {
		public void onClick(View v) {
			SendSubmitAsk();
		}
	};
	
    // 网络数据回来处理方法
	public void handle(BaseEntity entity) {
		// Results that arrive after backMethod() has nulled currentState are ignored here.
		if(currentState != null && entity != null){
			currentState.handle(entity);
		}
	}
	
	/**
	 * Each call re-runs the state's show(), which empties the content area and sends a fresh
	 * request. Passing the state that is already current therefore reloads it, which the success
	 * handlers rely on.
	 */
	private void setState(InteractionState state){//切换互动具体状态
		currentState = state;
		currentState.show(view.findViewById(R.id.contentLayout));
	}
	
	@Override
	public void backMethod() {//页面消失方法
		((RelativeLayout)bodyParentView).removeView(view);
		view = null;
		commentState = null;
		askState = null;
		currentState = null;
		if(listAdapter != null){
			listAdapter.vec.clear();
		}
		listAdapter = null;
		tagButton1 = null;
		tagButton2 = null;
		askButton = null;
	}
	
	/**
	 * The tags are string resource ids that onClick() switches on, so only the two-tab branch sets
	 * tags and listeners. With one feature enabled, the second button is hidden and the first gets
	 * no listener. If neither flag is set, no state is chosen and currentState stays null.
	 */
	private void initTag() {//标签的初始化
		((TextView)headParentView.findViewById(R.id.textview)).setText(R.string.interaction);
		askButton = (Button) headParentView.findViewById(R.id.rightbutton);
		tagButton1 = (Button) view.findViewById(R.id.tagButton1);
		tagButton2 = (Button) view.findViewById(R.id.tagButton2);
		if(GlobalAttribute.isComment && GlobalAttribute.isAsk){//两个标签都要显示
			tagButton1.setText(R.string.comment);
			tagButton2.setText(R.string.ask);
			tagButton1.setTag(R.string.comment);
			tagButton2.setTag(R.string.ask);
			tagButton1.setOnClickListener(this);
			tagButton2.setOnClickListener(this);
			setState(commentState);
		}else{
			tagButton2.setVisibility(View.GONE);
			if(GlobalAttribute.isComment){
				tagButton1.setText(R.string.comment);
				setState(commentState);
			}else if(GlobalAttribute.isAsk){
				tagButton1.setText(R.string.ask);
				setState(askState);
			}
			tagButton1.setBackgroundDrawable(null);
		}
	}
	
	@Override
	public void show() {
		// The view is inflated only on the first call. Later calls re-add the same view without
		// calling initTag(), so no new request is sent.
		if (view == null) {//首次进入需要加载的页面
			view = activity.getLayoutInflater().inflate(R.layout.body_interaction, null);
			initTag();
		}
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout)bodyParentView).addView(view);
	}
	
	@Override
	public View getView() {
		return view;
	}
	
	// 没有对应页面样式时只显示标题
	private void noOtherPageStyle(String title) {
		super.removeAllView_Map();
		View view = activity.getLayoutInflater().inflate(R.layout.head_text, null);
		((TextView)view.findViewById(R.id.textview)).setText(title);
		((RelativeLayout)headParentView).removeAllViews();
		((RelativeLayout)headParentView).addView(view);
	}
	
	/**
	 * Solid styles are built by the factory alone; other styles get a Head_Text header showing the
	 * title. If the page or its body view is missing, only the title is shown and the
	 * unknown-style dialog appears. The page is still passed to addPage, even when null.
	 */
	private void createOtherPage(String style_id, String title) {
		AbsPage page_other;
		if(Factory_Page.isSolid(style_id)){
			page_other = Factory_Page.createPage_Solid(style_id);
		}else{
			AbsHeadView headView = new Head_Text(title);
			page_other = Factory_Page.createPage_UnSolid(headView, style_id);
		}
		if(page_other != null && page_other.getAbsBodyView() != null){
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();
		}else{
			noOtherPageStyle(title);
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		tagGroup.addPage(page_other);
	}
	
    /**
     * Hides the ask button and asks the server for the comment list. The reply is a Comment entity
     * whose URL is shown in a WebView.
     */
    private class InteractionState_Comment extends InteractionState{
    	private RelativeLayout contentLayout = null;
    	public View show(View parentView) {
    		contentLayout = (RelativeLayout) parentView;
    		contentLayout.removeAllViews();
    		askButton.setVisibility(View.INVISIBLE);
    		sendCommentXml();
    		// The adapter belongs to the question list. Clearing it means a later switch to
    		// questions starts from an empty list instead of appending to old items.
    		if(listAdapter != null){
    		    listAdapter.vec.clear();
			}
    		return parentView;
    	}
		/**
		 * Blank URLs are ignored. A new WebView layout is inflated on every reply, but it is
		 * attached only when the content area is empty, which show() ensures by removing all views
		 * before it sends the request.
		 */
		private void webView(String url) {
    		if(!Tool.isNull(url)){
    			final View view = activity.getLayoutInflater().inflate(R.layout.body_interaction_comment, null);
        	    final WebView mWebView = (WebView)view.findViewById(R.id.web_view);
        	    mWebView.requestFocus(View.FOCUS_DOWN);
        	    mWebView.getSettings().setBlockNetworkImage(false);
        	    mWebView.getSettings().setSupportZoom(true);//支持缩放
        	    mWebView.getSettings().setDefaultTextEncodingName("UTF-8");//设置默认为utf-8
        	    mWebView.getSettings().setBuiltInZoomControls(true);//设置显示缩放按钮
        	    mWebView.getSettings().setJavaScriptEnabled(true);//支持JS
        	    mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        	    mWebView.getSettings().setPluginsEnabled(true);   
        	    mWebView.getSettings().setSupportMultipleWindows(true);  
        	    mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        	    mWebView.getSettings().setSaveFormData(false);//不保存表单数据
        	    mWebView.getSettings().setSavePassword(false);//不保存密码
        	    mWebView.setSaveEnabled(false);//设置标签内所有无id的组件不被保存
        	    mWebView.clearCache(true);//清除缓存中的资源
        	    // Keeps the shared progress dialog open while loading and closes it when progress
        	    // reaches 100.
        	    mWebView.setWebChromeClient(new WebChromeClient() {
        	    	public void onProgressChanged(WebView view, int progress) {
        	    		if(progress == 100){
        	    			MyProgressDialog.closeProgressDialog();
        	    		}else{
        	    			if(MyProgressDialog.isMyProgressDialogShowing() == false){
        	    				MyProgressDialog.showProgressDialog(activity, R.string.loading);
        	    			}
        	    		}
        	    	}
        	    });
        	    
	    	    // Page script calls comment.clickMethod(id). The bridge call does not arrive on
	    	    // the UI thread, so the dialog work is posted to the view.
	    	    mWebView.addJavascriptInterface(new Object() {
            		public void clickMethod(final String commentId) {
            			view.post(new Runnable() {
            				public void run() {
            					SendComment(commentId,view);
            				}
            			});
            		}
            	}, "comment");
	    	    mWebView.loadUrl(url);
	    	    if(contentLayout.getChildCount() == 0){
		    	    contentLayout.addView(view);
	    	    }
    		}
    	}
    	
    	/**
    	 * When logged in, shows an input dialog. Empty or whitespace-only text shows a prompt; any
    	 * other text sends the reply and opens a progress dialog, and the input dialog closes
    	 * either way. When not logged in, the page with style "49" and the register title is
    	 * opened on the UI thread.
    	 */
    	private void SendComment(final String commentId,final View view) {
    		if(GlobalAttribute.isLoginSuccess){
    		    final EditText inputSendComment = new EditText(activity);
    		    new AlertDialog.Builder(activity)
    		    	.setTitle(R.string.PleaseInput)
		            .setIcon(android.R.drawable.ic_dialog_info)
		            .setView(inputSendComment)
		            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							String content = inputSendComment.getText().toString().trim();
							if(Tool.isNull(content)){
								CommonDialog.CommonDialog(activity, activity.getString(R.string.inputContent));
							}else{
								SendXml.sendReplayCommentXml(Body_Interaction.this, activity, commentId, content);
								MyProgressDialog.showProgressDialog(activity, R.string.sending);
							}
							dialog.cancel();
						}
					})
					.setNegativeButton(R.string.cancel, null)
					.show();
    		}else{//提示用户登录
			    view.post(new Runnable() {
					public void run() {
						 createOtherPage("49", activity.getString(R.string.register));
					}
				});
    		}
    	}
    	
		/**
		 * A successful ReplayComment calls setState(commentState), which requests the comment list
		 * again so the page shows the new reply.
		 */
		@Override
		public void handle(BaseEntity entity) {
			if(entity instanceof Comment){
				Comment comment = (Comment) entity;
				webView(comment.getUrl());
			}else if(entity instanceof ReplayComment){
				ReplayComment comment = (ReplayComment) entity;
				if(comment.getIsSuccess()){
					Toast.makeText(activity, R.string.replyCommentSuccess, Toast.LENGTH_SHORT).show();
					setState(commentState);
				}else{
					Toast.makeText(activity, R.string.replyCommentFail, Toast.LENGTH_SHORT).show();
				}
			}
		}
    }
    
    /**
     * Loads questions one page at a time, appending each page to the shared adapter. isLoadNext
     * blocks a second page request while one is pending: it becomes false when a page is requested
     * and true when any AskList arrives.
     */
    private class InteractionState_Ask extends InteractionState implements OnScrollListener{
        private View view = null;//body_interaction_ask
        private ListView listView = null;
        private boolean isLoadNext = true;
        private String pageFlag = null;
        private int pagNum = 1;
        private RelativeLayout contentLayout = null;
        public View show(View parentView) {
        	contentLayout = (RelativeLayout) parentView;
        	contentLayout.removeAllViews();
        	askButton.setText(R.string.ask);
        	askButton.setVisibility(View.VISIBLE);
        	askButton.setOnClickListener(askButtonListener);
            // Every show restarts paging from page 1 with loading allowed.
            pagNum = 1;
            isLoadNext = true;
            sendAskXml(pagNum);
        	return parentView;
        }
    	/**
    	 * pageFlag is stored even for an empty page, and it decides in onScrollStateChanged
    	 * whether another page exists. An empty page adds no items and leaves the content area
    	 * empty. The list view and adapter are created on first use and then reused.
    	 */
    	private void listView(AskList askList) {
    		pageFlag = askList.getPageFlag();
    		if(askList.getAskItem().isEmpty() == false){
    			if(view == null){
        			view = activity.getLayoutInflater().inflate(R.layout.body_interaction_ask, null);
        		}
    			if(listAdapter == null){
    			    listView = (ListView) view.findViewById(R.id.list_view);
    			    listView.setOnScrollListener(this);//need to paging
    			    listAdapter = new ListViewAdapter();
    			    listView.setAdapter(listAdapter);
    			}
    			listAdapter.addAskItem(askList);
    			listAdapter.notifyDataSetChanged();
    			// Attaches the list only when show() has just emptied the area; later pages only
    			// refresh the adapter.
    			if(contentLayout.getChildCount() == 0){
    				contentLayout.addView(view);
    			}
    		}
    		isLoadNext = true;
    	}
    	
    	/**
    	 * True while the last row is visible; set in onScroll and read when scrolling stops.
    	 */
    	private boolean isRefreshFoot = false;
	    /**
	     * For example, firstVisibleItem 10, visibleItemCount 5 and totalItemCount 15 give 10 + 5
	     * == 15, so the bottom has been reached.
	     */
	    public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
       	    if (firstVisibleItem + visibleItemCount == totalItemCount) {
    		    isRefreshFoot = true;
    	    } else {
    		    isRefreshFoot = false;
    	    }
        }
	    /**
	     * A page is requested only when scrolling stops at the bottom, pageFlag reports a next
	     * page, and no request is pending. For example, pagNum 1 becomes 2, and page 2 is
	     * requested.
	     */
	    public void onScrollStateChanged(AbsListView arg0, int scrollState) {
    	    if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && (isRefreshFoot == true)){
    	        if (Tool.isExistNextPage(pageFlag) && isLoadNext) {
    		        pagNum = pagNum + 1;
    		        sendAskXml(pagNum);
    		        isLoadNext = false;
    	        }
            }
    	}
		/**
		 * A successful SubmitAsk clears the list and calls setState(askState), which resets pagNum
		 * to 1 and reloads page 1. The reload happens only if an adapter already exists.
		 */
		@Override
		public void handle(BaseEntity entity) {
			if(entity instanceof AskList){
				AskList askList = (AskList) entity;
        	    listView(askList);
			}else if(entity instanceof SubmitAsk){
				SubmitAsk submitAsk = (SubmitAsk) entity;
				if(submitAsk.getIsSuccess()){
					Toast.makeText(activity, R.string.askSuccess, Toast.LENGTH_SHORT).show();
					if(listAdapter != null &&askState != null){
						listAdapter.vec.clear();
						listAdapter.notifyDataSetChanged();
						setState(askState);
					}
				}else{
					Toast.makeText(activity, R.string.askFail, Toast.LENGTH_SHORT).show();
				}
			}
		}
    }
	
    /**
     * The "" and "1" arguments are passed to SendXml as they stand. NetResultInterface closes the
     * progress dialog when any result arrives.
     */
    private void sendCommentXml() {
		SendXml.getCommentList(this, activity, "", "1");
       	MyProgressDialog.showProgressDialog(activity, R.string.sending);
	}
    
	private void sendAskXml(int pageNum) {
		SendXml.getAskList(this, activity, "", "1", pageNum);
       	MyProgressDialog.showProgressDialog(activity, R.string.sending);
	}
	
	/**
	 * vec holds every question loaded across all pages, in arrival order. getItem and getItemId
	 * return fixed values, so rows are built only from vec.
	 */
	private class ListViewAdapter extends BaseAdapter{
		private Vector<AskItem> vec = new Vector<AskItem>();
		public void addAskItem(AskList askList) {
			for (int i = 0; i < askList.getAskItem().size(); i++) {
				this.vec.add(askList.getAskItem().get(i));
			}
		}

		public int getCount() {
			return vec.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Recycled rows keep the visibility of their last use, so both branches set every answer
		 * field explicitly. Questions with an empty answer hide the answer text, source, label and
		 * date.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
		    if (convertView == null) {
    		    convertView = activity.getLayoutInflater().inflate(R.layout.body_interaction_askitem, null);
  		    }
		    if (this.getCount() > 0) {
    		    convertView.setVisibility(View.VISIBLE);
    		    AskItem item = vec.get(position);
    		    TextView askName = (TextView) convertView.findViewById(R.id.askName);
    		    askName.setText(item.getTel());
    	  	    TextView askDate = (TextView) convertView.findViewById(R.id.askDate);
    		    askDate.setText(item.getContentTime());
    		    TextView ask = (TextView) convertView.findViewById(R.id.ask);
    		    ask.setText(item.getContent());
    	  	    TextView answerDate = (TextView) convertView.findViewById(R.id.answerDate);
    		    TextView answer = (TextView) convertView.findViewById(R.id.answer);
    			TextView from = (TextView) convertView.findViewById(R.id.from);
    			TextView answerText = (TextView) convertView.findViewById(R.id.answerText);
    			if (Tool.isNull(item.getAnswer())) {
    				answer.setVisibility(View.GONE);
    				from.setVisibility(View.GONE);
    				answerText.setVisibility(View.GONE);
    				answerDate.setVisibility(View.GONE);
    			} else {
    				answerText.setVisibility(View.VISIBLE);
    				answer.setVisibility(View.VISIBLE);
    				from.setVisibility(View.VISIBLE);
    				answerDate.setVisibility(View.VISIBLE);
    				answerDate.setText(item.getAnswerTime());
    				answer.setText(item.getAnswer());
    				from.setText(item.getDataName());
    			}	
    		} else {
    			// 当数据为空时使用
    			convertView.setVisibility(View.GONE);
    		}
	        return convertView;
	    }
	}
	
    /**
     * Same flow as SendComment but sends a question, passing is_chainStore along. The
     * not-logged-in path posts through the outer view field.
     */
    private void SendSubmitAsk() {
		if(GlobalAttribute.isLoginSuccess){
		    final EditText inputSendComment = new EditText(activity);
		    new AlertDialog.Builder(activity)
		            .setTitle(R.string.PleaseInput)
		            .setIcon(android.R.drawable.ic_dialog_info)
		            .setView(inputSendComment)
		            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
							String content = inputSendComment.getText().toString().trim();
							if(Tool.isNull(content)){
								CommonDialog.CommonDialog(activity, activity.getString(R.string.inputContent));
							}else{
								SendXml.sendSubmitAskXml(Body_Interaction.this, activity, "", content, is_chainStore);
								MyProgressDialog.showProgressDialog(activity, R.string.sending);
							}
							dialog.cancel();
		                }
		            })
		            .setNegativeButton(R.string.cancel, null)
		            .show();
		}else{
		    view.post(new Runnable() {
				public void run() {
					 createOtherPage("49", activity.getString(R.string.register));
				}
			});
		}
	}
    
	/**
	 * Null and ErrorCode results are dropped without a message. The progress dialog is closed in
	 * every case, including after failures.
	 */
	public void NetResultInterface(NetTask task) {
		Object result = task.getResult();
		if(result != null && !(result instanceof ErrorCode)){
			handle((BaseEntity) result);
		}
		MyProgressDialog.closeProgressDialog();
	}
	
	/**
	 * Called before setState(), so currentState is still the tab being left. Leaving comments
	 * gives tagButton1 subtag and tagButton2 subtaged, and the opposite when leaving questions.
	 */
	private void changeButtonStyle(){
		if(currentState == commentState){
			tagButton1.setBackgroundResource(R.drawable.subtag);
			tagButton2.setBackgroundResource(R.drawable.subtaged);
		}else {
			tagButton1.setBackgroundResource(R.drawable.subtaged);
			tagButton2.setBackgroundResource(R.drawable.subtag);
		}
	}
	
	/**
	 * Only the two-tab layout sets tags, so only those buttons reach this cast. Clicking the tab
	 * that is already active does nothing, so the tab does not reload.
	 */
	public void onClick(View v) {
		int tag = (Integer) v.getTag();
		switch (tag) {
		case R.string.ask://提问
			if(currentState != askState){
				changeButtonStyle();
				setState(askState);
			}
			break;
		case R.string.comment://评论
			if(currentState != commentState){
				changeButtonStyle();
				setState(commentState);
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * show() receives the content layout and must start that tab's request; handle() receives
	 * every non-error result while the state is current.
	 */
	private abstract class InteractionState{
		public abstract View show(View parentView);
		public abstract void handle(BaseEntity entity);
    }

}
