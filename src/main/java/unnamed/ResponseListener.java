package unnamed;

/**
 * Implemented by the activity that hosts ContactsListFragment; the fragment requires its host to
 * be one when it attaches.
 */
public interface ResponseListener {
}
