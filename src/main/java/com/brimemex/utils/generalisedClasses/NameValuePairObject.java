/*
 * Holds one name and one string value behind the HTTP library's NameValuePair interface, and both
 * fields are Strings, so instances can go through Java serialization.
 */
package com.brimemex.utils.generalisedClasses;

import java.io.Serializable;

import org.apache.http.NameValuePair;

/**
 * @description Object wrapper class for object NameValuePair
 */
public class NameValuePairObject implements NameValuePair, Serializable
{

	private String Name;
	private String Value;
	
	public NameValuePairObject(String name, String value)
	{	Name = name;
		Value = value;
	}
	/**
	 * The setters have package-private access, so only classes in this package can change a pair
	 * after it is constructed.
	 */
	void setName(String name){Name = name;	}
	void setValue(String value){Value = value;	}
	@Override
	public String getName() {	return Name;}
	@Override
	public String getValue() {	return Value;}

}
