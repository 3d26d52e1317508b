/*
 * Parcelable.Creator that rebuilds an UnderlinePageIndicator$SavedState from a Parcel and
 * allocates typed arrays of it for Android's saved-state restoration.
 */
package unnamed;

import android.os.Parcel;

import com.viewpagerindicator.UnderlinePageIndicator$SavedState;

public final class UnderlinePageIndicatorSavedStateCreator
    implements android.os.Parcelable.Creator
{

    public final Object createFromParcel(Parcel parcel)
    {
        return new UnderlinePageIndicator$SavedState(parcel, (byte) 0);
    }

    public final Object[] newArray(int size)
    {
        return new UnderlinePageIndicator$SavedState[size];
    }

    public UnderlinePageIndicatorSavedStateCreator()
    {
    }
}
