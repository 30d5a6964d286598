/*
 * Lets a newly signed-in user choose a nickname and gender and sends them to the server. The
 * OauthBean reaches onCreate through the arguments bundle that newInstance builds. onCreateView
 * wires the gender rows, the text watcher and the done button to helper classes, which read and
 * write this fragment's package-level fields and call its methods. The done button runs
 * validateNickname and then submitUserInfo, which sends the data through UserAPI to
 * UserInfoSubmitCallback. On success that callback reports to the host activity, which onAttach
 * requires to implement CompleteUserInfoListener.
 */
package com.renvozo.meipai.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.meipai.R;
import com.renvozo.meipai.account.AccountUtils;
import com.renvozo.meipai.account.UserAPI;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthUser;
import com.renvozo.meipai.ui.fragment.base.ToastFragment;

/**
 * 完善用户信息，填写昵称并选择性别
 *
 */
public class CompleteUserInfoFragment extends ToastFragment{

    /**
     * The fragment tag is the full class name.
     */
    public static final String TAG = CompleteUserInfoFragment.class.getName();
    /**
     * Argument key under which newInstance stores the OauthBean and onCreate reads it back.
     */
    private final static String BUNDLE_KEY_OAUTHBEAN = "BUNDLE_KEY_OAUTHBEAN";

    /**
     * Has the same value as the message code that FocusHandler handles.
     */
    private final int MSG_WHAT_FOCUS = 1;

    /**
     * Fields without private access are shared with the listener and callback classes in this
     * package.
     */
    EditText nicknameInput;
    private TextView maleLabel, femaleLabel;
    private RelativeLayout maleLayout, femaleLayout;
    Button doneButton;
    OauthBean oauthBean;
    /**
     * The gender click listeners set this to "m" or "f"; submitUserInfo will not send while it is
     * empty.
     */
    String gender;

    private String nickname;

    /**
     * Holds the host activity, cast in onAttach; it receives the submitted data on success.
     */
    CompleteUserInfoListener listener;
    /**
     * Stays false until the first gender tap; the click listeners use it to show the gender alert
     * only on that first pick.
     */
    boolean genderChosen;

    /**
     * Puts the OauthBean into the fragment arguments as a Serializable, so Android keeps it when
     * it recreates the fragment.
     */
    public static CompleteUserInfoFragment newInstance(OauthBean oauth){
        CompleteUserInfoFragment frag = new CompleteUserInfoFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(BUNDLE_KEY_OAUTHBEAN, oauth);
        frag.setArguments(arguments);
        return frag;
    }



    /**
     * Restyles both gender rows: the tapped one gets the checked background and white icon and
     * text, and the other gets the normal look. Any other view id changes nothing.
     */
    void onGenderSelected(View view){
        switch (view.getId()) {
            case R.id.rl_register_gender_male:
                maleLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_btn_radiobutton_right_checked));
                maleLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gender_male_white, 0, 0, 0);
                maleLabel.setTextColor(getResources().getColor(R.color.white));
                femaleLayout.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.ic_btn_radiobutton_right_normal));
                femaleLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gender_female_color, 0, 0, 0);
                femaleLabel.setTextColor(getResources().getColor(R.color.message_content));
                break;

            case R.id.rl_register_gender_female:
                maleLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_btn_radiobutton_right_normal));
                maleLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gender_male_color, 0, 0, 0);
                maleLabel.setTextColor(getResources().getColor(R.color.message_content));
                femaleLayout.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.ic_btn_radiobutton_right_checked));
                femaleLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gender_female_white, 0, 0, 0);
                femaleLabel.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }



    /**
     * Prefills the nickname with the server's suggested name. A null bean or an empty suggestion
     * leaves the field unchanged.
     */
    private void fillSuggestedName() {
        if(oauthBean != null){
            String sugg_name = oauthBean.getSuggested_screen_name();
            if(!TextUtils.isEmpty(sugg_name)){
                nicknameInput.setText(sugg_name);
            }
        }
    }

    /**
     * 更新用户资料到服务器，等待 API 结果回调
     */
    final void submitUserInfo() {
        // The name is validated again here even though validateNickname already checked it; a bad
        // name shows a plain dialog and stops the submit.
        String chkResult = nicknameInput.getText().toString().trim();
        if (!AccountUtils.isValidNickname(chkResult)) {
            showDialogRes(R.string.complete_info_error_bad_nickname);
            return;
        }
        // An empty gender means no gender row has been tapped yet.
        if(TextUtils.isEmpty(gender)){
            showDialogRes(R.string.complete_info_alert_gender_no_edit);
            return;
        }

        // The same OauthBean authorizes the request, and the callback keeps the OauthUser so it
        // can pass it on after success.
        UserAPI userAPI = new UserAPI(oauthBean);
        OauthUser user = new OauthUser();
        user.setGender(gender);
        user.setScreen_name(nicknameInput.getText().toString().trim());


        userAPI.updateInitialLogin(user, new UserInfoSubmitCallback(this, getFragmentManager(), user));
    }

    /**
     * 检查用户名合法性
     */
    final boolean validateNickname() {

        // As a side effect, this stores the trimmed text in nickname.
        nickname = nicknameInput.getText().toString().trim();
        if (!AccountUtils.isValidNickname(nickname)) {
            // Confirming this dialog puts focus back on the nickname field and toggles the
            // keyboard through FocusInputListener.
            showConfirmDialogRes(R.string.complete_info_error_bad_nickname, new FocusInputListener(this));
            return false;
        }
        return true;
    }

    /**
     * A Handler built without a Looper is bound to the thread that creates the fragment.
     */
    Handler focusHandler = new FocusHandler(this);

    public void onCallback(){
        // Shows the complete-your-info dialog only while the done button is disabled.
        if(!doneButton.isEnabled()){
            showDialogSafely(getString(R.string.complete_your_info));
        }
    }

    @Override
    public void onAttach(Activity act){
        super.onAttach(act);
        // If the host activity does not implement CompleteUserInfoListener, attaching fails at
        // once with a descriptive ClassCastException.
        try {
            listener = (CompleteUserInfoListener)act;
        } catch (ClassCastException ex) {
            throw new ClassCastException(act.toString() + " must implement CompleteUserInfoListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomViewEnabled(true);
        // Expects the fragment to come from newInstance; getArguments returns null otherwise and
        // this line throws.
        oauthBean = (OauthBean)getArguments().getSerializable(BUNDLE_KEY_OAUTHBEAN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getMPActivity().getActionBarManager().setTitle(R.string.complete_info);

        View viewLine = inflater.inflate(R.layout.login_complete_userinfo_fragment, container,
                false);
        nicknameInput = (EditText) viewLine.findViewById(R.id.et_register_nickname);

        maleLabel = (TextView)viewLine.findViewById(R.id.tv_register_gender_male);
        femaleLabel = (TextView)viewLine.findViewById(R.id.tv_register_gender_female);

        maleLayout = (RelativeLayout)viewLine.findViewById(R.id.rl_register_gender_male);
        femaleLayout = (RelativeLayout)viewLine.findViewById(R.id.rl_register_gender_female);

        maleLayout.setOnClickListener(new MaleGenderClickListener(this));

        femaleLayout.setOnClickListener(new FemaleGenderClickListener(this));

        nicknameInput.addTextChangedListener(new FormTextWatcher(this));

        doneButton = (Button)viewLine.findViewById(R.id.btn_done);
        // The done button calls validateNickname first and submitUserInfo only if it passes.
        doneButton.setOnClickListener(new DoneClickListener(this));

        // 设置建议昵称
        fillSuggestedName();

        return viewLine;
    }
}
