/*
 * Posted by the photo request callback to set the fragment's photo on the UI thread. The value may
 * be null.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.bean.photobean.PhotoBean;

class PhotoSetRunnable implements Runnable {
    final PhotoRequestCallback owner;
    final PhotoBean photo;

    PhotoSetRunnable(final PhotoRequestCallback owner, final PhotoBean photo) {
        this.owner = owner;
        this.photo = photo;
    }

    @Override
    public void run() {
        owner.fragment.photo = photo;
    }
}
