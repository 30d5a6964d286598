/*
 * Posted to the UI thread by FullImageLoadListener after a full-size load. It puts the drawable
 * into the row's thumbnail view and hides both the progress bar and the retry label.
 */
package com.renvozo.meipai.ui.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;

class ShowFullImageTask implements Runnable{
	final FullImageLoadListener listener;
	final Drawable drawable;
	ShowFullImageTask(final FullImageLoadListener listener, final Drawable drawable){
		this.listener = listener;
		this.drawable = drawable;
	}
	
	@Override
	public void run() {
		listener.holder.thumbnail.setImageDrawable(drawable);
		listener.holder.bufferBar.setVisibility(View.GONE);
		listener.holder.retryLabel.setVisibility(View.GONE);
	}

}
