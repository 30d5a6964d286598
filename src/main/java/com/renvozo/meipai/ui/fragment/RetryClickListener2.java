/*
 * Retries loading a photo's original image when the retry control is tapped. It shows the buffer
 * bar first. Without a network it toasts an error and restores the retry label; otherwise it hands
 * the photo and holder to the adapter's loadOriginal.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.util.net.NetworkUtils;

class RetryClickListener2 implements View.OnClickListener {
	final PhotoDetailAdapter owner;

	final AudioPlayerHolder3 holder;

	final PhotoBean photo;

	RetryClickListener2(PhotoDetailAdapter adapter,
			AudioPlayerHolder3 audioHolder,
			PhotoBean photoBean) {
		this.owner = adapter;
		this.holder = audioHolder;
		this.photo = photoBean;
	}

	@Override
	public void onClick(View view) {
		this.holder.bufferBar.setVisibility(View.VISIBLE);
		if (!NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance()
				.getApplicationContext())) {
			this.owner.fragment.showToastResSafely(R.string.error_no_net);
			this.holder.bufferBar.setVisibility(View.GONE);
			this.holder.retryLabel.setVisibility(View.VISIBLE);
			return;
		}
		this.owner.loadOriginal(this.photo, this.holder);
	}
}
