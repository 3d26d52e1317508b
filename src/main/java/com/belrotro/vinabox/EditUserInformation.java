/*
 * Profile editor for the signed-in user, covering avatar, name, birthday, sex and a publish-info
 * switch. On the first resume a delayed runnable is posted. requestProfile sends a profile read
 * and submitProfile sends an update; each goes out only when connected and when nothing is
 * pending. handle passes sub.inf and sub.up replies to handler, and handleProfileResponse either
 * fills the form from NetworkManager.currentUser or copies the form into it. The static accessors
 * let listener classes reach private state such as the chosen avatar and birth date.
 */
package com.belrotro.vinabox;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrotro.vinabox.widget.MySwitch;

import unnamed.CommandFactory;
import unnamed.ValueMap;
import unnamed.Request;
import unnamed.NetworkManager;
import unnamed.AvatarPickClickListener;
import unnamed.BirthdayClickListener;
import unnamed.DialogUtils;
import unnamed.EditUserInfoHandler;
import unnamed.LogoutClickListener;
import unnamed.MessageHandlerBase;
import unnamed.AppUtils;
import unnamed.SubmitUserInfoClickListener;
import unnamed.UserInfoLoadRunnable;

public class EditUserInformation extends NattyActivity implements
		CompoundButton.OnCheckedChangeListener {

	public ImageView avatarView;
	public EditText nameField;
	public MySwitch sexSwitch;
	public MySwitch publishSwitch;
	TextView updateButton;
	public TextView birthdayView;
	TextView logoutButton;

	/**
	 * Stays -1 until an avatar is picked or loaded from a reply; a successful update copies it
	 * into currentUser.
	 */
	private int avatarIndex = -1;
	private int birthDay;
	private int birthMonth;
	private int birthYear;
	/**
	 * Mirrors of the two switches, kept up to date by onCheckedChanged and copied into currentUser
	 * after a successful update.
	 */
	private boolean sexChecked = false;
	private boolean publishChecked = false;
	/**
	 * True while a read or update is pending; it blocks further sends and is cleared by any reply
	 * or by onPause.
	 */
	private boolean requesting = false;
	/**
	 * When true, the next onResume schedules the profile load.
	 */
	private boolean firstResume = true;
	private final MessageHandlerBase handler = new EditUserInfoHandler(this);

	public static void setAvatarIndex(EditUserInformation profile, int index) {
		profile.avatarIndex = index;
	}

	public static int getAvatarIndex(EditUserInformation profile) {
		return profile.avatarIndex;
	}

	public static void setBirthDay(EditUserInformation profile, int day) {
		profile.birthDay = day;
	}

	public static void setBirthMonth(EditUserInformation profile, int month) {
		profile.birthMonth = month;
	}

	public static void setBirthYear(EditUserInformation profile, int year) {
		profile.birthYear = year;
	}

	public static int getBirthDay(EditUserInformation profile) {
		return profile.birthDay;
	}

	public static int getBirthMonth(EditUserInformation profile) {
		return profile.birthMonth;
	}

	public static int getBirthYear(EditUserInformation profile) {
		return profile.birthYear;
	}

	public static boolean isRequesting(EditUserInformation profile) {
		return profile.requesting;
	}

	public static boolean isSexChecked(EditUserInformation profile) {
		return profile.sexChecked;
	}

	public static boolean isPublishChecked(EditUserInformation profile) {
		return profile.publishChecked;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_edit_profile);
		this.setTitle(R.string.title_vnp_canhan);

		this.avatarView = (ImageView) this.findViewById(R.id.img_avatar);
		this.avatarView.setOnClickListener(new AvatarPickClickListener(this));

		this.updateButton = (TextView) this.findViewById(R.id.tv_update_user_infor);
		this.updateButton.setOnClickListener(new SubmitUserInfoClickListener(this));

		this.logoutButton = (TextView) this.findViewById(R.id.tv_logout);
		this.logoutButton.setOnClickListener(new LogoutClickListener(this));

		this.nameField = ((EditText) this.findViewById(R.id.edt_name));
		this.sexSwitch = ((MySwitch) this.findViewById(R.id.switch_Sex));
		this.sexSwitch.setOnCheckedChangeListener(this);
		this.publishSwitch = ((MySwitch) this.findViewById(R.id.switch_publish_infor));
		this.publishSwitch.setOnCheckedChangeListener(this);

		this.birthdayView = (TextView) this.findViewById(R.id.tv_edt_birthday);
		this.birthdayView.setOnClickListener(new BirthdayClickListener(this));
	}

	/**
	 * month is 0-based, and only day and month are zero-padded: formatDate(5, 0, 1990) gives
	 * 05/01/1990 and formatDate(15, 10, 2001) gives 15/11/2001.
	 */
	public static String formatDate(int day, int month, int year) {
		String dateString = "";
		int monthInt = month + 1;
		if (day < 10) {
			dateString = String.valueOf(dateString) + "0" + day;
		} else {
			dateString = String.valueOf(dateString) + day;
		}
		dateString = String.valueOf(dateString) + "/";
		if (monthInt < 10) {
			dateString = String.valueOf(dateString) + "0" + monthInt + "/" + year;
		} else {
			dateString = String.valueOf(dateString) + monthInt + "/" + year;
		}
		return dateString;
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.setSupportProgressBarIndeterminateVisibility(false);
		this.eventBus.registerHandler("sub.inf", this);
		this.eventBus.registerHandler("sub.up", this);
		hideKeyboard(this);
		// The load runs once, 100 ms after the resume, on this thread's looper.
		if (firstResume) {
			firstResume = false;
			final Handler handler = new Handler();
			handler.postDelayed(new UserInfoLoadRunnable(this), 100L);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.eventBus.unregisterListener("sub.inf");
		this.eventBus.unregisterListener("sub.up");
		if (this.requesting) {
			// the reply cannot reach us while paused, so reload a missing profile on resume
			this.requesting = false;
			this.firstResume = AppUtils.isEmpty(NetworkManager.currentUser.name);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Any switch other than sexSwitch counts as the publish switch; only these two register
		// this listener.
		if (buttonView == this.sexSwitch) {
			this.sexChecked = isChecked;
		} else {
			this.publishChecked = isChecked;
		}
	}

	@Override
	public final void handle(final Request request) {
		String name = request.getName();
		// This is a prefix match, so any name starting with either code is forwarded.
		if (name.startsWith("sub.inf") || name.startsWith("sub.up")) {
			final Message msg = new Message();
			msg.what = 0;
			msg.obj = request;
			this.handler.sendMessage(msg);
		}
	}

	/**
	 * Offline, the connection dialog appears at most once while MyApplication.sessionReady stays
	 * set; when connected, a call made while another request is pending is dropped.
	 */
	public static void requestProfile(EditUserInformation profile, String requestCode) {
		if (!NetworkManager.instance.isConnected()) {
			if (!MyApplication.sessionReady) {
				MyApplication.sessionReady = true;
				DialogUtils.showInfoDialogWithReset(profile,
						profile.getString(R.string.msg_caption),
						profile.getString(R.string.msg_connection_fail),
						profile.getString(R.string.btn_yes));
			}
		} else {
			if (!profile.requesting) {
				final Request request = CommandFactory.createExtensionCommand(requestCode, null);
				profile.requesting = true;
				profile.setSupportProgressBarIndeterminateVisibility(true);
				profile.eventBus.sendCommand(request);
			}
		}
	}

	/**
	 * Uses the same guards as requestProfile, with params sent as the update payload.
	 */
	public static void submitProfile(EditUserInformation profile, String requestCode, ValueMap params) {
		if (!NetworkManager.instance.isConnected()) {
			if (!MyApplication.sessionReady) {
				MyApplication.sessionReady = true;
				DialogUtils.showInfoDialogWithReset(profile,
						profile.getString(R.string.msg_caption),
						profile.getString(R.string.msg_connection_fail),
						profile.getString(R.string.btn_yes));
			}
		} else {
			if (!profile.requesting) {
				final Request request = CommandFactory.createExtensionCommand(requestCode, params);
				profile.requesting = true;
				profile.setSupportProgressBarIndeterminateVisibility(true);
				profile.eventBus.sendCommand(request);
			}
		}
	}

	public static void handleProfileResponse(EditUserInformation profile, String name, ValueMap params) {
		// Cleared first, so a failed reply also lets the next request go out.
		profile.requesting = false;
		profile.setSupportProgressBarIndeterminateVisibility(false);
		if (name.equals("sub.inf")) {
			// The read fails on a null reply or on any ec key; the toast uses em when present and
			// non-empty, otherwise the generic error text.
			if (params == null || params.containsKey("ec")) {
				String errorMessage = params != null ? params.getString("em") : null;
				if (errorMessage == null || AppUtils.isEmpty(errorMessage)) {
					errorMessage = profile.getString(R.string.msg_request_error);
				}
				DialogUtils.showToast(profile.getApplicationContext(), errorMessage);
			} else {
				final ValueMap struct = params.getStruct("rs");
				// Without an rs struct, the form is still refilled from whatever currentUser
				// already holds.
				if (struct != null) {
					NetworkManager.currentUser.avatarIndex = struct.getInt("av");
					NetworkManager.currentUser.name = struct.getString("na");
					NetworkManager.currentUser.birthday = struct.getString("bi");
					NetworkManager.currentUser.sex = struct.getInt("sx");
					NetworkManager.currentUser.publishInfo = struct.getInt("pli");
				}
				// An index outside avatarIcons leaves the current image unchanged, but it is still
				// copied to avatarIndex.
				if (NetworkManager.currentUser.avatarIndex >= 0 && NetworkManager.currentUser.avatarIndex < NetworkManager.avatarIcons.length) {
					profile.avatarView.setImageResource(NetworkManager.avatarIcons[NetworkManager.currentUser.avatarIndex]);
				}
				profile.avatarIndex = NetworkManager.currentUser.avatarIndex;
				profile.nameField.setText(NetworkManager.currentUser.name);
				profile.birthdayView.setText(NetworkManager.currentUser.birthday);
				// sx and pli use 1 for on; any other value leaves the switch off.
				profile.sexSwitch.setChecked(NetworkManager.currentUser.sex == 1);
				profile.publishSwitch.setChecked(NetworkManager.currentUser.publishInfo == 1);
			}
		} else if (name.equals("sub.up")) {
			// Unlike the read, the update fails on a non-zero ec value rather than on the key
			// merely being present.
			if (params == null || params.getInt("ec") != 0) {
				String errorMessage = params != null ? params.getString("em") : null;
				if (errorMessage == null || AppUtils.isEmpty(errorMessage)) {
					errorMessage = profile.getString(R.string.msg_request_error);
				}
				DialogUtils.showToast(profile.getApplicationContext(), errorMessage);
			} else {
				// On success, the form state at reply time becomes the cached profile, using the
				// same 1/0 encoding for the switches.
				NetworkManager.currentUser.avatarIndex = profile.avatarIndex;
				NetworkManager.currentUser.name = profile.nameField.getText().toString();
				NetworkManager.currentUser.birthday = profile.birthdayView.getText().toString();
				NetworkManager.currentUser.sex = profile.sexChecked ? 1 : 0;
				NetworkManager.currentUser.publishInfo = profile.publishChecked ? 1 : 0;
				DialogUtils.showToast(profile.getApplicationContext(), profile.getString(R.string.msg_request_done));
			}
		}
	}

	public static void hideKeyboard(final Activity activity) {
		// "input_method" is Context.INPUT_METHOD_SERVICE. Nothing happens when no view has focus.
		final InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
		final View currentFocus = activity.getCurrentFocus();
		if (currentFocus != null) {
			inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
