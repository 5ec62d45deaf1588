/*
 * Pans and pinch-scales its first child while the shared static AppHelper.zoom_mode flag is on.
 * onInterceptTouchEvent claims each gesture while the flag is on, so the gesture's events go to
 * onTouchEvent instead of the child. There the ScaleGestureDetector updates scale and applies it
 * to both axes of the child. A one-finger move adds the finger's travel since the previous event
 * to the child's translation. lastX and lastY are refreshed on every event, including the first
 * down, so each move is measured from the event just before it.
 */
package com.ixvodor.myblackboardeasywriting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the board. While AppHelper.zoom_mode is on it takes the touches itself: two fingers pinch
 * to scale its content and one finger drags it. While it is off every touch reaches the board.
 */
public class ZoomView extends FrameLayout {

    public ScaleGestureDetector scaleDetector;
    /**
     * Kept across gestures, so each new pinch multiplies the zoom left by the previous one.
     */
    public float scale = 1f;
    public float lastX, lastY;

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Never smaller than the screen.
                scale = Math.max(1f, scale * detector.getScaleFactor());
                View content = getChildAt(0);
                content.setScaleX(scale);
                content.setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return AppHelper.zoom_mode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!AppHelper.zoom_mode) {
            // With zoom off this view never consumes a touch, so touches are left to the board.
            return false;
        }
        scaleDetector.onTouchEvent(event);
        View content = getChildAt(0);
        // Moves with two pointers are skipped here, so a pinch scales without also dragging.
        // Example: last point (10,20), move to (15,22) adds 5 to translationX and 2 to
        // translationY.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            content.setTranslationX(content.getTranslationX() + event.getX() - lastX);
            content.setTranslationY(content.getTranslationY() + event.getY() - lastY);
        }
        // When the first of two fingers lifts, the drag goes on from the other one.
        int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        lastX = event.getX(index);
        lastY = event.getY(index);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
