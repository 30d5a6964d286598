/*
 * Screen for editing the signed-in user's profile. onCreate loads the stored user for the OAuth
 * uid into localUser, which stays as the baseline, clones it into editUser as the working copy,
 * and copies its avatars into a separate list for the drag grid. collectEdits folds field edits
 * into editUser. On Done or back, the fragment compares editUser with localUser, leaving avatars
 * out, and compares the grid's avatar ID order with editUser's; it then finishes, asks whether to
 * save, or calls uploadChanges. The package's listener and callback classes use its
 * package-private fields and report back by posting message codes to handler.
 */
package com.renvozo.meipai.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.AccountUtils;
import com.renvozo.meipai.account.RegionData;
import com.renvozo.meipai.account.UserAPI;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.user.AvatarBean;
import com.renvozo.meipai.bean.user.IndustryCodes;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.db.UserDbHelper;
import com.renvozo.meipai.ui.fragment.base.CacheListFragment;
import com.renvozo.meipai.ui.fragment.user.AvatarPickerDialog;
import com.renvozo.meipai.util.EmojiParser;
import com.renvozo.meipai.util.LengthLimitWatcher;
import com.renvozo.meipai.view.AlertDialogBuilder;
import com.renvozo.meipai.view.AlertDialogFragment;
import com.renvozo.meipai.view.InputDialogFragment;
import com.renvozo.meipai.view.ProgressDialogFragment;
import com.renvozo.meipai.widgets.AreaPicker;
import com.renvozo.meipai.widgets.CanForbiddenScrollView;
import com.renvozo.meipai.widgets.DatePickerHelper;
import com.renvozo.meipai.widgets.DragGridView;
import com.renvozo.meipai.widgets.actionbar.Menu2;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;
import com.renvozo.util.bitmapfun.util.DrawableHolder;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;
import java.util.Calendar;

public class EditProfileFragment extends CacheListFragment implements View.OnClickListener{

	public final static String TAG = EditProfileFragment.class.getName();

	/** 上次点击时间 */
	private static long lastClickTime = 0;

	/**
	 * maxLabelLength is given to the watchers of both the description field and the school field.
	 */
	private final int maxNickLength = 70;
	private final int maxLabelLength = 70;
	
	/**
	 * Handler message codes. The callback classes send the same literal values: 3 from both upload
	 * callbacks, 4 from the avatar-list callbacks, and 5 and 6 from the label and school excess
	 * dialogs.
	 */
	private final int msgRequestDone = 3;
	private final int msgAvatarsUpdated = 4;
	private final int msgLabelExcess = 5;
	private final int msgSchoolExcess = 6;
	

	//用户信息展示部分相关控件
	/** 用户设置区域填加layout */
	private ViewGroup nickNameLayout;
	/** 用户昵称 */
	TextView nickNameView;
	/** 用户语刺:个人描述 */
	EditText labelsEdit;
	/** 用户所在的地区:XX省XX市 */
	private ViewGroup areaLayout;
	TextView cityView;
	/** 用户生日 */
	private ViewGroup birthdayLayout;
	TextView birthdayView;
	/** 用户职业 */
	private ViewGroup professionLayout;
	private TextView professionView;
	private ImageView industryIcon;
	private ViewGroup interestLayout;
	private TextView interestView;
	private LinearLayout industryLayout;
	TextView industryView;

	/** 用户学校信息 */
	EditText schoolEdit;

	/** 用户头像idiao */
	ArrayList<AvatarBean> avatars;
	private AvatarAdapter2 avatarAdapter;

	/** 头像展示GridView */
	private DragGridView avatarGrid;


	/**
	 * The picker dialog bound to this fragment, set by the grid click listener or by
	 * bindAvatarFragment after a restore.
	 */
	AvatarPickerDialog avatarFragment = null;

	/** 滚动视图 */
	CanForbiddenScrollView scrollView;
	TextView avatarPromptView;

	//extras
	DrawableHolder imageWorker;

	/** 用户资料修改提交进度框 */
	ProgressDialogFragment progressDialog;
	
	/**
	 * Baseline loaded from the database in onCreate; hasUserChanged compares editUser against it.
	 */
	private UserBean localUser;
	/**
	 * Working copy cloned from localUser. collectEdits, the pickers, applyProfessionResult and
	 * applyInterestsResult write into it, and updateProfile sends it.
	 */
	UserBean editUser;
	long uid;

	/** 是否正在修改avatar/用户信息　*/
	boolean avatarsUploading = false, infoUpdating = false;
	/** the status flags of avatar/info upload api request */
	boolean avatarsUploaded = false, infoUpdated = false;
	
		boolean clickable = true;

		
	/**
	 * Receives the msg codes above from the package's listener and callback classes.
	 */
	Handler handler = new EditProfileHandler(this);

	ApiCallback updateInfoCallback = new UserInfoUpdateCallback(this);
	ApiCallback uploadAvatarsCallback = new AvatarUploadCallback(this);

		
	public static EditProfileFragment newInstance(){
		return new EditProfileFragment();
	}

	/**
	 * Fills the views from user; a null user does nothing. Each optional field is written only
	 * when it has a value, so an empty field keeps whatever text the layout or an earlier call
	 * left.
	 */
	private void showUserInfo(UserBean user){
		if(user != null){
			//nick name
			nickNameView.setText(EmojiParser.buildSpannableScaled(user.getScreen_name(), nickNameView.getTextSize()));
		
			//description
			if (!TextUtils.isEmpty(user.getDescription())) {
				labelsEdit.setText(EmojiParser.buildSpannableScaled(user.getDescription(), labelsEdit.getTextSize()));
			}

			//city info
			if (user.getProvince()>=0) {
				String cityInfo = RegionData.formatRegion(user.getProvince(), user.getCity());
				if (cityInfo != null) {
					cityView.setText(cityInfo);
				}
			}

			//birthday
			String birthDay = user.getBirthday();
			if (!TextUtils.isEmpty(birthDay)) {
				String mbirthDate = birthDay;
				birthdayView.setText(mbirthDate);
			}

			//profession
			 showProfessionAndIndustry(user);
			
			//school info
			if (!TextUtils.isEmpty(user.getSchool())) {
				schoolEdit.setText(user.getSchool());
			}
			
			//interests
			if(!TextUtils.isEmpty(user.getInterestsStr())) {
				interestView.setText(user.getInterestsStr());
			}

		}
	}

	/**
	 * A non-empty list shows the grid, and a null or empty list hides both the grid and the
	 * prompt. The prompt is hidden for a single entry with an empty avatar string, such as the
	 * placeholder added in onCreate; one entry with a non-empty avatar string, or two entries of
	 * any kind, show it.
	 */
	void showAvatars(ArrayList<AvatarBean> avatars) {
		if (avatars!=null && avatars.size() != 0) {
			if (avatars.size()==1 && TextUtils.isEmpty(avatars.get(0).getAvatar()))
				avatarPromptView.setVisibility(View.GONE);
			else
				avatarPromptView.setVisibility(View.VISIBLE);
			avatarGrid.setVisibility(View.VISIBLE);
			
			// 初始化头像列表
			if (avatarAdapter == null){
				avatarAdapter = new AvatarAdapter2(this);
			}

			avatarGrid.setAdapter(avatarAdapter);
		} else {
			avatarPromptView.setVisibility(View.GONE);
			avatarGrid.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 提交用户修改的个人信息, 包括头像排序,昵称设置等<br/>
	 * 将按需调用以下两个 sdk 方法 --
	 * {@link UserAPI#reorderAvatars(String, ApiCallback)}
	 * {@link UserAPI#updateProfile(UserBean, ApiCallback)}
	 * 
	 * @param updateUser 当set user info 时使用
	 * @param updateAvatars 当需要 同步 用户 avatars时
	 * */
	void uploadChanges(boolean updateUser, boolean updateAvatars){
		//更新用户信息
		progressDialog = ProgressDialogFragment.newInstance(getString(R.string.uploading));
		progressDialog.show(getChildFragmentManager(), "CommonProgressDialogFragment");
		UserAPI userAPI = new UserAPI(OauthPreferences.loadOauth(getCacheActivity()));

		//先更新头像,后更新用户信息
		if (updateAvatars){
			// A part that is not sent is marked as not uploading and already done. For example,
			// uploadChanges(true, false) leaves avatarsUploading false and avatarsUploaded true
			// while only updateProfile runs.
			avatarsUploading = true;
			avatarsUploaded = false;
			// The ID string comes from the same AccountUtils.joinAvatarIds call that
			// hasAvatarsChanged compares against, so it carries the grid's current order.
			userAPI.reorderAvatars(AccountUtils.joinAvatarIds(avatars), uploadAvatarsCallback);
		} else {
			avatarsUploading = false;
			avatarsUploaded = true;
		}
		if(updateUser) {
			infoUpdating = true;
			infoUpdated = false;
			// editUser must already hold the collected edits; setMessageData ensures this by
			// calling hasUserChanged, which runs collectEdits, before uploadChanges.
			userAPI.updateProfile(editUser, updateInfoCallback);
		} else {
			infoUpdating = false;
			infoUpdated = true;
		}
	}

	
	
	
	
	//////++++++++++++++++++++++++++++++++++++++++++++
	/** 页面整合 值 临时接受变量  */
	private void collectEdits(UserBean user){
		//判断页面上的label信息是否有修改,与当前控件是否能正确赋值　
		String labelValue = user.getDescription();
		// Each field is written to the bean only when the stored value is empty and the view is
		// not, or when the stored value is non-empty and differs from the view. An empty view over
		// an empty or null value leaves the bean untouched, while clearing a filled field writes
		// the empty string. The description is compared after an emoji placeholder round trip and
		// stored trimmed.
		Editable headLable = labelsEdit.getText();
		if ((TextUtils.isEmpty(labelValue) && !TextUtils.isEmpty(headLable))
				|| (!TextUtils.isEmpty(labelValue) && !labelValue.equals(String.valueOf(EmojiParser.replaceSpansWithText(EmojiParser.buildPlaceholderSpannable(headLable.toString())))))) {
			user.setDescription(EmojiParser.replaceSpansWithText(EmojiParser.buildPlaceholderSpannable(headLable.toString().trim())));
		}

		//nick name
		String nickNameValue = user.getScreen_name();
		CharSequence screenName = nickNameView.getText();
		if ((TextUtils.isEmpty(nickNameValue) && !TextUtils.isEmpty(screenName))
				|| (!TextUtils.isEmpty(nickNameValue) && !nickNameValue.equals(screenName))) {
			user.setScreen_name(EmojiParser.replaceSpansWithText(EmojiParser.buildPlaceholderSpannable(screenName.toString())));
		}

		//生日
		String birthdayStr = user.getBirthday();
		// Birthday and school are compared and stored trimmed. For example, a stored school with a
		// blank field gives schoolText "", and the bean's school becomes empty.
		String birthdayText = birthdayView.getText().toString().trim();
		if ((TextUtils.isEmpty(birthdayStr) && !TextUtils.isEmpty(birthdayText)) 
				|| (!TextUtils.isEmpty(birthdayStr) && !birthdayStr.equals(birthdayText))) {
			user.setBirthday(birthdayText);
		}
		
		String schoolStr = user.getSchool();
		String schoolText = schoolEdit.getText().toString().trim();
		if ((TextUtils.isEmpty(schoolStr) && !TextUtils.isEmpty(schoolText)) 
				|| (!TextUtils.isEmpty(schoolStr) && !schoolStr.equals(schoolText))) {
			user.setSchool(schoolText);
		}
		
	}


	/**
	 * Exit prompt with three buttons: cancel only closes the dialog, the unsave button finishes
	 * the activity through ExitCancelCallback, and save hands both change flags to ReloadCallback.
	 */
	private void showExitDialog(boolean userChangeFlag, boolean avatarChangeFlag) {
		AlertDialogBuilder alertBuilder = new AlertDialogBuilder(getCacheActivity());
	
		alertBuilder.setTitle(R.string.exit_info_edit_title).setMessage(R.string.exit_info_edit_content);
		//不保存则退出页面 不更新用户信息
		alertBuilder.setNegativeButton(getString(R.string.common_cancel), null).setNeutralButton(R.string.unsave, new ExitCancelCallback(this))
		// 提交更改
				.setPositiveButton(getString(R.string.save), new ReloadCallback(this, userChangeFlag, avatarChangeFlag));
		AlertDialogFragment alertFragment = alertBuilder.create();
		alertFragment.show(getCacheActivity().getSupportFragmentManager(), AlertDialogFragment.TAG);
	}

	/**
	 * 显示职业和行业
	 * @param user
	 */
	private void showProfessionAndIndustry(UserBean user){
		// Profession text is set only when non-empty, so an empty profession keeps the previous
		// text. An industry code above zero shows its name and icon; zero or below hides both.
		if(user != null){
			if (!TextUtils.isEmpty(user.getProfession())) {
				professionView.setText(user.getProfession());
			}
			
			if (user.getIndustry()>0) {
				industryLayout.setVisibility(View.VISIBLE);
				industryView.setText(IndustryCodes.getIndustryName(user.getIndustry()));
				industryIcon.setVisibility(View.VISIBLE);
			} else {
				industryLayout.setVisibility(View.GONE);
				industryIcon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 重新绑定已存在的头像选择对话框的回调
	 * */
	private void bindAvatarFragment(){
		// Called from onCreateView when state is restored, so a picker dialog that the fragment
		// manager brought back sends its results to this fragment instance through a new
		// AvatarsChangedCallback.
		FragmentManager fragmentManager = getCacheActivity().getSupportFragmentManager();
		
		avatarFragment = (AvatarPickerDialog) fragmentManager.findFragmentByTag(AvatarPickerDialog.TAG);
		if (avatarFragment != null) {
			avatarFragment.setCallback(new AvatarsChangedCallback(this));
		}
	}
	
	/**
	 * 显示 更改昵称的 设置界面　
	 */
	final void showNicknameDialog() {
		//nickname edit dialog
		final InputDialogFragment[] nickFrags = new InputDialogFragment[1];
		// The dialog starts with the current nickname text; NicknameTextWatcher receives the
		// one-element array that holds the dialog.
		nickFrags[0]  = InputDialogFragment.newInstance(getString(R.string.edit_nickname), nickNameView.getText().toString());
		nickFrags[0] .setListener(new NicknameTextWatcher(this, nickFrags));
		nickFrags[0] .show(getActivity().getSupportFragmentManager(), InputDialogFragment.TAG);
	}

	/**
	 * 判断用户信息是否有更改
	 * @return true if user's changed
	 */
	private boolean hasUserChanged(){
		//按需提交 ~( ̄ω ￣ﾉ)
		collectEdits(editUser);

		Debug.debug(TAG, "show change:\n\n\n" + "mEditUser=" + editUser + "\nmLocUser=" + localUser);

		//比较时忽略头像
		ArrayList<AvatarBean> editAvatars = null;
		// Avatars are left out of the comparison by nulling them on both beans around equals and
		// then restoring clones. After this call, each bean holds a shallow copy of its former
		// list rather than the original list object.
		if (editUser.getAvatars() != null)
			editAvatars = (ArrayList<AvatarBean>) editUser.getAvatars().clone();

		ArrayList<AvatarBean> localAvatars = null;
		if (localUser.getAvatars() != null)
			localAvatars = (ArrayList<AvatarBean>) localUser.getAvatars().clone();

		editUser.setAvatars(null);
		localUser.setAvatars(null);
		boolean userChangeFlag = !editUser.equals(localUser);
		editUser.setAvatars(editAvatars);
		localUser.setAvatars(localAvatars);

		return userChangeFlag;
	}

	/**
	 * 判断头像是否有更改
	 */
	final boolean hasAvatarsChanged(){
		//仅当存在头像时
		if (avatars != null && avatars.size() > 0){
			//展示头像排列
			String avatarsList = AccountUtils.joinAvatarIds(avatars);
			// Returns true only when the avatar list is non-empty, editUser has an avatar ID
			// string, and that string differs from the joined IDs of the grid's list. Reordering
			// the grid changes the joined string, so it counts as a change.
			Debug.debug(TAG, "mAvatarsList=" + avatarsList + " mEditUser.getAvatarIDs()=" + editUser.getAvatarIDs());
			return editUser.getAvatarIDs() != null && !editUser.getAvatarIDs().equals(avatarsList);
		}

		return false;
	}

	final void finishActivity(){
		if (getCacheActivity() != null){
			getCacheActivity().finish();
		}
	}
	
	public void applyProfessionResult(Bundle bundle){
		if (bundle != null) {
				// Reads the keys that onClick wrote for ProfessionFragment. A missing industry
				// code reads as 0 through Bundle.getInt, which showProfessionAndIndustry treats as
				// no industry.
				String profession = bundle.getString("ARG_PROFESSION");
				editUser.setProfession(profession);
				int industryCode = bundle.getInt("ARG_INDUSTRY_CODE");
				editUser.setIndustry(industryCode);
				showProfessionAndIndustry(editUser);
		}
	}

	
	//View event  ---

	@Override
	public void setTitleData(Menu2 menu) {
		// Adds item id 1, which setMessageData handles as the Done action.
		super.setTitleData(menu);
		// 显示提交按钮
		menu.addItem(1).setTitleRes(R.string.common_done);
	}

	@Override
	public void setMessageData(MenuItem2 item) {
		super.setMessageData(item);
		switch (item.getId()) {
			case R.id.mp_actionbar_home_as_up: //back
				confirmExit();
				break;

			case 1: //complete
				// An invalid nickname stops here with a toast, before any change is collected or
				// sent.
				if (! AccountUtils.isValidNickname(nickNameView.getText().toString())) {
					showToastRes(R.string.complete_info_error_bad_nickname);
				} else { //at least one item changed!
					// hasUserChanged runs collectEdits, so editUser holds the view contents before
					// uploadChanges sends it; when nothing has changed the activity just finishes.
					boolean userChanged = hasUserChanged();
					boolean avatarsChanged = hasAvatarsChanged();
					if (! userChanged && ! avatarsChanged) {
						finishActivity();
					} else {
						uploadChanges(userChanged, avatarsChanged);
					}
				}
				break;
		}	
	}
	
	/**
	 * 设置兴趣领域
	 */
	public void applyInterestsResult(Bundle bundle){
		if (bundle != null) {
			// Uses the same ARGS_USER key that onClick used to pass editUser. Only the interests
			// are taken from the returned bean, and interestView keeps its old text when they are
			// empty.
			UserBean newUser = (UserBean) bundle.getSerializable("ARGS_USER");
			if (newUser != null){
				editUser.setInterests(newUser.getInterests());
				if(!TextUtils.isEmpty(editUser.getInterestsStr())) {
					interestView.setText(editUser.getInterestsStr());
				}
			}
		}
	}
	
	/**
	 * 屏蔽多次点击操作
	 * @return true if it's RAPID CLICK.
	 */
	public boolean isRapidClick(){
		// lastClickTime is static, so every instance shares the 800 ms window. Only accepted
		// clicks move it. With lastClickTime at 1000, a click at 1500 (span 500) is rejected, and
		// a click at 1900 (span 900) is accepted and stored. A span of zero or less is accepted.
		long currentTime = System.currentTimeMillis();
		long spanTime = currentTime - lastClickTime;

		if ((0 < spanTime) && (spanTime < 800)) {
			// 快速点击时
			return true;
		} else {
			lastClickTime = currentTime;
			return false;
		}
	}

	/**
	 * 处理退出事件, 若还有修改没有提交，提示保存后再退出
	 */
	public void confirmExit(){
		boolean userChanged = hasUserChanged();
		boolean avatarsChanged = hasAvatarsChanged();
		if (! userChanged && ! avatarsChanged){
			finishActivity();
		} else {
			showExitDialog(userChanged, avatarsChanged);
		}
	}


	
	
	//Fragment handlers
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
	}
	

	@Override
	public void onClick(View v) {
		// 快速点击时不作响应
		if(!clickable || isRapidClick()){
			// Because of short-circuiting, a click while clickable is false returns without
			// calling isRapidClick, so lastClickTime does not move.
			return;
		}
		
		switch (v.getId()) {
		case R.id.rly_edit_nick: {
			//昵称点击事件
			showNicknameDialog();
			break;
		}

		//地区
		case R.id.rly_edit_area: {
			// getRegionParts gives province and city at indexes 0 and 1; a null result falls back
			// to the default region.
			String[] areas = RegionData.getRegionParts(editUser.getProvince(), editUser.getCity());
			if (areas == null) {
				areas = RegionData.getDefaultRegion();
			}
			AreaPicker.show(getCacheActivity(), areas[0], areas[1], new ProvinceCityListener(this));
			break;
		}
		
		case R.id.rly_edit_birthday:{ //birtnday
			// A non-empty birthday is parsed by position: year from characters 0-3, month from 5-6
			// minus one because Calendar months start at zero, and day from 8 on. For example,
			// "1990-05-21" gives 1990, 4, 21. Any parse or index failure falls back to today's
			// date.
			String birthdayText = birthdayView.getText().toString();
			Calendar c = Calendar.getInstance();

			int mYear = c.get(Calendar.YEAR);
			int mMonth = c.get(Calendar.MONTH);
			int mDay = c.get(Calendar.DAY_OF_MONTH);
			
			//若是初始状态,显示系统时间.不是，则显示用户当前设置的生日
			if(birthdayText != null && !birthdayText.equalsIgnoreCase("")) {
				try {
					mYear = Integer.parseInt(birthdayText.substring(0, 4));
					mMonth = Integer.parseInt(birthdayText.substring(5, 7)) - 1;
					mDay = Integer.parseInt(birthdayText.substring(8));
				} catch (Exception e) {
					mYear = c.get(Calendar.YEAR);
					mMonth = c.get(Calendar.MONTH);
					mDay = c.get(Calendar.DAY_OF_MONTH);
				}
			}
			DatePickerHelper.showDatePicker(getCacheActivity(), mYear, mMonth, mDay, new BirthdayPickListener(this, c));
			break;
		}
				
		//professional 
		case R.id.rly_edit_profession: {
			Bundle bundle = new Bundle();
			bundle.putInt("ARG_INDUSTRY_CODE", editUser.getIndustry());
			bundle.putString("ARG_PROFESSION", editUser.getProfession());
			replaceFragment(getCacheActivity(), ProfessionFragment.newInstance(bundle), ProfessionFragment.TAG, R.id.container, true);
			break;
		}
		case R.id.rly_edit_interest: {
			Bundle bundle = new Bundle();
			 bundle.putSerializable("ARGS_USER", editUser);
			replaceFragment(getCacheActivity(), InterestFragment.newInstance(bundle), InterestFragment.className, R.id.container, true);
			break;
		}
			
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setCustomViewEnabled(true);
        
		// uid comes from the stored OAuth data and also keys the database lookup and the avatar
		// updates in the callbacks.
		uid = OauthPreferences.loadOauth(MeiPaiApplication.getInstance()).getUid();

		//初始化本地的用户信息
		localUser =  UserDbHelper.getInstance().queryByUid(uid);
		
		//初始化编辑用户信息
		try {
			// If cloning throws, editUser stays null and the avatar list falls back to the
			// placeholder below.
			editUser = (UserBean) localUser.clone();
		} catch (CloneNotSupportedException e) {
			Debug.logException(e);
		}

		//初始化头像
		if (editUser != null && editUser.getAvatars() != null) {
			// The grid works on its own shallow copy of the list, so reordering does not change
			// editUser's list; hasAvatarsChanged compares the two orders.
			avatars = (ArrayList<AvatarBean>) editUser.getAvatars().clone();
		} else {
			// A single empty AvatarBean keeps one cell in the grid when there are no stored
			// avatars.
			avatars = new ArrayList<AvatarBean>();
			//加入一个默认头像
			avatars.add(new AvatarBean());
		}
		
		//从resource 中读取默认头像
		imageWorker = new DrawableHolder();
		imageWorker.drawable = getResources().getDrawable(R.drawable.ic_default_avatar_middle);
		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		if (savedInstanceState != null) {
			bindAvatarFragment();
		}
		getMPActivity().getActionBarManager().setTitle(R.string.edit_info);
		getMPActivity().getActionBarManager().showHomeAsUp();

		View view = inflater.inflate(R.layout.my_info_edit_fragment, container, false);
		scrollView = (CanForbiddenScrollView) view.findViewById(R.id.scrollview_info_edit);
		avatarPromptView = (TextView) view.findViewById(R.id.tvw_avatar_prompt);
		avatarGrid = (DragGridView) view.findViewById(R.id.gv_avatar);
		labelsEdit = (EditText) view.findViewById(R.id.edt_labels);
		nickNameLayout = (ViewGroup) view.findViewById(R.id.rly_edit_nick);
		nickNameView = (TextView) view.findViewById(R.id.tv_nick_name);
		areaLayout = (ViewGroup) view.findViewById(R.id.rly_edit_area);
		cityView = (TextView) view.findViewById(R.id.tvw_acount_info_city);
		birthdayLayout = (ViewGroup) view.findViewById(R.id.rly_edit_birthday);
		birthdayView = (TextView) view.findViewById(R.id.tvw_acount_info_birthday);
		professionLayout = (ViewGroup) view.findViewById(R.id.rly_edit_profession);
		professionView = (TextView) view.findViewById(R.id.tvw_profession);
		industryIcon = (ImageView) view.findViewById(R.id.img_acount_info_industry);
		industryLayout = (LinearLayout) view.findViewById(R.id.lly_my_industry);
		industryView = (TextView) view.findViewById(R.id.tvw_industry);
		schoolEdit = (EditText) view.findViewById(R.id.edt_school);
		interestLayout =  (ViewGroup) view.findViewById(R.id.rly_edit_interest);
		interestView = (TextView) view.findViewById(R.id.tvw_interest);
		
		//监听用户信息设置文本的变化
		labelsEdit.addTextChangedListener(new LengthLimitWatcher(labelsEdit, maxLabelLength, new LabelInputListener(this)));
		// The school field also uses maxLabelLength. Each watcher gets its listener, whose
		// onExceed opens the matching over-length dialog.
		schoolEdit.addTextChangedListener(new LengthLimitWatcher(schoolEdit, maxLabelLength, new SchoolInputListener(this)));

		//listener
		nickNameLayout.setOnClickListener(this);
		areaLayout.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		professionLayout.setOnClickListener(this);
		interestLayout.setOnClickListener(this);
		avatarGrid.setOnItemClickListener(new AvatarItemClickListener2(this));
		// Views are filled from editUser, not localUser, so edits already kept in editUser appear
		// again when the view is rebuilt.
		showUserInfo(editUser);
		showAvatars(avatars);
		
		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    return super.onOptionsItemSelected(item);
	}

	/**
	 * Folds the current field contents into editUser before the fragment pauses, for example when
	 * onClick replaces it with ProfessionFragment or InterestFragment. It then hides the soft
	 * keyboard for both text fields.
	 */
	@Override
	public void onPause() {
		//收集页面更改信息
		collectEdits(editUser);

		if (labelsEdit != null) {
			InputMethodManager imm = (InputMethodManager) labelsEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null)
				imm.hideSoftInputFromWindow(labelsEdit.getWindowToken(), 0);
		}
		if(schoolEdit != null) {
			InputMethodManager imm = (InputMethodManager) schoolEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null)
				imm.hideSoftInputFromWindow(schoolEdit.getWindowToken(), 0);
		}
	    super.onPause();
	}

	
	//Fragment handlers end
	
	
}
