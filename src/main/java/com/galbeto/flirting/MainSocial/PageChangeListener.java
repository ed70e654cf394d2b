/*
 * Keeps the tab bar in step with swiping. When the pager settles on a page, its position goes to
 * selectTabbarItem to repaint the tab icons, and scroll progress and state changes are ignored.
 */
package com.galbeto.flirting.MainSocial;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
  final MainActivity activity;

  PageChangeListener(MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    this.activity.selectTabbarItem(position);
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }
}
