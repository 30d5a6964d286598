/*
 * Listens for children added to or removed from a CustomLayoutRadioGroup. A CheckableRadioLayout
 * added directly to the group is given the group's checkedChangeListener, plus an id if it has
 * none; on removal the listener is cleared. Every event is then passed on to the delegate if one
 * is set.
 */
package com.renvozo.meipai.widgets;

import android.view.View;
import android.view.ViewGroup;

class GroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener{
	final CustomLayoutRadioGroup group;
	
	/**
	 * Optional second listener that receives every event after this one; null means none.
	 */
	ViewGroup.OnHierarchyChangeListener delegate;
	
	GroupHierarchyListener(CustomLayoutRadioGroup group) {
		this.group = group;
	}
	@Override
	public void onChildViewAdded(View parent, View child) {
		if (parent == group && child instanceof CheckableRadioLayout) {
			
			if (child.getId() == View.NO_ID) {
				// An id is required because the check listener records the checked child by
				// getId().
				child.setId(child.hashCode());
	        }
			
			((CheckableRadioLayout) child).setOnCheckedChangeWidgetListener(group.checkedChangeListener);
		}

		if (delegate != null) {
			delegate.onChildViewAdded(parent, child);
		}
	}
	@Override
	public void onChildViewRemoved(View parent, View child) {
		if (parent == group && child instanceof CheckableRadioLayout) {
			((CheckableRadioLayout) child).setOnCheckedChangeWidgetListener(null);
		}

		if (delegate != null) {
			delegate.onChildViewRemoved(parent, child);
		}
	}
	
	

}
