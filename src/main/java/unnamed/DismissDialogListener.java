package unnamed;

import android.content.DialogInterface;

/**
 * Negative button of the long-press dialog; it only dismisses and changes no state.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
    final ListItemLongClickListener2 owner;

    DismissDialogListener(ListItemLongClickListener2 listitemlongclicklistener2) {
        owner = listitemlongclicklistener2;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
