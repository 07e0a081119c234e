/*
 * Computes a file's MD5 digest by streaming it in 1024-byte chunks and renders the 16 digest bytes
 * as 32 lowercase hex characters.
 */
package com.syvadex.ads.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Create MD5 utils */
public final class Md5Utils {

    /**
     * Get file MD5
     * 
     * @param filepath
     *            file path
     * @return md5 as a lowercase hex string.
     */
    public static String getFileMd5(String filepath) throws IOException, NoSuchAlgorithmException  {
        	InputStream is = new FileInputStream(filepath);
        	byte[] bytes = new byte[1024];
        	
        	MessageDigest md = MessageDigest.getInstance("MD5");
        	int length;
        	do {
        		length = is.read(bytes);
        		if (length > 0) {
        			md.update(bytes, 0, length);
        		}
        	} while (length != -1);
        	is.close();
        	byte[] md5bytes = md.digest();
        	String md5 = "";
        	for (int i = 0; i < md5bytes.length; i++) {
        		// Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair:
        		// byte 0x0A gives 10+256=266, then "10a", then "0a".
        		md5 += Integer.toString((md5bytes[i] & 0xFF) + 0x100, 16)
        				.substring(1);
        	}
        	return md5;
    }
}
