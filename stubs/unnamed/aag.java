package unnamed;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Thin stand-in for Universal Image Loader's ImageLoaderConfiguration under the short name the app
 * calls it by: hands the settings in aai to the library's builder. Executors the app made itself
 * (e, f) are passed on as custom ones; otherwise the library makes its own from the same pool
 * size, priority and order, so that stop() can shut them down as it does for its own.
 */
public final class aag {

    public final ImageLoaderConfiguration configuration;

    public aag(aai b, byte unused) {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(b.b)
                .threadPoolSize(b.g).threadPriority(b.h)
                .tasksProcessingOrder(QueueProcessingType.values()[b.j])
                .memoryCache(b.n).diskCache(b.o).imageDownloader(b.q).imageDecoder(b.r)
                .defaultDisplayImageOptions(b.s);
        if (b.e)
            builder.taskExecutor(b.c);
        if (b.f)
            builder.taskExecutorForCachedImages(b.d);
        if (b.t)
            builder.writeDebugLogs();
        configuration = builder.build();
    }
}
