package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Tests' helper: what the screen tests do to and read from the app's screens, lists and dialogs. */
public final class Screens {

  private Screens() {}

  public static <T extends Activity> T open(Class<T> type, Intent intent) {
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** The page that the web view was last given, or "" if none. */
  public static String page(WebView web) {
    return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
  }

  public static String text(View view, int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }

  /** The text of the view by id in the list's row at the position. */
  public static String text(ListView list, int position, int id) {
    return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
  }

  /** The rows the list shows, footer included. */
  public static List<View> rows(AdapterView<?> list) {
    List<View> rows = new ArrayList<>();
    ListAdapter adapter = (ListAdapter) list.getAdapter();
    for (int i = 0; i < adapter.getCount(); i++) rows.add(adapter.getView(i, null, (ViewGroup) list));
    return rows;
  }

  /** Clicks the row at the position, after making all the rows as rows() does. */
  public static void tap(AdapterView<?> list, int position) {
    list.performItemClick(rows(list).get(position), position, 0);
  }

  /** Clicks the row at the position, making that row alone. */
  public static void click(AdapterView<?> list, int position) {
    list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
  }

  public static boolean longPress(AdapterView<?> list, int position) {
    return list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, 0);
  }

  /** Presses the button of the latest dialog and runs what it posted. */
  public static void press(int button) {
    ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  public static Intent started(Activity activity) {
    return shadowOf(activity).getNextStartedActivity();
  }
}
