/*
 * Reports the outcome of the reset email request on the email fragment. A positive result shows a
 * success dialog and a negative one shows a failure toast, while API exceptions and error
 * responses show their message as a toast.
 */
package com.renvozo.meipai.ui.fragment;

import android.support.v4.app.FragmentManager;

import com.renvozo.meipai.R;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.ErrorBean;

import java.util.ArrayList;

/**
 * 发送修改链接邮件回调接口
 * 
 */
class ForgetPwdEmailCallback extends ApiCallback<CommonBean>
{
	final ForgetPwdByEmailFragment fragment;

	ForgetPwdEmailCallback(ForgetPwdByEmailFragment fragment, FragmentManager fragmentManager)
	{
		super(fragmentManager);
		this.fragment = fragment;
	}

	@Override
	public void onProgress(int id, CommonBean res)
	{
		// The single-bean result arrives through onProgress, and list results are ignored.
		if (res.isResult())
		{
			fragment.showDialogRes(R.string.forget_pwd_by_email_sendsuccess);
		}
		else
		{
			fragment.showToastResSafely(R.string.forget_pwd_by_email_sendfailed);
		}
	}

	@Override
	public void onSuccessList(int id, ArrayList<CommonBean> list)
	{
	}

	@Override
	public void onException(APIException e)
	{
		fragment.showToastSafely(e.getErrorType());
	}

	@Override
	public void onError(ErrorBean res)
	{
		fragment.showToastSafely(res.getError());
	}
}
