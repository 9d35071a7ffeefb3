/*
 * Reads an upload address from XML with SAX. getValue returns the trimmed text of the last
 * uploadaddress element that had any text, or "" if none did.
 */
package com.garvavia.brokes;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UploadAddressHandler extends DefaultHandler {
	String tagName = "";
	StringBuilder text = new StringBuilder();
	//上传地址
    String address = "";
	public String getValue()
	{
		return address;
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

		// With no endElement override, the name stays set after the element closes, so text up to
		// the next start tag is added as well; the trim below removes any whitespace there.
		tagName = localName;
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		
		if(tagName.equals("uploadaddress"))
	    {   
		   String t = text.append(ch,start,length).toString();
		   // The element's chunks are joined and then trimmed; blank text is ignored, so whitespace
		   // never overwrites an address already read.
		   t = t.trim();
		
		   if("".equals(t) || t == null )
		   {
			
		   }else{
			   address = t;
		   }
		 
		   // Prints after every chunk, including chunks that left address unchanged.
		   System.out.println("address:" + address);
	    }
		
	}
}
