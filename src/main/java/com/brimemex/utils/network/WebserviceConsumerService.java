/*
 * Runs an encrypted SOAP web-service call off the main thread and reports the outcome through a
 * ResultReceiver. Callers use startAction, which packs the endpoint strings, parameter list,
 * receiver and response type into an Intent and starts the service. The IntentService machinery
 * then hands each Intent, one at a time on a worker thread, to onHandleIntent. onHandleIntent
 * unpacks the extras under the same keys and calls handleAction, which makes the call and sends a
 * result code, with an optional JSON extra, back to the receiver. The result codes and the JSON
 * extra key are public so receivers can read what handleAction sends.
 */
package com.brimemex.utils.network;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.brimemex.encryption_manager.WebServiceEncrypter;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;
import org.xmlpull.v1.XmlPullParserException;

public class WebserviceConsumerService extends IntentService {

    /**
     * With this response type only the QueryStatus field is checked and an empty bundle is sent;
     * WS_RESPONSE_ARRAY_OBJECT instead forwards the whole decrypted JSON string under
     * RESULT_JSON_RESPONSE.
     */
    public static final int WS_RESPONSE_OBJECT= 100;
    public static final int WS_RESPONSE_ARRAY_OBJECT= 300;

    /**
     * Carries the value passed as callbackURL; onHandleIntent reads it back and it becomes the
     * SoapWebserviceManager constructor argument.
     */
    private static final String EXTRA_WEBSERVICE_NAMESPACE = "com.brimemex.utils.network.extra.callback";
    private static final String EXTRA_WEBSERVICE_URL = "com.brimemex.utils.network.extra.url";
    private static final String EXTRA_WEBSERVICE_METHOD = "com.brimemex.utils.network.extra.method";
    private static final String EXTRA_WEBSERVICE_ACTION = "com.brimemex.utils.network.extra.action";
    private static final String EXTRA_WEBSERVICE_PARAMETER = "com.brimemex.utils.network.extra.perameter";
    public static final String EXTRA_WEBSERVICE_RESPONSE_TYPE = "webservice.response.type";

    private static final String EXTRA_RESULT_RECEIVER= "com.brimemex.utils.network.extra.receiver";

    /**
     * Result codes passed to ResultReceiver.send; every failure path uses RESPONSE_FAILED with an
     * empty bundle.
     */
    public static final int RESPONSE_OK= 1;
    public static final int RESPONSE_FAILED= 0;


    public static final String RESULT_JSON_RESPONSE = "com.brimemex.utils.network.result.json";

    public WebserviceConsumerService() {
        super("WebserviceConsumerService");
    }

    /**
     * The extras are written under the private keys that onHandleIntent reads back, so a key
     * changed in one place must change in the other.
     */
    public static void startAction(Context context, ResultReceiver receiver, String callbackURL, String wsURL, String methodeName, String actionName, ArrayList<PropertyInfo> peraList, int responseType) {
        Intent intent = new Intent(context, WebserviceConsumerService.class);
        intent.putExtra(EXTRA_RESULT_RECEIVER, receiver);
        intent.putExtra(EXTRA_WEBSERVICE_NAMESPACE, callbackURL);
        intent.putExtra(EXTRA_WEBSERVICE_URL, wsURL);
        intent.putExtra(EXTRA_WEBSERVICE_METHOD, methodeName);
        intent.putExtra(EXTRA_WEBSERVICE_ACTION, actionName);
        intent.putExtra(EXTRA_WEBSERVICE_PARAMETER, peraList);
        intent.putExtra(EXTRA_WEBSERVICE_RESPONSE_TYPE, responseType);
        context.startService(intent);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String callbackURL = intent.getStringExtra(EXTRA_WEBSERVICE_NAMESPACE);
            final String wsURL = intent.getStringExtra(EXTRA_WEBSERVICE_URL);
            final String methodeName = intent.getStringExtra(EXTRA_WEBSERVICE_METHOD);
            final String actionName = intent.getStringExtra(EXTRA_WEBSERVICE_ACTION);
            // The parameter list travels as a Serializable extra, which is why it needs the
            // unchecked cast back to ArrayList.
            final ArrayList<PropertyInfo> peraList= (ArrayList<PropertyInfo>) intent.getSerializableExtra(EXTRA_WEBSERVICE_PARAMETER);
            final ResultReceiver receiver= intent.getParcelableExtra(EXTRA_RESULT_RECEIVER);
            // A missing response type yields -1, which matches no case in handleAction, so a
            // successful reply then sends nothing to the receiver.
            final int whichWS= intent.getIntExtra(EXTRA_WEBSERVICE_RESPONSE_TYPE,-1);
            handleAction(callbackURL,wsURL,methodeName,actionName,peraList,receiver,whichWS);
        }
    }

    /**
     * Runs the encrypted SOAP call with the first parameter's value and reports
     * the decrypted result to the receiver according to the response type.
     */
    private void handleAction(String callbackURL, String wsURL, String methodeName, String actionName, ArrayList<PropertyInfo> param, final ResultReceiver receiver,final int whichWS) {
        SoapWebserviceManager webserviceManager= new SoapWebserviceManager(callbackURL);
        try {
            // Only the first parameter's value, turned into a String, is sent; an empty list
            // throws IndexOutOfBoundsException here, which neither catch block below handles.
            webserviceManager.executeWebserviceWithEncryption(wsURL, methodeName,actionName , param.get(0).getValue().toString(), new OnOkhttpResponse<Boolean>() {
                @Override
                public Boolean OnOkHttpResponseComplete(Response response) {
                    try {
                        Bundle bundle = new Bundle();
                        // The reply is decrypted to a String before JSON parsing; a decrypt or
                        // parse failure lands in the catch below and is reported as
                        // RESPONSE_FAILED.
                        String json_response = new WebServiceEncrypter().decryptReponsetoString(response);
                        JSONObject jobj = new JSONObject(json_response);
                        switch (whichWS) {
                            case WS_RESPONSE_OBJECT:
                                // optInt gives 0 when QueryStatus is absent or not convertible to
                                // a number, so such replies count as failures; for example
                                // {"QueryStatus":200} sends RESPONSE_OK while {"QueryStatus":500}
                                // sends RESPONSE_FAILED.
                                if (jobj.optInt("QueryStatus")==200) {
                                    receiver.send(RESPONSE_OK,bundle);
                                } else {
                                    receiver.send(RESPONSE_FAILED,bundle);
                                }
                                break;
                            case WS_RESPONSE_ARRAY_OBJECT:
                                bundle.putString(RESULT_JSON_RESPONSE,json_response);
                                receiver.send(RESPONSE_OK,bundle);
                                break;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        receiver.send(RESPONSE_FAILED, new Bundle());
                    }
                    return null;
                }
            });
        } catch (IOException ex) {
            ex.printStackTrace();
            receiver.send(RESPONSE_FAILED, new Bundle());
        } catch (XmlPullParserException ex) {
            ex.printStackTrace();
            receiver.send(RESPONSE_FAILED, new Bundle());
        }
    }
}
