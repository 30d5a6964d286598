/*
 * Registration screen that collects an account (email or mobile number), a password, a nickname
 * and a gender, then submits them with UserAPI.createUser. Helper classes in this package read and
 * write its package-private fields directly. The gender listeners set genderChosen and gender. The
 * text watchers and gender listeners call refreshAll, which makes onTitleDataChanged show the done
 * item only when every field is filled. Submit runs validateInput first. A failure opens a dialog
 * whose RegisterFocusListener refocuses the bad field. RegisterCallback reports success to the
 * host activity, which must implement CompleteUserInfoListener2.
 */
package com.renvozo.meipai.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.AccountUtils;
import com.renvozo.meipai.account.UserAPI;
import com.renvozo.meipai.account.oauth.OauthUser;
import com.renvozo.meipai.ui.WelcomeActivity;
import com.renvozo.meipai.ui.fragment.base.ToastFragment;
import com.renvozo.meipai.util.KeyboardUtil;
import com.renvozo.meipai.util.StringUtils;
import com.renvozo.meipai.widgets.actionbar.Menu2;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;

public class RegisterFragment2 extends ToastFragment {
    /**
     * Used as the back-stack name when Up navigation pops this screen.
     */
    public static final String TAG = RegisterFragment2.class.getName();

    /**
     * Taken from the host activity in onAttach; read by NotifyRegisterSuccessRunnable and
     * WeiboLoginClickListener.
     */
    CompleteUserInfoListener2 listener;

    /**
     * Set to true by either gender listener. While it is false the done item stays hidden, and the
     * first gender click shows the cannot-edit notice.
     */
    boolean genderChosen = false;

    /**
     * The text values are filled with trimmed text by validateInput and copied into the OauthUser
     * on submit. gender stays null until a gender row is clicked, then is "m" or "f".
     */
    String username, password, nickname, gender;

    /**
     * Null until onCreateView binds them; hasAllInputs guards the code that reads them.
     */
    EditText usernameInput, passwordInput, nicknameInput; // required information

    private final int pageType = 1;

    private RelativeLayout maleLayout, femaleLayout;
    private TextView maleText, femaleText;

    private LinearLayout weiboLoginLayout;

    private Button clearNicknameButton;

    /**
     * Message 1 refocuses the nickname field with the keyboard; RegisterRetryListener sends it
     * after a nickname-taken error.
     */
    Handler keyboardHandler = new FocusHandler2(this);

    public static RegisterFragment2 newInstance() {
        return new RegisterFragment2();
    }

    @Override
    public void setTitleData(Menu2 menu) {
        super.setTitleData(menu);
        // Item id 1 is the done action; setMessageData handles it and onTitleDataChanged toggles
        // it by the same id.
        menu.addItem(1).setTitleRes(R.string.common_done);
    }

    @Override
    public void setMessageData(MenuItem2 item) {
        super.setMessageData(item);
        switch (item.getId()) {
            // Up navigation needs the host to be a WelcomeActivity and pops this fragment by TAG.
            case R.id.mp_actionbar_home_as_up:
                ((WelcomeActivity) getBaseActivity()).popBackStack2(TAG);

                break;
            // Done item: takes the same validated submit path as the nickname keyboard's Done key.
            case 1:
                onSubmitClicked();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the clicked gender row as checked (white icon and text) and the other row as normal
     * (colored icon, message text color). Ids other than the two rows change nothing.
     */
    void updateGenderViews(View v) {
        switch (v.getId()) {
            case R.id.rl_register_gender_male:
                maleLayout.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.ic_btn_radiobutton_right_checked));
                maleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gender_male_white, 0,
                        0, 0);
                maleText.setTextColor(getResources().getColor(R.color.white));

                femaleLayout.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.ic_btn_radiobutton_right_normal));
                femaleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gender_female_color, 0,
                        0, 0);
                femaleText.setTextColor(getResources().getColor(R.color.message_content));

                break;
            case R.id.rl_register_gender_female:
                maleLayout.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.ic_btn_radiobutton_right_normal));

                maleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gender_male_color, 0,
                        0, 0);
                maleText.setTextColor(getResources().getColor(R.color.message_content));

                femaleLayout.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.ic_btn_radiobutton_right_checked));
                femaleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gender_female_white,
                        0, 0, 0);
                femaleText.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                break;
        }
    }

    /**
     * Created along with the fragment and attached to the nickname field in onCreateView.
     */
    private final TextView.OnEditorActionListener editorActionListener = new NicknameEditorActionListener(
            this);

    final boolean hasAllInputs() {
        // Checks only that onCreateView has bound all three fields, not that they hold text.
        return usernameInput != null && passwordInput != null && nicknameInput != null;
    }

    @Override
    public void onTitleDataChanged(Menu2 menu) {
        super.onTitleDataChanged(menu);
        // Text is not trimmed here. For example, a password of three spaces counts as filled and
        // can show the done item, but validateInput trims it to length 0 and rejects it as too
        // short.
        if (hasAllInputs()) {
            // 按钮有效与否的条件判断
            if (!TextUtils.isEmpty(usernameInput.getText().toString())
                    && !TextUtils.isEmpty(passwordInput.getText().toString())
                    && !TextUtils.isEmpty(nicknameInput.getText().toString()) && genderChosen) {
                menu.getItem(1).setVisible(true);
            } else {
                menu.getItem(1).setVisible(false);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails fast with a ClassCastException when the host activity does not implement
            // CompleteUserInfoListener2.
            listener = (CompleteUserInfoListener2) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement CompleteUserInfoListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setCustomViewEnabled(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setActionBar
        getMPActivity().getActionBarManager().reset();
        getMPActivity().getActionBarManager().setTitle(R.string.common_register_meitu_account);
        getBaseActivity().getSupportActionBar().setBackgroundDrawable(
                getResources().getDrawable(R.drawable.bg_actionbar_normal));

        View view = inflater.inflate(R.layout.register_fragment, container, false);

        nicknameInput = (EditText) view.findViewById(R.id.et_register_nickname);
        nicknameInput.setOnEditorActionListener(editorActionListener);
        // Each change in any of the three fields calls refreshAll, so the done item's visibility
        // is re-evaluated on every keystroke.
        nicknameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getMPActivity().refreshAll();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        passwordInput = (EditText) view.findViewById(R.id.et_loginbox_password);
        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getMPActivity().refreshAll();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        usernameInput = (EditText) view.findViewById(R.id.et_loginbox_username);
        usernameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getMPActivity().refreshAll();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        maleText = (TextView) view.findViewById(R.id.tv_register_gender_male);
        femaleText = (TextView) view.findViewById(R.id.tv_register_gender_female);

        maleLayout = (RelativeLayout) view.findViewById(R.id.rl_register_gender_male);
        femaleLayout = (RelativeLayout) view.findViewById(R.id.rl_register_gender_female);

        // Each gender row gets its own listener, which calls back into updateGenderViews and sets
        // gender.
        maleLayout.setOnClickListener(new MaleGenderClickListener2(this));
        femaleLayout.setOnClickListener(new FemaleGenderClickListener2(this));

        weiboLoginLayout = (LinearLayout) view.findViewById(R.id.btn_register_login_by_weibo);
        weiboLoginLayout.setOnClickListener(new WeiboLoginClickListener(this));

        clearNicknameButton = (Button) view.findViewById(R.id.btn_register_nickname_clear);
        clearNicknameButton.setOnClickListener(new ClearNicknameClickListener(this));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard only when some view holds focus and KeyboardUtil reports the state
        // "keyboard_show".
        if (getBaseActivity().getCurrentFocus() != null) {
            if (KeyboardUtil.getKeyboardState(getBaseActivity()).equals("keyboard_show")) {
                KeyboardUtil.hideKeyboard(getBaseActivity());
            }
        }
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
    }

    /**
     * Reached from the done item and from the nickname keyboard's Done action; nothing is sent
     * unless every check passes.
     */
    final void onSubmitClicked() {
        if (validateInput()) {
            submitRegistration();
        }
    }

    /**
     * 验证用户输入信息
     * 
     * @return 是否通过
     */
    private boolean validateInput() {
        // The checks run in order and stop at the first failure, so at most one dialog opens. For
        // example, a bad username together with a short password reports only the username.
        boolean valid = true;
        username = usernameInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        nickname = nicknameInput.getText().toString().trim();

        // 第一步：验证输入帐号是否合法（包括：非空，合法性，邮箱和手机号的）
        if (username.equals("")
                || !(StringUtils.isEmail(username) || StringUtils.isMobileNumber(username))) {
            valid = false;
            showConfirmDialogRes(R.string.login_error_bad_username,
                    new RegisterFocusListener(this, RegisterError.BAD_USERNAME));
        }
        // 第二步：验证输入密码是否合法
        else if (password.length() < 6) {
            valid = false;
            showConfirmDialogRes(R.string.register_error_bad_pwd_short,
                    new RegisterFocusListener(this, RegisterError.BAD_PASSWORD));
        } else if (password.length() > 16) {
            valid = false;
            showConfirmDialogRes(R.string.register_error_bad_pwd_long,
                    new RegisterFocusListener(this, RegisterError.BAD_PASSWORD));
        }
        // 第三步：验证输入的昵称是否符合要求
        else if (!AccountUtils.isValidNickname(nickname)) {
            valid = false;
            showConfirmDialogRes(R.string.complete_info_error_bad_nickname,
                    new RegisterFocusListener(this, RegisterError.BAD_NICKNAME));
        } else if (TextUtils.isEmpty(gender)) {
            valid = false;
            showDialogRes(R.string.choose_gender);
        }

        return valid;
    }

    private void submitRegistration() {
        // The user built here goes to RegisterCallback, which passes it on to the listener after
        // success.
        OauthUser user = new OauthUser();
        user.setUsername(username);
        user.setPassword(password);
        user.setScreen_name(nickname);
        user.setGender(gender);
        // The waiting message and the support FragmentManager go to the callback's base class;
        // UserAPI is built with null.
        new UserAPI(null).createUser(user, new RegisterCallback(this,
                getString(R.string.register_waiting), getActivity().getSupportFragmentManager(), user));
    }

    final void openLoginFragment() {
        // Any existing LoginFragment is popped first, then replaced by a new one prefilled with
        // the trimmed username field text.
        if (getBaseActivity().getSupportFragmentManager().findFragmentByTag(LoginFragment.TAG) != null) {
            getBaseActivity().popBackStack2(LoginFragment.TAG);
        }
        LoginFragment loginFragment = LoginFragment.newInstance(usernameInput.getText().toString().trim());
        replaceFragment(getBaseActivity(), loginFragment, LoginFragment.TAG, R.id.container, true, true);
    }
}
