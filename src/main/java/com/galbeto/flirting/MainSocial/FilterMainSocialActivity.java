/*
 * Filter screen for the user lists. It lays out edge to edge and hooks listeners that echo each
 * slider into its label. It then restores the saved age range and distance from preferences.
 * Saving is left to FilterDoneClickListener on the done button, while close finishes without
 * storing anything or setting a result.
 */
package com.galbeto.flirting.MainSocial;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.galbeto.flirting.AppUtils;
import com.galbeto.flirting.BaseActivity;
import com.galbeto.flirting.R;

public class FilterMainSocialActivity extends BaseActivity {

  public void close(View view) {
    this.finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main_social_filter);
    // The transparent status bar and the layout-fullscreen flags are applied only from API 21, so
    // older devices keep the default bars.
    if (Build.VERSION.SDK_INT >= 21) {
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
    CrystalRangeSeekbar rangeSeekbar = (CrystalRangeSeekbar) findViewById(R.id.age_range_seekbar);
    TextView startTV = (TextView) findViewById(R.id.filter_min_value);
    TextView endTV = (TextView) findViewById(R.id.filter_max_value);
    rangeSeekbar.setOnRangeSeekbarChangeListener(new FilterAgeRangeListener(this, startTV, endTV));

    CrystalSeekbar milesSeekbar = (CrystalSeekbar) findViewById(R.id.miles_range_seekbar);
    TextView milesTV = (TextView) findViewById(R.id.filter_miles_value);
    milesSeekbar.setOnSeekbarChangeListener(new FilterMilesListener(this, milesTV));

    String minAge = AppUtils.getPreference("FilterMainSocialAgeMin");
    String maxAge = AppUtils.getPreference("FilterMainSocialAgeMax");
    String miles = AppUtils.getPreference("FilterMainSocialMiles");
    AppUtils.getPreference("FilterMainSocialState");

    // The age range is restored only when both ends are saved. Otherwise the slider and labels
    // keep their layout defaults.
    if(TextUtils.isEmpty(minAge) == false && TextUtils.isEmpty(maxAge) == false){
      startTV.setText(minAge);
      endTV.setText(maxAge);
      rangeSeekbar.setMinStartValue(Integer.parseInt(minAge)).setMaxStartValue(Integer.parseInt(maxAge)).apply();
    }

    // With no saved distance, the label and slider start at 1000 miles. The list fragments send a
    // distance only when the saved value is below 1000.
    if(TextUtils.isEmpty(miles) == false){
      milesTV.setText(miles+"miles");
      milesSeekbar.setMinStartValue(Integer.parseInt(miles)).apply();
    }
    else{
      milesTV.setText("1000miles");
      milesSeekbar.setMinStartValue(1000.0f).apply();
    }
    ImageButton finishButton = (ImageButton) findViewById(R.id.ib_filter_done);
    finishButton.setOnClickListener(new FilterDoneClickListener(this, rangeSeekbar, milesSeekbar));
  }
}
