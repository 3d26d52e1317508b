/*
 * Shows a list whose rows come from a CategoryAdapter built for the "cmd" argument. The adapter's
 * items are Intents, and ItemClickListener2 starts the one for the tapped row. Views are looked up
 * in onCreateView and wired in onActivityCreated, which needs the host activity.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.belrotro.vinabox.R;

public final class CommandListFragment extends BaseMenuFragment
{
    private SherlockFragmentActivity activity;
    /**
     * Package-visible so ItemClickListener2 can read adapter.items by row position.
     */
    CategoryAdapter adapter;
    private String cmd;
    private TextView emptyView;
    private ProgressBar progressBar;
    private View rootView;
    private ListView listView;
    
    public CommandListFragment()
    {
    }
    
    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The fragment must be created with arguments holding a non-null "cmd". The value "lot"
        // picks the light list layout, and any other value picks the default one.
        cmd = getArguments().getString("cmd");
        if(cmd.equals("lot"))
            rootView = inflater.inflate(R.layout.frame_light_list, container, false);
        else
            rootView = inflater.inflate(R.layout.frame_list, container, false);
        listView = (ListView)rootView.findViewById(android.R.id.list);
        emptyView = (TextView)rootView.findViewById(android.R.id.empty);
        progressBar = (ProgressBar)rootView.findViewById(R.id.list_loading);
        return rootView;
    }
    
    @Override
    public final void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        // Retained across configuration changes, so cmd and the adapter survive an activity
        // recreation.
        setRetainInstance(true);
        activity = sherlockActivity;
        // The list shows at once with no loading phase.
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // With no host activity the list stays without an adapter or click listener, so taps do
        // nothing.
        if(activity != null)
        {
            listView.setVerticalFadingEdgeEnabled(false);
            adapter = new CategoryAdapter(activity.getApplicationContext(), cmd);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ItemClickListener2(this));
        }
    }
}
