/*
 * Shows a high-priority, ongoing progress notification under a fixed id. One builder is kept and
 * mutated, so the title, text and bar settings from each call stay in place for every later post.
 * updateProgress posts a 0 to 100 bar, makeIndeterminate posts a bar with no position, and dismiss
 * removes the bar and makes the notification removable while still posting it.
 */
package com.brimemex.dialog;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class ProgressNotification {

    public static final int PROGRESS_MAX = 100;
    public static final int PROGRESS_MIN = 0;

    private Context context;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private int id;

    public ProgressNotification(Context cont, int id, int logoId, String title) {

        this.context = cont;
        this.notificationBuilder = new NotificationCompat.Builder(this.context);
        this.notificationBuilder.setSmallIcon(logoId);
        this.notificationBuilder.setContentTitle(title);
        this.notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        this.id = id;

        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        // An ongoing notification cannot be swiped away until dismiss clears the flag.
        notificationBuilder.setOngoing(true);

    }

    /**
     * Only the builder is set up here. Nothing is posted until updateProgress, makeIndeterminate
     * or dismiss calls notify.
     */
    public void fire(String message) {
        notificationBuilder.setContentText(message);

        notificationBuilder.setProgress(PROGRESS_MAX, PROGRESS_MIN, false);

    }

    public void updateProgress(int progress) {
        // Reposts under the same id, so the existing notification is updated instead of a new one
        // being added.
        notificationBuilder.setProgress(PROGRESS_MAX, progress, false);
        notificationManager.notify(this.id, notificationBuilder.build());
    }

    public int generateProgerss(long i, long totalFiles) {
        // Example: 5 of 8 gives 500 / 8 = 62. A totalFiles of 0 throws ArithmeticException.
        return (int) ((i * 100) / totalFiles);
    }

    public void dismiss(String message) {
        notificationBuilder.setContentText(message);
        // A maximum and progress of 0 with indeterminate off removes the bar, leaving only the
        // text.
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setOngoing(false);
        notificationManager.notify(this.id, notificationBuilder.build());
    }

    public void dismiss(String title, String message) {
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setOngoing(false);
        notificationManager.notify(this.id, notificationBuilder.build());
    }

    public void makeIndeterminate() {
        // Passing true shows a bar with no position; the 0 values are ignored while it is
        // indeterminate.
        notificationBuilder.setProgress(0, 0, true);
        notificationManager.notify(this.id, notificationBuilder.build());
    }

    public void makeIndeterminate(String message) {
        notificationBuilder.setContentText(message);
        notificationBuilder.setProgress(0, 0, true);
        notificationManager.notify(this.id, notificationBuilder.build());
    }

    public void makeIndeterminate(String title, String message) {
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);
        notificationBuilder.setProgress(0, 0, true);
        notificationManager.notify(this.id, notificationBuilder.build());
    }

}
