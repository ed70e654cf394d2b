/*
 * Edits the age as a plain number field, returned under "Intent_Key_Age".
 */
package com.galbeto.flirting.Settings;

import android.text.InputType;

import com.galbeto.flirting.R;

public class EditAgeActivity extends EditValueActivity {

    public EditAgeActivity() {
        super("Intent_Key_Age", R.string.label_age, InputType.TYPE_CLASS_NUMBER);
    }
}
