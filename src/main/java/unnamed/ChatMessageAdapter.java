/*
 * Renders each ChatMessage of a shared list as a single EmojiTextView row. Rows are aligned and
 * coloured by comparing the sender with the user id given at construction.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrotro.vinabox.R;
import com.belrotro.vinabox.emotion.EmojiTextView;

import java.util.List;

/**
 * The messages of a conversation, emoticon codes shown as images: the user's own on the right,
 * the partner's on the left.
 */
final class ChatMessageAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List items;
	private final String userId;

	ChatMessageAdapter(Context context, List items, String userId) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.userId = userId;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row id is the message's local database id.
		return ((ChatMessage) items.get(position)).id;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// A recycled view is reused as is, so the item layout's root must be an EmojiTextView.
		EmojiTextView textView = (EmojiTextView) (view != null ? view : inflater.inflate(R.layout.item_chat_message, parent, false));
		ChatMessage message = (ChatMessage) items.get(position);
		// A message is the user's own when its from matches userId. For example, with userId "42"
		// and from "42" the row is right-aligned on bg_striped.
		boolean own = userId.equals(message.from);
		textView.setGravity(own ? Gravity.RIGHT : Gravity.LEFT);
		textView.setBackgroundResource(own ? R.drawable.bg_striped : R.drawable.bg_list_item);
		textView.setEmojiText(message.content);
		return textView;
	}
}
