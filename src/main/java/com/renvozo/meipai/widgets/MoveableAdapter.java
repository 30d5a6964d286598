/*
 * Adapter contract for reorderable grids: moveItem shifts an item between two positions, and
 * getDataCount gives the number of real data items, which the drag code uses as its item limit.
 */
package com.renvozo.meipai.widgets;

import android.widget.BaseAdapter;

public abstract class MoveableAdapter extends BaseAdapter{
	public abstract void moveItem(int start, int end);
    public abstract void setDragEnabled(boolean isDraggable);
    		
	public abstract int  getDataCount();

}
