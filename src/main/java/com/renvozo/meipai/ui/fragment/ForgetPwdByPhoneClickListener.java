/*
 * Routes one of the phone reset screen's two buttons to its fragment, with the behaviour chosen by
 * the action code given at construction.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

import com.renvozo.util.net.NetworkUtils;

/**
 * 点击事件监听
 * 
 */
class ForgetPwdByPhoneClickListener implements View.OnClickListener
{
	final ForgetPwdByPhoneFragment fragment;
	public static final int SEND = 0x01;
	public static final int RETRY = 0x02;
	private int action;

	public ForgetPwdByPhoneClickListener(ForgetPwdByPhoneFragment fragment, int action)
	{
		this.fragment = fragment;
		this.action = action;
	}

	@Override
	public void onClick(View v)
	{
		switch (action)
		{
			case SEND:
				fragment.sendSms();
				break;
			case RETRY:
				// Retry fetches the SMS number again only when the network is available; otherwise
				// it opens the network settings.
				if (NetworkUtils.isNetworkAvailable(fragment.getBaseActivity()))
				{
					fragment.onCallback();
				}
				else
				{
					NetworkUtils.openNetworkSettings(fragment.getBaseActivity());
				}
				break;
			// Unknown action codes do nothing.
			default:
				break;
		}
	}

}
