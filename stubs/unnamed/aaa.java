package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.concurrent.Executor;

/**
 * Thin stand-in for Universal Image Loader's DefaultConfigurationFactory under the short name the
 * app calls it by.
 */
public final class aaa {

    /** createExecutor; the order is an ordinal of QueueProcessingType (abb) */
    public static Executor a(int threadPoolSize, int threadPriority, int order) {
        return DefaultConfigurationFactory.createExecutor(threadPoolSize, threadPriority,
                QueueProcessingType.values()[order]);
    }

    /** createDiskCache */
    public static DiskCache a(Context context, FileNameGenerator generator, long cacheSize, int fileCount) {
        return DefaultConfigurationFactory.createDiskCache(context, generator, cacheSize, fileCount);
    }
}
