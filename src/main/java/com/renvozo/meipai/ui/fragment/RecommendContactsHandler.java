/*
 * Applies background results to AddContactsFriendsFragment on the handler's thread, choosing the
 * action by message code. Code 1 replaces the recommended phone users from the bundle and code 2
 * shows the empty view. Code 3 tells addContactsListener the content is ready, and code 4 uploads
 * the contacts list taken from the bundle. Any other code is ignored.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class RecommendContactsHandler extends Handler{
    final AddContactsFriendsFragment fragment;
    RecommendContactsHandler(AddContactsFriendsFragment frag){
        fragment = frag;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                ArrayList remmendPhoneUsers = (ArrayList) msg.getData().getSerializable("KEY_BUNDLE_REMMEND_PHONE_USER_LIST");
                // A null or empty list only shows the empty view and leaves the old list and the
                // adapter untouched.
                if (remmendPhoneUsers != null && remmendPhoneUsers.size() > 0) {
                    fragment.noDataView.setVisibility(View.GONE);
                    // The list is refilled in place rather than reassigned, and the adapter is
                    // then told the data changed.
                    fragment.remmendPhoneUsers.clear();
                    fragment.remmendPhoneUsers.addAll(remmendPhoneUsers);
                    fragment.contactsAdapter.notifyDataSetChanged();
                } else {
                    fragment.noDataView.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if (fragment.addContactsListener != null) {
                    fragment.addContactsListener.onContentReady();
                }
                break;
            case 4:
                Debug.logMessage(AddContactsFriendsFragment.TAG, AddContactsFriendsFragment.TAG + "-" + "MSG_WHAT_2_CACHE_CONTACTS");
                ArrayList contacts = (ArrayList) msg.getData().getSerializable(
                        "KEY_BUNDLE_CONTACTS");
                // The bundle value is handed to uploadContacts as it is, even when it is null.
                fragment.uploadContacts(contacts);
                break;
            case 2:
                fragment.noDataView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
