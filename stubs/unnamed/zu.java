package unnamed;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

/**
 * Thin stand-in for Universal Image Loader's HashCodeFileNameGenerator under the short name the app calls it by.
 */
public final class zu extends HashCodeFileNameGenerator {
}
