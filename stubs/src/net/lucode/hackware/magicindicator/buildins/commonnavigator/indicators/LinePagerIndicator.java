// Stand-in for MagicIndicator's LinePagerIndicator: a line under the selected title that slides as the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint();
    private List<View> titles;
    private int mode;
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    /** 0: the line spans the whole title; any other value: only the title's content. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /** The line's colour (the first one given). */
    public void setColors(Integer... colors) {
        paint.setColor(colors[0]);
    }

    @Override
    public void setTitles(List<View> titles) {
        this.titles = titles;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (position >= titles.size()) {
            return;
        }
        View a = titles.get(position);
        View b = titles.get(Math.min(position + 1, titles.size() - 1));
        float l = a.getLeft() + (b.getLeft() - a.getLeft()) * offset;
        float r = a.getRight() + (b.getRight() - a.getRight()) * offset;
        if (mode != 0) {
            l += a.getPaddingLeft();
            r -= a.getPaddingRight();
        }
        canvas.drawRect(l, getHeight() - 3 * getResources().getDisplayMetrics().density, r, getHeight(), paint);
    }
}
