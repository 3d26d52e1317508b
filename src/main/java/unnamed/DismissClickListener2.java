/*
 * Dialog button handler that dismisses the dialog it was clicked in, whatever button index is
 * passed; it keeps a reference to its SearchItemLongClickListener.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissClickListener2 implements DialogInterface.OnClickListener
{
    final SearchItemLongClickListener owner;
    
    DismissClickListener2(SearchItemLongClickListener searchitemlongclicklistener)
    {
        owner = searchitemlongclicklistener;
    }
    
    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
