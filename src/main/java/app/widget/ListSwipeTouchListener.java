/*
 * Follows one touch gesture at a time over a ListView's rows. ACTION_DOWN picks the row under the
 * finger and asks canSwipe. MOVE drags and fades the row once the gesture turns horizontal. UP
 * either animates the row off and reports its position to onSwiped, or slides it back. The
 * listener from getScrollListener sets the shared paused flag. A non-null velocity tracker marks a
 * gesture in progress, and resetTracking ends it.
 */
package app.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Swipe a list row sideways to dismiss it. A row goes once it is dragged past half the list width
 * or flung; otherwise it slides back. Swiping is off while the list scrolls.
 */
public class ListSwipeTouchListener implements View.OnTouchListener {

	public interface SwipeCallbacks {
		boolean canSwipe(int position);

		void onSwiped(ListView listView, int[] reverseSortedPositions);
	}

	private final ListView listView;
	private final SwipeCallbacks callbacks;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;
	private final long animationTime;

	private boolean paused;
	private float downX;
	private float downY;
	private boolean swiping;
	private VelocityTracker velocityTracker;
	private View downView;
	private int downPosition;

	public ListSwipeTouchListener(ListView listView, SwipeCallbacks callbacks) {
		this.listView = listView;
		this.callbacks = callbacks;
		ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
		touchSlop = vc.getScaledTouchSlop();
		// A fling must reach 16 times the system minimum speed to dismiss a row.
		minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		animationTime = listView.getContext().getResources()
				.getInteger(android.R.integer.config_shortAnimTime);
	}

	/**
	 * @return a listener that pauses swiping while the list is scrolled by touch
	 */
	public AbsListView.OnScrollListener getScrollListener() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only touch scrolling pauses swiping; a fling or the idle state clears the flag.
				paused = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		};
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (paused) {
				return false;
			}
			// The event point is compared with the children's hit rects in the list's coordinates.
			// A touch between rows finds no child, so no tracking starts.
			downView = findChildAt((int) event.getX(), (int) event.getY());
			if (downView != null) {
				downX = event.getRawX();
				downY = event.getRawY();
				downPosition = listView.getPositionForView(downView);
				if (callbacks.canSwipe(downPosition)) {
					velocityTracker = VelocityTracker.obtain();
					velocityTracker.addMovement(event);
				} else {
					// A row that refuses gets no tracker, so MOVE and UP ignore the rest of the
					// gesture.
					downView = null;
				}
			}
			// Returns false so the list still handles the touch as a normal press or scroll.
			return false;

		case MotionEvent.ACTION_MOVE:
			if (velocityTracker == null || paused) {
				break;
			}
			velocityTracker.addMovement(event);
			float deltaX = event.getRawX() - downX;
			float deltaY = event.getRawY() - downY;
			// A swipe starts once horizontal travel passes touch slop and vertical travel is under
			// half of it, for example 40 px across with 15 px down.
			if (!swiping && Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
				swiping = true;
				listView.requestDisallowInterceptTouchEvent(true);
				// The list gets a cancel so it drops its own pressed state and click.
				MotionEvent cancelEvent = MotionEvent.obtain(event);
				cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
				listView.onTouchEvent(cancelEvent);
				cancelEvent.recycle();
			}
			if (swiping) {
				downView.setTranslationX(deltaX);
				// Alpha falls in a straight line to 0 at half the list width. With a width of
				// 1000, a 250 px drag gives 0.5.
				downView.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / listView.getWidth())));
				// Consuming the move stops the list from scrolling while a row is swiped.
				return true;
			}
			break;

		case MotionEvent.ACTION_UP:
			if (velocityTracker == null) {
				break;
			}
			float upDeltaX = event.getRawX() - downX;
			velocityTracker.addMovement(event);
			// Velocities are in pixels per second.
			velocityTracker.computeCurrentVelocity(1000);
			float velocityX = velocityTracker.getXVelocity();
			float velocityY = velocityTracker.getYVelocity();
			boolean dismiss = false;
			boolean dismissRight = false;
			// A drag past half the width dismisses the row in the drag direction, whatever the
			// speed.
			if (Math.abs(upDeltaX) > listView.getWidth() / 2 && swiping) {
				dismiss = true;
				dismissRight = upDeltaX > 0;
			} else if (swiping && minFlingVelocity <= Math.abs(velocityX) && Math.abs(velocityX) <= maxFlingVelocity
					&& Math.abs(velocityY) < Math.abs(velocityX) && (velocityX < 0) == (upDeltaX < 0)) {
				dismiss = true;
				dismissRight = velocityX > 0;
			}
			if (dismiss) {
				// These are copied to locals because resetTracking, called below, clears the
				// fields before the animation ends.
				final View dismissView = downView;
				final int dismissPosition = downPosition;
				dismissView.animate().translationX(dismissRight ? listView.getWidth() : -listView.getWidth())
						.alpha(0).setDuration(animationTime).setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								dismissView.animate().setListener(null);
								callbacks.onSwiped(listView, new int[] { dismissPosition });
								// The row view is recycled by the list, so it is put back in place.
								dismissView.setTranslationX(0);
								dismissView.setAlpha(1);
							}
						});
			} else if (swiping) {
				// When the row is not dismissed, it slides back, and any listener left on its
				// animator is cleared.
				downView.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
			}
			resetTracking();
			break;

		case MotionEvent.ACTION_CANCEL:
			if (velocityTracker == null) {
				break;
			}
			if (downView != null && swiping) {
				downView.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
			}
			resetTracking();
			break;

		default:
			break;
		}
		return false;
	}

	/**
	 * Recycles the tracker and clears the gesture state. MOVE, UP and CANCEL then do nothing until
	 * the next accepted DOWN.
	 */
	private void resetTracking() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
		}
		velocityTracker = null;
		downView = null;
		swiping = false;
	}

	/**
	 * Returns the first child whose hit rect holds the point, or null if none does.
	 */
	private View findChildAt(int x, int y) {
		Rect rect = new Rect();
		for (int i = 0; i < listView.getChildCount(); i++) {
			View child = listView.getChildAt(i);
			child.getHitRect(rect);
			if (rect.contains(x, y)) {
				return child;
			}
		}
		return null;
	}
}
