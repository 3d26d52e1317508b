/*
 * Parcelable.Creator that rebuilds a LinePageIndicator$SavedState from a Parcel and allocates
 * arrays of that type, as Android's saved-state restoration requires.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.viewpagerindicator.LinePageIndicator$SavedState;

public final class LinePageIndicatorSavedStateCreator implements Parcelable.Creator
{
    public final Object createFromParcel(Parcel parcel)
    {
        return new LinePageIndicator$SavedState(parcel, (byte) 0);
    }

    public final Object[] newArray(int size)
    {
        return new LinePageIndicator$SavedState[size];
    }
}
