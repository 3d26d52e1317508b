package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the article list for the clicked advice category.
 */
final class AdviceItemClickListener implements AdapterView.OnItemClickListener {
    /** Target collector */
    final AdviceListFragment fragment;

    /** Initialize collector */
    AdviceItemClickListener(AdviceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(final AdapterView parent, final View view, final int position,
            final long id) {
        // This list has no footer, and every row is a TitleUrlItem, so position indexes items
        // directly.
        TitleUrlItem urlItem = (TitleUrlItem)fragment.items.get(position);
        // The item's key (title) and label (url) are passed with the "rel.ls" command.
        if (urlItem != null)
            // Show article list click event
            fragment.activity.startActivity(AppUtils.nattyListWithIdIntent(
                    fragment.activity.getApplicationContext(), "rel.ls", urlItem.title, urlItem.url));
    }
}
