/*
 * Opens a delete prompt for a long-pressed download entry, with the confirm button wired to
 * DeleteConfirmListener and the cancel button to DeleteDismissListener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belrotro.vinabox.R;

final class DownloadItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final DownloadListFragment fragment;

	DownloadItemLongClickListener(DownloadListFragment downloadListFragment) {
		fragment = downloadListFragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView arg0, View arg1, int arg2,
			long arg3) {
		String name = fragment.fileNames[arg2];
        if (!AppUtils.isEmpty(name)) {
        	DialogUtils.showTwoButtonDialog(fragment.inflater.getContext(), fragment.getString(R.string.msg_caption), name, fragment.getString(R.string.btn_xoa), new DeleteConfirmListener(this, name), fragment.getString(R.string.btn_no), new DeleteDismissListener(this));
        }
		// Returning true consumes the long press even when no dialog was shown, so the item's
		// normal click does not also fire.
		return true;
	}

}
