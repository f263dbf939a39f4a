/*
 * Authenticates users and records login and guideline-download events against remote services,
 * using ksoap2 SOAP calls and plain HTTP GET requests. The constructor copies login endpoint
 * settings from the LoginBehaviour singleton into static fields, and
 * initializeGuidelineLogWebServiceConstnts copies guideline-log settings from a
 * ContentUpdateBehavior; the static methods read those shared fields, so each setup call must run
 * before the methods that depend on it. The GET-based methods build a query string with
 * giveEncodedValueForUrl, read the body through convertStreamToString, strip set tags and count a
 * body of exactly "1" as success. Network and parsing failures are caught and reported as 0, false
 * or an unchanged USER instead of being thrown.
 */
package com.brimemex.login;

import android.app.ProgressDialog;
import android.content.Context;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ContentUpdateBehavior;
import com.brimemex.appbehavior.LoginBehaviour;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.utils.io.LogCatManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class StatisticsManager {
	
	
	
	public static boolean IS_SECRET_KEY=true;
	
	/**
	 * Static login settings shared by every instance and by the static authentication methods;
	 * they stay null until a StatisticsManager has been constructed.
	 */
	private static String NAMESPACE ;
	private static String NAMESPACE_GL_LOG;
	private static String AUTHENTICATE_METHOD_NAME;
	private static String LOG_GL_DOWNLOAD_METHOD_NAME;
	private static String SOAP_ACTION_AUTHENTICATE_USER ;
	private static String SOAP_ACTION_LOG_DOWNLOAD ;
	private static String WEBSERVICE_URL ;
	private static String LOG_WEBSERVICES_URL ;
	
	/**
	 * Fixed SOAP settings for the log service that AuthenticateKMDownloadLogONBBMaker calls;
	 * unlike the other endpoints, they do not depend on any setup call.
	 */
	private static String NAMESPACE_BB = "http://logservice.example/news_tool/";
	private static String LOG_GL_DOWNLOAD_METHOD_NAME_BB = "EHRA_ws_gl_android";
	private static String SOAP_ACTION_LOG_DOWNLOAD_BB = "http://logservice.example/news_tool/EHRA_ws_gl_android";
	
	/**
	 * Filled by initializeGuidelineLogWebServiceConstnts and used as a plain prefix by
	 * LogGuideline and isGuidelineLogged, which append "name=value" pairs directly, so the
	 * configured value must already end with the query separator.
	 */
	private static String LOG_WEBSERVICES_URL_BB ;
	private static String WEBSERVICE_URL_LOG_BB = "http://logservice.example/news_tool/EHRA_ws_gl_android/EHRA_ws_gl_android.php";
	
	
	/**
	 * Set by the constructor and read by AuthenticateUserEsc and VerifyAuthenticateUserESC as the
	 * secretKey SOAP property.
	 */
	public static String SECRET_KEY ;
	/**
	 * Set by initializeGuidelineLogWebServiceConstnts and sent with every guideline-log request,
	 * both in SOAP properties and in query strings.
	 */
	public static String GL_LOG_SECRET_KEY ;
	private static String secretKey ;
		
	LoginBehaviour loginBehaviour; 
	private Context context;
	
	/**
	 * Each construction rewrites the static login fields from the LoginBehaviour singleton, so
	 * static calls such as AuthenticateUserEsc only work after at least one instance exists; the
	 * constructor throws if LoginBehaviour cannot load its resource.
	 */
	public StatisticsManager(Context context) throws ResourceNotFoundOrCorruptException
	{
		this.context=context;
		this.loginBehaviour=LoginBehaviour.getInstance();
		SOAP_ACTION_AUTHENTICATE_USER = loginBehaviour.getSoapActionAuthenticateUser();
		NAMESPACE = loginBehaviour.getNamespace();
		NAMESPACE = "http://auth.example/webservices/Services";
		AUTHENTICATE_METHOD_NAME = loginBehaviour.getAuthenticateMethodName();
		WEBSERVICE_URL = loginBehaviour.getloginWebserviceUrl();
		
		SECRET_KEY = loginBehaviour.getLoginWebServiceSecurityKey();
		
	}
	
	/**
	 * Sends the Base64 input XML built by USER together with the USER's current output string,
	 * which is empty for a new USER. Only a reply body with exactly two properties is used: the
	 * second becomes the USER's output XML and is parsed into its fields. Any failure is logged
	 * and the USER is returned with loginStatus still false.
	 */
	public USER AuthenticateUser(String membershipNo, String password) throws ResourceNotFoundOrCorruptException
	{
		SoapObject request = new SoapObject(NAMESPACE, AUTHENTICATE_METHOD_NAME);
		USER user = new USER(membershipNo, password, context);
		
		request.addProperty("xmlDocStringIn",user.getXmlStringInput());
		request.addProperty("xmlDocStringOut",user.getXmlStringOutput());
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// With dotNet set, ksoap2 encodes the request in the style .NET SOAP services expect;
		// every call to the login service uses this setting.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		try {
			
			HttpTransportSE androidHttpTransport = new HttpTransportSE(WEBSERVICE_URL);
			androidHttpTransport.call(SOAP_ACTION_AUTHENTICATE_USER, envelope);

				// getResponse is checked before bodyIn is read, so an empty reply leaves the USER
				// unchanged instead of failing the cast.
				if(envelope.getResponse() != null)
				{
					SoapObject received_response = (SoapObject) envelope.bodyIn;
					// the second property carries the output XML
					if(received_response != null && received_response.getPropertyCount() == 2)
					{
						user.setXmlStringOutput(received_response.getProperty(1).toString());
						user.parseOutputXML();
					}
				}
			
		} catch (Exception e) {
			LogCatManager.printLog(e);
		}
		return user;
	}
	
	
	/**
	 * Returns 1 when the login-log service answers "1" and 0 for any other body or any exception,
	 * so the caller cannot tell a refusal from a network failure.
	 */
	public int LogUserAuthentication(String app_id, String user_id, String user_email, String os, String os_version, String device_name, String app_version, String country,String bb_id)
	{	try{
			// nextInt(10) yields 0 to 9, so randNo is 1 to 10; it fills the first format specifier
			// of the URL template, and a template without a specifier is used unchanged because
			// String.format ignores surplus arguments.
			int randNo = new Random().nextInt(10) + 1;
			String LOG_USER_AUTENTICATION = loginBehaviour.getLoginLogWebserviceUrl();
			LOG_USER_AUTENTICATION = String.format(LOG_USER_AUTENTICATION, randNo);
			String url_final = LOG_USER_AUTENTICATION;
			
			// Every value goes through giveEncodedValueForUrl, so a null argument becomes an empty
			// parameter and commas become spaces.
			url_final += "?app_id=" + giveEncodedValueForUrl(app_id);
			url_final += "&user_id=" + giveEncodedValueForUrl(user_id);
			url_final += "&user_email=" + giveEncodedValueForUrl(user_email);
			url_final += "&os=" + giveEncodedValueForUrl(os);
			url_final += "&os_version=" + giveEncodedValueForUrl(os_version);
			url_final += "&device_name=" + giveEncodedValueForUrl(device_name);
			url_final += "&app_version=" + giveEncodedValueForUrl(app_version);
			url_final += "&country=" + giveEncodedValueForUrl(country);
			url_final += "&BB_ID=" + giveEncodedValueForUrl(bb_id);
			
	        HttpClient httpClient = new DefaultHttpClient();
	        HttpContext httpContext=new BasicHttpContext();
	        HttpGet httpGet=new HttpGet(url_final);
	        HttpResponse httpResponse=httpClient.execute(httpGet,httpContext);
	        InputStream inputStream = httpResponse.getEntity().getContent();
	        String result =convertStreamToString(inputStream);
	        // Trimming before and after removing the tags reduces a body such as "
	        // <set>1</set>\n" to exactly "1".
	        result=result.trim();
	        result=result.replace("<set>", "");
	        result=result.replace("</set>", "");
	        result=result.trim();
			if(result.equals("1"))
				return 1;
			else
				return 0;
			
		}
		catch(Exception ee)
		{
		}
		return 0;
		}
	
	
	/**
	 * Same request and result rule as LogUserAuthentication, but the URL template comes from the
	 * demo login-log setting.
	 */
	public int DemoLogUserAuthentication(String app_id, String user_id, String user_email, String os, String os_version, String device_name, String app_version, String country,String bb_id)
	{
		try{
			int randNo = new Random().nextInt(10) + 1;
			String LOG_USER_AUTENTICATION = loginBehaviour.getDemoLoginLogWebserviceUrl();
			LOG_USER_AUTENTICATION = String.format(LOG_USER_AUTENTICATION, randNo);
			String url_final = LOG_USER_AUTENTICATION;
			
			url_final += "?app_id=" + giveEncodedValueForUrl(app_id);
			url_final += "&user_id=" + giveEncodedValueForUrl(user_id);
			url_final += "&user_email=" + giveEncodedValueForUrl(user_email);
			url_final += "&os=" + giveEncodedValueForUrl(os);
			url_final += "&os_version=" + giveEncodedValueForUrl(os_version);
			url_final += "&device_name=" + giveEncodedValueForUrl(device_name);
			url_final += "&app_version=" + giveEncodedValueForUrl(app_version);
			url_final += "&country=" + giveEncodedValueForUrl(country);
			url_final += "&BB_ID=" + giveEncodedValueForUrl(bb_id);
			
				HttpClient httpClient = new DefaultHttpClient();
		        HttpContext httpContext=new BasicHttpContext();
		        HttpGet httpGet=new HttpGet(url_final);
		        HttpResponse httpResponse=httpClient.execute(httpGet,httpContext);
		        InputStream inputStream = httpResponse.getEntity().getContent();
		        String result =convertStreamToString(inputStream);
		        result=result.trim();
		        result=result.replace("<set>", "");
		        result=result.replace("</set>", "");
		        result=result.trim();
				if(result.equals("1"))
					return 1;
				else
					return 0;
		}
		catch(Exception ee)
		{
		}
		return 0;
	}
	
	/**
	 * Static variant that sends secretKey, username and password instead of XML. It relies on the
	 * fields set by the constructor, and only a reply body with exactly one property marks the
	 * user as logged in.
	 */
	public static USER AuthenticateUserEsc(String email, String password)
	{
		secretKey = SECRET_KEY;
		SoapObject request = new SoapObject(NAMESPACE, AUTHENTICATE_METHOD_NAME);
		USER user = new USER(email, password,secretKey);
		
		request.addProperty("secretKey",secretKey);
		request.addProperty("username",email);
		request.addProperty("password",password);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		try {
			
			HttpTransportSE androidHttpTransport = new HttpTransportSE(WEBSERVICE_URL);
			androidHttpTransport.call(SOAP_ACTION_AUTHENTICATE_USER, envelope);

				if(envelope.getResponse() != null)
				{
					SoapObject received_response = (SoapObject) envelope.bodyIn;
					if(received_response != null && received_response.getPropertyCount() == 1)
					{
						
						// ksoap2 renders a complex value as text like "anyType{A=123; B=x; }"; the
						// wrapper is stripped before the first value is cut out.
						String soap_value=received_response.getProperty(0).toString();
						
						// The raw reply, including its anyType wrapper, is stored as the output
						// string before it is reduced below.
						user.setXmlStringOutput(soap_value);
						soap_value=soap_value.replace("anyType{", "");
						soap_value=soap_value.replace("}", "");
						
						// membership number is the value between the first '=' and the first ';'
						soap_value=soap_value.substring(soap_value.indexOf("=")+1,soap_value.indexOf(";"));
						user.membershipNo=soap_value;user.loginStatus=true;
					}
				}
			
		} catch (Exception e) {
			
		}
		return user;
	}
	
	/**
	 * Sends the same request as AuthenticateUserEsc but returns only whether the call completed
	 * with a reply body of exactly one property; the content of that property does not decide the
	 * result, and no exception escapes.
	 */
	public static  boolean VerifyAuthenticateUserESC(String email, String password)
	{
		SoapObject request = new SoapObject(NAMESPACE, AUTHENTICATE_METHOD_NAME);
				
		request.addProperty("secretKey",SECRET_KEY);
		request.addProperty("username",email);
		request.addProperty("password",password);
		

		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		try {
			
			HttpTransportSE androidHttpTransport = new HttpTransportSE(WEBSERVICE_URL);
			androidHttpTransport.call(SOAP_ACTION_AUTHENTICATE_USER, envelope);

				if(envelope.getResponse() != null)
				{
					SoapObject received_response = (SoapObject) envelope.bodyIn;
					if(received_response != null && received_response.getPropertyCount() == 1)
					{
						
						String soap_value=received_response.getProperty(0).toString();
						
						
						soap_value=soap_value.replace("anyType{", "");
						soap_value=soap_value.replace("}", "");
						
						return true;
					}
				}
			
		} catch (Exception e) {
			
		}
		return false;

	}
	/**
	 * Turns null into an empty string and commas into spaces before UTF-8 form encoding. For
	 * example, "a,b c" becomes "a b c" and then "a+b+c". If encoding ever failed, the
	 * comma-replaced but unencoded text would be returned.
	 */
	public static String giveEncodedValueForUrl(String str)
    {
        if (str == null)
            str = "";
      
        
        try {
        	str=str.replace(",", " ");
			str = URLEncoder.encode(str,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			LogCatManager.printLog(e);
		}
	
        return str;
    }	

	
	/**
	 * Same GET pattern as LogUserAuthentication, with guide_id and guide_language added, against
	 * the guideline-log URL template; the result is 1 only for a body of "1".
	 */
	public int LogGuidelineDownload(String app_id, String guide_id, String user_id, String user_email, String os, String os_version, String guide_language, String device_name, String app_version, String country,String bb_id)
	{
		
		boolean result ;
		try
		{
			int randNo = new Random().nextInt(10) + 1;
			String LOG_GUIDELINE_DOWNLOAD = loginBehaviour.getGuidelineLogWebserviceUrl();
			LOG_GUIDELINE_DOWNLOAD = String.format(LOG_GUIDELINE_DOWNLOAD, randNo);
			
			String url_final = LOG_GUIDELINE_DOWNLOAD;
			
			url_final += "?guide_id=" + giveEncodedValueForUrl(guide_id);
			url_final += "&app_id=" + giveEncodedValueForUrl(app_id);
			url_final += "&user_id=" + giveEncodedValueForUrl(user_id);
			url_final += "&user_email=" + giveEncodedValueForUrl(user_email);
			url_final += "&os=" + giveEncodedValueForUrl(os);
			url_final += "&os_version=" + giveEncodedValueForUrl(os_version);
			url_final += "&guide_language=" + giveEncodedValueForUrl(guide_language);
			url_final += "&device_name=" + giveEncodedValueForUrl(device_name);
			url_final += "&app_version=" + giveEncodedValueForUrl(app_version);			
			url_final += "&country=" + giveEncodedValueForUrl(country);
			url_final += "&BB_ID=" + giveEncodedValueForUrl(bb_id);
			
	        HttpClient httpClient = new DefaultHttpClient();
	        HttpContext httpContext=new BasicHttpContext();
	        HttpGet httpGet=new HttpGet(url_final);
	        HttpResponse httpResponse=httpClient.execute(httpGet,httpContext);
	        InputStream inputStream = httpResponse.getEntity().getContent();
	        String result1 =convertStreamToString(inputStream);
	        result1=result1.trim();
	        result1=result1.replace("<set>", "");
	        result1=result1.replace("</set>", "");
	        result1=result1.trim();
	        if(result1.equals("1"))
				result = true;
			else
				result = false;
			
			
		}
		catch(Exception ee)
		{
			return 0;
		}
		
		if(result)
			return 1;
		
			
		return 0;
	}
	public int LogFreeGuidelineDownload(String app_id, String guide_id, String user_id, String user_email, String os, String os_version, String guide_language, String device_name, String app_version, String country,String bb_id)
	{
		
		boolean result ;
		try
		{
			int randNo = new Random().nextInt(10) + 1;
			// Shifts the template number from the 1 to 10 range to 11 to 20, for example nextInt
			// gives 4, then 5, then 15.
			randNo=randNo+10;
			String LOG_GUIDELINE_DOWNLOAD = loginBehaviour.getFreeGuidelineLogWebserviceUrl();
			LOG_GUIDELINE_DOWNLOAD = String.format(LOG_GUIDELINE_DOWNLOAD, randNo);
			
			String url_final = LOG_GUIDELINE_DOWNLOAD;
			
			url_final += "?guide_id=" + giveEncodedValueForUrl(guide_id);
			url_final += "&app_id=" + giveEncodedValueForUrl(app_id);
			url_final += "&user_id=" + giveEncodedValueForUrl(user_id);
			url_final += "&user_email=" + giveEncodedValueForUrl(user_email);
			url_final += "&os=" + giveEncodedValueForUrl(os);
			url_final += "&os_version=" + giveEncodedValueForUrl(os_version);
			url_final += "&guide_language=" + giveEncodedValueForUrl(guide_language);
			url_final += "&device_name=" + giveEncodedValueForUrl(device_name);
			url_final += "&app_version=" + giveEncodedValueForUrl(app_version);			
			url_final += "&country=" + giveEncodedValueForUrl(country);
			url_final += "&BB_ID=" + giveEncodedValueForUrl(bb_id);
			
	        HttpClient httpClient = new DefaultHttpClient();
	        HttpContext httpContext=new BasicHttpContext();
	        HttpGet httpGet=new HttpGet(url_final);
	        HttpResponse httpResponse=httpClient.execute(httpGet,httpContext);
	        InputStream inputStream = httpResponse.getEntity().getContent();
	        String result1 =convertStreamToString(inputStream);
	        result1=result1.trim();
	        result1=result1.replace("<set>", "");
	        result1=result1.replace("</set>", "");
	        result1=result1.trim();
	        if(result1.equals("1"))
				result = true;
			else
				result = false;
			
			
		}
		catch(Exception ee)
		{
			return 0;
		}
		
		if(result)
			return 1;
		
			
		return 0;
	}
	
	/**
	 * Records the event with the fixed service first and gives up with false if that fails,
	 * without calling the configured service. The arguments are passed on in a different order:
	 * keyMessage becomes guidelineName and ESCID becomes escId.
	 */
	public static boolean AuthenticateKMDownloadLogONESCMaker(String ESCID, String logEmailId,
			String keyMessage, String logDate, String language,String osPlatform,String appVersion) {
		
		if(!AuthenticateKMDownloadLogONBBMaker(keyMessage,ESCID,logDate,language,logEmailId,appVersion,osPlatform,GL_LOG_SECRET_KEY))
			return false;
		
		SoapObject request = new SoapObject(NAMESPACE_GL_LOG, LOG_GL_DOWNLOAD_METHOD_NAME);
		
		request.addProperty("secretKey", GL_LOG_SECRET_KEY);
		// parseInt runs outside the try block, so a non-numeric ESCID throws NumberFormatException
		// to the caller instead of returning false.
		request.addProperty("escID", Integer.parseInt(ESCID));
		request.addProperty("keyMessage", keyMessage);
		request.addProperty("osPlatform", osPlatform);
		request.addProperty("logDate", logDate);
		request.addProperty("language", language);
		request.addProperty("appVersion", appVersion);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		try {
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					LOG_WEBSERVICES_URL);
			androidHttpTransport.call(SOAP_ACTION_LOG_DOWNLOAD, envelope);

			envelope.getResponse();

			// The reply is only printed; the method returns true for any call that completes
			// without an exception, even when the reply is null.
			if (envelope.getResponse() != null) {
				SoapObject received_response = (SoapObject) envelope.bodyIn;

				if (received_response != null) {
					int count = received_response.getPropertyCount();
					if (count != 0) {
						System.out.println("Society km log:" + (count - 1));
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
			
		}

		return true;

	}
	
	/**
	 * Packs all fields into one JSON string sent as the single property android_guideline_save. It
	 * returns true only when the reply body has exactly one property, and returns false on a JSON
	 * error, a transport failure or any other reply shape.
	 */
	public static boolean AuthenticateKMDownloadLogONBBMaker(String guidelineName, String escId, String logDate,
			String language, String emailId, String appVersion, String osPlatform,String secretKey) {
		
		SoapObject request = new SoapObject(NAMESPACE_BB, LOG_GL_DOWNLOAD_METHOD_NAME_BB);
		
		JSONObject subObject = new JSONObject();
		try {
			subObject.put("guidelinename", guidelineName);
			subObject.put("escid", escId);
			subObject.put("logDate", logDate);
			subObject.put("language", language);
			subObject.put("emailId", emailId);
			subObject.put("appVersion", appVersion);
			subObject.put("osPlatform", osPlatform);
			subObject.put("secretkey", secretKey);
		} catch (JSONException e1) {
			return false;
		}
		
		request.addProperty("android_guideline_save", subObject.toString());

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		// dotNet stays false here, unlike the other SOAP calls, so this service receives ksoap2's
		// default encoding.
		envelope.dotNet = false;
		envelope.setOutputSoapObject(request);

		try {
			HttpTransportSE androidHttpTransport = new HttpTransportSE(WEBSERVICE_URL_LOG_BB);
			androidHttpTransport.call(SOAP_ACTION_LOG_DOWNLOAD_BB, envelope);
			
			if (envelope.getResponse() != null) {
				SoapObject received_response = (SoapObject) envelope.bodyIn;
				if (received_response != null && received_response.getPropertyCount() == 1) {
						System.out.println(received_response.getProperty(0).toString());
						return true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();		
		}
		return false;
	}
	
	
	/**
	 * Reads the whole stream as UTF-8 in 1024-character chunks into a string. The stream is closed
	 * in the finally block even when reading fails, and a null stream yields "".
	 */
	private static String convertStreamToString(InputStream is) throws IOException {
	    if (is != null) {
	        Writer writer = new StringWriter();

	        char[] buffer = new char[1024];
	        try {
	            Reader reader = new BufferedReader(
	                    new InputStreamReader(is, "UTF-8"));
	            int n;
	            while ((n = reader.read(buffer)) != -1) {
	                writer.write(buffer, 0, n);
	            }
	        } finally {
	            is.close();
	        }
	        return writer.toString();
	    } else {        
	        return "";
	    }
	}
	
	ProgressDialog progressDialog;
	
	/**
	 * Must be called before AuthenticateKMDownloadLogONESCMaker, AuthenticateLogDownloadMaker,
	 * LogGuideline or isGuidelineLogged. Until it runs, their endpoints and key are null, the
	 * requests cannot reach a service, and those methods end up returning false.
	 */
	public static void initializeGuidelineLogWebServiceConstnts(ContentUpdateBehavior contentUpdateBehavior)
	{
		
		GL_LOG_SECRET_KEY = contentUpdateBehavior.getGlLogWebServiceSecretKey();
		SOAP_ACTION_LOG_DOWNLOAD = contentUpdateBehavior.getGlLogWebServiceSoapAction();
		NAMESPACE_GL_LOG = contentUpdateBehavior.getGlLogWebServiceNameSpace();
		LOG_GL_DOWNLOAD_METHOD_NAME = contentUpdateBehavior.getGlLogWebServiceMathodName();
		LOG_WEBSERVICES_URL_BB = contentUpdateBehavior.getGlLogWebServiceURLBBI();
		LOG_WEBSERVICES_URL = contentUpdateBehavior.getGlLogWebServiceURLClient();
	}
	
	/**
	 * Logs a guideline download once per user, guideline and language. If isGuidelineLogged
	 * reports it as already recorded, it returns false without doing anything else. Otherwise it
	 * records it through LogGuideline and, if that succeeds and TEST_MODE is off, sends the SOAP
	 * record. It returns true only when that SOAP call yields a non-null response.
	 */
	public static boolean AuthenticateLogDownloadMaker(String esc_id,String emailId,String guidelineName, String date,
			String language, String osType,String appVersion) {
		
		boolean logged = false;
		
		
		// isGuidelineLogged also returns false on any network error, so a failed check is treated
		// as "not yet logged" and logging goes ahead.
		if(!isGuidelineLogged(esc_id,guidelineName,language))
		{
			logged = LogGuideline(esc_id,guidelineName,date,language,emailId,appVersion,osType,GL_LOG_SECRET_KEY);
			if(logged)
			{
				// In test mode the vendor-side record has already been made, but the method
				// reports false and skips the SOAP call.
				if(Constants.TEST_MODE)
					return false;
				
				System.out.println("Guideline Logged to Client:-"+guidelineName);
				SoapObject request = new SoapObject(NAMESPACE_GL_LOG, LOG_GL_DOWNLOAD_METHOD_NAME);
				
				request.addProperty("secretKey", GL_LOG_SECRET_KEY);
				// parseInt runs before the try block, so a non-numeric esc_id throws
				// NumberFormatException out of this method.
				request.addProperty("escID", Integer.parseInt(esc_id));
				request.addProperty("guidelineName", guidelineName);
				request.addProperty("osPlatform", osType);
				request.addProperty("logDate", date);
				request.addProperty("language", language);
				request.addProperty("appVersion", appVersion);
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				
					HttpTransportSE androidHttpTransport;
					try {
						androidHttpTransport = new HttpTransportSE(LOG_WEBSERVICES_URL);
						androidHttpTransport.call(SOAP_ACTION_LOG_DOWNLOAD, envelope);
						Object response = envelope.getResponse();
						
						if (response != null) {
							String result = response.toString();
							System.out.println(result);
							return true;
						}
					} catch (Exception e) {	}
	
			}
		}
			
		return false;
			
	}
	
	
	
	/**
	 * Records a download with a GET request built from LOG_WEBSERVICES_URL_BB. Only guidelineName
	 * is URL-encoded; the other values are inserted as given, and the osPlatform parameter is the
	 * constant 2. It returns true only when the body, with its set tags removed and trimmed, is
	 * "1".
	 */
	public static boolean LogGuideline(String esc_user_id,String guidelineName, String date,
			String language,String emailId,String appVersion, String osType,String secretkey) {
		
		try
		{
			String logGuideline ;
			logGuideline = LOG_WEBSERVICES_URL_BB;
			logGuideline+="guideline_down="+1;
			logGuideline+="&guidelinename="+giveEncodedValueForUrl(guidelineName);
			logGuideline+="&escid="+esc_user_id;
			logGuideline+="&logDate="+date;
			logGuideline+="&language="+language;						
			logGuideline+="&emailId="+emailId;
			logGuideline+="&appVersion="+appVersion;
			logGuideline+="&osPlatform="+2;
			logGuideline+="&secretkey="+secretkey;
	        HttpClient httpClient = new DefaultHttpClient();
	        HttpContext httpContext=new BasicHttpContext();
	        HttpGet httpGet=new HttpGet(logGuideline);
	        HttpResponse httpResponse=httpClient.execute(httpGet,httpContext);
	        InputStream inputStream1 = httpResponse.getEntity().getContent();
	        String result1 =convertStreamToString(inputStream1);
	        result1=result1.trim();
	        result1=result1.replace("<set>", "");
	        result1=result1.replace("</set>", "");
	        System.out.println("SOCIETY_LOG->"+result1);
	        System.out.println("Guideline Logged to Vendor:-"+guidelineName);
	        return result1.trim().equals("1");
		}
		catch(Exception e)
		{
			return false;
		}
		
	}

	/**
	 * Asks the same service whether this user, guideline and language combination has already been
	 * recorded. It returns true only for a body of "1"; any other body or any exception gives
	 * false.
	 */
	public static boolean isGuidelineLogged(String user_id, String guidelineName,String lang) {
		
		try
		{
			String logGuideline ;
			logGuideline = LOG_WEBSERVICES_URL_BB;
			logGuideline+="check_exist="+1;
			logGuideline+="&guide_id="+giveEncodedValueForUrl(guidelineName);
			logGuideline+="&user_id="+user_id;
			logGuideline+="&language="+lang;
	        HttpClient httpClient = new DefaultHttpClient();
	        HttpContext httpContext=new BasicHttpContext();
	        HttpGet httpGet=new HttpGet(logGuideline);
	        HttpResponse httpResponse=httpClient.execute(httpGet,httpContext);
	        InputStream inputStream1 = httpResponse.getEntity().getContent();
	        String result1 =convertStreamToString(inputStream1);
	        result1=result1.trim();
	        result1=result1.replace("<set>", "");
	        result1=result1.replace("</set>", "");
	        System.out.println("SOCIETY_LOG->"+result1);
	        return result1.trim().equals("1");
		}
		catch(Exception e)
		{
			return false;
		}
		
	}
}
