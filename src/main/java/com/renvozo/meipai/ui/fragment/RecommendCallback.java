/*
 * Receives the server's list of recommended phone users for the add-contacts fragment. On success
 * each user is labelled with the local contact name stored under its phone number. The list is
 * then handed to the fragment and cached, while an empty result sends message 2 instead. Message 3
 * follows in both cases, and exceptions and server errors are logged and shown as a toast.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.user.RemmendPhoneUser;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class RecommendCallback extends ApiCallback<RemmendPhoneUser> {

    final AddContactsFriendsFragment fragment;

    RecommendCallback(AddContactsFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(int progress, RemmendPhoneUser resultsBean) {
    }

    @Override
    public void onSuccessList(int total, ArrayList<RemmendPhoneUser> err) {
        if (err != null && err.size() > 0) {
            for (RemmendPhoneUser user : err) {

                // Without a loaded phone-to-name map the names stay unset, and a phone missing
                // from the map gets a null name.
                if (fragment.phoneNameMap != null && fragment.phoneNameMap.size() > 0) {
                    String name = fragment.phoneNameMap.get(user.getPhone());
                    user.setDb_contacts_name(name);
                }
            }

            fragment.sendRemmendUserList(err);
            fragment.saveRemmendUserCache(err);
        } else {
            fragment.handler.sendEmptyMessage(2);
        }
        fragment.handler.sendEmptyMessage(3);
    }

    @Override
    public void onException(APIException e) {
        Debug.error("FRAGMENT_TAG_ADD_CONTANCTS_FRIENDS", "FRAGMENT_TAG_ADD_CONTANCTS_FRIENDS" + e.getErrorType());
        fragment.showToastSafely(e.getErrorType());
    }

    @Override
    public void onError(ErrorBean errorBean) {
        Debug.error("FRAGMENT_TAG_ADD_CONTANCTS_FRIENDS", "FRAGMENT_TAG_ADD_CONTANCTS_FRIENDS" + errorBean.getError());
        fragment.showToastSafely(errorBean.getError());
    }
}
