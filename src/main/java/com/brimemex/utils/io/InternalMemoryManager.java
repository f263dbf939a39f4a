/*
 * Copies an input stream into a private file in the app's internal storage, replacing any existing
 * file with that name.
 */
package com.brimemex.utils.io;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InternalMemoryManager {
    private Context context;
    public InternalMemoryManager(Context ctxt) {
        context = ctxt;
    }
    /**
     * Copies 8 KB at a time until read returns -1; the input stream is left open, and the returned
     * output stream is still open, so the caller must close both.
     */
    public FileOutputStream writeToFile(InputStream is, String filename) throws IOException {
        FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
        BufferedInputStream bis = new BufferedInputStream(is);
        byte[] buffer = new byte[8192];
        int read = bis.read(buffer);
        while(read > 0) {
            fos.write(buffer, 0, read);
            read = bis.read(buffer);
        }
        return fos;
    }
}
