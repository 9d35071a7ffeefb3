/*
 * Reads an XML file from a filesystem path with a pull parser and builds one ListTitleBean per
 * node element. While a node element is open, its bean and its two URL lists are held in fields
 * and filled from the child tags. When the node closes, the lists are attached to the bean and the
 * bean is added to the result list.
 */
package com.garvavia.brokes;

import android.util.Xml;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class FirstXmlParser {
	private List<ListTitleBean> list;
	private ListTitleBean titleBean;
	private ArrayList<String> urlList;
	private ArrayList<String> node_pic;

	/**
	 * Node elements must sit inside a nodes element, since only that tag creates list. Example:
	 * <nodes><node><name> A </name><xml_url>u1</xml_url><xml_url>u2</xml_url></node></nodes>
	 * yields one bean named "A" with address [u1, u2].
	 */
	public List<ListTitleBean> parserXml(String path) throws Exception {

		InputStream is = new FileInputStream(path);
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		// 得到当前事件的类型
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			/*
			 * START_DOCUMENT 值为0 表示“开始处理xml文档” END_DOCUMENT 值为1
			 * 表示“xml文档处理完毕，到达文档的末尾” START_TAG 值为2
			 * 表示“开始处理一个xml标签” END_TAG 值为3 表示
			 * “一个xml标签处理结束” TEXT 值为4 表示文本内容。
			 * 可以看到START_TAG和END_TAG就是处理标签的，
			 * 而START_DOCUMENT和END_DOCUMENT是处理整个文档的。
			 */
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:

				break;
			case XmlPullParser.START_TAG:
				if ("nodes".equals(parser.getName())) {
					list = new ArrayList<ListTitleBean>();
				} else if ("node".equals(parser.getName())) {
					titleBean = new ListTitleBean();
					urlList = new ArrayList<String>();
					node_pic = new ArrayList<String>();
				} else if ("name".equals(parser.getName())) {
					// Only name is trimmed; the other child values keep their surrounding
					// whitespace. nextText leaves the parser on the closing tag, so the next() at
					// the bottom of the loop moves past it.
					titleBean.setName(parser.nextText().trim());
				} else if ("attr".equals(parser.getName())) {
					titleBean.setAttr(parser.nextText());
				} else if ("xml_url".equals(parser.getName())) {
					String xml_url = parser.nextText();
					System.out.println("xxx"+xml_url);
					urlList.add(xml_url );
				}else if ("node_pic".equals(parser.getName())) {
					node_pic.add(parser.nextText());
				}else if ("news_arg4".equals(parser.getName())) {
					titleBean.setNews_arg4(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				if ("node".equals(parser.getName())) {
					titleBean.setAddress(urlList);
					titleBean.setImageurl(node_pic);
					list.add(titleBean);
					titleBean = null;
				}
				break;
			}

			// 进入下一个标签并触发相应的事件
			// 如果xml没解析完，则进入下一个标签
			eventType = parser.next();
		}
		is.close();

		return list;
	}

}
