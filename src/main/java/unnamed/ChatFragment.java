/*
 * Shows one conversation from the local MessageDao store and keeps it in step with the server.
 * onStart shows stored messages first, so they appear even offline, then asks for held messages
 * with "zz.hs". send stores the text locally, redraws the list, then sends "zz.ti". Replies reach
 * showReply through ChatHandler: a "zz.ti" acknowledgement triggers another "zz.hs", and a "zz.hs"
 * reply is stored and redrawn. Each redraw marks the partner's messages read.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.belrotro.vinabox.R;
import com.belrotro.vinabox.emotion.EmotionView;

import java.util.ArrayList;

/**
 * One conversation ("zz.ti", argument id = the partner's user id): the messages from and to the
 * partner out of MessageDao, the partner's marked read as they are shown. Send stores the message
 * and sends it as "zz.ti" {id, ct}; each reply is followed by "zz.hs", which collects what the
 * server holds for the user (as on opening). The smiley opens the emoticon panel (EmotionView) in
 * popupWindow; a picked emoticon's code is appended to messageEdit.
 */
public final class ChatFragment extends BaseMenuFragment {
	SherlockFragmentActivity activity;
	PopupWindow popupWindow;
	EditText messageEdit;
	String partnerId;
	private String userId;
	private View rootView;
	private ListView listView;
	final ArrayList messages = new ArrayList();
	private ChatMessageAdapter adapter;
	private final MessageHandlerBase responseHandler = new ChatHandler(this);

	@Override
	public final void handle(Request request) {
		super.handle(request);
		if (sessionValid) {
			Message message = new Message();
			message.what = 0;
			message.obj = request;
			responseHandler.sendMessage(message);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frame_chat, container, false);
		listView = (ListView) rootView.findViewById(android.R.id.list);
		messageEdit = (EditText) rootView.findViewById(R.id.messageEdit);
		rootView.findViewById(R.id.chat_emotion).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow = new PopupWindow(new EmotionView(activity, ChatFragment.this).getView(),
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
				popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
			}
		});
		rootView.findViewById(R.id.sendTextView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				send();
			}
		});
		return rootView;
	}

	@Override
	public final void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		activity = sherlockActivity;
		partnerId = getArguments().getString("id");
		// Kept as a string so it can be compared with ChatMessage.from and to.
		userId = String.valueOf(NetworkManager.currentUser.userId);
		adapter = new ChatMessageAdapter(activity, messages, userId);
		listView.setAdapter(adapter);
	}

	@Override
	public final void onStart() {
		super.onStart();
		NetworkManager.instance.registerHandler("zz.ti", this);
		NetworkManager.instance.registerHandler("zz.hs", this);
		showMessages();
		if (NetworkManager.instance.isConnected())
			NetworkManager.instance.sendCommand(CommandFactory.createExtensionCommand("zz.hs", null));
	}

	@Override
	public final void onStop() {
		super.onStop();
		NetworkManager.instance.unregisterListener("zz.ti");
		NetworkManager.instance.unregisterListener("zz.hs");
		// Dismissing here keeps the emoticon panel from staying on screen after the conversation
		// stops.
		if (popupWindow != null)
			popupWindow.dismiss();
	}

	void send() {
		// Trimming makes whitespace-only input count as empty: "  " becomes "" and only shows the
		// no-message toast.
		String text = messageEdit.getText().toString().trim();
		if (text.length() == 0) {
			DialogUtils.showToast(activity, getString(R.string.mess_no_message));
			return;
		}
		// The check comes before storing, so an offline message is neither saved nor sent.
		if (!NetworkManager.instance.isConnected()) {
			DialogUtils.showToast(activity, getString(R.string.msg_connection_fail));
			return;
		}
		ChatMessage message = new ChatMessage();
		message.from = userId;
		message.to = partnerId;
		message.content = text;
		message.timeSend = AppUtils.currentShortDateTime();
		// The user's own message is stored already read; showMessages marks only the partner's
		// messages.
		message.read = 1;
		// The message is saved and shown before the server answers; a failed send shows only the
		// error toast.
		MessageDao.insert(activity, message);
		messageEdit.setText("");
		showMessages();
		ValueMap params = ValueMap.newBuilder(2).put("id", partnerId).put("ct", text).build();
		NetworkManager.instance.sendCommand(CommandFactory.createExtensionCommand("zz.ti", params));
	}

	void showReply(String name, ValueMap params) {
		if (params.containsKey("ec")) {
			String em = params.getString("em");
			// The server's "em" text is shown when present, otherwise the generic request error.
			DialogUtils.showToast(activity, AppUtils.isEmpty(em) ? getString(R.string.msg_request_error) : em);
		} else if (name.equals("zz.ti")) {
			NetworkManager.instance.sendCommand(CommandFactory.createExtensionCommand("zz.hs", null));
		} else {
			ChatHistoryFragment.storeMessages(activity, params);
			showMessages();
		}
	}

	private void showMessages() {
		// The list is rebuilt from the database on every call rather than patched.
		messages.clear();
		messages.addAll(MessageDao.getMessages(activity, partnerId));
		ArrayList unread = new ArrayList();
		for (int i = 0; i < messages.size(); i++) {
			ChatMessage message = (ChatMessage) messages.get(i);
			// Every partner message shown is marked read, including ones already read.
			if (partnerId.equals(message.from))
				unread.add(Integer.valueOf(message.id));
		}
		MessageDao.markRead(activity, unread);
		adapter.notifyDataSetChanged();
	}
}
