/*
 * Shows a detail page or account info in a WebView, fetched by a command name and id taken from
 * the "cmd" and "id" arguments. onResume registers the fragment under command and calls
 * loadCommand while needsLoad is set. handle forwards matching replies to ResponseHandler3, which
 * clears loading, renders the content and calls showState. The loading flag stops a second request
 * from going out while one is outstanding.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.R;

public class WebDetailFragment extends BaseMenuFragment {

	private final MessageHandlerBase handler;
	WebView webView;
	ProgressBar loadingBar;
	TextView emptyView;

	private Bundle arguments;
	private View rootView;
	private final View.OnClickListener	retryListener;

	SherlockFragmentActivity activity;

	// item info;
	private String itemId = "";

	/**
	 * Used both as the name of the request sent and as the name that replies are matched against
	 * in handle.
	 */
	String command = "";

	/**
	 * Set while a request is in flight. Only a response, the retry listener or onPause clears it.
	 */
	boolean loading = false;
	boolean needsLoad = true;

	public WebDetailFragment() {
		handler = new ResponseHandler3(this);
		retryListener = new RetryClickListener10(this);
	}

	@Override
	public void handle(Request request) {
		super.handle(request);
		// Replies are dropped while the inherited sessionValid flag is false.
		if (!sessionValid) {
			return;
		}
		String name = request.getName();
		if (command.equals(name)) {
			Message message = new Message();
			message.what = 0;
			message.obj = request;
			handler.sendMessage(message);
		}
	}

	void loadCommand(String name) {
		// While offline, the dialog appears once per process through the static sessionReady flag;
		// unlike WebArticleFragment, the view state is left unchanged.
		if (!NetworkManager.instance.isConnected()) {
			if (!MyApplication.sessionReady) {
				MyApplication.sessionReady = true;
				DialogUtils.showInfoDialogWithReset(activity, getString(R.string.msg_caption),
						getString(R.string.msg_connection_fail), getString(R.string.btn_yes));
			}
			return;
		}

		if (loading) {
			return;
		}

		Command command = null;
		// The id goes as a long for dt.ykcg and dt.tp and as an int for fb.clp, and a parse
		// failure leaves command null so nothing is sent; acc.inf carries no parameters.
		if( "dt.ykcg".equals(name) || "dt.tp".equals(name)) {
			try {
				command = CommandFactory.createExtensionCommand(name, ValueMap.newBuilder(1)
						.put("id", Long.parseLong(itemId)).build());
			} catch (Exception e) {
			}
		} else if( "fb.clp".equals(name)) {
			try {
				command = CommandFactory.createExtensionCommand(name, ValueMap.newBuilder(1)
						.put("id", Integer.parseInt(itemId)).build());
			} catch (Exception e) {
			}
		} else if("acc.inf".equals(name)) {
			command = CommandFactory.createExtensionCommand("acc.inf", null);
		}

		if (command != null) {
			loading = true;
			showState(LoadState.Loading);
			NetworkManager.instance.sendCommand(command);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frame_web, container, false);
		webView = (WebView)rootView.findViewById(R.id.frame_web_webview);
		emptyView = (TextView)rootView.findViewById(android.R.id.empty);
		loadingBar = (ProgressBar)rootView.findViewById(R.id.list_loading);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRetainInstance(true);
		activity = sherlockActivity;
		arguments = this.getArguments();
		// The fragment requires an arguments bundle here; command and itemId are read from it with
		// no default.
		command = arguments.getString("cmd");
		itemId = arguments.getString("id");
	}

	@Override
	public void onResume() {
		super.onResume();
		NetworkManager.instance.registerHandler(command, this);
		// ResponseHandler3 leaves needsLoad true for acc.inf, so that page is fetched again on
		// each resume.
		if (needsLoad) {
			loadCommand(command);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		NetworkManager.instance.unregisterListener(command);
		// A reply to a request still in flight is not delivered now, so allow it to be sent again.
		loading = false;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	void showState(LoadState state) {
		if (LoadState.Loading.equals(state)) {
			webView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			loadingBar.setVisibility(View.VISIBLE);
		} else if (LoadState.Loaded.equals(state)) {
			webView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			loadingBar.setVisibility(View.GONE);
		} else if (LoadState.Empty.equals(state)) {
			webView.setVisibility(View.GONE);
			loadingBar.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			// Unlike WebArticleFragment, the Empty state also sets a fixed no-item text and
			// listener, replacing the play label and listener that ResponseHandler3 may have put
			// there.
			emptyView.setText(R.string.msg_noitem2);
			emptyView.setOnClickListener(retryListener);
		}
	}
}
