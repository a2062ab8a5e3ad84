/*
 * Shows a single shared, indeterminate "clearing cache" progress dialog and closes it. The static
 * myProgressDialog holds the current instance. showProgressDialog reuses it while it is showing
 * and builds a new one otherwise. closeProgressDialog cancels it and resets the field, so each
 * show should be paired with a close.
 */
package com.torbenix.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import com.torbenix.R;

/**
 * @ClassName: ClearFileProgressDialog
 * @Class:com.torbenix.dialog.ClearFileProgressDialog
 *
 */
public class ClearFileProgressDialog extends ProgressDialog {

	/**
	 * Static, so one dialog is shared by all callers. Null means none has been created or the last
	 * one was closed.
	 */
	private static ClearFileProgressDialog myProgressDialog = null;

	private ClearFileProgressDialog(Context context) {
		super(context);
	}

	public static ClearFileProgressDialog showProgressDialog(Context context) {
		if (null == myProgressDialog) {
			myProgressDialog = new ClearFileProgressDialog(context);
			myProgressDialog.setMessage(context.getResources().getString(R.string.clearCacheing));
			myProgressDialog.setIndeterminate(true);
			myProgressDialog.setCancelable(true);
			myProgressDialog.show();
		} else if (!myProgressDialog.isShowing()) {
			myProgressDialog = null;
			myProgressDialog = new ClearFileProgressDialog(context);
			myProgressDialog.setMessage(context.getResources().getString(R.string.clearCacheing));
			myProgressDialog.setIndeterminate(true);
			myProgressDialog.setCancelable(true);
			myProgressDialog.show();
		}
		return myProgressDialog;
	}

	public static void closeProgressDialog() {
		if (null != myProgressDialog) {
			if (myProgressDialog.isShowing()) {
				myProgressDialog.cancel();
			}
		}
		// Reset even when the dialog was already hidden, so the next show builds a fresh one.
		myProgressDialog = null;
	}
}
