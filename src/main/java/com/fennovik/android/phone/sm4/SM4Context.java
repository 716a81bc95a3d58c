/*
 * Holds SM4 settings as public mutable fields: key, iv, a hex flag, mode, padding flag, charset,
 * and a 32-element long array sk.
 */
package com.fennovik.android.phone.sm4;

/**
 *	SM4算法
 */
public class SM4Context {
	public String key 		= "MDEyMzQ1Njc4OWFiY2RlZg==";
	public String iv 		= "MDEyMzQ1Njc4OWFiY2RlZg==";
	public boolean hexString = false;
    public int mode = 	1;
    public boolean isPadding = true;
    public long[] sk = new long[32];
	public String charset = "UTF-8";
}
