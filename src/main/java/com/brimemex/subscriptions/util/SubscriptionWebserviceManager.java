/*
 * Calls Google's OAuth token endpoint and the Android Publisher subscription endpoints over HTTP,
 * and posts purchase records to a SOAP service. The OAuth helpers build form bodies from the
 * static client fields, send them through sendHTTPPostRequest and read tokens from the JSON reply;
 * generateOauthFreshAccessToken also stores the new token through SubscriptionsDBHandler.
 * cancelSubscription and getSubscriptionDetails format the access token into the request URL,
 * record its last-use time in the same handler and map the reply to an int status. All HTTP
 * helpers swallow exceptions and signal failure through null, an empty string or -1, which the
 * callers translate into their own codes.
 */
package com.brimemex.subscriptions.util;

import android.util.Log;

import com.brimemex.user_account.UserAccountWebservices;
import com.brimemex.utils.io.LogCatManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Provides methods for calling subscriptions related webservices.
 */
public class SubscriptionWebserviceManager {
	// Constants
	private final static String TAG = "Subscription_Manager";
	
	/**
	 * Token endpoint for exchanging an authorization code; the fresh-token endpoint below holds
	 * the same address but is read by a separate method.
	 */
	public static String OAUTH_GET_ACCESS_REFRESH_TOKEN_WEBSERVICE="https://accounts.google.com/o/oauth2/token";
	/**
	 * These are public, non-final statics read at call time, so they must be assigned before
	 * either token method runs; whatever they hold at that moment is what gets posted.
	 */
	public static String OAUTH_API_CONSOLE_CLIENT_ID="";
	public static String OAUTH_API_CONSOLE_CLIENT_SECRET="";
	public static String OAUTH_API_CONSOLE_REDIRECT_URI="";
	public static String OAUTH_ACCESS_CODE="";
	public static String OAUTH_API_REFRESH_TOKEN="";
	
	public static String OAUTH_GET_FRESH_ACCESS_TOKEN_WEBSERVICE="https://accounts.google.com/o/oauth2/token";
	/**
	 * Placeholders are filled in order: package name, subscription id, purchase token, access
	 * token; the token travels in the query string, not in a header.
	 */
	public static String SUBSCRIPTION_CANCEL_WEBSERVICE="https://www.googleapis.com/androidpublisher/v2/applications/%1$s/purchases/subscriptions/%2$s/tokens/%3$s:cancel?access_token=%4$s";
	public static String SUBSCRIPTION_GET_DETAILS_WEBSERVICE="https://www.googleapis.com/androidpublisher/v2/applications/%1$s/purchases/subscriptions/%2$s/tokens/%3$s?access_token=%4$s";
	
	private static String NAMESPACE = "http://tempuri.org/";
	private static String SOAP_METHOD_SUBSCRIPTION_LOG="SetSubscriptionLog";
	/**
	 * Filled by sendSubscriptionPurchaseLogToBBServer through String.format, with positional
	 * argument n going into the %n$s slot.
	 */
	private static String SUBSCRIPTION_LOG="{\"emailAddress\": \"%1$s\",\"product_id\": \"%2$s\",\"original_transaction_id\": \"%3$s\",\"sub_os_platform\": \"%4$s\",\"sub_device_key\": \"%5$s\",\"sub_purchase_date\": \"%6$s\",\"sub_expires_date\": \"%7$s\",\"sub_bill_amount\": \"%8$s\",\"sub_recurring_type\": \"%9$s\",\"sub_auto_renewal\": \"%10$s\",\"receipt\": \"%11$s\",\"sub_days_left\":\"$12s\",\"sub_status_last_update_time\": \"$13s\"}";

	/**
	 * This will parse the given input stream (JSON response)
	 * 
	 * @param inputStream
	 * @return -1 when the stream was parsed, 0 otherwise
	 */
	public static int parseJSONStream(InputStream inputStream) {
		// A null stream skips straight to the final return 0 without logging anything.
		if (inputStream != null) {
			JSONObject rootJsonObject = null;
			// The whole response is collected into a StringWriter in 1024-char chunks before
			// parsing, because JSONObject needs the complete text.
			Writer writer = new StringWriter();
			char[] buffer = new char[1024];
			try {
				Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

				String jsonString = null;
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
				jsonString = writer.toString();
				// Parsing serves only as validation; the object is logged and discarded, and a
				// malformed body throws JSONException, which is caught below as 0.
				rootJsonObject = new JSONObject(jsonString);
				Log.i(TAG,"Cancel subs: "+rootJsonObject.toString());
				// Success is reported as -1 and every failure as 0.
				return -1;
			} catch (IOException e1) {
				Log.i(TAG,"Cancel subs IOEXC: "+e1.getMessage());
				return 0;
			} catch (Exception e) {
				Log.i(TAG,"Cancel subs EXC: "+e.getMessage());
				return 0;
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						// a failed close always reports 0
						return 0;
					}
				}
			}
		}
		return 0;
	}
	
	// Utils
		private static String prepareHTTPPostData(HashMap<String,String> dataHashMap) throws UnsupportedEncodingException{
			// Builds a form-encoded body: each key and value is URL-encoded as UTF-8 and pairs are
			// joined with '&', so {q="a b"} gives "q=a+b". Pair order follows HashMap iteration
			// and is therefore unspecified; a null key or value makes URLEncoder throw.
			StringBuilder sbPostData = new StringBuilder();
			boolean firstKeyValueSet=true;
			for (Map.Entry<String, String> entry : dataHashMap.entrySet()) {
				// The flag keeps a '&' from being emitted before the first pair; an empty map
				// yields an empty string.
				if(firstKeyValueSet==true){
					firstKeyValueSet=false;
				}else{
					sbPostData.append("&");
				}
				sbPostData.append(URLEncoder.encode(entry.getKey(),"UTF-8"));
				sbPostData.append("=");
				sbPostData.append(URLEncoder.encode(entry.getValue(),"UTF-8"));
			}
			return sbPostData.toString();
		}
		/**
		 * Following method will perform a http post request to target server
		 * @param targetAddress
		 * @param dataHashMap
		 * @param headerHashMap
		 * @return string which contains response from server
		 */
		@Deprecated
		public static String sendHTTPPostRequestConnection(String targetAddress, HashMap<String,String> dataHashMap,HashMap<String,String> headerHashMap){
			// Starts empty and is only appended to on HTTP 200, so a failed or non-200 request
			// returns "" rather than null.
			String responseFromServer="";
			try {
				URL targetURLObj=new URL(targetAddress);
				HttpURLConnection httpURLConnection=(HttpURLConnection) targetURLObj.openConnection();
				// Both the connect and the read phase give up after 20 seconds, ending in the
				// catch below.
				httpURLConnection.setReadTimeout(20000);
				httpURLConnection.setConnectTimeout(20000);
				httpURLConnection.setRequestMethod("POST");
				// headerHashMap must not be null: iterating it would throw, and the catch would
				// turn that into an empty result.
				for (Map.Entry<String, String> entry : headerHashMap.entrySet()) {
				    httpURLConnection.addRequestProperty(entry.getKey(), entry.getValue());
				}
				httpURLConnection.setDoInput(true);
				httpURLConnection.setDoOutput(true);
				
				//Write data
				OutputStream outputStreamObj=httpURLConnection.getOutputStream();
				BufferedWriter bufferedWriterObj= new BufferedWriter(new OutputStreamWriter(outputStreamObj,"UTF-8"));
				bufferedWriterObj.write(prepareHTTPPostData(dataHashMap));
				bufferedWriterObj.flush();
				bufferedWriterObj.close();
				outputStreamObj.close();
				
				if(httpURLConnection.getResponseCode()==200){
					//Read data
					BufferedReader bufferedReader= new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
					String line;
					while((line=bufferedReader.readLine())!=null){
						// Lines are concatenated without separators, so newlines in the reply are
						// dropped.
						responseFromServer+=line;
					}
				}
				return responseFromServer;
			}catch (Exception e) {
				e.printStackTrace();
			}
			return responseFromServer;
		}
		public static String sendHTTPPostRequest(String targetAddress, HashMap<String,String> dataHashMap,HashMap<String,String> headerHashMap){
			// A new DefaultHttpClient is created per call, so no connection state carries over
			// between requests.
			HttpClient httpClientObj = new DefaultHttpClient();
            HttpPost httpPostObj = new HttpPost(targetAddress);
            try {
            	// Null header or data maps are allowed and are simply skipped.
            	if(headerHashMap!=null){
            		for (Map.Entry<String, String> entry : headerHashMap.entrySet()) {
            			httpPostObj.addHeader(entry.getKey(), entry.getValue());
            		}
            	}
            	if(dataHashMap!=null){
            		// Add your key value
                     List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                     for (Map.Entry<String, String> entry : dataHashMap.entrySet()) {
                         nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    }
            		httpPostObj.setEntity(new UrlEncodedFormEntity(nameValuePairs)); 
            	}
            	HttpResponse response=httpClientObj.execute(httpPostObj);
            	// A 204 reply has no body, so it is mapped to "" before EntityUtils runs;
            	// cancelSubscription reads "" as success.
            	if(response.getStatusLine().getStatusCode()==204){
            		Log.i(TAG, "POST Request: " +"" );
            		return "";
            	}
            	if(response!= null){
            		// Any other status, including 4xx and 5xx, returns the body text, so callers
            		// have to look for an error object in the JSON themselves.
            		String jsonString=EntityUtils.toString(response.getEntity());
            		Log.i(TAG, "POST Request here: " +jsonString );
            		return jsonString;
            	}		
            }catch (Exception e) {
            }
            // Null means the request or the body read threw; the exception is swallowed and only
            // this line is logged.
            Log.i(TAG, "POST Request: " +null );
            return null;
		}
		public static String sendHTTPGETRequest(String targetAddress, HashMap<String,String> dataHashMap,HashMap<String,String> headerHashMap){
			HttpClient httpClientObj = new DefaultHttpClient();
            // Only headers are sent with the GET; query parameters such as the access token travel
            // in targetAddress itself, as getSubscriptionDetails formats them.
            HttpGet httpGetObj = new HttpGet(targetAddress);
            try {
            	if(headerHashMap!=null){
            		for (Map.Entry<String, String> entry : headerHashMap.entrySet()) {
            			httpGetObj.addHeader(entry.getKey(), entry.getValue());
            		}
            	}
            	HttpResponse response=httpClientObj.execute(httpGetObj);
            	if(response!= null){
            		// The body is returned whatever the status code; null comes back only when
            		// execute or the body read throws.
            		String jsonString=EntityUtils.toString(response.getEntity());
            		Log.i(TAG, "GET Request here: " +jsonString );
            		return jsonString;
            	}		
            }catch (Exception e) {
            }
            Log.i(TAG, "Get Request: " +null );
            return null;
		}
		/**
		 * Following method will perform a http post request to target server
		 * @param targetAddress
		 * @param dataHashMap
		 * @param headerHashMap
		 * @return response status code from server, or -1 on failure
		 */
		public static int sendHTTPPostRequestResponseCode(String targetAddress, HashMap<String,String> dataHashMap,HashMap<String,String> headerHashMap){
			HttpClient httpClientObj = new DefaultHttpClient();
			HttpPost httpPostObj = new HttpPost(targetAddress);
			// Stays -1 when execute throws, so -1 separates a transport failure from any real HTTP
			// status.
			int responseCode=-1;
			try {
				if(headerHashMap!=null){
					for (Map.Entry<String, String> entry : headerHashMap.entrySet()) {
						httpPostObj.addHeader(entry.getKey(), entry.getValue());
					}
				}
				if(dataHashMap!=null){
					// Add your key value
					 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
	            	 for (Map.Entry<String, String> entry : dataHashMap.entrySet()) {
	            		 nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
	            	 }
					httpPostObj.setEntity(new UrlEncodedFormEntity(nameValuePairs)); 
				}
				// Only the status line is read; the response body is left unconsumed.
				responseCode=httpClientObj.execute(httpPostObj).getStatusLine().getStatusCode();
			}catch (Exception e) {
			}
			Log.i(TAG, "POST Request respose code: " +responseCode );
			return responseCode;
		}
		
	/**
	 * Following method will generate fresh access and refresh token using oauth
	 * @return array which contains access token and refresh from server
	 */
	public static String[] generateOauthAccessAndRefreshToken(){
		String response;
		HashMap<String,String> dataHashMap= new HashMap<String, String>();
		// Authorization-code grant: the one-time code in OAUTH_ACCESS_CODE is exchanged for a
		// token pair using the client credentials from the static fields.
		dataHashMap.put("grant_type", "authorization_code");
		dataHashMap.put("code", OAUTH_ACCESS_CODE);
		dataHashMap.put("client_id", OAUTH_API_CONSOLE_CLIENT_ID);
		dataHashMap.put("client_secret", OAUTH_API_CONSOLE_CLIENT_SECRET);
		dataHashMap.put("redirect_uri", OAUTH_API_CONSOLE_REDIRECT_URI);
		
		HashMap<String,String> headerHashMap= new HashMap<String, String>(); 
		headerHashMap.put("Cache-Control","no-cache");
		headerHashMap.put("Content-Type", "application/x-www-form-urlencoded");
		
		// A null reply, meaning a transport failure, returns null at once and skips the final log
		// line.
		if((response=sendHTTPPostRequest(OAUTH_GET_ACCESS_REFRESH_TOKEN_WEBSERVICE, dataHashMap, headerHashMap))!=null){
			try {
				JSONObject jsonObject=new JSONObject(response);
				// Either key marks an error; if only one of the two is present, getString for the
				// other throws JSONException, which is caught below, and the method still ends in
				// null.
				if(jsonObject.has("error")||jsonObject.has("error_description")){
					Log.i(TAG, "error:" +jsonObject.getString("error") );
					Log.i(TAG, "error description:" +jsonObject.getString("error_description") );
				}else if(jsonObject.has("access_token")&&jsonObject.has("refresh_token")){
					String[] tokens=new String[2];
					tokens[0]=jsonObject.getString("access_token") ;
					tokens[1]=jsonObject.getString("refresh_token") ;
					Log.i(TAG, "Access_token received" );
					Log.i(TAG, "Refresh token received" );
					return tokens;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			return null;
		}
		Log.i(TAG, "Returned value:" +response );
		return null;
	}
	
	/**
	 * Following method will generate fresh access token using refresh token in oauth from server
	 * and store it in database
	 * @return fresh access token from server
	 */
	public static String generateOauthFreshAccessToken(String refreshToken,SubscriptionsDBHandler db){
		String response;
		HashMap<String,String> dataHashMap= new HashMap<String, String>();
		// Refresh-token grant: the given refreshToken and the client credentials are traded for a
		// new access token.
		dataHashMap.put("grant_type", "refresh_token");
		dataHashMap.put("client_id", OAUTH_API_CONSOLE_CLIENT_ID);
		dataHashMap.put("client_secret", OAUTH_API_CONSOLE_CLIENT_SECRET);
		dataHashMap.put("refresh_token", refreshToken);
		
		HashMap<String,String> headerHashMap= new HashMap<String, String>(); 
		headerHashMap.put("Cache-Control","no-cache");
		headerHashMap.put("Content-Type", "application/x-www-form-urlencoded");
		
		if((response=sendHTTPPostRequest(OAUTH_GET_FRESH_ACCESS_TOKEN_WEBSERVICE, dataHashMap, headerHashMap))!=null){
			try {
				JSONObject jsonObject=new JSONObject(response);
				if(jsonObject.has("error")||jsonObject.has("error_description")){
					Log.i(TAG, "error:" +jsonObject.getString("error") );
					Log.i(TAG, "error description:" +jsonObject.getString("error_description") );
				}else if(jsonObject.has("access_token")){
					Log.i(TAG, "Access_token received" );
					// The token is stored before it is returned and is trimmed the same way both
					// times; the two timestamps come from separate clock reads.
					db.insertFreshAccessToken(jsonObject.getString("access_token").trim(), 
							jsonObject.getString("expires_in").trim(), 
							String.valueOf(System.currentTimeMillis()), 
							String.valueOf(System.currentTimeMillis()));
					return jsonObject.getString("access_token").trim();
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			return null;
		}
		Log.i(TAG, "Returned value:" +response );
		return null;
	}
	/**
	 * Following method will cancel a subscription using google api from server
	 * and update the last used time of the access token in database
	 * @return 204 = Subscription cancelled successfully
	 * 		   404 = No response received
	 * 		   error code reported by the server
	 * 		   -1 = Unexpected response
	 */
	public static int cancelSubscription(String packageName,String subscriptionId,String purchaseToken,String accessToken, SubscriptionsDBHandler db){
		String requestUrl= String.format(SUBSCRIPTION_CANCEL_WEBSERVICE, packageName,subscriptionId,purchaseToken,accessToken);
		String response=sendHTTPPostRequest(requestUrl, null, null);
		
		// This runs before the reply is examined, so the token's last-used time is updated even
		// when the request failed or was rejected.
		db.updateAccessTokenLastUsedTime(accessToken, String.valueOf(System.currentTimeMillis()));
		
		if(response!=null){
			try {
				// sendHTTPPostRequest turns an HTTP 204 into "", so an empty string is the only
				// success path.
				if(response.isEmpty()){
					//	Success,return no errors
					return 204;
				}
				JSONObject jsonObject=new JSONObject(response);
				// Error replies nest code and message under "error"; whatever integer sits in
				// error.code becomes the return value.
				if(jsonObject.has("error")){
					jsonObject=jsonObject.getJSONObject("error");
					Log.i(TAG, "error message:" +jsonObject.getString("message") +" having code:"+jsonObject.getInt("code") );
					Log.i(TAG, "With Access token having code:"+jsonObject.getInt("code") );
					
					return jsonObject.getInt("code");
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else{
			// 404 here means no reply at all, because the request threw; it is not necessarily an
			// HTTP 404.
			return 404;
		}
		Log.i(TAG, "Returned value:" +response );
		// Reached for JSON without an "error" key and for bodies that fail to parse.
		return -1;
	}
	/**
	 * Following method will get subscription details using google api in json string from server
	 * and update the last used time of the access token in database
	 * @param packageName
	 * @param subscriptionId
	 * @param purchaseToken
	 * @param accessToken
	 * @param db
	 * @return 204 on success, 404 when no response was received, the error code reported by the server, or -1 on an unreadable response
	 */
	public static int getSubscriptionDetails(String packageName,String subscriptionId,String purchaseToken,String accessToken, SubscriptionsDBHandler db){
		String requestUrl= String.format(SUBSCRIPTION_GET_DETAILS_WEBSERVICE, packageName,subscriptionId,purchaseToken,accessToken);
		String response=sendHTTPGETRequest(requestUrl, null, null);
		
		//Update the last used time
		db.updateAccessTokenLastUsedTime(accessToken, String.valueOf(System.currentTimeMillis()));
		
		if(response!=null){
			try {
				// A successful GET returns the purchase resource as JSON; an error reply nests
				// code and message under "error" and is returned the same way as for cancellation.
				JSONObject jsonObject=new JSONObject(response);
				if(jsonObject.has("error")){
					jsonObject=jsonObject.getJSONObject("error");
					Log.i(TAG, "error message:" +jsonObject.getString("message") +" having code:"+jsonObject.getInt("code") );
					Log.i(TAG, "With Access token having code:"+jsonObject.getInt("code") );
					
					return jsonObject.getInt("code");
					
				}else{
					Log.i(TAG, "start time:" +jsonObject.getString("startTimeMillis") +", expiry time:"+jsonObject.getString("expiryTimeMillis")+", auto renewal:"+jsonObject.getString("autoRenewing") );
					// Times arrive as strings of epoch milliseconds; Long.parseLong throws
					// NumberFormatException, which the JSONException catch does not cover, so it
					// propagates to the caller.
					long startTimeMillis = Long.parseLong(jsonObject.getString("startTimeMillis"));
					long expiryTimeMillis = Long.parseLong(jsonObject.getString("expiryTimeMillis"));
					
					Calendar cal_current = Calendar.getInstance();
					cal_current.setTimeInMillis(startTimeMillis);
					
					Calendar cal_end=Calendar.getInstance();
					cal_end.setTimeInMillis(expiryTimeMillis); 
					
					// today date;
					Calendar cal_rightnow = Calendar.getInstance();
					long current_time = cal_rightnow.getTimeInMillis();
					
					int totalDays;
					
	                   // Compares expiry with now. When expiry is later, the truncating division
	                   // is raised by one, so 2.5 days left gives 2 + 1 = 3. When it is earlier,
	                   // the negative quotient truncates toward zero, so -1.5 days gives -1.
	                   int a = cal_end.compareTo(cal_rightnow);
	                   switch(a){
	                       case -1:
	                    	   totalDays=(int)((expiryTimeMillis-current_time)/(24*60*60*1000L));
	                    	   Log.i(TAG, "days left :"+totalDays );
	                           break;
	                       case 1:
	                    	   totalDays=(int)((expiryTimeMillis-current_time)/(24*60*60*1000L))+1;
	                    	   Log.i(TAG, "days left :"+totalDays );
	                           break;
	                       case  0:
	                    	   totalDays=(int)((expiryTimeMillis-current_time)/(24*60*60*1000L));
	                    	   Log.i(TAG, "days lefti :"+totalDays );
	                           break;
	                   };
					
					// MONTH is zero-based, hence the +1 to print calendar months.
					Log.i(TAG, "start date:"+cal_current.get(Calendar.DATE)+"-"+(cal_current.get(Calendar.MONTH)+1)+"-"+cal_current.get(Calendar.YEAR) +", end date:"+cal_end.get(Calendar.DATE)+"-"+(cal_end.get(Calendar.MONTH)+1)+"-"+cal_end.get(Calendar.YEAR)+", auto renewal:"+jsonObject.getString("autoRenewing") );
					// 204 is reused as the success code, matching cancelSubscription; the parsed
					// dates and day count are only logged, not returned.
					return 204;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			return 404;
		}
		Log.i(TAG, "Returned value:" +response );
		return -1;
	}
	/**
	 * Send in app purchase data to ap2015 webservice
	 * @param emailAddress
	 * @param productId
	 * @param original_trans_id
	 * @param osPlatform
	 * @param deviceKey
	 * @param purchaseDate
	 * @param expiryDate
	 * @param billAmount
	 * @param type
	 * @param actualStatus
	 * @param getOriginalJson
	 * @return always false
	 */
	public static boolean sendSubscriptionPurchaseLogToBBServer(String emailAddress, String productId, String original_trans_id,String osPlatform, 
			String deviceKey, String purchaseDate, String expiryDate,
			String billAmount, String type, boolean actualStatus,
			String getOriginalJson){
		
		
		// SOAP request whose single "data" property carries the JSON log record built from
		// SUBSCRIPTION_LOG.
		SoapObject soapObject = new SoapObject(NAMESPACE, SOAP_METHOD_SUBSCRIPTION_LOG);
		// Arguments fill the %1$s through %11$s slots in order; the boolean actualStatus is
		// formatted as "true" or "false".
		String data=String.format(SUBSCRIPTION_LOG, emailAddress,"com.example.AP2015.apart",original_trans_id,osPlatform, deviceKey, purchaseDate, expiryDate, billAmount, type, actualStatus, getOriginalJson);
		soapObject.addProperty("data", data);

		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		// dotNet mode adjusts ksoap2's serialization for .NET-hosted services; the envelope uses
		// SOAP 1.1.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapObject);
		
		HttpTransportSE androidHttpTransport;
		try {
			// the address is the subscription entry of the user account behaviour file's webservices manifest
			String webserviceUrl = UserAccountWebservices.getInstance().getSubscriptions_Webservice_Base_Path();
			androidHttpTransport = new HttpTransportSE(webserviceUrl);
			// The SOAPAction is the base path plus the method name, not NAMESPACE plus the method
			// name.
			androidHttpTransport.call(webserviceUrl + "/" + SOAP_METHOD_SUBSCRIPTION_LOG, envelope);
			if (envelope.getResponse() != null) {
				// bodyIn holds the parsed response body; property 0 is its first returned value.
				SoapObject result = (SoapObject) envelope.bodyIn;
				if (result != null) {
					String response = result.getProperty(0).toString();
					// throws when the response is not valid JSON
					new JSONObject(response);
					Log.i(TAG, "response:"+response);
				}
			}	
		} catch (UnknownHostException e1) {
			// Every failure, including SOAP faults and a reply that is not valid JSON, is logged
			// through LogCatManager and yields false.
			LogCatManager.printLog(e1.getMessage());
			return false;
		} catch (ConnectTimeoutException e1) {
			LogCatManager.printLog(e1.getMessage());
			return false;
		} catch (Exception e) {
			LogCatManager.printLog(e.getMessage());
			return false;
		}
		return false;
	}
	
}
