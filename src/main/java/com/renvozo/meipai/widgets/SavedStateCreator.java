/*
 * Parcelable creator that rebuilds HorizontalListView.SavedState through its Parcel constructor
 * and allocates typed arrays for the framework.
 */
package com.renvozo.meipai.widgets;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<HorizontalListView.SavedState> {

	@Override
	public HorizontalListView.SavedState createFromParcel(Parcel in) {
		return new HorizontalListView.SavedState(in);
	}

	@Override
	public HorizontalListView.SavedState[] newArray(int size) {
		return new HorizontalListView.SavedState[size];
	}

}
