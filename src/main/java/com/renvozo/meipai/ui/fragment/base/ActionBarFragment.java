/*
 * Bridges a fragment to its host's action bar manager; the host must be an MPAbsFragmentActivity,
 * held from onAttach until onDetach. In onActivityCreated the first fragment to find the host's
 * refresh-listener slot empty claims it and takes the manager's view. If the custom view was
 * enabled beforehand, onCallback swaps the stock action bar for that view and feeds the manager's
 * menu to the subclass hooks. refresh() re-sends the menu, and a selected menu item reaches
 * setMessageData.
 */
package com.renvozo.meipai.ui.fragment.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragment;
import com.renvozo.meipai.ui.base.MPAbsFragmentActivity;
import com.renvozo.meipai.ui.base.RefreshListener;
import com.renvozo.meipai.widgets.actionbar.Menu2;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;
import com.renvozo.meipai.widgets.actionbar.MenuItemListener;

public abstract class ActionBarFragment extends SherlockFragment
        implements RefreshListener, MenuItemListener {
    private MPAbsFragmentActivity activity;
    /**
     * Read only in onActivityCreated, so setCustomViewEnabled(true) must come before that
     * callback; a later true only stores the flag.
     */
    private boolean customViewShown = false;
    private View actionBarView;

    /**
     * Turns off the home icon and title and installs actionBarView; with a manager present it then
     * calls setTitleData, registers this fragment for menu selections and calls
     * onTitleDataChanged, all with the same menu.
     */
    private void onCallback() {
        getSherlockActivity().getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSherlockActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSherlockActivity().getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSherlockActivity().getSupportActionBar().setCustomView(actionBarView);
        if (activity.getActionBarManager() != null) {
            setTitleData(activity.getActionBarManager().getMenu());
            activity.getActionBarManager().setMenuItemListener(this);
            onTitleDataChanged(activity.getActionBarManager().getMenu());
        }
    }

    public abstract void onTitleDataChanged(Menu2 titleData);

    public abstract void setTitleData(Menu2 titleData);

    public abstract void setMessageData(MenuItem2 messageData);

    @Override
    public void refresh() {
        // A no-op after onDetach or while the manager or its menu is missing.
        if (activity != null && activity.getActionBarManager() != null
                && activity.getActionBarManager().getMenu() != null) {
            onTitleDataChanged(activity.getActionBarManager().getMenu());
        }
    }

    @Override
    public void onMenuItemSelected(MenuItem2 menuItem) {
        setMessageData(menuItem);
    }

    public void setCustomViewEnabled(boolean enabled) {
        customViewShown = enabled;
        // Disabling takes effect at once when a host is present; enabling waits for
        // onActivityCreated.
        if (!enabled && getSherlockActivity() != null) {
            getSherlockActivity().getSupportActionBar().setDisplayShowCustomEnabled(false);
        }
    }

    public MPAbsFragmentActivity getMPActivity() {
        return activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the fragment that claims the slot reads the manager's view, so a second fragment on
        // the same host does not update its actionBarView.
        if (activity.getRefreshListener() == null) {
            activity.setRefreshListener(this);
            if (activity.getActionBarManager() != null) {
                actionBarView = activity.getActionBarManager().getView();
            }
        }
        if (customViewShown) {
            onCallback();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Checked before super.onAttach, so a wrong host fails with IllegalStateException naming
        // the concrete subclass.
        if (!(activity instanceof MPAbsFragmentActivity)) {
            throw new IllegalStateException(getClass().getSimpleName()
                    + " must be attached to a MPAbsFragmentActivity.");
        }
        this.activity = (MPAbsFragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        // When this fragment holds the refresh slot, releases the manager and frees the slot so
        // the next fragment can claim it in onActivityCreated.
        if (activity != null && activity.getRefreshListener() == this
                && activity.getActionBarManager() != null) {
            activity.getActionBarManager().reset();
            activity.setRefreshListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Clearing the host turns refresh() into a no-op from here on.
        activity = null;
        super.onDetach();
    }
}
