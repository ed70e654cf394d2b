// Stand-in for MagicIndicator's IPagerIndicator: a view drawn over the titles that marks the current page.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** The title views, laid out in the indicator's own coordinates. */
    void setTitles(List<View> titles);
}
