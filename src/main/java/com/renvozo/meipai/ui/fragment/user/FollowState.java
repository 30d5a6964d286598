package com.renvozo.meipai.ui.fragment.user;

enum FollowState {
    /**
     * Value before any user is bound; the menu treats it like not following.
     */
    NOKNOW,
    UNFOLLOW_TOWWAY,//都未关注
    FOLLOWING,//关注用户
    FOLLOWED,//被用户关注
    FOLLOW_TOWWAY//双向关注
}
