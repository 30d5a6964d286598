/*
 * After the over-length school dialog is confirmed, posts message 6 (msgSchoolExcess) to the
 * fragment's handler with a 50 ms delay.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.view.OnItemClickListener;

class SchoolExcessCallback implements OnItemClickListener {
	final SchoolInputListener owner;
	
	SchoolExcessCallback(SchoolInputListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(int itemIndex) {
		owner.owner.handler.sendEmptyMessageDelayed(6, 50);
	}
}
