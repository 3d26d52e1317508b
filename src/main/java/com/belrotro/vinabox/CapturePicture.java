/*
 * Takes a photo with the system camera into a new timestamped JPEG under the public
 * Pictures/VinaBox folder and then opens EditAvatar. The static outputUri acts as shared state:
 * while it is null, onCreate creates the file and launches the camera with request code 100.
 * onActivityResult either scans the saved file and moves on to EditAvatar, or clears the URI when
 * the capture was cancelled. The URI is also saved to the instance state and restored from it, so
 * it survives the activity being recreated while the camera is open.
 */
package com.belrotro.vinabox;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CapturePicture extends Activity {
	
	/**
	 * Non-null while a capture is in progress or finished, which keeps onCreate from launching the
	 * camera a second time.
	 */
	public static Uri outputUri;
	/**
	 * When set to 1, the next onCreate clears it and goes back at once.
	 */
	public static int pendingBack = 0;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (pendingBack == 1) {
			pendingBack = 0;
			onBackPressed();
		}
		
		// create new Intent
		if (outputUri == null) {
	        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
	        		"VinaBox");
	        File mediaFile;
	        // If the folder neither exists nor can be created, there is no file to write to, so
	        // the activity closes without launching the camera.
	        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
	        	mediaFile = null;
	        	finish();
	        	return;
	        } else {
	        	// The seconds-level timestamp gives each capture in a different second its own
	        	// file name.
	        	String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
	        	mediaFile = new File(mediaStorageDir.getPath() + File.separator + timeStamp + ".jpg");
	        }
	        outputUri = Uri.fromFile(mediaFile);
	        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
	        startActivityForResult(intent, 100);
		}
		
		PackageManager manager = this.getApplicationContext().getPackageManager();
		boolean isCameraAvailable = manager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
		if (!isCameraAvailable) {
			Toast.makeText(this.getApplicationContext(), "Sorry! Your device doesn't support camera", Toast.LENGTH_LONG).show();
			this.finish();
		}
    }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
    }
	
	@Override
    protected void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Save file url in bundle
        savedInstanceState.putParcelable("file_uri", outputUri);
    }
	
	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        //Restore file url
        outputUri = savedInstanceState.getParcelable("file_uri");
    }

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				finish();
				// Scanning the saved file adds it to the media store so other apps can see the
				// photo.
				MediaScannerConnection.scanFile(getApplicationContext(), new String[] { outputUri.getPath() }, null, null);
				
				startActivity(new Intent(this, EditAvatar.class));
			} else if (resultCode == RESULT_CANCELED) {
				finish();
				// Clearing the URI lets the next launch create a new file and open the camera
				// again.
				outputUri = null;
			}
		}
	}
}
