/*
 * Holds one user's login data and converts it to and from the XML exchanged with the
 * authentication service. With the Context constructor, getXmlStringInput fills the LoginBehaviour
 * XML template with the escaped membership number and password and Base64-encodes the result.
 * After a reply arrives, setXmlStringOutput stores it without its XML declaration, and
 * parseOutputXML fills the public fields from named elements. Only the three-argument Context
 * constructor sets loginBehaviour, so getXmlStringInput needs a USER built that way.
 */
package com.brimemex.login;

import android.content.Context;

import com.brimemex.appbehavior.LoginBehaviour;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import net.iharder.Base64;
import com.brimemex.utils.io.LogCatManager;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class USER {

	
	public String firstName,lastName,email,title;
	public boolean loginRememebered;
	public String membershipNo; 
	public String password,secretKey;
	public String xmlStringInput;
	public String xmlStringOutput;
	public boolean loginStatus;
	private Context context;
	LoginBehaviour loginBehaviour;
	public USER(Context context)
	{
		this.context=context;
	}
	public USER(String email,String  password, String secretKey)
	{
		this.email=email;
		this.password=password;
		this.secretKey=secretKey;
	}
	public USER(String  membershipNo,String  password,Context  context) throws ResourceNotFoundOrCorruptException {
		super();
		this.context=context;
		this.membershipNo = membershipNo;
		this.password = password;
		this.xmlStringOutput="";
		this.loginBehaviour=LoginBehaviour.getInstance();
	}
	
	
	public String getXmlStringInput()
	{
		// The template receives the membership number first and the password second. The plain XML
		// is kept in xmlStringInput, and the returned value is the Base64 of its bytes in the
		// platform default charset.
		String str=String.format(loginBehaviour.getXmlStringInput(), escapeXml(membershipNo),escapeXml(password));
		xmlStringInput=str;
		str = Base64.encodeBytes(str.getBytes());
		return str;
	}
	
	/**
	 * Replaces the five XML special characters with entities, for example "a<b&c" becomes
	 * "a&lt;b&amp;c". null stays null, which String.format then writes as "null".
	 */
	private static String escapeXml(String value) {
		if (value == null)
			return null;
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	public String getXmlStringOutput() {
		return xmlStringOutput;
	}
	public void setXmlStringOutput(String xmlStringOutput) {
		String strBs64 = xmlStringOutput;
		// Only this exact declaration text is removed; a declaration with extra attributes stays
		// in place. A null argument throws NullPointerException.
		strBs64=strBs64.replace("<?xml version=\"1.0\"?>", "");
		this.xmlStringOutput = strBs64;
	}
	
	
	
	public boolean getLoginStatus() 
	{
		return loginStatus;
	}
	
	/**
	 * Fields are assigned one by one, so a missing element stops the parse partway through. For
	 * example, a missing Title makes item(0) null and getCharacterDataFromElement throws, leaving
	 * loginStatus and membershipNo updated while the later fields keep their old values. The
	 * exception is logged, not thrown.
	 */
	public void parseOutputXML()
	{
		try {
			
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// refuse DOCTYPE declarations where the parser supports it
			try {
				dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
			}
			dbFactory.setExpandEntityReferences(false);
			DocumentBuilder dbBuilder = dbFactory.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xmlStringOutput));
			Document doc = dbBuilder.parse(is);
			
			// parseBoolean gives true only for "true" in any letter case; any other text,
			// including "", leaves loginStatus false.
			loginStatus = Boolean.parseBoolean(getCharacterDataFromElement((Element) doc.getElementsByTagName("LoginStatus").item(0)));
			membershipNo = getCharacterDataFromElement((Element) doc.getElementsByTagName("MemberNo").item(0));
			title = getCharacterDataFromElement((Element) doc.getElementsByTagName("Title").item(0));
			firstName = getCharacterDataFromElement((Element) doc.getElementsByTagName("FirstName").item(0));
			lastName = getCharacterDataFromElement((Element) doc.getElementsByTagName("LastName").item(0));
			email = getCharacterDataFromElement((Element) doc.getElementsByTagName("Email").item(0));
			
		} 
		catch (Exception e) {
			LogCatManager.printLog(e);
		}
	}
	
	/**
	 * Returns the text of the element's first child only when that child is character data; an
	 * empty element or one that starts with a child element yields "".
	 */
	public static String getCharacterDataFromElement(Element e) {

		Node child = e.getFirstChild();
		
		if (child instanceof CharacterData) 
		{
			CharacterData cd = (CharacterData) child;
			return cd.getData();
		}
		return "";
	}
	
	
	
}
