/*
 * Resolves an image source name from HTML into a drawable resource of the text view's host
 * package, sized to a fixed box for inline display.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.belrotro.vinabox.emotion.EmojiTextView;

public final class EmojiImageGetter implements Html.ImageGetter {
    final EmojiTextView textView;

    public EmojiImageGetter(EmojiTextView textView) {
        this.textView = textView;
    }

    @Override
    public final Drawable getDrawable(String source) {
        // An unknown name yields id 0, and getDrawable then throws Resources.NotFoundException.
        int id = this.textView.getResources().getIdentifier(source, "drawable", EmojiTextView.getHostContext(this.textView).getPackageName());
        Drawable drawable = this.textView.getResources().getDrawable(id);
        // Every emoji gets bounds of 40 by 30 pixels, whatever its own size.
        drawable.setBounds(0, 0, 40, 30);
        return drawable;
    }
}
