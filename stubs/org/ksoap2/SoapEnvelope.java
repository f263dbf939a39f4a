// Replacement of ksoap2-android's SoapEnvelope (no registry serves the library): a SOAP 1.1 request and its reply.
package org.ksoap2;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Abstract here, unlike ksoap2's concrete SoapEnvelope, whose write takes an XmlSerializer.
 */
public abstract class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** The reply's body element, set by parse. */
	public Object bodyIn;

	/** The request document. */
	public abstract String write();

	/** Reads a reply document into bodyIn; a SOAP fault throws IOException. */
	public abstract void parse(InputStream in) throws IOException, XmlPullParserException;
}
