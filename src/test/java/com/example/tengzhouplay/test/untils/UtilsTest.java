/*
 * Tests the draft, login and lookup helpers in CommonUtil, and the nodes parser and three SAX
 * handlers. It also runs the two GET reporters against a JDK HttpServer on a free local port.
 * Files go either under a TemporaryFolder or under Robolectric's external storage directory.
 */
package com.example.tengzhouplay.test.untils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.garvavia.brokes.FirstXmlParser;
import com.garvavia.brokes.ListTitleBean;
import com.garvavia.brokes.RSSBean;
import com.garvavia.brokes.RSSHandler;
import com.garvavia.brokes.RealBackHandler;
import com.garvavia.brokes.SuggestToServer;
import com.garvavia.brokes.UploadAddressHandler;
import com.garvavia.brokes.VideoTimeToServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	/**
	 * A new folder for each test, deleted afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
	}

	/**
	 * Creates missing parent directories before writing.
	 */
	private static File write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	/**
	 * Attachments are split by extension: jpg and png go under pics and mp4 under videos, each in
	 * list order. The txt path and the null entry appear in neither.
	 */
	@Test
	public void draftsAreXmlFilesWithAttachmentsSortedByKind() throws Exception {
		String dir = tmp.getRoot() + "/drafts/";
		List<String> paths = Arrays.asList("/sd/a.jpg", "/sd/b.mp4", "/sd/c.png", "/sd/d.txt", null);
		String plain = CommonUtil.addCaoGao("", dir, "标题", "n1", "zhang", "li", "139", "城北", "内容", paths);
		// The plain name is the title, a dash, CommonUtil.getDate() and .xml.
		assertEquals(dir + "标题-" + CommonUtil.getDate() + ".xml", plain);
		String xml = read(plain);
		assertTrue(xml.contains("<title><![CDATA[标题]]></title><node><![CDATA[n1]]></node><content><![CDATA[内容]]>"));
		assertTrue(xml.contains("<editorName><![CDATA[li]]></editorName><editorNumber><![CDATA[139]]></editorNumber>"
				+ "<editorAddress><![CDATA[城北]]></editorAddress><username><![CDATA[zhang]]></username>"));
		assertTrue(xml.endsWith("<pics><file><path>/sd/a.jpg</path></file><file><path>/sd/c.png</path></file></pics>"
				+ "<videos><file><path>/sd/b.mp4</path></file></videos></body></Mobile>"));

		// A non-empty first argument adds "-copy" to the name and cuts each attachment down to its
		// file name.
		String copy = CommonUtil.addCaoGao("copy", dir, "标题", "n1", "zhang", "", "", "", "内容", paths);
		assertEquals(dir + "标题-" + CommonUtil.getDate() + "-copy.xml", copy);
		assertTrue(read(copy).contains("<pics><file><path>a.jpg</path></file><file><path>c.png</path></file></pics>"
				+ "<videos><file><path>b.mp4</path></file></videos>"));
	}

	@Test
	public void loginMessageCarriesThePasswordMd5AndUuidIsHex() {
		// The password is sent as its MD5 in lower-case hex; this digest is the well-known MD5 of
		// "abc".
		assertTrue(CommonUtil.makeLoginMsg("zhang", "abc")
				.contains("<UserName>zhang</UserName><PassWord>900150983cd24fb0d6963f7d28e17f72</PassWord>"));
		// Thirty-two lower-case hex digits, with no dashes.
		assertTrue(CommonUtil.getUUID().matches("[0-9a-f]{32}"));
	}

	@Test
	public void nameByIdReadsTheProgramListOrKeepsTheId() throws Exception {
		// Before the programme list exists, the id is returned unchanged.
		assertEquals("7", CommonUtil.getNameById("7"));
		write(new File(Environment.getExternalStorageDirectory(), "AnQing/program/programList.xml"),
				"<Programs>\n<Program>\n<Pname>新闻</Pname>\n<Pid>7</Pid>\n</Program>\n"
						+ "<Program>\n<Pname>体育</Pname>\n<Pid>8</Pid>\n</Program>\n</Programs>");
		// Pid 8 maps to its Pname, while an id not in the list, 9, is returned as it came.
		assertEquals("体育", CommonUtil.getNameById("8"));
		assertEquals("9", CommonUtil.getNameById("9"));
	}

	@Test
	public void nodesFileGivesEachNodesFields() throws Exception {
		File nodes = write(tmp.newFile("nodes.xml"), "<nodes><node><name> 新闻 </name><attr>1</attr>"
				+ "<news_arg4>x</news_arg4><xml_url>u1</xml_url><xml_url>u2</xml_url><node_pic>p1</node_pic></node>"
				+ "<node><name>体育</name><attr>2</attr></node></nodes>");
		List<ListTitleBean> list = new FirstXmlParser().parserXml(nodes.getPath());
		// One bean per node, in document order.
		assertEquals(2, list.size());
		ListTitleBean first = list.get(0);
		assertEquals("新闻 1 x [u1, u2] [p1]", first.getName() + " " + first.getAttr() + " " + first.getNews_arg4()
				+ " " + first.getAddress() + " " + first.getImageurl());
		ListTitleBean second = list.get(1);
		// Missing fields give a null news_arg4 and empty lists.
		assertEquals("体育 2 null [] []", second.getName() + " " + second.getAttr() + " " + second.getNews_arg4()
				+ " " + second.getAddress() + " " + second.getImageurl());
	}

	/**
	 * Namespace-aware to match the parser the app uses. It returns the handler so the caller can
	 * read its result.
	 */
	private static <T extends DefaultHandler> T parse(String xml, T handler) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
		return handler;
	}

	@Test
	public void saxHandlersReadDraftsRepliesAndUploadAddresses() throws Exception {
		// The draft text is built by makeMessage without being written to a file.
		String draft = CommonUtil.makeMessage("标题", "n1", "zhang", "", "", "", "内容",
				Arrays.asList("/sd/a&amp;b.jpg", "/sd/c.mp4"));
		// Adds a newline and spaces after each closing tag, so the handlers must ignore whitespace
		// between elements. The path's &amp; decodes to &, which shows makeMessage writes paths
		// without escaping them again.
		RSSBean bean = parse(draft.replaceAll("(</\\w+>)", "$1\n  "), new RSSHandler()).getBean();
		assertEquals("1 1 标题 n1 内容 zhang [/sd/a&b.jpg, /sd/c.mp4]", bean.getAction() + " " + bean.getMode() + " "
				+ bean.getTitle() + " " + bean.getType() + " " + bean.getContent() + " " + bean.getAuthor() + " " + bean.getList());
		assertTrue(bean.getDatetime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		// The handler's value is the DistributionPoint text.
		assertEquals("1024", parse("<Reply><Success>true</Success><DistributionPoint>1024</DistributionPoint>\n</Reply>",
				new RealBackHandler()).getValue());
		// The address is trimmed, and &amp; comes back as &.
		assertEquals("http://up.example/a?b&c", parse(
				"<r><uploadaddress> http://up.example/a?b&amp;c </uploadaddress>\n </r>", new UploadAddressHandler()).getValue());
	}

	@Test
	public void getReportsSendTheirQueryAndDecodeTheReply() throws Exception {
		// The raw query of the last request, set on the server's thread.
		String[] query = new String[1];
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			query[0] = exchange.getRequestURI().getRawQuery();
			byte[] reply = "收到".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		String url = "http://localhost:" + server.getAddress().getPort() + "/report";
		try {
			assertEquals("收到", new SuggestToServer().doGet(url, "标题", "a b", "", null));
			// The title is percent-encoded as UTF-8, and the space in the content becomes "+". The
			// empty phone and the null email are both sent as empty values.
			assertEquals("title=%E6%A0%87%E9%A2%98&content=a+b&phonenumber=&email=", query[0]);
			// These parameters are appended after the URL's own query with "&", and the int is
			// sent as its decimal text.
			assertEquals("收到", new VideoTimeToServer().doGet(url + "?f=1", "n 1", "u", 30));
			assertEquals("f=1&newsId=n+1&userId=u&reviewLong=30", query[0]);
		} finally {
			server.stop(0);
		}
		// Once the server is stopped, both return null instead of throwing.
		assertNull(new SuggestToServer().doGet(url, "t", "c", "", ""));
		assertNull(new VideoTimeToServer().doGet(url + "?f=1", "n", "u", 1));
	}
}
