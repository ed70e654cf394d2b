// Stand-in for MagicIndicator's circle navigator: one circle per page, filled for the current one; a tap on a circle reports its index.
package net.lucode.hackware.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

public class CircleNavigator extends View implements IPagerNavigator {

    /** Told the index of the circle tapped. */
    public interface OnCircleClickListener {
        void onClick(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float pitch; // from one centre to the next
    private int count;
    private int selected;
    private OnCircleClickListener listener;

    public CircleNavigator(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        radius = 3.5f * density;
        pitch = 15 * density;
        paint.setStrokeWidth(density);
    }

    public void setCircleCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setCircleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener listener) {
        this.listener = listener;
    }

    /** The left edge of the first circle's slot (slots are pitch wide, the row centred). */
    private float start() {
        return (getWidth() - count * pitch) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == selected ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(start() + (i + 0.5f) * pitch, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float slot = (event.getX() - start()) / pitch;
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null && slot >= 0 && slot < count) {
            listener.onClick((int) slot);
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        invalidate();
    }
}
