/*
 * Both call paths build a SOAP 1.1 request for methodName in the stored namespace and block until
 * the server answers, so they belong off the UI thread. The plain path lets ksoap2 write the
 * parameters and parse the answer, then hands the envelope to the callback. The encrypted path
 * writes the envelope by hand around a single encrypted Data element and hands the caller the raw
 * OkHttp response.
 */
package com.brimemex.utils.network;

import com.brimemex.encryption_manager.WebServiceEncrypter;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.NameValuePair;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Calls a method of a SOAP web service in one namespace, either plainly through ksoap2 or with
 * the data encrypted through OkHttp.
 */
public class SoapWebserviceManager {

    /**
     * text/xml is the content type SOAP 1.1 uses, matching the VER11 envelope of the plain path.
     */
    private static final MediaType SOAP_XML = MediaType.parse("text/xml; charset=utf-8");

    private String namespace;

    public SoapWebserviceManager(String namespace) {
        this.namespace = namespace;
    }

    /**
     * Sends each pair as a parameter of the method and returns what onSoapResponse makes of the
     * answer.
     */
    public Object executeWebservice(String url, String methodName, String soapAction,
                                    List<NameValuePair> params, OnSoapResponse onSoapResponse)
            throws IOException, XmlPullParserException {
        SoapObject request = new SoapObject(namespace, methodName);
        // Each pair becomes a child element named by getName, in list order.
        for (NameValuePair param : params) {
            request.addProperty(param.getName(), param.getValue());
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = false;
        envelope.setOutputSoapObject(request);
        // Blocks until the answer has been read into envelope, so the callback sees the parsed
        // response.
        new HttpTransportSE(url).call(soapAction, envelope);
        return onSoapResponse.OnResponseComplete(envelope);
    }

    /**
     * Sends jsonData encrypted as the method's "Data" parameter, with the scrambled key and
     * vector in the Secret-Key and Init-Vector headers. The server answers in the same way, so
     * onOkhttpResponse gets the raw response for WebServiceEncrypter.decryptReponsetoString.
     * Returns whether the server answered with a success code.
     */
    public boolean executeWebserviceWithEncryption(String url, String methodName, String soapAction,
                                                   String jsonData, OnOkhttpResponse onOkhttpResponse)
            throws IOException, XmlPullParserException {
        // One encrypter per call: the Data text and both headers come from this same instance, so
        // they belong together.
        WebServiceEncrypter encrypter = new WebServiceEncrypter();
        String data;
        try {
            data = encrypter.encryptRequest(jsonData);
        } catch (GeneralSecurityException e) {
            // Wrapped so the caller handles encryption failures and network failures through the
            // one declared IOException.
            throw new IOException(e);
        }
        // Base64 text needs no XML escaping.
        String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<v:Envelope xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\"><v:Body>"
                + "<n0:" + methodName + " xmlns:n0=\"" + namespace + "\"><Data>" + data + "</Data></n0:" + methodName + ">"
                + "</v:Body></v:Envelope>";
        Request request = new Request.Builder()
                .url(url)
                .header("SOAPAction", soapAction)
                .header("Secret-Key", encrypter.getEncryptedSecretKey())
                .header("Init-Vector", encrypter.getEncryptedInitializationVector())
                .post(RequestBody.create(SOAP_XML, envelope))
                .build();
        Response response = new OkHttpClient().newCall(request).execute();
        try {
            // The callback runs before the finally closes the response, so it must read the body
            // here; once this method returns, the body is gone.
            onOkhttpResponse.OnOkHttpResponseComplete(response);
            return response.isSuccessful();
        } finally {
            response.close();
        }
    }
}
