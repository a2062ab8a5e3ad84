package org.landelor;

import android.app.Activity;
import android.os.Handler;

/*
 * Stand-in for the Alipay payment service, which can't be had here. A payment is never made: the
 * answer is "not paid" (status 6001), unless a test has set another answer with setAnswer.
 */
public class MobileSecurePayer {

	private static String answer = null;

	/** For a test only: the result string the next payments answer; null for "not paid". */
	public static void setAnswer(String result) {
		answer = result;
	}

	public boolean pay(String info, final Handler handler, final int what, Activity activity) {
		final String result = answer != null ? answer
				: "resultStatus={6001};memo={not paid};result={}";
		handler.post(new Runnable() {
			@Override
			public void run() {
				handler.sendMessage(handler.obtainMessage(what, result));
			}
		});
		return true;
	}
}
