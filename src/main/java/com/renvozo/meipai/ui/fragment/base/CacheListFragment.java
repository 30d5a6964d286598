/*
 * Narrows the host to MPCacheFragmentActivity and pauses that host's image fetcher while a list
 * flings. onAttach checks this type and then defers to ToastFragment and ActionBarFragment, which
 * check their own host types in turn. getBaseActivity and getSherlockActivity both resolve to the
 * cached host, which onDetach clears, so the inherited dialog helpers see no host once detached.
 */
package com.renvozo.meipai.ui.fragment.base;

import android.app.Activity;
import android.widget.AbsListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.renvozo.meipai.ui.base.MPBaseFragmentActivity;
import com.renvozo.meipai.ui.base.MPCacheFragmentActivity;

public class CacheListFragment extends ToastFragment
        implements
            AbsListView.OnScrollListener {
    private MPCacheFragmentActivity activity3;

    @Override
    public SherlockFragmentActivity getSherlockActivity() {
        return getCacheActivity();
    }

    @Override
    public MPBaseFragmentActivity getBaseActivity() {
        return getCacheActivity();
    }

    public MPCacheFragmentActivity getCacheActivity() {
        return activity3;
    }

    @Override
    public void onAttach(Activity activity) {
        if (!(activity instanceof MPCacheFragmentActivity)) {
            throw new IllegalStateException(getClass().getSimpleName()
                    + " must be attached to a MPCacheFragmentActivity.");
        }
        this.activity3 = (MPCacheFragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        this.activity3 = null;
        super.onDetach();
    }

    /**
     * Required by OnScrollListener; no per-item work is done here.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Pause fetcher to ensure smoother scrolling when flinging
        if (!isDetached() && activity3 != null && activity3.imageFetcher != null) {
            // Any state other than fling, such as idle or touch scroll, resumes loading.
            if (scrollState == SCROLL_STATE_FLING) {
                activity3.imageFetcher.setPauseWork(true);
            } else {
                activity3.imageFetcher.setPauseWork(false);
            }
        }

    }
}
