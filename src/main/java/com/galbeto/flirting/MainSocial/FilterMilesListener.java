/*
 * Keeps the distance label in step with the miles slider. Each new value is written followed by
 * the word miles with no space, the same format FilterMainSocialActivity uses for the starting
 * label.
 */
package com.galbeto.flirting.MainSocial;

import android.widget.TextView;
import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;

class FilterMilesListener implements OnSeekbarChangeListener {
  final FilterMainSocialActivity activity;
  final TextView milesText;

  FilterMilesListener(FilterMainSocialActivity filterMainSocialActivity, TextView textView) {
    this.activity = filterMainSocialActivity;
    this.milesText = textView;
  }

  @Override
  public void valueChanged(Number miles) {
    this.milesText.setText(miles + "miles");
  }
}
