package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.EbookDetailActivity;

/**
 * Subscribe button handler of the ebook buy-or-subscribe dialog; through its owning open-click
 * listener it asks the detail activity to request "sub.eb".
 */
final class EbookSubListener implements DialogInterface.OnClickListener {

    final EbookDetailOpenClickListener owner;

    EbookSubListener(EbookDetailOpenClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        EbookDetailActivity.requestEbook(this.owner.activity, "sub.eb");
    }
}
