/*
 * Shows a fixed list of eleven advice categories and opens a related-article list when one is
 * tapped. onCreateView() inflates the layout and creates an empty items list. onActivityCreated()
 * then fills that list and attaches a HomeGridAdapter and an AdviceItemClickListener to the list
 * view. The click listener reads this fragment's items and activity fields, so both must be set
 * before any click arrives.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.belrotro.vinabox.R;

import java.util.ArrayList;

/**
 * Advice List Fragment
 */
public final class AdviceListFragment extends BaseMenuFragment {

    /** Root view */
    private View rootView;

    /** Service list view */
    private ListView listView;

    /** List adapter */
    private HomeGridAdapter adapter;

    /** Parent activity */
    SherlockFragmentActivity activity;

    /** Advice items' list */
    ArrayList items;

    /** Ready flag */
    private boolean ready = true;

    /** Initialize fragment */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** Create view */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frame_list, container, false);

        // List view
        listView = (ListView)rootView.findViewById(android.R.id.list);
        listView.setVisibility(View.VISIBLE);

        // Initialize items arraylist
        items = new ArrayList();
        // items was created empty just above, so onActivityCreated() fills a fresh list each time
        // the view is rebuilt rather than appending a second copy.
        return rootView;
    }

    /** Futher initialization */
    @Override
    public final void onActivityCreated(final Bundle state) {
        super.onActivityCreated(state);
        // The fragment instance and its fields are kept across configuration changes, while the
        // view and the items list are recreated.
        setRetainInstance(true);

        // Initialize other variable
        activity = sherlockActivity;

        String[] titles = {getString(R.string.title_tuvan_quavalentine),
                getString(R.string.title_tuvan_suckhoesinhsan), getString(R.string.title_tuvan_tuoimoilon),
                getString(R.string.title_tuvan_meovat), getString(R.string.title_tuvan_monngon),
                getString(R.string.title_tuvan_thoitrang), getString(R.string.title_tuvan_kynangsong),
                getString(R.string.title_tuvan_suckhoedoisong), getString(R.string.title_tuvan_bikipphongthe),
                getString(R.string.title_tuvan_phongthuy), getString(R.string.title_tuvan_camnangmebe),};
        // Each value becomes the item's title, which the click listener sends as the key of a rel.ls
        // list.
        String[] cmds = {"294", "262", "265", "402", "403", "409", "408", "404", "263", "405",
                "266"};
        // The titles, cmds and icons arrays are read at the same index. The loop is bounded by
        // titles.length, so a shorter cmds or icons array would throw
        // ArrayIndexOutOfBoundsException.
        Integer[] icons = {R.drawable.ic_tuvan_quavalentine, R.drawable.ic_tuvan_suckhoesinhsan,
                R.drawable.ic_tuvan_tuoimoilon, R.drawable.ic_tuvan_meovat,
                R.drawable.ic_tuvan_monngon, R.drawable.ic_tuvan_thoitrang,
                R.drawable.ic_tuvan_kinangsong, R.drawable.ic_tuvan_suckhoedoisong,
                R.drawable.ic_tuvan_bikipphongthe, R.drawable.ic_tuvan_phongthuy,
                R.drawable.ic_tuvan_mebe,};
        for (int i = 0; i < titles.length; i++) {
            TitleUrlItem iconItem = new TitleUrlItem();
            // The fields are crossed over. For example, index 0 gives title "294" and url the text
            // of title_tuvan_quavalentine, and the adapter and click listener read them that way.
            iconItem.id = icons[i];
            iconItem.title = cmds[i];
            iconItem.url = titles[i];
            items.add(iconItem);
        }

        // Ui handler
        if (activity != null) {

            // The list is only wired while activity is non-null. Otherwise the view stays without
            // an adapter or a click handler.
            listView.setVerticalFadingEdgeEnabled(false);

            // Create adapter from items list
            adapter = new HomeGridAdapter(activity, "tuvantamsuhome", items,0 );
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemClickListener);
            adapter.notifyDataSetChanged();
        }
    }

    /** Foreground */
    @Override
    public final void onResume() {
        super.onResume();
    }

    // Other activity comes into the foreground
    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    // List item click event
    private final AdapterView.OnItemClickListener itemClickListener = new AdviceItemClickListener(this);
}
