// Shared part of the CrystalRangeSeekbar stand-ins: one or two thumbs over whole numbers, drawn and dragged in code.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

abstract class SeekbarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float min;
    private final float max;
    private final float radius;
    private final float[] values; // ascending
    final float[] starts; // taken by apply
    private int dragging;

    SeekbarView(Context context, AttributeSet attrs, float min, float max, int thumbs) {
        super(context, attrs);
        this.min = min;
        this.max = max;
        radius = 12 * getResources().getDisplayMetrics().density;
        values = new float[thumbs];
        for (int i = 0; i < thumbs; i++) {
            values[i] = i == 0 ? min : max;
        }
        starts = values.clone();
    }

    /** Tells the listener the selected values. */
    abstract void changed();

    /** Moves the thumbs to the start values and tells the listener. */
    public void apply() {
        float[] sorted = starts.clone();
        Arrays.sort(sorted);
        for (int i = 0; i < values.length; i++) {
            values[i] = Math.round(Math.max(min, Math.min(max, sorted[i])));
        }
        invalidate();
        changed();
    }

    public Number getSelectedMinValue() {
        return value(0);
    }

    Number value(int thumb) {
        return Math.round(values[thumb]);
    }

    private float xOf(float value) {
        float left = getPaddingLeft() + radius;
        return left + (getWidth() - getPaddingRight() - radius - left) * (value - min) / (max - min);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int wanted = Math.round(3 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), resolveSize(wanted, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float last = values[values.length - 1];
        paint.setStrokeWidth(radius / 3);
        // Colors are fixed here, while the library takes bar and thumb colors from layout
        // attributes.
        paint.setColor(0xFFCCCCCC);
        canvas.drawLine(xOf(min), cy, xOf(max), cy, paint);
        paint.setColor(0xFFFFC107);
        canvas.drawLine(xOf(values.length == 1 ? min : values[0]), cy, xOf(last), cy, paint);
        for (float v : values) {
            canvas.drawCircle(xOf(v), cy, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // the nearest thumb; of two together, the one on the side of the touch
            dragging = 0;
            for (int i = 1; i < values.length; i++) {
                float d = Math.abs(x - xOf(values[i]));
                float best = Math.abs(x - xOf(values[dragging]));
                if (d < best || d == best && x > xOf(values[i])) {
                    dragging = i;
                }
            }
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getActionMasked() != MotionEvent.ACTION_CANCEL && xOf(max) > xOf(min)) {
            float v = Math.round(min + (x - xOf(min)) / (xOf(max) - xOf(min)) * (max - min));
            float low = dragging > 0 ? values[dragging - 1] : min;
            float high = dragging < values.length - 1 ? values[dragging + 1] : max;
            v = Math.max(low, Math.min(high, v));
            if (v != values[dragging]) {
                values[dragging] = v;
                invalidate();
                changed();
            }
        }
        return true;
    }
}
