/*
 * Sends a suggestion as a GET request with the title, content, phone number and email in the
 * query, and returns the reply text, or null when the request fails.
 */
package com.garvavia.brokes;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class SuggestToServer {

	public String doGet(String urlAddress, String title,String content,String phonenumber,String email) {

		String getUrl = null;	
		try {
			// A null or empty title, phone or email becomes an empty parameter. Content is always
			// encoded; if that throws, phone and email stay as passed, and the join below turns a
			// null into "".
			if( title!=null&&!title.equals("")){
				title = URLEncoder.encode(title, "UTF-8");
			}else{
				title = "";
			}
			content = URLEncoder.encode(content, "UTF-8");
			if( phonenumber!=null&&!phonenumber.equals("")){
				phonenumber = URLEncoder.encode(phonenumber, "UTF-8");
			}else{
				phonenumber = "";
			}
			
			if( email!=null&&!email.equals("")){
				email = URLEncoder.encode(email, "UTF-8");
			}else{
				email = "";
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}		
		getUrl = urlAddress + "?title=" + title+ "&content=" + content+"&phonenumber="+(phonenumber == null ? "" : phonenumber)
		                                                                                                              +"&email="+(email == null ? "" : email);
		System.out.println("getUrl"+getUrl);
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
				// Each byte was read as one char from 0 to 255, so ISO-8859-1 restores the bytes
				// and UTF-8 then decodes them; the bytes C3 A9 become a single "é".
				code = new String(builder.toString().getBytes("iso8859-1"),
						"utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return code;

	}

}
