/*
 * Opens the intent the adapter holds for the tapped cell, or shows a "no item" toast when there is
 * none. In the entertainment grid, a tap also hides the cell's badge and passes the position to
 * Analytics.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belrotro.vinabox.R;

final class GridItemClickListener3 implements AdapterView.OnItemClickListener {
    final GridFragment fragment;
    private final MenuGridAdapter adapter;

    GridItemClickListener3(GridFragment gridfragment, MenuGridAdapter menugridadapter) {
        fragment = gridfragment;
        adapter = menugridadapter;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Intent intent;
        // Positions at or beyond the number of titles have no intent, which leads to the toast
        // below.
        if(i < adapter.titles.length)
            intent = (Intent)adapter.intents.get(i);
        else
            intent = null;
        if(fragment.phoneType.equals("entertainmenttype"))
        {
            // child views are indexed from the first visible cell
            TextView textview = (TextView)adapterview.getChildAt(i - adapterview.getFirstVisiblePosition()).findViewById(R.id.tv_badge);
            textview.setVisibility(View.INVISIBLE);
            // The position goes over as a string, so cell 3 becomes "3", with an empty value.
            Analytics.setValue(fragment.activity, (new StringBuilder(String.valueOf(i))).toString(), "");
        }
        if(intent != null)
            fragment.startActivity(intent);
        else
            DialogUtils.showToast(fragment.activity.getApplicationContext(), fragment.getString(R.string.msg_noitem));
    }
}
