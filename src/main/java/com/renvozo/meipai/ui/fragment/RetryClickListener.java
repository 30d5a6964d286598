/*
 * Restarts the interest request when the failure text is tapped, reaching the fragment through the
 * handler.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final InterestHandler handler;
	RetryClickListener(InterestHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View view) {
		handler.fragment.requestInterests();
	}
}
