package unnamed;

/**
 * Stand-in for the support library's Loader under the short name the app uses: the one member
 * called on it. The support-v4 r7 loaders that the app creates (cz) implement it.
 */
public interface dh {
	/** getId */
	int h();
}
