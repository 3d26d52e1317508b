/*
 * Downloads one file per intent into the app folder on external storage, updating a progress
 * notification as it goes. When it finishes it broadcasts a status code and title. A finished
 * download's notification opens the file when tapped. The codes are 2 for no storage, 1 for a bad
 * request, 7 for an HTML or untyped reply, 3 for a timeout, 4 for any other error and 5 for
 * success.
 */
package com.belrotro.vinabox;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.artifex.mupdfdemo.MuPDFActivity;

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

public class DownloadService extends IntentService {
	private final String logTag = "DownloadService";
	/**
	 * Stays null for the service's lifetime if external storage was not mounted when the service
	 * was created.
	 */
	private File storageDir;

	public DownloadService() {
		super("DownloadService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		final String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			storageDir = new File(
					Environment.getExternalStorageDirectory(),
					NetworkManager.appFolder);
			if (!storageDir.exists()) {
				storageDir.mkdirs();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		final String title = intent.getStringExtra("tl");
		String filename = intent.getStringExtra("na");
		// An id of 0 is rejected. The id also serves as the notification id, the pending intent
		// request code and the Analytics key.
		final int id = intent.getIntExtra("id", 0);
		int statusValue = 0;

		// check storage state
		if (storageDir == null) {
			broadcastStatus(2, id, title);
			
		} else if (id == 0) {
			broadcastStatus(1, id, title);

		} else {
			// check source
			String source = intent.getStringExtra("dl");
			if (source == null) {
				broadcastStatus(1, id, title);
				return;
			}

			// check uri
			Uri uriPath = null;
			// A parse exception is ignored and leaves uriPath null, which is then reported as
			// status 1.
			try {
				uriPath = Uri.parse(source);
			} catch (Exception ignore) {
			}

			if (uriPath == null) {
				broadcastStatus(1, id, title);
				return;
			}
			// check file name
			if (AppUtils.isEmpty(filename)) {
				// When the "na" extra is empty, the last segment of the URL path becomes the file
				// name.
				filename = uriPath.getLastPathSegment();
			}
			// Names that resolve outside storageDir are rejected. For example, "../x.apk" gets
			// status 1.
			if (filename == null || !isInsideFolder(storageDir, new File(storageDir, filename))) {
				broadcastStatus(1, id, title);
				return;
			}

			PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(), 0);
			Notification notification = new Notification(R.drawable.ic_save, this.getString(R.string.btn_taive) + " " + 
			title, System.currentTimeMillis());
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.p_download_progress);
			notification.contentIntent = contentIntent;

			notification.contentView.setImageViewResource(R.id.download_progress_icon, R.drawable.ic_save);
			notification.contentView.setTextViewText(R.id.download_progress_text, title);
			notification.contentView.setProgressBar(R.id.download_progress_progress, 100, 0, false);

			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			NotificationManager mNotifyMgr = 
					(NotificationManager) 
					getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
			// The progress notification is shown at 0 before the connection is opened.
			mNotifyMgr.notify(id, notification);

			final File file = new File(storageDir, filename); 	
			InputStream input = null;
			OutputStream output = null;

			try {
				// check content type
				final URL url = new URL(source);
				final HttpURLConnection connection = (HttpURLConnection)url.openConnection();
				// Connect and read each time out after 10 seconds, which gives status 3.
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				connection.connect();
				final String contentType = connection.getContentType();

				// This check comes before the output file is opened, so returning here leaves no
				// file behind.
				if (contentType == null || contentType.startsWith("text/html")) {
					broadcastStatus(7, id, title);
					mNotifyMgr.cancel(id);
					connection.disconnect();
					return;
				}

				// open stream
				output = new FileOutputStream(file.getPath());
				input = connection.getInputStream();

				// buffer file
				final int fileLength = connection.getContentLength();
				// An unknown length (-1) makes the bar indeterminate. percentComplete then stays
				// 0, so the loop never updates it.
				if (fileLength <= 0) {
					notification.contentView.setProgressBar(R.id.download_progress_progress, 100, 0, true);
					mNotifyMgr.notify(id, notification);
				}

				final byte data[] = new byte[6 * 1024];
				int downloaded = 0;
				int count;

				int percentComplete = 0;
				// The notification is reposted only when the percentage passes i, and i then rises
				// by 20. For a 10 MB file, the first update happens just after 20% and the next
				// just after 40%.
				int i=20;
				while ((count = input.read(data, 0, data.length)) != -1) {
					output.write(data, 0, count);
					downloaded += count;
					percentComplete = fileLength > 0 ? (int)(100.0 * downloaded / fileLength) : 0;
					// update the notification every 20 percent
					if(percentComplete>i){
						i=i+20;
						// Sets the progress indicator to a max value, the
						// current completion percentage, and "determinate"
						// state
						notification.contentView.setProgressBar(R.id.download_progress_progress, 100, percentComplete, false);
						mNotifyMgr.notify(id, notification);
					}
				}
				// Reached only when the read loop ends without an exception.
				statusValue = 5;
			} catch (SocketTimeoutException e) {
				statusValue = 3;
				e.printStackTrace();
			} catch (Exception e) {
				statusValue = 4;
				e.printStackTrace();
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (output != null) {
					try {
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}

			// check download
			if (statusValue == 5) {
				android.content.Intent openIntent = null;

				final Uri uri = Uri.fromFile(file);
				// Types are matched by substring anywhere in the saved file's name, and the first
				// matching branch wins. For example, a name containing both ".mp4" and ".pdf" opens
				// the video player.
				source = filename;
				// Video names open the app's own VideoViewBuffer with the file URI and a
				// "streaming" type extra.
				if (source.toString().contains(".3gp") || source.toString().contains(".3gpp") || source.toString().contains(".mpg") || source.toString().contains(".mpeg")
						|| source.toString().contains(".mpe") || source.toString().contains(".mp4") || source.toString().contains(".avi")) {

					openIntent =new Intent(getApplicationContext().getApplicationContext(), VideoViewBuffer.class);
					openIntent.putExtra("url", uri.toString());
					openIntent.putExtra("ty", "streaming");

				} else if(source.toString().contains(".pdf")){
					Uri pathFile = Uri.parse(uri.toString());
					// The "prefKeyLanguage" preference is set to "en" before the PDF viewer is
					// opened.
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
					editor.putString("prefKeyLanguage", "en");
					editor.commit();
					openIntent = new Intent(getApplicationContext(), MuPDFActivity.class);
					openIntent.setAction(Intent.ACTION_VIEW);
					openIntent.setData(pathFile);
				} else {
					// other documents
					openIntent = new Intent(Intent.ACTION_VIEW);
					if ((source.toString().contains(".doc")) || (source.toString().contains(".docx"))) {
						// Word document
						openIntent.setDataAndType(uri, "application/msword");
					} else if (source.toString().contains(".pdf")) {
						// PDF file
						openIntent.setDataAndType(uri, "application/pdf");
					} else if ((source.toString().contains(".ppt")) || (source.toString().contains(".pptx"))) {
						// Powerpoint file
						openIntent.setDataAndType(uri, "application/vnd.ms-powerpoint");
					} else if ((source.toString().contains(".xls")) || (source.toString().contains(".xlsx"))) {
						// Excel file
						openIntent.setDataAndType(uri, "application/vnd.ms-excel");
					} else if ((source.toString().contains(".zip")) || (source.toString().contains(".rar"))) {
						// ZIP archive
						openIntent.setDataAndType(uri, "application/zip");
					} else if (source.toString().contains(".rtf")) {
						// RTF file
						openIntent.setDataAndType(uri, "application/rtf");
					} else if ((source.toString().contains(".wav")) || (source.toString().contains(".mp3"))) {
						// WAV or MP3 audio file
						openIntent.setDataAndType(uri, source.contains(".mp3") ? "audio/mpeg" : "audio/x-wav");
					} else if (source.toString().contains(".gif")) {
						// GIF file
						openIntent.setDataAndType(uri, "image/gif");
					} else if ((source.toString().contains(".jpg")) || (source.toString().contains(".jpeg")) || (source.toString().contains(".png"))) {
						// JPG file
						openIntent.setDataAndType(uri, "image/jpeg");
					} else if (source.toString().contains(".txt")) {
						// Text file
						openIntent.setDataAndType(uri, "text/plain");
					} else if ((source.toString().contains(".3gp")) || (source.toString().contains(".3gpp")) || (source.toString().contains(".mpg")) || (source.toString().contains(".mpeg")) || (source.toString().contains(".mpe")) || (source.toString().contains(".mp4")) || (source.toString().contains(".avi"))) {
						// Video files
						openIntent.setDataAndType(uri, "video/*");
					} else {
						openIntent.setDataAndType(uri, "*/*");
					}
				}

				// The activity is launched from a service context rather than an activity, so it
				// needs a new task.
				openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Using the id as the request code keeps one pending intent per download.
				// FLAG_UPDATE_CURRENT refreshes it if an id is reused.
				final PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), id, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);


				broadcastStatus(statusValue, id, title);
				Analytics.setValue(getApplicationContext(), String.valueOf(id), file.getPath());
				notification.setLatestEventInfo(getApplicationContext(), title, getString(R.string.msg_download_done),pendingIntent);
				// Posting under the same id replaces the progress notification with the done
				// notification, which opens the file when tapped.
				mNotifyMgr.notify(id, notification);
			} else {
				broadcastStatus(statusValue, id, title);
				mNotifyMgr.cancel(id);
				// A partial file is deleted only when the output stream was opened.
				if (output != null) {
					file.delete();
				}
			}
		}
	}

	/**
	 * Canonical paths resolve ".." and links. Matching against base plus a separator rejects both
	 * the folder itself and sibling paths that share its prefix. An IOException counts as outside.
	 */
	private static boolean isInsideFolder(final File folder, final File file) {
		try {
			final String base = folder.getCanonicalPath();
			return file.getCanonicalPath().startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Sent with the action that DownloadReceiver checks, carrying "id", "rs" (the status) and "tl"
	 * (the title).
	 */
	private void broadcastStatus(final int status, final int id, final String title) {
		final Intent intent = new Intent();
		intent.setAction("com.belrotro.vinabox.DOWNLOADSERVICE");
		intent.putExtra("id", id);
		intent.putExtra("rs", status);
		intent.putExtra("tl", title);
		sendBroadcast(intent);
	}
}
