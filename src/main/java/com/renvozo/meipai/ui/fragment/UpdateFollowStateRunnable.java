package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.bean.user.RemmendPhoneUser;

/**
 * Marks the user at position as followed. A clone replaces the entry at the same position,
 * so the row keeps its place. If cloning fails, the original entry is updated in place.
 */
class UpdateFollowStateRunnable implements Runnable {
    final FollowUserCallback2 owner;

    UpdateFollowStateRunnable(final FollowUserCallback2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RemmendPhoneUser newBean = null;
        try {
            newBean = (RemmendPhoneUser) owner.host.fragment.remmendPhoneUsers.get(owner.position).
                    clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        if (newBean != null) {
            newBean.getUser().setFollowing(true);
            owner.host.fragment.remmendPhoneUsers.remove(owner.position);
            owner.host.fragment.remmendPhoneUsers.add(owner.position, newBean);
        } else {
            owner.host.fragment.remmendPhoneUsers.get(owner.position).
                    getUser().setFollowing(true);
        }
        owner.host.fragment.contactsAdapter.notifyDataSetChanged();
    }
}
