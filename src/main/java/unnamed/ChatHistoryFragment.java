package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.belrotro.vinabox.R;

import java.util.ArrayList;

/**
 * Chat history ("zz.hs"): one row per partner from MessageDao, newest first, with the last message
 * and the unread count. On start it collects the messages that the server holds for the user
 * ("zz.hs") and the contacts ("zz.ct") that give the partners' names.
 * "New message" opens the contacts (request code 1); a row opens the conversation ("zz.ti").
 */
public final class ChatHistoryFragment extends BaseMenuFragment {
	SherlockFragmentActivity activity;
	private ListView listView;
	final ArrayList items = new ArrayList();
	private ContactListAdapter adapter;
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
		View rootView = inflater.inflate(R.layout.frame_chat_history, container, false);
		listView = (ListView) rootView.findViewById(android.R.id.list);
		listView.setEmptyView(rootView.findViewById(android.R.id.empty));
		rootView.findViewById(R.id.chat_new).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				activity.startActivityForResult(AppUtils.nattyListIntent(activity, "zz.ct", getString(R.string.title_vmg_chat)), 1);
			}
		});
		return rootView;
	}

	@Override
	public final void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		activity = sherlockActivity;
		adapter = new ContactListAdapter(activity, items, "zz.hs");
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				ChatContact contact = (ChatContact) items.get(position);
				new TitleNavigator().open(activity, contact, contact.contactId);
			}
		});
	}

	@Override
	public final void onStart() {
		super.onStart();
		NetworkManager.instance.registerHandler("zz.hs", this);
		NetworkManager.instance.registerHandler("zz.ct", this);
		if (NetworkManager.instance.isConnected()) {
			NetworkManager.instance.sendCommand(CommandFactory.createExtensionCommand("zz.ct", null));
			NetworkManager.instance.sendCommand(CommandFactory.createExtensionCommand("zz.hs", null));
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Back from a conversation the unread counts have changed.
		showConversations();
	}

	@Override
	public final void onStop() {
		super.onStop();
		NetworkManager.instance.unregisterListener("zz.hs");
		NetworkManager.instance.unregisterListener("zz.ct");
	}

	void showReply(String name, ValueMap params) {
		if (params.containsKey("ec"))
			return;
		if (name.equals("zz.ct"))
			ContactLoader.load(params);
		else
			storeMessages(activity, params);
		showConversations();
	}

	private void showConversations() {
		items.clear();
		items.addAll(MessageDao.getConversations(activity, String.valueOf(NetworkManager.currentUser.userId)));
		adapter.notifyDataSetChanged();
	}

	/**
	 * Stores the messages of a "zz.hs" reply (id, fr sender, to, ct content, ts time) as unread; the
	 * server hands each message out once.
	 */
	static void storeMessages(Context context, ValueMap reply) {
		ListValue rows = reply.getList("rs");
		ArrayList messages = new ArrayList();
		for (int i = 0; rows != null && i < rows.size(); i++) {
			ValueMap row = rows.getStruct(i);
			ChatMessage message = new ChatMessage();
			message.serverId = row.getString("id");
			message.from = row.getString("fr");
			message.to = row.getString("to");
			message.content = row.getString("ct");
			message.timeSend = row.getString("ts");
			messages.add(message);
		}
		if (messages.size() > 0)
			MessageDao.insertAll(context, messages);
	}
}
