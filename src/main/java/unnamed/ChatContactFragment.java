/*
 * Lists the user's chat contacts fetched with "zz.ct" while the fragment is started. onStart
 * registers the handler, then either sends the request or, when offline, shows the empty list at
 * once. Replies reach handle and are posted as message what=0 to a ChatHandler, which calls
 * showReply to refill items. Picking a row opens the conversation and finishes the host.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.belrotro.vinabox.R;

import java.util.ArrayList;

/**
 * The user's chat contacts ("zz.ct", rows id, na name, ms number). A row opens the conversation
 * ("zz.ti") and closes this screen with RESULT_OK.
 */
public final class ChatContactFragment extends BaseMenuFragment {
	SherlockFragmentActivity activity;
	private ListView listView;
	private TextView emptyView;
	private ProgressBar loadingBar;
	final ArrayList items = new ArrayList();
	private ContactListAdapter adapter;
	private final MessageHandlerBase responseHandler = new ChatHandler(this);

	@Override
	public final void handle(Request request) {
		// A reply is posted only while sessionValid holds; what=0 is the only code ChatHandler
		// acts on.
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
		View rootView = inflater.inflate(R.layout.frame_list, container, false);
		listView = (ListView) rootView.findViewById(android.R.id.list);
		emptyView = (TextView) rootView.findViewById(android.R.id.empty);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.list_loading);
		emptyView.setText(R.string.msg_noitem);
		return rootView;
	}

	@Override
	public final void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		// sherlockActivity is set in onAttach, and only when the host is an action bar activity.
		activity = sherlockActivity;
		adapter = new ContactListAdapter(activity, items, "zz.ct");
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				ChatContact contact = (ChatContact) items.get(position);
				new TitleNavigator().open(activity, contact, contact.contactId);
				// ChatHistoryFragment opens this list with request code 1 and receives this
				// RESULT_OK.
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		});
	}

	@Override
	public final void onStart() {
		super.onStart();
		NetworkManager.instance.registerHandler("zz.ct", this);
		if (NetworkManager.instance.isConnected()) {
			NetworkManager.instance.sendCommand(CommandFactory.createExtensionCommand("zz.ct", null));
		} else {
			// Offline, no reply will arrive, so the spinner is hidden and the empty text shown
			// right away.
			showList();
		}
	}

	@Override
	public final void onStop() {
		super.onStop();
		NetworkManager.instance.unregisterListener("zz.ct");
	}

	void showReply(String name, ValueMap params) {
		// The list is cleared even for an "ec" error reply, which then shows the msg_noitem text.
		items.clear();
		if (!params.containsKey("ec"))
			items.addAll(ContactLoader.load(params));
		adapter.notifyDataSetChanged();
		showList();
	}

	private void showList() {
		loadingBar.setVisibility(View.GONE);
		// The empty view is attached only here, so the no-item text does not appear while loading.
		listView.setEmptyView(emptyView);
	}
}
