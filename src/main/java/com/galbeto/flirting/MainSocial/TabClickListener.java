/*
 * Moves the pager to the tapped tab's index; the MagicIndicator bound to that pager then follows
 * the page change.
 */
package com.galbeto.flirting.MainSocial;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final TabNavigatorAdapter adapter;
    final int index;

    TabClickListener(TabNavigatorAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.viewPager.setCurrentItem(index);
    }
}
