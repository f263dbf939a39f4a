/*
 * Wraps the app's account, subscription, free-code and data-restore web calls. Most request
 * methods check connectivity through NetworkManager, build a JSON text from their arguments, and
 * pass it to a new SoapWebserviceManager. Each call also gets a base path from the shared
 * UserAccountWebservices singleton, an operation name and a SOAP action. Most account calls use
 * executeWebserviceWithEncryption with an OnOkhttpResponse, while subscription and free-code calls
 * wrap the JSON in one "Data" NameValueLink for executeWebservice with an OnSoapResponse.
 * ConnectException and SocketTimeoutException reach the caller, other I/O and XML parse errors are
 * printed and swallowed, and decodeProfileInfo turns a profile JSON object back into UserDetails.
 */
package com.brimemex.user_account;

import android.app.Activity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.infoview.NetworkManager;
import com.brimemex.subscription.SubscriptionFragment;
import com.brimemex.user_account.util.UserAccountInfoManager;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.network.NoInternetConnectionException;
import com.brimemex.utils.network.OnOkhttpResponse;
import com.brimemex.utils.network.OnSoapResponse;
import com.brimemex.utils.network.SoapWebserviceManager;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Each instance builds its own NetworkManager and UserAccountInfoManager from the Activity passed
 * in. The Activity is kept because decodeProfileInfo needs it later to read the local app flags.
 */
public class UserAccountManager {

    /**
     * Result codes run consecutively from 0 to 11; a new code should take the next free number so
     * the existing values keep their meaning.
     */
    public static final int CODE_NONE = 0;
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_FAILED = 2;
    public static final int CODE_NO_INTERNET_CONNECTION = 3;
    public static final int CODE_INVALID_USER_NAME = 4;
    public static final int CODE_SIXTH_DEVICE_REQUEST = 5;
    public static final int CODE_SEVENTH_DEVICE_REQUEST = 6;
    public static final int CODE_SEVENTH_DEVICE_REQUEST_ALLREADY_SENT = 7;
    public static final int CODE_INACTIVE_USER = 8;
    public static final int CODE_ALL_READY_LOGGED_IN = 9;
    public static final int CODE_USER_ALREADY_EXISTS = 10;
    public static final int CODE_NO_ACCOUNT = 11;
    public static final String RESULT_QUERY_STATUS = "QueryStatus";
    public static final String RESULT_QUERY_MESSAGE = "QueryMsg";
    /**
     * Positional String.format template for SetSubscriptionLog. Every slot except %11$s sits
     * inside quotes, so those arguments must already be escaped with jsonText. The receipt at
     * %11$s is inserted bare and must itself be JSON text. The field is static and not final, so a
     * change to it affects every later call.
     */
    public static String SEND_SUBSCRIPTION_LOG_PARAMETERS = "{\"emailAddress\": \"%1$s\"" +
            ",\"product_id\": \"%2$s\"" +
            ",\"original_transaction_id\": \"%3$s\"" +
            ",\"sub_os_platform\": \"%4$s\"" +
            ",\"sub_device_key\": \"%5$s\"" +
            ",\"sub_purchase_date\": \"%6$s\"" +
            ",\"sub_expires_date\": \"%7$s\"" +
            ",\"sub_bill_amount\": \"%8$s\"" +
            ",\"sub_recurring_type\": \"%9$s\"" +
            ",\"sub_auto_renewal\": \"%10$s\"" +
            ",\"receipt\": %11$s" +
            ",\"sub_days_left\":\"%12$s\"" +
            ",\"sub_status_last_update_time\": \"%13$s\"}";

    /**
     * Template for GetUserActiveSubscription: %1$s takes the escaped email and %2$s the platform
     * code, both placed inside quotes.
     */
    public static String GET_SUBSCRIPTION_LOG_PARAMETERS = "{\"emailAddress\": \"%1$s\"" +
            ",\"sub_os_platform\":\"%2$s\"}";

    /**
     * Same quoting rule as the other templates: all seven slots sit inside quotes, so each
     * argument needs jsonText escaping first.
     */
    public static String UPDATE_SUBSCRIPTION_LOG_PARAMETERS = "{\"emailAddress\": \"%1$s\"" +
            ",\"product_id\": \"%2$s\"" +
            ",\"original_transaction_id\": \"%3$s\"" +
            ",\"sub_os_platform\": \"%4$s\"" +
            ",\"sub_days_left\":\"%5$s\"" +
            ",\"sub_status_last_update_time\": \"%6$s\"" +
            ",\"sub_auto_renewal\":\"%7$s\"}";
    /**
     * Static, so every instance shares it; each constructor call reassigns it to
     * UserAccountWebservices.getInstance(), and all request methods read their base paths from it.
     */
    public static UserAccountWebservices webservicesManifest;
    NetworkManager networkManager;
    UserAccountInfoManager uaInfoManager;
    private Activity activity;

    /**
     * The helpers are built once here from the Activity. The Activity itself is stored for
     * decodeProfileInfo, which reads the local flags through AppInfoManager.
     */
    public UserAccountManager(Activity activity) {
        networkManager = new NetworkManager(activity);
        uaInfoManager = new UserAccountInfoManager(activity);
        webservicesManifest = UserAccountWebservices.getInstance();
        this.activity = activity;
    }

    /**
     * Reads the first property of the SOAP body as text; envelope.bodyIn must be a SoapObject,
     * otherwise the cast throws ClassCastException.
     */
    public static String getJsonResponse(SoapEnvelope envelope) {
        String jsonResponse = ((SoapObject) envelope.bodyIn).getPropertyAsString(0);

        return jsonResponse;
    }

    /**
     * Turns any value into a complete JSON string literal, quotes included, with quotes,
     * backslashes and control characters escaped. For example, a"b becomes "a\"b". A null value
     * becomes the quoted text null, because String.valueOf(Object) yields "null" for it.
     */
    private static String jsonValue(Object value) {
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * Strips the outer quotes from jsonValue's result, for template slots that already supply
     * quotes. For example, a"b gives a\"b, and an empty string gives an empty result.
     */
    private static String jsonText(Object value) {
        String quoted = jsonValue(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Sends emailAddress and Password through the encrypted RegisterUserAccount call; the callback
     * is handed straight to the web service manager.
     */
    public void registerAccountwithEncryption(String emailId, String passWord, OnOkhttpResponse onOkhttpResponse)
            throws NoInternetConnectionException, ConnectException, SocketTimeoutException {

        // The connectivity check comes first, so when offline nothing is built or sent and the
        // caller gets NoInternetConnectionException instead.
        if (!networkManager.isConnected())
            throw new NoInternetConnectionException();


        // A fresh SoapWebserviceManager is created per call, with the namespace that matches the
        // prefix of the SOAP action passed below.
        SoapWebserviceManager okhttpWebserviceManager = new SoapWebserviceManager("urn:UserAccountRequestHandlerEncryption");

        // jsonValue escapes both values, so an email or password containing a quote or backslash
        // still yields valid JSON.
        String dataString = "{\"emailAddress\":" + jsonValue(emailId) + "," +
                "\"Password\":" + jsonValue(passWord) + "}";
        try {
            okhttpWebserviceManager.executeWebserviceWithEncryption(
                    webservicesManifest.getUserAccounts_Webservice_Base_Path(),
                    "RegisterUserAccount", "urn:UserAccountRequestHandlerEncryption#RegisterUserAccount", dataString,
                    onOkhttpResponse);

        } catch (ConnectException e) {
            // ConnectException and SocketTimeoutException are subclasses of IOException, so they
            // must be caught before it to be rethrown; the compiler rejects the reverse order.
            throw e;
        } catch (SocketTimeoutException e1) {
            throw e1;
        } catch (IOException e) {
            // Other I/O and XML parse failures are only printed, and the method then returns
            // normally without rethrowing.
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return;
    }

    /**
     * Sends only the email address, for the SendActivationKeyEmail operation on the encrypted
     * path.
     */
    public void resendActivationMailwithEncryption(String emailId, OnOkhttpResponse onOkhttpResponse)
            throws NoInternetConnectionException, ConnectException, SocketTimeoutException {

        if (!networkManager.isConnected())
            throw new NoInternetConnectionException();


        SoapWebserviceManager okhttpWebserviceManager = new SoapWebserviceManager("urn:UserAccountRequestHandlerEncryption");
        String dataString = "{\"emailAddress\":" + jsonValue(emailId) + "}";
        try {
            okhttpWebserviceManager.executeWebserviceWithEncryption(
                    webservicesManifest.getUserAccounts_Webservice_Base_Path(),
                    "SendActivationKeyEmail", "urn:UserAccountRequestHandlerEncryption#SendActivationKeyEmail", dataString,
                    onOkhttpResponse);

        } catch (ConnectException e) {
            throw e;
        } catch (SocketTimeoutException e1) {
            throw e1;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return;

    }

    /**
     * The key is spelled ActivaionKey in the request; changing that spelling changes the field
     * name the server receives.
     */
    public void activateAccountwithEncryption(String emailId, String activationKey, OnOkhttpResponse onOkhttpResponse)
            throws NoInternetConnectionException, ConnectException, SocketTimeoutException {

        if (!networkManager.isConnected())
            throw new NoInternetConnectionException();


        SoapWebserviceManager okhttpWebserviceManager = new SoapWebserviceManager("urn:UserAccountRequestHandlerEncryption");
        String dataString = "{\"emailAddress\":" + jsonValue(emailId) + "," +
                "\"ActivaionKey\":" + jsonValue(activationKey) + "}";
        try {
            okhttpWebserviceManager.executeWebserviceWithEncryption(
                    webservicesManifest.getUserAccounts_Webservice_Base_Path(),
                    "ActivateMyaccount", "urn:UserAccountRequestHandlerEncryption#ActivateMyaccount", dataString,
                    onOkhttpResponse);

        } catch (ConnectException e) {
            throw e;
        } catch (SocketTimeoutException e1) {
            throw e1;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return;

    }

    /**
     * Sends the whole profile for UpdateUserInformation. email_id comes from
     * myProfile.getUsername() while user_name comes from elogin, so the two can differ.
     */
    public void saveProfileInfowithEncryption(String elogin, String ePass, UserDetails myProfile,
                                              boolean isDocCheckVerified, OnOkhttpResponse onOkhttpResponse)
            throws NoInternetConnectionException, ConnectException, SocketTimeoutException {

        if (!networkManager.isConnected())
            throw new NoInternetConnectionException();


        SoapWebserviceManager okhttpWebserviceManager = new SoapWebserviceManager("urn:UserAccountRequestHandlerEncryption");

        // Each value goes through jsonValue, so numeric fields such as subject_area are sent as
        // quoted text, for example 7 becomes "7". decodeProfileInfo reads subject_area with
        // getInt, which org.json also accepts for numeric text. Only doc_check_login_status is
        // sent bare, as 1 or 0.
        String dataString = "{\"title\":" + jsonValue(myProfile.getTitel()) + "," +
                "\"first_name\":" + jsonValue(myProfile.getVorName()) + "," +
                "\"last_name\":" + jsonValue(myProfile.getName()) + "," +
                "\"email_id\": " + jsonValue(myProfile.getUsername()) + "," +
                "\"user_name\":" + jsonValue(elogin) + "," +
                "\"subject_area\":" + jsonValue(myProfile.getFachrichtung()) + "," +
                "\"hospital\":" + jsonValue(myProfile.getArbeitKlinic()) + "," +
                "\"department\":" + jsonValue(myProfile.getArbeitAbteilung()) + "," +
                "\"hospital_address\":" + jsonValue(myProfile.getArbeitStrabeHausnummer()) + "," +
                "\"hospital_city\" : " + jsonValue(myProfile.getArbeitOrt()) + "," +
                "\"hospital_zip_code\": " + jsonValue(myProfile.getArbeitPostleitzahl()) + "," +
                "\"home_address\": " + jsonValue(myProfile.getZuhauseStrabeHausnummer()) + "," +
                "\"home_city\":" + jsonValue(myProfile.getZuhauseOrt()) + "," +
                "\"home_zip_code\": " + jsonValue(myProfile.getZuhausePostleitzahl()) + "," +
                "\"telephone_1\":" + jsonValue(myProfile.getTelefon1()) + "," +
                "\"telephone_2\":" + jsonValue(myProfile.getTelefon2()) + "," +
                "\"doc_check_login_status\":" + (isDocCheckVerified ? 1 : 0) + "}";

        try {
            okhttpWebserviceManager.executeWebserviceWithEncryption(
                    webservicesManifest.getUserAccounts_Webservice_Base_Path(),
                    "UpdateUserInformation", "urn:UserAccountRequestHandlerEncryption#UpdateUserInformation", dataString,
                    onOkhttpResponse);

        } catch (ConnectException e) {
            throw e;
        } catch (SocketTimeoutException e1) {
            throw e1;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return;

    }

    /**
     * Sends one email address for GetUserDetails over the encrypted path.
     */
    public void fetchProfileInfoEncryption(String emailAddress, OnOkhttpResponse onOkhttpResponse)
            throws NoInternetConnectionException, ConnectException, SocketTimeoutException {

        if (!networkManager.isConnected())
            throw new NoInternetConnectionException();


        SoapWebserviceManager okhttpWebserviceManager = new SoapWebserviceManager("urn:UserAccountRequestHandlerEncryption");

        String dataString = "{\"emailAddress\":" + jsonValue(emailAddress) + "}";

        try {
            okhttpWebserviceManager.executeWebserviceWithEncryption(
                    webservicesManifest.getUserAccounts_Webservice_Base_Path(),
                    "GetUserDetails", "urn:UserAccountRequestHandlerEncryption#GetUserDetails", dataString,
                    onOkhttpResponse);

        } catch (ConnectException e) {
            throw e;
        } catch (SocketTimeoutException e1) {
            throw e1;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return;

    }

    /**
     * Sends emailAddress, oldPassword and newPassword together in one encrypted UpdateMyPassword
     * request.
     */
    public void changePasswordwithEncryption(String emailAddress, String oldPassword, String newPassword, OnOkhttpResponse onOkhttpResponse)
            throws NoInternetConnectionException, ConnectException, SocketTimeoutException {
        if (!networkManager.isConnected())
            throw new NoInternetConnectionException();
        SoapWebserviceManager okhttpWebserviceManager = new SoapWebserviceManager("urn:UserAccountRequestHandlerEncryption");

        String dataString = "{\"emailAddress\":" + jsonValue(emailAddress) + "," +
                "\"oldPassword\":" + jsonValue(oldPassword) + "," +

                "\"newPassword\":" + jsonValue(newPassword) + "}";

        try {
            okhttpWebserviceManager.executeWebserviceWithEncryption(
                    webservicesManifest.getUserAccounts_Webservice_Base_Path(),
                    "UpdateMyPassword", "urn:UserAccountRequestHandlerEncryption#UpdateMyPassword", dataString,
                    onOkhttpResponse);

        } catch (ConnectException e) {
            throw e;
        } catch (SocketTimeoutException e1) {
            throw e1;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return;

    }

    /**
     * Every key is read with getString or getInt, so a missing key throws JSONException and no
     * partly filled object is returned.
     */
    public UserDetails decodeProfileInfo(JSONObject objdata) throws JSONException {
        UserDetails uInfo = new UserDetails();

        uInfo.setTitel(objdata.getString("title"));
        uInfo.setVorName(objdata.getString("first_name"));
        uInfo.setName(objdata.getString("last_name"));
        // user_name fills both the username and the email id, so the two always hold the same
        // value after decoding.
        uInfo.setUsername(objdata.getString("user_name"));
        uInfo.setEmailId(objdata.getString("user_name"));
        // getInt throws JSONException if subject_area is neither a number nor numeric text.
        uInfo.setFachrichtung(objdata.getInt("subject_area"));
        uInfo.setArbeitKlinic(objdata.getString("hospital"));
        uInfo.setArbeitAbteilung(objdata.getString("department"));
        uInfo.setArbeitStrabeHausnummer(objdata.getString("hospital_address"));
        uInfo.setArbeitOrt(objdata.getString("hospital_city"));
        // The zip code is read as text, so leading zeros are kept, for example "01067" stays
        // "01067".
        uInfo.setArbeitPostleitzahl(objdata.getString("hospital_zip_code"));
        uInfo.setZuhauseStrabeHausnummer(objdata.getString("home_address"));
        uInfo.setZuhauseOrt(objdata.getString("home_city"));
        uInfo.setZuhausePostleitzahl(objdata.getString("home_zip_code"));
        uInfo.setTelefon1(objdata.getString("telephone_1"));
        uInfo.setTelefon2(objdata.getString("telephone_2"));

        // A locally verified DocCheck status takes precedence over the server value
        if (!AppInfoManager.getInstance(activity).isDocCheckVarified()) {
            uInfo.setDocCheckStatus(objdata.getInt("doc_check_login_status") == 1);
        } else {
            uInfo.setDocCheckStatus(true);
        }

        return uInfo;
    }

    /**
     * Uses the unencrypted UserAccountRequestHandler with an empty parameter list and returns
     * whatever executeWebservice returns. After a caught IOException or XmlPullParserException it
     * returns null.
     */
    public Object getSubjectAreaList(OnSoapResponse onSoapResponse)
            throws NoInternetConnectionException, ConnectException, SocketTimeoutException {
        if (!networkManager.isConnected())
            throw new NoInternetConnectionException();


        SoapWebserviceManager soapWebserviceManager = new SoapWebserviceManager("urn:UserAccountRequestHandler");

        List<NameValuePair> params = new ArrayList<NameValuePair>();


        try {
            return soapWebserviceManager.executeWebservice(
                    webservicesManifest.getUserAccounts_Webservice_Base_Path(),
                    "ListOFsubjectAreaForUser", "urn:UserAccountRequestHandler#ListOFsubjectAreaForUser", params,
                    onSoapResponse);

        } catch (ConnectException e) {
            throw e;
        } catch (SocketTimeoutException e1) {
            throw e1;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * platform_os is always the quoted string "2", and login_request_code is inserted as a bare
     * number, so 3 gives "login_request_code":3.
     */
    public void doSecuredLogin(final String emailId, String passWord, String device_identifier,
                               String deviceName, int loginRequestCode, String regID, OnOkhttpResponse onOkhttpResponse)
            throws NoInternetConnectionException, ConnectException, SocketTimeoutException {

        if (!networkManager.isConnected())
            throw new NoInternetConnectionException();
        SoapWebserviceManager webserviceManager = new SoapWebserviceManager("urn:UserAccountRequestHandlerEncryption");
        // The regID argument is sent under the key email_text; all text arguments are escaped with
        // jsonValue.
        String dataString = "{\"emailAddress\":" + jsonValue(emailId) + "," +

                "\"password\":" + jsonValue(passWord) + "," +
                "\"user_device_identifier\":" + jsonValue(device_identifier) + "," +
                "\"device_name\":" + jsonValue(deviceName) + "," +
                "\"platform_os\":" + "\"" + "2" + "\"" + "," +
                "\"login_request_code\":" + loginRequestCode + "," +
                "\"email_text\":" + jsonValue(regID) + "}";

        try {
            // This call goes through the encrypted path, with the Encryption handler's SOAP action.
            webserviceManager.executeWebserviceWithEncryption(webservicesManifest.getUserAccounts_Webservice_Base_Path(),
                    "VerifyLoginDetails", "urn:UserAccountRequestHandlerEncryption#VerifyLoginDetails", dataString, onOkhttpResponse);
        } catch (ConnectException e) {
            throw e;
        } catch (SocketTimeoutException e1) {
            throw e1;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return;
    }

    /**
     * Builds the same login JSON as doSecuredLogin but sends it unencrypted, as a form body
     * parameter named Data, in an AndroidNetworking POST to the base path with ?wsdl appended. It
     * takes no callback, and the reply or error body is only written to the log.
     */
    public void doFANLogin(String emailId, String passWord, String device_identifier,
                           String deviceName, int loginRequestCode, String regID) {

        String dataString = "{\"emailAddress\":" + jsonValue(emailId) + "," +

                "\"password\":" + jsonValue(passWord) + "," +
                "\"user_device_identifier\":" + jsonValue(device_identifier) + "," +
                "\"device_name\":" + jsonValue(deviceName) + "," +
                "\"platform_os\":" + "\"" + "2" + "\"" + "," +
                "\"login_request_code\":" + loginRequestCode + "," +
                "\"email_text\":" + jsonValue(regID) + "}";

        // getAsJSONObject queues the request and returns at once, and the listener runs later; the
        // tag "test" is the value AndroidNetworking.cancel would need to cancel it.
        AndroidNetworking.post(webservicesManifest.getUserAccounts_Webservice_Base_Path() + "?wsdl")
                .addBodyParameter("Data", dataString)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogCatManager.printLog(response.toString());
                    }

                    @Override
                    public void onError(ANError anError) {
                        LogCatManager.printLog(anError.getErrorBody());
                    }
                });
    }

    /**
     * Ends the session for one device identifier. With delete_user_account true, the same request
     * also carries delete_user_account "1".
     */
    public void doLogoutwithEncryption(final String emailId, String device_identifier, boolean delete_user_account, OnOkhttpResponse<Boolean> onOkhttpResponse)
            throws NoInternetConnectionException, ConnectException, SocketTimeoutException {

        if (!networkManager.isConnected())
            throw new NoInternetConnectionException();
        SoapWebserviceManager webserviceManager = new SoapWebserviceManager("urn:UserAccountRequestHandlerEncryption");
        String dataString = "{\"emailAddress\":" + jsonValue(emailId) + "," +
                "\"user_device_identifier\":" + jsonValue(device_identifier) + "," +
                "\"platform_os\":" + "\"" + "2" + "\"" + "}";

        // The whole string is rebuilt instead of appended to, because the first version already
        // ends with its closing brace.
        if (delete_user_account) {
            dataString = "{\"emailAddress\":" + jsonValue(emailId) + "," +
                    "\"user_device_identifier\":" + jsonValue(device_identifier) + "," +
                    "\"platform_os\":" + "\"" + "2" + "\"" + "," +
                    "\"delete_user_account\":" + "\"" + "1" + "\"" + " }";
        }
        try {
            webserviceManager.executeWebserviceWithEncryption(webservicesManifest.getUserAccounts_Webservice_Base_Path(),
                    "logoutSession", "urn:UserAccountRequestHandlerEncryption#logoutSession", dataString,
                    onOkhttpResponse);
        } catch (ConnectException e) {
            throw e;
        } catch (SocketTimeoutException e1) {
            throw e1;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return;
    }

    /**
     * Returns the boolean that executeWebserviceWithEncryption gives back. After a caught
     * IOException or XmlPullParserException it returns false, while connection and timeout errors
     * still propagate.
     */
    public boolean sendForgotPassResetCodewithEncryption(String emailId,
                                                         OnOkhttpResponse<Boolean> onOkhttpResponse)
            throws NoInternetConnectionException, ConnectException, SocketTimeoutException {
        if (!networkManager.isConnected())
            throw new NoInternetConnectionException();


        SoapWebserviceManager soapWebserviceManager = new SoapWebserviceManager("urn:UserAccountRequestHandlerEncryption");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String dataString = "{\"emailAddress\":" + jsonValue(emailId) + "}";
        try {
            return soapWebserviceManager.executeWebserviceWithEncryption(webservicesManifest.getUserAccounts_Webservice_Base_Path(),
                    "SendResetPasswordKey", "urn:UserAccountRequestHandlerEncryption#SendResetPasswordKey", dataString, onOkhttpResponse);
        } catch (ConnectException e) {
            throw e;
        } catch (SocketTimeoutException e1) {
            throw e1;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends the new password together with userKey under validationKey, and returns the manager's
     * result. After a swallowed I/O or XML error it returns false.
     */
    public boolean resetPasswordwithEncryption(String emailId, String newPassWord, String userKey, OnOkhttpResponse<Boolean> onOkhttpResponse)
            throws NoInternetConnectionException, ConnectException, SocketTimeoutException {
        if (!networkManager.isConnected())
            throw new NoInternetConnectionException();
        SoapWebserviceManager okhttpWebserviceManager = new SoapWebserviceManager("urn:UserAccountRequestHandlerEncryption");
        String dataString = "{\"emailAddress\":" + jsonValue(emailId) + "," +
                "\"newPassword\":" + jsonValue(newPassWord) + "," +
                "\"validationKey\":" + jsonValue(userKey) + "}";
        try {
            return okhttpWebserviceManager.executeWebserviceWithEncryption(webservicesManifest.getUserAccounts_Webservice_Base_Path(),
                    "ResetMyPassword", "urn:UserAccountRequestHandlerEncryption#ResetMyPassword", dataString, onOkhttpResponse);
        } catch (ConnectException e) {
            throw e;
        } catch (SocketTimeoutException e1) {
            throw e1;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Posts one purchase record to SetSubscriptionLog on the subscriptions base path, using the
     * UserAccountRequestHandler namespace and SOAP action.
     */
    public void sendPurchaseLogtoServer(String email, String productId, String original_transaction_id,
                                        String osPlatform, String deviceKey, String purchase_date,
                                        String subexpires_date, String subBillingAmount,
                                        String subBillingType, String subAutoRenewalStatus,
                                        String recipt, int subInAppDaysLeft, String subStatusLastUpdateTime,
                                        OnSoapResponse onSoapResponse)
            throws NoInternetConnectionException, ConnectException, SocketTimeoutException {

        if (!networkManager.isConnected())
            throw new NoInternetConnectionException();


        SoapWebserviceManager soapWebserviceManager = new SoapWebserviceManager("urn:UserAccountRequestHandler");

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        String replacedReceipt = recipt;

        // Re-parsing turns valid object text into JSON indented by four spaces for the bare %11$s
        // slot. Only a JSON object parses here; an array takes the catch path and is sent as
        // given.
        try {
            JSONObject receipt = new JSONObject(recipt);
            replacedReceipt = receipt.toString(4);
        } catch (JSONException e) {
            // not valid JSON, the receipt is sent unchanged
        }

        // sub_device_key comes from uaInfoManager.getDeviceId(). subInAppDaysLeft is an int
        // formatted through %12$s, so 30 appears as "sub_days_left":"30". Every other text
        // argument except the receipt goes through jsonText, because the template already quotes
        // it.
        String data = String.format(SEND_SUBSCRIPTION_LOG_PARAMETERS, jsonText(email), jsonText(productId),
                jsonText(original_transaction_id), jsonText(osPlatform), jsonText(uaInfoManager.getDeviceId()),
                jsonText(purchase_date), jsonText(subexpires_date), jsonText(subBillingAmount), jsonText(subBillingType),
                jsonText(subAutoRenewalStatus), replacedReceipt, subInAppDaysLeft, jsonText(subStatusLastUpdateTime)
        );


        // The whole JSON travels as the single SOAP parameter named Data.
        params.add(new NameValueLink("Data", data));

        try {
            soapWebserviceManager.executeWebservice(
                    webservicesManifest.getSubscriptions_Webservice_Base_Path(),
                    "SetSubscriptionLog",
                    "urn:UserAccountRequestHandler#SetSubscriptionLog",
                    params,
                    onSoapResponse);

        } catch (ConnectException e) {
            throw e;
        } catch (SocketTimeoutException e1) {
            throw e1;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries GetUserActiveSubscription for the email stored by uaInfoManager, not for an address
     * passed in.
     */
    public void getSubscriptionPurchaseLogFromServer(OnSoapResponse onSoapResponse)
            throws NoInternetConnectionException, ConnectException, SocketTimeoutException {

        if (!networkManager.isConnected())
            throw new NoInternetConnectionException();


        SoapWebserviceManager soapWebserviceManager = new SoapWebserviceManager("urn:UserAccountRequestHandler");

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // The platform code is the literal "2", the same value the login and logout requests send
        // as platform_os.
        String data = String.format(GET_SUBSCRIPTION_LOG_PARAMETERS, jsonText(uaInfoManager.getEmailAddress()), "2"
        );

        params.add(new NameValueLink("Data", data));

        try {
            soapWebserviceManager.executeWebservice(
                    webservicesManifest.getSubscriptions_Webservice_Base_Path(),
                    "GetUserActiveSubscription",
                    "urn:UserAccountRequestHandler#GetUserActiveSubscription",
                    params,
                    onSoapResponse);

        } catch (ConnectException e) {
            throw e;
        } catch (SocketTimeoutException e1) {
            throw e1;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    public void syncSubscriptionStatus(Activity activity,
                                       JSONArray jPurchases, SubscriptionFragment.SubscriptionStatusSyncReceiver syncreceiver) {

        if (jPurchases != null) {
            PropertyInfo property = new PropertyInfo();
            property.setName("data");
            LogCatManager.printLog(jPurchases.toString());
            property.setValue(jPurchases.toString());
            List<PropertyInfo> propertyInfos = new ArrayList<PropertyInfo>();
            propertyInfos.add(property);
        }


    }

    /**
     * Sends the code as {"freeCode":...} to validateFreeCode on the free-code base path, under the
     * FreeCodeRequestHandler namespace.
     */
    public void validateFreeCode( String freeCode, OnSoapResponse onSoapResponse)
            throws NoInternetConnectionException, ConnectException, SocketTimeoutException {

        if (!networkManager.isConnected())
            throw new NoInternetConnectionException();

        SoapWebserviceManager soapWebserviceManager = new SoapWebserviceManager("urn:FreeCodeRequestHandler");

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        String data = "{\"freeCode\":" + jsonValue(freeCode) + "}";

        params.add(new NameValueLink("Data", data));

        try {
            soapWebserviceManager.executeWebservice(
                    webservicesManifest.getFreecode_Webservice_Base_Path(),
                    "validateFreeCode",
                    "urn:FreeCodeRequestHandler#validateFreeCode",
                    params,
                    onSoapResponse);

        } catch (ConnectException e) {
            // The multi-catch below may combine XmlPullParserException and IOException because
            // neither is a subclass of the other. The narrower connection and timeout exceptions
            // are still caught first, so they keep propagating.
            throw e;
        } catch (SocketTimeoutException e1) {
            throw e1;
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends freeCode, emailAddress and activation_date in one Data parameter to redeemFreeCode.
     */
    public void redeemFreeCode( String email, String freeCode, String activatioDate, OnSoapResponse onSoapResponse)
            throws NoInternetConnectionException, ConnectException, SocketTimeoutException {

        if (!networkManager.isConnected())
            throw new NoInternetConnectionException();

        SoapWebserviceManager soapWebserviceManager = new SoapWebserviceManager("urn:FreeCodeRequestHandler");

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // A null date becomes an empty string first; otherwise jsonValue would send the quoted
        // text null instead of "activation_date":"".
        if(activatioDate == null) {
            activatioDate = "";
        }

        String data = "{\"freeCode\":" + jsonValue(freeCode) + ",\"emailAddress\":" + jsonValue(email) + ",\"activation_date\":" + jsonValue(activatioDate) + "}";

        params.add(new NameValueLink("Data", data));

        try {
            soapWebserviceManager.executeWebservice(
                    webservicesManifest.getFreecode_Webservice_Base_Path(),
                    "redeemFreeCode",
                    "urn:FreeCodeRequestHandler#redeemFreeCode",
                    params,
                    onSoapResponse);

        } catch (ConnectException e) {
            throw e;
        } catch (SocketTimeoutException e1) {
            throw e1;
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks getActiveFreeCodes for the email stored by uaInfoManager, wrapped in the single Data
     * parameter.
     */
    public void getActiveFreeCodesFromServer(OnSoapResponse onSoapResponse)
            throws NoInternetConnectionException, ConnectException, SocketTimeoutException {

        if (!networkManager.isConnected())
            throw new NoInternetConnectionException();

        SoapWebserviceManager soapWebserviceManager = new SoapWebserviceManager("urn:FreeCodeRequestHandler");

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        String data = "{\"emailAddress\":" + jsonValue(uaInfoManager.getEmailAddress()) + "}";

        params.add(new NameValueLink("Data", data));

        try {
            soapWebserviceManager.executeWebservice(
                    webservicesManifest.getFreecode_Webservice_Base_Path(),
                    "getActiveFreeCodes",
                    "urn:FreeCodeRequestHandler#getActiveFreeCodes",
                    params,
                    onSoapResponse);

        } catch (ConnectException e) {
            throw e;
        } catch (SocketTimeoutException e1) {
            throw e1;
        } catch ( IOException |XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the email address to checkPasswordValidity over the encrypted path.
     */
    public void validatePasswordAgeEncryption(String emailId, OnOkhttpResponse onOkhttpResponse)
            throws NoInternetConnectionException, ConnectException, SocketTimeoutException {

        if (!networkManager.isConnected())
            throw new NoInternetConnectionException();


        SoapWebserviceManager okhttpWebserviceManager = new SoapWebserviceManager("urn:UserAccountRequestHandlerEncryption");

        String dataString = "{\"emailAddress\":" + jsonValue(emailId) + "}";

        try {
            okhttpWebserviceManager.executeWebserviceWithEncryption(
                    webservicesManifest.getUserAccounts_Webservice_Base_Path(),
                    "checkPasswordValidity", "urn:UserAccountRequestHandlerEncryption#checkPasswordValidity", dataString,
                    onOkhttpResponse);

        } catch (ConnectException e) {
            throw e;
        } catch (SocketTimeoutException e1) {
            throw e1;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return;

    }

    /**
     * Uses its own DataRestoreRequestHandlerEncryption namespace and the data-restore base path,
     * unlike the account calls; only the email address is sent.
     */
    public void restoreDatawithEncryption(String emailId, OnOkhttpResponse onOkhttpResponse)
            throws NoInternetConnectionException, ConnectException, SocketTimeoutException {

        if (!networkManager.isConnected())
            throw new NoInternetConnectionException();


        SoapWebserviceManager okhttpWebserviceManager = new SoapWebserviceManager("urn:DataRestoreRequestHandlerEncryption");

        String dataString = "{\"emailAddress\":" + jsonValue(emailId) + "}";

        try {
            okhttpWebserviceManager.executeWebserviceWithEncryption(
                    webservicesManifest.getDatarestore_Webservice_Base_Path(),
                    "RestoreMyAllDataBackup", "urn:DataRestoreRequestHandlerEncryption#RestoreMyAllDataBackup", dataString,
                    onOkhttpResponse);

        } catch (ConnectException e) {
            throw e;
        } catch (SocketTimeoutException e1) {
            throw e1;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return;

    }

    /**
     * Sends DeleteUserAppDataBackup on the user-accounts path with only the email address, no
     * device identifier or platform code.
     */
    public void deleteUserAccountDatawithEncryption(String emailId, OnOkhttpResponse onOkhttpResponse)
            throws NoInternetConnectionException, ConnectException, SocketTimeoutException {

        if (!networkManager.isConnected())
            throw new NoInternetConnectionException();


        SoapWebserviceManager okhttpWebserviceManager = new SoapWebserviceManager("urn:UserAccountRequestHandlerEncryption");

        String dataString = "{\"emailAddress\":" + jsonValue(emailId) + "}";

        try {
            okhttpWebserviceManager.executeWebserviceWithEncryption(
                    webservicesManifest.getUserAccounts_Webservice_Base_Path(),
                    "DeleteUserAppDataBackup", "urn:UserAccountRequestHandlerEncryption#DeleteUserAppDataBackup", dataString,
                    onOkhttpResponse);

        } catch (ConnectException e) {
            throw e;
        } catch (SocketTimeoutException e1) {
            throw e1;
        } catch (IOException e) {
            e.printStackTrace();;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return;

    }

    /**
     * Inner, non-static class, so it can only be created with an enclosing UserAccountManager
     * instance, as the request methods do; each one carries a single name and value for
     * executeWebservice.
     */
    public class NameValueLink implements NameValuePair {
        private String name;
        private String value;

        public NameValueLink(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getValue() {
            return value;
        }
    }
}
