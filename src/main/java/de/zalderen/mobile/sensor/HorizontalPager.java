package de.zalderen.mobile.sensor;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Zeigt eines seiner Kinder (Seiten) zur Zeit, Seite 0 zuerst. Ein waagerechtes Wischen blättert
 * und rastet auf der nächsten Seite ein; Tippen und senkrechtes Ziehen (z.B. in den Pickern der
 * Seiten) bleiben bei den Kindern.
 * Gemessen wird eine Seite breit und so hoch wie die höchste Seite, auch unter AT_MOST und
 * UNSPECIFIED (im AlertDialog, der seinen Inhalt umschließt).
 */
public class HorizontalPager extends ViewGroup {

	// Mindestgeschwindigkeit (dp/s), ab der ein Wischen sicher weiterblättert
	private static final int SNAP_VELOCITY = 600;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int currentScreen = 0;
	private int touchSlop;
	private int maximumVelocity;
	private int snapVelocity;
	private float lastMotionX;
	private float lastMotionY;
	private boolean isBeingDragged = false;

	public HorizontalPager(Context context) {
		super(context);
		scroller = new Scroller(context);
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
		// The threshold is scaled to pixels. At density 2.0 it is 1200 px/s.
		snapVelocity = (int) (SNAP_VELOCITY * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		final int count = getChildCount();

		// Seitenbreite: vorgegeben, sonst die breiteste Seite (höchstens widthSize bei AT_MOST)
		int pageWidth = 0;
		if (widthMode == MeasureSpec.EXACTLY) {
			pageWidth = widthSize;
		} else {
			for (int i = 0; i < count; i++) {
				final View child = getChildAt(i);
				if (child.getVisibility() != GONE) {
					// Under AT_MOST or UNSPECIFIED the pages are first measured with the pager's
					// own specs to find the widest one.
					measureChild(child, widthMeasureSpec, heightMeasureSpec);
					pageWidth = Math.max(pageWidth, child.getMeasuredWidth());
				}
			}
			if (widthMode == MeasureSpec.AT_MOST) {
				pageWidth = Math.min(pageWidth, widthSize);
			}
		}

		// Seitenhöhe: vorgegeben, sonst die höchste Seite bei fester Seitenbreite
		final int childWidthSpec = MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY);
		int pageHeight = 0;
		if (heightMode == MeasureSpec.EXACTLY) {
			pageHeight = heightSize;
		} else {
			// The height is measured at the fixed page width, so text that wraps gets its true
			// height.
			final int childHeightSpec = heightMode == MeasureSpec.AT_MOST
					? MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			for (int i = 0; i < count; i++) {
				final View child = getChildAt(i);
				if (child.getVisibility() != GONE) {
					child.measure(childWidthSpec, childHeightSpec);
					pageHeight = Math.max(pageHeight, child.getMeasuredHeight());
				}
			}
		}

		// alle Seiten gleich groß
		final int childHeightSpec = MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY);
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.measure(childWidthSpec, childHeightSpec);
			}
		}

		// The pager is one page wide. The other pages lie off to the right and are reached by
		// scrolling.
		setMeasuredDimension(pageWidth, pageHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int width = r - l;
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				// Each visible page is laid out one pager width to the right of the previous one.
				child.layout(childLeft, 0, childLeft + width, child.getMeasuredHeight());
				childLeft += width;
			}
		}
		// aktuelle Seite zeigen (auch nach einer Größenänderung)
		if (scroller.isFinished()) {
			// While a snap is still running, computeScroll finishes it instead.
			scrollTo(currentScreen * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// postInvalidate asks for the next frame until the scroller has finished.
			postInvalidate();
		}
	}

	/**
	 * Nimmt den Kindern die Bewegung erst ab, wenn sie waagerecht über touchSlop hinausgeht.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final float x = ev.getX();
		final float y = ev.getY();

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				lastMotionX = x;
				lastMotionY = y;
				// eine laufende Animation wird durch Festhalten übernommen
				isBeingDragged = !scroller.isFinished();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isBeingDragged) {
					final float xDiff = Math.abs(x - lastMotionX);
					final float yDiff = Math.abs(y - lastMotionY);
					if (xDiff > touchSlop && xDiff > yDiff) {
						isBeingDragged = true;
						lastMotionX = x;
						if (getParent() != null) {
							// This stops an enclosing scroll view from taking over the swipe.
							getParent().requestDisallowInterceptTouchEvent(true);
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isBeingDragged = false;
				break;
		}
		// Children keep the events until a horizontal drag has started.
		return isBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		// The tracker records every event of the gesture, and endDrag releases it.
		velocityTracker.addMovement(ev);

		final float x = ev.getX();
		final float y = ev.getY();

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				if (!scroller.isFinished()) {
					// The page stops where the finger catches it.
					scroller.abortAnimation();
				}
				lastMotionX = x;
				lastMotionY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isBeingDragged && Math.abs(x - lastMotionX) > touchSlop) {
					isBeingDragged = true;
					lastMotionX = x;
				}
				if (isBeingDragged) {
					final int deltaX = (int) (lastMotionX - x);
					lastMotionX = x;
					// nicht über die erste und letzte Seite hinaus
					final int maxScrollX = Math.max(0, (getChildCount() - 1) * getWidth());
					// For example, with 3 pages 1080 px wide the scroll stays between 0 and 2160.
					final int newScrollX = Math.max(0, Math.min(maxScrollX, getScrollX() + deltaX));
					scrollTo(newScrollX, 0);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (isBeingDragged) {
					// This gives pixels per second, capped at the system fling maximum.
					velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
					final int velocityX = (int) velocityTracker.getXVelocity();
					// A positive velocity means the finger moved right, which leads to the
					// previous page.
					if (velocityX > snapVelocity && currentScreen > 0) {
						snapToScreen(currentScreen - 1);
					} else if (velocityX < -snapVelocity && currentScreen < getChildCount() - 1) {
						snapToScreen(currentScreen + 1);
					} else {
						snapToDestination();
					}
				}
				endDrag();
				break;
			case MotionEvent.ACTION_CANCEL:
				if (isBeingDragged) {
					snapToDestination();
				}
				endDrag();
				break;
		}
		// Returning true keeps the rest of the gesture coming here.
		return true;
	}

	private void endDrag() {
		isBeingDragged = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * Rastet auf der Seite ein, von der am meisten zu sehen ist.
	 */
	private void snapToDestination() {
		final int width = getWidth();
		if (width > 0) {
			// Half a page width is added before dividing so the result rounds to the nearest page.
			// For example, scrollX 1700 at width 1080 gives 2240 / 1080 = page 2.
			snapToScreen((getScrollX() + (width / 2)) / width);
		}
	}

	private void snapToScreen(int whichScreen) {
		currentScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// For example, page 1 at width 1080 with scrollX 700 gives delta 380.
		final int delta = currentScreen * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, delta, 0);
		// invalidate starts the computeScroll frames that drive the snap.
		invalidate();
	}

}
