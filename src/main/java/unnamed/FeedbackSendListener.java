/*
 * Send button of the feedback dialog: it mails the typed text through a chooser and shows an error
 * toast when no app can take the intent.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.belrotro.vinabox.R;

final class FeedbackSendListener implements DialogInterface.OnClickListener {
	final MenuActionRunnable parent;
	private final EditText feedbackText;

	FeedbackSendListener(MenuActionRunnable parent, EditText feedbackText) {
		this.parent = parent;
		this.feedbackText = feedbackText;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Read when the button is pressed, so the latest text goes out, empty or not.
		String mail = feedbackText.getText().toString();
		// The subject comes from the feedback hint string.
		Intent intent = AppUtils.emailIntent("support@helpdesk.example",
				parent.fragment.getString(R.string.title_hint_text_feedback), mail);
		try {
			parent.fragment.startActivity(Intent
					.createChooser(intent, "Send mail..."));
		} catch (ActivityNotFoundException anfe) {
			DialogUtils.showToast(parent.fragment.activity,
					parent.fragment.getString(R.string.msg_error_unknown));
		}
	}
}
