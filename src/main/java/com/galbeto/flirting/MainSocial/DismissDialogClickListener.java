/*
 * Click listener that dismisses the dialog it was given. MainActivity attaches it to the close
 * icon of the say-hi dialog.
 */
package com.galbeto.flirting.MainSocial;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
  final MainActivity activity;
  final Dialog dialog;

  DismissDialogClickListener(MainActivity mainActivity, Dialog dialog) {
    this.activity = mainActivity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    this.dialog.dismiss();
  }
}
