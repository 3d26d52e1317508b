/*
 * Opens WebActivity with "dt.ho" for a NewsItem2, passing the caller's id as "id", the item id as
 * "sid", its title as "na" and "stt" set true.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belrotro.vinabox.WebActivity;

public final class WebDetailNavigator implements ItemNavigator {
    @Override
    public final void open(Context context, ListItem item, String id) {
        // Any item that is not a NewsItem2 throws ClassCastException.
        NewsItem2 newsItem = (NewsItem2) item;
        Intent intent = new Intent(context.getApplicationContext(), WebActivity.class);
        intent.putExtra("cmd", "dt.ho");
        intent.putExtra("id", id);
        intent.putExtra("sid", String.valueOf(newsItem.id));
        intent.putExtra("stt", true);
        intent.putExtra("na", newsItem.title);
        context.startActivity(intent);
    }

    @Override
    public final void openFragment(Fragment fragment, ListItem item, String id) {
    }
}
