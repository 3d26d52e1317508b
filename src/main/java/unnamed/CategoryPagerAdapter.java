/*
 * Builds every page of a swipeable pager once, in the constructor. For each entry in the supplied
 * list it creates one fragment whose class and argument bundle depend on the command string, and
 * keeps the fragments in list order. getItem and getCount only read that prebuilt list. Page
 * positions follow the kept entries, not the input indexes, because null entries (and, for
 * "ns.ls", untitled ones) are skipped. An unrecognised command or a null list leaves the pager
 * with zero pages.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public final class CategoryPagerAdapter extends BasePagerAdapter {
	/**
	 * Filled only in the constructor; pager position i returns element i, so its size is the page
	 * count.
	 */
	private ArrayList fragments = new ArrayList();
	private List items;

	public CategoryPagerAdapter(final FragmentManager fm,
							final List items, final String cmd, final String categoryId) {
		super(fm);
		this.items = items;

		// one fragment per item, chosen by the command
		if (this.items != null) {
			// "ns.ls" passes the item's title as "id" rather than its numeric id, so entries with
			// an empty title get no page; e.g. items with titles "x" and "" yield one page.
			if ("ns.ls".equals(cmd)) {
				for (int i = 0; i < this.items.size(); i++) {
					final ContentListFragment fragment = new ContentListFragment();
					final Bundle bdl = new Bundle();
					bdl.putString("cmd", cmd);
					final TitleUrlItem titleUrlItem = (TitleUrlItem) items.get(i);
					if (titleUrlItem != null && !AppUtils.isEmpty(titleUrlItem.title)) {
						bdl.putString("id", titleUrlItem.title);
						fragment.setArguments(bdl);
						fragments.add(fragment);
					}
				}
			} else if ("vod.cat".equals(cmd)) {
				for (int i = 0; i < this.items.size(); i++) {
					final ContentListFragment fragment = new ContentListFragment();
					final Bundle bdl = new Bundle();
					bdl.putString("cmd", cmd);
	
					// Every branch casts without checking, so a list holding another item class
					// throws ClassCastException here.
					final TitleUrlItem titleUrlItem = (TitleUrlItem) items.get(i);
					if (titleUrlItem != null) {
						// Here the numeric id goes into the bundle as a string; "ga.ls2", "eb.ls"
						// and "fi.ls" store it with putInt instead, so the receiving fragment must
						// read the matching type.
						bdl.putString("id", String.valueOf(titleUrlItem.id));
						fragment.setArguments(bdl);
						fragments.add(fragment);
					}
				}
			} else if ("ga.ls2".equals(cmd)) {
				for (int i = 0; i < this.items.size(); i++) {
					final ListingFragment fragment = new ListingFragment();
					final Bundle bdl = new Bundle();
					bdl.putString("cmd", cmd);

					final TitleUrlItem titleUrlItem = (TitleUrlItem) items.get(i);
					if (titleUrlItem != null) {
						// The cast narrows the id to an int key.
						bdl.putInt("id", (int)titleUrlItem.id);
						fragment.setArguments(bdl);
						fragments.add(fragment);
					}
				}
			} else if ("dt.ns".equals(cmd) || "vn.dt".equals(cmd)) {
				for (int i = 0; i < this.items.size(); i++) {
					final WebArticleFragment fragment = new WebArticleFragment();
					final Bundle bdl = new Bundle();
					final NewsItem newsItem = (NewsItem) items.get(i);
					if (newsItem != null) {
						bdl.putString("cmd", cmd);
						bdl.putString("id", String.valueOf(newsItem.id));
						bdl.putString("cid", categoryId);
						bdl.putString("tl", newsItem.title);
						fragment.setArguments(bdl);
						fragments.add(fragment);
					}
				}
			} else if("dt.rel".equals(cmd)) {
				for (int i = 0; i < this.items.size(); i++) {
					final WebArticleFragment fragment = new WebArticleFragment();
					final Bundle bdl = new Bundle();
					final NewsItem2 newsItem2 = (NewsItem2) items.get(i);
					if (newsItem2 != null) {
						bdl.putString("cmd", cmd);
						bdl.putString("id", String.valueOf(newsItem2.id));
						bdl.putString("tl", newsItem2.title);
						fragment.setArguments(bdl);
						fragments.add(fragment);
					}
				}
			} else if("wt.dt".equals(cmd)) {
				for (int i = 0; i < this.items.size(); i++) {
					final ProductListFragment fragment = new ProductListFragment();
					final Bundle bdl = new Bundle();
					final ItemEntry itemEntry = (ItemEntry) items.get(i);
					if (itemEntry != null) {
						bdl.putString("cmd", cmd);
						bdl.putString("id", String.valueOf(itemEntry.id));
						bdl.putString("na", itemEntry.title);
						// "ty" is fixed at 1 for every page of this command.
						bdl.putInt("ty", 1);
						fragment.setArguments(bdl);
						fragments.add(fragment);
					}
				}
			}  else if ("eb.ls".equals(cmd)) {
				for (int i = 0; i < this.items.size(); i++) {
					final EbookListFragment fragment = new EbookListFragment();
					final Bundle bdl = new Bundle();
					bdl.putString("cmd", cmd);

					final TitleUrlItem titleUrlItem = (TitleUrlItem) items.get(i);
					if (titleUrlItem != null) {
						bdl.putInt("id", (int)titleUrlItem.id);
						fragment.setArguments(bdl);
						fragments.add(fragment);
					}
				}
			} else if ("fi.ls".equals(cmd)) {
				for (int i = 0; i < this.items.size(); i++) {
					final FilmListFragment fragment = new FilmListFragment();
					final Bundle bdl = new Bundle();
					bdl.putString("cmd", cmd);

					final TitleUrlItem titleUrlItem = (TitleUrlItem) items.get(i);
					if (titleUrlItem != null) {
						bdl.putInt("id", (int)titleUrlItem.id);
						fragment.setArguments(bdl);
						fragments.add(fragment);
					}
				}
			}
		}
		
	}

	/**
	 * Position must lie in [0, getCount()); anything else throws IndexOutOfBoundsException from
	 * the list.
	 */
	@Override
	public Fragment getItem(final int position) {
		// Provide the appropriate fragment for the given position
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		// Provide the number of items
		return fragments.size();
	}

	/**
	 * Overridden with an empty body, so no work is done when the pager finishes an update.
	 */
	@Override
	public void finishUpdate(Object container) {
	}
}
