/*
 * Mirrors the age range slider in two text views. Each time the selected range moves, the new
 * minimum and maximum are written as plain numbers into the labels passed in by
 * FilterMainSocialActivity.
 */
package com.galbeto.flirting.MainSocial;

import android.widget.TextView;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

class FilterAgeRangeListener implements OnRangeSeekbarChangeListener {
  final FilterMainSocialActivity activity;
  final TextView minText;
  final TextView maxText;

  FilterAgeRangeListener(FilterMainSocialActivity filterMainSocialActivity, TextView minText, TextView maxText) {
    this.activity = filterMainSocialActivity;
    this.minText = minText;
    this.maxText = maxText;
  }

  @Override
  public void valueChanged(Number minValue, Number maxValue) {
    this.minText.setText(String.valueOf(minValue));
    this.maxText.setText(String.valueOf(maxValue));
  }
}
