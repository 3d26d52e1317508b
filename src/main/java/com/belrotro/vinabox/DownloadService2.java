/*
 * Downloads one URL per intent into a folder on external storage, shows progress in a
 * notification, and reports a result code by broadcast. onCreate sets downloadDir only when
 * storage is mounted. onHandleIntent then checks the extras "id", "dl", "na" and "tl", and uses
 * isInDirectory to refuse a target outside that folder. It streams the response body to the file,
 * and on success swaps the notification for one that opens the file with a type guessed from its
 * name. Each early return and the final outcome go through sendStatusBroadcast with the same id
 * and title.
 */
package com.belrotro.vinabox;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.NetworkManager;

/**
 * Runs each download intent in turn on the IntentService worker thread. The outcome is always
 * reported by a broadcast with action com.belrotro.vinabox.DOWNLOADSERVICE.
 */
public class DownloadService2 extends IntentService {
	
	// result codes sent in the "rs" extra of the status broadcast
	private static final int RESULT_FAILED = 1;
	private static final int RESULT_NO_ACCESS_STORAGE = 2;
	private static final int RESULT_TIME_OUT = 3;
	private static final int RESULT_ERROR = 4;
	private static final int RESULT_SUCCEEDED = 5;
	/**
	 * Sent when the server gives no content type or an HTML page, whatever the HTTP status was.
	 */
	private static final int RESULT_404 = 7;
	
	private final String logTag = "DownloadService";
	/**
	 * Stays null when external storage was not mounted at onCreate, and then every request is
	 * answered with RESULT_NO_ACCESS_STORAGE.
	 */
	private File downloadDir;

	public DownloadService2() {
		super("DownloadService");
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		String saveDir = NetworkManager.appFolder;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			downloadDir = new File(Environment.getExternalStorageDirectory(), saveDir);
			if(!downloadDir.exists()) {
				downloadDir.mkdirs();
			}			
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		int requestId = 0;
		String title = intent.getStringExtra("tl");
		String filename = intent.getStringExtra("na");
		requestId = intent.getIntExtra("id", 0);
		if(downloadDir == null) {
			sendStatusBroadcast(RESULT_NO_ACCESS_STORAGE, requestId, title);
			return;
		}
		// 0 is the getIntExtra default, so a missing id is refused. The id is also the
		// notification id and the request code of the finished notification's PendingIntent.
		if(requestId==0){
			sendStatusBroadcast(RESULT_FAILED, requestId, title);
			return;
		}
		String src = intent.getStringExtra("dl");
		if(src == null) {
			sendStatusBroadcast(RESULT_FAILED, requestId, title);
			return;
		}
		Uri uri = null;
		try {
			uri = Uri.parse(src);
		}
		catch(Exception e) {
			uri = null;
		}
		if(uri == null) {
			sendStatusBroadcast(RESULT_FAILED, requestId, title);
			return;
		}
		if(AppUtils.isEmpty(filename)) {
			filename = uri.getLastPathSegment();	
		}
		if(AppUtils.isEmpty(filename)) {
			sendStatusBroadcast(RESULT_FAILED, requestId, title);
			return;
		}

		// create intent
		Intent emptyIntent = new Intent();
		// Gives the progress notification a contentIntent whose Intent has no target.
		PendingIntent pin = PendingIntent.getActivity(getApplicationContext(),
				0, emptyIntent, 0);

		// create notification
		Notification notification = new Notification(R.drawable.ic_save,
				getString(R.string.btn_taive) + " " + title,
				System.currentTimeMillis());
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.contentView = new RemoteViews(getApplicationContext()
				.getPackageName(), R.layout.p_download_progress);
		notification.contentIntent = pin;
		notification.contentView.setImageViewResource(R.id.download_progress_icon, R.drawable.ic_save);
		notification.contentView.setTextViewText(
				R.id.download_progress_text, title);
		notification.contentView
				.setProgressBar(R.id.download_progress_progress, 100, 0, false);

		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		NotificationManager mNotificationManager = (NotificationManager) getApplicationContext()
				.getSystemService(
						android.content.Context.NOTIFICATION_SERVICE);
		// The notification is posted before the path check, so every later failure path has to
		// cancel it by the same id.
		mNotificationManager.notify(requestId, notification);
		File file = new File(downloadDir, filename);
		// A name such as "../a.pdf" resolves to downloadDir's parent and is refused here before
		// any file is opened.
		if(!isInDirectory(downloadDir, file)) {
			sendStatusBroadcast(RESULT_FAILED, requestId, title);
			mNotificationManager.cancel(requestId);
			return;
		}
		int status = RESULT_FAILED;
		InputStream in = null;
		OutputStream out = null;
		try {
			URL url = new URL(src);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// The 10000 ms limit applies to connecting and to each read. A SocketTimeoutException is mapped to
			// RESULT_TIME_OUT.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.connect();
			String contentType = conn.getContentType();
			// This returns before the output file is created, so nothing is left on disk for an
			// HTML or untyped reply.
			if(contentType==null || contentType.startsWith("text/html")){
				status = RESULT_404;
				sendStatusBroadcast(status, requestId, title);
				mNotificationManager.cancel(requestId);
				conn.disconnect();
				return;
			}
			// The file is opened before getInputStream. If that call then fails, out is non-null
			// and the partial file is deleted in the failure branch.
			out = new FileOutputStream(file.getPath());
			in = conn.getInputStream();
			int length = conn.getContentLength();
			// getContentLength gives -1 when the length is unknown, so the bar switches to
			// indeterminate. percentValue then stays 0 and no further progress updates are posted.
			if(length <= 0) {
				notification.contentView.setProgressBar(R.id.download_progress_progress, 100, 0, true);
				mNotificationManager.notify(requestId, notification);
			}

			byte[] buffer = new byte[6 * 1024];
			int inc = 0;
			int dsize = 0;
			// temp is the next threshold and rises by incValue after each update, so the bar is
			// redrawn about every 20 points. For example, 21% posts and moves temp to 40, and the
			// next update waits for 41%.
			int temp = 20;
			int percentValue = 0;
			int incValue = 20;
			while((inc = in.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, inc);
				dsize += inc;
				// Computing in double avoids int overflow: 100 * dsize would pass
				// Integer.MAX_VALUE once dsize exceeds about 21.4 million bytes.
				percentValue = length > 0 ? (int) (100.0 * dsize / length) : 0;
				if(percentValue > temp) {
					temp += incValue;
					notification.contentView.setProgressBar(
							R.id.download_progress_progress, 100,
							percentValue, false);
					mNotificationManager.notify(requestId, notification);
				}
			}
			// Reached only after read returns -1, so a stream cut short by an exception never
			// counts as success.
			status = RESULT_SUCCEEDED;
		}
		catch(SocketTimeoutException e) {
			e.printStackTrace();
			status = RESULT_TIME_OUT;
		}
		catch(Exception e) {
			e.printStackTrace();
			status = RESULT_ERROR;
		}
		finally {
			if(in != null) {
				try {
					in.close();
				}
				catch(IOException e) {
					e.printStackTrace();
				}
			}
			if(out != null) {
				try {
					out.close();
				}
				catch(IOException e) {
					e.printStackTrace();
				}
			}
		}
		if(status == RESULT_SUCCEEDED) {
			Uri path = Uri.fromFile(file);
			Intent viewIntent = new Intent(Intent.ACTION_VIEW);

			// Checks run in order and match anywhere in the saved file's name. The first hit wins,
			// so ".docx" is already caught by ".doc".
			src = filename;
			if (src.toString().contains(".doc") || src.toString().contains(".docx")) {
				// Word document
				viewIntent.setDataAndType(path, "application/msword");
			} else if(src.toString().contains(".pdf")) {
				// PDF file
				viewIntent.setDataAndType(path, "application/pdf");
			} else if(src.toString().contains(".ppt") || src.toString().contains(".pptx")) {
				// Powerpoint file
				viewIntent.setDataAndType(path, "application/vnd.ms-powerpoint");
			} else if(src.toString().contains(".xls") || src.toString().contains(".xlsx")) {
				// Excel file
				viewIntent.setDataAndType(path, "application/vnd.ms-excel");
			} else if(src.toString().contains(".zip") || src.toString().contains(".rar")) {
				// ZIP or RAR archive
				viewIntent.setDataAndType(path, src.contains(".zip") ? "application/zip" : "application/x-rar-compressed");
			} else if(src.toString().contains(".rtf")) {
				// RTF file
				viewIntent.setDataAndType(path, "application/rtf");
			} else if(src.toString().contains(".wav") || src.toString().contains(".mp3")) {
				// WAV or MP3 audio file
				viewIntent.setDataAndType(path, src.contains(".mp3") ? "audio/mpeg" : "audio/x-wav");
			} else if(src.toString().contains(".gif")) {
				// GIF file
				viewIntent.setDataAndType(path, "image/gif");
			} else if(src.toString().contains(".jpg") || src.toString().contains(".jpeg") || src.toString().contains(".png")) {
				// JPG or PNG file
				viewIntent.setDataAndType(path, "image/jpeg");
			} else if(src.toString().contains(".txt")) {
				// Text file
				viewIntent.setDataAndType(path, "text/plain");
			} else if(src.toString().contains(".3gp") || src.toString().contains(".mpg")
					|| src.toString().contains(".mpeg") || src.toString().contains(".mpe")
					|| src.toString().contains(".mp4") || src.toString().contains(".avi")) {
				// Video files
				viewIntent.setDataAndType(path, "video/*");
			} else {
				viewIntent.setDataAndType(path, "*/*");
			}

			viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The request id as request code keeps each download's PendingIntent apart.
			PendingIntent pendingIntent = PendingIntent.getActivity(
					getApplicationContext(), requestId, viewIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			sendStatusBroadcast(status, requestId, title);

			// Passes the request id as a string key and the saved file's path as the value.
			Analytics.setValue(getApplicationContext(), String.valueOf(requestId),
					file.getPath());
			// Replaces the progress layout with the title, the done message and a tap action that
			// opens the file. Reusing requestId updates the same notification in place.
			notification.setLatestEventInfo(getApplicationContext(), title,
					getString(R.string.msg_download_done), pendingIntent);
			mNotificationManager.notify(requestId, notification);
		}
		else {
			sendStatusBroadcast(status, requestId, title);
			mNotificationManager.cancel(requestId);
			// out is non-null only if this run opened the file, so a file that already existed is
			// not removed when the failure came earlier.
			if(out != null) {
				file.delete();
			}
		}
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. The appended separator
	 * stops "/sdcard/app2/x" from passing as inside "/sdcard/app". The file must sit below dir,
	 * not be dir itself, and an IOException refuses the path.
	 */
	private static boolean isInDirectory(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base + File.separator);
		}
		catch(IOException e) {
			return false;
		}
	}

	/**
	 * Receivers tell requests apart by "id", read the result code from "rs" and the title from
	 * "tl".
	 */
	private void sendStatusBroadcast(int status, int requestId, String title) {
		Intent intent = new Intent();
		intent.setAction("com.belrotro.vinabox.DOWNLOADSERVICE");
		intent.putExtra("id", requestId);
		intent.putExtra("rs", status);
		intent.putExtra("tl", title);
		sendBroadcast(intent);
	}

}
