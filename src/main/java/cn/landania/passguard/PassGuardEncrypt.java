/*
 * A lazily created shared instance offers native routines, plus a Java path that packs a key and a
 * challenge into a fixed-size string. That path encrypts the string under an RSA public key given
 * as hex and returns Base64 text. getCipherText builds the block and hands it to RSA. RSA decodes
 * the key with Bouncy Castle, encrypts without padding, and returns null if a checked exception
 * occurs.
 */
package cn.landania.passguard;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class PassGuardEncrypt
{
	private static PassGuardEncrypt instance=null;
	private static Object lock = new Object();
	
	public static PassGuardEncrypt getInstance()
	{
		// Creates the instance when none exists yet, then returns the stored one.
		if(instance==null){
			synchronized(lock){
				instance = new PassGuardEncrypt();
			}
		}
		return instance;
	}
	
	private PassGuardEncrypt()
	{
		
	}
	
	public native String Encrypt(String data, int safelevel);
	public native String Decrypt2(String data);
	public native String Decrypt(String data, int safelevel);
	public native String getMd5(String data);
	public native int[] passlevel(String data);
	public native int makeKey();

	public native String getCipherText(String key, String mess);
	public String getCipherText(String Challenge, String secKey, String pubkey) {
		String packedData = new String();
		// The key length is written as two digits. For example, 7 gives "07", and 123 gives "12"
		// after substring.
		String strSecKeyLen = String.format("%02d", secKey.length()).substring(0, 2);
		// With a 16-character key and a 20-character challenge, this is 125 − 38 = 87. The block
		// is then 1+1+2+16+87+1+20 = 128 characters.
		int padLength = 125 - (strSecKeyLen.length() + secKey.length() + Challenge.length()); 
		
		// an over-long input is encrypted as an empty block
		if(padLength>=0) {
			String rand = new String();
			Random mRandom = new SecureRandom();
			for(int i8 = 0; i8 < padLength; i8++)
			{
				// Each value from 0 to 127 adds one or two hex digits. The string is therefore at
				// least padLength long before it is trimmed.
				long val = mRandom.nextInt(128);
				
				rand = String.format("%s%s",rand, Integer.toHexString((int)val));
			}
			rand = new String(rand).substring(0, padLength);
			
			//char 0
			packedData = String.format("%s%c", packedData, 0x00);
			
			//char 2
			packedData = String.format("%s%c", packedData, 0x02);
			
			// The order is 0x00, 0x02, key length, key, random filler, 0x00, challenge.
			packedData= String.format("%s%s", packedData, strSecKeyLen);
			packedData= String.format("%s%s", packedData, secKey);
			packedData= String.format("%s%s", packedData, rand);
			packedData= String.format("%s%c", packedData, 0x00);
			packedData= String.format("%s%s", packedData, Challenge);
		}
		
		return RSA(packedData, pubkey);
	}
	
	public static final byte[] hexStringToByteArray(String s) {
		// Each pair of hex digits becomes one byte: the first digit is the high four bits, the
		// second the low four. For example, "1f" gives 0x1f.
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i * 2 < s.length(); i++) {
			int index = i * 2;
			int v = (byte) (Character.digit(s.charAt(index), 16) << 4)
					+ (byte) Character.digit(s.charAt(index + 1), 16);
			b[i] = (byte) v;
		}
		return b;
	}

	public String RSA(String input, String pubkey){
		try {
			Cipher cipher = Cipher.getInstance(
					"RSA/None/NoPadding");
			
			// pubkey holds a DER-encoded RSAPublicKey in hex. Its modulus and exponent are rebuilt
			// as a JCA key.
			org.bouncycastle.asn1.pkcs.RSAPublicKey mPUB = org.bouncycastle.asn1.pkcs.RSAPublicKey.getInstance(
					org.bouncycastle.asn1.ASN1Primitive.fromByteArray(hexStringToByteArray(pubkey)));
			RSAPublicKeySpec pubSpec = new RSAPublicKeySpec(mPUB.getModulus(), mPUB.getPublicExponent());
			KeyFactory factory = KeyFactory.getInstance("RSA");
			RSAPublicKey publicKey = (RSAPublicKey) factory.generatePublic(pubSpec);
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);

			// The input is encoded with the platform default charset and encrypted unchanged, with
			// no padding.
			byte[] outPut = cipher.doFinal(input.getBytes());
	
			return new String(org.bouncycastle.util.encoders.Base64.encode(outPut));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after one of the caught exceptions has been printed.
		return null;
	}
}
