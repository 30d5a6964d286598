/*
 * Does the feedback screen's UI work on the handler's thread: MSG_CLOSE closes it, MSG_ERROR shows
 * msg.obj in a dialog, MSG_SENT shows the has_send toast; other codes are ignored.
 */
package com.renvozo.meipai.ui.fragment.setttings;

import android.os.Handler;
import android.os.Message;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;

final class FeedbackHandler extends Handler{
	final FeedbackFragment feedback;

	FeedbackHandler(FeedbackFragment f) {
		feedback = f;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case FeedbackFragment.MSG_CLOSE:
			feedback.closeFeedback();
			return;
		case FeedbackFragment.MSG_ERROR:
			// A null obj is shown as the text "null".
			feedback.showDialogOnUi("" + msg.obj);
			return;
		case FeedbackFragment.MSG_SENT:
			feedback.showToast(MeiPaiApplication.getInstance().getResources()
					.getText(R.string.has_send));
			return;
		}
	}
}
