/*
 * Routes taps on avatar grid cells. A cell with a non-negative id opens AvatarDetailActivity at
 * that position with the whole list. The add cell, whose id is -1, opens the fragment's avatar
 * dialog only when StorageUtils reports enough space for 50.0f; otherwise it shows a storage
 * toast.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvozo.camera.util.StorageUtils;
import com.renvozo.meipai.R;
import com.renvozo.meipai.ui.AvatarDetailActivity;

class AvatarItemClickListener implements AdapterView.OnItemClickListener {
    final MyInfoFragment fragment;

    AvatarItemClickListener(MyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (id >= 0) {
            Intent intent = new Intent(this.fragment.getCacheActivity(), AvatarDetailActivity.class);
            intent.putExtra("extra_image", position);
            intent.putExtra("EXTRA_AVATAR_LIST", this.fragment.avatars);
            this.fragment.startActivity(intent);
        } else if (StorageUtils.hasEnoughSpace(50.0f)) {
            this.fragment.showAvatarDialog(position, id);
        } else {
            this.fragment.showToastRes(R.string.camera_sdcard_unenough);
        }
    }
}
