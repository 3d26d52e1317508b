package unnamed;

import android.view.View;

/**
 * Cancel button handler that calls dismiss() on the owner without reporting any result.
 */
final class CancelClickListener implements android.view.View.OnClickListener {
    final PromptDialogFragment owner;

    CancelClickListener(PromptDialogFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        owner.dismiss();
    }
}
