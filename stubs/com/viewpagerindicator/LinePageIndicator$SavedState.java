package com.viewpagerindicator;

import android.os.Parcel;
import android.view.View;

/**
 * Stand-in for the saved state of ViewPagerIndicator's LinePageIndicator, with only the parcel constructor
 * that unnamed.LinePageIndicatorSavedStateCreator calls: the current page.
 */
public class LinePageIndicator$SavedState extends View.BaseSavedState {

    int currentPage;

    public LinePageIndicator$SavedState(Parcel in, byte unused) {
        super(in);
        currentPage = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(currentPage);
    }
}
