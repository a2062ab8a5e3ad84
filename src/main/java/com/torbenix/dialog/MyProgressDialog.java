/*
 * Keeps at most one shared progress dialog in a static field. showProgressDialog returns the
 * dialog that is already visible, or builds and shows a new cancelable one. closeProgressDialog
 * cancels it and drops the reference. Both closing and pressing Back call
 * SendXml.CancelStyleConnection, so dismissing the dialog always goes with that call.
 */
package com.torbenix.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

import com.torbenix.tool.SendXml;

public class MyProgressDialog extends ProgressDialog {
	/**
	 * Shared instance; it is null after closeProgressDialog and may still point at a dialog that
	 * was dismissed some other way.
	 */
	private static MyProgressDialog myProgressDialog = null;

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean _return = false;
		// Back makes the cancel call before the default handling, and the key is always reported
		// as consumed, whatever the superclass returns.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SendXml.CancelStyleConnection();
			super.onKeyDown(keyCode, event);
			_return = true;
		} else {
			_return = super.onKeyDown(keyCode, event);
		}
		return _return;
	};

	private MyProgressDialog(Context context) {
		super(context);
	}

	public static boolean isMyProgressDialogShowing() {
		if (myProgressDialog != null && myProgressDialog.isShowing() == true) {
			return true;
		} else {
			return false;
		}
	}

	public static MyProgressDialog showProgressDialog(Context context, int string_id) {
		// A visible dialog is returned unchanged, so it keeps its old message even if string_id
		// differs.
		if (isMyProgressDialogShowing() == true) {
			return myProgressDialog;
		}
		if (myProgressDialog == null) {
			myProgressDialog = new MyProgressDialog(context);

			myProgressDialog.setMessage(context.getResources().getString(string_id));
			myProgressDialog.setIndeterminate(false);
			myProgressDialog.setCancelable(true);
			myProgressDialog.setCanceledOnTouchOutside(false);

			myProgressDialog.show();
		}
		else if(myProgressDialog.isShowing() == false) {
			myProgressDialog.cancel();
			myProgressDialog = null;
			myProgressDialog = new MyProgressDialog(context);
			myProgressDialog.setMessage(context.getResources().getString(string_id));
			myProgressDialog.setIndeterminate(false);
			myProgressDialog.setCancelable(true);
			myProgressDialog.setCanceledOnTouchOutside(false);

			myProgressDialog.show();		
		}

		return myProgressDialog;
	}

	public static void closeProgressDialog() {
		if (myProgressDialog != null && myProgressDialog.isShowing() == true) {
			myProgressDialog.cancel();
		}
		// Runs even when no dialog was showing.
		SendXml.CancelStyleConnection();
		myProgressDialog = null;
	}
}
