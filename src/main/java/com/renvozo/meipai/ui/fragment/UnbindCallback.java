/*
 * Handles the API response to an unbind request for AddContactsFriendsFragment by showing toasts
 * on the host. The host's showToastSafely and showToastResSafely methods show them. A success
 * arrives through onProgress, a list result is ignored, and failures surface either as an
 * exception or as a server error text.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.R;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class UnbindCallback extends ApiCallback<CommonBean>
{
	final AddContactsFriendsFragment	host;

	UnbindCallback(AddContactsFriendsFragment addContactsFriendsFragment)
	{
		host = addContactsFriendsFragment;
	}

	@Override
    public void onProgress(int progress, CommonBean data)
    {
    	// The returned data is not read; only a fixed success toast is shown.
    	host.showToastSafely("unbing success!");	

    }

    @Override
	public void onSuccessList(int returnCount, ArrayList<CommonBean> data) {}

    @Override
    public void onException(APIException exception)
    {
    	// Exceptions are logged with their error type and reported to the user with a toast.
    	Debug.error("FRAGMENT_TAG_ADD_CONTANCTS_FRIENDS", "FRAGMENT_TAG_ADD_CONTANCTS_FRIENDS-->" + exception.getErrorType());
    	host.showToastResSafely(R.string.unbind_failed);
    }

    @Override
    public void onError(ErrorBean error)
    {
    	// Shows the error text carried in the ErrorBean.
    	host.showToastSafely(error.getError());	

    }
}
