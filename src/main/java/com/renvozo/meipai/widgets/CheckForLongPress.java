/*
 * Runs as a posted step of a touch on AbsHorizontalListView and reads and writes that view's
 * package fields directly (touchMode, motionPosition, firstPosition, pressedPosition, selector,
 * pendingLongPress). It only acts while touchMode is still 0; it sets it to 1, presses the child
 * under the touch, and then either starts the long-press wait or sets touchMode to 2. A touch
 * event that changes touchMode first turns a pending run into a no-op.
 */
package com.renvozo.meipai.widgets;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewConfiguration;

// Marks the touched child as pressed and schedules the long-press check when the view is long-clickable.
final class CheckForLongPress implements Runnable {

    final AbsHorizontalListView listView;

    CheckForLongPress(AbsHorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        // Any touch handling that changed touchMode before this step ran, such as a release or a
        // scroll, makes the whole step do nothing.
        if (listView.touchMode == 0) {
            listView.touchMode = 1;
            // Child index is the adapter position minus the first visible position, e.g.
            // motionPosition 7 with firstPosition 5 gives child 2; a position off screen yields
            // null and nothing is pressed.
            final View v = listView.getChildAt(listView.motionPosition - listView.firstPosition);
            if (v != null && !v.hasFocusable()) {
                listView.pressedPosition = 0;
                // When the adapter data changed, the child is not pressed and touchMode goes
                // straight to 2.
                if (!listView.dataChanged) {
                    listView.clearScrollingCache();
                    v.setPressed(true);
                    listView.setPressedView(v);
                    listView.setPressed(true);
                    final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
                    final boolean longClickable = listView.isLongClickable();
                    if (listView.selector != null) {
                        final Drawable d = listView.selector.getCurrent();
                        if (d != null && d instanceof TransitionDrawable) {
                            // The transition runs for exactly the long-press timeout, so the
                            // selector finishes its fade when the posted long-press step fires.
                            if (longClickable) {
                                ((TransitionDrawable) d).startTransition(longPressTimeout);
                            } else {
                                ((TransitionDrawable) d).resetTransition();
                            }
                        }
                    }
                    if (longClickable) {
                        // The long-press runnable is created once and reused on later touches.
                        if (listView.pendingLongPress == null) {
                            listView.pendingLongPress = new LongPressRunnable(listView);
                        }
                        listView.pendingLongPress.rememberWindowAttachCount();
                        listView.postDelayed(listView.pendingLongPress, longPressTimeout);
                    } else {
                        listView.touchMode = 2;
                    }
                } else {
                    listView.touchMode = 2;
                }
            }
        }
    }
}
