// Replacement of ksoap2-android's PropertyInfo: one named parameter of a SOAP call.
package org.ksoap2.serialization;

import java.io.Serializable;

/**
 * Unlike ksoap2's PropertyInfo, it has no getName, type or namespace.
 */
public class PropertyInfo implements Serializable {
	String name;
	Object value;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
