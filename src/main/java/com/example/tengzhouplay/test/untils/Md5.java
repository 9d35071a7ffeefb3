package com.example.tengzhouplay.test.untils;

import java.security.MessageDigest;

public class Md5 {

	/** The MD5 of the string's UTF-8 bytes, as 32 lower-case hex digits. */
	public String getMD5ofStr(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
