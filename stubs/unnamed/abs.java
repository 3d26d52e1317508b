package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * Thin stand-in for Universal Image Loader's BaseImageDownloader under the short name the app calls it by.
 */
public final class abs extends BaseImageDownloader {

    public abs(Context context) {
        super(context);
    }
}
