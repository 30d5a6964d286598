/*
 * Reads the phone-number parameter into the fragment. When it is empty, it tells the listener that
 * content is ready and posts a DelayedShowRunnable to the UI thread; otherwise it queries friends
 * by those numbers.
 */
package com.renvozo.meipai.ui.fragment;

import android.text.TextUtils;

class ContentLoadRunnable implements Runnable {
    final AddContactsFriendsFragment loader;

    ContentLoadRunnable(AddContactsFriendsFragment fragment) {
        this.loader = fragment;
    }

    @Override
    public void run() {
        loader.phones = loader.getPhonesParam();
        if (TextUtils.isEmpty(loader.phones)) {
            if (loader.addContactsListener != null) {
                loader.addContactsListener.onContentReady();
            }

            if (loader.getBaseActivity() != null) {
                loader.getBaseActivity().runOnUiThread(new DelayedShowRunnable(this));
            }
        } else {
            loader.queryFriendsByPhones();
        }
    }
}
