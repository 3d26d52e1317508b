/*
 * Drives the login screen. It checks a typed phone number and password, encodes the password and
 * sends a login command over the shared eventBus, and it also runs two HTTP lookups whose replies
 * are told apart by the step field. onResume subscribes to connection and login-success events. On
 * the first resume only, it also shows the loading state and posts a LoginStartRunnable one second
 * later; onPause unsubscribes. Public static accessors let code outside the class reach private
 * fields and actions, including the helper objects handed this activity. A back press or an EXIT
 * intent extra sets exitRequested, and onDestroy then logs out, disconnects and exits the app.
 */
package com.belrotro.vinabox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.apache.http.HttpResponse;

import unnamed.AppConfig;
import unnamed.CommandFactory;
import unnamed.ConnectionState;
import unnamed.DeviceRegisterTask;
import unnamed.HttpCallback;
import unnamed.HttpUtil;
import unnamed.LoadState;
import unnamed.LoginButtonClickListener;
import unnamed.LoginStartRunnable;
import unnamed.LoginStateCallback;
import unnamed.LoginStateReceiver;
import unnamed.LoginStateRunnable;
import unnamed.TriggerLoginClickListener;
import unnamed.PasswordEncoder;
import unnamed.Analytics;
import unnamed.RegistrationPrefs;
import unnamed.ResponseEvent;
import unnamed.StatusCallback;
import unnamed.DialogUtils;
import unnamed.AppUtils;

public class LoginNewActivity extends NattyActivity implements HttpCallback, TextView.OnEditorActionListener {

	private final String logTag = "LoginActivity";

	private Button activeButton, loginButton;
	private TextView versionText;
	private CheckBox rememberPassCheckBox;
	private RelativeLayout iconLayout, contentLayout;
	private ProgressBar loadingBar;
	private EditText usernameEdit;
	private EditText passwordEdit;
	/**
	 * Holds the DeviceRegisterTask started by registerGcm so onDestroy can cancel it;
	 * clearLoginTask resets it to null.
	 */
	private AsyncTask loginTask;

	/**
	 * firstResume gates the one-time Init state and delayed start in onResume; exitRequested
	 * decides whether onDestroy also tears down the session and the whole app.
	 */
	private boolean firstResume = true, exitRequested = false;

	/**
	 * These static accessors let code outside the class, such as the listeners, runnables and
	 * tasks built with this activity, reach its private fields and private methods.
	 */
	public static void clearLoginTask(LoginNewActivity context) {
		context.loginTask = null;
	}

	public static EditText getUsernameEdit(LoginNewActivity context) {
		return context.usernameEdit;
	}

	public static CheckBox getRememberPassCheckBox(LoginNewActivity context) {
		return context.rememberPassCheckBox;
	}

	public static void setExitRequested(LoginNewActivity context) {
		context.exitRequested = true;
	}

	/**
	 * Returns the msisdn last chosen for login, depending on which path ran: the normalized typed
	 * number, the event bus's last username, or the stored "us" value.
	 */
	public static String getMsisdn(LoginNewActivity context) {
		return context.msisdn;
	}

	/**
	 * Returns the password of the last login attempt, depending on the path: the PasswordEncoder
	 * form of the typed input, the stored "pw" value, or an empty string after a successful
	 * step-one check.
	 */
	public static String getPassword(LoginNewActivity context) {
		return context.password;
	}

	/*
	 * =========================================================================
	 * ========== HTTP REQUEST
	 */
	// 0: step-one check, 1: OTP request
	private int step = 0;
	/**
	 * Both formats take the transaction id, and the step-two format also takes the msisdn; each
	 * formatted string goes through AppConfig.url before it is fetched.
	 */
	private final String stepOneUrlFormat = "http://wap-service.example/wapid/checkstepone?transid=%s";
	private final String stepTwoUrlFormat = "http://wap-service.example/wapid/getsp?transid=%s&username=%s";
	private final String titleFormat = "VinaBox %s";
	private String versionName = "", msisdn = "", password = "";

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// initialize
		setContentView(R.layout.activity_login_new);

		this.versionText = (TextView) this.findViewById(R.id.activity_login_versiontext);
		this.iconLayout = (RelativeLayout) this.findViewById(R.id.layout_icon);
		this.contentLayout = (RelativeLayout) this.findViewById(R.id.layout_content);
		this.loadingBar = (ProgressBar) this.findViewById(R.id.activity_login_loading);

		this.usernameEdit = (EditText) this.findViewById(R.id.activity_login_username);
		this.passwordEdit = (EditText) this.findViewById(R.id.activity_login_password);
		this.rememberPassCheckBox = (CheckBox) this.findViewById(R.id.activity_login_checkbox_remember_pass);

		this.versionName = AppUtils.getAppVersionName(this.getApplicationContext(), LoginNewActivity.class);
		this.versionText.setText(String.format(this.titleFormat, this.versionName));
		// Listening on the password field lets the keyboard's Done action start attemptLogin
		// through onEditorAction.
		this.passwordEdit.setOnEditorActionListener(this);

		this.activeButton = (Button) this.findViewById(R.id.activity_login_active);
		this.activeButton.setOnClickListener(new LoginButtonClickListener(this));

		this.loginButton = (Button) this.findViewById(R.id.activity_login_login);
		this.loginButton.setOnClickListener(new TriggerLoginClickListener(this));

		// Exit request?
		this.exitRequested = this.getIntent().getBooleanExtra("EXIT", false);
		// finish only schedules destruction, so the rest of onCreate still runs; because
		// exitRequested is already true, onDestroy will then log out and exit.
		if (this.exitRequested) {
			this.finish();
		}

		// Static setters on GCMIntentService route its error and registration callbacks to helpers
		// bound to this activity.
		GCMIntentService.setErrorListener(new LoginStateCallback(this));
		GCMIntentService.setRegistrationListener(new StatusCallback(this));
	}

	public static void triggerLogin(LoginNewActivity context) {
		context.attemptLogin();
	}

	private void attemptLogin() {

		// hide keyboard
		this.hideKeyboard();

		// validate
		String username = this.usernameEdit.getText().toString().trim();
		// Both fields are trimmed first, so input made only of spaces counts as empty and stops at
		// the toast below.
		String pass = this.passwordEdit.getText().toString().trim();

		if (AppUtils.isEmpty(username) || AppUtils.isEmpty(pass)) {
			DialogUtils.showToast(this.getApplicationContext(), this.getString(R.string.msg_login_input));
			return;
		}
		// correct VN phone number?
		String phoneNumber = AppUtils.normalizePhone(this.usernameEdit.getText().toString());
		// The number check runs on AppUtils.normalizePhone of the raw field text; an invalid
		// number ends here with a toast and no state change.
		if (!AppUtils.isVnNumber(phoneNumber)) {
			DialogUtils.showToast(this.getApplicationContext(), this.getString(R.string.msg_vina_msisdn_invalid));
			return;
		}

		// login command
		this.updateState(LoadState.Loading);
		// Loading hides the form until a reply comes back through onEvent, onResponse or onError;
		// only the encoded password is kept and sent, never the typed one.
		this.msisdn = phoneNumber;
		this.password = PasswordEncoder.encode(pass);
		// The command carries the fixed first argument "vinabox2", the normalized number and the
		// encoded password.
		this.eventBus.sendCommand(CommandFactory.createLoginCommand("vinabox2", this.msisdn, this.password));
	}

	/*
	 * =========================================================================
	 * ========== Activity's known events
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (this.eventBus != null) {
			// Listeners are added on every resume and removed in onPause, so these events reach
			// this activity only while it is in the foreground.
			this.eventBus.addListener(ConnectionState.CONNECTION, this); // connect/disconnect
			this.eventBus.addListener(ConnectionState.LOGIN_SUCCESS, this);
		}
		if (this.firstResume) {
			this.updateState(LoadState.Init);
			this.firstResume = false;
			// Later resumes skip both the Init state and this one-second (1000 ms) delayed start,
			// because firstResume is cleared just above.
			new Handler().postDelayed(new LoginStartRunnable(this), 1000L);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (this.eventBus != null) {
			this.eventBus.removeListener(ConnectionState.CONNECTION, this); // connect/disconnect
			this.eventBus.removeListener(ConnectionState.LOGIN_SUCCESS, this);
		}
	}

	@Override
	public void onDestroy() {

		// The register task was given this activity, so it is cancelled, with interruption
		// allowed, before teardown.
		if (this.loginTask != null) {
			this.loginTask.cancel(true);
		}
		// messageReceiver is registered only in registerGcm; if that never ran, unregisterReceiver
		// throws IllegalArgumentException, which is caught here so destruction continues.
		try {
			this.unregisterReceiver(this.messageReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();

		// if exit is requested
		if (this.exitRequested) {
			if (this.eventBus != null) {
				this.eventBus.sendCommand(CommandFactory.createLogoutCommand());
				this.eventBus.disconnect();
			}
			AppUtils.exitApp();
		}
	}

	/*
	 * =========================================================================
	 * ========== Back button event => Exit
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) sets the exit flag and is consumed; held-key
		// repeats and all other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.exitRequested = true;
			this.finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	public static void updateStateOf(LoginNewActivity context, LoadState state) {
		context.updateState(state);
	}

	/**
	 * Init and Loading look the same: spinner shown, icon and form hidden. Loaded reverses that,
	 * and Empty or any other state leaves the views as they are.
	 */
	private void updateState(LoadState state) {
		if (LoadState.Init.equals(state)) {
			this.loadingBar.setVisibility(View.VISIBLE);
			this.iconLayout.setVisibility(View.INVISIBLE);
			this.contentLayout.setVisibility(View.INVISIBLE);
		} else if (LoadState.Loading.equals(state)) {
			this.loadingBar.setVisibility(View.VISIBLE);
			this.iconLayout.setVisibility(View.INVISIBLE);
			this.contentLayout.setVisibility(View.INVISIBLE);
		} else if (LoadState.Loaded.equals(state)) {
			this.loadingBar.setVisibility(View.INVISIBLE);
			this.iconLayout.setVisibility(View.VISIBLE);
			this.contentLayout.setVisibility(View.VISIBLE);
		} else if (LoadState.Empty.equals(state)) {
			// do nothing
		}
	}

	/**
	 * step is set before fetching because onResponse reads it to choose how to parse the reply;
	 * starting another request before this one answers changes how this reply is read.
	 */
	public static void requestStepOne(LoginNewActivity instance, String transId) {
		String url = AppConfig.url(String.format(instance.stepOneUrlFormat, transId));
		instance.step = 0;
		HttpUtil.fetch(url, instance);
	}

	/**
	 * Step two asks for an OTP for the given msisdn, and its reply is handled by case 1 of
	 * onResponse.
	 */
	public static void requestStepTwo(LoginNewActivity instance, String transId, String msisdn) {
		String url = AppConfig.url(String.format(instance.stepTwoUrlFormat, transId, msisdn));
		instance.step = 1;
		HttpUtil.fetch(url, instance);
	}

	/*
	 * =========================================================================
	 * ==========
	 * Delegate API
	 */
	@Override
	public final void onEvent(ResponseEvent event) {

		super.onEvent(event);
		// UI update on UI thread!
		this.runOnUiThread(new LoginStateRunnable(this, event));
	}

	// HTTP response
	@Override
	public final void onResponse(HttpResponse httpResponse) {
		try {
			// The whole body is read into a string and only its leading character is tested. For
			// example, a step-zero reply beginning with "0" means the session check passed.
			String result = AppUtils.readStream(httpResponse.getEntity().getContent());
			switch (this.step) {
			case 0: // validate msisdn session
				// A reply starting with "0" logs in with eventBus.getLastUsername and an empty
				// password; any other reply falls back to the stored "us" and "pw" values.
				if (result.startsWith("0")) {
					this.msisdn = this.eventBus.getLastUsername();
					this.password = ""; // no password
					this.eventBus.sendCommand(CommandFactory.createLoginCommand("vinabox2", this.eventBus.getLastUsername(), ""));
				} else {
					this.msisdn = Analytics.getValue(this.getApplicationContext(), "us", "");
					this.password = Analytics.getValue(this.getApplicationContext(), "pw", "");
					// With no stored credentials, the form is shown again with an info dialog and
					// no login command is sent.
					if (AppUtils.isEmpty(this.msisdn) || AppUtils.isEmpty(this.password)) {
						this.updateState(LoadState.Loaded);
						DialogUtils.showInfoDialog(this, this.getString(R.string.msg_caption), this.getString(R.string.msg_cannot_lookup_msisdn), this.getString(R.string.btn_yes));
					} else {
						this.eventBus.sendCommand(CommandFactory.createLoginCommand("vinabox2", this.msisdn, this.password));
					}
				}
				break;

			case 1: // send otp
				// Unlike step one, which keeps the spinner until the login reply, step two
				// restores the form at once. A reply starting with "0" shows a success dialog, "2"
				// a toast, and any other prefix nothing more.
				this.updateState(LoadState.Loaded);
				if (result.startsWith("0")) {
					DialogUtils.showInfoDialog(this, this.getString(R.string.msg_caption), this.getString(R.string.msg_getotp_success), this.getString(R.string.btn_yes));
				} else if (result.startsWith("2")) {
					DialogUtils.showToast(this.getApplicationContext(), this.getString(R.string.msg_msisdn_invalid));
				}
				break;
			}
		} catch (Exception e) {

			// Any exception, whether from reading the entity or from the branches above, just
			// restores the form, with no message.
			this.updateState(LoadState.Loaded);
		}
	}

	@Override
	public final void onError() {
		// This is the HttpCallback failure path: it restores the form and reports a connection
		// timeout in a dialog.
		this.updateState(LoadState.Loaded);
		DialogUtils.showInfoDialog(this, this.getString(R.string.msg_caption), this.getString(R.string.msg_connection_timeout), this.getString(R.string.btn_yes));
	}

	public static void hideKeyboardFor(LoginNewActivity context) {
		context.hideKeyboard();
	}

	private void hideKeyboard() {
		// hide the keyboard
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden against both fields' window tokens, whichever field had focus.
		imm.hideSoftInputFromWindow(this.usernameEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(this.passwordEdit.getWindowToken(), 0);
	}

	public static void registerGcm(LoginNewActivity context) {
		// Throws UnsupportedOperationException below API 8 (FROYO) or when the
		// com.google.android.gsf package is missing, before any receiver is registered.
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		if (currentapiVersion < Build.VERSION_CODES.FROYO) {
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + currentapiVersion + ")");
		}
		PackageManager mainManager = context.getPackageManager();
		try {
			mainManager.getPackageInfo("com.google.android.gsf", 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new UnsupportedOperationException("Device does not have package com.google.android.gsf");
		}
		RegistrationPrefs.checkPlayServices(context);
		// The receiver listens for the com.belrotro.vinabox.DISPLAY_MESSAGE action, and onDestroy
		// unregisters it.
		context.registerReceiver(context.messageReceiver, new IntentFilter("com.belrotro.vinabox.DISPLAY_MESSAGE"));
		// Get GCM registration id
		String regId = RegistrationPrefs.getRegistrationId(context);

		// Check if regid already presents
		if (regId.equals("")) {
			// Registration is not present, register now with GCM
			RegistrationPrefs.registerWithSenderIds(context, new String[] { "YOUR_GCM_SENDER_ID" });
		} else {
			// Device is already registered on GCM
			context.loginTask = new DeviceRegisterTask(context, context, regId);
			// The task is kept in loginTask so onDestroy can cancel it; an empty stored id starts
			// a fresh registration instead.
			context.loginTask.execute(new Void[] { null, null, null });
		}
	}

	/**
	 * Yes, this allow press ENTER key trigger login action
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only IME_ACTION_DONE is consumed; returning false for other actions leaves them to the
		// editor's default handling.
		if (EditorInfo.IME_ACTION_DONE == actionId) {
			this.attemptLogin();
			return true;
		}
		return false;
	}

	/**
	 * Built with this activity at construction; the same instance is registered in registerGcm and
	 * unregistered in onDestroy.
	 */
	private final BroadcastReceiver messageReceiver = new LoginStateReceiver(this);
}
