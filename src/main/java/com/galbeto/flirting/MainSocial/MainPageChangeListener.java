package com.galbeto.flirting.MainSocial;

import android.support.v4.view.ViewPager;

// The tab indicator follows the pager by itself, so a page change needs nothing more.
class MainPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

  MainPageChangeListener(MainSocialFragment mainSocialFragment) {
  }
}
