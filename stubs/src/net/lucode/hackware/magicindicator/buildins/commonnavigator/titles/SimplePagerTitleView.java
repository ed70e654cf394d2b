// Stand-in for MagicIndicator's simple pager title view: a centred TextView coloured by whether its page is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    private int normalColor = 0xFF888888;
    private int selectedColor = 0xFF000000;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = Math.round(10 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setSingleLine();
        setColors();
    }

    public void setNormalColor(int color) {
        normalColor = color;
        setColors();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        setColors();
    }

    private void setColors() {
        // The colour follows the selected state here, unlike MagicIndicator, where onSelected and
        // onDeselected set the text colour directly.
        setTextColor(new ColorStateList(new int[][] {{android.R.attr.state_selected}, {}},
                new int[] {selectedColor, normalColor}));
    }
}
