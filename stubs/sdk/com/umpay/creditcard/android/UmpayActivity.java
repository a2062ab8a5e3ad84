package com.umpay.creditcard.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/*
 * Stand-in for the Umpay card payment screen, a billing service that can't be had here. It makes
 * no payment: it answers 支付未完成, not paid (1002), at once, unless a test has set another answer.
 */
public class UmpayActivity extends Activity {

	private static String answerCode = null;
	private static String answerMessage = null;

	/** For a test only: the result the next payments answer; null for "not paid". */
	public static void setAnswer(String resultCode, String resultMessage) {
		answerCode = resultCode;
		answerMessage = resultMessage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("resultCode", answerCode != null ? answerCode : "1002");
		data.putExtra("resultMessage", answerCode != null ? answerMessage : "支付未完成");
		setResult(RESULT_OK, data);
		finish();
	}
}
