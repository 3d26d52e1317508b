/*
 * Turns the status broadcasts sent by DownloadService into toast messages.
 */
package com.belrotro.vinabox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.DialogUtils;

public class DownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.belrotro.vinabox.DOWNLOADSERVICE")) {
			int status = intent.getIntExtra("rs", -1);
			String title = intent.getStringExtra("tl");
			// A missing status extra (-1) shows nothing. Status 5 shows the done message, and
			// every other status shows the error message.
			if (status != -1) {
				String msg = title + ": " + context.getString(R.string.msg_download_error);
				switch (status) {
				case 5:
					msg = title + ":\n" + context.getString(R.string.msg_download_done);
					break;
				}
				DialogUtils.showToast(context, msg);
			}
		}
	}

}
