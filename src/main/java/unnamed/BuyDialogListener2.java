package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.R;

final class BuyDialogListener2 implements DialogInterface.OnClickListener {
    final ContentItemLongClickListener owner;


    BuyDialogListener2(ContentItemLongClickListener contentitemlongclicklistener) {
        owner = contentitemlongclicklistener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Opens a second confirmation showing the formatted price; nothing is sent until
        // BuyConfirmClickListener runs.
        String s = String.format(owner.owner.getString(R.string.msg_nhaccho_mua), new Object[] {
            AppUtils.buildMessage(owner.owner.selectedItem.price)
        });
        DialogUtils.showConfirmDialog(owner.owner.activity, owner.owner.selectedItem.title, s, owner.owner.getString(R.string.btn_yes), new BuyConfirmClickListener(this));
    }
}
