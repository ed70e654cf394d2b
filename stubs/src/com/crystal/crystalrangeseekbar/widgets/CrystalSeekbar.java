// Stand-in for CrystalRangeSeekbar's CrystalSeekbar: a one-thumb seekbar over whole numbers (miles 0 to 1000).
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class CrystalSeekbar extends SeekbarView {
    private com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener listener;

    public CrystalSeekbar(Context context, AttributeSet attrs) {
        // Range fixed at 0 to 1000, ignoring the layout attributes the library reads it from.
        super(context, attrs, 0, 1000, 1);
    }

    public void setOnSeekbarChangeListener(com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener listener) {
        this.listener = listener;
        changed();
    }

    public CrystalSeekbar setMinStartValue(float value) {
        starts[0] = value;
        return this;
    }

    @Override
    void changed() {
        if (listener != null) {
            listener.valueChanged(value(0));
        }
    }
}
