/*
 * Runs a DocCheck web login in a WebView and returns the outcome to the calling activity through
 * setResult. With a network, it loads a login page built from three intent extras. Without one, it
 * shows a dialog whose OK button cancels the login. DCWebViewClient watches each navigation: a URL
 * that carries the app's login protocol and action plus dc_token is parsed, its appid is compared
 * with the package name, and the token is checked by a background HTTP call that the client waits
 * on. finishWebView maps the codes "1", "2" and "3" to success with URL parameters, cancel and
 * error, and then finishes.
 */
package com.norvato.bruckmeier.arzneimittel_pocket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.DocCheckBehavior;
import com.brimemex.utils.io.LogCatManager;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class DocCheckLogin extends Activity
{
	/**
	 * onCreate fills these from intent extras. Without extras they stay null, and the login URL
	 * then contains the text "null".
	 */
	private String loginId, templateName, countryCode;
	/**
	 * These are menu item ids, and FORWARD is one above BACK so the two never clash.
	 */
	private static final int BACK = Menu.FIRST;
	private static final int FORWARD = Menu.FIRST + 1;

	private WebView mWebView;
	private Context context;
	private ConnectivityManager connManager;
	private AlertDialog alertDialog;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dcview);

		// read the login parameters passed with the intent
		Bundle extras = getIntent().getExtras();
		// mWebView stays null when offline; the menu and key handlers check for that.
		if (extras != null)
		{
			loginId = extras.getString("loginId");
			templateName = extras.getString("templateName");
			countryCode = extras.getString("countryCode");
		}

		// Get ConnectivityManager instance to check for network connectivity.
		boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		// isConnectedOrConnecting counts a connection that is still being set up as online.
		// getConnectivityStatus requires a completed connection.
		if (networkInfo != null) if (networkInfo.isConnectedOrConnecting()) connected = true;

		if (connected)
		{
			// The three values are joined as path segments without encoding.
			String loginUrl = "https://login.doccheck.com/code/" + countryCode + "/" + loginId + "/" + templateName;
			mWebView = (WebView) findViewById(R.id.webview);
			WebSettings webSettings = mWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			mWebView.loadUrl(loginUrl);
			mWebView.setWebViewClient(new DCWebViewClient());
		}
		else // when no internet connection present
		{
			CommonStringBehavior commonStringBehavior = CommonStringBehavior.getInstance();
			DocCheckBehavior docCheckBehavior = DocCheckBehavior.getInstance();
			alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle(docCheckBehavior.getConfirmationDialog().getTitle().getText());
			alertDialog.setMessage(commonStringBehavior.getInternetConnectionMessage());
			// Pressing this button returns a cancel result.
			alertDialog.setButton(commonStringBehavior.getOkButtonTitle(), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					try
					{
						// Code "2" ends with RESULT_CANCELED and RESPONSE "CANCEL".
						finishWebView("2", "");
					}
					catch (UnsupportedEncodingException e)
					{
						LogCatManager.printLog(e);
					}
				}
			});
			alertDialog.show();
		}
	}

	// Check Network connectivity
	public boolean getConnectivityStatus()
	{
		context = this;
		connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connManager.getActiveNetworkInfo();
		if (wifi != null) return wifi.isConnected();
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		MenuItem back = menu.add(0, BACK, 0, "Back");
		MenuItem forward = menu.add(0, FORWARD, 0, "Forward");
		forward.setEnabled(false); // initially not active
		back.setIcon(R.drawable.arrowleft);
		forward.setIcon(R.drawable.arrowright);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// This runs before each menu display, so the forward item follows the WebView history.
		// Offline the WebView is null and forward stays disabled.
		MenuItem forward = menu.findItem(FORWARD);
		if (mWebView != null && mWebView.canGoForward()) forward.setEnabled(true);
		else forward.setEnabled(false);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case BACK:
				// Back steps through the page history first. When no history is left, or when the
				// activity is offline, it cancels the login.
				if (mWebView != null && mWebView.canGoBack()) mWebView.goBack();
				else
				{
					try
					{
						finishWebView("2", "");
					}
					catch (UnsupportedEncodingException e)
					{
						LogCatManager.printLog(e);
					}
				}
				break;
			case FORWARD:
				if (mWebView != null && mWebView.canGoForward()) mWebView.goForward();
				break;
		}
		// Returns true for every item, including ids this menu does not define.
		return true;
	}

	/**
	 * Any code other than "1", "2" or "3" sets no result, so the caller gets the default
	 * RESULT_CANCELED with no data. For "1", urlParams is the full callback URL, and its query
	 * becomes a map of lists.
	 */
	public void finishWebView(String result, String urlParams) throws UnsupportedEncodingException
	{
		Intent dcIntent = new Intent();
		if (result.equals("1"))
		{
			dcIntent.putExtra("LOGIN_RESULT", true);
			dcIntent.putExtra("RESPONSE", "OK");
			// getUrlParameters builds a HashMap of ArrayLists, both of which are Serializable, so
			// the map can travel in the intent.
			dcIntent.putExtra("URLPARAMS", (Serializable) getUrlParameters(urlParams));
			setResult(RESULT_OK, dcIntent);
		}
		else if (result.equals("2"))
		{
			dcIntent.putExtra("LOGIN_RESULT", false);
			dcIntent.putExtra("RESPONSE", "CANCEL");
			setResult(RESULT_CANCELED, dcIntent);
		}
		else if (result.equals("3"))
		{
			dcIntent.putExtra("LOGIN_RESULT", false);
			dcIntent.putExtra("RESPONSE", "ERROR");
			setResult(RESULT_CANCELED, dcIntent);
		}

		finish();
	}

	public Map<String, List<String>> getUrlParameters(String url) throws UnsupportedEncodingException
	{
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		String[] urlParts = url.split("\\?");
		// A URL without "?" yields an empty map.
		if (urlParts.length > 1)
		{
			String query = urlParts[1];
			for (String param : query.split("&"))
			{
				String[] pair = param.split("=");
				String key = URLDecoder.decode(pair[0], "UTF-8");

				if (key.equals("dc_token")) continue;
				if (key.equals("dc_timestamp")) continue;

				String value = "";
				if (pair.length > 1)
				{
					Log.e("AUSGABE", pair[1]);
					value = URLDecoder.decode(pair[1], "ISO-8859-1");
				}

				List<String> values = params.get(key);
				if (values == null)
				{
					values = new ArrayList<String>();
					params.put(key, values);
				}
				values.add(value);
			}
		}

		return params;
	}

	@Override
	public void onDestroy()
	{
		// The WebView is null when the activity opened offline.
		if (mWebView != null)
		{
			mWebView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// With page history, Back steps back and consumes the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView != null && mWebView.canGoBack())
		{
			mWebView.goBack();
			return true;
		}

		// Otherwise the login is cancelled, and the key event is still passed on to the default
		// handler.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (mWebView == null || !mWebView.canGoBack()))
		{
			try
			{
				finishWebView("2", "");
			}
			catch (UnsupportedEncodingException e)
			{
				LogCatManager.printLog(e);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	//
	// WebViewClient
	//
	private class DCWebViewClient extends WebViewClient
	{
		/**
		 * A login callback URL is handled here and the method returns false. Any other URL is
		 * loaded into the same view and the method returns true.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			//
			// watch out for the doccheck url and handle it if we have it
			//
			if (isDocCheckLoginRequest(url))
			{
				try
				{
					// An IOException ends with the error code. Interrupted or failed waits on the
					// token check are only logged, and the activity stays open with no result set.
					handleLoginForUrl(url);
				}
				catch (IOException e)
				{
					try
					{
						finishWebView("3", "");
					}
					catch (UnsupportedEncodingException e1)
					{
						LogCatManager.printLog(e1);
					}
				}
				catch (InterruptedException e)
				{
					LogCatManager.printLog(e);
				}
				catch (ExecutionException e)
				{
					LogCatManager.printLog(e);
				}
			}
			else
			{
				view.loadUrl(url); // handle normal http requests
				return true;
			}
			return false;
		}

		/**
		 * Finishes with code 1 for a valid token; every other outcome finishes with code 3.
		 */
		private void handleLoginForUrl(String url) throws IOException, InterruptedException, ExecutionException
		{
			// decode url to collect parameters
			int paramIndex = url.indexOf("?");
			// The caller has already required a "?", so everything after the first one is treated
			// as the query.
			String paramString = url.substring(paramIndex + 1);
			Map<String, String> paramMap = new HashMap<String, String>();
			for (String param : paramString.split("&"))
			{
				String[] pair = param.split("=", -1);
				// Only exact key=value pairs are kept. The -1 limit keeps "k=" with an empty
				// value, while "k" or "k=a=b" is dropped. Values are not URL-decoded here.
				if (pair.length == 2) paramMap.put(pair[0], pair[1]);
			}
			if (paramMap.get("appid") == null)
			{
				Log.d("", "DocCheckLogin - No app id found - please put it in the return url, e.g. doccheck://login?appid=your.app.id");
				finishWebView("3", "");
				return;
			}
			String appId = paramMap.get("appid");

			String currentPackageName = getApplication().getPackageName();
			// The app id must match this package, ignoring case, unless Constants.TEST_MODE is on.
			// A mismatch is only logged and falls through to code 3.
			if (!currentPackageName.equalsIgnoreCase(appId) && !Constants.TEST_MODE) Log.e("dzr_pocketcards", "DocCheckLogin - Login is not valid for app id " + currentPackageName);
			else
			{
				// check access token with RESTservice
				String accessToken = paramMap.get("dc_token");
				// An empty token skips the network check and ends with code 3.
				if (!accessToken.equals(""))
				{
					CheckIfValidToken check = new CheckIfValidToken();
					// get() blocks this callback until the background check returns. The 10 s
					// connect and read timeouts set in the task bound the network part of the
					// wait.
					boolean validToken = check.execute(accessToken).get();
					// Success passes the whole callback URL so that finishWebView can return its
					// query parameters.
					if (validToken) { finishWebView("1", url); return; }
					else Log.e("", "DocCheckLogin - Invalid token received.");
				}
				else Log.e("", "DocCheckLogin - Empty token received.");
			}
			finishWebView("3", "");
		}

		private boolean isDocCheckLoginRequest(String url)
		{
			int paramIndex = url.indexOf("://");
			if (paramIndex == 0) return false;
			paramIndex = url.indexOf("?");
			if (paramIndex == 0) return false;
			if (!url.contains("dc_token")) return false;
			paramIndex = url.indexOf("://");
			String protocol = url.substring(0, paramIndex);
			String action = url.substring(paramIndex + 3, url.indexOf("?"));
			return protocol.equals(Constants.APDocCheckLoginProtocol) && action.equalsIgnoreCase(Constants.APDocCheckLoginAction);
		}

		/**
		 * Checks a received token against the DocCheck token service and reports whether it is valid.
		 */
		public class CheckIfValidToken extends AsyncTask<String, Void, Boolean>
		{
			@Override
			protected Boolean doInBackground(String... params)
			{
				String token = params[0];
				// The token is appended to the query without encoding.
				String validationURLString = "https://login.doccheck.com/soap/token/checkToken.php?REST=1&strToken=" + token;

				HttpClient httpclient = new DefaultHttpClient();
				// A connect or read that stalls for 10 s fails, as in the app's link lookup, instead
				// of holding the waiting UI thread for good.
				HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
				HttpConnectionParams.setSoTimeout(httpclient.getParams(), 10000);
				HttpGet httpget = new HttpGet();
				URI uri;

				// This starts as false, so every caught exception yields an invalid token.
				Boolean validToken = false;
				try
				{
					uri = new URI(validationURLString);
					httpget.setURI(uri);
					// The response body is parsed as XML whatever the status code is.
					HttpResponse response = httpclient.execute(httpget);

					SAXParserFactory saxPF = SAXParserFactory.newInstance();
					SAXParser saxP = saxPF.newSAXParser();
					XMLReader xmlR = saxP.getXMLReader();

					// create the response handler
					XMLHandler xmlHandler = new XMLHandler();

					// set the handler as ContentHandler
					xmlR.setContentHandler(xmlHandler);

					// parse the data
					xmlR.parse(new InputSource(response.getEntity().getContent()));
					// Only the value "1" under "boolvalid" counts as valid. A missing key throws,
					// and the caller's get() then reports it as an ExecutionException.
					Map<String, String> xmlResponse = xmlHandler.getXMLInformation();
					if (xmlResponse.get("boolvalid").equals("1")) validToken = true;
					else validToken = false;
				}
				catch (URISyntaxException e)
				{
				}
				catch (ParserConfigurationException e)
				{
				}
				catch (SAXException e)
				{
				}
				catch (ClientProtocolException e)
				{
					LogCatManager.printLog(e);
				}
				catch (IOException e)
				{
					LogCatManager.printLog(e);
				}
				return validToken;
			}

			/**
			 * Does nothing, because the caller reads the result through get().
			 */
			@Override
			protected void onPostExecute(Boolean result)
			{
			}
		}
	}
}
