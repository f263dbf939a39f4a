/*
 * Requests the ad-banner list from a SOAP web service. The constructor reads the service base path
 * once, and downloadBannerList sends a single "Data" property holding a small JSON text with the
 * user's sponsor-content flag. WebserviceConsumerService runs the call with action id 300 and
 * delivers the response to the given ResultReceiver.
 */
package com.brimemex.adbanner;

import android.app.Activity;
import android.os.ResultReceiver;

import com.brimemex.user_account.UserAccountWebservices;
import com.brimemex.user_account.util.UserAccountInfoManager;
import com.brimemex.utils.network.WebserviceConsumerService;

import java.util.ArrayList;

import org.ksoap2.serialization.PropertyInfo;

public class AdBannerManager {
	
	private String WsUrl = null;
	
	public AdBannerManager() {
		WsUrl = UserAccountWebservices.getInstance().getAdbanner_Webservice_Base_Path();
	}
	
	public void downloadBannerList(Activity activity, ResultReceiver myResultReceiver) {
		
		boolean isSponsorEnabled = UserAccountInfoManager.getInstance(activity).isSponsorContentEnable();
		
		// The boolean is embedded as a quoted string, so the payload reads
		// {"sponsor_content_visible":"true"} or {"sponsor_content_visible":"false"}.
		String jsonString =	"{\"sponsor_content_visible\":\"" + isSponsorEnabled + "\"}";
		
		PropertyInfo info = new PropertyInfo();
		info.setName("Data");
		info.setValue(jsonString);
		
		ArrayList<PropertyInfo> propertiesList = new ArrayList<PropertyInfo>();
		
		propertiesList.add(info);
		
		String SOAPACTION = " urn:ad-bannerRequestHandler";
	    String METHOD_NAME = "getBannerList";
	    // The namespace is the handler urn plus "#" and the method name, giving
	    // "urn:ad-bannerRequestHandler#getBannerList".
	    String NAMESPACE = "urn:ad-bannerRequestHandler#" + METHOD_NAME;

		// The call returns at once, and the result reaches myResultReceiver tagged with action id
		// 300.
		WebserviceConsumerService.startAction(
				activity, // The Context using WebserviceConsumerService Service
				myResultReceiver, // The resultReceiver which will get the response
				SOAPACTION, 
				WsUrl,
				METHOD_NAME,
				NAMESPACE,
				propertiesList, // The Properties to be send in the ws Call
				300) // Id of Action
				;
		 
	}

}
