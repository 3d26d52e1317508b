/*
 * Opens a tapped file from the download list according to the fragment's category: videos go to
 * VideoViewBuffer, audio and packages go to system VIEW intents, and the eb.mf category goes to
 * MuPDFActivity. The file name is taken from fileNames at the tapped position and resolved against
 * downloadDir. If that file is gone, a toast is shown instead. A category matching none of the
 * four strings does nothing.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.belrotro.vinabox.R;
import com.belrotro.vinabox.VideoViewBuffer;

import java.io.File;

final class DownloadItemClickListener implements AdapterView.OnItemClickListener {

	final DownloadListFragment fragment;
	DownloadItemClickListener(DownloadListFragment downloadListFragment) {
		this.fragment = downloadListFragment;
	}
	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		// The list has no header view, so the tapped position indexes fileNames directly.
		String name = this.fragment.fileNames[arg2];
        File fileDel = new File((new StringBuilder()).append(this.fragment.downloadDir).append("/").append(name).toString());
        if (fileDel.exists()) {
            if (this.fragment.category.equals("vod.dled")) {
                Intent intent = new Intent(this.fragment.activity.getApplicationContext().getApplicationContext(), VideoViewBuffer.class);
                intent.putExtra("url", (new StringBuilder()).append(this.fragment.downloadDir).append("/").append(name).toString());
                // The full path is passed under url together with ty set to local.
                intent.putExtra("ty", "local");
                this.fragment.startActivity(intent);
            } else
            if (this.fragment.category.equals("au.dled")) {
                Intent intent = new Intent("android.intent.action.VIEW");
                // Audio goes to any app that handles a VIEW intent for the audio/mpeg type.
                intent.setDataAndType(Uri.fromFile(fileDel), "audio/mpeg");
                this.fragment.startActivity(intent);
            } else
            if (this.fragment.category.equals("game.dled")) {
                // Hand the downloaded package to the system installer
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // The URI is the path prefixed with file:, and NEW_TASK lets the installer open in
                // its own task.
                intent.setDataAndType(Uri.parse((new StringBuilder()).append("file:").append(this.fragment.downloadDir).append("/").append(name).toString()), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.fragment.startActivity(intent);
            } else
        	if (this.fragment.category.equals("eb.mf")) {
                Intent intent = null;
                // The default preferences get prefKeyLanguage set to en, written synchronously
                // with commit before the viewer starts.
                PreferenceManager.getDefaultSharedPreferences(this.fragment.activity.getApplicationContext()).edit().putString("prefKeyLanguage", "en").commit();
                // Uri.parse on an absolute path yields a URI with no scheme, holding just that
                // path.
                Uri uri = Uri.parse(fileDel.getAbsolutePath());
                intent = new Intent(this.fragment.activity.getApplicationContext(), MuPDFActivity.class);
                intent.setAction("android.intent.action.VIEW");
                intent.setData(uri);
                this.fragment.startActivity(intent);
            }
        } else {
        	DialogUtils.showToast(this.fragment.activity, this.fragment.getString(R.string.title_file_error));
        }
		
	}

}
