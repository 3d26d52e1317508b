package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user's chat contacts as the last "zz.ct" reply gave them, cached by user id so that the
 * chat history can show names instead of ids.
 */
public final class ContactLoader {
	private static final HashMap cache = new HashMap();

	public static ChatContact getCachedContact(String contactId) {
		synchronized (cache) {
			return (ChatContact) cache.get(contactId);
		}
	}

	/**
	 * Reads the rows of a "zz.ct" reply (id, na name, ms number) into contacts and caches them.
	 */
	static ArrayList load(ValueMap reply) {
		ArrayList contacts = new ArrayList();
		ListValue rows = reply.getList("rs");
		for (int i = 0; rows != null && i < rows.size(); i++) {
			ValueMap row = rows.getStruct(i);
			ChatContact contact = new ChatContact();
			contact.contactId = row.getString("id");
			contact.name = row.getString("na");
			contact.phone = row.getString("ms");
			contacts.add(contact);
			synchronized (cache) {
				cache.put(contact.contactId, contact);
			}
		}
		return contacts;
	}
}
