/*
 * Moves the VIP recharge pager to the page whose circle was tapped, using the circle index
 * directly as the page index.
 */
package com.galbeto.flirting.Settings;

import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

class RechargeVIPTabListener implements CircleNavigator.OnCircleClickListener {
    final RechargeVIPActivity activity;

    RechargeVIPTabListener(RechargeVIPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int index) {
        this.activity.pager.setCurrentItem(index);
    }
}
