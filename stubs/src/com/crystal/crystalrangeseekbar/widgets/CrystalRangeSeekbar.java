// Stand-in for CrystalRangeSeekbar: a two-thumb seekbar over whole numbers (ages 18 to 60).
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class CrystalRangeSeekbar extends SeekbarView {
    private com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener listener;

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        // Range fixed at 18 to 60, ignoring the layout attributes the library reads it from.
        super(context, attrs, 18, 60, 2);
    }

    public void setOnRangeSeekbarChangeListener(com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
        changed();
    }

    public CrystalRangeSeekbar setMinStartValue(float value) {
        starts[0] = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float value) {
        starts[1] = value;
        return this;
    }

    public Number getSelectedMaxValue() {
        return value(1);
    }

    @Override
    void changed() {
        if (listener != null) {
            listener.valueChanged(value(0), value(1));
        }
    }
}
