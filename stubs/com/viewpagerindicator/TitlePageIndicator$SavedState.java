package com.viewpagerindicator;

import android.os.Parcel;
import android.view.View;

/**
 * Stand-in for the saved state of ViewPagerIndicator's TitlePageIndicator, with only the parcel constructor
 * that unnamed.TitlePageIndicatorSavedStateCreator calls: the current page.
 */
public class TitlePageIndicator$SavedState extends View.BaseSavedState {

    int currentPage;

    public TitlePageIndicator$SavedState(Parcel in, byte unused) {
        super(in);
        currentPage = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(currentPage);
    }
}
