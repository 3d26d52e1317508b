/*
 * Confirm-button handler for a paid item: it opens the item's url in the web screen with command
 * "dt.87" and its title, the same intent the navigator builds for free items.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class PurchaseConfirmListener implements DialogInterface.OnClickListener {
    final PurchaseNavigator owner;
    private final Context context;
    private final TitleUrlItem item;

    PurchaseConfirmListener(PurchaseNavigator owner, Context context, TitleUrlItem item) {
        this.owner = owner;
        this.context = context;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The context is the one given to PurchaseNavigator.open, not the dialog.
        Intent intent = AppUtils.webActivityNamedIntent(this.context.getApplicationContext(), this.item.url, "", "dt.87", this.item.title);
        this.context.startActivity(intent);
    }
}
