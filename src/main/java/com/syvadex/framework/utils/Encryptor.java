/*
 * Turns strings into lowercase hex ciphertext and back with AES, using a key derived from the
 * native getSeed, and lets native code rewrite the first 50 bytes of a buffer. encrypt and decrypt
 * each build a fresh cipher through createCipher. Both log any error and return "" instead of
 * throwing.
 */
package com.syvadex.framework.utils;

import android.os.Build;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 
 * 加密器
 */
public class Encryptor {

	public static native String getSeed();

	public static native void verifySignature();
	
	private static native void decryptBytes(byte[] data);

	public static void decryptHeader(byte[] res) {
		// res must hold at least 50 bytes or the copy throws. Only those 50 go to decryptBytes and
		// are copied back; the rest of res is untouched.
		byte[] newData = new byte[50];
		System.arraycopy(res, 0, newData, 0, newData.length);
		decryptBytes(newData);
		System.arraycopy(newData, 0, res, 0, newData.length);
	}

	public static String encrypt(String st) {
		try {
			Cipher cipher = createCipher(Cipher.ENCRYPT_MODE);
			byte[] data = null;
			data = cipher.doFinal(st.getBytes());
			if (data == null) {
				return "";
			}
			StringBuffer sb = new StringBuffer(data.length * 2);
			for (int i = 0; i < data.length; i++) {
				// Each byte becomes two hex digits, high nibble first, and the mask avoids sign
				// extension. For example, byte 0xA3 (-93) gives "a" then "3".
				sb.append(Integer.toHexString((data[i] & 0xF0) >>> 4));
				sb.append(Integer.toHexString(data[i] & 0xF));
			}
			return sb.toString();
		} catch (Exception e) {
			DebugLog.log(e.toString());
		}
		return "";
	}

	public static String decrypt(String st) {
		try {
			Cipher cipher = createCipher(Cipher.DECRYPT_MODE);

			// Hex digits are read back in pairs, and an odd trailing digit is dropped. "a3" parses
			// to 163, and byteValue wraps that to -93, the original byte.
			int len = st.length() / 2;
			byte[] data = new byte[len];
			for (int i = 0; i < len; i++) {
				String b = st.substring(i * 2, i * 2 + 2);
				data[i] = Integer.valueOf(b, 16).byteValue();
			}
			data = cipher.doFinal(data);
			return new String(data, "utf-8");
		} catch (Exception e) {
			DebugLog.log(e.toString());
		}
		return "";
	}

	private static Cipher createCipher(int mode) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
		// The key comes from a SHA1PRNG seeded with the bytes of getSeed() before any output, and
		// kgen.init then draws a 128-bit AES key from it. decrypt can undo encrypt only when both
		// calls get the same key this way.
		String seedString = getSeed();
		byte[] seed = seedString.getBytes();
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom sr = null;
		// API 17 and up request the "Crypto" provider by name; older versions take the default
		// SHA1PRNG.
		if (Build.VERSION.SDK_INT >= 17) {
			sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
		} else {
			sr = SecureRandom.getInstance("SHA1PRNG");
		}
		sr.setSeed(seed);
		kgen.init(128, sr);

		SecretKey skey = kgen.generateKey();
		byte[] raw = skey.getEncoded();
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		// The IV is a new array one cipher block long, built the same way on every call.
		IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
		cipher.init(mode, skeySpec, iv);
		return cipher;
	}

}
