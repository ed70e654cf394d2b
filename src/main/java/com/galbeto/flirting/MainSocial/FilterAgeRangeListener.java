package com.galbeto.flirting.MainSocial;

import android.widget.TextView;

/**
 * Only updates the age labels while dragging. Values are saved by FilterDoneClickListener.
 */
class FilterAgeRangeListener implements c.c.a.a.a_2 {
  final FilterMainSocialActivity activity;
  final TextView minText;
  final TextView maxText;

  FilterAgeRangeListener(FilterMainSocialActivity filterMainSocialActivity, TextView textView, TextView textView2) {
    this.activity = filterMainSocialActivity;
    this.minText = textView;
    this.maxText = textView2;
  }

  @Override
  public void a(Number minValue, Number maxValue) {
    this.minText.setText(String.valueOf(minValue));
    this.maxText.setText(String.valueOf(maxValue));
  }
}
