/*
 * Handles the download button of the long-press dialog by opening a confirmation dialog with the
 * selected item's title and formatted price; confirming hands off to BuyConfirmClickListener,
 * which sends the purchase.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.R;

final class BuyDialogListener2 implements DialogInterface.OnClickListener {
    final ContentItemLongClickListener owner;


    BuyDialogListener2(ContentItemLongClickListener listener) {
        owner = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        String message = String.format(owner.owner.getString(R.string.msg_nhaccho_mua), new Object[] {
            AppUtils.buildMessage(owner.owner.selectedItem.price)
        });
        DialogUtils.showConfirmDialog(owner.owner.activity, owner.owner.selectedItem.title, message, owner.owner.getString(R.string.btn_yes), new BuyConfirmClickListener(this));
    }
}
