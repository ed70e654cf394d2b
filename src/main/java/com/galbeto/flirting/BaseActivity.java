/*
 * Base activity that gives each subclass a log tag and a way to show the soft keyboard on an
 * EditText 300 ms after the call, done by a ShowKeyboardRunnable posted to the main looper.
 */
package com.galbeto.flirting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

public class BaseActivity extends Activity {

    /**
     * Evaluated per instance, so it holds the runtime subclass name, not "BaseActivity".
     */
    public String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void delayToShowKeyboard(EditText editText) {
        new Handler(Looper.getMainLooper()).postDelayed(new ShowKeyboardRunnable(this, editText), 300);
    }
}
