// Stand-in for CrystalRangeSeekbar: a two-thumb seekbar over whole numbers (ages 18 to 60).
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class CrystalRangeSeekbar extends SeekbarView {
    private c.c.a.a.a_2 listener;

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs, 18, 60, 2);
    }

    public void setOnRangeSeekbarChangeListener(c.c.a.a.a_2 listener) {
        this.listener = listener;
        changed();
    }

    /** setMinStartValue */
    public CrystalRangeSeekbar b(float value) {
        starts[0] = value;
        return this;
    }

    /** setMaxStartValue */
    public CrystalRangeSeekbar a(float value) {
        starts[1] = value;
        return this;
    }

    public Number getSelectedMaxValue() {
        return value(1);
    }

    @Override
    void changed() {
        if (listener != null) {
            listener.a(value(0), value(1));
        }
    }
}
