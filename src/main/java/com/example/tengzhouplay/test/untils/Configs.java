/*
 * Shared constants: the preferences name, user-service URL templates, cache directories built on
 * external storage, and fixed numeric settings.
 */
package com.example.tengzhouplay.test.untils;

import android.os.Environment;

public class Configs {

	/**
	 * 信息保存的配置文件的名称
	 */
	public static final String PREFERENCES_NAME = "JWZT_Configuration";
	
	/**
	 * Templates for String.format: Login takes username then password; Register takes username,
	 * password, email, code, phone; format does no URL encoding.
	 */
	public static String  Login="http://www.broadcast-portal.example/mobile_app/service/userService?functionName=login&username=%s&password=%s";
	public static String  Register="http://www.broadcast-portal.example/mobile_app/service/userService?functionName=reg&username=%s&password=%s&email=%s&vfCode=%s&phoneNum=%s";
	/**
	 * Not a format template; the phone number is appended to the end.
	 */
	public static String  getCode="http://www.broadcast-portal.example/mobile_app/service/userService?functionName=getVfCode&phoneNum=";
	public static String  getChongzhi="http://www.broadcast-portal.example/mobile_app/service/userService?functionName=updatePassword&phoneNum=%s&password=%s&vfCode=%s";
/*
 * Cache
 */
	public static String getStorage=""+Environment.getExternalStorageDirectory();
	/**
	 * getStorage is read once when the class loads, so these paths keep that root for the life of
	 * the process.
	 */
	public static String FileCache=getStorage+"/jinxi/diskcache";
	public static String FileCache_imgs=getStorage+"/jinxi/images";
	public static String FileCache_guangao_imgs=getStorage+"/jinxi/guangao/images/";
	/**
	 * Relative to the storage root, unlike the absolute paths above.
	 */
	public static String FileCache_imgs_untils="/jinxi/images";

	public static int recommend_one=300;
	public static int recommend_two=400;
	public static int recommend_three=500;
	public static int recommend_four=600;
	public static int recommend_five=700;
	public static int recommend_six=800;
	public static int recommend_seven=900;
	/**
	 * Holds the same value as PREFERENCES_NAME.
	 */
	public static String loginUser="JWZT_Configuration";
	public static int FIVEATTR = 114;
	public static String PATHFORLOAD="http://phone.tv-station.example/nodeXml/11561.xml";
	public static String BaoLiaoGongYue="http://www.broadcast-portal.example/content/2016-09/28/cms631article.shtml";
}
