/*
 * Applies a fetched SMS number on the UI thread. A null or empty result triggers showRetry, while
 * a digits-only result is stored and shown, hides the retry button and re-enables sending.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

/**
 * 获取到短信号码后在UI线程更新界面
 *
 */
class SmsCodeRunnable implements Runnable
{
	final SmsCodeCallback owner;
	final String smsCode;
	
	SmsCodeRunnable(SmsCodeCallback owner, String smsCode)
	{
		this.owner = owner;
		this.smsCode = smsCode;
	}

	@Override
	public void run()
	{
		if(smsCode == null || smsCode.equals(""))
		{
			owner.fragment.showRetry();
		}
		else
		{
			// A non-numeric result is dropped, which leaves the send button disabled.
			if(!smsCode.matches("[0-9]*"))
			{
				return;
			}
			owner.fragment.smsNumber = smsCode;
			owner.fragment.phoneText.setText(owner.fragment.smsNumber);
			owner.fragment.retryButton.setVisibility(View.GONE);
			owner.fragment.sendButton.setEnabled(true);
		}
	}
	
}
