// Stand-in for the SeekArc library (not on Maven Central): an arc-shaped seek bar, written from
// the members this app's thermostat dialogs call. Angles count clockwise from 12 o'clock.
package com.triggertrap.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SeekArc extends View {

	public interface OnSeekArcChangeListener {
		void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

		void onStartTrackingTouch(SeekArc seekArc);

		void onStopTrackingTouch(SeekArc seekArc);
	}

	private int mMax = 100;
	private int mProgress = 0;
	private int mStartAngle = 0;
	private int mSweepAngle = 360;
	private boolean mTouchInside = true;
	private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mArcRect = new RectF();
	private OnSeekArcChangeListener mListener;

	/**
	 * Only the paints are set up here: this stub passes the AttributeSet to View but reads none of
	 * SeekArc's own layout attributes (angles, widths, colours, touch-inside), unlike the library,
	 * which takes them from XML.
	 */
	public SeekArc(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mArcPaint.setStyle(Paint.Style.STROKE);
		mArcPaint.setStrokeWidth(2 * density);
		mArcPaint.setColor(Color.LTGRAY);
		mProgressPaint.setStyle(Paint.Style.STROKE);
		mProgressPaint.setStrokeWidth(4 * density);
		mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
		mProgressPaint.setColor(Color.CYAN);
	}

	public void setStartAngle(int startAngle) {
		mStartAngle = startAngle;
		invalidate();
	}

	public void setSweepAngle(int sweepAngle) {
		mSweepAngle = sweepAngle;
		invalidate();
	}

	public void setTouchInSide(boolean touchInside) {
		mTouchInside = touchInside;
	}

	public int getProgress() {
		return mProgress;
	}

	public void setProgress(int progress) {
		updateProgress(progress, false);
	}

	public void setProgressWidth(int width) {
		mProgressPaint.setStrokeWidth(width);
		invalidate();
	}

	public void setProgressColor(int color) {
		mProgressPaint.setColor(color);
		invalidate();
	}

	public void setArcColor(int color) {
		mArcPaint.setColor(color);
		invalidate();
	}

	public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
		mListener = listener;
	}

	private void updateProgress(int progress, boolean fromUser) {
		progress = Math.max(0, Math.min(mMax, progress));
		if (progress == mProgress) {
			return;
		}
		mProgress = progress;
		invalidate();
		if (mListener != null) {
			mListener.onProgressChanged(this, progress, fromUser);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wanted = (int) (240 * getResources().getDisplayMetrics().density);
		int size = Math.min(resolveSize(wanted, widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
		setMeasuredDimension(size, size);
	}

	/**
	 * Only the background arc and the progress arc are drawn; this stub draws no thumb at the end
	 * of the progress, unlike the library, which draws one.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		float inset = mProgressPaint.getStrokeWidth() / 2;
		mArcRect.set(getPaddingLeft() + inset, getPaddingTop() + inset,
				getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
		// Canvas angles start at 3 o'clock, ours at 12 o'clock.
		float start = mStartAngle - 90;
		canvas.drawArc(mArcRect, start, mSweepAngle, false, mArcPaint);
		canvas.drawArc(mArcRect, start, (float) mSweepAngle * mProgress / mMax, false, mProgressPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (mListener != null) {
				mListener.onStartTrackingTouch(this);
			}
			onTouch(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_MOVE:
			onTouch(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				onTouch(event.getX(), event.getY());
			}
			if (mListener != null) {
				mListener.onStopTrackingTouch(this);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	// Touch coordinates arrive in the view's own (unrotated) frame.
	private void onTouch(float x, float y) {
		float dx = x - getWidth() / 2f;
		float dy = y - getHeight() / 2f;
		if (!mTouchInside && Math.hypot(dx, dy) < mArcRect.width() / 3) {
			return;
		}
		double angle = Math.toDegrees(Math.atan2(dx, -dy));
		double fromStart = ((angle - mStartAngle) % 360 + 360) % 360;
		if (fromStart > mSweepAngle) {
			return;
		}
		updateProgress((int) Math.round(fromStart / mSweepAngle * mMax), true);
	}
}
