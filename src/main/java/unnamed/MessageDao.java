/*
 * Static access to chat messages in the message2 table. Every method except insert creates its own
 * ChatDatabase, opens it, runs its SQL and closes it. Any exception is caught and its stack trace
 * printed; methods with a result then return an empty list, 0 or -1. getConversations calls
 * getFriendIds for the contact order, then runs one latest-message query per contact. insert hands
 * a single message to insertAll, which writes a batch in one transaction.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

public final class MessageDao {
	static String messageTable = "message2";

	/**
	 * Deletes every message masterId sent to friendId, but only the read messages friendId sent to
	 * masterId. Unread incoming messages survive: a message from friendId with read=0 stays in the
	 * table. Returns 1 on success and -1 on any exception.
	 */
	public static int deleteConversation(Context context, String masterId,
			String friendId) {
		try {
			ChatDatabase chatdb = new ChatDatabase(context);
			chatdb.open();
			chatdb.database.delete(messageTable,
					"([from]=? AND [to]=?) "
							+ "OR ([from]=? AND [to]=? AND read=1) ",
					new String[] { String.valueOf(masterId), String.valueOf(friendId),
							String.valueOf(friendId), String.valueOf(masterId) });
			chatdb.close();
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Counts the rows addressed to masterId with read=0. Returns 0 when none match or on any
	 * exception.
	 */
	public static int countUnread(Context context, String masterId) {
		int i = 0;
		try {
			ChatDatabase chatdb = new ChatDatabase(context);
			chatdb.open();
			Cursor cc = chatdb.database.rawQuery("SELECT COUNT(id) as total FROM "
					+ "message2" + " WHERE [to]=? AND read=0",
					new String[] { String.valueOf(masterId) });
			if (cc != null && cc.moveToFirst()) {// so tin chua xem
				i = cc.getInt(cc.getColumnIndex("total"));
			}

			if (cc != null)
				cc.close();
			chatdb.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return i;
	}

	/**
	 * The union lists every counterpart masterId has received from or sent to. GROUP BY collapses
	 * it to one row per friend, ordered by the id SQLite keeps for each group, highest first.
	 */
	private static ArrayList getFriendIds(Context context, String masterId) {
		ArrayList a = new ArrayList();
		try {
			ChatDatabase chatdb = new ChatDatabase(context);
			chatdb.open();
			Cursor c = chatdb.database
					.rawQuery("select * from (select id,[from] as friend "
							+ " from " + messageTable + " where [to]=? "
							+ " union all "
							+ " select id,[to] as friend from " + messageTable
							+ " where [from]=?)" +

							" group by [friend] order by id DESC",
							new String[] { String.valueOf(masterId), String.valueOf(masterId) });

			if (c != null && c.moveToFirst()) {
				do {
					a.add(c.getString(c.getColumnIndex("friend")));
				} while (c.moveToNext());
			}
			if (c != null) {
				c.close();
			}
			chatdb.close();

		} catch (Exception ex) {
			ex.printStackTrace();

		}
		return a;
	}

	/**
	 * Returns one ChatContact per friend id, in getFriendIds order. Each is built from the newest
	 * message in either direction between that friend and the current user.
	 */
	public static ArrayList getConversations(Context mContext, String masterId) {
		ArrayList a = new ArrayList();
		String chatContactId = "";
		try {
			ChatDatabase chatdb = new ChatDatabase(mContext);
			chatdb.open();
			// getFriendIds opens and closes its own ChatDatabase, separate from the one opened
			// here.
			ArrayList b = getFriendIds(mContext, masterId);
			for (int k = 0; k < b.size(); k++) {
				chatContactId = (String) b.get(k);
				// Outgoing rows get newtotal 0. Incoming rows get the count of unread messages
				// from the contact. Because only the newest row is kept, a contact who sent 3
				// unread messages that the user then answered shows 0 unread.
				String sql = " SELECT * FROM" + " (" +

				" SELECT id,[from] as friend,[content], 0 as newtotal FROM "
						+ "message2" + " WHERE [to]=?"
						+ " AND [from]=?"
						+ " UNION ALL " +

						" SELECT id,[from] as friend,[content], (select count(id) from "
						+ "message2"
						+ " where [from]=?"
						+ " and read=0) as newtotal "
						+ // messages a new
							// friend sent to me
						" FROM "
						+ "message2"
						+ " WHERE [from]=?"
						+ " AND [to]=?"
						+ " " +

						" ) ORDER BY id DESC" + " LIMIT 1";
				String contactArg = String.valueOf(chatContactId);
				String userArg = String.valueOf(NetworkManager.currentUser.userId);
				// The five arguments fill the placeholders in order: contact and user for the
				// outgoing branch, contact for the unread subquery, then contact and user for the
				// incoming branch. The user comes from NetworkManager.currentUser, not from
				// masterId.
				Cursor cc = chatdb.database.rawQuery(sql, new String[] { contactArg,
						userArg, contactArg, contactArg, userArg });
				// With LIMIT 1, this loop runs at most once per contact.
				if (cc != null && cc.moveToFirst()) {
					do {
						ChatContact ct = new ChatContact();
						ct.id = cc.getInt(cc.getColumnIndex("id"));
						ct.contactId = chatContactId;
						ct.lastMessage = cc.getString(cc.getColumnIndex("content"));
						// The query doesn't select timesend, so lastTime is set to a single space.
						ct.lastTime = " ";
						ct.unreadCount = cc.getInt(cc.getColumnIndex("newtotal"));
						// Name and avatar come from ContactLoader's cache when present. Otherwise
						// the contact id is used as the name, and avatarId keeps its default.
						ChatContact cachedContact = ContactLoader
								.getCachedContact(chatContactId);
						if (cachedContact != null) {
							ct.name = cachedContact.name;
							ct.avatarId = cachedContact.avatarId;
						} else {
							ct.name = chatContactId;
						}
						a.add(ct);
					} while (cc.moveToNext());
				}
				if (cc != null) {
					cc.close();
				}

			}
			chatdb.close();

		} catch (Exception ex) {
			ex.printStackTrace();

		}
		return a;
	}

	/**
	 * Returns every message with the given id in either the from or the to column, oldest first by
	 * id. The current user isn't part of the filter. Only id, from, to and content are filled.
	 */
	public static ArrayList getMessages(Context context, String friendFacebookId) {
		ArrayList a = new ArrayList();
		try {
			ChatDatabase chatdb = new ChatDatabase(context);
			chatdb.open();
			Cursor c = chatdb.database.rawQuery("SELECT * FROM " + messageTable
					+ " WHERE ([from]=? OR [to]=?)" + " ORDER BY id ASC",
					new String[] { String.valueOf(friendFacebookId), String.valueOf(friendFacebookId) });
			if (c != null && c.moveToFirst()) {
				do {
					ChatMessage chatmsg = new ChatMessage();
					chatmsg.id = (c.getInt(c.getColumnIndex("id")));
					chatmsg.from = c.getString(c.getColumnIndex("from"));
					chatmsg.to = c.getString(c.getColumnIndex("to"));
					chatmsg.content = c.getString(c.getColumnIndex("content"));
					a.add(chatmsg);
				} while (c.moveToNext());
			}
			if (c != null)
				c.close();

			chatdb.close();
		} catch (Exception ex) {
			ex.printStackTrace();

		}
		return a;
	}

	public static void insert(Context context, ChatMessage aMessage) {
		try {
			ArrayList a = new ArrayList();
			a.add(aMessage);
			// Wrapping the message in a list lets a single insert share insertAll's statement and
			// transaction.
			insertAll(context, a);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The statement is compiled once and rebound for each message. Android's bindString rejects
	 * null, so a null string field in any message throws: setTransactionSuccessful is skipped, and
	 * the whole batch rolls back.
	 */
	public static void insertAll(Context context, ArrayList messages) {
		try {
			ChatDatabase chatdb = new ChatDatabase(context);
			chatdb.open();
			// timeSend matches the timesend column because SQLite column names ignore case.
			final String sql = "INSERT INTO "
					+ messageTable
					+ " ([from],[to],[content],timeSend,[read],type,status,retry,deleted,timeRead,idserver) VALUES (?,?,?,?,?,?,?,?,?,?,?);";

			SQLiteStatement stmt = chatdb.database.compileStatement(sql);
			chatdb.database.beginTransaction();
			try {
			for (int i = 0; i < messages.size(); i++) {
				ChatMessage chatmsg = (ChatMessage) messages.get(i);
				stmt.clearBindings();
				stmt.bindString(1, chatmsg.from); // from
				stmt.bindString(2, chatmsg.to); // to
				stmt.bindString(3, chatmsg.content); // content
				stmt.bindString(4, chatmsg.timeSend); // timeSend
				stmt.bindLong(5, chatmsg.read); // read
				stmt.bindLong(6, chatmsg.type); // type
				stmt.bindLong(7, chatmsg.status); // status
				stmt.bindLong(8, chatmsg.retry); // retry
				stmt.bindLong(9, chatmsg.deleted); // deleted
				stmt.bindString(10, chatmsg.timeRead); // timeRead
				stmt.bindString(11, chatmsg.serverId); // idserver
				stmt.execute();
			}
			chatdb.database.setTransactionSuccessful();
			} finally {
			// If setTransactionSuccessful hasn't run, endTransaction rolls the batch back. The
			// finally block also closes the database on both paths.
			chatdb.database.endTransaction();
			chatdb.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		}
	}

	/**
	 * Sets read=1 for each listed id inside one transaction. Each id is turned into text with
	 * String.valueOf. Ids with no matching row change nothing, and an empty list commits an empty
	 * transaction.
	 */
	public static void markRead(Context context, ArrayList ids) {
		try {
			ChatDatabase chatdb = new ChatDatabase(context);
			chatdb.open();
			chatdb.database.beginTransaction();
			for (int i = 0; i < ids.size(); i++) {
				ContentValues values = new ContentValues();
				values.put("read", 1);
				chatdb.database.update(messageTable, values,
						"id=" + String.valueOf(ids.get(i)), null);
			}
			chatdb.database.setTransactionSuccessful();
			chatdb.database.endTransaction();
			chatdb.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
