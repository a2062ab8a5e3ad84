package com.alipay.android.app;

/*
 * Stand-in for the Alipay secure-payment service, a billing service that can't be had here. A
 * payment is never made: the answer is "not paid" (status 6001), unless a test has set another
 * answer with setAnswer.
 */
public class SecurePayService {

	private static String answer = null;

	/** For a test only: the result string the next payments answer; null for "not paid". */
	public static void setAnswer(String result) {
		answer = result;
	}

	/** The result of paying the signed order info. */
	public static String pay(String info) {
		return answer != null ? answer : "resultStatus={6001};memo={not paid};result={}";
	}
}
