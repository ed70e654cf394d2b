/*
 * ViewPager listener for RechargeVIPActivity that only writes debug logs under the activity's TAG.
 * It logs the selected page index and each scroll-state change, ignores scroll progress and
 * changes nothing in the activity.
 */
package com.galbeto.flirting.Settings;

import android.support.v4.view.ViewPager;
import android.util.Log;

class RechargeVipPageListener implements ViewPager.OnPageChangeListener {

    final RechargeVIPActivity activity;

    RechargeVipPageListener(RechargeVIPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.d(activity.TAG, "jsmith onPageSelected: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.d(activity.TAG, "jsmith onPageScrollStateChanged: " + state);
    }
}
