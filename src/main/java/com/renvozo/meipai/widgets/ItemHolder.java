/*
 * Bundles a view, its data object and a selected flag with the HorizontalListView that owns them.
 */
package com.renvozo.meipai.widgets;

import android.view.View;

public class ItemHolder {
	final HorizontalListView owner;
	public View view;
	public Object data;
	public boolean selected;

	public ItemHolder(HorizontalListView owner) {
		this.owner = owner;
	}
}
