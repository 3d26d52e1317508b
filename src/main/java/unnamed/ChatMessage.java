package unnamed;

/**
 * A row of the message2 table. The text fields start empty because MessageDao binds them with
 * bindString, which refuses null.
 */
public final class ChatMessage {
	public int id;
	public String from = "";
	public String to = "";
	public String content = "";
	public String timeSend = "";
	public String timeRead = "";
	public String serverId = "";
	public int read;
	public int type;
	public int status;
	public int retry;
	public int deleted;
}
