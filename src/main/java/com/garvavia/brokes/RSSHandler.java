/*
 * Reads one XML document with SAX into a single RSSBean. startElement records the open element's
 * local name and clears the text buffer, and characters copies the joined text of action, mode,
 * title, node, content, username and datetime into the bean. endElement collects each path text
 * into a list, which endDocument hands to the bean. Call getBean only after parsing ends, because
 * the list is set on the bean only then.
 */
package com.garvavia.brokes;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RSSHandler extends DefaultHandler 
{
	String tagName = "";
	StringBuilder text = new StringBuilder();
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
		bean.setList(list);
	}
 
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException 
	{
		tagName = localName;
		text.setLength(0);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		// Each non-empty path element gives one entry, its chunks joined.
		if (tagName.equals("path") && text.length() > 0)
		{
			list.add(text.toString());
		}
		tagName = "";
	}
 
	@Override
	public void characters(char[] ch, int start, int length)
	throws SAXException 
	{
		
		// Text counts for the element still open, joined from all the chunks the parser splits it
		// into.
		text.append(ch, start, length);
		// Each chunk rewrites the field with all the text so far, so chunks "Hel" and then "lo"
		// set "Hel" and then "Hello"; the last call leaves the whole value.
		if(tagName.equals("action"))
	    {
		   bean.setAction(text.toString());
	    }
		
	    if(tagName.equals("mode"))
		{
			bean.setMode(text.toString());
		}
		
		if(tagName.equals("title"))
		{
			bean.setTitle(text.toString());
		}
		
		if(tagName.equals("node"))
		{
			bean.setType(text.toString());
		}
		
		if(tagName.equals("content"))
		{
			bean.setContent(text.toString());
		}
		
		if(tagName.equals("username"))
	    {
			bean.setAuthor(text.toString());
	    }
		
		if(tagName.equals("datetime"))
	    {
			bean.setDatetime(text.toString());
	    }
		
		
	}
 
}
