package com.galbeto.flirting.MainSocial;

import android.widget.TextView;

/**
 * Label format matches FilterMainSocialActivity, for example "250miles".
 */
class FilterMilesListener implements c.c.a.a.c_2 {
  final FilterMainSocialActivity activity;
  final TextView milesText;

  FilterMilesListener(FilterMainSocialActivity filterMainSocialActivity, TextView textView) {
    this.activity = filterMainSocialActivity;
    this.milesText = textView;
  }

  @Override
  public void a(Number miles) {
    String string = miles + "miles";
    this.milesText.setText(string);
  }
}
