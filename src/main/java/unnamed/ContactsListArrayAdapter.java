/*
 * Sets a contact's photo on a row's image view by decoding it from its content URI on the calling
 * thread. A null URI, or any failure while opening, decoding or closing, shows ImageWorker's
 * loadingBitmap instead.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.belrotro.vinabox.fragment.ContactsListFragment;

import java.io.InputStream;

/**
 * Loads the contact photos of ContactsListFragment's rows; a contact without a photo shows the
 * loading bitmap.
 */
public final class ContactsListArrayAdapter extends ImageWorker {
	private final ContactsListFragment fragment;

	public ContactsListArrayAdapter(ContactsListFragment fragment, Context context, int imageSize) {
		super(context, imageSize);
		this.fragment = fragment;
	}

	public void loadImage(String photoUri, ImageView imageView) {
		Bitmap bitmap = null;
		if (photoUri != null) {
			try {
				InputStream in = fragment.getActivity().getContentResolver().openInputStream(Uri.parse(photoUri));
				// decodeStream returns null for data it cannot decode, which also ends in
				// loadingBitmap.
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				bitmap = null;
			}
		}
		imageView.setImageBitmap(bitmap != null ? bitmap : loadingBitmap);
	}
}
