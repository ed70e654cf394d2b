/*
 * Stops a LoadingDialog's spinner animation when the dialog is dismissed, pairing with
 * ShowDialogListener, which starts it.
 */
package com.galbeto.flirting.Utils;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnDismissListener {
    final LoadingDialog loadingDialog;

    DismissDialogListener(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        loadingDialog.spinner.stop();
    }
}
