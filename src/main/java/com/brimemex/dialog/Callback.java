/*
 * A generic callback with one method; through the P... varargs, callers may pass any number of
 * arguments, including none.
 */
package com.brimemex.dialog;

import java.io.Serializable;

/**
 * A piece of work handed to another class to run later. R is the result, P the type of the
 * arguments. Serializable so it can be written into a Parcel (see ParcelableCallback).
 */
public interface Callback<R, P> extends Serializable {
	public R callback(P... args);
}
