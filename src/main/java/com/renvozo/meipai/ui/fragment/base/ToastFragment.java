/*
 * Adds toast, dialog, navigation and fragment-replacement helpers to ActionBarFragment, with empty
 * action bar hooks for subclasses to override. Each Safely or OnUi entry point compares the
 * current thread with the main looper's thread: on the main thread it acts directly, elsewhere it
 * posts a ShowToastTask, ShowDialogTask or ShowConfirmDialogTask through the host's runOnUiThread,
 * and drops the request when there is no host. The host must be an MPBaseFragmentActivity, and
 * getSherlockActivity routes through getBaseActivity, so subclasses that override it change the
 * activity ActionBarFragment uses too.
 */
package com.renvozo.meipai.ui.fragment.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.ui.MainActivity;
import com.renvozo.meipai.ui.base.MPBaseFragmentActivity;
import com.renvozo.meipai.view.AlertDialogBuilder;
import com.renvozo.meipai.view.AlertDialogFragment;
import com.renvozo.meipai.view.OnItemClickListener;
import com.renvozo.meipai.widgets.actionbar.Menu2;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;

public class ToastFragment extends ActionBarFragment {

    private MPBaseFragmentActivity activity2;

    /**
     * Empty so subclasses override only the action bar hooks they need.
     */
    @Override
    public void setTitleData(Menu2 titleData) {
    }

    @Override
    public void setMessageData(MenuItem2 messageData) {
    }

    @Override
    public void onTitleDataChanged(Menu2 titleData) {
    }

    public void showToast(final CharSequence sequence) {
        showToastWithDuration(sequence, Toast.LENGTH_SHORT);
    }

    /**
     * No thread check: Toast.makeText needs a Looper thread, so background callers should use
     * showToastSafelyWithDuration.
     */
    public void showToastWithDuration(final CharSequence sequence, final int duration) {
        Toast
                .makeText(MeiPaiApplication.getInstance().getApplicationContext(), sequence,
                        duration).show();
    }

    public void showToastSafely(CharSequence sequence) {
        showToastSafelyWithDuration(sequence, Toast.LENGTH_SHORT);
    }

    public void showToastSafelyWithDuration(CharSequence sequence, int duration) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            Toast.makeText(MeiPaiApplication.getInstance(), sequence, duration).show();
        } else {
            // Off the main thread the fragment's own activity posts the task; without one the
            // toast is silently skipped.
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new ShowToastTask(this, sequence, duration));
            }
        }
    }

    public void showConfirmDialogSafely(final String message,
            final OnItemClickListener confirmListener) {
        showConfirmDialogOnUi(message, confirmListener);
    }

    public void showDialogSafely(final String message) {
        showDialogOnUi(message);
    }

    public void showDialogOnUi(String message) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            showDialog(message);
        } else {
            // Posting needs an attached host; otherwise the dialog is dropped without notice.
            if (getBaseActivity() != null && !isDetached()) {
                getBaseActivity().runOnUiThread(new ShowDialogTask(this, message));
            }
        }
    }

    protected void openMainActivity() {
        Intent i = new Intent();
        i.setClass(MeiPaiApplication.getInstance().getApplicationContext(), MainActivity.class);
        // With SINGLE_TOP and CLEAR_TOP, an existing MainActivity in the task has the activities
        // above it finished and receives this intent instead of a new instance being created.
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Goes through the fragment's startActivity, so the fragment must be attached.
        startActivity(i);
    }

    /**
     * Uses the unchecked toast path, so call it on the main thread.
     */
    public void showToastRes(int stringid) {
        showToastWithDuration(MeiPaiApplication.getInstance().getString(stringid),
                Toast.LENGTH_SHORT);
    }

    public void showConfirmDialogRes(int strId, OnItemClickListener listener) {
        // The string is resolved on the calling thread before the thread check in
        // showConfirmDialogOnUi.
        showConfirmDialogOnUi(MeiPaiApplication.getInstance().getApplicationContext()
                .getString(strId), listener);
    }

    public void showToastResSafely(int stringid) {
        showToastSafelyWithDuration(MeiPaiApplication.getInstance().getApplicationContext()
                .getString(stringid), Toast.LENGTH_SHORT);
    }

    public void showDialogRes(int str) {
        showDialogOnUi(MeiPaiApplication.getInstance().getApplicationContext().getString(str));
    }

    /**
     * @param activity {@link SherlockFragmentActivity}
     */
    public void replaceFragment(final SherlockFragmentActivity activity, Fragment fragment,
                                String tag, int containerId, boolean addToBackStack) {
        // Defaults to the animated transition.
        replaceFragment(activity, fragment, tag, containerId, addToBackStack, true);
    }

    /**
     * @param activity {@link SherlockFragmentActivity}
     * @param animate 是否需要过度动画
     */
    public void replaceFragment(final SherlockFragmentActivity activity, Fragment fragment,
                                String tag, int containerId, boolean addToBackStack, boolean animate) {
        // A null or finishing host makes the call a no-op.
        if (activity != null && !activity.isFinishing()) {
            FragmentTransaction transaction = activity.getSupportFragmentManager()
                    .beginTransaction();
            if (animate) {
                // The four resources set the enter, exit, pop-enter and pop-exit animations, so
                // popping the back stack plays the second pair.
                transaction.setCustomAnimations(R.anim.center_scale_in, R.anim.fade_out,
                        R.anim.empty, R.anim.center_scale_out);
            } else {
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            }
            transaction.replace(containerId, fragment, tag);
            if (addToBackStack) {
                // The back stack entry is named by the same tag, so it can be popped by name.
                transaction.addToBackStack(tag);
            }
            transaction.commit();
        }
    }

    /**
     * @param listener 点击确定按钮的回调
     */
    final void showConfirmDialog(String message, OnItemClickListener listener) {
        // Package-private and final so ShowConfirmDialogTask can call it; builds a cancelable
        // dialog whose confirm button fires the listener and shows it under
        // AlertDialogFragment.TAG through the host's support fragment manager.
        new AlertDialogBuilder(getBaseActivity()).setMessage(message)
                .setCancelable(true).setPositiveButton(R.string.common_confirm, listener)
                .create().show(getBaseActivity().getSupportFragmentManager(),
                        AlertDialogFragment.TAG);
    }

    private void showConfirmDialogOnUi(String message, OnItemClickListener listener) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            showConfirmDialog(message, listener);
        } else {
            if (getBaseActivity() != null && !isDetached()) {
                getBaseActivity().runOnUiThread(new ShowConfirmDialogTask(this, message, listener));
            }
        }
    }

    void showDialog(String message) {
        // A detached CacheListFragment has no host, and the dialog is dropped.
        if (getBaseActivity() == null) {
            return;
        }
        new AlertDialogBuilder(getBaseActivity()).setMessage(message)
                .setCancelable(true).create().show(getBaseActivity().getSupportFragmentManager(),
                        AlertDialogFragment.TAG);
    }

    @Override
    public SherlockFragmentActivity getSherlockActivity() {
        // ActionBarFragment's action bar calls go through this override, so they use whatever host
        // getBaseActivity returns.
        return getBaseActivity();
    }

    public MPBaseFragmentActivity getBaseActivity() {
        return activity2;
    }

    @Override
    public void onAttach(Activity activity) {
        // Checked first; super.onAttach then also requires an MPAbsFragmentActivity, so the host
        // must pass both checks.
        if (!(activity instanceof MPBaseFragmentActivity)) {
            throw new IllegalStateException(getClass().getSimpleName()
                    + " must be attached to a MPBaseFragmentActivity.");
        }
        this.activity2 = (MPBaseFragmentActivity) activity;
        super.onAttach(activity);
    }
}
