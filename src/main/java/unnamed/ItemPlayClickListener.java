/*
 * In AudioListFragment, a click on a category view opens a new "au.ls" list for the categoryList
 * entry found by the view's id, passing that entry's title, url and the fragment's type; it is
 * ignored while loading or when no entry is found.
 */
package unnamed;

import android.view.View;

final class ItemPlayClickListener implements View.OnClickListener {
    final AudioListFragment owner;

    ItemPlayClickListener(final AudioListFragment outer) {
        owner = outer;
    }

    @Override
    public final void onClick(final View v) {
        if (!owner.loading) {
            final TitleUrlItem item = (TitleUrlItem) owner.categoryList.get(v.getId());
            if (item != null) {
                owner.activity.startActivity(AppUtils.nattyListTypedIntent(owner.activity, "au.ls", item.title, item.url, owner.type));
            }
        }
    }
}
