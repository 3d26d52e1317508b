package unnamed;

import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Where ContactsListFragment reads the device's contacts: the phone number rows, all of them or
 * filtered by a search text.
 */
public final class ContactsQuery {
	public static final Uri CONTACTS_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
	public static final Uri FILTER_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI;
}
