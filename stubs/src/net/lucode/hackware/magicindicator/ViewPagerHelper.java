// Stand-in for MagicIndicator's ViewPagerHelper: forwards a ViewPager's page events to an indicator.
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

public class ViewPagerHelper {

    public static void bind(MagicIndicator indicator, ViewPager pager) {
        pager.addOnPageChangeListener(indicator);
        indicator.onPageSelected(pager.getCurrentItem());
    }
}
