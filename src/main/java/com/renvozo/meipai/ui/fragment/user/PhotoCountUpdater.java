/*
 * Runs on the UI thread after a photo is deleted. It lowers the bound user's photo count by one
 * and shows the new value. When the count reaches zero, the city count is also set to zero (e.g. 1
 * becomes 0, so cities shows 0).
 */
package com.renvozo.meipai.ui.fragment.user;

class PhotoCountUpdater implements Runnable {
    final UserHomepageFragment owner;

    PhotoCountUpdater(UserHomepageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.user != null) {
            int count = owner.user.getPhotos_count() - 1;
            owner.user.setPhotos_count(count);
            owner.photosCountView.setText(String.valueOf(count));
            if (count == 0) {
                owner.user.setCities_count(0);
                owner.citiesCountView.setText("0");
            }
        }
    }
}
