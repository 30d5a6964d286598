package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.bean.user.UserBean;

class MarkFollowingTask implements Runnable {

    final FollowUserCallback holder;

    MarkFollowingTask(FollowUserCallback holder) {
        this.holder = holder;
    }

    /**
     * Uses the position captured when the request was sent, then redraws the whole list.
     */
    @Override
    public void run() {
        ((UserBean) holder.adapter.fragment.users.get(holder.position)).setFollowing(true);
        holder.adapter.fragment.adapter.notifyDataSetChanged();
    }

}
