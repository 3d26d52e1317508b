/*
 * Handles the confirm button of the file delete dialog by deleting the chosen file from the
 * fragment's download folder, then rebuilding the list, or by showing an error toast when the
 * delete did not succeed.
 */
package unnamed;

import android.content.DialogInterface;

import com.belrotro.vinabox.R;

import java.io.File;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final DownloadItemLongClickListener parent;
	private final String fileName;
	DeleteConfirmListener(DownloadItemLongClickListener downloadItemLongClickListener, String name) {
		this.parent = downloadItemLongClickListener;
		this.fileName = name;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		File fileDel = new File((new StringBuilder()).append(this.parent.fragment.downloadDir).append("/").append(fileName).toString());
        // A missing file counts as a failure, so delete() is only tried on a file that exists.
        Boolean result = Boolean.valueOf(fileDel.exists() ? fileDel.delete() : false);
        if (result.booleanValue()) { 
        	// Reload the directory listing after a successful delete
        	this.parent.fragment.loadFiles();
        	// loadFiles assigns a fresh fileNames array, so a new adapter is built around it
        	// instead of reusing the old one.
        	this.parent.fragment.adapter = new FileListAdapter(this.parent.fragment.inflater.getContext(), this.parent.fragment.fileNames, this.parent.fragment.category);
            this.parent.fragment.listView.setAdapter(this.parent.fragment.adapter);
            this.parent.fragment.adapter.notifyDataSetChanged();
            this.parent.fragment.updateEmptyView();
        } else {
        	DialogUtils.showToast(this.parent.fragment.activity, this.parent.fragment.getString(R.string.title_file_error));
        }
	}

}
