/*
 * Registration form that turns an OAuth login into an account: the user enters a username,
 * password and nickname and picks a gender. onCreateView finds the inputs and wires text watchers
 * and gender listeners. The action bar's done item appears only once every field is filled, and
 * tapping it validates the input and sends it to UserAPI.updateInitialLogin. The OauthBean arrives
 * through the arguments set by newInstance, and the host activity must implement
 * CompleteUserInfoListener.
 */
package com.renvozo.meipai.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.AccountUtils;
import com.renvozo.meipai.account.UserAPI;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthUser;
import com.renvozo.meipai.ui.WelcomeActivity;
import com.renvozo.meipai.ui.fragment.base.ToastFragment;
import com.renvozo.meipai.util.KeyboardUtil;
import com.renvozo.meipai.util.StringUtils;
import com.renvozo.meipai.widgets.actionbar.Menu2;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;

public class RegisterFragment extends ToastFragment implements View.OnClickListener {

  public static final String TAG = RegisterFragment.class.getName();

  /**
   * The three inputs stay null until onCreateView runs, and onCallback tests exactly that before
   * other code touches them.
   */
  EditText usernameInput;

  EditText passwordInput;

  EditText nicknameInput;
  private TextView maleText;
  private TextView femaleText;
  private RelativeLayout maleLayout;
  private RelativeLayout femaleLayout;

  /**
   * Filled with trimmed copies of the inputs by validateInput.
   */
  private String nickname;
  private String username;
  private String password;
  /**
   * Set to "m" or "f" by the gender click listeners; validateInput treats null or empty as no
   * choice.
   */
  String gender;

  CompleteUserInfoListener listener;

  private final int requestCode = 1;

  OauthBean oauthBean;

  /**
   * Becomes true on the first gender tap; it controls both the gender notice and the done item's
   * visibility.
   */
  boolean genderSelected = false;

  /**
   * Built when the fragment is constructed, so it is bound to the looper of the constructing
   * thread.
   */
  Handler keyboardHandler = new KeyboardHandler(this);

  /**
   * Use this factory rather than the constructor, since onCreate reads the bean from these
   * arguments.
   */
  public static RegisterFragment newInstance(OauthBean aOauthBean) {
    RegisterFragment aRegisterFragment = new RegisterFragment();

    Bundle args = new Bundle();
    args.putSerializable("BUNDLE_KEY_OAUTHBEAN", aOauthBean);
    aRegisterFragment.setArguments(args);
    return aRegisterFragment;
  }

  /**
   * 根据性别修改界面占着（选中or未选中）
   * 
   * @param view
   */
  void onGenderClicked(View view) {
    // Handles only the two gender layout ids. The tapped side gets the checked background, white
    // icon and white text; the other side gets the normal background, coloured icon and message
    // text colour.
    switch (view.getId()) {
      case R.id.rl_register_gender_male:
        maleLayout.setBackgroundDrawable(getResources().getDrawable(
            R.drawable.ic_btn_radiobutton_right_checked));
        maleText.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_gender_male_white, 0, 0, 0);
        maleText.setTextColor(getResources().getColor(R.color.white));

        femaleLayout.setBackgroundDrawable(getResources().getDrawable(
            R.drawable.ic_btn_radiobutton_right_normal));
        femaleText.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_gender_female_color, 0, 0, 0);
        femaleText.setTextColor(getResources().getColor(R.color.message_content));
        break;
      case R.id.rl_register_gender_female:
        maleLayout.setBackgroundDrawable(getResources().getDrawable(
            R.drawable.ic_btn_radiobutton_right_normal));
        maleText.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_gender_male_color, 0, 0, 0);
        maleText.setTextColor(getResources().getColor(R.color.message_content));

        femaleLayout.setBackgroundDrawable(getResources().getDrawable(
            R.drawable.ic_btn_radiobutton_right_checked));
        femaleText.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_gender_female_white, 0, 0, 0);
        femaleText.setTextColor(getResources().getColor(R.color.white));
        break;
    }
  }

  /**
   * True only when all three inputs exist, that is after onCreateView; callers use it to avoid
   * touching views before they are created.
   */
  final boolean onCallback() {
    return (nicknameInput != null) && (passwordInput != null) && (usernameInput != null);
  }

  /**
   * Prefills the nickname with the OAuth suggested screen name when one is present, and an empty
   * suggestion leaves the field untouched. Must run after nicknameInput is found.
   */
  private void fillSuggestedName() {
    if (oauthBean != null) {
      String suggestedName = oauthBean.getSuggested_screen_name();
      if (!TextUtils.isEmpty(suggestedName))
        nicknameInput.setText(suggestedName);
    }
  }

  private void onNextClicked() {
    if (validateInput())
      submitRegister();
  }

  /**
   * Checks fields in a fixed order and stops at the first failure, showing its dialog and
   * returning false. The username must be non-empty and an email or mobile number, the trimmed
   * password 6 to 16 characters, and the nickname valid per AccountUtils; a gender must also be
   * chosen. For example, a password typed as "  abc12  " trims to five characters and gets the
   * too-short dialog.
   */
  private boolean validateInput() {
    boolean flag = false;
    username = usernameInput.getText().toString().trim();
    password = passwordInput.getText().toString().trim();
    nickname = nicknameInput.getText().toString().trim();

    if (username.equals("")
        || ((!StringUtils.isEmail(username)) && (!StringUtils.isMobileNumber(username)))) {
      showConfirmDialogRes(R.string.login_error_bad_username,
          new CompleteInfoFieldFocusListener(this, InputError.BAD_USERNAME));
    } else if (this.password.length() < 6) {
      showConfirmDialogRes(R.string.register_error_bad_pwd_short,
          new CompleteInfoFieldFocusListener(this, InputError.BAD_PASSWORD));
    } else if (this.password.length() > 16) {
      showConfirmDialogRes(R.string.register_error_bad_pwd_long,
          new CompleteInfoFieldFocusListener(this, InputError.BAD_PASSWORD));
    } else if (!AccountUtils.isValidNickname(this.nickname)) {
      showConfirmDialogRes(R.string.complete_info_error_bad_nickname,
          new CompleteInfoFieldFocusListener(this, InputError.BAD_NICKNAME));
    } else if (TextUtils.isEmpty(this.gender)) {
      showDialogRes(R.string.choose_gender);
    } else {
      flag = true;
    }
    return flag;
  }

  /**
   * Builds the OauthUser from freshly read and trimmed inputs rather than the fields validateInput
   * set, and sends it with the OAuth bean. CompleteInfoCallback gets the fragment manager and the
   * same user.
   */
  private void submitRegister() {
    OauthUser oauthUser = new OauthUser();
    oauthUser.setUsername(usernameInput.getText().toString().trim());
    oauthUser.setPassword(passwordInput.getText().toString().trim());
    oauthUser.setScreen_name(nicknameInput.getText().toString().trim());
    oauthUser.setGender(gender);
    new UserAPI(oauthBean).updateInitialLogin(oauthUser,
        new CompleteInfoCallback(this, getActivity().getSupportFragmentManager(),
            oauthUser));
  }

  /**
   * If a LoginFragment is already in the manager, pops back to it first. It then replaces the
   * container with a new LoginFragment prefilled with the trimmed username.
   */
  final void openNextStep() {
    if (getBaseActivity().getSupportFragmentManager().findFragmentByTag(
        LoginFragment.TAG) != null)
      getBaseActivity().popBackStack2(LoginFragment.TAG);
    LoginFragment loginFragment =
        LoginFragment.newInstance(usernameInput.getText().toString().trim());
    replaceFragment(getBaseActivity(), loginFragment, LoginFragment.TAG,
        R.id.container, true, true);
  }

  @Override
  public void setTitleData(Menu2 menu) {
    super.setTitleData(menu);
    // Item id 1 is the done item; setMessageData and onTitleDataChanged refer to it by the same
    // id.
    menu.addItem(1).setTitleRes(R.string.common_done);
  }

  @Override
  public void setMessageData(MenuItem2 item) {
    super.setMessageData(item);
    switch (item.getId()) {
      case R.id.mp_actionbar_home_as_up:
        ((WelcomeActivity) getBaseActivity()).popBackStack2(RegisterFragment.TAG);
        break;
      case 1:
        onNextClicked();
        break;
    }
  }

  @Override
  public void onTitleDataChanged(Menu2 menu) {
    super.onTitleDataChanged(menu);
    if (onCallback()) {
      // The username is trimmed before the empty check, but the password and nickname are not, so
      // spaces alone count as filled for those two. validateInput trims all three later.
      boolean flag =
          !TextUtils.isEmpty(usernameInput.getText().toString().trim())
              && !TextUtils.isEmpty(passwordInput.getText().toString())
              && !TextUtils.isEmpty(nicknameInput.getText().toString()) && genderSelected;
      menu.getItem(1).setVisible(flag);

    }

  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Replaces the cast failure with a message naming the interface the host must implement.
    try {
      listener = (CompleteUserInfoListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(
          activity.toString()
              + " must implement CompleteUserInfoFragment.CompleteUserInfoListener");
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_register_nickname_clear:
        nicknameInput.setText("");
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    setCustomViewEnabled(true);
    getBaseActivity().getSupportActionBar().setBackgroundDrawable(
        getResources().getDrawable(R.drawable.bg_actionbar_normal));
    // Needs the arguments bundle from newInstance, because getArguments returns null when none
    // were set.
    oauthBean = (OauthBean) getArguments().getSerializable("BUNDLE_KEY_OAUTHBEAN");
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    getMPActivity().getActionBarManager().setTitle(R.string.register_meitu_account);
    View v = inflater.inflate(R.layout.register_fragment, container, false);
    v.findViewById(R.id.tv_register_or).setVisibility(View.GONE);
    v.findViewById(R.id.btn_register_login_by_weibo).setVisibility(View.GONE);

    nicknameInput = (EditText) v.findViewById(R.id.et_register_nickname);
    nicknameInput.addTextChangedListener(new FormTextWatcher(this));
    passwordInput = (EditText) v.findViewById(R.id.et_loginbox_password);
    passwordInput.addTextChangedListener(new FormTextWatcher(this));
    usernameInput = (EditText) v.findViewById(R.id.et_loginbox_username);
    usernameInput.addTextChangedListener(new FormTextWatcher(this));
    maleText = (TextView) v.findViewById(R.id.tv_register_gender_male);
    femaleText = (TextView) v.findViewById(R.id.tv_register_gender_female);

    maleLayout = (RelativeLayout) v.findViewById(R.id.rl_register_gender_male);
    femaleLayout = (RelativeLayout) v.findViewById(R.id.rl_register_gender_female);
    maleLayout.setOnClickListener(new MaleClickListener(this));
    femaleLayout.setOnClickListener(new FemaleClickListener(this));

    fillSuggestedName();

    v.findViewById(R.id.btn_register_nickname_clear).setOnClickListener(this);

    return v;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Hides the keyboard only when some view has focus and KeyboardUtil reports "keyboard_show".
    if ((getBaseActivity().getCurrentFocus() != null)
        && (KeyboardUtil.getKeyboardState(getBaseActivity()).equals("keyboard_show")))
      KeyboardUtil.hideKeyboard(getBaseActivity());
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
  }

}
