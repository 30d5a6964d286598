package com.renvozo.meipai.widgets;

import android.view.View;

/**
 * Called when an item of a {@link ListAdapterView} has been clicked.
 */
public interface ItemClickListener {
	void onItemClick(ListAdapterView<?> parent, View view, int position, long id);
}
