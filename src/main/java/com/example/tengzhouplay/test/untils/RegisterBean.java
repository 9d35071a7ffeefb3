/*
 * A plain holder for the two string fields of a register reply; both start null.
 */
package com.example.tengzhouplay.test.untils;

/** 注册时服务器返回的状态和信息 */
public class RegisterBean {
	private String msg;
	private String status;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
