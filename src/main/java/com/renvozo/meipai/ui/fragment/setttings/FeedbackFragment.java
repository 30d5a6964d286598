/*
 * Screen where the user writes feedback and an optional contact, then sends both to the server
 * with device and app details. onCreateView ties each field to a length-limit watcher and refills
 * it from the static pending text. The send item builds the request, and FeedbackSendCallback
 * reports back through handler, so FeedbackHandler does the UI work on the thread that created the
 * fragment. The views must exist before closeFeedback or a send runs.
 */
package com.renvozo.meipai.ui.fragment.setttings;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.api.FeedbackApi;
import com.renvozo.meipai.api.params.ProfileParams;
import com.renvozo.meipai.ui.fragment.base.ToastFragment;
import com.renvozo.meipai.util.LengthLimitWatcher;
import com.renvozo.meipai.widgets.actionbar.Menu2;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;
import com.renvozo.util.debug.Debug;
import com.renvozo.util.net.NetworkUtils;

public class FeedbackFragment extends ToastFragment{
    /**
     * Back-stack name that closeFeedback and the up arrow pop to.
     */
    public static final String TAG = FeedbackFragment.class.getName();
    private static final int MI_SEND = 1;// 发送按钮的菜单项 id
    private EditText contentEdit;
    private EditText contactEdit;
    
    public static FeedbackFragment onCallback(){
        return new FeedbackFragment();
    }

    /**
     * 关闭反馈,先隐藏输入法
     */
    final void closeFeedback(){  
        // Either field may hold the keyboard, so each one's window token is used to hide it; both
        // fields are null until onCreateView runs.
        InputMethodManager imm = (InputMethodManager) contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0); 
        
        InputMethodManager contactImm =(InputMethodManager)contactEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
        contactImm.hideSoftInputFromWindow(contactEdit.getWindowToken(), 0);
        // With back-stack entries, pops up to and including the one named TAG; with none, the
        // whole activity is finished.
        if(getBaseActivity().getSupportFragmentManager().getBackStackEntryCount()>0){
            getBaseActivity().getSupportFragmentManager().popBackStack(TAG,FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }else{
            getBaseActivity().finish();
        }
    }
    
    /**
     * Builds "maker_model,release(heapM),widthXheight"; e.g. a 64 MB heap limit gives 67108864 /
     * 1048576 = 64, so "(64M)", and a 720 by 1280 display ends in "720X1280".
     */
    private String buildDeviceInfo() {
        String deviceInfo = Build.MANUFACTURER + "_" + Build.MODEL;
        String sysVersion = Build.VERSION.RELEASE;
        Display defaultDisplay = getBaseActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        long mem = Runtime.getRuntime().maxMemory() / (1024 * 1024);
        String memSize = "" + mem;
        deviceInfo += "," + sysVersion + "(" + memSize + "M)," + metrics.widthPixels + "X"
                + metrics.heightPixels;
        return deviceInfo;
    }

    /**
     * Returns "versionName_versionCode", or null when the lookup throws anything, since every
     * Throwable is swallowed; that null is still sent as the location field.
     */
    private String getAppVersion() {
        PackageManager pManager = MeiPaiApplication.getInstance().getPackageManager();
        String ret = null;
        try {
            PackageInfo pinfo = pManager.getPackageInfo(MeiPaiApplication.getInstance().getPackageName(), 0);
            ret = pinfo.versionName + "_" + pinfo.versionCode;
        } catch (NameNotFoundException e) {
        } catch (Throwable e) {
        }
        return ret;
    }
    
    @Override
    public void setTitleData(Menu2 menu) {
        super.setTitleData(menu);
        menu.addItem(MI_SEND).setTitleRes(R.string.common_send);
    }

    /**
     * Static, so text outlives this instance and onCreateView refills the next one;
     * FeedbackSendCallback clears both on success.
     */
    static String pendingContent = null, pendingContact = null;

    @Override
    public void setMessageData(MenuItem2 item) {
        super.setMessageData(item);
        switch(item.getId()){
            case MI_SEND:{
                // Only network states 1 and -5 allow sending; any other value stops here with the
                // no-network dialog.
                int type = NetworkUtils.getNetworkState(MeiPaiApplication.getInstance());
                if (type != 1 && type != -5) {
                    showDialogOnUi(getString(R.string.error_no_net));
                    return ;
                }
                FeedbackApi feedbackHelper = new FeedbackApi(
                        OauthPreferences.loadOauth(MeiPaiApplication.getInstance()));
                ProfileParams params = new ProfileParams();
                // This is the only place the fields are copied into the pending text, so text
                // carries over to a later screen only after a send attempt.
                pendingContent = contentEdit.getText().toString();
                pendingContact = contactEdit.getText().toString();
                // Only zero-length content is refused here; this check does not trim.
                if (TextUtils.isEmpty(pendingContent)) {
                    showDialogOnUi(getString(R.string.no_content));
                    return ;
                }
                // The feedback travels in ProfileParams slots: content as nickname, contact as
                // avatar URL, device info as signature and app version as location.
                params.setNickname(pendingContent);
                params.setAvatarUrl(pendingContact);
                params.setSignature(buildDeviceInfo());
                params.setLocation(getAppVersion());
                
                feedbackHelper.createFeedback(params, new FeedbackSendCallback(this));
                showDialogOnUi(getString(R.string.sending));
                // Closes the screen 200 ms after the request starts, without waiting for the
                // reply, which still arrives later through handler.
                handler.sendEmptyMessageDelayed(MSG_CLOSE, 200);
                return ;
            }
            case R.id.mp_actionbar_home_as_up:{
            	closeFeedback();
            	return ;
            }
            default:return ;
        }
    }
    
    /**
     * 内容为空时隐藏发送按钮
     */
    @Override
    public void onTitleDataChanged(Menu2 menu) {
        super.onTitleDataChanged(menu);
        Debug.trace(TAG, TAG + ":onPrepareOptionsMenu");
        if (contentEdit != null) {
            // Trims first, so "   " hides the send item just like empty text; before onCreateView
            // the visibility is left as is.
            if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                menu.getItem(MI_SEND).setVisible(false);
            } else {
                menu.getItem(MI_SEND).setVisible(true);
            }
        }
    }

    /**
     * Limits handed to each LengthLimitWatcher; going past them reaches onExceed in that field's
     * listener.
     */
    private final int maxContentLength = 500, maxContactLength = 70;// 输入框最大长度

    /**
     * True while the trimmed content is empty; only FeedbackContentWatcher changes it.
     */
    boolean contentEmpty = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feedback_fragment, container, false);
        this.getMPActivity().getActionBarManager().setTitle(R.string.settings_feedback);
        this.getMPActivity().getActionBarManager().showHomeAsUp();
        contentEdit = (EditText) view.findViewById(R.id.edt_feedback_content);

        // Watchers are attached before the pending text is restored, so the setText calls below
        // also pass through them.
        contentEdit.addTextChangedListener(new LengthLimitWatcher(contentEdit, maxContentLength,
                new FeedbackContentWatcher(this)));
        contactEdit = (EditText) view.findViewById(R.id.edt_feedback_contact);
        contactEdit.addTextChangedListener(new LengthLimitWatcher(contactEdit, maxContactLength,
                new FeedbackContactWatcher(this)));
        // Pending text is null when nothing is waiting to be sent.
        contentEdit.setText(pendingContent);
        contactEdit.setText(pendingContact);
        return view;
    }

    /**
     * 处理关闭、发送成功和出错的消息
     */
    Handler handler = new FeedbackHandler(this);
    /**
     * MSG_CLOSE is posted by the send item with a 200 ms delay; MSG_SENT and MSG_ERROR come from
     * FeedbackSendCallback.
     */
    static final int MSG_CLOSE = 1, MSG_SENT = 2, MSG_ERROR = 3;

    /**
     * 进入本窗口后，将EditText设置为Focus
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so contentEdit exists; focus comes first, then the keyboard is
        // asked for on that field.
        contentEdit.requestFocus();
        ((InputMethodManager)contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(contentEdit, 0);
    }

    /**
     * Only calls the base implementation.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setCustomViewEnabled(true);
    }

    /**
     * This and the overrides below only call the base implementation.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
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
