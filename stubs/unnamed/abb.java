package unnamed;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Thin stand-in for Universal Image Loader's QueueProcessingType under the short name the app
 * calls it by, its values as the ordinals the app passes.
 */
public final class abb {

    public static final int a = QueueProcessingType.FIFO.ordinal();
    public static final int b = QueueProcessingType.LIFO.ordinal();
}
