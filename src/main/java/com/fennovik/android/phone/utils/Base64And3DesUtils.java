/*
 * dualEncrypt is a one-shot helper that builds a fresh key and cipher on every call. Every
 * encoding or crypto error reaches the caller as a thrown Exception.
 */
package com.fennovik.android.phone.utils;

import android.util.Base64;

import com.fennovik.android.phone.R;
import com.fennovik.common.android.base.Res;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 资讯接口用的账号加密：3DES（ECB/PKCS5，密钥为 R.string.kds_3des_key）后再 Base64。
 */
public class Base64And3DesUtils {

	public static String dualEncrypt(String text) throws Exception {
		// DESedeKeySpec uses the first 24 key bytes and throws InvalidKeyException when fewer are
		// available.
		DESedeKeySpec spec = new DESedeKeySpec(Res.getString(R.string.kds_3des_key).getBytes("UTF-8"));
		// ECB encrypts each 8-byte block on its own, so equal inputs always give equal outputs.
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(spec));
		return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
