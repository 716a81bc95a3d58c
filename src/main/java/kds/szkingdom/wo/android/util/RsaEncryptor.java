/*
 * Encrypts text with the RSA public key stored as a Base64 X.509 string resource, decoding the key
 * again on each call. It returns the cipher bytes as URL-safe Base64 with no line breaks.
 */
package kds.szkingdom.wo.android.util;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import android.util.Base64;

import com.fennovik.common.android.base.Res;
import com.fennovik.modeWO.android.phone.R;

/**
 * 用业务办理页面的RSA公钥(R.string.personal_rsa_public_key, X.509 Base64)加密，结果为URL安全的Base64
 */
public class RsaEncryptor {

	public static String encrypt(String text) throws Exception {
		byte[] der = Base64.decode(Res.getString(R.string.personal_rsa_public_key), Base64.DEFAULT);
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// PKCS#1 v1.5 accepts at most the key length in bytes minus 11 per call, so longer UTF-8
		// text makes doFinal throw.
		byte[] out = cipher.doFinal(text.getBytes("UTF-8"));
		return Base64.encodeToString(out, Base64.URL_SAFE | Base64.NO_WRAP);
	}
}
