/*
 * Send button handler for the say-hi dialog. It closes the dialog first, then passes the full user
 * list given to the dialog and the typed text to sayHiToUsers. It does not check which tags are
 * selected, and an empty box is sent as an empty string.
 */
package com.galbeto.flirting.MainSocial;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

class SayHiSendClickListener implements View.OnClickListener {
  final MainActivity activity;
  final Dialog dialog;
  final ArrayList users;
  final EditText text;

  SayHiSendClickListener(MainActivity mainActivity, Dialog dialog, ArrayList arrayList, EditText editText) {
    this.activity = mainActivity;
    this.dialog = dialog;
    this.users = arrayList;
    this.text = editText;
  }

  @Override
  public void onClick(View view) {
    this.dialog.dismiss();
    this.activity.sayHiToUsers(this.users, text.getText().toString());
  }
}
