// Stand-in for the Croller library (not on Maven Central): a round dial with a progress ring, a
// pointer and a centred label, written from the members this app's heating dialog calls. The dial runs
// clockwise over 300 degrees with the gap at the bottom; the listener hears each change of
// progress (from a drag or from setProgress), never a plain redraw.
package com.sdsmdg.harjot.crollerTest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class Croller extends View {

    public interface onProgressChangedListener {
        void onProgressChanged(int progress);
    }

    private static final float START_ANGLE = 210;   // clockwise from 12 o'clock
    private static final float SWEEP_ANGLE = 300;

    private int max = 100;
    private int progress = 0;
    private boolean isContinuous = true;
    private String label = "";
    private int backCircleColor = Color.LTGRAY;
    private int mainCircleColor = Color.GRAY;
    private int indicatorColor = Color.WHITE;
    private int progressPrimaryColor = Color.BLUE;
    private int progressSecondaryColor = Color.LTGRAY;
    private float progressPrimaryStrokeWidth = 10;
    private float indicatorWidth = 10;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private onProgressChangedListener listener;

    /**
     * Only this code constructor exists in this stub, so the dial cannot be inflated from a layout
     * with its own attributes, unlike Croller, whose colours, widths and label can be set in XML.
     */
    public Croller(Context context) {
        super(context);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextSize(40);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setIsContinuous(boolean isContinuous) {
        this.isContinuous = isContinuous;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setLabelColor(int color) {
        labelPaint.setColor(color);
        invalidate();
    }

    public void setLabelSize(int size) {
        labelPaint.setTextSize(size);
        invalidate();
    }

    public void setProgress(int progress) {
        progress = Math.max(0, Math.min(max, progress));
        if (progress == this.progress) {
            return;
        }
        this.progress = progress;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(progress);
        }
    }

    public void setBackCircleColor(int color) {
        backCircleColor = color;
        invalidate();
    }

    public void setMainCircleColor(int color) {
        mainCircleColor = color;
        invalidate();
    }

    public void setProgressPrimaryStrokeWidth(float width) {
        progressPrimaryStrokeWidth = width;
        invalidate();
    }

    public void setIndicatorWidth(float width) {
        indicatorWidth = width;
        invalidate();
    }

    public void setProgressPrimaryColor(int color) {
        progressPrimaryColor = color;
        invalidate();
    }

    public void setProgressSecondaryColor(int color) {
        progressSecondaryColor = color;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setOnProgressChangedListener(onProgressChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (240 * getResources().getDisplayMetrics().density);
        int size = Math.min(resolveSize(wanted, widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - progressPrimaryStrokeWidth;
        float mainRadius = radius * 0.7f;
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backCircleColor);
        canvas.drawCircle(cx, cy, radius * 0.85f, paint);
        paint.setColor(mainCircleColor);
        canvas.drawCircle(cx, cy, mainRadius, paint);

        float done = SWEEP_ANGLE * progress / Math.max(1, max);
        if (isContinuous) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(progressPrimaryStrokeWidth);
            paint.setColor(progressSecondaryColor);
            canvas.drawArc(ring, START_ANGLE - 90, SWEEP_ANGLE, false, paint);
            paint.setColor(progressPrimaryColor);
            canvas.drawArc(ring, START_ANGLE - 90, done, false, paint);
        } else {
            // One dot per step.
            for (int i = 0; i <= max; i++) {
                double a = Math.toRadians(START_ANGLE + SWEEP_ANGLE * i / Math.max(1, max));
                paint.setColor(i <= progress ? progressPrimaryColor : progressSecondaryColor);
                canvas.drawCircle(cx + (float) (radius * Math.sin(a)), cy - (float) (radius * Math.cos(a)),
                        progressPrimaryStrokeWidth / 2, paint);
            }
        }

        double a = Math.toRadians(START_ANGLE + done);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(indicatorWidth);
        paint.setColor(indicatorColor);
        canvas.drawLine(cx + (float) (mainRadius * 0.5 * Math.sin(a)), cy - (float) (mainRadius * 0.5 * Math.cos(a)),
                cx + (float) (mainRadius * Math.sin(a)), cy - (float) (mainRadius * Math.cos(a)), paint);

        canvas.drawText(label, cx, cy + labelPaint.getTextSize() / 3, labelPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
                double fromStart = ((angle - START_ANGLE) % 360 + 360) % 360;
                if (fromStart <= SWEEP_ANGLE) {
                    setProgress((int) Math.round(fromStart / SWEEP_ANGLE * max));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
