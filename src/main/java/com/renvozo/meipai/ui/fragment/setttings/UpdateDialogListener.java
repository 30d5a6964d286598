/*
 * Handles the update dialog's confirm click by opening the version's download URL with an
 * ACTION_VIEW intent. If that URL is null or empty, it shows a toast saying the URL is invalid
 * instead. The clicked index is not used.
 */
package com.renvozo.meipai.ui.fragment.setttings;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.VersionBean;
import com.renvozo.meipai.view.OnItemClickListener;

class UpdateDialogListener implements OnItemClickListener {

    final AboutFragment fragment;

    final VersionBean bean;

    UpdateDialogListener(AboutFragment aboutFragment, VersionBean versionBean) {
        fragment = aboutFragment;
        bean = versionBean;
    }

    @Override
    public void onItemClick(int which) {
        if (!TextUtils.isEmpty(bean.getUrl())) {
            Uri uri = Uri.parse(bean.getUrl());
            Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
            fragment.startActivity(downloadIntent);
        } else {
            fragment.showToastRes(R.string.download_url_illegal);
        }
    }

}
