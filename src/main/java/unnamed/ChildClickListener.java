/*
 * Opens the lottery screen for a tapped child row of the schedule's expandable list, finding the
 * row's entry through the activity's group titles and per-group child lists.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.belrotro.vinabox.LotteryScheduleActivity;

import java.util.ArrayList;

/**
 * Implementation of {@link ExpandableListView.OnChildClickListener} for category list.
 * 
 * @see ExpandableListView.OnChildClickListener
 * @see LotteryScheduleActivity
 */
public final class ChildClickListener implements ExpandableListView.OnChildClickListener {

    private final LotteryScheduleActivity activity;

    public ChildClickListener(LotteryScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        // The group title at groupPosition is the key into childrenByGroup, so both collections
        // must stay in step; e.g. groupPosition 2 reads groupTitles.get(2) and takes that title's
        // entry list.
        ArrayList<LotteryEntry> literals = (ArrayList<LotteryEntry>) this.activity.childrenByGroup.get(this.activity.groupTitles.get(groupPosition));
        LotteryEntry selectedItem = literals.get(childPosition);

        if (selectedItem != null) {
            this.activity.startActivity(AppUtils.lotteryIntent(this.activity.getApplicationContext(), String.valueOf(selectedItem.id), selectedItem.title));
        }

        // Returning false reports the click to the ExpandableListView as not handled.
        return false;
    }

}
