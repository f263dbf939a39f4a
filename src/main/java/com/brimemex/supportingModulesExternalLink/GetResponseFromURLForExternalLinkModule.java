/*
 * Runs an HTTP GET off the main thread through AsyncTask, reads the whole body as text and hands
 * it, together with the still-open connection, to WebServiceEncrypter.decryptReponse. That method
 * reads the connection's Init-Vector and Secret-Key headers to AES-decrypt the body. Because the
 * headers must stay readable until decryption finishes, the connection is closed only in the
 * finally block. Failures are printed rather than thrown, and the returned text is whatever result
 * held when the failure happened.
 */
package com.brimemex.supportingModulesExternalLink;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetResponseFromURLForExternalLinkModule extends AsyncTask<String, Void, String> {

    /**Request Variables */
    private static final String REQUEST_METHOD = "GET";
    /**
     * Both timeouts are in milliseconds, so the connect phase and each read may each wait up to 10
     * seconds.
     */
    private static final int READ_TIMEOUT = 10000;
    private static final int CONNECTION_TIMEOUT = 10000;


    /**
     * Fetches the given URL in the background and decrypts the response.
     * @param params is request url variable.
     * @return response of the server.
     */
    @Override
    protected String doInBackground(String... params) {

        // Only the first argument is used; it is read before the try, so calling execute() with no
        // URL throws here instead of being caught below.
        String stringUrl = params[0];
        String result = "";
        HttpURLConnection inputStream = null;

        //Create a URL object holding our url
        //Create a connection
        //Set methods and timeouts
        //Create string builder
        //Check if buffer is empty, if not empty, remember each line
        //close connection
        try {
            //Create a URL object holding our url
            URL myUrl = new URL(stringUrl);

            //Create a connection
            inputStream = (HttpURLConnection) myUrl.openConnection();
            inputStream.setRequestProperty("BB-Platform", "Android");

            //Set methods and timeouts
            inputStream.setRequestMethod(REQUEST_METHOD);
            inputStream.setReadTimeout(READ_TIMEOUT);
            inputStream.setConnectTimeout(CONNECTION_TIMEOUT);

            //Connect to our url
            inputStream.connect();

            //Create a new InputStreamReader
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream.getInputStream()));

            //Create a new string builder
            StringBuilder stringBuilder = new StringBuilder();

            //Check if the line we are reading is not null
            String inputStr;
            //Iterate until we don't have any lines to read
            while ((inputStr = reader.readLine()) != null) {
                // readLine strips line terminators and none are put back, so a multi-line body is
                // joined into one line before it is Base64-decoded.
                stringBuilder.append(inputStr);
            }
            reader.close();
            //Set our result equal to our stringBuilder
            result = stringBuilder.toString();
            // If decryption throws an unchecked exception, such as one from a missing header, the
            // catch below leaves result holding the raw body from the previous line. Checked
            // crypto failures are caught inside decryptReponse, which then returns an empty
            // string.
            result = WebServiceEncrypter.decryptReponse(inputStream, result);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    // Disconnecting only here keeps the header fields readable while decryption
                    // runs above.
                    inputStream.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
