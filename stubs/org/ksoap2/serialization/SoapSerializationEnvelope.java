// Replacement of ksoap2-android's SoapSerializationEnvelope: writes a SoapObject as a SOAP 1.1 request, reads the reply into SoapObjects.
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

public class SoapSerializationEnvelope extends SoapEnvelope {
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance", XSD = "http://www.w3.org/2001/XMLSchema";

	/** true: parameters in the method's namespace without types (document/literal, as .NET services read them);
	 * false: rpc/encoded, unqualified parameters with xsi:type. */
	public boolean dotNet;
	private SoapObject bodyOut;

	/** Only SOAP 1.1 (VER11) is spoken. */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = (SoapObject) soapObject;
	}

	/** The first value in the reply's body element, or null if it has none. */
	public Object getResponse() {
		SoapObject in = (SoapObject) bodyIn;
		// Only the first child is returned, where ksoap2 gathers several children into a Vector.
		return in == null || in.getPropertyCount() == 0 ? null : in.getProperty(0);
	}

	@Override
	public String write() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"" + ENV
				+ "\" xmlns:i=\"" + XSI + "\" xmlns:d=\"" + XSD + "\"><v:Body>");
		String tag = dotNet ? bodyOut.name : "n0:" + bodyOut.name;
		sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(bodyOut.namespace)).append('"');
		if (!dotNet) sb.append(" v:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"");
		sb.append('>');
		for (PropertyInfo p : bodyOut.properties) {
			sb.append('<').append(p.name);
			if (p.value == null) {
				sb.append(" i:nil=\"true\"/>");
				continue;
			}
			// Every value other than an Integer is typed string here, where ksoap2 gives Boolean,
			// Long and other types their own xsd types.
			if (!dotNet) sb.append(" i:type=\"d:").append(p.value instanceof Integer ? "int" : "string").append('"');
			sb.append('>').append(escape(p.value.toString())).append("</").append(p.name).append('>');
		}
		return sb.append("</").append(tag).append("></v:Body></v:Envelope>").toString();
	}

	@Override
	public void parse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParser p = Xml.newPullParser();
		p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		p.setInput(in, null);
		bodyIn = null;
		while (p.next() != XmlPullParser.END_DOCUMENT) {
			if (p.getEventType() != XmlPullParser.START_TAG || !"Body".equals(p.getName()) || !ENV.equals(p.getNamespace())) continue;
			if (p.nextTag() != XmlPullParser.START_TAG) return;
			SoapObject body = (SoapObject) read(p, true);
			if ("Fault".equals(body.name) && ENV.equals(body.namespace)) {
				String fault = "";
				// Only faultstring is kept here, while ksoap2's SoapFault also holds faultcode and
				// detail.
				for (PropertyInfo f : body.properties) if ("faultstring".equals(f.name)) fault = String.valueOf(f.value);
				throw new IOException("SOAP fault: " + fault);
			}
			bodyIn = body;
			return;
		}
		throw new XmlPullParserException("no SOAP body in the reply");
	}

	/** The element at the parser: a SoapObject of its child elements, or its text if it has none and need not be an object. */
	private static Object read(XmlPullParser p, boolean object) throws IOException, XmlPullParserException {
		// Attributes are ignored here, so an xsi:nil element reads as empty text rather than null,
		// and href references stay unresolved, unlike ksoap2.
		SoapObject o = new SoapObject(p.getNamespace(), p.getName());
		StringBuilder text = new StringBuilder();
		for (int e = p.next(); e != XmlPullParser.END_TAG; e = p.next()) {
			if (e == XmlPullParser.START_TAG) o.addProperty(p.getName(), read(p, false));
			else if (e == XmlPullParser.TEXT) text.append(p.getText());
			else if (e == XmlPullParser.END_DOCUMENT) throw new XmlPullParserException("unexpected end of the reply");
		}
		return object || o.getPropertyCount() > 0 ? o : text.toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
