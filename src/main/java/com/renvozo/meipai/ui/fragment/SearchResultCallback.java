/*
 * Turns the API result for one search page into handler messages for the friends fragment. A
 * non-empty list becomes code 3 carrying the list and page, an empty first page becomes code 4,
 * and an empty later page becomes code 5. A success on the search screen calls refreshUi, and so
 * does every failure, which also shows the error as a toast.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Bundle;
import android.os.Message;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class SearchResultCallback extends ApiCallback<UserBean>
{
	final FriendsFragment fragment;
	final int page;
	SearchResultCallback(FriendsFragment fragment, int page)
	{
		super();
		this.fragment = fragment;
		this.page = page;
	}
	
	@Override
	public void onProgress(int id, UserBean res)
	{
	}

	@Override
	public void onSuccessList(int id, ArrayList<UserBean> list)
	{
		if(fragment.fragmentType == FriendsFragment.FriendsFragmentType.SEARCH)
		{
			if(page == 1)
			{
				// A first-page result is posted only while the search progress dialog exists and
				// is added; otherwise no message is sent.
				if((fragment.searchProgressDialog != null) && fragment.searchProgressDialog.isAdded())
				{
					if((list == null) || (list.size() == 0))
					{
						fragment.handler.sendEmptyMessage(4);
					}
					else
					{
						// Results go through the handler so the list is changed on the handler's
						// thread, and the page number tells it whether to clear the list first.
						Message msg = new Message();
						msg.what = 3;
						Bundle bundle = new Bundle();
						bundle.putSerializable("KEY_BUNDLE_SEARCH_LIST", list);
						bundle.putInt("KEY_BUNDLE_SEARCH_PAGE", page);
						msg.setData(bundle);
						fragment.handler.sendMessage(msg);
					}
				}
			}
			else
			{
				if((list == null) || (list.size() == 0))
				{
					// An empty later page means there are no more results, so code 5 ends paging.
					fragment.handler.sendEmptyMessage(5);
				}
				else
				{
					Message msg = new Message();
					msg.what = 3;
					Bundle bundle = new Bundle();
					bundle.putSerializable("KEY_BUNDLE_SEARCH_LIST", list);
					bundle.putInt("KEY_BUNDLE_SEARCH_PAGE", page);
					msg.setData(bundle);
					fragment.handler.sendMessage(msg);
				}
			}
			fragment.refreshUi();
		}
	}

	@Override
	public void onException(APIException e)
	{
		Debug.log(e.getErrorType());
		fragment.refreshUi();
		fragment.showToastSafely(e.getErrorType());
	}

	@Override
	public void onError(ErrorBean res)
	{
		Debug.log(res.getError());
		fragment.refreshUi();
		fragment.showToastSafely(res.getError());
	}
}
