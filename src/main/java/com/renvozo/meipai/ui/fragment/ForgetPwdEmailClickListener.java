/*
 * Forwards the email reset screen's submit button to the fragment's onCallback, and ignores action
 * codes other than SUBMIT.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

/**
 * 点击监听
 * 
 */
class ForgetPwdEmailClickListener implements View.OnClickListener
{
	final ForgetPwdByEmailFragment fragment;
	/**
	 * The only action code this listener handles.
	 */
	public static final int SUBMIT = 1;
	private int action;

	public ForgetPwdEmailClickListener(ForgetPwdByEmailFragment fragment, int action)
	{
		this.fragment = fragment;
		this.action = action;
	}

	@Override
	public void onClick(View v)
	{
		switch (action)
		{

			case SUBMIT:
				fragment.onCallback();
				break;

			default:
				break;
		}

	}

}
