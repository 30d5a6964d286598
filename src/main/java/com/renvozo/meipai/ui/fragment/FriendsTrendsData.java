/*
 * Extends BaseBean to hold its FriendsTrendsFragment, a map from long ids to booleans, and a name.
 * The constructor sets only the fragment.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.bean.BaseBean;

import java.util.HashMap;

class FriendsTrendsData extends BaseBean {
    final FriendsTrendsFragment fragment;
    HashMap<Long, Boolean> selectedIds;
    String name;

    FriendsTrendsData(FriendsTrendsFragment friendsTrendsFragment) {
        this.fragment = friendsTrendsFragment;
    }
}
