/*
 * Passes every touch event to a GestureDetector, and onTouch returns the detector's answer on
 * whether the event was handled. Only a fling that is mostly horizontal and long and fast enough
 * becomes a swipe callback. The direction comes from the sign of the horizontal distance.
 */
package in.mtab.android.marutisuzuki.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports horizontal swipes on a view to its OnSwipeChange.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {
    /**
     * Minimum horizontal travel in pixels and minimum horizontal speed in pixels per second.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;
    private final OnSwipeChange onSwipeChange;

    public interface OnSwipeChange {
        void onSwipeLeft();

        void onSwipeRight();
    }

    public OnSwipeTouchListener(Context context, OnSwipeChange onSwipeChange) {
        this.onSwipeChange = onSwipeChange;
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event keeps the detector receiving the rest of the gesture;
            // without it onFling is never reached.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The starting event can be null when the detector did not see the gesture's down
            // event.
            if (e1 == null) {
                return false;
            }
            float diffX = e2.getX() - e1.getX();
            float diffY = e2.getY() - e1.getY();
            // A fling from x 100 to 250 with y moving 40 and velocityX 800 passes, since 150 > 40,
            // 150 > 100 and 800 > 100. diffX is positive, so it is a right swipe.
            if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > SWIPE_THRESHOLD
                    && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                if (diffX > 0) {
                    onSwipeChange.onSwipeRight();
                } else {
                    onSwipeChange.onSwipeLeft();
                }
                return true;
            }
            return false;
        }
    }
}
