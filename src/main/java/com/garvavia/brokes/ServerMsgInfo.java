/*
 * Plain holder for four string values of a server reply: a success flag, a file ID, breakpoints
 * and a message. All are null until set, and toString prints every field under the label
 * DownloadInfo.
 */
package com.garvavia.brokes;

public class ServerMsgInfo {

	private String Success; //状态
	private String FileID; //文件ID
	private String Breakpoints;  //下载进度
	private String message;  //下载消息
	
	
	public String getSuccess() {
		return Success;
	}
	public void setSuccess(String success) {
		Success = success;
	}
	public String getFileID() {
		return FileID;
	}
	public void setFileID(String fileID) {
		FileID = fileID;
	}
	public String getBreakpoints() {
		return Breakpoints;
	}
	public void setBreakpoints(String breakpoints) {
		Breakpoints = breakpoints;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	@Override
	public String toString() {
		return "DownloadInfo [Success=" + Success + ", FileID=" + FileID + ", Breakpoints=" + Breakpoints + ", message="
				+ message + "]";
	}
	
	
	
}
