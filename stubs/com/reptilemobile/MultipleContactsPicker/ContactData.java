package com.reptilemobile.MultipleContactsPicker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the MultipleContactsPicker library's picked contact: the phone number, field f,
 * which is all the app reads.
 */
public class ContactData implements Parcelable {
	public String f;

	public ContactData(String phone) {
		f = phone;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(f);
	}

	public static final Parcelable.Creator<ContactData> CREATOR = new Parcelable.Creator<ContactData>() {
		@Override
		public ContactData createFromParcel(Parcel in) {
			return new ContactData(in.readString());
		}

		@Override
		public ContactData[] newArray(int size) {
			return new ContactData[size];
		}
	};
}
