/*
 * Displays a user's profile: a header with avatar, name, badges, gender, region and counts above a
 * two-page ViewPager of photos and cities. onCreateView asks the server for the user when a
 * network is available and always reads the cached copy from the database. Each result reaches
 * UserHandler as MSG_USER_LOADED and is bound there. followState, derived from the bound user,
 * sets the action bar item: a homepage entry on one's own page, otherwise follow or unfollow.
 * Following is optimistic, and FollowCallback2 reports failures so the handler can restore state.
 * Photo-delete events update the counts and both child pages.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.BackStackEntry;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.RegionData;
import com.renvozo.meipai.account.UserAPI;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.api.FriendshipApi;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.db.UserDbHelper;
import com.renvozo.meipai.event.EventObservable;
import com.renvozo.meipai.event.EventObserver;
import com.renvozo.meipai.ui.fragment.base.CacheListFragment;
import com.renvozo.meipai.util.ThumbUrlUtils;
import com.renvozo.meipai.widgets.actionbar.Menu2;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;
import com.renvozo.util.bitmapfun.ui.RecyclingImageView;
import com.renvozo.util.bitmapfun.util.DrawableHolder;
import com.renvozo.util.debug.Debug;
import com.renvozo.util.net.NetworkUtils;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class UserHomepageFragment extends CacheListFragment implements
		View.OnClickListener, EventObserver {
	public static final String TAG = UserHomepageFragment.class.getName();

	/**
	 * The profile owner's uid, read from ARG_UID. It drives the server and database lookups,
	 * follow requests, the child pages and the own-page test in populateMenu.
	 */
	long userId;
	private RecyclingImageView avatarView;
	private TextView usernameView;
	private ImageView mpDarenView;
	private ImageView darenView;
	private ImageView genderView;
	private TextView areaView;
	private TextView followerCountView;
	/**
	 * Package-private, like the dots and the pager below, so HomepagePageListener,
	 * PhotoCountUpdater and HomepagePagerAdapter can reach them directly.
	 */
	TextView photoNumTitleView;
	TextView photosCountView;
	TextView cityNumTitleView;
	TextView citiesCountView;
	private ViewGroup topContainer;
	private ViewGroup photosContainer;
	private ViewGroup citiesContainer;
	View photoDotView;
	View cityDotView;
	/**
	 * Its id is also part of the child-page tags used by HomepagePagerAdapter and onEvent.
	 */
	ViewPager viewPager;

    /**
     * Message codes handled by UserHandler.
     */
    static final int MSG_USER_LOADED = 1;
    static final int MSG_ERROR = 3;
    static final int MSG_REFRESH = 4;
    private final int MSG_UNUSED_FIVE = 5;
    private final int MSG_UNUSED_SIX=	6;
    private final int MSG_UNUSED_SEVEN=	7;
    static final int MSG_FOLLOW_ERROR = 8;
    /**
     * The pager index from ARG_INITIAL_VIEWPAGER, applied once in onCreateView: 0 opens photos, 1
     * opens cities.
     */
    private int initialPage;
    private HomepagePagerAdapter pagerAdapter;
    /**
     * Stays NOKNOW until a user is bound; populateMenu treats NOKNOW like not following and offers
     * the follow item.
     */
    private FollowState followState = FollowState.NOKNOW;
    /**
     * The last user delivered by the handler or the server callback. It is null until one arrives,
     * and the follow menu action does nothing while it is null.
     */
    UserBean user;

    /**
     * Built with the no-argument Handler constructor, so it runs messages on the looper of the
     * thread that constructs the fragment. Every background result reaches the views through it.
     */
    Handler messageHandler = new UserHandler(this);
	private ViewPager.OnPageChangeListener pageChangeListener = new HomepagePageListener(
			this);

    /**
     * Creates a UserHomepageFragment.
     */
    public static UserHomepageFragment newInstance(long uid, int initPage) {
        // onCreate reads these arguments and fails without them, so the fragment has to be created
        // here rather than with the bare constructor.
        UserHomepageFragment fragment = new UserHomepageFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("ARG_UID", uid);
        bundle.putInt("ARG_INITIAL_VIEWPAGER", initPage);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadUserInBackground() {
        // Reads the database copy off the calling thread; UserInfoThread posts any row it finds to
        // messageHandler.
        new UserInfoThread(this).start();
    }

	/**
	 * 获取用户信息
	 *
	 */
	private void fetchUser(long uid) {
		// Uses the stored OAuth credentials. UserInfoCallback posts the reply to messageHandler
		// and saves it to the database.
		new UserAPI(OauthPreferences.loadOauth(MeiPaiApplication.getInstance()))
				.showUser(uid, new UserInfoCallback(this));
	}

    /**
     * UI上更新用户数据
     */
    void bindUser(UserBean pUser) {
        // Nothing is bound without a user or once the fragment has no activity, because the action
        // bar and the image loader come from the activity.
        if (pUser == null || getCacheActivity() == null) {
            return;
        }

		getMPActivity().getActionBarManager().setTitle(pUser.getScreen_name());
		// display avatar
		DrawableHolder holder = new DrawableHolder();
		holder.drawable = getResources().getDrawable(
		        R.drawable.ic_default_avatar_middle);
		if (!TextUtils.isEmpty(pUser.getAvatar())) {
            String avatarUrl = ThumbUrlUtils.toThumb140Url(pUser.getAvatar());
		    getCacheActivity().loadImage(avatarUrl, avatarView, holder);
		}

		// Both badge views follow the single isDaren flag.
		if (pUser.isDaren()) {
			darenView.setVisibility(View.VISIBLE);
			mpDarenView.setVisibility(View.VISIBLE);
		} else {
			mpDarenView.setVisibility(View.GONE);
			darenView.setVisibility(View.GONE);
		}

        // display screen name
        usernameView.setText(pUser.getScreen_name());

        // display gender
        if ("m".equals(pUser.getGender())) {
            genderView.setVisibility(View.VISIBLE);
            genderView.setImageResource(R.drawable.ic_gender_male_color);
        } else if ("f".equals(pUser.getGender())) {
            genderView.setVisibility(View.VISIBLE);
            genderView.setImageResource(R.drawable.ic_gender_female_color);
        } else {
			genderView.setVisibility(View.GONE);
		}

        // display location
        areaView.setText(RegionData.formatRegion(pUser.getProvince(), pUser.getCity()));

		followerCountView.setText("" + pUser.getFollowers_count());

        // display photo count
        photosCountView.setText("" + pUser.getPhotos_count());
        // display city count
        citiesCountView.setText("" + pUser.getCities_count());

        // followState is set before refreshAll, so a menu rebuilt by that call reads the new
        // state.
        updateFollowState(pUser);
        getMPActivity().refreshAll();
    }

    /**
     * Expects a non-null user, which the menu handler checks. Following turns FOLLOWED into
     * FOLLOW_TOWWAY and any other state into FOLLOWING. Unfollowing turns FOLLOW_TOWWAY into
     * FOLLOWED and any other state into UNFOLLOW_TOWWAY. If cloning fails, only a log entry is
     * made: no state change, request or database write follows.
     */
    private void toggleFollow(boolean pFollow) {
        FollowCallback2 followCallback = new FollowCallback2(this, pFollow);

        FriendshipApi api = new FriendshipApi(
                OauthPreferences.loadOauth(MeiPaiApplication.getInstance()));
        // 优化性能,做乐观设计，先改变UI
        try {
            // The new following flag goes on the clone, so user keeps its last loaded values. On
            // MSG_FOLLOW_ERROR the handler writes user back to the database, undoing the write
            // below.
            UserBean userClone = (UserBean) user.clone();
            if (pFollow) {
                if (followState == FollowState.FOLLOWED) {
                    followState = FollowState.FOLLOW_TOWWAY;
                } else {
                    followState = FollowState.FOLLOWING;
                }
                userClone.setFollowing(true);
                api.followUser(userId, followCallback);
            } else {
                if (followState == FollowState.FOLLOW_TOWWAY) {
                    followState = FollowState.FOLLOWED;
                }else {
                    followState = FollowState.UNFOLLOW_TOWWAY;
                }
                userClone.setFollowing(false);
                api.unfollowUser(userId, followCallback);
            }
            UserDbHelper.getInstance().updateOtherInfo(userClone);
            // The database write happens even without an activity; only the menu refresh is
            // skipped.
            if (getCacheActivity() != null) {
                getMPActivity().refreshAll();
            }
        } catch (CloneNotSupportedException e) {
            Debug.logException(e);
        }
    }

    /**
     * Maps the two flags to a state. For example, following true and followed_by false gives
     * FOLLOWING, and both false gives UNFOLLOW_TOWWAY. NOKNOW is never produced here. pUser must
     * not be null.
     */
    void updateFollowState(UserBean pUser) {
        if (pUser.isFollowing()) {// 我关注了他
            if (pUser.isFollowed_by()) {// 相互关注
                followState = FollowState.FOLLOW_TOWWAY;
            }else {
                followState = FollowState.FOLLOWING;
            }
        }else {// 没有被我关注
            if (pUser.isFollowed_by()) {// 被他关注
                followState = FollowState.FOLLOWED;
            }else {// 没有被他关注
                followState = FollowState.UNFOLLOW_TOWWAY;
            }
        }
    }

	/**
	 * Menu ids match onMenuItemSelected: 1 is the homepage item, shown when userId equals the
	 * signed-in uid, and 2 is the follow item. An existing item is reused, so repeated calls
	 * restyle it instead of adding duplicates.
	 */
	private void populateMenu(Menu2 menu) {
		if (userId == OauthPreferences.loadOauth(MeiPaiApplication.getInstance()).getUid()) {
			MenuItem2 existingHomepageItem = menu.getItem(1);
			MenuItem2 homepageItem;
			if (existingHomepageItem == null)
				homepageItem = menu.addItem(1);
			else
				homepageItem = existingHomepageItem;
			homepageItem.setIconRes(R.drawable.menu_homepage)
					.setTitleRes(R.string.common_homepage);
		} else {
			MenuItem2 followItem;
			MenuItem2 existingFollowItem = menu.getItem(2);
			if (existingFollowItem == null)
				followItem = menu.addItem(2);
			else
				followItem = existingFollowItem;
			// FOLLOWING and FOLLOW_TOWWAY get the unfollow title, each with its own icon.
			// FOLLOWED, UNFOLLOW_TOWWAY and NOKNOW get the follow title.
			if (followState == FollowState.FOLLOWING)
				followItem.setIconRes(R.drawable.menu_following).setTitleRes(
						R.string.cancelfolloing);
			else if (followState == FollowState.FOLLOW_TOWWAY) {
				followItem.setIconRes(R.drawable.menu_followed_eachother).setTitleRes(
						R.string.cancelfolloing);
			}else {
				followItem.setIconRes(R.drawable.menu_follow_it)
						.setTitleRes(R.string.addfollowing);
			}
		}
	}

	@Override
	public void setTitleData(Menu2 menu) {
		super.setTitleData(menu);
		populateMenu(menu);
	}

	@Override
	public void onMenuItemSelected(MenuItem2 item) {
		super.onMenuItemSelected(item);
		// Item 1 opens the main screen, item 2 toggles following, and the home-as-up id walks the
		// back stack.
		switch (item.getId()) {
		default:
            break;
        case 1:
            openMainActivity();
            break;
        case 2:
            // Without a network only a toast is shown; no state, database entry or activity result
            // changes.
            if (!NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance()
                    .getApplicationContext())) {
                showToast(MeiPaiApplication
                        .getInstance().getApplicationContext().getString(
                                R.string.error_no_net));
                return;
            }

            // The action is picked by the item's title as set in populateMenu, so the title
            // strings and these comparisons must stay in step. A title matching neither starts no
            // request but still returns the unchanged user.
            String title = item.getTitle();

            if (user != null) {
                UserBean resultUser;
                try {
                    // If cloning fails, a new UserBean carrying only the following flag is
                    // returned instead.
                    resultUser = (UserBean) user.clone();
                } catch (CloneNotSupportedException e) {
                    Debug.logException(TAG, e);
                    resultUser = new UserBean();
                }

                if (title
                        .equals(getString(R.string.addfollowing))) {// 加关注
                    resultUser.setFollowing(true);
                    toggleFollow(true);
                } else if (title
                        .equals(getString(R.string.cancelfolloing))) {// 取消关注
                    resultUser.setFollowing(false);
                    toggleFollow(false);
                }

                // The user goes back to the calling activity under KEY_BUNDLE_USER_BEAN with
                // RESULT_OK before the request finishes. It therefore carries the requested
                // following state, not a confirmed one.
                Bundle data = new Bundle();
                data.putSerializable(
                        "KEY_BUNDLE_USER_BEAN",
                        resultUser);
                Intent intent = new Intent();
                intent.putExtras(data);
                getCacheActivity().setResult(Activity.RESULT_OK, intent);
            }
            break;
        // With an empty back stack the activity finishes. Otherwise the loop looks for an entry
        // named TAG and pops back through it. It then finishes the activity if exactly one entry
        // is left; any other count ends the loop.
        case R.id.mp_actionbar_home_as_up:
            // logo button pressed
            int count = getCacheActivity()
                    .getSupportFragmentManager()
                    .getBackStackEntryCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    BackStackEntry entry = getCacheActivity()
                            .getSupportFragmentManager()
                            .getBackStackEntryAt(i);
                    if (TAG.equalsIgnoreCase(entry.getName())) {
                        Debug.log(TAG, "entry_name:"
                                + entry.getName());
                        getCacheActivity()
                                .getSupportFragmentManager()
                                .popBackStack(TAG,
                                        FragmentManager.POP_BACK_STACK_INCLUSIVE);

                        if (getCacheActivity()
                                .getSupportFragmentManager()
                                .getBackStackEntryCount() != 1) {
                            break;
                        }
                        getCacheActivity().finish();
                    }
                }
            } else {
                getCacheActivity().finish();
            }
            break;
        }
	}

    @Override
    public void onEvent(String action, Object data) {
        // On a photo deletion, the count update is posted to the UI thread when an activity is
        // present. The event is then passed to each pager page that exists.
        if (action == "ACTION_PHOTO_DELETE") {
            if (getCacheActivity() != null) {
                getCacheActivity().runOnUiThread(new PhotoCountUpdater(this));
            }

            // update each fragment of ViewPager
            PhotoListFragment photoListFragment = (PhotoListFragment) getChildFragmentManager()
                    .findFragmentByTag(
                            "android:switcher:"
                                    + viewPager.getId() + ":"
                                    + 0);
            // Pages are found by the same switcher tag HomepagePagerAdapter uses; a page not yet
            // created comes back null and is skipped.
            if (photoListFragment != null) {
                photoListFragment.onPhotoDeleted(action, data);
            }
            CityListFragment cityListFragment = (CityListFragment) getChildFragmentManager()
                    .findFragmentByTag(
                            "android:switcher:"
                                    + viewPager.getId() + ":"
                                    + 1);
            if (cityListFragment != null) {
                cityListFragment.onPhotoDeleted(action, data);
            }
        }
    }

    @Override
    public void onTitleDataChanged(Menu2 menu) {
        super.onTitleDataChanged(menu);
        populateMenu(menu);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

	@Override
    public void onClick(View v) {
        // The header opens the profile detail, showing an existing UserInfoFragment found by tag
        // instead of adding a second one. The photo and city blocks switch the pager, and
        // HomepagePageListener then recolors the header.
        switch (v.getId()) {
            case R.id.vg_homepage_top:
                Fragment profileFragment = getCacheActivity()
                        .getSupportFragmentManager().findFragmentByTag(
                                UserInfoFragment.TAG);
                if (null == profileFragment) {
                    UserInfoFragment infoFragment = UserInfoFragment
                            .newInstance(userId);
                    replaceFragment(getCacheActivity(), infoFragment,
                            UserInfoFragment.TAG, R.id.container, true);
                } else {
                    FragmentTransaction ft = getCacheActivity()
                            .getSupportFragmentManager()
                            .beginTransaction();
                    ft.show(profileFragment);
                    ft.commit();
                }
                break;
            case R.id.vg_user_photos:
                viewPager.setCurrentItem(0);
                break;
            case R.id.vg_user_cities:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        setCustomViewEnabled(true);

        // getArguments is null unless the fragment came from newInstance.
        Bundle arguments = getArguments();
        userId = arguments.getLong("ARG_UID");
        initialPage = arguments.getInt("ARG_INITIAL_VIEWPAGER");

        // Paired with the unregister call in onDestroy, so events arrive for the whole fragment
        // lifetime, not only while the view exists.
        EventObservable.getInstance().registerObserver(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // set up action bar
        if (getMPActivity() != null) {
            if (getMPActivity().getActionBarManager() != null) {
                getMPActivity().getActionBarManager().showHomeAsUp();
            }
        }

        View view = inflater.inflate(R.layout.user_homepage_fragment, container, false);
        topContainer = (ViewGroup) view.findViewById(R.id.vg_homepage_top);
        avatarView = (RecyclingImageView) view.findViewById(R.id.ivw_homepage_avatar);
        genderView = (ImageView) view.findViewById(R.id.ivw_homepage_gender);
        areaView = (TextView) view.findViewById(R.id.tvw_homepage_area);
        followerCountView = (TextView) view.findViewById(R.id.tvw_homepage_follower_num);
        photoNumTitleView = (TextView) view.findViewById(R.id.tvw_photo_num_title);
        photosCountView = (TextView) view.findViewById(R.id.tvw_user_photoes_num);
        cityNumTitleView = (TextView) view.findViewById(R.id.tvw_city_num_title);
        citiesCountView = (TextView) view.findViewById(R.id.tvw_user_cities_num);
        photosContainer = (ViewGroup) view.findViewById(R.id.vg_user_photos);
        citiesContainer = (ViewGroup) view.findViewById(R.id.vg_user_cities);
        photoDotView = view.findViewById(R.id.pager_dot_photo);
        cityDotView = view.findViewById(R.id.pager_dot_city);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager_homepage);

        usernameView = (TextView) view.findViewById(R.id.tv_homepage_username);
        mpDarenView = (ImageView) view.findViewById(R.id.imgView_homepage_mp_daren);
        darenView = (ImageView) view.findViewById(R.id.imgView_homepage_daren);

        topContainer.setOnClickListener(this);
        photosContainer.setOnClickListener(this);
        citiesContainer.setOnClickListener(this);

        // The adapter and the page listener are set before setCurrentItem. Selecting initialPage 1
        // therefore fires the listener and recolors the header, while 0 is already current and
        // leaves the layout's colors.
        pagerAdapter = new HomepagePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(initialPage);

        // The server request runs only with a network; otherwise a toast is shown. The cached read
        // below runs either way, and each result is bound in the order it reaches the handler.
        if (NetworkUtils.isNetworkAvailable(getCacheActivity())) {
            fetchUser(userId);
        } else {
            this.showToast(getString(R.string.error_no_net));
        }

        // display local user data
        loadUserInBackground();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventObservable.getInstance().unregisterObserver(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
	public void onPause() {
		super.onPause();
	}
}
