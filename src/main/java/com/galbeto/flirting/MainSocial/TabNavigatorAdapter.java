/*
 * Builds the MagicIndicator tab strip for MainSocialFragment: one title per entry in the
 * fragment's tabTitles, and a white line under the selected tab. Tab order follows tabTitles,
 * which has to match the pager's page order because a tap passes its index straight to
 * setCurrentItem.
 */
package com.galbeto.flirting.MainSocial;

import android.content.Context;
import android.graphics.Color;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

class TabNavigatorAdapter extends CommonNavigatorAdapter {

    final MainSocialFragment fragment;

    TabNavigatorAdapter(MainSocialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Reports zero tabs when the title list is null.
        return fragment.tabTitles == null ? 0 : fragment.tabTitles.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        linePagerIndicator.setMode(0);
        linePagerIndicator.setColors(Color.WHITE);
        return linePagerIndicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
        // Normal and selected colors are both white, so only the line indicator marks the selected
        // tab.
        simplePagerTitleView.setNormalColor(Color.WHITE);
        simplePagerTitleView.setSelectedColor(Color.WHITE);
        simplePagerTitleView.setText(fragment.tabTitles.get(index));
        simplePagerTitleView.setTextSize(18);
        // Each title gets its own listener that holds its index.
        simplePagerTitleView.setOnClickListener(new TabClickListener(this, index));
        return simplePagerTitleView;
    }
}
