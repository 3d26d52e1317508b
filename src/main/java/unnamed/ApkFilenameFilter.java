/*
 * Filters a directory listing for the download list: a name passes when it contains the fragment's
 * current extension or names a subdirectory.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

final class ApkFilenameFilter implements FilenameFilter {

	final DownloadListFragment fragment;
	
	ApkFilenameFilter(DownloadListFragment downloadListFragment) {
		fragment = downloadListFragment;
	}

	@Override
	public boolean accept(File dir, String name) {
		File file = new File(dir, name);
		return name.contains(fragment.fileExtension) || file.isDirectory();
	}
}
