package unnamed;

/**
 * A row of a list adapter: a section header or a content item.
 */
public interface ListItem {
	boolean isSection();
}
