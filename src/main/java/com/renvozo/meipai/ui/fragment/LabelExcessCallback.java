/*
 * After the over-length description dialog is confirmed, posts message 5 (msgLabelExcess) to the
 * fragment's handler with a 50 ms delay.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.view.OnItemClickListener;

class LabelExcessCallback implements OnItemClickListener {
	final LabelInputListener owner;
	
	LabelExcessCallback(LabelInputListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(int itemIndex) {
		owner.owner.handler.sendEmptyMessageDelayed(5, 50);
	}
}
