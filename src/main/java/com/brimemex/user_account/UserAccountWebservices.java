/*
 * Lazily created singleton holding the base paths of the user account module's webservices, read
 * once from the webservices_manifest object of the behavioral file. The manifest object itself is
 * required. Each path is read with optString, so a missing path key does not stop construction.
 * Values stay as read for the life of the instance unless a setter replaces them.
 */
package com.brimemex.user_account;

import com.brimemex.appbehavior.Behavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Holds the webservice base paths of the user account module
 * 
 */
public class UserAccountWebservices extends Behavior {

public static final String UA_WEBSERVICES_MANIFEST="webservices_manifest";
public static final String USER_ACCOUNT_WEBSERVICE_BASE_PATH="useraccount_webservice_base_path_link";
public static final String SUBSCRIPTION_WEBSERVICE_BASE_PATH="subscription_webservice_base_path_link";
public static final String DATABACKUP_WEBSERVICE_BASE_PATH="databackup_webservice_base_path_link";
public static final String DATARESTORE_WEBSERVICE_BASE_PATH="datarestore_webservice_base_path_link";
public static final String FREECODE_MGMT_WEBSERVICE_BASE_PATH="freecode_mgmt_webservice_base_path_link";
public static final String ADBANNER_MGMT_WEBSERVICE_BASE_PATH="adbanner_mgmt_webservice_base_path_link";

	/**
	 * default constructor
	 * webservices manifest of the UserAccountBehavioralFile parsed here
	 * @throws ResourceNotFoundOrCorruptException
	 */
	private UserAccountWebservices() throws ResourceNotFoundOrCorruptException {
		// The behavioral file instance is used directly as a JSONObject.
		JSONObject behavioralFile = UserAccountBehavioralFile.getInstance();
		try {
			// A missing manifest throws JSONException, which is rethrown as
			// ResourceNotFoundOrCorruptException with the same message.
			JSONObject webservceObj = behavioralFile.getJSONObject(UA_WEBSERVICES_MANIFEST);
			// optString returns a default instead of throwing, so an absent path key is not
			// reported here and construction carries on.
			userAccounts_Webservice_Base_Path = webservceObj.optString(USER_ACCOUNT_WEBSERVICE_BASE_PATH);
			subscriptions_Webservice_Base_Path = webservceObj.optString(SUBSCRIPTION_WEBSERVICE_BASE_PATH);
			databackup_Webservice_Base_Path = webservceObj.optString(DATABACKUP_WEBSERVICE_BASE_PATH);
			datarestore_Webservice_Base_Path = webservceObj.optString(DATARESTORE_WEBSERVICE_BASE_PATH);
			freecode_Webservice_Base_Path = webservceObj.optString(FREECODE_MGMT_WEBSERVICE_BASE_PATH);
			adbanner_Webservice_Base_Path = webservceObj.optString(ADBANNER_MGMT_WEBSERVICE_BASE_PATH);
			
		} catch (JSONException e) {
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}
	
	/**
	 * Shared instance, built on the first getInstance call and kept afterwards.
	 */
	private static UserAccountWebservices instance=null;
	
	/**
	 * 
	 * instance method
	 * 
	 */
	public static UserAccountWebservices getInstance(){
		if(instance==null){
			try {
				instance=new UserAccountWebservices();
			} catch (ResourceNotFoundOrCorruptException e) {
				// Only the message is kept; the original exception is not attached as the cause.
				throw new RuntimeException(e.getMessage());
			}
		}
		return instance;
	}
	
	private String userAccounts_Webservice_Base_Path;
	private String subscriptions_Webservice_Base_Path;
	private String databackup_Webservice_Base_Path;
	private String datarestore_Webservice_Base_Path;
	private String freecode_Webservice_Base_Path;
	private String adbanner_Webservice_Base_Path;

	public String getAdbanner_Webservice_Base_Path() {
		return adbanner_Webservice_Base_Path;
	}
	
	public void setAdbanner_Webservice_Base_Path(String path) {
		this.adbanner_Webservice_Base_Path=path;
	}

	public String getFreecode_Webservice_Base_Path() {
		return freecode_Webservice_Base_Path;
	}

	public void setFreecode_Webservice_Base_Path(String freecode_Webservice_Base_Path) {
		this.freecode_Webservice_Base_Path = freecode_Webservice_Base_Path;
	}

	public String getSubscriptions_Webservice_Base_Path() {
		return this.subscriptions_Webservice_Base_Path;
	}
	public void setSubscriptions_Webservice_Base_Path(String subscriptions_Webservice_Base_Path) {
		this.subscriptions_Webservice_Base_Path = subscriptions_Webservice_Base_Path;
	}

	public String getUserAccounts_Webservice_Base_Path() {
		return userAccounts_Webservice_Base_Path;
	}

	/**
	 * This setter and setDatarestoreWebserviceBasePath use camel-case names unlike their getters,
	 * so search by field name when tracing writes to these paths.
	 */
	public void setUserAccountWebserviceBasePath(String userAccounts_Webservice_Base_Path) {
		this.userAccounts_Webservice_Base_Path = userAccounts_Webservice_Base_Path;
	}

	public String getDatabackup_Webservice_Base_Path() {
		return databackup_Webservice_Base_Path;
	}

	public void setDatabackup_Webservice_Base_Path(String databackup_Webservice_Base_Path) {
		this.databackup_Webservice_Base_Path = databackup_Webservice_Base_Path;
	}

	public String getDatarestore_Webservice_Base_Path() {
		return datarestore_Webservice_Base_Path;
	}

	public void setDatarestoreWebserviceBasePath(String datarestore_Webservice_Base_Path) {
		this.datarestore_Webservice_Base_Path = datarestore_Webservice_Base_Path;
	}
	
	
}
