/*
 * Saves the filter choices and closes the filter screen. On click it stores the slider values as
 * strings under the three preference keys that the user list fragments and
 * FilterMainSocialActivity read back, then returns RESULT_OK to the caller.
 */
package com.galbeto.flirting.MainSocial;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.galbeto.flirting.AppUtils;

class FilterDoneClickListener implements View.OnClickListener {
  final FilterMainSocialActivity activity;
  final CrystalRangeSeekbar ageSeekbar;
  final CrystalSeekbar milesSeekbar;

  FilterDoneClickListener(FilterMainSocialActivity filterMainSocialActivity, CrystalRangeSeekbar crystalRangeSeekbar, CrystalSeekbar crystalSeekbar) {
    this.activity = filterMainSocialActivity;
    this.ageSeekbar = crystalRangeSeekbar;
    this.milesSeekbar = crystalSeekbar;
  }

  @Override
  public void onClick(View view) {
    // Values are stored with toString and later read back with Integer.parseInt, so they have to
    // stay whole-number text.
    AppUtils.savePreference("FilterMainSocialAgeMin", this.ageSeekbar.getSelectedMinValue().toString());
    AppUtils.savePreference("FilterMainSocialAgeMax", this.ageSeekbar.getSelectedMaxValue().toString());
    // The miles slider has a single thumb, so its value is read as the selected minimum.
    AppUtils.savePreference("FilterMainSocialMiles", this.milesSeekbar.getSelectedMinValue().toString());
    Intent intent = this.activity.getIntent();
    // The activity's own starting intent is sent back as the result data.
    this.activity.setResult(Activity.RESULT_OK, intent);
    this.activity.finish();
  }
}
