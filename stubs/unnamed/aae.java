package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Thin stand-in for Universal Image Loader's DisplayImageOptions.Builder under the short name the
 * app calls it by: the app sets its fields, and build hands them to the library's builder.
 */
public final class aae {

    public int imageResOnLoading;
    public int imageResForEmptyUri;
    public int imageResOnFail;
    public boolean resetViewBeforeLoading;
    public boolean cacheInMemory;
    public boolean cacheOnDisk;
    public boolean considerExifParams;
    private Bitmap.Config config = Bitmap.Config.ARGB_8888;

    public aae bitmapConfig(Bitmap.Config bitmapConfig) {
        config = bitmapConfig;
        return this;
    }

    public aad build() {
        return new aad(new DisplayImageOptions.Builder().showImageOnLoading(imageResOnLoading)
                .showImageForEmptyUri(imageResForEmptyUri).showImageOnFail(imageResOnFail)
                .resetViewBeforeLoading(resetViewBeforeLoading).cacheInMemory(cacheInMemory)
                .cacheOnDisk(cacheOnDisk).considerExifParams(considerExifParams).bitmapConfig(config).build());
    }
}
