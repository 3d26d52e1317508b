package unnamed;

import java.io.File;
import java.io.FilenameFilter;

final class ApkFilenameFilter implements FilenameFilter {

	final DownloadListFragment fragment;
	
	ApkFilenameFilter(DownloadListFragment downloadListFragment) {
		fragment = downloadListFragment;
	}

	@Override
	public boolean accept(File file, String s) {
		File file1 = new File(file, s);
		// The extension may appear anywhere in the name, e.g. "a.apk.tmp" matches. Folders always
		// pass.
		return s.contains(fragment.fileExtension) || file1.isDirectory();
	}
}
