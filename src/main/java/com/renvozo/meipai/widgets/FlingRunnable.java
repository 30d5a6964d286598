/*
 * Animates an inertial horizontal scroll of AbsHorizontalListView with a Scroller, using its Y
 * axis as the travel distance. startFling seeds the scroller, sets touchMode 4 and posts this
 * runnable; each run advances the scroller, shifts the children by the step and posts itself
 * again. The fling ends, through finishFling setting touchMode -1 and scroll state 0, when the
 * scroller is done, the list is empty, or the tracked child drifts from spotLeft.
 */
package com.renvozo.meipai.widgets;

import android.view.View;
import android.widget.Scroller;

class FlingRunnable implements Runnable {
    //inertial scrolling
    private Scroller scroller;
    private int lastFlingY;
    final AbsHorizontalListView listView;

    public FlingRunnable(AbsHorizontalListView listView) {
        this.listView = listView;
        scroller = new Scroller(listView.getContext());
    }

    private void finishFling() {
        listView.touchMode = -1;
        listView.setScrollState(0);
        listView.finishScroll();
    }

    public void startFling(int velocityX) {
        // Negative velocity starts at Integer.MAX_VALUE so the value has room to fall; positive
        // velocity starts at 0 and rises.
        int initialX = velocityX < 0 ? Integer.MAX_VALUE : 0;
        lastFlingY = initialX;
        scroller.fling(0, initialX, 0, velocityX, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
        listView.touchMode = 4;
        listView.post(this);
    }

    @Override
    public void run() {
        // Any other touch mode means the fling was cancelled, so this posted run stops without
        // rescheduling.
        if (listView.touchMode != 4) {
            return;
        }
        if (listView.itemCount == 0 || listView.getChildCount() == 0) {
            finishFling();
            return;
        }
        final Scroller scroller = this.scroller;
        boolean more = scroller.computeScrollOffset();//惯性滑动结束判断
        final int x = scroller.getCurrY();
        // Step is previous minus current value, e.g. 100 then 80 gives 20, which is positive and
        // anchors on the first child.
        int delta = lastFlingY - x;
        if (delta > 0) {
            listView.motionPosition = listView.firstPosition;
            final View firstView = listView.getChildAt(0);
            listView.anchorLeft = firstView.getLeft();
            // Clamped to the content width minus one, e.g. width 500 with padding 10 and 10 limits
            // one step to 479 pixels.
            delta = Math.min(listView.getWidth() - listView.getPaddingRight()
                    - listView.getPaddingLeft() - 1, delta);
        } else {
            final int lastViewIndex = listView.getChildCount() - 1;
            listView.motionPosition = listView.firstPosition + lastViewIndex;
            final View lastView = listView.getChildAt(lastViewIndex);
            listView.anchorLeft = lastView.getLeft();
            delta = Math.max(-(listView.getWidth() - listView.getPaddingRight()
                    - listView.getPaddingLeft() - 1), delta);
        }
        listView.offsetChildren(delta, delta);
        final View motionView = listView.getChildAt(listView.motionPosition - listView.firstPosition);
        if (motionView != null) {
            final int oldLeft = motionView.getLeft();
            // Once the tracked child's left edge no longer matches spotLeft, the fling is forced
            // to finish on this frame.
            if (oldLeft != listView.spotLeft) {
                more = false;   //确保结束
            }
        }
        if (more) {
            listView.invalidate();
            lastFlingY = x;
            listView.post(this);
        } else {
            finishFling();
        }
    }
}
