/*
 * Handles a tap on a notice row by choosing a destination from the notice type. Deleted-content
 * types do nothing, both friend-recommendation types open the user homepage through the fragment,
 * and any other type follows its URL. URLs accepted by StorageUtil.isMeipaiUri open as an
 * ACTION_VIEW intent, others load in WebviewActivity, and an empty URL does nothing.
 */
package com.renvozo.meipai.ui.fragment.message;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.bean.NoticeBean;
import com.renvozo.meipai.bean.NoticeBean.Type;
import com.renvozo.meipai.ui.WebviewActivity;
import com.renvozo.meipai.util.StorageUtil;
import com.renvozo.util.debug.Debug;

class NoticeClickListener implements AdapterView.OnItemClickListener {

    final NoticeFragment fragment;

    NoticeClickListener(NoticeFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        NoticeBean notice = null;
        // The list position is one ahead of the notices index, so row 1 maps to notices index 0; a
        // position at or past the list size is ignored.
        int index = position - 1;
        if (index < fragment.notices.size()) {
            notice = fragment.notices.get(index);
            Debug.log(NoticeFragment.TAG, NoticeFragment.TAG + "-type=" + notice.getType());
            // The URL is logged only when present, while the type is logged for every click.
            if (notice.getUrl() != null) {
                Debug.log(NoticeFragment.TAG, NoticeFragment.TAG + "-url=" + notice.getUrl());
            }
            String type = notice.getType();
            if (type.equals(Type.AVATAR_DELETED.getValue())
                    || type.equals(Type.PHOTO_DELETED.getValue()) || type.equals(Type.DELETED.getValue())) {
                return;
            } else if (type.equals(Type.FRIEND_RECOMMEND_BY_WEIBO.getValue())
                    || type.equals(Type.FRIEND_RECOMMED_BY_CONTACT.getValue())) {
                fragment.openUserHomepage(index);
                return;
            } else {
                String url = notice.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (StorageUtil.isMeipaiUri(url)) {
                        Uri uri = Uri.parse(url);
                        Intent deeplink = new Intent(Intent.ACTION_VIEW, uri);
                        fragment.startActivity(deeplink);
                        return;
                    } else {
                        Intent intent = new Intent(MeiPaiApplication.getInstance()
                                .getApplicationContext(),
                                WebviewActivity.class);
                        // The URL travels to WebviewActivity under the ARG_URL extra.
                        intent.putExtra("ARG_URL", url);
                        fragment.startActivity(intent);
                    }
                }
            }
        }
    }
}
