/*
 * Tracks a DragGridView's item-shift animations. Any animation start marks the grid as animating.
 * When an animation whose toString matches the grid's animationTag ends, the adapter moves the
 * item from fromPosition to toPosition, fromPosition advances and animating is cleared.
 */
package com.renvozo.meipai.widgets;

import android.view.animation.Animation;

class DragAnimationListener implements Animation.AnimationListener {
	final DragGridView grid;
	final MoveableAdapter   callback;
	DragAnimationListener(DragGridView grid,MoveableAdapter callback) {
		this.grid = grid;
		this.callback = callback;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		String animTag = animation.toString();

        // Only the tagged animation commits a move, so the end of any other animation leaves both
        // the data and the flags untouched.
        if (animTag.equalsIgnoreCase(grid.animationTag)) {
        	callback.moveItem( grid.fromPosition, grid.toPosition);

        	// The next shift is measured from the item's new slot.
        	grid.fromPosition = grid.toPosition;
        	grid.animating = false;
        }
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	@Override
	public void onAnimationStart(Animation animation) {
		grid.animating = true;
	}
}
