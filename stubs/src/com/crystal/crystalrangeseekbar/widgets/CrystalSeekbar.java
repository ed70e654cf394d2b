// Stand-in for CrystalRangeSeekbar's CrystalSeekbar: a one-thumb seekbar over whole numbers (miles 0 to 1000).
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class CrystalSeekbar extends SeekbarView {
    private c.c.a.a.c_2 listener;

    public CrystalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 1000, 1);
    }

    public void setOnSeekbarChangeListener(c.c.a.a.c_2 listener) {
        this.listener = listener;
        changed();
    }

    /** setMinStartValue */
    public CrystalSeekbar a(float value) {
        starts[0] = value;
        return this;
    }

    @Override
    void changed() {
        if (listener != null) {
            listener.a(value(0));
        }
    }
}
