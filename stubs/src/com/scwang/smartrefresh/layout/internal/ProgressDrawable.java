// Stand-in for SmartRefreshLayout's progress drawable: a spinner of twelve fading bars that turns while started.
package com.scwang.smartrefresh.layout.internal;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class ProgressDrawable extends Drawable implements Animatable, Runnable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size = Math.round(30 * Resources.getSystem().getDisplayMetrics().density);
    private int alpha = 255;
    private int step;
    private boolean running;

    public ProgressDrawable() {
        paint.setColor(0xFF999999);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float r = Math.min(b.width(), b.height()) / 2f;
        paint.setStrokeWidth(r / 6);
        canvas.save();
        canvas.translate(b.exactCenterX(), b.exactCenterY());
        for (int i = 0; i < 12; i++) {
            // darkest at the current step, fading behind it
            paint.setAlpha((255 - (step - i + 12) % 12 * 16) * alpha / 255);
            canvas.drawLine(0, -r * 0.45f, 0, -r * 0.9f, paint);
            canvas.rotate(30);
        }
        canvas.restore();
    }

    @Override
    public void run() {
        step = (step + 1) % 12;
        invalidateSelf();
        scheduleSelf(this, SystemClock.uptimeMillis() + 80);
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            run();
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
