/*
 * Shows a sign-in page whose button behaviour is set by a server-sent Sign entity, and turns a
 * beacon scan result into a network sign-in request. show() inflates the layout once and attaches
 * it; handle() takes either a Sign or a SignResult and passes it to handleSign or
 * handleSignResult. The SignState chosen by handleSign sets the button label and decides what a
 * click does, so clicks do nothing until a Sign has arrived. In beacon mode a click registers a
 * broadcast receiver and starts a search; the receiver then starts a NetConnection whose result
 * returns through NetResultInterface into handle().
 */
package com.torbenix.ui.view.bodyview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbenix.R;
import com.torbenix.dialog.CommonDialog;
import com.torbenix.dialog.MyProgressDialog;
import com.torbenix.parser.sign.Sign;
import com.torbenix.parser.sign.SignResult;
import com.torbenix.parser.sign.SignResultNetWork;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.InstallAPK;
import com.torbenix.tool.Tool;
import com.torbenix.ui.page.AbsPage;
import com.torbenix.ui.page.Factory_Page;
import com.torbenix.ui.view.bluebooth_beacon.AirIdExpand;
import com.torbenix.ui.view.headview.AbsHeadView;
import com.torbenix.ui.view.headview.Head_Text;

import org.zalrorix.framework.entity.BaseEntity;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.net.NetConnection;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;

public class BodyInfo_Sign extends AbsBodyView implements View.OnClickListener,NetResultInterface
{
	private View view = null ;
	private TextView content = null ;
	private Button signButton = null ;
	/**
	 * Strategy for the sign button; null until handleSign picks one, and a click while it is null
	 * is ignored.
	 */
	private SignState currentState = null ;
	private TextView loginTip = null ;
	
	/**
	 * Created on each beacon-mode click; backMethod closes its Bluetooth only if one was created.
	 */
	private AirIdExpand moAE = null;
	
	private SignState blueBoothState = new SignState_BlueBooth() ;
	private SignState codeState = new SignState_Code() ;
	
	/**
	 * A sign way of "0" selects beacon mode and any other non-empty value selects code mode; an
	 * empty way keeps the previous state. The state's handle runs only when the content text is
	 * non-empty, so the button label is set only in that case.
	 */
	private void handleSign(Sign sign)
	{
		if(sign != null)
		{
			if(!Tool.isNull(sign.getSign_way()))
			{
				if(sign.getSign_way().equals("0"))
				{
					setState(blueBoothState) ;
				}
				else
				{
					setState(codeState) ;
				}
			}		
		
			if(content != null)
			{
				if(!Tool.isNull(sign.getContent()))
				{
					content.setText(sign.getContent()) ;
					if(currentState != null)
					{
						currentState.handle(sign) ;
					}
				}
			}
		}
	}

	/**
	 * "yes" or "true", in any case, counts as success; any other non-empty text is shown as the
	 * failure message itself, and an empty result shows the generic failure string.
	 */
	private void handleSignResult(SignResult result)
	{
		if(!Tool.isNull(result.getResult()))
		{
			if(result.getResult().equalsIgnoreCase("yes")||result.getResult().equalsIgnoreCase("true"))
			{
				Toast.makeText(activity, R.string.signSuccess, Toast.LENGTH_SHORT).show() ;
			}
			else
			{
				Toast.makeText(activity, result.getResult(), Toast.LENGTH_LONG).show() ;
			}
		}
		else
		{
			Toast.makeText(activity, R.string.signFail, Toast.LENGTH_SHORT).show() ;
		}
	}
	
	@Override
	public void handle(BaseEntity obj)
	{
		// Null shows the unknown-style dialog; entities of any other type are ignored.
		if(obj != null)
		{
			if(obj instanceof Sign)
			{
				handleSign((Sign)obj) ;
			}
			else if(obj instanceof SignResult)
			{
				handleSignResult((SignResult)obj) ;
			}
		}
		else
		{
			/** 显示未知错误的提示框*/
			CommonDialog.UnknowStyleDialog(activity, tagGroup) ;
		}
	}
	
	private void setState(SignState current)
	{
		currentState = current ;
	}

	@Override
	public void backMethod()
	{
		((RelativeLayout)bodyParentView).removeView(view) ;
		// Drops the views and both state objects; the Bluetooth helper is closed if a search was
		// started.
		view = null ;
		content = null ;
		blueBoothState = null;
		codeState = null;
		signButton = null ;
		loginTip = null ;
		setState(null) ;
		if(moAE != null){
			moAE.CloseBluetooth();
		}
		moAE = null;
	}
	
	@Override
	public void show()
	{
		// Views are looked up only on the first show; later shows reuse them and only refresh the
		// login tip.
		if(view == null)
		{
			view = activity.getLayoutInflater().inflate(R.layout.body_info_sign, null) ;
			content = (TextView) view.findViewById(R.id.content) ;
			signButton = (Button) view.findViewById(R.id.signButton) ;
			signButton.setOnClickListener(this) ;
			loginTip = (TextView) view.findViewById(R.id.loginTip) ;
		}	
		
		
		// The tip follows the global login flag each time the page is shown.
		if(GlobalAttribute.isLoginSuccess)
		{
			loginTip.setVisibility(View.GONE) ;
		}
		else
		{
			loginTip.setText(R.string.signLoginTip) ;
			loginTip.setVisibility(View.VISIBLE) ;
		}
		
		tagGroup.setVisibility(View.VISIBLE) ;
		super.removeAllView_Map() ;
		((RelativeLayout)bodyParentView).addView(view) ;
	}

	@Override
	public View getView()
	{
		return view;
	}
	
	/**
	 * handle configures the button after a Sign arrives; onClick performs the sign action once the
	 * user is logged in.
	 */
	private abstract class SignState
	{
		public abstract void handle(BaseEntity obj) ;
		public abstract void onClick(View v) ;
	}

	private class SignState_BlueBooth extends SignState
	{
		@Override
		public void handle(BaseEntity obj)
		{
			signButton.setText(R.string.sign_bluetooth) ;
			
			/* 判断android版本如果是1.*版本的 就要屏蔽掉签到*/
			String version = Build.VERSION.RELEASE;
			// For example, "1.6" hides the button and reuses loginTip for the version notice,
			// while "10" does not match.
			if(version.startsWith("1.")){
				signButton.setVisibility(View.GONE) ;
				loginTip.setVisibility(View.VISIBLE) ;
				loginTip.setText(R.string.signAndroidVersionTip);
			}
		}

		@Override
		public void onClick(View v)
		{
			InstallAPK apk = new InstallAPK(activity);
			// When isMobile_spExist is false, setupApk is called instead of scanning.
			boolean flag = apk.isMobile_spExist();
			if(flag){
				/** 注册广播接收：用于返回解析结果 */
				activity.registerReceiver(_resolveExpReceiver, new IntentFilter("net.air_id.android.RESOLVE_EXP"));			
				// The receiver is registered before the search starts, so the result broadcast has
				// somewhere to go.
				moAE = new  AirIdExpand(activity,"",activity.getString(R.string.bluetooth_beaconAppid),activity.getString(R.string.bluetooth_beaconPassword));
				
				moAE.startResolveSearch();
				
				/** 打开等待进度 */
				MyProgressDialog.showProgressDialog(activity, R.string.searching);
			}else{
				apk.setupApk();
			}
			
		}
		
	}
	
	/**
	 * Code mode only relabels the button; its click does nothing.
	 */
	private class SignState_Code extends SignState
	{

		@Override
		public void handle(BaseEntity obj)
		{
			signButton.setText(R.string.sign_code) ;
		}

		@Override
		public void onClick(View v)
		{
			
		}
		
	}

	//广播接收：创建后 用于移动应用执行结束后数据返回到自己的应用
	private BroadcastReceiver _resolveExpReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			/** 注销这个广播接收 */
			activity.unregisterReceiver(_resolveExpReceiver);
			/** 获取返回数据 */
			Bundle b = intent.getExtras();
			String sState = b.getString("RETURN_STATE");
			
			// Failure states close the progress dialog and show a matching toast. GET_USERID_OK or
			// RESOLVE_OK keeps the dialog open until NetResultInterface closes it after the sign
			// request. Any other state only closes the dialog.
			if(sState.equals("NO_SINGL") || sState.equals("BT_ERROR") || sState.equals("RESOLVE_FAIL")){
				/** 关闭等待进度 */
				MyProgressDialog.closeProgressDialog();
				if(sState.equals("NO_SINGL")){
					Toast.makeText(activity, R.string.sign_NO_SINGL, Toast.LENGTH_SHORT).show() ;
				}else if(sState.equals("BT_ERROR")){
					Toast.makeText(activity, R.string.sign_BT_ERROR,Toast.LENGTH_SHORT).show() ;
				}else if(sState.equals("RESOLVE_FAIL")){
					Toast.makeText(activity, R.string.sign_RESOLVE_FAIL,Toast.LENGTH_SHORT).show() ;
				}
				
			}else if(sState.equals("GET_USERID_OK") || sState.equals("RESOLVE_OK")){
				/** 执行网络签到 */
				SignResultNetWork f = new SignResultNetWork(null,GlobalAttribute.url,BodyInfo_Sign.this,GlobalAttribute.tel,b.getString("SAC_ID"));
				
				// The request carries the global tel and the SAC_ID extra from the broadcast.
				NetConnection connection = new NetConnection(BodyInfo_Sign.this, f, activity) ;
				connection.execute(GlobalAttribute.url) ;
				
			}else{
				/** 关闭等待进度 */
				MyProgressDialog.closeProgressDialog();
			}
		}
	};
	
	/**
	 * Solid styles come from createPage_Solid; others get a text header with the given title. The
	 * page is shown only if it has a body view, otherwise the unknown-style dialog appears, but
	 * tagGroup.addPage still receives the page, which may be null.
	 */
	private void createOtherPage(String style_id, String title)
	{
		AbsPage page_other = null;
		// 判断style_id是否在实体化类型里面 在实体化里面走实体化
		if (Factory_Page.isSolid(style_id))
			page_other = Factory_Page.createPage_Solid(style_id);
		else
		{
			AbsHeadView headView = new Head_Text(title);
			page_other = Factory_Page.createPage_UnSolid(headView,
					style_id);
		}
		// 弹出其他页面
		if (page_other != null && page_other.getAbsBodyView() != null)
		{
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup) ;
			page_other.show() ;
		}
		else
			CommonDialog.UnknowStyleDialog(activity, tagGroup) ;

		tagGroup.addPage(page_other);
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		/** 处理签到按钮的点击事件*/
		case R.id.signButton:
			// A user who is not logged in is sent to the style "49" page, titled with the register
			// string, instead of signing in.
			if(!GlobalAttribute.isLoginSuccess)
			{
				createOtherPage("49", activity.getString(R.string.register)) ;
			}
			else
			{
				if(currentState != null)
				{
					currentState.onClick(v) ;
				}
			}
			break ;
		default:
			break ;
		}
	}

	@Override
	public void NetResultInterface(NetTask netTask)
	{
		Object obj = netTask.getResult() ;
		// Null and ErrorCode results are skipped. The progress dialog is closed in every case,
		// which also ends the one opened by the beacon click.
		if((obj != null)&&(!(obj instanceof ErrorCode)))
		{
			/** 处理事件*/
			handle((BaseEntity) obj) ;
		}
		MyProgressDialog.closeProgressDialog();
	}
	
}
