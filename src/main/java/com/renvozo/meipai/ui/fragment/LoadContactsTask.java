/*
 * Reads every stored recommended phone user from the DAO and passes the list to the contacts
 * fragment's sendRemmendUserList. It does no threading itself, so the caller decides which thread
 * runs it.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.bean.user.RemmendPhoneUser;
import com.renvozo.meipai.db.RemmendPhoneUserDao;

import java.util.ArrayList;

class LoadContactsTask implements Runnable
{
	final AddContactsFriendsFragment fragment;
	
	LoadContactsTask(AddContactsFriendsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		RemmendPhoneUserDao dao = RemmendPhoneUserDao.getInstance();
		ArrayList<RemmendPhoneUser> remmendUserList = dao.getAll();
		
		fragment.sendRemmendUserList(remmendUserList);
	}
	
}
