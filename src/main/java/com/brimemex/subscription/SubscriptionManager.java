/*
 * Turns free-code responses from the web service into ProductProfile objects. Each static parser
 * reads code, subject id, subject name and bundle id with throwing getters. The remaining fields
 * use optString, which yields an empty string for an absent key. On any JSONException the error is
 * printed and the method returns null, so callers must check for null. An instance only holds the
 * Activity and a base URL taken from UserAccountWebservices.
 */
package com.brimemex.subscription;

import android.app.Activity;

import com.brimemex.user_account.UserAccountWebservices;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionManager {

    /**
     * Read from the UserAccountWebservices singleton each time a manager is built.
     */
    private final String FREE_CODE_WS_URL = UserAccountWebservices.getInstance().getFreecode_Webservice_Base_Path();
    private static final String FREE_CODE_WS_NAME_SPACE = "namespace: urn:FreeCodeRequestHandler";
    Activity context;

    public SubscriptionManager(Activity context) {
        this.context = context;
    }

    public static ProductProfile getProductsToUnlockList(String response) {
        JSONObject responseObject;
        JSONObject freeCodesObject = null;
        ProductProfile productProfile = null;
        try {
            responseObject = new JSONObject(response);
            // Expects the profile under a "ProductList" object; a response without that object
            // returns null.
            freeCodesObject = responseObject.getJSONObject("ProductList");

            productProfile = new ProductProfile(
                    freeCodesObject.getString("code"),
                    freeCodesObject.getInt("subject_id"),
                    freeCodesObject.getString("subject_name"),
                    freeCodesObject.getString("bundle_id"));
            productProfile.setClientCompanyCode(freeCodesObject.optString("client_code"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return productProfile;
    }

    public static ProductProfile getProductUnlockedDetails(String response) {
        JSONObject responseObject;
        JSONObject freeCodesObject = null;
        ProductProfile productProfile = null;
        try {
            responseObject = new JSONObject(response);
            // Here the profile sits under "CodeDetails" and also carries activation dates. The
            // whole details object, serialized back to a string, is kept as the receipt.
            freeCodesObject = responseObject.getJSONObject("CodeDetails");

            productProfile = new ProductProfile(
                    freeCodesObject.getString("code"),
                    freeCodesObject.getInt("subject_id"),
                    freeCodesObject.getString("subject_name"),
                    freeCodesObject.getString("bundle_id"));
            productProfile.setClientCompanyCode(freeCodesObject.optString("client_code"));
            productProfile.setActivationStartTime(freeCodesObject.optString("activation_date"));
            productProfile.setActivationEndTime(freeCodesObject.optString("deactivation_date"));
            productProfile.setFreeecodeReceipt(freeCodesObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return productProfile;
    }

    /**
     * Reads the same fields as getProductUnlockedDetails, but from an object that is already
     * parsed, so no response wrapper is needed.
     */
    public static ProductProfile getCodeDetails(JSONObject freeCodesObject) {

        ProductProfile productProfile = null;
        try {
            productProfile = new ProductProfile(
                    freeCodesObject.getString("code"),
                    freeCodesObject.getInt("subject_id"),
                    freeCodesObject.getString("subject_name"),
                    freeCodesObject.getString("bundle_id"));
            productProfile.setClientCompanyCode(freeCodesObject.optString("client_code"));
            productProfile.setActivationStartTime(freeCodesObject.optString("activation_date"));
            productProfile.setActivationEndTime(freeCodesObject.optString("deactivation_date"));
            productProfile.setFreeecodeReceipt(freeCodesObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return productProfile;
    }
}
