/*
 * Buy button handler of the ebook buy-or-subscribe dialog: it reaches the detail activity through
 * the open-click listener that created it and forwards "eb.buy" with the current ebook's id.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.EbookDetailActivity;

final class EbookBuyListener implements DialogInterface.OnClickListener {

    final EbookDetailOpenClickListener owner;

    EbookBuyListener(EbookDetailOpenClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        EbookDetailActivity.forwardResponse(this.owner.activity, "eb.buy", ValueMap.newBuilder(1)
                .put("id", EbookDetailActivity.getEbook(this.owner.activity).id).build());
    }
}
