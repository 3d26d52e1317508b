package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Thin stand-in for Universal Image Loader's DisplayImageOptions under the short name the app
 * calls it by; aae builds it.
 */
public final class aad {

    final DisplayImageOptions options;

    aad(DisplayImageOptions options) {
        this.options = options;
    }
}
