package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.concurrent.Executor;

/**
 * Thin stand-in for Universal Image Loader's ImageLoaderConfiguration.Builder under the short name
 * the app calls it by: the settings MyApplication.onCreate fills in, with the library's defaults;
 * aag hands them to the library.
 */
public final class aai {

    public Context b;
    public Executor c;
    public Executor d;
    public boolean e;
    public boolean f;
    public int g = ImageLoaderConfiguration.Builder.DEFAULT_THREAD_POOL_SIZE;
    public int h = ImageLoaderConfiguration.Builder.DEFAULT_THREAD_PRIORITY;
    public boolean i;
    /** an ordinal of QueueProcessingType (abb) */
    public int j = ImageLoaderConfiguration.Builder.DEFAULT_TASK_PROCESSING_TYPE.ordinal();
    public int k;
    public long l;
    public int m;
    public MemoryCache n;
    public DiskCache o;
    public FileNameGenerator p;
    public ImageDownloader q;
    public ImageDecoder r;
    public DisplayImageOptions s;
    public boolean t;

    public aai(Context context) {
        b = context.getApplicationContext();
    }
}
