/*
 * Screen where the user types a value and submits it for phone verification. Input is watched by
 * MobileTextWatcher and the verify button starts disabled. A click goes through
 * VerifyClickListener to submitMobile, which shows progress and sends the request with
 * VerifyCallback. That callback either replaces this screen with the add-contacts fragment or
 * reports errors through showErrorRes and showErrorTextOnUi, which post dialogs to the UI thread.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.view.MenuItem;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.UserAPI;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.ui.AddContanctsFriendsActivity;
import com.renvozo.meipai.ui.fragment.base.ToastFragment;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;

/**
 * 输入手机号码页面
 */

public class VerifyMobileFragment extends ToastFragment {
    /**
     * Last submitted text. It is saved in onSaveInstanceState and restored in onCreate, but it is
     * not written back into the input field.
     */
    private String authCode;
    /**
     * Package-visible so code outside this class can reach it; onCreateView starts it disabled.
     */
    Button verifyButton;
    private EditText mobileInput;

    private View.OnClickListener verifyClickListener = new VerifyClickListener(this);
    private TextWatcher textWatcher = new MobileTextWatcher(this);


    /**
     * Factory that returns a new fragment with no arguments.
     */
    public static VerifyMobileFragment onCallback() {
        return new VerifyMobileFragment();
    }

    /**
     * Both show helpers do nothing when no activity is attached, so errors that arrive after the
     * screen is gone are dropped.
     */
    void showErrorRes(int msgRes) {
        if (getBaseActivity() != null) {
            getBaseActivity().runOnUiThread(new ShowErrorResRunnable(this, msgRes));
        }
    }

    void showErrorTextOnUi(String errorStr) {
        if (getBaseActivity() != null) {
            getBaseActivity().runOnUiThread(new ShowErrorTextRunnable(this, errorStr));
        }
    }

    /**
     * Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entry named CLASS_TAG is popped
     * together with everything above it.
     */
    private void popBackStack3() {
        getBaseActivity().getSupportFragmentManager().popBackStack(CLASS_TAG, 1);
    }

    public static final String CLASS_TAG = VerifyMobileFragment.class.getName();

    final void submitMobile() {
        // The host must be AddContanctsFriendsActivity, or the cast throws.
        AddContanctsFriendsActivity activity = (AddContanctsFriendsActivity) getBaseActivity();
        authCode = mobileInput.getText().toString();
        OauthBean oauth = OauthPreferences.loadOauth(MeiPaiApplication.getInstance().getApplicationContext());
        UserAPI api = new UserAPI(oauth);
        // Progress is shown before the request; VerifyCallback dismisses it on every answer.
        activity.showProgress();
        api.verifyPhone(authCode, new VerifyCallback(this, activity));
    }

    /**
     * Replaces whatever is in the container with the add-contacts fragment. The transaction is not
     * added to the back stack, so back does not return here.
     */
    final void showAddContactsFragment() {
        FragmentTransaction ft = getBaseActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_add_contancts_friends, AddContactsFriendsFragment.newInstance(false), "FRAGMENT_TAG_ADD_CONTANCTS_FRIENDS");
        ft.commit();
    }

    @Override
    public void setMessageData(MenuItem2 item) {
        super.setMessageData(item);

        switch (item.getId()) {
            case R.id.mp_actionbar_home_as_up:
                popBackStack3();
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setCustomViewEnabled(true);

        // Only the saved text is restored here; the views are rebuilt in onCreateView.
        if (savedInstanceState != null) {
            authCode = savedInstanceState.getString("KEY_BUNDLE_AUTH_CODE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getMPActivity().getActionBarManager().setTitle(R.string.verify_mobile);
        getMPActivity().getActionBarManager().showHomeAsUp();
        View v = inflater.inflate(R.layout.verify_mobile_fragment, container, false);
        mobileInput = (EditText) v.findViewById(R.id.et_verify_mobile);
        mobileInput.addTextChangedListener(textWatcher);
        mobileInput.requestFocus();

        verifyButton = (Button) v.findViewById(R.id.btn_verify_mobile_verify);
        verifyButton.setOnClickListener(verifyClickListener);
        verifyButton.setEnabled(false);

        return v;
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("KEY_BUNDLE_AUTH_CODE", authCode);
    }
}
