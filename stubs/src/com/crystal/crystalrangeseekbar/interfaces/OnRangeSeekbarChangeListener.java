// Stand-in for CrystalRangeSeekbar's OnRangeSeekbarChangeListener: told the selected minimum and maximum.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
