/*
 * Runs the payment call on the handler's thread and sends the result to the same handler as a
 * message with the given what.
 */
package org.landelor;

import android.app.Activity;
import android.os.Handler;

import com.alipay.android.app.SecurePayService;

/**
 * Hands a signed order to the secure-payment service and posts the service's result to the
 * handler.
 */
public class MobileSecurePayer {

	public boolean pay(final String info, final Handler handler, final int what, Activity activity) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				handler.sendMessage(handler.obtainMessage(what, SecurePayService.pay(info)));
			}
		});
		// Always returns true; the payment result arrives only through the message.
		return true;
	}
}
