/*
 * Fetches one set of betting figures for an item and shows them in six text fields. The arguments
 * give the command name and item id. onResume registers the fragment with NetworkManager under
 * that command and calls loadData, which sends the request. handle posts matching replies to
 * SportBetResponseHandler, which calls onResponse to fill the fields or show the empty message.
 * The loading and loadOnResume flags, shared with RetryClickListener7, keep one request in flight
 * and stop refetching on resume once a reply has arrived.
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

public final class SportBetFragment extends BaseMenuFragment {
	private LinearLayout contentLayout;
	
	private ProgressBar progressBar;
	private TextView emptyView;
	
	View rootView;
	SherlockFragmentActivity activity;
	private Bundle bundle;
	
	/**
	 * Also the key used to register and unregister with NetworkManager, so onPause removes the
	 * same registration that onResume made.
	 */
	String command="";
	private String itemId="";
	
	/**
	 * True from sending a request until its reply, a pause or a retry tap.
	 */
	boolean loading=false;
	boolean loadOnResume=true;
	
	private final MessageHandlerBase responseHandler=new SportBetResponseHandler(this);
	private final View.OnClickListener retryClickListener=new RetryClickListener7(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frame_sport_bet, parent, false);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.ll0);
		emptyView = (TextView) rootView.findViewById(android.R.id.empty);
		progressBar = (ProgressBar) rootView.findViewById(R.id.list_loading);
		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRetainInstance(true);
		activity = sherlockActivity;
		
		bundle = getArguments();
		// getArguments must be non-null here, or this line throws.
		command = bundle.getString("cmd");
		itemId = bundle.getString("id");
	}

	@Override
	public void onResume() {
		super.onResume();
		NetworkManager.instance.registerHandler(command, this);
		if (loadOnResume) {
			loadData(command);
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
		NetworkManager.instance.unregisterListener(command);
		// A reply to a request still in flight is not delivered now, so allow it to be sent again.
		loading=false;
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void handle(Request request) {
		super.handle(request);
		
		if (!sessionValid) {
			return;
		}
		
		String name=request.getName();
		// Requests for other commands are ignored; a what of 0 is the only value
		// SportBetResponseHandler accepts.
		if (command.equals(name)) {
			Message msg = new Message();
			msg.what=0;
			msg.obj=request;
			responseHandler.sendMessage(msg);
		}
		
	}
	
	void onResponse(ValueMap response) {
		loading=false;
		// Any reply, error or not, stops later resumes from reloading, so only a retry tap fetches
		// again.
		loadOnResume=false;
		
		// A reply with an "ec" key is treated as an error, and its "em" text, or msg_request_error
		// when that is empty, is shown as a toast.
		if (response.containsKey("ec")) {
			String msg=response.getString("em");

			if (AppUtils.isEmpty(msg)) {
				msg=getString(R.string.msg_request_error);
			}
			
			DialogUtils.showToast(activity.getApplicationContext(), msg);
			setViewState(LoadState.Empty);
		} else {
			// A reply without an "hn" value counts as no data.
			if (AppUtils.isEmpty(response.getString("hn"))) {
				setViewState(LoadState.Empty);
			} else {
				TextView RATE1 = (TextView) rootView.findViewById(R.id.sport_bet_rate1);
				TextView HOME_NAME = (TextView) rootView.findViewById(R.id.sport_bet_home);
				TextView AWAY_NAME = (TextView) rootView.findViewById(R.id.sport_bet_away);
				TextView OVER = (TextView) rootView.findViewById(R.id.sport_bet_tai);
				TextView RATE2 = (TextView) rootView.findViewById(R.id.sport_bet_rate2);
				TextView UDER = (TextView) rootView.findViewById(R.id.sport_bet_xiu);
				
				RATE1.setText(response.getString("rt"));
				HOME_NAME.setText(response.getString("hn"));
				AWAY_NAME.setText(response.getString("aw"));
				OVER.setText(response.getString("ov"));
				RATE2.setText(response.getString("tt"));
				UDER.setText(response.getString("ud"));
				
				setViewState(LoadState.Loaded);
			}
		}
	}
	
	void loadData(String cmdName) {
		if (!NetworkManager.instance.isConnected()) {
			// offline: the connection dialog is shown only once
			if (!MyApplication.sessionReady) {
				MyApplication.sessionReady=true;
				DialogUtils.showInfoDialogWithReset(activity, getString(R.string.msg_caption), getString(R.string.msg_connection_fail), getString(R.string.btn_yes));
			}
		} else {
			if (loading) {
				return;
			}
			Command cmd = null;
			// Only "fb.od" builds a command, with the item id parsed to an int, so "12" gives {id:
			// 12}. Any other name, or an id that fails to parse, leaves cmd null, so nothing is
			// sent and the view state stays as it was.
			if ("fb.od".equals(cmdName)) {
				try {
					cmd = CommandFactory.createExtensionCommand(cmdName, ValueMap.newBuilder(1).put("id", Integer.parseInt(itemId)).build());
				} catch (Exception e) {
				}
			}
			if (cmd != null) {
				// Setting loading before sending makes a second call before the reply return at
				// the check above.
				loading=true;
				setViewState(LoadState.Loading);
				NetworkManager.instance.sendCommand(cmd);
			}
		}
	}
	private void setViewState(LoadState state) {
		if (LoadState.Loading.equals(state)) {
			contentLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			emptyView.setText(getString(R.string.msg_loading));
			// Empty is the only state that turns the message into a retry button, and Loading
			// takes that listener away again.
			emptyView.setOnClickListener(null);
		} else if (LoadState.Loaded.equals(state)) {
			contentLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.INVISIBLE);
		} else if (LoadState.Empty.equals(state)) {
			contentLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			emptyView.setText(getString(R.string.msg_noitem2));
			emptyView.setOnClickListener(retryClickListener);
		}
	}

}
