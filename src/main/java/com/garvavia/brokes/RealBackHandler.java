/*
 * Pulls values out of an XML reply with SAX. The text of a DistributionPoint element is kept for
 * getValue, and that of a Success element goes into a field with no getter. The document start and
 * end only print markers.
 */
package com.garvavia.brokes;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RealBackHandler extends DefaultHandler {
	String tagName = "";
	String Success = "";
	String UpPoint = "";
	StringBuilder text = new StringBuilder();
	//记录点数据用来进行快速度的续传定位
	public String getValue()
	{
		// Stays empty when no DistributionPoint element holds text.
		return UpPoint;
	}
	@Override
	public void startDocument() throws SAXException {
		System.out.println("================== START_Document =====================");
	}

	@Override
	public void endDocument() throws SAXException {
		System.out.println("=================== END_Document ====================");
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
		text.setLength(0);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Clearing the name stops text between tags from being written into the last value read.
		tagName = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		
		// Text counts for the element still open, joined from all the chunks the parser splits it
		// into; both values start empty.
		text.append(ch, start, length);
		if(tagName.equals("Success"))
	    {
		   Success = text.toString();
	    }
		//记录点
		if(tagName.equals("DistributionPoint"))
	    {
		   UpPoint = text.toString();
	    }
		
		
	}
}
