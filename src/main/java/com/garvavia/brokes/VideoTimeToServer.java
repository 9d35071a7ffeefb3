/*
 * Reports a viewing length to a server as a GET request and returns the reply text, or null when
 * the request fails.
 */
package com.garvavia.brokes;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class VideoTimeToServer {

	public String doGet(String urlAddress,String newsId, String userId,int reviewLong) {

		String getUrl = null;
		try {
			newsId = URLEncoder.encode(newsId,"UTF-8");
			userId = URLEncoder.encode(userId, "UTF-8");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// urlAddress must already hold a query, because the parameters are joined with "&".
		// reviewLong goes in as a decimal, so 90 gives "&reviewLong=90".
		getUrl = urlAddress  +"&newsId="+newsId +"&userId="+ (userId == null ? "" : userId) +"&reviewLong="+reviewLong;
		System.out.println(getUrl);
	
		String code = null;
		if (getUrl != null) {
			try {
				URL target = new URL(getUrl);
				HttpURLConnection httpTarget = (HttpURLConnection) target
						.openConnection();
				httpTarget.setRequestMethod("GET");
				httpTarget.setDoInput(true);
				InputStream is = httpTarget.getInputStream();
				StringBuilder builder = new StringBuilder();
				for (;;) {
					int ch = is.read();
					if (ch == -1) {
						break;
					}
					builder.append((char) ch);
				}
				is.close();
				httpTarget.disconnect();
				// The reply was read one byte per char, so ISO-8859-1 gets the bytes back and
				// UTF-8 turns them into text.
				code = new String(builder.toString().getBytes("iso8859-1"),
						"utf-8");
				System.out.println("VideoTimeToServer===" + code);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return code;

	}

}
