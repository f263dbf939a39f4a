/*
 * Registers and unregisters this device's GCM id with the registration web service by form-encoded
 * HTTP POST. It records the outcome with GCMRegistrar.setRegisteredOnServer and reports progress
 * through CommonUtilities.displayMessage broadcasts. register retries with doubling delays, while
 * unregister tries once. Both go through post, which turns any reply other than 200 into an
 * IOException.
 */
package com.brimemex.gcm_push_notification_module;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public final class ServerUtilities {

    private static final int MAX_ATTEMPTS = 10;
    private static final int BACKOFF_MILLI_SECONDS = 2000;
    private static final Random random = new Random();
    private static String TAG = "GCM_PUSH_NOTIFICATION";

    /***Method for registring user on to Notification Server*/
    public static void register(final Context context, String name, String email, final String regId, String errorMessage) {
        Log.i(TAG, "registering device (regId = " + regId + ")");
        String serverUrl = GCM_APP_Constants.NOTIFICATION_REGISTRATION_WEBSERVICE;
        Map<String, String> params = new HashMap<String, String>();
        params.put("regId", regId);
        params.put("name", name);
        params.put("email", email);

        // The first delay is 2000 ms plus 0 to 999 ms, for example 2500. It doubles after each
        // sleep: 2500, 5000, 10000 and so on. At most nine sleeps happen, totaling 2500 × 511 =
        // 1,277,500 ms, about 21 minutes.
        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
        // Once GCM returns a registration id, we need to register on our server
        // As the server might be down, we will retry it a couple
        // times.
        for (int i = 1; i <= MAX_ATTEMPTS; i++) {
            Log.d(TAG, "Attempt #" + i + " to register");
            try {
                // errorMessage is broadcast with type "0" before every attempt, including the
                // first.
                CommonUtilities.displayMessage(context, errorMessage, "0");
                post(serverUrl, params);
                // This is reached only on a 200 reply; the flag is set and the method returns,
                // skipping the remaining attempts.
                GCMRegistrar.setRegisteredOnServer(context, true);

                return;
            } catch (IOException e) {
                // Here we are simplifying and retrying on any error
                Log.e(TAG, "Failed to register on attempt " + i + ":" + e);
                // After the tenth failure the loop ends without sleeping, and the method returns
                // with the registered flag left unchanged.
                if (i == MAX_ATTEMPTS) {
                    break;
                }
                try {
                    Log.d(TAG, "Sleeping for " + backoff + " ms before retry");
                    Thread.sleep(backoff);
                } catch (InterruptedException e1) {
                    // Activity finished before we complete - exit.
                    Log.d(TAG, "Thread interrupted: abort remaining retries!");
                    // Restores the interrupt status that catching the exception cleared, so
                    // callers can still see it, then gives up the remaining attempts.
                    Thread.currentThread().interrupt();
                    return;
                }
                // increase backoff exponentially
                backoff *= 2;
            }
        }

    }

    /***Method for Unegistring user from NOtification Server*/
    static void unregister(final Context context, final String regId, String message) {
        Log.i(TAG, "unregistering device (regId = " + regId + ")");
        // "/unregister" is appended to the same base URL that register posts to.
        String serverUrl = GCM_APP_Constants.NOTIFICATION_REGISTRATION_WEBSERVICE+"/unregister";
        Map<String, String> params = new HashMap<String, String>();
        params.put("regId", regId);
        try {
            post(serverUrl, params);
            GCMRegistrar.setRegisteredOnServer(context, false);
            // On success the flag is cleared and type "11" is broadcast; on failure type "111" is
            // broadcast with the same text and the flag is left as it was.
            CommonUtilities.displayMessage(context, message, "11");
        } catch (IOException e) {
            CommonUtilities.displayMessage(context, message, "111");
        }
    }

    /***This method performs POST operation to Notification Server*/
    private static void post(String endpoint, Map<String, String> params)
            throws IOException {
        URL url;
        try {
            url = new URL(endpoint);
        } catch (MalformedURLException e) {
            // A bad URL becomes an unchecked IllegalArgumentException, which register's
            // IOException handler does not catch, so it is not retried and reaches the caller.
            throw new IllegalArgumentException("invalid url: " + endpoint);
        }
        StringBuilder bodyBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        // constructs the POST body using the parameters
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            bodyBuilder.append(param.getKey()).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        String body = bodyBuilder.toString();
        Log.v(TAG, "Posting '" + body + "' to " + url);
        // The values are percent-encoded and the keys are ASCII literals, so the default charset
        // yields the same bytes the UTF-8 header declares.
        byte[] bytes = body.getBytes();
        HttpURLConnection conn = null;

        try {
            Log.e("URL", "> " + url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Fixed-length streaming sends bytes.length as Content-Length without buffering, so
            // exactly that many bytes have to be written.
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded;charset=UTF-8");
            // post the request
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            // handle the response
            int status = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes, becomes an IOException that
            // register counts as a failed attempt.
            if (status != 200) {
                throw new IOException("Post failed with error code " + status);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
