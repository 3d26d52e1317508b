/*
 * Opens SportActivity with command "fb" for a MatchItem, ignoring the command argument.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belrotro.vinabox.SportActivity;

public final class SportNavigator implements ItemNavigator {
    @Override
    public final void open(Context context, ListItem item, String command) {
        MatchItem match = (MatchItem) item;
        Intent intent = new Intent(context.getApplicationContext(), SportActivity.class);
        intent.putExtra("cmd", "fb");
        // The whole match object is the "id" extra, so MatchItem must be Serializable or
        // Parcelable to fit a putExtra overload.
        intent.putExtra("id", match);
        context.startActivity(intent);
    }

    @Override
    public final void openFragment(Fragment fragment, ListItem item, String command) {
    }
}
