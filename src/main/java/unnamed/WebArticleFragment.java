/*
 * Shows one article in a WebView, fetched through NetworkManager under a command name built from
 * the fragment arguments. onActivityCreated derives itemCommand and wires the option bar. onResume
 * registers the fragment under that name and calls loadCommand; the reply comes back through
 * handle to WebArticleHandler, which fills htmlContent and calls showState. The font, background
 * and action bar buttons change package-level fields here, and the first two re-render from
 * htmlContent without a new request.
 */
package unnamed;

import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.R;

public final class WebArticleFragment extends BaseMenuFragment {
	WebView webView;
	TextView emptyView;
	ProgressBar loadingBar;
	LinearLayout optionBar;
	SherlockFragmentActivity activity;

	/**
	 * Last rendered article markup, null until the first successful reply; listeners re-render
	 * from it.
	 */
	StringBuilder htmlContent;
	String title;
	private String suffix;
	/**
	 * True while a request is in flight; the reply handler, the retry listener and onPause clear
	 * it.
	 */
	boolean loading = false;
	private boolean showTitle = true;
	boolean whiteBackground = true;
	boolean barHidden = false;
	boolean needsLoad = true;
	private String itemId;
	String itemCommand;

	private Bundle arguments;
	private View rootView;

	private final int minFontSize = 12;
	private final int maxFontSize = 18;
	int fontSize = minFontSize;

	private final MessageHandlerBase	handler;
	private final View.OnClickListener	retryListener;

	public WebArticleFragment() {
		handler = new WebArticleHandler(this);
		retryListener = new WebRetryClickListener(this);
	}

	@Override
	public void handle(Request request) {
		super.handle(request);
		String name = request.getName();
		// Only replies whose name equals itemCommand are forwarded to WebArticleHandler, as a
		// Message with what 0.
		if (itemCommand.equals(name)) {
			Message message = new Message();
			message.what = 0;
			message.obj = request;
			handler.sendMessage(message);
		}
	}

	void loadCommand(String name) {
		// While offline, the dialog is shown once per process through the static sessionReady
		// flag; later offline calls return without changing the view.
		if (!NetworkManager.instance.isConnected()) {
			if (!MyApplication.sessionReady) {
				MyApplication.sessionReady = true;
				DialogUtils.showInfoDialogWithReset(activity, getString(R.string.msg_caption),
						getString(R.string.msg_connection_fail), getString(R.string.btn_yes));
				showState(LoadState.Empty);
			}
			return;
		}

		if (loading) {
			return;
		}

		Command command = null;
		// dt.rel and dt.ns send the id as a string and vn.dt sends it as a long. A parse failure
		// or any other prefix leaves command null, so nothing is sent and the view keeps its
		// state.
		if (name.startsWith("dt.rel") || name.startsWith("dt.ns")) {
			command = CommandFactory.createExtensionCommand(name, ValueMap
					.newBuilder(1).put("id", itemId).build());
		} else if (name.startsWith("vn.dt")) {
			try {
				command = CommandFactory.createExtensionCommand(name,
						ValueMap.newBuilder(1).put("id", Long.parseLong(itemId)).build());
			} catch (Exception e) {
			}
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
	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle savedInstanceState) {
		rootView = layoutinflater.inflate(R.layout.activity_web, viewgroup, false);
		webView = (WebView)rootView.findViewById(R.id.activity_web_webview);
		emptyView = (TextView)rootView.findViewById(android.R.id.empty);
		loadingBar = (ProgressBar)rootView.findViewById(R.id.list_loading);
		optionBar = (LinearLayout) rootView.findViewById(R.id.activity_web_optionbar);

		// Before Ice Cream Sandwich, the option bar gets a tiled bitmap background set in code.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			BitmapDrawable bdBackground = (BitmapDrawable) getResources().getDrawable(R.drawable.bg_striped_split_img);
			bdBackground.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			optionBar.setBackgroundDrawable(bdBackground);
		}

		ImageView previous = (ImageView) rootView.findViewById(R.id.activity_web_previous);
		ImageView next = (ImageView) rootView.findViewById(R.id.activity_web_next);
		previous.setVisibility(View.INVISIBLE);
		next.setVisibility(View.INVISIBLE);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The fragment is retained across configuration changes, so fields such as htmlContent and
		// fontSize outlive the recreated views.
		setRetainInstance(true);
		activity = sherlockActivity;
		arguments = this.getArguments();
		if (arguments != null && activity != null) {
			itemCommand = arguments.getString("cmd");
			itemId = arguments.getString("id");
			// For example, cmd "vn.dt" and id "42" give "vn.dt.42", plus any tag suffix added
			// below.
			itemCommand += "." + itemId;
			title = arguments.getString("tl");
			showTitle = arguments.getBoolean("stt", true);
			String channeId = arguments.getString("cid");
			if (!AppUtils.isEmpty(channeId)) {
				// A channel id of "129" also extends itemId, which is then sent as the request id.
				if (channeId.equals("129")) {
					itemId += "." + channeId;
				}
			}

			if(itemCommand.startsWith("dt.ns") || itemCommand.startsWith("dt.rel") || itemCommand.startsWith("vn.dt")) {
				// append the text after the last ':' of the path text
				String path = getTag();
				// Finds the last ':' at an index above 0: for tag "x:y:z", pos goes 1, then 3,
				// then -1, so start is 3 and suffix is "z".
				int start = 0;
				int pos = path.indexOf(":");
				while(pos>0)
				{
					start = pos;
					pos = path.indexOf(":", pos+1);
				}
				if(start>0)
				{
					start=start+1;
					suffix = path.substring(start);
				}
				itemCommand+=suffix;
			}

			// The option bar and its three buttons are wired only when both the arguments and the
			// activity are present.
			optionBar.setVisibility(View.VISIBLE);

			ImageView fontSize = (ImageView) rootView.findViewById(R.id.activity_web_fontsize);
			fontSize.setOnClickListener(new FontSizeClickListener(this));

			ImageView view = (ImageView) rootView.findViewById(R.id.activity_web_view);
			view.setOnClickListener(new WrapToggleClickListener(this));

			ImageView showbar = (ImageView) rootView.findViewById(R.id.activity_web_showbar);
			showbar.setOnClickListener(new ActionBarToggleClickListener(this));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		NetworkManager.instance.registerHandler(itemCommand, this);
		if (showTitle && needsLoad) {
			loadCommand(itemCommand);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		NetworkManager.instance.unregisterListener(itemCommand);
		// A reply to a request still in flight is not delivered now, so allow it to be sent again.
		loading = false;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Switches between the loading bar, the WebView and the empty view; Empty also installs the
	 * retry listener so a tap refetches.
	 */
	void showState(LoadState state)
	{
		if(LoadState.Loading.equals(state))
		{
			webView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			loadingBar.setVisibility(View.VISIBLE);
		}
		else if(LoadState.Loaded.equals(state))
		{
			webView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			loadingBar.setVisibility(View.GONE);
		}
		else if(LoadState.Empty.equals(state))
		{
			webView.setVisibility(View.GONE);
			loadingBar.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setOnClickListener(retryListener);
		}
	}
}
