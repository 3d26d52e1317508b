/*
 * Builds the home lookup screen from a chain of three replies. onResume sends "lu.ls" with type 1,
 * and HomeLookupHandler appends a section for each reply before sending "lu.ls" with type 2 and
 * then "wt.ct". handle moves each reply onto that handler, and the handler and the click listeners
 * read and write the package-visible fields directly. requesting allows one outstanding command at
 * a time, and needsLoad restarts the chain only when onPause cut it short.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.R;

import java.util.ArrayList;

public final class HomeLookupFragment
extends BaseMenuFragment
{
	// UI
	LinearLayout contentLayout;
	private ProgressBar loadingView;
	private TextView emptyView;
	private View rootView;

	SherlockFragmentActivity activity;

	/**
	 * Latest parsed reply list; the handler replaces it on replies, so after the chain it holds
	 * the weather items that the weather listeners pass on.
	 */
	ArrayList items;

	/**
	 * Rate type of the pending "lu.ls" request, 1 then 2; the handler reads it to title the
	 * section and to pick the next step.
	 */
	int rateType = 1;
	private int selectedPosition = -1;
	boolean requesting = false;
	boolean needsLoad = true;

	// handler
	private final MessageHandlerBase handler = new HomeLookupHandler(this);
	private final View.OnClickListener retryListener = new HomeRetryListener(this);
	@Override
	public final void handle (Request request)
	{
		super.handle(request);
		final String name = request.getName();
		
		// Only these names are passed on; what 0 is the code the handler accepts, and obj carries
		// the reply.
		if ("lu.ls".equals(name) || "wt.ct".equals(name) || "wt.dt".equals(name))
		{
			final Message message = new Message();
			message.what = 0;
			message.obj = request;
			handler.sendMessage(message);
		}
	}

	void requestLookup(String command, ValueMap params)
	{
		// Offline, the connection dialog shows only while MyApplication.sessionReady is false, and
		// this sets it true, so later offline calls here show nothing.
		if (!NetworkManager.instance.isConnected()) {
			if (!MyApplication.sessionReady) {
				MyApplication.sessionReady = true;
				DialogUtils.showInfoDialogWithReset(activity, getString(R.string.msg_caption), getString(R.string.msg_connection_fail), getString(R.string.btn_yes));
			}
		} else {
			// A call made while a command is pending is dropped, not queued.
			if (!requesting) {
				final Command cmd = CommandFactory.createExtensionCommand(command, params);

				requesting = true;
				activity.setSupportProgressBarIndeterminateVisibility(false);
				showState(LoadState.Loading);
				NetworkManager.instance.sendCommand(cmd);
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.frame_scroll, container, false);

		contentLayout = (LinearLayout)rootView.findViewById(R.id.frame_root_content);
		emptyView = (TextView)rootView.findViewById(android.R.id.empty);
		loadingView = (ProgressBar)rootView.findViewById(R.id.list_loading);

		return rootView;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Keeps this instance, with its fields and handler, across activity re-creation.
		setRetainInstance(true);
		activity = sherlockActivity;
	}

	@Override
	public final void onResume() {
		super.onResume();
		NetworkManager.instance.registerHandler("lu.ls", this);
		NetworkManager.instance.registerHandler("wt.ct", this);
		// needsLoad starts true, so the first resume starts the chain; it is cleared at once so
		// later resumes do not restart it.
		if (needsLoad && activity != null) {
			// first: request gold
			rateType = 1;
			requestLookup("lu.ls", ValueMap.newBuilder(1).put("ty", rateType).build());
			needsLoad = false;
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		NetworkManager.instance.unregisterListener("lu.ls");
		NetworkManager.instance.unregisterListener("wt.ct");		
		if (requesting) {
			// The pending reply will not arrive; restart the chain on the next resume.
			requesting = false;
			needsLoad = true;
			// Sections already added are dropped so the restarted chain does not add them a second
			// time.
			contentLayout.removeAllViews();
		}
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	void showState(LoadState state)
	{
		// Init and Empty hide the content, while Loading and MoreLoading leave it as it is, so
		// sections already added stay visible while the next reply loads; only Empty wires the
		// retry listener, and Init removes it.
		if (LoadState.Init.equals(state)) {
			contentLayout.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
			emptyView.setOnClickListener(null);
			loadingView.setVisibility(View.VISIBLE);
		} else if (LoadState.MoreLoading.equals(state)) {
			emptyView.setVisibility(View.INVISIBLE);
			loadingView.setVisibility(View.VISIBLE);
		} else if (LoadState.Loading.equals(state)) {
			emptyView.setVisibility(View.INVISIBLE);
			loadingView.setVisibility(View.VISIBLE);
		} else if (LoadState.Loaded.equals(state)) {
			contentLayout.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
			loadingView.setVisibility(View.INVISIBLE);
		} else if (LoadState.Empty.equals(state)) {
			contentLayout.setVisibility(View.INVISIBLE);
			loadingView.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setOnClickListener(retryListener);
		}
	}
}
