/*
 * Receives the "say hi" user list from a cloud function: an error shows as a toast, a non-empty
 * list opens the activity's say-hi dialog, and a null or empty list does nothing.
 */
package com.galbeto.flirting.MainSocial;

import android.widget.Toast;

import com.galbeto.flirting.AppUtils;
import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.ArrayList;

class SayHiListCallback implements FunctionCallback<ArrayList<ParseUser>> {
  final MainActivity activity;

  SayHiListCallback(MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  @Override
  public void done(ArrayList<ParseUser> users, ParseException e) {
    if (e != null) {
      AppUtils.showToast(e.getMessage(), Toast.LENGTH_SHORT);
    } else if (users != null && !users.isEmpty()) {
      this.activity.showSayHiDialog(users);
    }
  }
}
