// Replacement of ksoap2-android's HttpTransportSE: POSTs a SOAP 1.1 envelope to a URL over HttpURLConnection and reads the reply into it.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
	private static final int TIMEOUT = 20000;
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/** Sends the envelope's request with the SOAPAction header; the reply fills envelope.bodyIn.
	 * Network and HTTP failures and SOAP faults throw IOException, a reply that is no SOAP envelope XmlPullParserException. */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = envelope.write().getBytes("UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			c.setConnectTimeout(TIMEOUT);
			c.setReadTimeout(TIMEOUT);
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setFixedLengthStreamingMode(request.length);
			c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			// The action is always quoted here, so a null action goes out as "null", where ksoap2
			// sends an empty quoted action.
			c.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			try (OutputStream out = c.getOutputStream()) {
				out.write(request);
			}
			int code = c.getResponseCode();
			if (code / 100 == 2) {
				try (InputStream in = c.getInputStream()) {
					envelope.parse(in);
				}
				return;
			}
			// SOAP 1.1 answers a fault with status 500; parse throws it with the fault's text
			InputStream error = code == 500 ? c.getErrorStream() : null;
			if (error != null) {
				try (InputStream in = error) {
					envelope.parse(in);
				} catch (XmlPullParserException e) {
					// no envelope: the status below tells the failure
				}
			}
			throw new IOException("HTTP " + code + " " + c.getResponseMessage() + " from " + url);
		} finally {
			c.disconnect();
		}
	}
}
