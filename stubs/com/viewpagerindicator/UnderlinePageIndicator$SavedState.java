package com.viewpagerindicator;

import android.os.Parcel;
import android.view.View;

/**
 * Stand-in for the saved state of ViewPagerIndicator's UnderlinePageIndicator, with only the parcel constructor
 * that unnamed.UnderlinePageIndicatorSavedStateCreator calls: the current page.
 */
public class UnderlinePageIndicator$SavedState extends View.BaseSavedState {

    int currentPage;

    public UnderlinePageIndicator$SavedState(Parcel in, byte unused) {
        super(in);
        currentPage = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(currentPage);
    }
}
