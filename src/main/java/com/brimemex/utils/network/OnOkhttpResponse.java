/*
 * Callback that turns a finished OkHttp Response into a result of type T.
 */
package com.brimemex.utils.network;

import okhttp3.Response;

public interface OnOkhttpResponse<T> {

    public T OnOkHttpResponseComplete(Response response);

}
