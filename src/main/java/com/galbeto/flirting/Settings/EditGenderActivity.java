/*
 * Lets the user pick a gender with two radio buttons. "Male" or "Female" is returned under
 * "Intent_Key_Gender" with RESULT_OK. back finishes without setting a result, so the caller gets
 * RESULT_CANCELED.
 */
package com.galbeto.flirting.Settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.galbeto.flirting.AppUtils;
import com.galbeto.flirting.BaseActivity;
import com.galbeto.flirting.R;

public class EditGenderActivity extends BaseActivity {

    public void back(View v) {
        finish();
    }

    public void save(View v) {
        // The male button is checked first, so if both were somehow checked, "Male" wins.
        String gender;
        if (((RadioButton) findViewById(R.id.rb_gender_male)).isChecked()) {
            gender = "Male";
        } else if (((RadioButton) findViewById(R.id.rb_gender_female)).isChecked()) {
            gender = "Female";
        } else {
            // Neither button is checked: the screen stays open and no result is set.
            AppUtils.showToast("Please choose your gender.", Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("Intent_Key_Gender", gender);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_gender);
    }
}
