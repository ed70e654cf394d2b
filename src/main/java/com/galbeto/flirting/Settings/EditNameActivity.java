/*
 * Edits the name as a single-line person-name text field, returned under "Intent_Key_Name".
 */
package com.galbeto.flirting.Settings;

import android.text.InputType;

import com.galbeto.flirting.R;

public class EditNameActivity extends EditValueActivity {

    public EditNameActivity() {
        super("Intent_Key_Name", R.string.label_name, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
    }
}
