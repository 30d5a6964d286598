package com.renvozo.meipai.ui.fragment;

import android.view.View;
import com.renvozo.util.bitmapfun.util.ImageWorker;

/**
 * Marks a photo row as failed to load: hides the buffering bar and shows the retry label, unless
 * the fragment has already been destroyed.
 */
class PhotoLoadRunnable implements Runnable {
	final PhotoDetailAdapter owner;

	final AudioPlayerHolder3 holder;

	PhotoLoadRunnable(PhotoDetailAdapter adapter,
			AudioPlayerHolder3 audioHolder) {
		this.owner = adapter;
		this.holder = audioHolder;
	}

	@Override
	public void run() {
		// Once the fragment is destroyed the row's views are no longer touched, and an original
		// that has loaded in time keeps its place.
		if (!this.owner.fragment.destroyed && !this.owner.fragment.imageLoaded) {
			// Cancels the thumbnail's pending image work so a late result does not land under the
			// retry label.
			ImageWorker.cancelWork(this.holder.thumbnail);
			this.holder.bufferBar.setVisibility(View.GONE);
			this.holder.retryLabel.setVisibility(View.VISIBLE);
		}
	}
}
