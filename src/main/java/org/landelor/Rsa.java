/*
 * Signs text with a private key given as Base64 PKCS#8 and returns the SHA1withRSA signature as
 * Base64; any failure gives null.
 */
package org.landelor;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Signs the order for the payment service: SHA1withRSA with a PKCS#8 key in Base64, the signature
 * in Base64; null when the key can't be read.
 */
public class Rsa {

	public static String sign(String content, String privateKey) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
					android.util.Base64.decode(privateKey, android.util.Base64.DEFAULT)));
			Signature signer = Signature.getInstance("SHA1withRSA");
			signer.initSign(key);
			// The text is signed as its UTF-8 bytes, so a verifier has to hash the same encoding.
			signer.update(content.getBytes("UTF-8"));
			// NO_WRAP leaves out line breaks, so the signature is a single line.
			return android.util.Base64.encodeToString(signer.sign(), android.util.Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}
}
