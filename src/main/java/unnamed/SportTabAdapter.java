/*
 * Makes one scrolling-tab button per position, titled from the sport_menu1 string array. Unlike
 * LotteryTabAdapter, it always loads its titles, and it inflates tab_scrolling instead of
 * item_tab_scrolling.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.belrotro.vinabox.R;

public final class SportTabAdapter implements TabProvider {

    private String[] tabTitles;
    private Activity activity;

    public SportTabAdapter(Activity activity) {
        super();
        this.activity = activity;
        this.tabTitles = activity.getResources().getStringArray(R.array.sport_menu1);
    }

    @Override
    public final View getTabView(int position) {
        Button button = null;
        LayoutInflater inflater = activity.getLayoutInflater();
        button = (Button) inflater.inflate(R.layout.tab_scrolling, null);
        // Positions beyond the array get a button with the layout's default text.
        if (position < this.tabTitles.length) {
            button.setText(this.tabTitles[position]);
        }
        return button;
    }

}
