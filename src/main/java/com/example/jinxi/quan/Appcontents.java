package com.example.jinxi.quan;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Holds the signed-in user for the whole app and sets up ImageLoader for the splash ad.
 */
public class Appcontents extends Application {
	private boolean loginflag;
	private String loginName;
	private String pwd;
	/** "2" when the login screen was opened for 报料 and should go on to EditActivity. */
	private String flagsactivity;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public boolean isLoginflag() {
		return loginflag;
	}

	public void setLoginflag(boolean loginflag) {
		this.loginflag = loginflag;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getFlagsactivity() {
		return flagsactivity;
	}

	public void setFlagsactivity(String flagsactivity) {
		this.flagsactivity = flagsactivity;
	}
}
