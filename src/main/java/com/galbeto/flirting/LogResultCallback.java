/*
 * Callback for cloud function calls: a success is logged with its result, and a failure shows the
 * exception's message in a short toast.
 */
package com.galbeto.flirting;

import android.util.Log;
import android.widget.Toast;

import com.parse.FunctionCallback;
import com.parse.ParseException;

import java.util.HashMap;

final class LogResultCallback implements FunctionCallback<HashMap<String, Object>> {
    @Override
    public void done(HashMap<String, Object> result, ParseException e) {
        if (e == null) {
            Log.d("NaughtyUntils", "done: success " + result);
        } else {
            AppUtils.showToast(e.getMessage(), Toast.LENGTH_SHORT);
        }
    }
}
