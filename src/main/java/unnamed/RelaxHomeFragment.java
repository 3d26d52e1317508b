/*
 * Builds a scrolling home screen from a header grid of categories followed by one section of
 * stories per category. onResume registers for "rel.cat" and "rel.ls" replies and requests
 * "rel.cat" until the first reply clears autoLoad. handle() passes matching replies to
 * RelaxHomeHandler. The handler appends sections to rootContent and sends the next request through
 * requestPage, tracking progress in loadIndex, categoryKey, currentCategory and headerAdded. The
 * loading flag is shared with the handler and the listeners, which ignore input while a request is
 * in flight.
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

public final class RelaxHomeFragment extends BaseMenuFragment
{
	private Bundle arguments;
	
	SherlockFragmentActivity activity;
	
	private View contentView;
	/**
	 * The handler appends each section view here in load order.
	 */
	LinearLayout rootContent;
	
	private TextView emptyView;
	private ProgressBar loadingBar;
	
	/*
	 * Json parsed variables
	 */
	ArrayList categories;
	/**
	 * Holds one story list per "rel.ls" reply, empty on an error or when there are no items, so
	 * position i matches category i. CategoryItemClickListener reads it by view id.
	 */
	ArrayList cachedStoryLists = new ArrayList();
	ArrayList storyItems;
	
	/*
	 * Request processing
	 */
	int categoryIndex = -1;
	/**
	 * Index into categories of the category whose "rel.ls" request is in flight.
	 */
	int loadIndex = 0;
	boolean loading = false;
	/**
	 * Cleared by any reply, so returning to this screen does not rebuild the sections already
	 * added.
	 */
	boolean autoLoad = true;
	
	private boolean subscribed = false;
	/**
	 * When false, the next "rel.cat" reply builds the header grid; when true, it starts the
	 * per-category loads.
	 */
	boolean headerAdded = false;
	
	/**
	 * Sent as "cid"; for "rel.cat" an empty key is sent as "0".
	 */
	String categoryKey = "";
	TitleUrlItem currentCategory = null;
	private String command = "rel.cat";
	
	/*
	 * Handler
	 */
	private final MessageHandlerBase handler = new RelaxHomeHandler(this);
	
	@Override
	public final void handle(final Request request)
	{
		super.handle(request);
		
		final String cmd = request.getName();
		// Only category, story-list and "s2" service replies are passed on; the session check
		// happens in RelaxHomeHandler.
		if (!"rel.cat".equals(cmd)
			&& !"rel.ls".equals(cmd)
			&& !cmd.startsWith("s2"))
		{
			return;
		}
		
		final Message msg = new Message();
		msg.what = 0;
		msg.obj = request;
		handler.sendMessage(msg);
	}
	
	/*
	 * App
	 */
	/**
	 * Request the first page
	 * @param cmd The command name of request
	 */
	void requestPage(final String cmd)
	{
		// check connection first
		if (!NetworkManager.instance.isConnected()) 
		{
			if (!MyApplication.sessionReady)
			{
				MyApplication.sessionReady = true;
				DialogUtils.showInfoDialogWithReset(activity, getString(R.string.msg_caption), getString(R.string.msg_connection_fail), getString(R.string.btn_yes));
			}
			
			// Only a failed category request shows Empty; a failed story request leaves the
			// sections already built.
			if ("rel.cat".equals(cmd)) 
			{
				setViewState(LoadState.Empty);
			}
			return;
		}
	
		// send request if the list is not currently loading
		if (!loading)
		{
			Command c = null;
			
			if ("rel.cat".equals(cmd))
			{
				final ValueMap params = ValueMap.newBuilder(1)
						.put("cid", AppUtils.isEmpty(categoryKey) ? "0" : categoryKey).build();
				c = CommandFactory.createExtensionCommand(cmd, params);
			}
			else if ("rel.ls".equals(cmd))
			{				
				// Asks for the first page of 4 stories of the category in categoryKey.
				final ValueMap params = ValueMap.newBuilder(3)
						.put("cid", categoryKey)
						.put("ps", 4)
						.put("pi", 0)
						.build();
				c = CommandFactory.createExtensionCommand(cmd, params);				
			}
			
			if (c != null) 
			{
				// Loading shows the spinner without hiding rootContent, so sections stay visible
				// while the chain continues.
				loading = true;
				setViewState(LoadState.Loading);
				NetworkManager.instance.sendCommand(c);
			}
		}
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater li, ViewGroup vg, Bundle savedInstanceState)
	{
		contentView = li.inflate(R.layout.frame_scroll, vg, false);
		rootContent = (LinearLayout) contentView.findViewById(R.id.frame_root_content);
		emptyView = (TextView)contentView.findViewById(android.R.id.empty);
		loadingBar = (ProgressBar)contentView.findViewById(R.id.list_loading);
		
		return contentView;
	}
	
	@Override
	public void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		setRetainInstance(true);
		activity = sherlockActivity;
		arguments = getArguments();
		
		if (arguments != null) 
		{
			// categoryKey falls back to the "id" argument when "key" is empty.
			command = arguments.getString("cmd");
			categoryKey = arguments.getString("key");
			if (AppUtils.isEmpty(categoryKey))
				categoryKey = arguments.getString("id");
		}
		
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		
		// Registered here and unregistered in onPause(), so replies are delivered only between onResume() and
		// onPause().
		NetworkManager.instance.registerHandler("rel.cat", this);
		NetworkManager.instance.registerHandler("rel.ls", this);
	
		if (autoLoad)
		{
			requestPage("rel.cat");
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();

		// unregister message callback
		NetworkManager.instance.unregisterListener("rel.cat");
		NetworkManager.instance.unregisterListener("rel.ls");
		
		// The "s2" listener is removed only when subscribed is set.
		if (subscribed) 
		{
			NetworkManager.instance.unregisterListener("s2");
		}
		// A reply in flight is lost once paused, so allow the request again.
		loading = false;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Change the display state of the content, progress and empty views
	 */
	void setViewState(final LoadState state)
	{
		// Init and Empty hide rootContent; Loading and MoreLoading only show the spinner.
		if (LoadState.Init.equals(state))
		{
			rootContent.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
			emptyView.setOnClickListener(null);
			loadingBar.setVisibility(View.VISIBLE);
		}
		else if (LoadState.MoreLoading.equals(state))
		{
			emptyView.setVisibility(View.INVISIBLE);
			loadingBar.setVisibility(View.VISIBLE);
		}
		else if (LoadState.Loading.equals(state))
		{
			emptyView.setVisibility(View.INVISIBLE);
			loadingBar.setVisibility(View.VISIBLE);
		}
		else if (LoadState.Loaded.equals(state))
		{
			rootContent.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.INVISIBLE);
			loadingBar.setVisibility(View.INVISIBLE);
			
		}
		else if (LoadState.Empty.equals(state))
		{
			rootContent.setVisibility(View.INVISIBLE);
			loadingBar.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.VISIBLE);
			// A tap on the empty view restarts loading through RelaxRetryListener.
			emptyView.setOnClickListener(emptyClickListener);
		}
	}
	
	/*
	 * EVENT HANDLER
	 */
	/**
	 * Handle click event when the view switched to empty state - Retry on click
	 */
	private final View.OnClickListener emptyClickListener = new RelaxRetryListener(this);
}
