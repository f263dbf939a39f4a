/*
 * Checked exception whose toString reports that the remote server returned no data, or the text
 * given to its constructor.
 */
package com.brimemex.utils.network;

public class NoDataReceivedException extends Exception {

    private String message;

    public NoDataReceivedException() {
        this.message = "Remote server did not return data";
    }

    public NoDataReceivedException(String msg) {
        this.message = msg;
    }

    @Override
    public String toString() {
        return "Exception : " + this.message;
    }
}
