/*
 * Shows a grid menu whose entries come from MenuGridAdapter, built from the "vinaphonetype"
 * argument. Taps go to GridItemClickListener3, which opens the entry's intent. The grid is set up
 * only when both the host activity and the arguments exist; otherwise it stays empty and phoneType
 * stays null. The lifecycle overrides only call through to the superclass.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.belrotro.vinabox.R;

public final class GridFragment extends BaseMenuFragment
{
    SherlockFragmentActivity activity;
    String phoneType;
    private Bundle arguments;
    private View rootView;

    public GridFragment()
    {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.frame_grid_view, container, false);
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        activity = sherlockActivity;
        arguments = getArguments();
        if(activity != null && arguments != null)
        {
            // phoneType selects the adapter's entries and is read on every tap to decide whether
            // to hide badges.
            phoneType = arguments.getString("vinaphonetype");
            GridView gridview = (GridView)rootView.findViewById(R.id.frame_gridview);
            MenuGridAdapter adapter = new MenuGridAdapter(activity, phoneType);
            gridview.setAdapter(adapter);
            gridview.setOnItemClickListener(new GridItemClickListener3(this, adapter));
        }
    }

    @Override
    public final void onStart()
    {
        super.onStart();
    }

    @Override
    public final void onStop()
    {
        super.onStop();
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }

}
