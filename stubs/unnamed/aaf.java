package unnamed;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Thin stand-in for Universal Image Loader's ImageLoader under the short name the app calls it by:
 * hands each call on to the library's one instance.
 */
public final class aaf {

    private static final aaf instance = new aaf();
    private final ImageLoader loader = ImageLoader.getInstance();

    /** getInstance */
    public static aaf a() {
        return instance;
    }

    /** init */
    public void a(aag configuration) {
        loader.init(configuration.configuration);
    }

    public void displayImage(String uri, ImageView imageView, aad options) {
        loader.displayImage(uri, imageView, options.options);
    }

    /** clearMemoryCache */
    public void clearCache() {
        loader.clearMemoryCache();
    }

    public void stop() {
        loader.stop();
    }
}
