package com.belrotro.vinabox.util;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * Picks one phone number from the device's contacts and reads the picked row.
 */
public class ContactAccessor {

	public static ContactAccessor getInstance() {
		return new ContactAccessor();
	}

	/** The system picker over the contacts' phone numbers; its result's data is the picked row. */
	public Intent getPickContactIntent() {
		return new Intent(Intent.ACTION_PICK, Phone.CONTENT_URI);
	}

	/** Reads the number of the picked row; null number when the row is gone. */
	public ContactInfo loadContact(ContentResolver resolver, Uri contactUri) {
		ContactInfo contactInfo = new ContactInfo();
		Cursor cursor = resolver.query(contactUri, new String[] { Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				contactInfo.phoneNumber = cursor.getString(0);
			}
			cursor.close();
		}
		return contactInfo;
	}
}
