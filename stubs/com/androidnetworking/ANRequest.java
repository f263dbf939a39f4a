// Replacement of Fast Android Networking's request and its builder: one HTTP call made with OkHttp, answered on the main thread.
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ANRequest {
	private static final OkHttpClient SHARED = new OkHttpClient();
	private static final Map<Call, Object> RUNNING = new HashMap<>();

	private final String url, dirPath, fileName;
	FormBody.Builder form;
	private OkHttpClient client = SHARED;
	private Object tag;
	private final CacheControl.Builder cache = new CacheControl.Builder();
	private DownloadProgressListener progressListener;
	private final Handler main = new Handler(Looper.getMainLooper());

	ANRequest(String url, String dirPath, String fileName) {
		this.url = url;
		this.dirPath = dirPath;
		this.fileName = fileName;
	}

	public ANRequest setTag(Object tag) {
		this.tag = tag;
		return this;
	}

	/** OkHttp runs calls as they come; the priority is not used. */
	public ANRequest setPriority(Priority priority) {
		return this;
	}

	public ANRequest setOkHttpClient(OkHttpClient client) {
		this.client = client;
		return this;
	}

	public ANRequest getResponseOnlyFromNetwork() {
		cache.noCache();
		return this;
	}

	public ANRequest doNotCacheResponse() {
		cache.noStore();
		return this;
	}

	public ANRequest addBodyParameter(String key, String value) {
		form.add(key, value);
		return this;
	}

	/**
	 * The request is its own builder here, so build returns the same object, while the library's
	 * builders each make a new ANRequest.
	 */
	public ANRequest build() {
		return this;
	}

	public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
		progressListener = listener;
		return this;
	}

	public void getAsJSONArray(final JSONArrayRequestListener listener) {
		start(new Reader() {
			void read(Response response) throws Exception {
				final JSONArray array = new JSONArray(response.body().string());
				main.post(() -> listener.onResponse(array));
			}

			void fail(ANError error) {
				main.post(() -> listener.onError(error));
			}
		});
	}

	public void getAsJSONObject(final JSONObjectRequestListener listener) {
		start(new Reader() {
			void read(Response response) throws Exception {
				final JSONObject object = new JSONObject(response.body().string());
				main.post(() -> listener.onResponse(object));
			}

			void fail(ANError error) {
				main.post(() -> listener.onError(error));
			}
		});
	}

	public void startDownload(final DownloadListener listener) {
		start(new Reader() {
			void read(Response response) throws IOException {
				final long total = response.body().contentLength();
				new File(dirPath).mkdirs();
				try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(new File(dirPath, fileName))) {
					byte[] buffer = new byte[8192];
					long done = 0;
					for (int n; (n = in.read(buffer)) != -1; ) {
						out.write(buffer, 0, n);
						final long bytes = done += n;
						if (progressListener != null) main.post(() -> progressListener.onProgress(bytes, total));
					}
				}
				main.post(listener::onDownloadComplete);
			}

			void fail(ANError error) {
				main.post(() -> listener.onError(error));
			}
		});
	}

	private abstract static class Reader {
		abstract void read(Response response) throws Exception;

		abstract void fail(ANError error);
	}

	/** Runs the call on OkHttp's threads; an HTTP error status fails with that code and body, anything else with code 0. */
	private void start(final Reader reader) {
		Request.Builder request = new Request.Builder().url(url).cacheControl(cache.build());
		if (form != null) request.post(form.build());
		final Call call = client.newCall(request.build());
		synchronized (RUNNING) {
			RUNNING.put(call, tag);
		}
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				done(call);
				reader.fail(new ANError(0, null, e));
			}

			@Override
			public void onResponse(Call call, Response response) {
				try (Response r = response) {
					if (!r.isSuccessful()) throw new ANError(r.code(), r.body().string(), null);
					reader.read(r);
				} catch (ANError e) {
					reader.fail(e);
				} catch (Exception e) {
					reader.fail(new ANError(0, null, e));
				} finally {
					done(call);
				}
			}
		});
	}

	private static void done(Call call) {
		synchronized (RUNNING) {
			RUNNING.remove(call);
		}
	}

	static void cancel(Object tag) {
		synchronized (RUNNING) {
			for (Map.Entry<Call, Object> e : RUNNING.entrySet()) if (tag != null && tag.equals(e.getValue())) e.getKey().cancel();
		}
	}
}
