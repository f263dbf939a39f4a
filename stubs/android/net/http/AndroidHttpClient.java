// Replacement of android.net.http.AndroidHttpClient (gone from Android since API 23): runs an Apache HttpClient request over
// HttpURLConnection, since httpclient 4.5's own connection classes clash with the org.apache.http classes left in Android.
package android.net.http;

import android.content.Context;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public final class AndroidHttpClient {
	private static final int TIMEOUT = 60000;
	private final String userAgent;

	private AndroidHttpClient(String userAgent) {
		this.userAgent = userAgent;
	}

	public static AndroidHttpClient newInstance(String userAgent, Context context) {
		// The context is ignored; the platform's newInstance used it to cache SSL sessions.
		return new AndroidHttpClient(userAgent);
	}

	/** Sends the request with its headers; the body is read from the response's entity. request.abort() drops the connection. */
	public HttpResponse execute(HttpRequestBase request) throws IOException {
		final HttpURLConnection c = (HttpURLConnection) request.getURI().toURL().openConnection();
		request.setCancellable(() -> {
			c.disconnect();
			return true;
		});
		// Redirects are followed, HttpURLConnection's default; the platform client had them off.
		c.setConnectTimeout(TIMEOUT);
		c.setReadTimeout(TIMEOUT);
		c.setRequestMethod(request.getMethod());
		c.setRequestProperty("User-Agent", userAgent);
		// Only headers are copied: a POST's entity is never sent, unlike the platform client.
		for (Header h : request.getAllHeaders()) c.addRequestProperty(h.getName(), h.getValue());
		int code = c.getResponseCode();
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, c.getResponseMessage());
		for (Map.Entry<String, List<String>> e : c.getHeaderFields().entrySet()) {
			if (e.getKey() != null) for (String value : e.getValue()) response.addHeader(e.getKey(), value);
		}
		InputStream body = code >= 400 ? c.getErrorStream() : c.getInputStream();
		BasicHttpEntity entity = new BasicHttpEntity();
		entity.setContent(body != null ? body : new ByteArrayInputStream(new byte[0]));
		entity.setContentLength(c.getContentLength());
		response.setEntity(entity);
		return response;
	}

	/** Nothing is pooled here: each connection ends with its body or its request's abort. */
	public void close() {
	}
}
