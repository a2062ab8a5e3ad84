/*
 * Wraps the platform progress dialog so callers can show it on its own or tied to an AsyncTask,
 * whose cancel(true) is called when the user cancels the dialog.
 */
package org.zalrorix.framework.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * A progress dialog for one request; cancelling it cancels the connection it shows.
 */
public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Context context) {
		super(context);
	}

	public MyProgressDialog(Context context, String msg) {
		super(context);
		setMessage(msg);
	}

	public void setMessage(String msg) {
		super.setMessage(msg);
	}

	public void showProgressDialog() {
		show();
	}

	public void showProgressDialog(final AsyncTask<?, ?, ?> connection) {
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				connection.cancel(true);
			}
		});
		show();
	}

	public void closeProgressDialog() {
		// Checking isShowing first lets callers close the dialog more than once without a second
		// dismiss.
		if (isShowing()) {
			dismiss();
		}
	}
}
