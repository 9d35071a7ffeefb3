/*
 * FirstXmlParser creates one bean per node element, in document order. It trims the name. It
 * leaves news_arg4 null when that element is absent. It sets the two lists to empty lists, not
 * null, when there are no xml_url or node_pic elements.
 */
package com.garvavia.brokes;

import java.util.List;

/** One node of a nodes file: its name, attribute, news_arg4, xml_url addresses and node_pic pictures. */
public class ListTitleBean {
	private String name;
	private String attr;
	private String news_arg4;
	private List<String> address;
	private List<String> imageurl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAttr() {
		return attr;
	}

	public void setAttr(String attr) {
		this.attr = attr;
	}

	public String getNews_arg4() {
		return news_arg4;
	}

	public void setNews_arg4(String news_arg4) {
		this.news_arg4 = news_arg4;
	}

	/**
	 * Returns the stored list itself, so changes by a caller show up in the bean.
	 */
	public List<String> getAddress() {
		return address;
	}

	public void setAddress(List<String> address) {
		this.address = address;
	}

	public List<String> getImageurl() {
		return imageurl;
	}

	public void setImageurl(List<String> imageurl) {
		this.imageurl = imageurl;
	}
}
