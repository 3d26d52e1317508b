/*
 * Lets the user submit a top-up card code as an "acc.tu" command on the event bus and reports the
 * result. The button gets a TopupSubmitListener holding the activity, and submitTopup sends the
 * code stored through setCardCode. The reply reaches handle and is posted to TopupHandler as a
 * Message. handleTopupResponse clears the pending flag and shows either success or the server's
 * error. Replies are received only between onResume and onPause.
 */
package com.belrotro.vinabox;

import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import unnamed.AppUtils;
import unnamed.Command;
import unnamed.CommandFactory;
import unnamed.DialogUtils;
import unnamed.MessageHandlerBase;
import unnamed.NetworkManager;
import unnamed.Request;
import unnamed.TopupHandler;
import unnamed.TopupSubmitListener;
import unnamed.ValueMap;

/**
 * Top-up card activity
 */
public class TopupActivity extends NattyActivity {
	/**
	 * Set when "acc.tu" is sent, cleared on its response or in onPause; allows one request at a
	 * time.
	 */
	private boolean requesting = false;
	private final MessageHandlerBase handler = new TopupHandler(this);
	private String cardCode;
	private EditText cardSerialEdit;
	private Button submitButton;

	/**
	 * Static accessors let helper classes read the serial field and read or set the code.
	 */
	public static EditText getCardSerialEdit(TopupActivity activity) {
		return activity.cardSerialEdit;
	}

	public static void setCardCode(TopupActivity activity, String cardCode) {
		activity.cardCode = cardCode;
	}

	public static String getCardCode(TopupActivity activity) {
		return activity.cardCode;
	}

	@Override
	public final void handle(Request request) {
		String action = request.getName();
		// Only "acc.tu" replies are forwarded, as a Message with what 0.
		if ("acc.tu".equals(action)) {
			Message message = new Message();
			message.what = 0;
			message.obj = request;
			handler.sendMessage(message);
		}
	}

	public static void submitTopup(TopupActivity activity, String action) {
        // When offline, nothing is sent, and the connection dialog appears at most once while
        // MyApplication.sessionReady is false.
        if (!NetworkManager.instance.isConnected()) {
            // No network access
            if (!MyApplication.sessionReady) {
                MyApplication.sessionReady = true;
                DialogUtils.showInfoDialogWithReset(activity, activity.getString(R.string.msg_caption), activity.getString(R.string.msg_connection_fail), activity.getString(R.string.btn_yes));
            }
        }
				else if (!activity.requesting) {
			// Any other action name is ignored; the card code is sent under the key "cod".
			if ("acc.tu".equals(action)) {
				ValueMap args = ValueMap.newBuilder(1).put("cod", activity.cardCode)
						.build();
				Command cmd = CommandFactory.createExtensionCommand(action,
						args);
				activity.requesting = true;
				activity.setSupportProgressBarIndeterminateVisibility(true);
				activity.eventBus.sendCommand(cmd);
			}
		}
	}

	public static void handleTopupResponse(TopupActivity activity, ValueMap res) {
		// Any reply ends the request, so the flag and spinner are cleared first.
		activity.requesting = false;
		activity.setSupportProgressBarIndeterminateVisibility(false);
		// error
		if (res.containsKey("ec")) {
			String msg = res.getString("em");
			if (AppUtils.isEmpty(msg))
				msg = activity.getString(R.string.msg_request_error);
			DialogUtils.showToast(activity.getApplicationContext(), msg);
		} else {
			// success
			DialogUtils.showToast(activity.getApplicationContext(),
					activity.getString(R.string.msg_request_done));
			// clear card serial
			activity.cardSerialEdit.setText("");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The progress feature must be requested before the content view is set.
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_topup);
		setSupportProgressBarIndeterminateVisibility(false);
		setTitle(R.string.title_topup_card);
		this.cardSerialEdit = (EditText) findViewById(R.id.card_serial);
		this.submitButton = (Button) findViewById(R.id.btn_nap);
		this.submitButton.setOnClickListener(new TopupSubmitListener(this));
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered for "acc.tu" only while the activity is resumed.
		this.eventBus.registerHandler("acc.tu", this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.eventBus.unregisterListener("acc.tu");
		// A reply arriving after this point is not delivered, so the pending state is cleared here.
		this.requesting = false;
		setSupportProgressBarIndeterminateVisibility(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Static so that helper classes can close the keyboard for the serial field.
	 */
	public static void hideKeyboard(TopupActivity activity) {
		InputMethodManager inputManager = (InputMethodManager) activity
				.getSystemService(INPUT_METHOD_SERVICE);
		inputManager
				.hideSoftInputFromWindow(activity.cardSerialEdit.getWindowToken(), 0);
	}
}
