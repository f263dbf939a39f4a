/*
 * Collects the text of each string element into a list in document order, as the heading handler
 * does, here for dotted keys.
 */
package com.brimemex.guideline_toc;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SAXKeyHandler  extends DefaultHandler {

	public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
		return new InputSource(new StringReader(""));
	}

	ArrayList<String> List ;  
	public SAXKeyHandler() {
		List = new ArrayList<String>();
	}

	private boolean string = false;
	/**
	 * Null until the first string element opens; characters appends only while the flag is set, so
	 * it is not touched before then.
	 */
	private StringBuffer Key;


	public void startElement(String uri, String localName,String qName, Attributes atts)
	{
		if(qName.equals("string"))
		{
			string = true;
			Key = new StringBuffer();
		}
	}

	public void endElement(String uri, String localName,String qName)
	{
		if(qName.equals("string"))
		{
			string = false;
			// Added at the closing tag, so the element's whole text forms one entry.
			List.add(Key.toString());
		}
	}
	
		public void characters(char ch[], int start,int length)
	{
		if(string)
			Key.append(new String(ch,start,length));
	}
	
		public ArrayList<String> getList(){
			return List;
		}
}
