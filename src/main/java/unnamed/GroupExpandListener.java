/*
 * Expand listener for the lottery schedule's expandable list whose callback is empty, so expanding
 * a group changes no activity state beyond the list's own expansion.
 */
package unnamed;

import android.widget.ExpandableListView;

import com.belrotro.vinabox.LotteryScheduleActivity;

/**
 * Implementation of {@link ExpandableListView.OnGroupExpandListener} for category list.
 * 
 * @see ExpandableListView.OnGroupExpandListener
 * @see LotteryScheduleActivity
 */
public final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    private final LotteryScheduleActivity activity;

    public GroupExpandListener(LotteryScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGroupExpand(int groupPosition) {
    }

}
