// Stand-in for CrystalRangeSeekbar's OnSeekbarChangeListener: told the selected value of a one-thumb seekbar.
package c.c.a.a;

public interface c_2 {
    void a(Number value);
}
