/*
 * Marks the user at the callback's stored position as followed and refreshes the fragment's
 * adapter; FollowUserCallback posts it to the UI thread.
 */
package com.renvozo.meipai.ui.fragment;


class MarkFollowingTask implements Runnable {

    final FollowUserCallback holder;

    MarkFollowingTask(FollowUserCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.adapter.fragment.users.get(holder.position).setFollowing(true);
        holder.adapter.fragment.adapter.notifyDataSetChanged();
    }

}
