/*
 * Holds one day's photos and the date as an int array. DayPhotosAdapter reads index 1 as the month
 * and index 2 as the day, but only when the array has at least three entries. The date string is
 * set but never read here.
 */
package com.renvozo.meipai.ui.fragment.user;

import com.renvozo.meipai.bean.photobean.PhotoBean;

import java.util.ArrayList;

class DayPhotoGroup {

    private String date;
    private ArrayList<PhotoBean> photos;
    private int[] dateParts;

    final PhotoListFragment fragment;

    DayPhotoGroup(PhotoListFragment fragment) {
        this.fragment = fragment;
    }

    public ArrayList<PhotoBean> getPhotos() {
        return photos;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPhotos(ArrayList<PhotoBean> photos) {
        this.photos = photos;
    }

    public void setDateParts(int[] dateParts) {
        this.dateParts = dateParts;
    }

    public int[] getDateParts() {
        return dateParts;
    }
}
