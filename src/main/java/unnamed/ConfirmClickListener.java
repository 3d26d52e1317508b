/*
 * Confirm-button handler for PromptDialogFragment. If validation fails, the dialog stays open;
 * otherwise the typed text is reported under key "bd" with the fragment's inputType, and the
 * dialog is dismissed.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

final class ConfirmClickListener implements android.view.View.OnClickListener {
    final PromptDialogFragment owner;

    ConfirmClickListener(PromptDialogFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view)
    {
        if (!owner.validateInput())
            return;
        // A listener is optional here: without one the dialog still closes, but no result is
        // delivered.
        if (owner.listener != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString("bd", owner.editText.getText().toString());
            owner.listener.onResult(bundle, owner.inputType);
        }
        owner.dismiss();
    }
}
