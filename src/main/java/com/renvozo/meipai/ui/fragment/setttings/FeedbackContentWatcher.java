/*
 * Length-limit listener for the feedback content field: it keeps FeedbackFragment.contentEmpty in
 * step with the trimmed text and shows input_excess when the limit is passed.
 */
package com.renvozo.meipai.ui.fragment.setttings;

import android.text.Editable;
import android.text.TextUtils;

import com.renvozo.meipai.R;
import com.renvozo.meipai.util.LengthLimitListener;

final class FeedbackContentWatcher implements
		LengthLimitListener {
	final FeedbackFragment feedback;

	FeedbackContentWatcher(FeedbackFragment f) {
		feedback = f;
	}

	@Override
	public void onTextEdited(Editable s) {
		// Refreshes only when the state flips, e.g. "" to "a" or " a" to " ", and not on every
		// keystroke.
		if (feedback.contentEmpty
				&& !TextUtils.isEmpty(s.toString().trim())) {
			feedback.contentEmpty = false;
			feedback.getMPActivity().refreshAll();
		} else if (!feedback.contentEmpty
				&& TextUtils.isEmpty(s.toString().trim())) {
			feedback.contentEmpty = true;
			feedback.getMPActivity().refreshAll();
		}
	}

	@Override
	public void onExceed() {
		feedback.showDialogRes(R.string.input_excess);
	}
}
