package unnamed;

/**
 * Listener of the action bar's list navigation: the position of the chosen entry.
 */
public interface PageSizeListener {
	boolean onNavigationItemSelected(int itemPosition);
}
