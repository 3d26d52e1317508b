/*
 * Section header row carrying only its text; isSection returns true so list code can tell it from
 * regular rows.
 */
package unnamed;

public final class HeaderItem implements ListItem {
    public final String text;

    public HeaderItem(String text) {
        this.text = text;
    }

    @Override
    public boolean isSection() {
        return true;
    }
}
