package com.garvavia.brokes;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that fills one RSSBean: text of each known element goes into a bean field, and the
 * text of every path element is collected into a list.
 */
public class RSSHandler extends DefaultHandler 
{
	String tagName = "";
	ArrayList<String> list = new ArrayList<String>();
	RSSBean bean = new RSSBean();
	//返回解析得到的RSSBean对象
	public RSSBean getBean()
	{
		return bean;
	}
	@Override
	public void startDocument() throws SAXException 
	{
		
	}
 
	@Override
	public void endDocument() throws SAXException 
	{
		// The collected paths are attached to the bean only when the document ends, so getBean()
		// before the parse finishes does not yet carry them.
		bean.setList(list);
	}
 
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException 
	{
		tagName = localName;
	}
 
	@Override
	public void characters(char[] ch, int start, int length)
	throws SAXException 
	{
		
		// Text counts for the last started element; a field keeps only the latest text chunk,
		// while each path chunk is appended as its own entry.
		if(tagName.equals("action"))
	    {
		   String action = new String(ch,start,length);
		   bean.setAction(action);
	    }
		
	    if(tagName.equals("mode"))
		{
			String mode = new String(ch,start,length);
			bean.setMode(mode);
		}
		
		if(tagName.equals("title"))
		{
			String title = new String(ch,start,length);
			bean.setTitle(title);
		}
		
		if(tagName.equals("node"))
		{
			String type = new String(ch,start,length);
			bean.setType(type);
		}
		
		if(tagName.equals("content"))
		{
			String content = new String(ch,start,length);
			bean.setContent(content);
		}
		
		if(tagName.equals("username"))
	    {
			String author = new String(ch,start,length);
			bean.setAuthor(author);
	    }
		
		if(tagName.equals("datetime"))
	    {
			String datetime = new String(ch,start,length);
			bean.setDatetime(datetime);
	    }
		
		if(tagName.equals("path"))
		{
			String path = new String(ch,start,length);
			list.add(path);			
		}
		
		
	}
 
}
