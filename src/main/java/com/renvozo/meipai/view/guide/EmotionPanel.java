package com.renvozo.meipai.view.guide;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Guide bubble shown just above an anchor view, e.g. the whisper hint over the comment screen's
 * bottom bar. A touch outside closes it; release() closes it when the screen goes away.
 */
public class EmotionPanel {
	private final View anchor;
	private PopupWindow popup;

	public EmotionPanel(ViewGroup anchor) {
		this.anchor = anchor;
	}

	/**
	 * Replaces a bubble already showing. Nothing is shown while the anchor is not in a window.
	 */
	public void showGuide(String text) {
		release();
		if (anchor.getWindowToken() == null) {
			return;
		}
		TextView tip = new TextView(anchor.getContext());
		tip.setText(text);
		tip.setTextColor(Color.WHITE);
		tip.setBackgroundColor(0xCC000000);
		int padding = (int) (10 * anchor.getResources().getDisplayMetrics().density);
		tip.setPadding(padding, padding, padding, padding);
		tip.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		popup = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background is needed for outside touches to dismiss the window.
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setOutsideTouchable(true);
		popup.showAsDropDown(anchor, padding, -(anchor.getHeight() + tip.getMeasuredHeight()));
	}

	public void release() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
		popup = null;
	}
}
