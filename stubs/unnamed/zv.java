package unnamed;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

/**
 * Thin stand-in for Universal Image Loader's Md5FileNameGenerator under the short name the app calls it by.
 */
public final class zv extends Md5FileNameGenerator {
}
