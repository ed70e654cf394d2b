/*
 * Handles a cloud function reply on the matches screen. On success it refetches the current user
 * in the background, with no callback, and logs the returned string. On failure it toasts the
 * server message.
 */
package com.galbeto.flirting.Settings;

import android.util.Log;
import android.widget.Toast;

import com.galbeto.flirting.AppUtils;
import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

class MatchsLogCallback implements FunctionCallback<String> {
    final MatchsActivity activity;

    MatchsLogCallback(MatchsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(String result, ParseException parseException) {
        if (parseException == null) {
            ParseUser.getCurrentUser().fetchInBackground();
            Log.d("NaughtyUntils", "done: success " + result);
            return;
        }
        AppUtils.showToast(parseException.getMessage(), Toast.LENGTH_SHORT);
    }
}
