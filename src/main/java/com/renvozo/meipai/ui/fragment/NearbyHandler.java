/*
 * Applies loading results to NearbyPhotoFragment, switching on the message code, and runs on the
 * thread its handler belongs to. It edits the fragment's shared photoList, adapter, footer, page
 * counter and pull-to-refresh mode. Mode.BOTH allows pulls from either end, and PULL_FROM_START is
 * used when no further page should be requested. Code 3 carries the photos in its data bundle, and
 * code 6 may carry a flag for offering the network settings dialog.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.nearby.NearbyPhotosCombinedBean;
import com.renvozo.meipai.db.NearbyPhotosDao;
import com.renvozo.meipai.view.AlertDialogFragment;
import com.renvozo.meipai.view.AlertDialogBuilder;
import com.renvozo.meipai.view.guide.GuideHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renvozo.util.net.NetworkUtils;

import java.util.ArrayList;

class NearbyHandler extends Handler {
    final NearbyPhotoFragment owner;

    NearbyHandler(NearbyPhotoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1: {
            // request failed: clear the list and the cached photos
            owner.tv_nodata.setVisibility(View.VISIBLE);
            // Only when photoList exists are the adapter refreshed and the DAO emptied; the mode
            // change below then stops pulls from the end.
            if (owner.photoList != null) {
                owner.photoList.clear();
                owner.adapter.notifyDataSetChanged();
                NearbyPhotosDao.getInstance().deleteAll();
            }
            owner.listView.onRefreshComplete();
            owner.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            break;
        }
        case 2: {
            if (owner.photoList == null || owner.photoList.size() == 0) {
                owner.tv_nodata.setVisibility(View.VISIBLE);
            }
            owner.listView.onRefreshComplete();
            owner.listView.setMode(PullToRefreshBase.Mode.BOTH);
            // reset current page
            owner.page--;
            break;
        }
        case 3: {
            // photos loaded
            @SuppressWarnings("unchecked")
            ArrayList<NearbyPhotosCombinedBean> photoList = (ArrayList<NearbyPhotosCombinedBean>) msg.getData().get(
                    "KEY_BUNDLE_PHOTO_LIST");
            // A null or empty list leaves the contents, footer and refresh state as they are.
            if (photoList != null && photoList.size() != 0) {
                // A pull from the start replaces the current photos; any other mode appends the
                // new page after them.
                if (owner.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    if (!owner.firstLoad) {
                        owner.firstLoad = false;
                        owner.adapter = new NearbyPhotoAdapter2(
                                owner,
                                MeiPaiApplication.getInstance().getApplicationContext());
                        owner.listView.setAdapter(owner.adapter);
                    }

                    owner.photoList.clear();

                } else {
                    // Runs at most once per fragment because showGuide is cleared first. Only a
                    // stored count of zero or below for KEY_GUIDE_NEARBY sets it to 1 and asks the
                    // parent, which must be a NearbyFragment, to go back to main.
                    if (owner.showGuide) {
                        owner.showGuide = false;
                        if (GuideHelper.getGuideCount(MeiPaiApplication.getInstance().getApplicationContext(),
                                "KEY_GUIDE_NEARBY") <= 0) {
                            GuideHelper.setGuideCount(MeiPaiApplication.getInstance().getApplicationContext(),
                                    "KEY_GUIDE_NEARBY", 1);
                            ((NearbyFragment) owner.getParentFragment()).backToMain();
                        }
                    }
                }

                owner.photoList.addAll(photoList);
                owner.tv_nodata.setVisibility(View.GONE);
                owner.adapter.notifyDataSetChanged();

                owner.listView.onRefreshComplete();
                owner.listView.setMode(PullToRefreshBase.Mode.BOTH);
                // Removes the footer added by an earlier code 4, since new photos arrived and more
                // may follow.
                owner.listView.getRefreshableView().removeFooterView(owner.footerView);
            }

            break;
        }

        case 4: {
            // no more photos
            owner.addFooter();

            owner.adapter.notifyDataSetChanged();
            owner.listView.onRefreshComplete();
            // Once the footer is shown, pulls from the end are turned off.
            owner.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            break;
        }

        case 6: {
            // filter changed
            boolean isShowSetting = false;
            if (msg.getData() != null) {
                isShowSetting = msg.getData().getBoolean("KEY_BUNDLE_IS_SHOW_SETTING");
            }

            if (NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance().getApplicationContext())) {
                // The current mode is restored after the temporary switch. The refresh is then
                // started directly through a new NearbyRefreshListener2, which branches on the
                // list's current mode.
                PullToRefreshBase.Mode keptMode = owner.listView.getMode();
                owner.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                owner.listView.setMode(keptMode);
                owner.listView.setRefreshing();
                new NearbyRefreshListener2(owner).onRefresh(owner.listView);
            } else {
                // The settings dialog appears only if the message asked for it and no
                // pull-from-start refresh has run yet.
                if (isShowSetting && owner.initialRefresh) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(owner.getCacheActivity());
                    builder.setMessage(R.string.set_network).setTitle(R.string.prompt)
                            .setNegativeButton(R.string.common_cancel, null)
                            .setPositiveButton(R.string.common_settings, new SettingsClickListener(this)).create()
                            .show(owner.getCacheActivity().getSupportFragmentManager(), AlertDialogFragment.TAG);
                } else {
                    owner.showToastResSafely(R.string.error_no_net);
                }

            }

            break;
        }

        case 7: {
            // no network
            owner.showToastResSafely(R.string.error_no_net);
            // Only the refresh indicator is stopped; the mode and page stay unchanged.
            owner.listView.onRefreshComplete();
            break;
        }

        case 8: {
            owner.resetAdapter();
            break;
        }
        }
    }
}
