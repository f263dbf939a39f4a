/*
 * Shows a horizontal progress dialog from 0 to 100 that neither the back button nor an outside
 * touch can close. UpdateProgress turns a done/total count into a whole percentage.
 */
package com.brimemex.dialog;

import android.content.Context;

public class ProgressDialog extends android.app.ProgressDialog {

    public static final int PROGRESS_MAX = 100;
    public static final int PROGRESS_MIN = 0;
    Context context;


    public ProgressDialog(Context context, String title) {
        super(context);

        setProgressStyle(android.app.ProgressDialog.STYLE_HORIZONTAL);

        setTitle(title);

        setMax(PROGRESS_MAX);
        setProgress(PROGRESS_MIN);
        // The dialog must be closed from code, because neither back nor an outside touch dismisses
        // it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    public ProgressDialog(Context context,int ProgressStyle, String title, String message) {
        super(context);

        setProgressStyle(ProgressStyle);
        setTitle(title);
        setMessage(message);
        setMax(PROGRESS_MAX);
        setProgress(PROGRESS_MIN);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    public void UpdateProgress(long i, long totalFiles) {
        // Example: i = 37 and totalFiles = 200 gives 3700 / 200 = 18, so the bar shows 18. The
        // multiplication is done in long, so it does not overflow for large counts. A totalFiles
        // of 0 throws ArithmeticException.
        int prog = (int) ((i * 100) / totalFiles);
        setProgress(prog);
    }


}
