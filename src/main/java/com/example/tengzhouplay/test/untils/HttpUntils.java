package com.example.tengzhouplay.test.untils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUntils {

	/** POSTs to url and returns the reply's stream. */
	public static InputStream getInputStreamByPost(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		return conn.getInputStream();
	}

	/** Reads the stream to its end, closes it and returns the bytes. */
	public static byte[] readStream(InputStream inputStream) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = inputStream.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		inputStream.close();
		return out.toByteArray();
	}
}
