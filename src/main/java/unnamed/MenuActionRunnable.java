/*
 * Performs the action for the menu row the user last tapped, run by the fragment's handler after
 * the sliding menu starts closing. The row is found by selectedIndex and matched by its displayed
 * title against localized strings, so the branch taken depends on text, not position. Most
 * branches start another activity; the support mail branch builds a feedback dialog whose buttons
 * are handled by FeedbackSendListener and FeedbackCancelListener.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belrotro.vinabox.LoginNewActivity;
import com.belrotro.vinabox.R;
import com.belrotro.vinabox.TopupActivity;
import com.belrotro.vinabox.UserInformationActivity;

final class MenuActionRunnable implements Runnable {
	final MenuLeftFragment fragment;

	MenuActionRunnable(MenuLeftFragment fragment) {
		this.fragment = fragment;
	}

	public final void run() {
		// selectedIndex is a list position set by MenuItemClickListener just before this runs.
		String title = ((MenuRowData) fragment.menuItems.get(fragment.selectedIndex)).title;
		// Branches are tried in order and the first equal title wins; rows titled title_topup,
		// title_app_hot or title_support match none, so tapping them only closes the menu.
		if (title.equals(fragment.activity.getString(R.string.title_topup_card))) {
			Intent intent = new Intent(fragment.activity.getApplicationContext(),
					TopupActivity.class);
			fragment.startActivity(intent);
		} else if (title.equals(fragment.activity.getString(R.string.title_user_infor))) {
			Intent intent = new Intent(fragment.activity.getApplicationContext(),
					UserInformationActivity.class);
			// Three rows open the same screen and differ only by this extra: 0 here, 1 for call
			// history, 2 for GPRS history. Both rows titled title_user_infor land here.
			intent.putExtra("ps", 0);
			fragment.startActivity(intent);
		} else if (title.equals(fragment.activity.getString(R.string.title_call_history))) {
			Intent intent = new Intent(fragment.activity.getApplicationContext(),
					UserInformationActivity.class);
			intent.putExtra("ps", 1);
			fragment.startActivity(intent);
		} else if (title.equals(fragment.activity.getString(R.string.title_gprs_history))) {
			Intent intent = new Intent(fragment.activity.getApplicationContext(),
					UserInformationActivity.class);
			intent.putExtra("ps", 2);
			fragment.startActivity(intent);
		} else if (title.equals(fragment.activity.getString(R.string.title_app_vishare))) {
			Intent intent = AppUtils.viewUrlIntent(fragment.urls[0]);
			// viewUrlIntent may give null, in which case nothing starts.
			if (intent != null)
				fragment.startActivity(intent);

		} else if (title.equals(fragment.activity.getString(R.string.title_app_chacha))) {
			Intent intent = AppUtils.viewUrlIntent(fragment.urls[1]);
			if (intent != null)
				fragment.startActivity(intent);

		} else if (title.equals(fragment.activity.getString(R.string.title_logout))) {
			// clear the stored credentials
			Analytics.setValue(fragment.activity.getApplicationContext(),
					"us", "");
			Analytics.setValue(fragment.activity.getApplicationContext(),
					"pw", "");
			// The login screen is started with CLEAR_TOP and the EXIT extra, then the inflater's
			// context, which must be an Activity, is finished.
			Intent intent = new Intent(fragment.inflater.getContext(),
					LoginNewActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("EXIT", true);
			fragment.startActivity(intent);
			((Activity) fragment.inflater.getContext()).finish();
		} else if (title.equals(fragment.activity.getString(R.string.title_update))) {
			try {
				// Unlike the URL rows above, failures here are caught and shown as a toast.
				fragment.startActivity(AppUtils.viewUrlIntent("http://download.example/dl"));
			} catch (Exception e) {
				DialogUtils.showToast(fragment.activity.getApplicationContext(),
						fragment.getString(R.string.msg_error_unknown));
			}
		} else if (title.equals(fragment.activity.getString(R.string.title_callcenter))) {
			Intent intent = AppUtils
					.dialIntent("5550100");
			if (intent != null)
				fragment.startActivity(intent);

		} else if (title.equals(fragment.activity.getString(R.string.title_support_mail))) {

			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
			builder.setTitle(fragment.getString(R.string.app_name));
			builder.setMessage(fragment.getString(R.string.title_feedback));

			final EditText editText = new EditText(fragment.activity);
			editText.setHint(fragment.getString(R.string.title_hint_text_feedback));

			LinearLayout linearLayout = new LinearLayout(fragment.activity);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			linearLayout.setLayoutParams(linearLayoutParams);
			// One params object serves both views, so the EditText fills the layout.
			editText.setLayoutParams(linearLayoutParams);
			linearLayout.addView(editText);
			builder.setView(linearLayout);

			builder.setIcon(R.drawable.ic_menu_support);

			// The send listener keeps the EditText and reads it only on click.
			builder.setPositiveButton(fragment.getString(R.string.btn_send),
					new FeedbackSendListener(this, editText));

			builder.setNegativeButton(fragment.getString(R.string.btn_no),
					new FeedbackCancelListener(this));
			builder.show();

		} else if (title.equals(fragment.activity.getString(R.string.title_user_guide))) {
			// Opens the guide in a web screen titled with the btn_intro string.
			fragment.startActivity(AppUtils.webActivityIntent(fragment.activity.getApplicationContext(),
					fragment.getString(R.string.btn_intro), "vn.dt", "1"));

		}
	}
}
