/*
 * Static helpers for drafts and request XML. getNameById maps a column id to its name by scanning
 * a program list XML file on external storage. addCaoGao builds a draft XML string through
 * makeMessage or makeMessageDelPath and writes it to a file named by title and day. The builders
 * join strings directly, wrapping most text fields in CDATA and stamping the time from getDateAll,
 * while getDate gives the day used in file names. makeRealBackMsg and makeLoginMsg build other
 * fixed XML bodies, getUUID gives a hyphen-free random id, and copyTask is the only shared field.
 */
package com.example.tengzhouplay.test.untils;

import android.os.Environment;

import com.garvavia.brokes.TaskInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CommonUtil {

	/**
	 * Static and mutable, so one list is shared across the whole process by every caller.
	 */
	public static List<TaskInfo> copyTask = new ArrayList<TaskInfo>();// 草稿列表

	/** 栏目ID和栏目名称相匹配 **/
	public static String getNameById(String mpid) {

		// Reads <external storage>/AnQing/program/programList.xml and returns the Pname text of
		// the Program whose Pid equals mpid, or mpid itself when the file is absent, parsing fails
		// or no Pid matches.
		System.out.println("开始  获取栏目名称");
		File sdFile = Environment.getExternalStorageDirectory();

		StringBuffer buffer = new StringBuffer();
		buffer.append(sdFile.getAbsolutePath()).append(
				"/AnQing/program/programList.xml");
		String fileName = buffer.toString();
		File file = new File(fileName);
		if (file.exists()) {
			try {
				FileInputStream fip = new FileInputStream(file);
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document document = db.parse(fip);
				fip.close();

				Element root = document.getDocumentElement();
				// 节点列表 --Program
				NodeList list1 = root.getChildNodes();
				if (list1 != null && list1.getLength() > 0) {
					for (int i1 = 0; i1 < list1.getLength(); i1++) {
						Node node1 = list1.item(i1);

						if (node1.getNodeType() == Node.ELEMENT_NODE
								&& node1.getNodeName().equals("Program")) {
							// getChildNodes also returns text nodes such as whitespace between
							// elements, so both loops filter on ELEMENT_NODE and node name before
							// reading values.
							NodeList list2 = node1.getChildNodes();
							boolean flag = false;
							System.out.println("内层遍历次数：" + list2.getLength());
							for (int i2 = 0; i2 < list2.getLength(); i2++) {
								Node node2 = list2.item(i2);
								if (node2.getNodeType() == Node.ELEMENT_NODE
										&& node2.getNodeName().equals("Pid")) {
									System.out.println(node2.getChildNodes()
											.item(0).getNodeValue()
											+ "   " + mpid);
									if (mpid.equals(node2.getChildNodes()
											.item(0).getNodeValue())) {
										System.out.println("稿件 预览【ID 已找到】");
										flag = true;
										// Pname 位于 Pid 之前两个节点
										node2 = list2.item(i2 - 2);
									}
								}
								// Once flag is set, this test first runs on the node two positions
								// back; if that is not a Pname element, flag stays set and later
								// children are tested for Pname instead.
								if (flag
										&& node2.getNodeType() == Node.ELEMENT_NODE
										&& node2.getNodeName()
												.equals("Pname")) {
									System.out.println("【】" + node2.getNodeValue()
											+ "    "
											+ node2.getChildNodes().item(0)
													.getNodeValue());
									mpid = node2.getChildNodes().item(0)
											.getNodeValue();
									return mpid;
								}

							}
						}

					}
				}

			} catch (Exception e) {
				// Any failure lands here, including a Pid or Pname with no text child (item(0) is
				// null), and the method falls through to return the unchanged id.
				e.printStackTrace();
			}
		}

		return mpid;

	}

	/** 获取UUID作为文件名*/
	public static String getUUID() {

		UUID uuid = UUID.randomUUID();
		String str = uuid.toString();

		// UUID.toString is 36 characters with hyphens at indexes 8, 13, 18 and 23; the substrings
		// skip them, so 123e4567-e89b-12d3-a456-426614174000 becomes
		// 123e4567e89b12d3a456426614174000.
		return str.substring(0, 8) + str.substring(9, 13)
				+ str.substring(14, 18) + str.substring(19, 23)
				+ str.substring(24);

	}

	/**
	 * @param type
	 *            添加草稿的类型
	 * @param strPath
	 *            指定文件路径
	 */
	public static String addCaoGao(String type, String strPath, String title,
			String node, String username, String editorName,
			String editorNumber, String editorAddress, String content,
			List<?> paths) {

		try {

			String sMessage = null;

			// A "copy" draft keeps only media file names; any other type, null included, keeps
			// full paths.
			if ("copy".equals(type)) {

				sMessage = CommonUtil.makeMessageDelPath(title, node, username,
						editorName, editorNumber, editorAddress, content, paths);

			} else {
				sMessage = CommonUtil.makeMessage(title, node, username,
						editorName, editorNumber, editorAddress, content, paths);

			}

			File file = new File(strPath);
			// 创建多级目录
			file.mkdirs();

			String date = CommonUtil.getDate();

			String fileName = null;
			// The name is title-yyyy-MM-dd.xml, with -copy before .xml for copies, so the same
			// title, type and day map to the same file, which FileOutputStream replaces.
			if ("copy".equals(type)) {
				fileName = title + "-" + date + "-copy.xml";
			} else {
				fileName = title + "-" + date + ".xml";
			}

			// File(parent, child) adds the separator itself, unlike the plain concatenation used
			// for the returned path.
			file = new File(file, fileName);
			FileOutputStream outStream = new FileOutputStream(file);
			outStream.write(sMessage.getBytes());
			outStream.close();

			// strPath is joined with no separator, so it must end in "/" for this to name the file
			// just written, e.g. "/sdcard/drafts/" plus "News-<day>.xml".
			String path = strPath + fileName;

			System.out
					.println("#######################  结束____添加草稿    #########################################");
			return path;

		} catch (IOException e) {
			System.out.println("==========添加草稿 发生异常==========");
			e.printStackTrace();
		}
		// An empty string means the write failed; unchecked exceptions from the builders, such as
		// from a null paths list, are not caught.
		return "";
	}

	/** 获取当前日期 **/
	public static String getDateAll() {
		Date curDate = new Date();
		// A fresh SimpleDateFormat per call avoids sharing one across threads, as the class is not
		// thread-safe.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return formatter.format(curDate);
	}

	public static String getDate() {
		Date curDate = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(curDate);
	}

	/** 拼接草稿 **/
	public static String makeMessage(String title, String node,
			String username, String editorName, String editorNumber,
			String editorAddress, String content, List<?> paths) {

		// Field values go inside CDATA, so markup characters in them need no escaping.
		String head = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Mobile>"
				+ "<head><action>1</action>" + "<mode>1</mode></head>"
				+ "<body><datetime><![CDATA[" + CommonUtil.getDateAll()
				+ "]]></datetime>" + "<title><![CDATA[" + title
				+ "]]></title><node><![CDATA[" + node
				+ "]]></node><content><![CDATA[" + content
				+ "]]></content><editorName><![CDATA[" + editorName
				+ "]]></editorName>"
				+ "<editorNumber><![CDATA[" + editorNumber
				+ "]]></editorNumber>"
				+ "<editorAddress><![CDATA[" + editorAddress
				+ "]]></editorAddress>"
				+ "<username><![CDATA[" + username + "]]></username>";
		String imgs = "<pics>";
		String videos = "<videos>";

		// Each entry is cast to String, so the list must hold only strings or nulls; null entries
		// are skipped.
		for (int j = 0; j < paths.size(); j++) {
			String pathNode = (String) paths.get(j);
			if (pathNode != null) {
				// The extension test is case-sensitive: a.JPG fits neither group and is left out,
				// as is any other type; paths go in raw, outside CDATA.
				if (pathNode.endsWith(".png") || pathNode.endsWith(".jpg")
						|| pathNode.endsWith(".bmp")) {
					imgs = imgs + "<file><path>" + pathNode + "</path>"
							+ "</file>";

				}
				if (pathNode.endsWith(".3gp") || pathNode.endsWith(".mp4")
						|| pathNode.endsWith(".wmv")) {
					videos = videos + "<file><path>" + pathNode + "</path>"
							+ "</file>";
				}
			}
		}
		// With no media, the body still holds empty <pics></pics><videos></videos> elements.
		imgs = imgs + "</pics>";
		videos = videos + "</videos>";

		return head + imgs + videos + "</body>" + "</Mobile>";

	}

	/**
	 * Builds the same message as makeMessage, except each media path is cut to its last segment.
	 */
	public static String makeMessageDelPath(String title, String node,
			String username, String editorName, String editorNumber,
			String editorAddress, String content, List paths) {

		String head = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Mobile>"
				+ "<head><action>1</action>" + "<mode>1</mode></head>"
				+ "<body><datetime><![CDATA[" + CommonUtil.getDateAll()
				+ "]]></datetime>" + "<title><![CDATA[" + title
				+ "]]></title><node><![CDATA[" + node
				+ "]]></node><content><![CDATA[" + content
				+ "]]></content><editorName><![CDATA[" + editorName
				+ "]]></editorName>"
				+ "<editorNumber><![CDATA[" + editorNumber
				+ "]]></editorNumber>"
				+ "<editorAddress><![CDATA[" + editorAddress
				+ "]]></editorAddress>"
				+ "<username><![CDATA[" + username + "]]></username>";
		String imgs = "<pics>";
		String videos = "<videos>";

		for (int j = 0; j < paths.size(); j++) {
			String pathNode = (String) paths.get(j);
			if (pathNode != null) {
				if (pathNode.endsWith(".png") || pathNode.endsWith(".jpg")
						|| pathNode.endsWith(".bmp")) {
					// lastIndexOf gives -1 when there is no slash, so +1 starts at 0 and keeps the
					// whole string; "/sdcard/a/b.jpg" becomes "b.jpg".
					imgs = imgs
							+ "<file><path>"
							+ pathNode.substring(pathNode.lastIndexOf("/") + 1)
							+ "</path>" + "</file>";

				}
				if (pathNode.endsWith(".3gp") || pathNode.endsWith(".mp4")
						|| pathNode.endsWith(".wmv")) {
					videos = videos
							+ "<file><path>"
							+ pathNode.substring(pathNode.lastIndexOf("/") + 1)
							+ "</path>" + "</file>";
				}
			}
		}
		imgs = imgs + "</pics>";
		videos = videos + "</videos>";

		return head + imgs + videos + "</body>" + "</Mobile>";

	}

	/**
	 * 
	 * @param title
	 *            标题
	 * @param author
	 *            作者
	 * @param level
	 *            等级
	 * @param text
	 *            内容
	 * @return 拼接好的XML
	 */
	public static String makeRealBackMsg(String title, String author,
			String level, String text) {
		// Address is always the literal text null, and Level has no CDATA, so it should hold plain
		// text.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><LiveingRequest>"
				+ "<Title><![CDATA["
				+ title
				+ "]]></Title>"
				+ "<Address><![CDATA["
				+ "null"
				+ "]]></Address>"
				+ "<Author><![CDATA["
				+ author
				+ "]]></Author>"
				+ "<Level>"
				+ level
				+ "</Level>"
				+ "<Text><![CDATA["
				+ text
				+ "]]></Text>" + "</LiveingRequest>";
	}

	public static String makeLoginMsg(String userName, String password) {
		// The password goes out only after Md5.getMD5ofStr; the user name is inserted raw, without
		// CDATA.
		Md5 md5 = new Md5();
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Login>"
				+ "<UserName>" + userName + "</UserName>" + "<PassWord>"
				+ md5.getMD5ofStr(password) + "</PassWord>"
				+ "<Address>" + "null" + "</Address>" + "</Login>";
	}
}
