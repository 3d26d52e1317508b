/*
 * Lets the user answer a poll for a service by picking an option from a radio group and optionally
 * typing a comment. Both are sent as a "vas.ir" command together with the service and poll keys
 * from the starting intent. Sending starts from the action-bar Send item or the keyboard's done
 * action. The reply reaches handle and is posted to VasPollHandler as a Message.
 * handlePollResponse either shows the error or confirms and closes the screen.
 */
package com.belrotro.vinabox;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import unnamed.AppUtils;
import unnamed.Command;
import unnamed.CommandFactory;
import unnamed.DialogUtils;
import unnamed.MessageHandlerBase;
import unnamed.NetworkManager;
import unnamed.Request;
import unnamed.ValueMap;
import unnamed.VasPollCheckListener;
import unnamed.VasPollHandler;

/**
 * Poll vas service
 */
public class VasPollActivity extends NattyActivity implements
		TextView.OnEditorActionListener {
	/**
	 * Set when "vas.ir" is sent, cleared on its response or in onPause; allows one request at a
	 * time.
	 */
	private boolean requesting = false;
	private final MessageHandlerBase handler = new VasPollHandler(this);

	private RadioGroup optionGroup;
	private EditText pollEdit;

	/**
	 * Sent as "tid"; it stays 1 until setSelectedOptionId changes it.
	 */
	private int selectedOptionId = 1;
	/**
	 * Read from the extras "svi" and "pki" in onCreate and sent back unchanged.
	 */
	private String serviceId = "", pollKey = "";

	/**
	 * Static accessors let helper classes reach the comment field and set the chosen option.
	 */
	public static EditText getPollEdit(VasPollActivity a) {
		return a.pollEdit;
	}

	public static void setSelectedOptionId(VasPollActivity a, int i) {
		a.selectedOptionId = i;
	}

	@Override
	public final void handle(Request request) {
		// The base class handles the request first; only "vas.ir" is then forwarded, as a Message
		// with what 0.
		super.handle(request);

		String action = request.getName();
		if ("vas.ir".equals(action)) {
			Message t = new Message();
			t.what = 0;
			t.obj = request;
			handler.sendMessage(t);
		}
	}

	public static void handlePollResponse(VasPollActivity a, ValueMap res) {
		// Clearing the flag first lets another submit go through after any reply.
		a.requesting = false;
		a.setProgressBarIndeterminateVisibility(false);
		// error
		if (res.containsKey("ec")) {
			String msg = res.getString("em");
			if (AppUtils.isEmpty(msg))
				msg = a.getString(R.string.msg_request_error);
			DialogUtils.showToast(a.getApplicationContext(), msg);
		} else {
			// success
			DialogUtils.showToast(a.getApplicationContext(),
					a.getString(R.string.title_vas_poll_done));
			// The activity closes only after success, so after an error the user can send again.
			a.finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate, because window features cannot be added once content is
		// set.
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		this.getSherlock().getActionBar().setTitle(R.string.title_vas_poll);
		setSupportProgressBarIndeterminateVisibility(false);
		setContentView(R.layout.frame_vas_poll);
		this.optionGroup = (RadioGroup) findViewById(R.id.frame_vas_poll_radio);
		this.pollEdit = (EditText) findViewById(R.id.frame_vas_poll_edit);
		// The comment field starts hidden.
		this.pollEdit.setVisibility(View.INVISIBLE);
		this.optionGroup.setOnCheckedChangeListener(new VasPollCheckListener(
				this));

		// Get vas,
		this.serviceId = getIntent().getStringExtra("svi");
		this.pollKey = getIntent().getStringExtra("pki");

		// Set title
		TextView view = (TextView) findViewById(android.R.id.text1);
		view.setText(getString(R.string.title_vas_poll_hint));

		this.pollEdit.setOnEditorActionListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers for the "vas" prefix while resumed; onPause unregisters it.
		NetworkManager.instance.registerHandler("vas", this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		NetworkManager.instance.unregisterListener("vas");
		// A reply arriving after this point is not delivered, so the pending state is cleared here.
		this.requesting = false;
		setProgressBarIndeterminateVisibility(false);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Adds the single Send item, shown in the action bar with its text when there is room.
		menu.add(0, R.id.actionbar_default, 0, this.getString(R.string.btn_send))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// Any other item only gets the base behaviour and is still reported as handled.
		switch (item.getItemId()) {
		case R.id.actionbar_default:
			this.submitPoll();
			break;
		}
		return true;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Only the done action submits; submitPoll itself skips sending while a request is
		// pending.
		if (EditorInfo.IME_ACTION_DONE == actionId) {
			this.submitPoll();
			handled = true;
		}
		return handled;
	}

	private void submitPoll() {
		// An empty or blank comment is sent as "N/A".
		String comment = pollEdit.getText().toString().trim();
		if (AppUtils.isEmpty(comment))
			comment = "N/A";

		// Example: option 2 and comment "ok" give tid "2" and cm "ok", alongside svi and pki.
		ValueMap params = ValueMap.newBuilder(4).put("svi", this.serviceId)
				.put("pki", this.pollKey)
				.put("tid", String.valueOf(selectedOptionId)).put("cm", comment)
				.build();

		// send data
        if (!NetworkManager.instance.isConnected()) {
            // No network access
            if (!MyApplication.sessionReady) {
                MyApplication.sessionReady = true;
                DialogUtils.showInfoDialogWithReset(this, getString(R.string.msg_caption), getString(R.string.msg_connection_fail), getString(R.string.btn_yes));
            }
        }
        else if (!requesting) {
			// The command is sent only when online and nothing is pending; otherwise the built
			// params are dropped.
			Command cmd = CommandFactory.createExtensionCommand("vas.ir",
					params);
			requesting = true;
			setProgressBarIndeterminateVisibility(true);
			NetworkManager.instance.sendCommand(cmd);
		}
	}

	/**
	 * Static so that helper classes can hide the keyboard for the comment field.
	 */
	public static void hideKeyboard(VasPollActivity a) {
		InputMethodManager inputManager = (InputMethodManager) a
				.getSystemService(INPUT_METHOD_SERVICE);
		inputManager
				.hideSoftInputFromWindow(a.pollEdit.getWindowToken(), 0);
	}
}
