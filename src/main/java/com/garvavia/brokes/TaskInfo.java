/*
 * Bundles one task's widgets (the start, stop and preview buttons, three layouts, a text view and
 * a progress bar) with its data fields in a single object. Every member is a field with a getter
 * and setter and no checks, so each value is only what a caller last stored.
 */
package com.garvavia.brokes;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class TaskInfo {
	private Button button_start;  //下载按钮(并且是重新开始)
	private Button button_stop;  //停止按钮
	private Button button_pre; //预览按钮
	/**
	 * startClick, taskStatus and taskstop all start at 0, and no code here links them, so setting
	 * one never changes another.
	 */
	private int startClick = 0;  //0 表示没有点击 1，代表点击了下载按钮
	private int taskStatus = 0;
	private int taskstop = 0;
	
	
	public int getTaskstop() {
		return taskstop;
	}
	public void setTaskstop(int taskstop) {
		this.taskstop = taskstop;
	}
	public int getTaskStatus() {
		return taskStatus;
	}
	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}
	public Button getButton_pre() {
		return button_pre;
	}
	public void setButton_pre(Button button_pre) {
		this.button_pre = button_pre;
	}
	public int getStartClick() {
		return startClick;
	}
	public void setStartClick(int startClick) {
		this.startClick = startClick;
	}
	/**
	 * task_title, dataXmlPath, dataNum and the other task_ string fields start null until they are
	 * set.
	 */
	private String task_title;  //视频标题(预览用的)
	private String dataXmlPath;
	private String dataNum;
	private LinearLayout layout;
	private LinearLayout myLayout;
	private LinearLayout imgLayout;
	private TextView textView;
	/**
	 * length is an int kept apart from the String task_length and from the ProgressBar; setting
	 * one never updates the other or the bar.
	 */
	private int length;
	private ProgressBar progressBar;
	private String task_name;
	private String task_path;
	private String task_length;
	private String task_upsize;
	/**
	 * task_isok starts false and task_statu starts at 0. task_statu is a separate field from
	 * taskStatus despite the similar name.
	 */
	private boolean task_isok;
	private int task_statu;
	public String getTask_title() {
		return task_title;
	}
	public void setTask_title(String task_title) {
		this.task_title = task_title;
	}
	public String getDataXmlPath() {
		return dataXmlPath;
	}
	public void setDataXmlPath(String dataXmlPath) {
		this.dataXmlPath = dataXmlPath;
	}
	public String getDataNum() {
		return dataNum;
	}
	public void setDataNum(String dataNum) {
		this.dataNum = dataNum;
	}
	
	/**
	 * The view getters return the same reference that was set, not a copy, so changes made through
	 * it reach the widget itself.
	 */
	public LinearLayout getLayout() {
		return layout;
	}
	public void setLayout(LinearLayout layout) {
		this.layout = layout;
	}
	public LinearLayout getMyLayout() {
		return myLayout;
	}
	public void setMyLayout(LinearLayout myLayout) {
		this.myLayout = myLayout;
	}
	public LinearLayout getImgLayout() {
		return imgLayout;
	}
	public void setImgLayout(LinearLayout imgLayout) {
		this.imgLayout = imgLayout;
	}
	public TextView getTextView() {
		return textView;
	}
	public void setTextView(TextView textView) {
		this.textView = textView;
	}
	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public ProgressBar getProgressBar() {
		return progressBar;
	}
	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}
	public String getTask_name() {
		return task_name;
	}
	public void setTask_name(String task_name) {
		this.task_name = task_name;
	}
	public String getTask_path() {
		return task_path;
	}
	public void setTask_path(String task_path) {
		this.task_path = task_path;
	}
	public String getTask_length() {
		return task_length;
	}
	public void setTask_length(String task_length) {
		this.task_length = task_length;
	}
	public String getTask_upsize() {
		return task_upsize;
	}
	public void setTask_upsize(String task_upsize) {
		this.task_upsize = task_upsize;
	}
	public boolean isTask_isok() {
		return task_isok;
	}
	public void setTask_isok(boolean task_isok) {
		this.task_isok = task_isok;
	}
	public int getTask_statu() {
		return task_statu;
	}
	public void setTask_statu(int task_statu) {
		this.task_statu = task_statu;
	}
	/**
	 * getButton_start returns null until setButton_start is called, and the same holds for the
	 * other widget fields.
	 */
	public Button getButton_start() {
		return button_start;
	}
	public void setButton_start(Button button_start) {
		this.button_start = button_start;
	}
	
	public Button getButton_stop() {
		return button_stop;
	}
	public void setButton_stop(Button button_stop) {
		this.button_stop = button_stop;
	}
	
	
	
}
