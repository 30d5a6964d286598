/*
 * Receives an int option from alert dialog buttons and list items.
 */
package com.renvozo.meipai.view;

public interface OnItemClickListener {

	public void onItemClick(int option);

}
