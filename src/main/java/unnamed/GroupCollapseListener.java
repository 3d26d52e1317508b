/*
 * Collapse listener for the lottery schedule's expandable list whose callback is empty, so
 * collapsing a group changes no activity state and only the list's own collapse behavior takes
 * place.
 */
package unnamed;

import android.widget.ExpandableListView;

import com.belrotro.vinabox.LotteryScheduleActivity;

/**
 * Implementation of {@link ExpandableListView.OnGroupCollapseListener} for category list.
 * 
 * @see ExpandableListView.OnGroupCollapseListener
 * @see LotteryScheduleActivity
 */
public final class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

    private final LotteryScheduleActivity activity;

    public GroupCollapseListener(LotteryScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGroupCollapse(int groupPosition) {

    }

}
