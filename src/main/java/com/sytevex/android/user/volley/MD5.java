/*
 * Hashes the UTF-8 bytes of the string and writes each of the 16 digest bytes as two hex digits,
 * high nibble first, giving a name usable as a file name.
 */
package com.sytevex.android.user.volley;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string as 32 lower-case hex digits, used as the cache key (and file name) of a url.
 */
public class MD5 {

	/**
	 * A null s throws NullPointerException.
	 */
	public static String Md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// The mask drops the sign bits that an arithmetic shift copies in from a negative
				// byte: 0xA3 gives "a" and then "3".
				hex.append(Character.forDigit((b >> 4) & 0xf, 16));
				hex.append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// every Java platform ships MD5
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			// every Java platform ships UTF-8
			throw new RuntimeException(e);
		}
	}
}
