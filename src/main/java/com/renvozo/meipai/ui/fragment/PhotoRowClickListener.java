/*
 * Handles clicks inside one list row, holding the adapter and the row position captured when the
 * row was bound. The avatar opens the author's homepage. The create-state button opens a
 * confirmation whose yes choice runs PhotoDeleteConfirmListener.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.renvozo.meipai.R;
import com.renvozo.meipai.ui.UserHomepageActivity;
import com.renvozo.meipai.view.AlertDialogBuilder;
import com.renvozo.meipai.view.AlertDialogFragment;

class PhotoRowClickListener implements View.OnClickListener {
    final NearbyPhotoAdapter adapter;
    public int position;

    public PhotoRowClickListener(NearbyPhotoAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_nearby_photo_item_avatar: {
                Intent intent = new Intent(adapter.context, UserHomepageActivity.class);
                // The author's id is passed as ARG_UID, and the activity is started from the host
                // activity with request code 1.
                intent.putExtra("ARG_UID", adapter.fragment.photos.get(position).getUser().getId());
                adapter.fragment.getHostActivity().startActivityForResult(intent, 1);
            }
            break;
            case R.id.btn_nearby_photo_row_create_state: {
                AlertDialogBuilder builder = new AlertDialogBuilder(adapter.fragment.getHostActivity());
                // Choosing no closes the dialog without deleting anything.
                builder.setMessage(R.string.nearby_photo_create_delete).setNegativeButton(R.string.no, null)
                        .setPositiveButton(R.string.yes, new PhotoDeleteConfirmListener(this)).create()
                        .show(adapter.fragment.getHostActivity().getSupportFragmentManager(),
                                AlertDialogFragment.TAG);
            }
            break;
        }
    }
}
