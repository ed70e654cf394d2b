/*
 * Lets the user pick interests from the full list built by InterestTagList. The caller passes the
 * current picks under "Intent_Key_Interests". onCreate maps each pick to its index in the full
 * list to preselect tags, and save returns selectedInterests under the same key with RESULT_OK.
 * Tag clicks go to InterestLimitListener, which receives this activity.
 */
package com.galbeto.flirting.Settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.galbeto.flirting.BaseActivity;
import com.galbeto.flirting.R;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ChoiceInterestsActivity extends BaseActivity {

    TagFlowLayout tagLayout;

    ArrayList<String> selectedInterests = new ArrayList<>();
    ArrayList<String> allInterests = new InterestTagList(this);

    public void back(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choice_interests);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        tagLayout = findViewById(R.id.id_flowlayout);
        InterestTagAdapter tagAdapter = new InterestTagAdapter(this, allInterests);
        tagLayout.setAdapter(tagAdapter);

        tagLayout.setOnTagClickListener(new InterestLimitListener(this));

        // The extra replaces the initial empty list, so this list object is what save returns. The
        // extra must be present, since the loop iterates it directly.
        selectedInterests = getIntent().getStringArrayListExtra("Intent_Key_Interests");
        Set<Integer> selectedSet = new HashSet<>();
        // Positions come from indexOf, so a tag absent from the full list adds -1 to the set.
        for (String tag : selectedInterests) {
            selectedSet.add(allInterests.indexOf(tag));
        }
        tagLayout.getAdapter().setSelectedList(selectedSet);
    }

    public void save(View v) {
        // Reusing the launching intent sends its other extras back along with the result.
        Intent intent = getIntent();
        intent.putStringArrayListExtra("Intent_Key_Interests", selectedInterests);
        setResult(RESULT_OK, intent);
        finish();
    }
}
