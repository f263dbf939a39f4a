/*
 * Wraps a Callback so it can be put into an Intent or Bundle as a Parcelable. The callback is
 * written and read with Java serialization, so the receiving side gets a deserialized object
 * rather than the same instance, and any state it holds must itself be serializable.
 */
package com.brimemex.utils.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.brimemex.dialog.Callback;

public class ParcelableCallback<R,P> implements Parcelable {

    Callback<R,P> callback;

    protected ParcelableCallback(Parcel in) {
        callback = (Callback<R, P>) in.readSerializable();
    }

    public ParcelableCallback(Callback<R, P> callback) {
        this.callback = callback;
    }

    /**
     * Parcelable factory that rebuilds the wrapper through the protected Parcel constructor.
     */
    public static final Creator<ParcelableCallback> CREATOR = new Creator<ParcelableCallback>() {
        @Override
        public ParcelableCallback createFromParcel(Parcel in) {
            return new ParcelableCallback(in);
        }

        @Override
        public ParcelableCallback[] newArray(int size) {
            return new ParcelableCallback[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(callback);
    }

    public Callback<R, P> getCallback() {
        return callback;
    }

    public void setCallback(Callback<R, P> callback) {
        this.callback = callback;
    }
}
