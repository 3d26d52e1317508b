/*
 * Caches an image, an EmojiTextView title and three text views of one list row so an adapter can
 * bind them without new lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.belrotro.vinabox.emotion.EmojiTextView;

public final class EmojiItemHolder {
	public ImageView imageView;
	public EmojiTextView titleView;
	public TextView textTitle;
	public TextView textSubtitle;
	public TextView textInfo;
}
