package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belrotro.vinabox.WebActivity;

/**
 * Opens the dt.ho web detail for a NewsItem2.
 */
public final class WebDetailNavigator implements ItemNavigator {
    @Override
    public final void open(Context paramContext, ListItem paramListItem, String paramString) {
        NewsItem2 localNewsItem2 = (NewsItem2) paramListItem;
        Intent localIntent = new Intent(paramContext.getApplicationContext(), WebActivity.class);
        localIntent.putExtra("cmd", "dt.ho");
        // id is the caller's string, while sid is the item id as text; stt is always true.
        localIntent.putExtra("id", paramString);
        localIntent.putExtra("sid", String.valueOf(localNewsItem2.id));
        localIntent.putExtra("stt", true);
        localIntent.putExtra("na", localNewsItem2.title);
        paramContext.startActivity(localIntent);
    }

    @Override
    public final void openFragment(Fragment paramFragment, ListItem paramListItem, String paramString) {
    }
}
