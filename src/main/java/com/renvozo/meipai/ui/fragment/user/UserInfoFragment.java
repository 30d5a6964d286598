/*
 * Shows one user's profile. The user id comes from the fragment arguments; two network requests
 * for the profile and the avatars start in onCreateView, and a background thread started in
 * onActivityCreated reads the cached copy from the local database. All results reach the UI as
 * messages to one handler, which calls bindUserInfo and bindAvatars; these toggle each section's
 * visibility and attach adapters that read the avatars and interests fields directly. The action
 * bar offers a homepage item on the signed-in user's own profile and, for other users, a report
 * flow of reason dialog, confirmation dialog, then report request.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.BackStackEntry;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.RegionData;
import com.renvozo.meipai.account.UserAPI;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.api.ReportApi;
import com.renvozo.meipai.api.params.ReportRequestParams;
import com.renvozo.meipai.api.params.ReportRequestParams.Reason;
import com.renvozo.meipai.api.params.ReportRequestParams.Type;
import com.renvozo.meipai.bean.user.AvatarBean;
import com.renvozo.meipai.bean.user.ExternalPlatformUser;
import com.renvozo.meipai.bean.user.IndustryCodes;
import com.renvozo.meipai.bean.user.InterestBean;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.ui.fragment.base.CacheListFragment;
import com.renvozo.meipai.util.EmojiParser;
import com.renvozo.meipai.view.AlertDialogBuilder;
import com.renvozo.meipai.view.AlertDialogFragment;
import com.renvozo.meipai.widgets.FullHeightGridView;
import com.renvozo.meipai.widgets.actionbar.Menu2;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;
import com.renvozo.meipai.widgets.actionbar.SubMenu;
import com.renvozo.util.bitmapfun.util.DrawableHolder;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

public class UserInfoFragment extends CacheListFragment{

	/**
	 * Also the back-stack entry name searched for when Home is pressed.
	 */
	public static final String TAG = UserInfoFragment.class.getName();

	/**
	 * Message codes shared by the callbacks, the load thread and the handler; they must stay
	 * distinct because the handler switches on them.
	 */
	static final int MSG_USER = 1;
	static final int MSG_AVATARS = 2;
	static final int MSG_ERROR = 3;
	static final int MSG_REPORT_SUCCESS = 4;
	
	/**
	 * Read from the "ARG_UID" argument in onCreate; the load thread, both network requests, the
	 * menu check and the report all use it.
	 */
	long userId;
	
	/**
	 * Shared with the adapters and the avatar click listener, which read these fields on every
	 * call; the handler assigns avatars and bindUserInfo assigns interests before the adapters are
	 * created or notified.
	 */
	ArrayList<AvatarBean> avatars;
	ArrayList<InterestBean> interests;
	/**
	 * Placeholder holder for avatar thumbnail loads; its drawable is set in onCreate, before any
	 * grid cell can be bound.
	 */
	DrawableHolder imageFetcher;

	private ImageView avatarDefaultImage;
	private GridView avatarGrid;
	private ViewGroup labelLayout;
	private TextView labelsText;
	private ViewGroup sinaBindLayout;
	private TextView sinaNicknameText;
	private ImageView verifiedIcon;
	private TextView sinaVText;
	private ViewGroup nicknameLayout;
	private TextView nickNameText;
	private ViewGroup areaLayout;
	private TextView cityText;
	private ViewGroup genderLayout;
	private ImageView genderIcon;
	private TextView genderText;
	private ViewGroup ageLayout;
	private TextView ageText;
	private ViewGroup constellationLayout;
	private TextView constellationText;
	private ViewGroup professionLayout;
	private ViewGroup industryLayout;
	private TextView industryText;
	private TextView professionText;
	private ViewGroup schoolLayout;
	private TextView schoolText;
	private ViewGroup interestLayout;
	private FullHeightGridView interestGrid;

	private AvatarGridAdapter avatarAdapter;

	private InterestAdapter interestAdapter;

	/**
	 * Stores the id under "ARG_UID", the key onCreate reads, so it survives the framework
	 * recreating the fragment.
	 */
	public static UserInfoFragment newInstance(long userId) {
		UserInfoFragment fragment = new UserInfoFragment();
		Bundle args = new Bundle();
		args.putLong("ARG_UID", userId);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The framework recreates fragments through this no-argument constructor, which is why the id
	 * travels in the arguments bundle.
	 */
	public UserInfoFragment() {
	}

	/**
	 * Each call starts a new thread that reads the cached user and posts it to the handler.
	 */
	private void onCallback() {
		UserInfoLoadThread userInfoLoadThread = new UserInfoLoadThread(this);
		userInfoLoadThread.start();
	}

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that builds the
	 * fragment, so messages posted by the network callbacks and the load thread are handled there.
	 */
	Handler handler = new UserInfoHandler(this);

	/**
	 * Must run before any message is handled, because bindUserInfo and bindAvatars use these
	 * fields directly.
	 */
	private void initViews(View v) {
		avatarDefaultImage = (ImageView) v.findViewById(R.id.ivw_avatar_default);
		avatarGrid = (GridView) v.findViewById(R.id.gv_avatar);
		labelLayout = (ViewGroup) v.findViewById(R.id.vg_label);
		labelsText = (TextView) v.findViewById(R.id.tvw_labels);
		sinaBindLayout = (ViewGroup) v.findViewById(R.id.vg_bind_sina);
		sinaNicknameText = (TextView) v.findViewById(R.id.tvw_sina_nickname);
		verifiedIcon = (ImageView) v.findViewById(R.id.img_v);
		sinaVText = (TextView) v.findViewById(R.id.tvw_sina_v);

		nicknameLayout = (ViewGroup) v.findViewById(R.id.vg_baseinfo_nickname);
		nickNameText = (TextView) v.findViewById(R.id.tv_nick_name);

		areaLayout = (ViewGroup) v.findViewById(R.id.vg_baseinfo_area);
		cityText = (TextView) v.findViewById(R.id.tvw_acount_info_city);

		genderLayout = (ViewGroup) v.findViewById(R.id.vg_baseinfo_gener);
		genderIcon = (ImageView) v.findViewById(R.id.img_acount_info_gender);
		genderText = (TextView) v.findViewById(R.id.tvw_acount_info_gender);

		ageLayout = (ViewGroup) v.findViewById(R.id.vg_baseinfo_age);
		ageText = (TextView) v.findViewById(R.id.tvw_acount_info_age);

		constellationLayout = (ViewGroup) v.findViewById(R.id.vg_baseinfo_constellation);
		constellationText = (TextView) v.findViewById(R.id.tvw_constellation);

		professionLayout = (ViewGroup) v.findViewById(R.id.vg_selfinfo_profession);
		industryLayout = (ViewGroup) v.findViewById(R.id.lly_my_industry);
		industryText = (TextView) v.findViewById(R.id.tvw_industry);
		professionText = (TextView) v.findViewById(R.id.tvw_profession);
		schoolLayout = (ViewGroup) v.findViewById(R.id.vg_selfinfo_school);
		schoolText = (TextView) v.findViewById(R.id.tvw_school);

		interestLayout = (ViewGroup) v.findViewById(R.id.vg_selfinfo_interest);
		interestGrid = (FullHeightGridView) v.findViewById(R.id.gridview_interest);
	}

	/**
	 * The result arrives through UserFetchCallback, which both posts it to the handler and writes
	 * it to the database.
	 */
	private void loadUserInfo(UserAPI userAPI) {
		userAPI.showUser(userId, new UserFetchCallback(this));
	}

	private void loadAvatars(UserAPI userAPI) {
		// The result arrives through AvatarListCallback, which both posts the list and stores it
		// for the cached load.
		userAPI.showAvatars(userId, new AvatarListCallback(this));
	}

	/*
	 * 视图功能设置
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		setCustomViewEnabled(true);
		// Requires arguments set through newInstance; getArguments() is null for a fragment built
		// any other way.
		userId = getArguments().getLong("ARG_UID");
		imageFetcher = new DrawableHolder();
		// The default middle-size avatar becomes the placeholder shown while grid thumbnails load.
		imageFetcher.drawable = getResources().getDrawable(R.drawable.ic_default_avatar_middle);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void setTitleData(Menu2 menu) {
		super.setTitleData(menu);
		OauthBean oauthBean = OauthPreferences.loadOauth(MeiPaiApplication.getInstance()
				.getApplicationContext());
		// The own profile gets a single homepage item with id 1; any other profile gets an
		// overflow submenu with back-to-home (id 1) and report-user (id 3), the ids setMessageData
		// switches on.
		if (oauthBean.getUid() == userId) {
			menu.addItem(1).setTitleRes(R.string.common_homepage)
					.setIconRes(R.drawable.menu_homepage);
		} else {
			SubMenu sub_menu = menu.addSubMenu(4)
					.setIcon(R.drawable.menu_more);
			sub_menu.addItem(1).setTitleRes(R.string.back_to_home);
			sub_menu.addItem(3).setTitleRes(R.string.report_user);

		}
	}

	@Override
	public void setMessageData(MenuItem2 item) {
		super.setMessageData(item);
		switch (item.getId()) {
		case 1:
			openMainActivity();
			break;
		case 3:
			showReportDialog();
			break;
		case R.id.mp_actionbar_home_as_up:// 该选择项对应于Home
			// Home walks the support back stack for an entry named TAG; when found it pops back to
			// and including that entry, then ends the scan unless exactly one entry is counted
			// afterwards, in which case the activity finishes. An empty back stack finishes the
			// activity directly.
			int backStackEntryCount = getCacheActivity().getSupportFragmentManager().getBackStackEntryCount();
			if (backStackEntryCount > 0) {
				for (int i = 0; i < backStackEntryCount; i++) {
					BackStackEntry entry1 = getCacheActivity().getSupportFragmentManager()
							.getBackStackEntryAt(i);
					String entry_name = entry1.getName();
					if (TAG.equalsIgnoreCase(entry_name)) {
						Debug.debug(TAG, "entry_name:" + entry_name);
						getCacheActivity().getSupportFragmentManager().popBackStack(TAG,
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
						if (1 != getCacheActivity().getSupportFragmentManager()
								.getBackStackEntryCount()) {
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
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cached load starts here, after onCreateView has run initViews, so the handler has
		// views to bind into.
		onCallback();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Title and up arrow are set each time the view is created, as the host activity's action
		// bar is shared.
		getMPActivity().getActionBarManager().setTitle(R.string.userinfo);
		getMPActivity().getActionBarManager().showHomeAsUp();
		View view = inflater.inflate(R.layout.user_info_fragment, container, false);

		initViews(view);

		// Both requests share one UserAPI built from the stored sign-in and are started on every
		// view creation, after initViews so their results have views to fill.
		UserAPI userAPI = new UserAPI(OauthPreferences.loadOauth(MeiPaiApplication.getInstance()));
		loadUserInfo(userAPI);
		loadAvatars(userAPI);
		return view;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Runs on the handler's thread for both the cached and the network bean. Each section is shown
	 * only when its field has content and hidden otherwise, so a later bind with fewer fields also
	 * hides sections shown earlier.
	 */
	void bindUserInfo(UserBean userBean) {
		if (TextUtils.isEmpty(userBean.getScreen_name())) {
			nicknameLayout.setVisibility(View.GONE);
		} else {
			nicknameLayout.setVisibility(View.VISIBLE);
			CharSequence spannable = EmojiParser.buildSpannableScaled(userBean.getScreen_name(),
					nickNameText.getTextSize());
			nickNameText.setText(spannable);
		}
		// The external account row shows its screen name; the verified icon and verified reason
		// are shown or hidden together.
		if (userBean.getWeibo_user_info() != null) {
			sinaBindLayout.setVisibility(View.VISIBLE);
			ExternalPlatformUser weibo_user_info = userBean.getWeibo_user_info();
			sinaNicknameText.setText(weibo_user_info.getScreen_name());
			if (weibo_user_info.isVerified()) {
				verifiedIcon.setVisibility(View.VISIBLE);
				sinaVText.setVisibility(View.VISIBLE);
				sinaVText.setText(weibo_user_info.getVerified_reason());
			} else {
				verifiedIcon.setVisibility(View.GONE);
				sinaVText.setVisibility(View.GONE);
			}
		} else {
			sinaBindLayout.setVisibility(View.GONE);
		}
		/**
		 * 个人说明
		 */
		if (TextUtils.isEmpty(userBean.getDescription())) {
			labelLayout.setVisibility(View.GONE);
		} else {
			labelLayout.setVisibility(View.VISIBLE);
			// Like the nickname, the description is parsed for emoji scaled to its view's current
			// text size.
			CharSequence labelstr = EmojiParser.buildSpannableScaled(userBean.getDescription(),
					labelsText.getTextSize());
			labelsText.setText(labelstr);
		}

		/*
		 * 地区设置
		 */
		if (userBean.getProvince() <= 0) {
			// A province of zero or below counts as unset and hides the area row; otherwise
			// province and city are formatted together.
			areaLayout.setVisibility(View.GONE);
		} else {
			areaLayout.setVisibility(View.VISIBLE);
			cityText.setText(RegionData.formatRegion(userBean.getProvince(), userBean.getCity()));
		}

		/*
		 * 性别设置
		 */
		if (TextUtils.isEmpty(userBean.getGender())) {
			genderLayout.setVisibility(View.GONE);
		} else {
			genderLayout.setVisibility(View.VISIBLE);
			genderText.setText(userBean.gotGenderScreen());
			// Only "f" and "m" pick an icon; any other non-empty value shows the gotGenderScreen
			// text with whatever icon the view already had.
			if (userBean.getGender().equals("f")) {
				genderIcon.setImageResource(R.drawable.ic_gender_female_color);
			} else if (userBean.getGender().equals("m")) {
				genderIcon.setImageResource(R.drawable.ic_gender_male_color);
			}
		}

		/*
		 * 年龄设置
		 */
		if (TextUtils.isEmpty(userBean.getBirthday())) {
			// Age and constellation both derive from the birthday, so an empty birthday hides both
			// rows.
			ageLayout.setVisibility(View.GONE);
			constellationLayout.setVisibility(View.GONE);
		} else {
			ageLayout.setVisibility(View.VISIBLE);
			ageText.setText(userBean.gotAge());
			constellationLayout.setVisibility(View.VISIBLE);
			constellationText.setText(userBean.gotConstellation());
		}

		/*
		 * 职业设置
		 */
		if (userBean.getIndustry() <= 0 && TextUtils.isEmpty(userBean.getProfession())) {
			// The profession block hides only when the industry code is zero or below and the
			// profession text is empty; otherwise each sub-row toggles on its own, so a positive
			// industry with an empty profession shows just the industry row.
			professionLayout.setVisibility(View.GONE);
		} else {
			professionLayout.setVisibility(View.VISIBLE);
			if (userBean.getIndustry() <= 0) {
				industryLayout.setVisibility(View.GONE);
			} else {
				industryLayout.setVisibility(View.VISIBLE);
				industryText.setText(IndustryCodes.getIndustryName(userBean.getIndustry()));
			}
			if (TextUtils.isEmpty(userBean.getProfession())) {
				professionText.setVisibility(View.GONE);
			} else {
				professionText.setVisibility(View.VISIBLE);
				professionText.setText(userBean.getProfession());
			}
		}
		/*
		 * 学校设置
		 */
		if (TextUtils.isEmpty(userBean.getSchool())) {
			schoolLayout.setVisibility(View.GONE);
		} else {
			schoolLayout.setVisibility(View.VISIBLE);
			schoolText.setText(userBean.getSchool());
		}

		/**
		 * 兴趣标签设置
		 */
		if (userBean.getInterests() == null) {
			// A null list hides the section; an empty non-null list keeps it visible with no
			// labels.
			interestLayout.setVisibility(View.GONE);
		} else {
			interestLayout.setVisibility(View.VISIBLE);
			interests = userBean.getInterests();
			// The adapter is created and attached on the first bind only; later binds just notify
			// it, since it reads the interests field that was reassigned above.
			if (interestAdapter == null) {
				interestAdapter = new InterestAdapter(this);
				interestGrid.setAdapter(interestAdapter);
				interestGrid.setVisibility(View.VISIBLE);
			} else {
				interestAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Shows the default image for a null or empty list and the grid otherwise; the adapter reads
	 * the fragment's avatars field, which the handler assigns before calling this.
	 */
	void bindAvatars(ArrayList<AvatarBean> avatars) {
		if (avatars == null || avatars.size() == 0) {
			avatarDefaultImage.setVisibility(View.VISIBLE);
			avatarGrid.setVisibility(View.GONE);
		} else {
			avatarDefaultImage.setVisibility(View.GONE);
			avatarGrid.setVisibility(View.VISIBLE);
			if (avatarAdapter == null) {
				avatarAdapter = new AvatarGridAdapter(this);
				avatarGrid.setAdapter(avatarAdapter);
			} else {
				avatarAdapter.notifyDataSetChanged();
			}
			// A new click listener is attached on every non-empty bind, replacing the earlier one.
			avatarGrid.setOnItemClickListener(new AvatarItemClickListener(this));
		}
	}

	private void showReportDialog() {

		// The four reason strings must keep this order, since ReportReasonListener maps indexes 0
		// to 3 to reasons in the same order.
		new AlertDialogBuilder(getCacheActivity())
				.setTitle(R.string.report_reason)
				.setItems(new int[] { R.string.release_pornographic_picture, R.string.release_spam,
						R.string.harassing_messages, R.string.steal_others_photo }, new ReportReasonListener(this))
				.create().show(getCacheActivity().getSupportFragmentManager(),
						AlertDialogFragment.TAG);
	}

	void showReportConfirm(final Reason reason) {

		// The chosen reason is captured in the listener, so the report is sent only when the
		// positive button is pressed.
		new AlertDialogBuilder(getCacheActivity()).setMessage(R.string.commit_to_reprot_user)
				.setPositiveButton(R.string.common_confirm, new ReportConfirmListener(this,reason))
				.create().show(getCacheActivity().getSupportFragmentManager(),
						AlertDialogFragment.TAG);
	}

	void submitReport(final Reason reported_reason) {
		// Reports this profile's user as a user-type report, signed with the stored sign-in;
		// ReportCallback turns the outcome into success or error messages for the handler.
		ReportRequestParams params = new ReportRequestParams(userId, Type.USER, reported_reason);
		OauthBean loadOauth = OauthPreferences.loadOauth(MeiPaiApplication.getInstance()
				.getApplicationContext());
		ReportApi reportApi = new ReportApi(loadOauth);
		reportApi.reportSpam(params, new ReportCallback(this));
	}
}
