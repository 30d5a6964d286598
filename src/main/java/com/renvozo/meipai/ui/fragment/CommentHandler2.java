/*
 * Acts on messages sent to CommentFragment2's handler: 1 carries an ErrorBean from a failed share
 * and can start binding, 2 reports a finished binding, 3 hides the keyboard while the emoji panel
 * is open.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.ErrorMessages;

class CommentHandler2 extends Handler {
	final CommentFragment2 fragment;

	CommentHandler2(CommentFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// Hides the keyboard only for an attached fragment with the emoji panel showing.
			if (fragment.getBaseActivity() != null
					&& fragment.isAdded() && !fragment.isDetached()) {
				if(fragment.emotionVisible){
					fragment.hideKeyboard();
				}
			}
			// Key matches the one CommentRequestCallback.onError writes; the code checks below run
			// even if the fragment is no longer attached.
			ErrorBean error = (ErrorBean) msg.getData().getSerializable(
					"KEY_BUNDLE_ERROR_BEAN");
			if (error.getError_code() == ErrorMessages.weiboNotBoundCode) {
				fragment.bindWeibo();
			}else if (error.getError_code() == ErrorMessages.qqNotBoundCode) {
				fragment.bindQQ();
			} else if (error.getError_code() == 20199) {
				fragment.bindWeibo();
			} else if (error.getError_code() == 20172) {
				fragment.bindQQ();
			}
			break;
		case 2:
			if (fragment.getBaseActivity() != null
					&& fragment.isAdded()) {
				// Uses the application context for the toast, then shows the keyboard for the
				// comment field.
				Toast.makeText(MeiPaiApplication.getInstance().getApplicationContext(), fragment.getString(R.string.bind_success),
						Toast.LENGTH_SHORT).show();
				fragment.showKeyboard();
			}
			break;
		case 3:
			if (fragment.getBaseActivity() != null
			&& fragment.isAdded() && !fragment.isDetached()) {
				if(fragment.emotionVisible){
					fragment.hideKeyboard();
				}
			}
		}
	}
}
