// Stand-in for CrystalRangeSeekbar's OnRangeSeekbarChangeListener: told the selected minimum and maximum.
package c.c.a.a;

public interface a_2 {
    void a(Number minValue, Number maxValue);
}
