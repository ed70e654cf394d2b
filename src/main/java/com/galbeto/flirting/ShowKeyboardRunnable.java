/*
 * Shows the soft keyboard for an EditText when posted from BaseActivity, but only on API 23 (M)
 * and above. It moves the cursor to the end of the text, gives the field focus, then asks the
 * input method to show. On older versions it does nothing.
 */
package com.galbeto.flirting;

import android.content.Context;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowKeyboardRunnable implements Runnable {

    final BaseActivity activity;
    final EditText editText;

    ShowKeyboardRunnable(BaseActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            editText.setSelection(editText.length());
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags 0 asks for the keyboard with no extra show options; the request goes to the
            // view that was just focused.
            imm.showSoftInput(editText, 0);
        }
    }
}
