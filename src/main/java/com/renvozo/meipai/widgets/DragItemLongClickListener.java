/*
 * Starts a drag in a DragGridView when an item is long-pressed, using the down event the listener
 * was built with. It records the touch point and the touch offset inside the item. It computes the
 * grid's last-row layout once. It then snapshots the item into a bitmap for the drag image, starts
 * the drag and hides the original cell. Positions at or beyond adapter.getDataCount() are ignored,
 * and the method always returns false.
 */
package com.renvozo.meipai.widgets;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

class DragItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final DragGridView grid;
	final MotionEvent downEvent;
	DragItemLongClickListener(DragGridView grid,MotionEvent ev) {
		this.grid = grid;
		this.downEvent = ev;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (position < grid.adapter.getDataCount()) {
                // Column count is fixed at 4; the row arithmetic below depends on it.
                grid.columnCount  = 4;
                grid.downX = (int) downEvent.getX();
                grid.downY = (int) downEvent.getY();
                grid.fromPosition = position;
                grid.dragPosition = position;
                grid.toPosition = position;
                
                if (grid.dragPosition == AdapterView.INVALID_POSITION) {
                }
                // getChildAt takes an index among visible children, hence subtracting the first
                // visible position.
                ViewGroup dragger = (ViewGroup)grid.getChildAt(grid.dragPosition - grid.getFirstVisiblePosition());
                // Offset of the touch inside the pressed item, taken from the down point minus the
                // grid's and the item's left and top.
                grid.dragOffsetX = grid.downX - grid.getLeft() - dragger.getLeft();
                grid.dragOffsetY = grid.downY - grid.getTop() - dragger.getTop();

                
                // This block runs only while layoutCalculated is false; after that the saved
                // counts are reused.
                if (!grid.layoutCalculated) {
                    grid.itemHalfWidth = dragger.getWidth() / 2;

                    grid.itemCount = grid.adapter.getDataCount();
                    // e.g. 10 items in 4 columns: 10 / 4 = 2 rows, remainder 2 adds a third;
                    // lastRowEnd = 10 - 1 - 2 = 7, the end of the last full row, and lastRowStart
                    // = 4 × 2 = 8, the first item of the partial row.
                    grid.rowCount = grid.itemCount / grid.columnCount;
                    grid.remainder = (grid.itemCount % grid.columnCount);
                    if (grid.remainder != 0) {
                        grid.rowCount++;
                    }
                        grid.lastRowEnd = grid.itemCount - 1 - grid.remainder;
                        // With a remainder of 1, lastRowStart keeps whatever value it already had.
                        if (grid.remainder != 1)
                        	grid.lastRowStart = grid.columnCount * (grid.rowCount - 1);

                    // -1 marks that there is no partial last row, either because every row is full
                    // or because there is only one row; both top values below then become -1.
                    if (grid.remainder == 0 || grid.rowCount == 1) {
                    	grid.lastRowEnd = -1;
                    }

                    grid.layoutCalculated = true;
                }

                // 获得最后两行的top值
                if (grid.lastRowEnd == grid.dragPosition ||
                		grid.lastRowEnd == -1){
                	// -1 when that item is the dragged one or there is no partial row.
                	grid.lastRowEndTop = -1;
                } else {
                	View child = grid.getChildAt(grid.lastRowEnd - grid.getFirstVisiblePosition());
                	// A null child means the item is not laid out on screen, so its top is
                	// recorded as -1.
                	grid.lastRowEndTop = child == null ? -1 : child.getTop();
                }
                

                if (grid.lastRowStart == grid.dragPosition ||
                		grid.lastRowEnd == -1){
                	grid.lastRowStartTop = -1;
                } else {
                	View child = grid.getChildAt(grid.lastRowStart - grid.getFirstVisiblePosition());
                	grid.lastRowStartTop = child == null ? -1 : child.getTop();
                }
                

                grid.dragView = dragger;
                // Any old cache is discarded before re-enabling, so the snapshot shows the item as
                // it is now, on a transparent background.
                dragger.destroyDrawingCache();
                dragger.setDrawingCacheEnabled(true);
                dragger.setDrawingCacheBackgroundColor(0x00000000);
                Bitmap bitmap = Bitmap.createBitmap(grid.dragView.getDrawingCache());
                grid.createDragImage(bitmap);

                grid.startDrag();
                // The original cell is hidden once the drag starts, leaving only the drag image
                // visible.
                dragger.setVisibility(View.INVISIBLE);
                grid.animating = false;
        }
		
		// Returning false reports the long click as not consumed.
		return false;
	}
}
