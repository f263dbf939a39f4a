// Replacement of ksoap2-android's SoapObject: an XML element of a SOAP body with its child values in order.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	final String namespace, name;
	final List<PropertyInfo> properties = new ArrayList<>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public void addProperty(String name, Object value) {
		PropertyInfo p = new PropertyInfo();
		p.name = name;
		p.value = value;
		properties.add(p);
	}

	/** A child: a SoapObject if it has elements of its own, else its text as a String. */
	public Object getProperty(int index) {
		// Leaf text comes back as a String here, where ksoap2 gives a SoapPrimitive.
		return properties.get(index).value;
	}

	public String getPropertyAsString(int index) {
		Object value = getProperty(index);
		return value == null ? null : value.toString();
	}

	public int getPropertyCount() {
		return properties.size();
	}
}
