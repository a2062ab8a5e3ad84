/*
 * Lets the user bind or unbind three sharing accounts, identified by tags 101, 102 and 103, each
 * with its own button. show() first builds one ShareInvoker that holds an API per tag, then
 * inflates the layout once and labels each button from the invoker's authorization state. A click
 * unbinds when the tag is authorized and starts authorization otherwise. The invoker reports back
 * through the listener, which toasts the outcome and relabels only the affected button.
 */
package com.torbenix.ui.view.bodyview;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torbenix.R;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.ui.share.api.ShareInvoker;
import com.torbenix.ui.share.api.parents.ShareApiListener;
import com.torbenix.ui.share.api.result.ShareAuthorizeResult;
import com.torbenix.ui.share.api.result.ShareWeiboResult;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;

public class BodyInfo_WeiBoManage extends AbsBodyView implements View.OnClickListener,NetResultInterface
{
	private View view = null ;
	/**
	 * Created lazily by createShare and shared by all three buttons; it must exist before the
	 * button helpers run, which is why show() calls createShare first.
	 */
	private ShareInvoker invoker = null ;
	/**
	 * Every callback gets the account tag, which getWeiboName turns into a name that prefixes the
	 * toast text.
	 */
	private ShareApiListener listener = new ShareApiListener() {
		
		@Override
		public void OnCompleteWeiboShare(ShareWeiboResult result)
		{
			
		}
		
		@Override
		public void OnCompleteAuthorize(ShareAuthorizeResult result)
		{
			// Error code 1 means success, and only then is the button relabelled; a failure leaves
			// the label as it was.
			if(result.getErrorCode() == 1)
			{
				Toast.makeText(activity, R.string.binderWeiboSuccess, Toast.LENGTH_SHORT).show() ;
				updateButtonState(result.getWeiboTag()) ;
			}
			else
			{
				String name = getWeiboName(result.getWeiboTag()) ;
				String fail = activity.getString(R.string.binderWeiboFail) ;
				Toast.makeText(activity, name+fail, Toast.LENGTH_LONG).show() ;
			}
		}
		
		@Override
		public void OnCancel(int TAG)
		{
			String name = getWeiboName(TAG) ;
			String temp = activity.getString(R.string.cancelShare) ;
			Toast.makeText(activity, name + temp, Toast.LENGTH_SHORT).show() ;
		}

		@Override
		public void OnError(String errorInfo, int TAG)
		{
			
		}
		
		@Override
		public void OnUnbind(int code, int TAG)
		{
			// Code 110 reports success and 111 failure; any other code leaves temp empty, so the
			// toast shows just the name. The button is relabelled whatever the code.
			String temp = "" ;
			switch(code)
			{
			case 110:
				temp = activity.getString(R.string.CancelBindingSuccess) ;
				break ;
			case 111:
				temp = activity.getString(R.string.CancelBindingFail) ;
				break;
			}
			String name = getWeiboName(TAG) ;
			Toast.makeText(activity, name + temp, Toast.LENGTH_SHORT).show() ;
			updateButtonState(TAG) ;
		}
	} ;
	
	/**
	 * Empty, so NetResultInterface forwarding here has no effect beyond closing the dialog.
	 */
	@Override
	public void handle(BaseEntity obj)
	{
		
	}

	@Override
	public void backMethod()
	{
		((RelativeLayout)bodyParentView).removeView(view) ;
		headParentView = null ;
		view = null ;
		// Clearing invoker makes the next show() create all three APIs again.
		invoker = null ;
	}
	
	@Override
	public void show()
	{
		createShare() ;
		if(view == null)
		{
			view = activity.getLayoutInflater().inflate(R.layout.body_info_weibo_manage, null) ;
			buttonSina() ;
			buttonTecent() ;
			buttonRenren() ;
		}
		// The tag group stays hidden while this page is visible.
		tagGroup.setVisibility(View.GONE) ;
		super.removeAllView_Map() ;
		((RelativeLayout)bodyParentView).addView(view) ;
	}
	
	/**
	 * Reads the authorization for tag 103, labels the button unbinding when authorized and binding
	 * otherwise, and attaches the click listener; updateButtonState calls it again to refresh the
	 * label.
	 */
	private void buttonRenren()
	{
		View item = view.findViewById(R.id.netLayout) ;
		Button renrenButton = (Button) item.findViewById(R.id.Button_renren) ;
		if(invoker.isAuth(103))
		{
			renrenButton.setText(activity.getString(R.string.unbinding)) ;
		}
		else
		{
			renrenButton.setText(activity.getString(R.string.binding)) ;
		}
		renrenButton.setOnClickListener(this) ;
	}

	/**
	 * Same pattern as buttonRenren, for tag 102.
	 */
	private void buttonTecent()
	{
		View item = view.findViewById(R.id.tecentLayout) ;
		Button tecentButton = (Button) item.findViewById(R.id.Button_tecent) ;
		if(invoker.isAuth(102))
		{
			tecentButton.setText(activity.getString(R.string.unbinding)) ;
		}
		else
		{
			tecentButton.setText(activity.getString(R.string.binding)) ;
		}
		tecentButton.setOnClickListener(this) ;
	}
	
	/**
	 * Same pattern as buttonRenren, for tag 101.
	 */
	private void buttonSina()
	{
		View item = view.findViewById(R.id.sinaLayout) ;
		Button sinaButton = (Button) item.findViewById(R.id.Button_sina) ;
		if(invoker.isAuth(101))
		{
			sinaButton.setText(activity.getString(R.string.unbinding)) ;
		}
		else
		{
			sinaButton.setText(activity.getString(R.string.binding)) ;
		}
		sinaButton.setOnClickListener(this) ;
	}

	@Override
	public View getView()
	{
		return view ;
	}
	
	/**
	 * Tags other than 101–103 give an empty name.
	 */
	private String getWeiboName(int TAG)
	{
		String name = "" ;
		switch(TAG)
		{
		case 101:
			name = activity.getString(R.string.weibo_sina1) ;
			break ;
		case 102:
			name = activity.getString(R.string.weibo_tecent1) ;
			break ;
		case 103:
			name = activity.getString(R.string.weibo_renren1) ;
			break ;
		}
		return name ;
	}
	
	/**
	 * Tags other than 101–103 are ignored.
	 */
	private void updateButtonState(int TAG)
	{
		switch(TAG)
		{
		case 101:
			buttonSina() ;
			break ;
		case 102:
			buttonTecent() ;
			break ;
		case 103:
			buttonRenren() ;
			break ;
		}
	}
	
	private void createShare()
	{
		if(invoker == null)
		{
			invoker = new ShareInvoker() ;
			// Only tag 103 passes an app id; the other two pass null in that position.
			invoker.createShareApi(activity, GlobalAttribute.AppKey_Sina, 
											GlobalAttribute.AppSecret_Sina, 
											null, 
											GlobalAttribute.AppUrl_Sina, 
											listener, 
											101) ;
			invoker.createShareApi(activity, GlobalAttribute.AppKey_Tecent, 
											GlobalAttribute.AppSecret_Tecent, 
											null, 
											GlobalAttribute.AppUrl_Tecent, 
											listener, 
											102) ;
			invoker.createShareApi(activity, GlobalAttribute.AppKey_Renren, 
											GlobalAttribute.AppSecret_Renren, 
											GlobalAttribute.AppId_Renren, 
											GlobalAttribute.AppUrl_Renren, 
											listener, 
											103) ;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		// Each button toggles its own tag: authorized means unbind, otherwise start authorization.
		case R.id.Button_sina:
			if(invoker.isAuth(101))
			{
				invoker.unbind(101) ;
			}
			else
			{
				invoker.bind_auth(101) ;
			}
			break ;
		case R.id.Button_tecent:
			if(invoker.isAuth(102))
			{
				invoker.unbind(102) ;
			}
			else
			{
				invoker.bind_auth(102) ;
			}
			break ;
		case R.id.Button_renren:
			if(invoker.isAuth(103))
			{
				invoker.unbind(103) ;
			}
			else
			{
				invoker.bind_auth(103) ;
			}
			break ;
		}
	}

	@Override
	public void NetResultInterface(NetTask netTask)
	{
		Object obj = netTask.getResult() ;
		// Null and ErrorCode results are skipped; the progress dialog is closed either way.
		if((obj != null)&&(!(obj instanceof ErrorCode)))
		{
			/** 处理事件*/
			handle((BaseEntity) netTask.getResult()) ;
		}
		MyProgressDialog.closeProgressDialog();
	}
}
