/*
 * Length-limit listener for the feedback contact field: edits are ignored, and going over the
 * limit shows the input_excess dialog on the owning FeedbackFragment.
 */
package com.renvozo.meipai.ui.fragment.setttings;

import android.text.Editable;

import com.renvozo.meipai.R;
import com.renvozo.meipai.util.LengthLimitListener;

final class FeedbackContactWatcher implements
		LengthLimitListener {
	final FeedbackFragment feedback;

	FeedbackContactWatcher(FeedbackFragment f) {
		feedback = f;
	}

	@Override
	public void onTextEdited(Editable s) {
	}

	@Override
	public void onExceed() {
		feedback.showDialogRes(R.string.input_excess);

	}
}
