/*
 * Adapts a two-level list for an ExpandableListView. groups holds the header keys in display
 * order, and children maps each key to its ArrayList of LotteryEntry rows. Every child lookup goes
 * from the group position to its key, then into that key's list, so getChild, getChildrenCount and
 * getChildView all depend on the two collections agreeing. Both row kinds inflate the same layout,
 * hide its thumbnail and indent the title; headers are drawn bold and children are formatted from
 * their entry.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrotro.vinabox.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each group object keys an ArrayList of LotteryEntry in children. Group and child rows share the
 * item_cate layout.
 */
public final class ExpandableCategoryAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List groups;
    /**
     * Each key in groups must match a key here by equals; a group with no entry makes get return
     * null, and the following list call fails.
     */
    private HashMap children;

    public ExpandableCategoryAdapter(Context context, List parents, HashMap childs) {
        this.context = context;
        this.groups = parents;
        this.children = childs;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // Resolves the group key first, then indexes its list; childPosition must be below that
        // list's size.
        return ((ArrayList) this.children.get(this.groups.get(groupPosition))).get(childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Positions double as IDs, which fits hasStableIds returning false: IDs shift whenever the
        // lists change.
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, final int childPosition,
                                   boolean isLastChild, View convertView, ViewGroup parent) {
        final LotteryEntry child = (LotteryEntry) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_cate, null);
        }
        TextView txtListChild = (TextView) convertView.findViewById(R.id.item_cate_title);
        // The 50-pixel left inset matches the group header, so child and header titles line up.
        txtListChild.setPadding(50, 0, 0, 0);
        if (child != null)
            txtListChild.setText(String.format(context.getApplicationContext().getString(R.string.title_chedule_detail), child.title, child.status));
        ImageView image = (ImageView) convertView.findViewById(R.id.item_cate_thumb);
        // INVISIBLE rather than GONE keeps the thumbnail's space, so the title stays where it
        // would sit beside an image.
        image.setVisibility(View.INVISIBLE);
        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        return ((ArrayList) this.children.get(this.groups.get(groupPosition))).size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded,
                                   View convertView, ViewGroup parent) {
        // Group objects must be Strings; any other type fails this cast.
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_cate, null);
        }
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.item_cate_title);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setPadding(50, 0, 0, 0);
        lblListHeader.setText(headerTitle);
        ImageView image = (ImageView) convertView.findViewById(R.id.item_cate_thumb);
        image.setVisibility(View.INVISIBLE);
        return convertView;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
