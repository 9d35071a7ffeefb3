/*
 * RSSHandler fills one bean from a draft. In the tests, action and mode are both "1". The
 * attachment paths go into list in file order, with entities decoded. Datetime holds text of the
 * form yyyy-MM-dd HH:mm:ss. All fields stay null until set.
 */
package com.garvavia.brokes;

import java.util.List;

/** One draft as RSSHandler reads it; type holds the node and author the username. */
public class RSSBean {
	private String action;
	private String mode;
	private String title;
	private String type;
	private String content;
	private String author;
	private String datetime;
	private List<String> list;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}
}
