/*
 * Handles the negative button of the file delete dialog by closing the dialog and leaving the file
 * as it is.
 */
package unnamed;

import android.content.DialogInterface;

final class DeleteDismissListener implements DialogInterface.OnClickListener {

	final DownloadItemLongClickListener parent;
	DeleteDismissListener(DownloadItemLongClickListener downloadItemLongClickListener) {
		this.parent = downloadItemLongClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
