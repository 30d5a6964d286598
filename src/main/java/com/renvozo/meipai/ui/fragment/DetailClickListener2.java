/*
 * Dispatches taps in a photo detail row by view id. The play background opens the large image, and
 * the other ids open the together-users dialog, the location screen or a user homepage.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.ui.ShowLocationActivity;

class DetailClickListener2 implements View.OnClickListener {
  final PhotoDetailAdapter owner;

  /**
   * Index into the fragment's comments list, read only for the comment avatar case.
   */
  private int position;

  public DetailClickListener2(PhotoDetailAdapter adapter, int position) {
    this.owner = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_nearby_photo_row_play_bg:
        long now = System.currentTimeMillis();
        // ignore a tap that follows the previous one within 400 ms
        if ((this.owner.fragment.lastPlayClickTime != 0L)
            && (now - this.owner.fragment.lastPlayClickTime < 400L)) {
          // A rejected tap still moves the stamp. With taps at 0, 300 and 600 ms the image opens
          // only once, because the 300 and 600 taps each fall within 400 ms of the tap before.
          this.owner.fragment.lastPlayClickTime = now;
          return;
        }
        this.owner.fragment.lastPlayClickTime = now;
        this.owner.openBigImage();
        break;
      case R.id.ll_photo_detail_row_photo_part_togehter:
        this.owner.showWithUsersDialog();
        break;
      case R.id.tv_photo_detail_row_photo_part_location:
        Intent locationIntent =
            new Intent(MeiPaiApplication.getInstance().getApplicationContext(),
                ShowLocationActivity.class);
        locationIntent.putExtra("KEY_BUNDLE_LOCATION",
            this.owner.fragment.photo.getGeo());
        this.owner.fragment.startActivity(locationIntent);
        break;
      case R.id.ll_photo_detail_header:
        // A header tap does nothing when the photo has no user.
        if (this.owner.fragment.photo.getUser() != null)
          this.owner.openUserHomepage(this.owner.fragment.photo.getUser().getId());
        break;
      case R.id.iv_photo_detail_row_comment_avatar:
        long commentUserId =
            this.owner.fragment.comments.get(this.position)
                .getUser().getId();
        this.owner.openUserHomepage(commentUserId);
        return;
      default:
        return;
    }

  }
}
