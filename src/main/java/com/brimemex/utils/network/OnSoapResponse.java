/*
 * SoapWebserviceManager.executeWebservice hands the filled envelope to this callback and returns
 * whatever it produces.
 */
package com.brimemex.utils.network;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Callback that turns a completed SOAP call's envelope into a result of type T.
 */
public interface OnSoapResponse<T> {

    public T OnResponseComplete(SoapSerializationEnvelope envelope);

}
