/*
 * Base fragment for hosts of type MPBaseNoAbsFragmentActivity: onAttach rejects any other host
 * with IllegalStateException and stores the cast reference, which getBaseActivity and
 * getSherlockActivity both return, so both give null before the first attach.
 */
package com.renvozo.meipai.ui.fragment.base;

import android.app.Activity;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.renvozo.meipai.ui.base.MPBaseNoAbsFragmentActivity;

public class BaseNoAbsFragment extends SherlockFragment {

    private MPBaseNoAbsFragmentActivity activity;

    public MPBaseNoAbsFragmentActivity getBaseActivity() {
        return activity;
    }

    @Override
    public SherlockFragmentActivity getSherlockActivity() {
        return getBaseActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        if (!(activity instanceof MPBaseNoAbsFragmentActivity)) {
            throw new IllegalStateException(getClass().getSimpleName()
                    + " must be attached to a MPBaseNoAbsFragmentActivity.");
        }
        this.activity = (MPBaseNoAbsFragmentActivity) activity;
        super.onAttach(activity);
    }

}
