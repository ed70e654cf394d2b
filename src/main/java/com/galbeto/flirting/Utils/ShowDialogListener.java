/*
 * Starts a LoadingDialog's spinner animation when the dialog appears, pairing with
 * DismissDialogListener, which stops it.
 */
package com.galbeto.flirting.Utils;

import android.content.DialogInterface;

class ShowDialogListener implements DialogInterface.OnShowListener {
    final LoadingDialog loadingDialog;

    ShowDialogListener(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        loadingDialog.spinner.start();
    }
}
