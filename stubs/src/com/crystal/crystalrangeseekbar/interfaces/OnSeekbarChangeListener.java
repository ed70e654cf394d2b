// Stand-in for CrystalRangeSeekbar's OnSeekbarChangeListener: told the selected value of a one-thumb seekbar.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnSeekbarChangeListener {
    void valueChanged(Number value);
}
