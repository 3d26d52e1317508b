/*
 * Shows one picture chosen as an avatar. An image can come from a capture screen through
 * CapturePicture.outputUri, from the system picker when the static pickRequest is 1, or from a
 * SEND or VIEW intent. Each of these paths ends in loadImage, which frees the old bitmap and
 * starts an AvatarLoadTask. showBitmap puts a given bitmap in place and records its Uri, and
 * resolvePath turns a Uri into a file path.
 */
package com.belrotro.vinabox;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import unnamed.AvatarLoadTask;

public class EditAvatar extends NattyActivity {
	ImageView avatarView;
	public View imageContainer;

	String filePath;
	String pendingPath;
	/**
	 * Uri of the image now shown; loadImage sets it to null until showBitmap sets it again.
	 */
	Uri currentUri;

	/**
	 * One-shot flag: a value of 1 makes the next onCreate open the picker, and it is reset to 0
	 * right after.
	 */
	public static int pickRequest = 0;
	public int screenWidth;
	public int screenHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.editimage);
		this.setTitle(R.string.title_avatar);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		this.screenWidth = metrics.widthPixels;
		this.screenHeight = metrics.heightPixels;
		// imageContainer is already set here, because setContentView triggers onContentChanged.
		this.registerForContextMenu(this.imageContainer);

		// A captured image takes priority over a pending pick, and the static Uri is cleared so it
		// is loaded only once.
		if (CapturePicture.outputUri != null) {
			loadImage(CapturePicture.outputUri);
			CapturePicture.outputUri = null;
		} else if (pickRequest == 1) {
			Intent mIntent = new Intent(Intent.ACTION_GET_CONTENT);
			mIntent.setType("image/*");
			// Request code 99 is the one onActivityResult matches.
			startActivityForResult(
					Intent.createChooser(mIntent, "Choose a Picture"), 99);
			pickRequest = 0;
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, R.id.actionbar_default, 0, " ").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (this.getIntent() != null) {
			Intent intent = this.getIntent();
			String action = intent.getAction();
			if (action != null) {
				if (Intent.ACTION_SEND.equals(action)) {
					Bundle extras = intent.getExtras();
					if (extras != null
							&& extras.containsKey(Intent.EXTRA_STREAM)) {
						Uri uri = (Uri) extras.get(Intent.EXTRA_STREAM);
						this.loadImage(uri);
					}
				} else if (Intent.ACTION_VIEW.equals(action)) {
					Uri uri = intent.getData();
					this.loadImage(uri);
				}
			}
			// Replacing the intent stops the same shared or viewed image from being loaded again
			// on the next resume.
			this.setIntent(new Intent());
		}
	}

	private void loadImage(Uri uri) {
		// The old bitmap is recycled to free its memory, and the view is cleared right after so it
		// never draws a recycled bitmap.
		Drawable drawable = this.avatarView.getDrawable();
		if (drawable != null && drawable instanceof BitmapDrawable) {
			if (((BitmapDrawable) this.avatarView.getDrawable()).getBitmap() != null) {
				((BitmapDrawable) this.avatarView.getDrawable()).getBitmap()
						.recycle();
			}
		}
		this.avatarView.setImageDrawable(null);
		this.currentUri = null;
		new AvatarLoadTask(this).execute(new Uri[] { uri });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pendingPath = null;
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		this.avatarView = (ImageView) this.findViewById(R.id.image);
		this.imageContainer = this.findViewById(R.id.image_container);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Only id 1, the no-external-storage notice, builds a dialog; other ids return null.
		case 1:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.msg_caption)
					.setMessage(R.string.mess_no_external_storage).create();
			break;
		}
		return dialog;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelling the picker closes this screen.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 99:
				Cursor cursorId = getContentResolver().query(data.getData(),
						null, null, null, null);
				if (cursorId == null) {
					filePath = data.getData().getPath();
				} else {
					int imageColumnIndex = cursorId
							.getColumnIndex(MediaStore.Images.Media.DATA);
					// Uses the DATA column when the provider has it and a row exists, otherwise
					// the Uri's own path.
					filePath = (imageColumnIndex >= 0 && cursorId.moveToFirst())
							? cursorId.getString(imageColumnIndex)
							: data.getData().getPath();
					cursorId.close();
				}
				this.loadImage(data.getData());
			}
		} else if (resultCode == RESULT_CANCELED) {
			this.finish();
		}
	}

	public static boolean showBitmap(EditAvatar activity, Uri uri,
			Bitmap bitmap) {
		// The background is cleared and true is always returned.
		activity.avatarView.setImageBitmap(bitmap);
		activity.avatarView.setBackgroundDrawable(null);
		activity.currentUri = uri;
		return true;
	}

	public static String resolvePath(EditAvatar activity, Uri uri) {
		Cursor cursor = activity.getContentResolver().query(uri, null,
				null, null, null);
		String path;
		if (cursor == null) {
			path = uri.getPath();
		} else {
			// _data is the MediaStore DATA column; with no cursor, no such column or no row, the
			// Uri's own path is returned.
			int index = cursor.getColumnIndex("_data");
			path = (index >= 0 && cursor.moveToFirst()) ? cursor.getString(index)
					: uri.getPath();
			cursor.close();
		}
		return path;
	}
}
