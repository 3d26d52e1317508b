/*
 * Lists downloaded files of one kind from external storage and lets the user open or delete them.
 * The cmd argument picks both the folder and the extension. loadFiles fills fileNames through
 * ApkFilenameFilter, and an adapter over that array is handed to the list together with the click
 * and long-click listeners. Those listeners and the dialog callbacks reach back into the
 * package-private fields here, so loadFiles must run before any adapter is built from fileNames.
 */
package unnamed;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.belrotro.vinabox.R;

import java.io.File;
import java.util.ArrayList;

public final class DownloadListFragment extends BaseMenuFragment {
	ArrayList fileItems = new ArrayList();
	File downloadDir;
	String category;
	String fileExtension;
	FileListAdapter adapter;
	/**
	 * Holds names relative to downloadDir, not paths; it is replaced on every loadFiles call and
	 * is null if listing the folder fails.
	 */
	String[] fileNames;
	ListView listView;
	TextView emptyView;
	SherlockFragmentActivity activity;
	LayoutInflater inflater;
	private View rootView;
	
	public DownloadListFragment() { }
	@Override
	public final void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); }
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.frame_list, container, false);
		listView = ((ListView) (rootView.findViewById(android.R.id.list)));
		emptyView = ((TextView) rootView.findViewById(android.R.id.empty));
		return rootView;
	}
	@Override
 	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.setRetainInstance(true);
		category = getArguments().getString("cmd");
		activity = sherlockActivity;
		// Without a host activity or a cmd argument the fragment stops here, leaving the list with
		// no adapter or listeners.
		if (activity == null || AppUtils.isEmpty(category))
			return;
		if (category.equals("game.dled")) {
            // game.dled reads the download folder of external storage; every other category reads
            // the NetworkManager.appFolder folder under it.
            downloadDir = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory()).append("/download").toString());
            fileExtension = ".apk";
        } else 
		if (category.equals("vod.dled")) {
            downloadDir = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory()).append("/").append(NetworkManager.appFolder).toString());
            fileExtension = ".mp4";
        } else 
		if (category.equals("au.dled")) {
            downloadDir = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory()).append("/").append(NetworkManager.appFolder).toString());
            fileExtension = ".mp3";
        } else  
		if (category.equals("eb.mf")) {
            downloadDir = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory()).append("/").append(NetworkManager.appFolder).toString());
            fileExtension = ".pdf";
        } else {
        	
        	downloadDir = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory()).append("/").append(NetworkManager.appFolder).toString());
            fileExtension = "";
        }
		this.loadFiles();
		adapter = new FileListAdapter(inflater.getContext(), fileNames, category);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new DownloadItemClickListener(this));
        listView.setOnItemLongClickListener(new DownloadItemLongClickListener(this));
        updateEmptyView();
 	}
	/**
	 * Only switches to the empty message; nothing here makes the list visible again once it is
	 * hidden.
	 */
	final void updateEmptyView() {
        if (fileNames == null || fileNames.length <= 0) {
        	listView.setVisibility(View.INVISIBLE);
        	emptyView.setVisibility(View.VISIBLE);
        	emptyView.setText(R.string.msg_noitem);
        }
	}
	final void loadFiles() {
		try {
			// The folder is created if needed. A SecurityException is ignored because the exists
			// check below covers a folder that could not be made, which yields an empty array.
			downloadDir.mkdirs(); 
        } catch(SecurityException e) {
        }
        if(downloadDir.exists()) {
        	ApkFilenameFilter filter = new ApkFilenameFilter(this);
            fileNames = downloadDir.list(filter);
        } else {
        	fileNames = new String[0];
        }
	}	
		    
	@Override
	public final void onResume() { super.onResume(); }
	@Override
	public final void onPause() { super.onPause(); }
	@Override
	public final void onStop() { super.onStop(); }
}
