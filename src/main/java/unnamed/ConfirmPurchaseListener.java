/*
 * Positive-button handler for the confirmation dialog raised by ItemClickListener3. It opens the
 * web activity for the chosen item's url and title with the command "dt.87", reaching the activity
 * through owner.owner.
 */
package unnamed;

import android.content.DialogInterface;

final class ConfirmPurchaseListener implements DialogInterface.OnClickListener
{
    final ItemClickListener3 owner;
    private final TitleUrlItem item;
    
    ConfirmPurchaseListener(ItemClickListener3 itemclicklistener3, TitleUrlItem titleurlitem)
    {
        owner = itemclicklistener3;
        item = titleurlitem;
    }
    
    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        owner.owner.activity.startActivity(AppUtils.webActivityNamedIntent(owner.owner.activity.getApplicationContext(), item.url, "", "dt.87", item.title));
    }
}
