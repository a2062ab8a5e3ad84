/*
 * Takes the text between result={ and the last } of a payment reply, and verifies the part before
 * &sign_type= against the Base64 signature quoted after &sign=.
 */
package org.landelor;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the signature of a payment result with PartnerConfig.RSA_ALIPAY_PUBLIC: 2 when it
 * verifies, 1 for every other result, whether unsigned, wrongly signed or unreadable.
 */
public class ResultChecker {

	public static final int RESULT_INVALID_PARAM = 0;
	public static final int RESULT_CHECK_SIGN_FAILED = 1;
	public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	private final String content;

	public ResultChecker(String content) {
		this.content = content;
	}

	public int checkSign() {
		try {
			// For a reply ending in result={a&sign_type="RSA"&sign="xyz"}, result becomes the text
			// inside the braces, signed becomes a and signature becomes xyz.
			int start = content.indexOf("result={") + "result={".length();
			String result = content.substring(start, content.lastIndexOf('}'));
			int signType = result.indexOf("&sign_type=");
			int sign = result.indexOf("&sign=\"");
			if (signType < 0 || sign < 0) {
				return RESULT_CHECK_SIGN_FAILED;
			}
			String signed = result.substring(0, signType);
			// 7 is the length of &sign=", so the signature starts right after its opening quote
			// and ends at the next quote.
			String signature = result.substring(sign + 7, result.indexOf('"', sign + 7));
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(
					android.util.Base64.decode(PartnerConfig.RSA_ALIPAY_PUBLIC, android.util.Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			verifier.update(signed.getBytes("UTF-8"));
			return verifier.verify(android.util.Base64.decode(signature, android.util.Base64.DEFAULT))
					? RESULT_CHECK_SIGN_SUCCEED : RESULT_CHECK_SIGN_FAILED;
		} catch (Exception e) {
			return RESULT_CHECK_SIGN_FAILED;
		}
	}
}
