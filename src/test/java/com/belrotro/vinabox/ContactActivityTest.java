/*
 * Drives the contact picker under Robolectric over seeded device contacts: a search intent, the
 * search box, check-all, the add-contact menu item, and a checked row scrolled out of view. Each
 * result is the intent's "pn" extra: every chosen number in international form, each followed by a
 * comma.
 */
package com.belrotro.vinabox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;
import android.widget.SearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import unnamed.ContactViewHolder;
import unnamed.DeviceProvider;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

  @Before
  public void seed() {
    // Name and number pairs; the three numbers use spaces, dashes and a leading +84.
    DeviceProvider.seed("hanna", "0912 345 678", "Bob", "0943-111-222", "Anna", "+84 123 456 7890");
  }

  private static ContactActivity start(Intent intent) {
    ContactActivity activity = Robolectric.buildActivity(ContactActivity.class,
        intent.setClass(RuntimeEnvironment.getApplication(), ContactActivity.class)).setup().get();
    // Idling the main looper lets the contacts loader deliver its rows before the list is read.
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  /**
   * Reads only the rows currently laid out, as "name;" per row.
   */
  private static String names(ListView list) {
    String names = "";
    for (int i = 0; i < list.getChildCount(); i++) {
      names += ((ContactViewHolder) list.getChildAt(i).getTag()).name.getText() + ";";
    }
    return names;
  }

  @Test
  public void searchIntentListsMatchesAndOkReturnsTheCheckedNumbers() {
    Activity activity = start(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "nna"));
    assertEquals("Contacts matching nna", activity.getTitle().toString());
    ListView list = activity.findViewById(android.R.id.list);
    // Both names contain "nna", and "Anna" comes before "hanna" regardless of case.
    assertEquals("Anna;hanna;", names(list));
    shadowOf(list).performItemClick(1);
    activity.findViewById(R.id.imgOk).performClick();
    ShadowActivity shadow = shadowOf(activity);
    assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    // Row 1 is hanna: "0912 345 678" loses its spaces and its leading 0 becomes 84, giving
    // 84912345678.
    assertEquals("84912345678,", shadow.getResultIntent().getStringExtra("pn"));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void searchBoxFiltersAsTypedCheckAllTakesEveryRowAndMenuAddsAContact() {
    Activity activity = start(new Intent());
    ListView list = activity.findViewById(android.R.id.list);
    assertEquals("Anna;Bob;hanna;", names(list));
    MenuItem search = shadowOf(activity).getOptionsMenu().findItem(R.id.menu_search);
    search.expandActionView();
    ((SearchView) search.getActionView()).setQuery("09", false);
    shadowOf(Looper.getMainLooper()).idle();
    // "09" matches the numbers of Bob and hanna but not Anna's +84 number.
    assertEquals("Bob;hanna;", names(list));
    search.collapseActionView();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Anna;Bob;hanna;", names(list));

    activity.findViewById(R.id.imgCheckAll).performClick();
    activity.findViewById(R.id.imgOk).performClick();
    // The numbers follow the row order Anna, Bob, hanna; Anna's "+84 123 456 7890" becomes
    // 841234567890, without its plus sign and spaces.
    assertEquals("841234567890,84943111222,84912345678,",
        shadowOf(activity).getResultIntent().getStringExtra("pn"));

    activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL,
        shadowOf(activity).getOptionsMenu().findItem(R.id.menu_add_contact));
    Intent insert = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_INSERT, insert.getAction());
    assertEquals(ContactsContract.Contacts.CONTENT_URI, insert.getData());
  }

  @Test
  public void okKeepsACheckedContactScrolledOutOfSight() {
    String[] many = new String[60];
    for (int i = 0; i < many.length; i += 2) {
      many[i] = "Name " + (10 + i);
      // 30 contacts, Name 10 to Name 68 in steps of 2, each numbered 09120000 followed by the same
      // two digits.
      many[i + 1] = "09120000" + (10 + i);
    }
    DeviceProvider.seed(many);
    Activity activity = start(new Intent());
    ListView list = activity.findViewById(android.R.id.list);
    shadowOf(list).performItemClick(0);
    // After scrolling to row 29, row 0's view may be recycled; OK must still return row 0's
    // number, 84912000010.
    list.setSelection(29);
    shadowOf(Looper.getMainLooper()).idle();
    activity.findViewById(R.id.imgOk).performClick();
    assertEquals("84912000010,", shadowOf(activity).getResultIntent().getStringExtra("pn"));
  }
}
