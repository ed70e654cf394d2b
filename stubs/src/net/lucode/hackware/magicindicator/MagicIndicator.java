// Stand-in for MagicIndicator: hosts one navigator view and hands it the pager's page events.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

public class MagicIndicator extends FrameLayout implements ViewPager.OnPageChangeListener {
    private IPagerNavigator navigator;
    private int selected;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(IPagerNavigator navigator) {
        this.navigator = navigator;
        removeAllViews();
        addView((View) navigator);
        navigator.onPageSelected(selected);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    /**
     * The scroll state is dropped in this stub, unlike MagicIndicator, which passes it on to the
     * navigator.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
