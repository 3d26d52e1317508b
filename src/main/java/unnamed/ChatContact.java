package unnamed;

/**
 * A chat partner: a row of the contacts list (name, phone) or of the chat history (last message,
 * its time and the count of unread messages). contactId is the partner's user id, the value that
 * message2 holds in [from] and [to].
 */
public final class ChatContact implements ListItem {
	public int id;
	public String contactId;
	public String name;
	public String phone;
	public String lastMessage;
	public String lastTime;
	public int unreadCount;
	/** A device contact's photo id, or null for the default avatar. */
	public String avatarId;

	@Override
	public boolean isSection() {
		return false;
	}
}
