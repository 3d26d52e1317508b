/*
 * Process-wide setup. onCreate makes Java networking prefer IPv4, then fills an aai options object
 * field by field. Any fields still null get defaults, and the result is wrapped in aag to
 * initialise the shared ImageLoader. Static fields hold values shared across the app, and
 * onLowMemory prunes a list of weak references whose ActiveCallback targets have been collected.
 */
package com.belrotro.vinabox;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActiveCallback;
import unnamed.ListItem;
import unnamed.aaa;
import unnamed.aag;
import unnamed.aai;
import unnamed.abb;
import unnamed.abl;
import unnamed.abs;
import unnamed.ach;
import unnamed.acj;
import unnamed.zu;
import unnamed.zv;
import unnamed.zy;
import unnamed.zz;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyApplication extends Application {
	/**
	 * Volatile, so a write from one thread is seen by reads on other threads without locking.
	 */
	public volatile static boolean sessionReady = false;
	public volatile static boolean sessionActive = false;

    public static ListItem appConfig = null;
    public static int defaultRetryCount = 2;
    public static ImageLoader imageLoader = null;

    public List cachedItems = null;
    public List pendingItems = null;
    public int selectedIndex = -1;
    public String currentKey = "";

    private ArrayList activeCallbacks = new ArrayList();


    /**
     * Runs when the class loads, so imageLoader already refers to the singleton that onCreate
     * later initialises.
     */
    static
    {
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // drop callbacks whose referents have been collected
        int index = 0;
        // The index only advances past live entries, because remove shifts the next element into
        // the current slot; for [dead, live] it removes at 0, keeps the live entry now at 0, and
        // stops at 1.
        while (index < activeCallbacks.size()) {
            ActiveCallback activeCallback = (ActiveCallback)((WeakReference)activeCallbacks.get(index)).get();
            if (activeCallback == null) {
                activeCallbacks.remove(index);
            } else {
                index ++;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onCreate()
    {
        super.onCreate();

        // Set before any networking in this process, so Java's address lookups favour IPv4
        // addresses over IPv6.
        System.setProperty("java.net.preferIPv6Addresses", "false");
        System.setProperty("java.net.preferIPv4Addresses", "true");

        Context context = getApplicationContext();

        // init image loader
        aai options = new aai(context);
        // Each guard like this passes a warning message to ach.c when the checked field is already
        // non-null; the assignment after it happens either way.
        if (options.c != null || options.d != null) {
            ach.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        options.h = 3;
        options.i = true;

        // Because p is set here, the later null check on p finds it set, and the zu fallback is
        // skipped even when o is still null.
        zv fileNameGenerator = new zv();
        if (options.o != null) {
            ach.c("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
        }
        options.p = fileNameGenerator;
        if (options.o != null) {
            ach.c("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        options.l = 100L * 1024 * 1024; // 100 Mb

        // h and j are assigned before the defaults block because c and d are built there from g, h
        // and j; moving these assignments after that block would build them with the earlier
        // values.
        int processingOrder = abb.b;
        if (options.c != null || options.d != null) {
            ach.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        options.j = processingOrder;

        // fill in the defaults that were not configured above
        if (options.c == null) {
            // c and d are created only when still null, each with aaa.a(g, h, j); a value already
            // present instead sets e or f to true.
            options.c = aaa.a(options.g, options.h, options.j);
        } else {
            options.e = true;
        }
        if (options.d == null) {
            options.d = aaa.a(options.g, options.h, options.j);
        } else {
            options.f = true;
        }
        if (options.o == null) {
            if (options.p == null) {
                options.p = new zu();
            }
            options.o = aaa.a(options.b, options.p, options.l, options.m);
        }
        if (options.n == null) {
            int memoryCacheSize = options.k;
            // When k is 0, one eighth of the maximum heap in bytes is passed to zz; for example, a
            // 64 MiB heap gives 8388608.
            int cacheSize = memoryCacheSize == 0 ? (int) (Runtime.getRuntime().maxMemory() / 8L) : memoryCacheSize;
            options.n = new zz(cacheSize);
        }
        if (options.i) {
            // i was set to true above, so in this setup n is always wrapped in zy together with a
            // new acj.
            options.n = new zy(options.n, new acj());
        }
        if (options.q == null) {
            Context downloaderContext = options.b;
            options.q = new abs(downloaderContext);
        }
        if (options.r == null) {
            boolean writeLogs = options.t;
            options.r = new abl(writeLogs);
        }
        if (options.s == null) {
            options.s = new DisplayImageOptions.Builder().build();
        }

        // The finished options go into aag, and its configuration field is what ImageLoader.init
        // receives; the loader needs this init before it can display images.
        aag config = new aag(options, (byte) 0);
        ImageLoader.getInstance().init(config.configuration);
    }
}
