package unnamed;

/**
 * Listener of the search views: the submitted query.
 */
public interface SearchListener {
	boolean onQuerySubmit(String query);
}
