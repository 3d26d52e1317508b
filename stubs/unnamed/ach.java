package unnamed;

import com.nostra13.universalimageloader.utils.L;

/**
 * Thin stand-in for Universal Image Loader's log (L) under the short name the app calls it by.
 */
public final class ach {

    /** w: a warning */
    public static void c(String message) {
        L.w(message);
    }
}
