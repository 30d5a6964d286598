/*
 * Callback for a position that is changing and for the position where it settles.
 */
package com.renvozo.camera.widget;

public interface PositionListener {
   public void onPositionChanged(int position);
   public void onPositionSettled(int position);
}
