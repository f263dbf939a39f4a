/*
 * Callback interface with one no-argument method for backup or restore notifications.
 */
package com.norvato.bruckmeier.arzneimittel_pocket;

public interface onBackupRestoreCall {

    void onBackupRestore();

}
