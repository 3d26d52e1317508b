package unnamed;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;

/**
 * Thin stand-in for Universal Image Loader's BaseImageDecoder under the short name the app calls it by.
 */
public final class abl extends BaseImageDecoder {

    public abl(boolean loggingEnabled) {
        super(loggingEnabled);
    }
}
