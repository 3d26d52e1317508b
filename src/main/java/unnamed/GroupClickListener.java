package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.belrotro.vinabox.LotteryScheduleActivity;

/**
 * Implementation of {@link ExpandableListView.OnGroupClickListener} for category list.
 * 
 * @see ExpandableListView.OnGroupClickListener
 * @see LotteryScheduleActivity
 */
public final class GroupClickListener implements ExpandableListView.OnGroupClickListener {

    private final LotteryScheduleActivity activity;

    public GroupClickListener(LotteryScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        // Not consumed, so the list handles the group click itself
        return false;
    }

}
