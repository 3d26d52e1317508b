package unnamed;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.belrotro.vinabox.emotion.EmojiTextView;

/**
 * Resolves image sources in HTML to drawable resources in the host package.
 */
public final class EmojiImageGetter implements Html.ImageGetter {
    final EmojiTextView textView;

    public EmojiImageGetter(EmojiTextView paramEmojiList) {
        this.textView = paramEmojiList;
    }

    @Override
    public final Drawable getDrawable(String paramString) {
        // An unknown name gives identifier 0, and getDrawable then throws
        // Resources.NotFoundException.
        int i = this.textView.getResources().getIdentifier(paramString, "drawable", EmojiTextView.getHostContext(this.textView).getPackageName());
        Drawable localDrawable = this.textView.getResources().getDrawable(i);
        // Every emoji is drawn at a fixed 40 by 30 pixels.
        localDrawable.setBounds(0, 0, 40, 30);
        return localDrawable;
    }
}
