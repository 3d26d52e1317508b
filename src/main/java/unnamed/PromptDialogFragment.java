/*
 * Prompt dialog with no title and one text field. Callers set the public title, hint, listener and
 * inputType before it is shown, because onCreateView reads them then. Text is submitted either by
 * ConfirmClickListener or by the keyboard Done action. Both call validateInput first and pass the
 * text under key "bd" with inputType as the request code. CancelClickListener closes the dialog
 * without a result.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belrotro.vinabox.R;

public final class PromptDialogFragment extends DialogFragment implements
        TextView.OnEditorActionListener {

    public String title;

    public String hint;

    public OnBundleResultListener listener;

    public int inputType;

    EditText editText;

    private Button noButton;

    private Button yesButton;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.dialog_prompt, container);

        noButton = (Button) view.findViewById(R.id.dialog_prompt_no);
        noButton.setOnClickListener(new CancelClickListener(this));

        yesButton = (Button) view.findViewById(R.id.dialog_prompt_yes);
        yesButton.setOnClickListener(new ConfirmClickListener(this));

        ((TextView) view.findViewById(R.id.dialog_prompt_title)).setText(title);
        editText = (EditText) view.findViewById(R.id.dialog_prompt_edit);
        editText.setHint(hint);
        editText.requestFocus();
        // Together with requestFocus, this opens the soft keyboard as soon as the dialog appears,
        // so the user can type at once.
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        editText.setOnEditorActionListener(this);
        return view;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only the Done action submits, and only after validation passes. Any other case returns
        // false so default handling continues.
        if (EditorInfo.IME_ACTION_DONE == actionId && validateInput()) {
            Bundle bundle = new Bundle();
            bundle.putString("bd", editText.getText().toString());
            // Unlike the confirm button, this path doesn't check the listener, so keyboard
            // submission needs it set.
            listener.onResult(bundle, inputType);
            dismiss();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Empty text fails first, without a toast. Type 10002 passes only if the normalized text
     * matches the mobile pattern, and type 10001 only if it is all digits; each shows its own
     * toast on failure. Any other inputType accepts all non-empty text.
     */
    final boolean validateInput() {
        String text;
        text = editText.getText().toString();
        if (AppUtils.isEmpty(text))
            return false;
        if (inputType == 10002) {
        	if (AppUtils.isVnMobileByPattern(AppUtils.normalizePhone(text)))
				return true;
			// When getActivity() returns null the toast is skipped, but validation still fails.
			if (getActivity() != null)
				DialogUtils.showToast(getActivity(),
						getString(R.string.msg_vina_msisdn_invalid));
			return false;
        }
		if (inputType == 10001) {
			if (AppUtils.isDigitsOnly(text))
				return true;
			if (getActivity() != null)
				DialogUtils.showToast(getActivity(), getString(R.string.msg_naptien_invalid));
			return false;
		}
        return true;
    }
}
