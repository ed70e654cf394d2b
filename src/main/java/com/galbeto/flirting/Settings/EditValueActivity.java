package com.galbeto.flirting.Settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galbeto.flirting.BaseActivity;
import com.galbeto.flirting.R;

// Edits the text passed under key and returns it, trimmed, under the same key with RESULT_OK.
public abstract class EditValueActivity extends BaseActivity {
    final String key;
    final int titleId;
    final int inputType;
    EditText valueEdit;

    EditValueActivity(String key, int titleId, int inputType) {
        this.key = key;
        this.titleId = titleId;
        this.inputType = inputType;
    }

    public void back(View v) {
        finish();
    }

    public void save(View v) {
        Intent intent = new Intent();
        intent.putExtra(key, valueEdit.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_value);
        ((TextView) findViewById(R.id.tv_edit_title)).setText(titleId);
        valueEdit = (EditText) findViewById(R.id.et_edit_value);
        valueEdit.setInputType(inputType);
        String value = getIntent().getStringExtra(key);
        // A user without an age comes as "null"; a number field shows that as empty.
        if (value != null && (inputType != InputType.TYPE_CLASS_NUMBER || value.matches("\\d+"))) {
            valueEdit.setText(value);
        }
        delayToShowKeyboard(valueEdit);
    }
}
