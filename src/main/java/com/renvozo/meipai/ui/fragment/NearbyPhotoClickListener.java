/*
 * Handles taps on two views of a bound row, told apart by view id. The avatar opens
 * UserHomepageActivity for the author of the row's first photo, unless the fragment reports a
 * double click. The create-state button shows a yes/no dialog whose "yes" runs
 * DeleteConfirmListener. The position captured at bind time selects the row in the fragment's
 * photoList.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.renvozo.meipai.R;
import com.renvozo.meipai.ui.UserHomepageActivity;
import com.renvozo.meipai.view.AlertDialogBuilder;
import com.renvozo.meipai.view.AlertDialogFragment;

class NearbyPhotoClickListener implements View.OnClickListener {

    int position;

    final NearbyPhotoAdapter2 adapter;

    protected NearbyPhotoClickListener(NearbyPhotoAdapter2 adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_nearby_photo_item_avatar:
                if (adapter.fragment.isDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(adapter.context, UserHomepageActivity.class);
                // The author id goes in the "ARG_UID" extra. It is read from the first photo of
                // the row at the stored position.
                intent.putExtra("ARG_UID", adapter.fragment.photoList.get(position).getNearby_photos().get(0).getPhoto().getUser().getId());
                adapter.fragment.startActivity(intent);
                break;

            case R.id.btn_nearby_photo_row_create_state:
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(adapter.fragment.getBaseActivity());
                // The "no" button has no listener, so it only closes the dialog.
                alertDialogBuilder.setMessage(R.string.nearby_photo_create_delete).setNegativeButton(R.string.no, null).setPositiveButton(R.string.yes, new DeleteConfirmListener(NearbyPhotoClickListener.this)).create().show(adapter.fragment.getBaseActivity().getSupportFragmentManager(), AlertDialogFragment.TAG);
                break;
        }
    }
}
