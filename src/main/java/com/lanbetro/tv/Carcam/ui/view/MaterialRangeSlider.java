/*
 * Keeps two values, minValue and maxValue, inside min..max and draws them as a coloured span with
 * a circle at each end, over a grey track. It moves one of them per touch gesture. xOf maps a
 * value to an x position and onTouchEvent maps the touch x back to a value, so both must use the
 * same radius inset and range. Each accepted change is reported to the listener and redrawn.
 */
package com.lanbetro.tv.Carcam.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs, dragged along it, for a range between min and max; the thumbs do not cross.
 */
public class MaterialRangeSlider extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb radius, 10 dp in pixels (20 px at density 2); it also insets both ends of the track
     * and sets the stroke width to a third of itself.
     */
    private final float radius;
    private int min = 0;
    private int max = 100;
    private int minValue = 0;
    private int maxValue = 100;
    /**
     * Chosen on ACTION_DOWN and kept for the whole gesture, so one drag moves only one thumb.
     */
    private boolean draggingMin;
    private RangeSliderListener listener;

    public interface RangeSliderListener {
        void onMinChanged(int minPos);

        void onMaxChanged(int maxPos);
    }

    public MaterialRangeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 10 * getResources().getDisplayMetrics().density;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setStartingMinMax(int startingMin, int startingMax) {
        minValue = startingMin;
        maxValue = startingMax;
        invalidate();
    }

    public void setRangeSliderListener(RangeSliderListener listener) {
        this.listener = listener;
    }

    private float xOf(int value) {
        // Linear map: with width 220, radius 10 and range 0..100, value 50 gives 10 + 200 * 50 /
        // 100 = 110. Math.max(1, ...) keeps min == max from dividing by zero.
        return radius + (getWidth() - 2 * radius) * (value - min) / Math.max(1, max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(0xFFBDBDBD);
        paint.setStrokeWidth(radius / 3);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(0xFFF5A800);
        canvas.drawLine(xOf(minValue), y, xOf(maxValue), y, paint);
        canvas.drawCircle(xOf(minValue), y, radius, paint);
        canvas.drawCircle(xOf(maxValue), y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int value = min + Math.round((event.getX() - radius) * (max - min) / Math.max(1, getWidth() - 2 * radius));
        value = Math.max(min, Math.min(max, value));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Picks the nearer thumb; on a tie the max thumb is taken, because the comparison
                // is strict.
                draggingMin = Math.abs(event.getX() - xOf(minValue)) < Math.abs(event.getX() - xOf(maxValue));
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (draggingMin && value != minValue) {
                    minValue = Math.min(value, maxValue);
                    if (listener != null) {
                        listener.onMinChanged(minValue);
                    }
                } else if (!draggingMin && value != maxValue) {
                    maxValue = Math.max(value, minValue);
                    if (listener != null) {
                        listener.onMaxChanged(maxValue);
                    }
                }
                invalidate();
                return true;
        }
        // ACTION_CANCEL and other actions fall through to View's default handling.
        return super.onTouchEvent(event);
    }
}
