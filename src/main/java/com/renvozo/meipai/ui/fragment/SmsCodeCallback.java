/*
 * Receives the result of the SMS number request and moves its handling to the UI thread. A
 * returned string goes to SmsCodeRunnable, and any error goes to SmsCodeFailRunnable, which shows
 * the retry option.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.util.net.callback.Callback;

/**
 * 获取短信号码Callback
 *
 */
class SmsCodeCallback extends Callback<String>
{
	final ForgetPwdByPhoneFragment fragment;
	
	SmsCodeCallback(ForgetPwdByPhoneFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onProgress(int requestId, String result)
	{
		fragment.getBaseActivity().runOnUiThread(new SmsCodeRunnable(this, result));
	}
	
	@Override
	public void onError(int requestId, String errorType, String errorMsg)
	{
		fragment.getBaseActivity().runOnUiThread(new SmsCodeFailRunnable(this));
	}
}
