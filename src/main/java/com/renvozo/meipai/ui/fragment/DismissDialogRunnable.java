/*
 * Closes the friends fragment's search progress dialog when run, and skips the call if that dialog
 * is null or detached.
 */
package com.renvozo.meipai.ui.fragment;

class DismissDialogRunnable implements Runnable
{
	final FriendsFragment fragment;
	DismissDialogRunnable(FriendsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void run()
	{
		if((fragment.searchProgressDialog != null) && !fragment.searchProgressDialog.isDetached())
		{
			fragment.searchProgressDialog.dismiss();
		}
	}
}
