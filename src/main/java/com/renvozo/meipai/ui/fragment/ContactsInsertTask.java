/*
 * Inserts a list of contacts through ContactsDbHelper when run and writes a debug line saying
 * whether the insert succeeded.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.db.ContactsDbHelper;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class ContactsInsertTask implements Runnable {
			
	final AddContactsFriendsFragment owner;
	final ArrayList contacts;
	
	ContactsInsertTask(AddContactsFriendsFragment owner, ArrayList contacts) {
		this.owner = owner;
		this.contacts = contacts;
	}
	
	@Override
	public void run() {
		// The insert result goes only to the debug log; the owner fragment is not told.
		boolean result = ContactsDbHelper.getInstance().insertContacts(contacts);
		if (result) {
			Debug.debug(AddContactsFriendsFragment.TAG, AddContactsFriendsFragment.TAG + "-insertContacts result: ok");
		} else {
			Debug.debug(AddContactsFriendsFragment.TAG, AddContactsFriendsFragment.TAG + "-insertContacts result: sry");
		}
	}
}
