/*
 * Parcelable.Creator for TitlePageIndicator$SavedState. createFromParcel reads one saved state
 * from a Parcel, newArray allocates typed arrays, and the public no-argument constructor lets the
 * creator be built directly.
 */
package unnamed;

import android.os.Parcel;

import com.viewpagerindicator.TitlePageIndicator$SavedState;

public final class TitlePageIndicatorSavedStateCreator
    implements android.os.Parcelable.Creator
{

    public final Object createFromParcel(Parcel parcel)
    {
        return new TitlePageIndicator$SavedState(parcel, (byte) 0);
    }

    /**
     * Returns an array of size empty slots.
     */
    public final Object[] newArray(int size)
    {
        return new TitlePageIndicator$SavedState[size];
    }

    public TitlePageIndicatorSavedStateCreator()
    {
    }
}
