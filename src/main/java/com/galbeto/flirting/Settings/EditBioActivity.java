/*
 * Edits the bio as multi-line text, returned under "Intent_Key_Bio".
 */
package com.galbeto.flirting.Settings;

import android.text.InputType;

import com.galbeto.flirting.R;

public class EditBioActivity extends EditValueActivity {

    public EditBioActivity() {
        super("Intent_Key_Bio", R.string.label_bio, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    }
}
