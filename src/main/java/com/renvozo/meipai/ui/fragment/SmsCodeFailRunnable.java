/*
 * Runs on the UI thread after a failed number request and shows the retry dialog and button.
 */
package com.renvozo.meipai.ui.fragment;

/**
 * 调用API获取短信发送号码出错
 *
 */
class SmsCodeFailRunnable implements Runnable
{
	final SmsCodeCallback callback;

	SmsCodeFailRunnable(SmsCodeCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		callback.fragment.showRetry();
	}
}
