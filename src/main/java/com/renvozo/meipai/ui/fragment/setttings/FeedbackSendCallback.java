/*
 * Receives the result of the feedback request and turns it into messages on
 * FeedbackFragment.handler, so dialogs and toasts are shown by FeedbackHandler rather than here.
 */
package com.renvozo.meipai.ui.fragment.setttings;

import android.os.Message;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.ErrorBean;

import java.util.ArrayList;

final class FeedbackSendCallback extends
		ApiCallback<CommonBean> {
	final FeedbackFragment feedback;

	FeedbackSendCallback(FeedbackFragment f) {
		feedback = f;
	}

	@Override
	public void onProgress(int process, CommonBean responseObject) {
		// onProgress is the success path: it posts MSG_SENT and clears the static pending text, so
		// the next feedback screen opens empty.
		feedback.handler.sendEmptyMessage(FeedbackFragment.MSG_SENT);
		FeedbackFragment.pendingContent = null;
		FeedbackFragment.pendingContact = null;
	}

	@Override
	public void onSuccessList(int process, ArrayList<CommonBean> responseObject) {
	}

	@Override
	public void onException(APIException exception) {
		Message msg = new Message();
		// The exception's error type becomes the dialog text; onError below does the same with the
		// server's error text.
		msg.obj = exception.getErrorType();
		msg.what = FeedbackFragment.MSG_ERROR;
		feedback.handler.sendMessage(msg);
		return;
	}

	@Override
	public void onError(ErrorBean error) {
		Message msg = new Message();
		msg.obj = error.getError();
		msg.what = FeedbackFragment.MSG_ERROR;
		feedback.handler.sendMessage(msg);
	}
}
