/*
 * Handles the negative button of the ebook long-press dialog by just closing it, leaving
 * selectedEbook and the stores as they are.
 */
package unnamed;

import android.content.DialogInterface;

final class FavoriteDismissListener2 implements
		DialogInterface.OnClickListener {

	final EbookItemLongClickListener parentListener;

	FavoriteDismissListener2(EbookItemLongClickListener ebookItemLongClickListener) {
		parentListener = ebookItemLongClickListener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}	

}
