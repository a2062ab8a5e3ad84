/*
 * Starts single or batched network requests for the UI and routes their results. runNetTask and
 * runNetTasks return silently in airplane mode, and return after NetState's check, with its
 * optional dialog, when there is no connection. Otherwise they cancel the held request of the same
 * kind, start a new NetConnection or MultiNetConnection, and show one shared progress dialog.
 * backInterface and multiBackInterface receive the results, show error dialogs or forward to the
 * caller's callbacks, and close the dialog when isShowLoading is set.
 */
package org.zalrorix.framework.net;

import android.app.AlertDialog;
import android.content.Context;

import com.torbenix.R;

import java.util.List;

import org.zalrorix.framework.dialog.MyProgressDialog;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.util.AndroidUtil;

public class NetTaskManager {

	// 上下文对象
	private Context context = null;
	// 进度条
	private MyProgressDialog myPorcessessDialog = null;
	// 网络状态
	private NetState netState = null;
	// 网络请求
	private NetConnection netConnection = null;
	private MultiNetConnection multiNetConnection = null;
	// 结果回调
	private MultiNetResultInterface multiNetResultInterface = null;

	// 是否显示loading进度条
	private boolean isShowLoading = true;
	// 是否显示错误提示
	private boolean isShowError = true;

	public NetTaskManager() {
		netState = new NetState();
	}

	// 多次网络请求后结果回调
	private MultiNetResultInterface multiBackInterface = new MultiNetResultInterface() {

		@Override
		public void NetResultSuccessInterface(NetTask successTask) {
			multiNetResultInterface.NetResultSuccessInterface(successTask);
		}

		// The dialog closes only here, after the caller's end callback, not on each success.
		@Override
		public void NetResultOverInterface(List<NetTask> failTask) {
			multiNetResultInterface.NetResultOverInterface(failTask);
			if (isShowLoading) {
				myPorcessessDialog.closeProgressDialog();
			}
		}
	};

	// 单次网络请求后结果回调
	private NetResultInterface backInterface = new NetResultInterface() {

		// A task with no callback of its own gets no dialog and no forwarding, but the progress
		// dialog is still closed. A null result, or an ErrorCode with a non-empty code, shows the
		// generic network error dialog when isShowError is set; an ErrorCode with an empty code
		// shows nothing. Only other results reach the task's callback.
		@Override
		public void NetResultInterface(NetTask netTask) {
			Object result = netTask.getResult();
			String errorCode = null;

			if (netTask.getNetResultInterface() != null) {
				if (result == null) {
					if (isShowError) {
						String message = context.getResources().getString(R.string.neterror);
						AlertDialog.Builder dlg = new AlertDialog.Builder(context);
						dlg.setMessage(message);
						dlg.setPositiveButton(R.string.ok, null);
						dlg.show();
					}
				} else if (result instanceof ErrorCode) {
					if (isShowError) {
						errorCode = ((ErrorCode) result).getErrorCode();
						if( !"".equals(errorCode)) {
							String message = context.getResources().getString(R.string.neterror);
							AlertDialog.Builder dlg = new AlertDialog.Builder(context);
							dlg.setMessage(message);
							dlg.setPositiveButton(R.string.ok, null);
							dlg.show();
						}
					}
				} else {
					netTask.getNetResultInterface().NetResultInterface(netTask);
				}
			}
			if (isShowLoading) {
				myPorcessessDialog.closeProgressDialog();
			}
		}

	};

	/**
	 * 单次网络请求
	 * 
	 * @param context
	 * @param netTask
	 */
	public void runNetTask(Context context, NetTask netTask) {
		if (AndroidUtil.isAirplaneModeOn(context)) {
			return;
		}
		if (!netState.checkNetWorkInfo(context, isShowError)) {
			return;
		}
		this.context = context;
		// The dialog is built once with the first context passed and reused by later calls.
		if (myPorcessessDialog == null) {
			myPorcessessDialog = new MyProgressDialog(context,
					context.getString(R.string.loading));
		}
		// Holding only the latest connection means one single request runs per manager;
		// cancel(true) keeps a still-running old request's result from reaching backInterface,
		// since AsyncTask skips onPostExecute after cancel.
		if (netConnection != null) {
			if (!netConnection.isCancelled()) {
				netConnection.cancel(true);
			}
			netConnection = null;
		}
		netConnection = new NetConnection(backInterface, netTask, context);
		if (isShowLoading) {
			myPorcessessDialog.showProgressDialog(netConnection);
		}
		netConnection.execute(netTask.getUrl());
	}

	/**
	 * 多次网络请求
	 * 
	 * @param context
	 * @param netTasks
	 */
	public void runNetTasks(Context context, List<NetTask> netTasks,
			MultiNetResultInterface multiNetResultInterface) {
		if (AndroidUtil.isAirplaneModeOn(context)) {
			return;
		}

		if (!netState.checkNetWorkInfo(context, isShowError)) {
			return;
		}
		this.context = context;
		this.multiNetResultInterface = multiNetResultInterface;
		if (myPorcessessDialog == null) {
			myPorcessessDialog = new MyProgressDialog(context,
					context.getString(R.string.loading));
		}
		if (multiNetConnection != null) {
			if (!multiNetConnection.isCancelled()) {
				multiNetConnection.cancel(true);
			}
			multiNetConnection = null;
		}
		multiNetConnection = new MultiNetConnection(multiBackInterface,
				netTasks, context);
		if (isShowLoading) {
			// Cancelling the dialog cancels the batch; it closes when the batch is over.
			myPorcessessDialog.showProgressDialog(multiNetConnection);
		}
		multiNetConnection.execute("");
	}

	public boolean isShowLoading() {
		return isShowLoading;
	}

	/**
	 * 是否显示loading进度条
	 * 
	 * @param isShowLoading
	 */
	public void setShowLoading(boolean isShowLoading) {
		this.isShowLoading = isShowLoading;
	}

	public boolean isShowError() {
		return isShowError;
	}

	/**
	 * 是否显示错误提示
	 * 
	 * @param isShowError
	 */
	public void setShowError(boolean isShowError) {
		this.isShowError = isShowError;
	}

}
