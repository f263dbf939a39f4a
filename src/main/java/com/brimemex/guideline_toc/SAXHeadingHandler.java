/*
 * Collects the text of every string element, matched by exact case-sensitive qName, into one list
 * in document order.
 */
package com.brimemex.guideline_toc;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SAXHeadingHandler  extends DefaultHandler {

	/**
	 * External entity references resolve to empty input, so no outside file is read.
	 */
	public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
		return new InputSource(new StringReader(""));
	}

	ArrayList<String> List ;  
	public SAXHeadingHandler() {
		List = new ArrayList<String>();
	}

	private boolean string = false;
	private StringBuffer Heading = new StringBuffer();


	public void startElement(String uri, String localName,String qName, Attributes atts)
	{
		if(qName.equals("string"))
		{
			string = true;
			// A fresh buffer per element joins text split across several characters callbacks; the
			// entry is added at the closing tag, so an empty element yields an empty string.
			Heading = new StringBuffer();
			
		}
	}

	public void endElement(String uri, String localName,String qName)
	{
		if(qName.equals("string"))
		{
			string = false;
			List.add(Heading.toString());
		}
	}
	
	public void characters(char ch[], int start,int length)
	{
		if(string)
			Heading.append(new String(ch,start,length));
	}
	public ArrayList<String> getList(){
		return List;
	}
}
