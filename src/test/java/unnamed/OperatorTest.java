/*
 * Checks the operator page's tiles under Robolectric against a seeded StandInServer: the vas
 * service catalogue and its packages, the unregister poll, a promoted s2 service row on a relax
 * category, and free SMS. Tile intents come from a MenuGridAdapter built with "vinaphonetype", and
 * the tests use position 1 as the services list and 2 as the SMS screen. Each test acts through
 * the UI, then checks the dialogs or toasts shown and the commands the server recorded, read back
 * with sent. Whether a paid request succeeds depends on server.grant; without a grant the tests
 * expect "Insufficient balance".
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Screens.rows;
import static unnamed.Screens.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.belrotro.vinabox.NattyListActivity;
import com.belrotro.vinabox.R;
import com.belrotro.vinabox.SmsNewActivity;
import com.belrotro.vinabox.VasPollActivity;
import com.reptilemobile.MultipleContactsPicker.ContactPickerActivity;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The operator page's tiles: services (vas.*), the unsubscribe poll, promoted services (s2.*) and free SMS. */
@RunWith(RobolectricTestRunner.class)
public class OperatorTest {

  private static final String ME = "84900000001";
  /**
   * ME has two free SMS and nothing registered; the second user already holds s1/p1. Of the three
   * packages, w1 and w2 belong to s2. pop lists one promoted service for rel.cat.
   */
  private static final String SEED = "{users: ["
      + "{msisdn: '84900000001', password: 'pw', uid: 1, name: 'An', smsFree: 2},"
      + "{msisdn: '84900000002', password: 'pw', uid: 2, name: 'Binh', registered: {'s1/p1': '31/12/2030'}}],"
      + "operator: {services: ["
      + "{svi: 's1', sn: 'News daily', sf: '1000', pki: 'p1', ico: '', url: '', des: 'Headlines by SMS', ex: '31/12/2030'},"
      + "{svi: 's2', sn: 'Weather', sf: '500', pki: '', ico: '', url: '', des: 'Forecasts'}],"
      + "packages: [{svi: 's2', pki: 'w1', des: 'Weekly'}, {svi: 's2', pki: 'w2', des: 'Monthly'}, {svi: 's1', pki: 'x', des: 'Other'}]},"
      + "pop: {'rel.cat': [{svi: 's9', sn: 'Jokes by SMS', sf: '300', pki: 'j1', ico: '', url: '', des: 'One joke a day'}]},"
      + "relax: [{cid: '1', tl: 'Short stories'}]}";

  @Rule public final StandInRule standIn = new StandInRule(SEED);
  private final Context context = RuntimeEnvironment.getApplication();

  /** The intent of the operator page's tile at the position, as MainActivity's grid starts it. */
  private Intent tile(int position) {
    // intents is indexed by grid position, so position 1 opens the services list and 2 the SMS
    // screen.
    return (Intent) new MenuGridAdapter(context, "vinaphonetype").intents.get(position);
  }

  /** Taps row i and waits for the confirmation the state reply opens; returns its message. */
  private static AlertDialog tapAndConfirm(ListView list, int i) throws InterruptedException {
    // Cleared first so a dialog from an earlier tap cannot satisfy the wait.
    ShadowAlertDialog.reset();
    list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
    // The dialog opens only once the state reply arrives, so it comes asynchronously.
    StandInRule.waitFor("the confirmation", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  private static String message(AlertDialog dialog) {
    return shadowOf(dialog).getMessage().toString();
  }

  private static void waitForToast(String text) throws InterruptedException {
    StandInRule.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
  }

  private List<String> sent(String command, String key) {
    // Keeps received order, so get(0) is the first such command sent.
    return standIn.server.received().stream().filter(m -> command.equals(m.getName()))
        .map(m -> m.getParams().getString(key)).collect(Collectors.toList());
  }

  @Test
  public void serviceCatalogueListsPackagesAndRegistersOnlyWhenPaid() throws Exception {
    standIn.login(ME, "pw");
    ActivityController<NattyListActivity> services = Robolectric.buildActivity(NattyListActivity.class, tile(1)).setup();
    Activity activity = services.get();
    ListView list = activity.findViewById(android.R.id.list);
    StandInRule.waitFor("two services", () -> list.getAdapter().getCount() == 2);
    assertEquals("News daily", text(rows(list).get(0), R.id.item_light_list_title));
    // Service rows show sn as title and des as subtitle.
    assertEquals("Forecasts", text(rows(list).get(1), R.id.item_light_list_subtitle));

    list.performItemClick(rows(list).get(1), 1, 0);
    Intent packages = shadowOf(activity).getNextStartedActivity();
    assertEquals("vas.pk", packages.getStringExtra("cmd"));
    // Pausing here and resuming at the end mimics the package list covering the services screen
    // and then closing.
    services.pause();
    ActivityController<NattyListActivity> pk = Robolectric.buildActivity(NattyListActivity.class, packages).setup();
    ListView pkList = pk.get().findViewById(android.R.id.list);
    // Only the two s2 packages come back, not s1's package x.
    StandInRule.waitFor("the service's two packages", () -> pkList.getAdapter().getCount() == 2);
    // Package rows show pki as title.
    assertEquals("w2", text(rows(pkList).get(1), R.id.item_light_list_title));
    AlertDialog dialog = tapAndConfirm(pkList, 0);
    assertEquals("Register this service (Weekly)?", message(dialog));
    // Tapping a package sends vas.st with its pki, and the dialog quotes its des, "Weekly".
    assertEquals("w1", sent("vas.st", "pki").get(0));
    pk.pause().stop().destroy();
    services.resume();

    dialog = tapAndConfirm(list, 0);
    // s1 is not registered for ME, so the message is des plus a register question with sf 1000.
    assertEquals("Headlines by SMS\nRegister this service (1000)?", message(dialog));
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // No vas.rg grant yet, so the server refuses the request.
    waitForToast("Insufficient balance");

    // After this grant, registering s1/p1 succeeds, and the next state reply shows s1's ex date,
    // 31/12/2030.
    standIn.server.grant(ME, "vas.rg", "s1/p1");
    tapAndConfirm(list, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitForToast(context.getString(R.string.msg_request_done));
    dialog = tapAndConfirm(list, 0);
    assertEquals("Headlines by SMS\nYou are registered until 31/12/2030. Unregister?", message(dialog));
    assertEquals(context.getString(R.string.btn_unregister), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    // No vas.urg grant, so the unregister is refused.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitForToast("Insufficient balance");
    // A refused unregister starts no activity, so no poll opens.
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void unregisteringOpensThePollWhichSendsTheReason() throws Exception {
    standIn.login("84900000002", "pw");
    // This user already holds s1/p1 and is granted vas.urg, so confirming row 0 unregisters.
    standIn.server.grant("84900000002", "vas.urg", "s1/p1");
    ActivityController<NattyListActivity> services =
        Robolectric.buildActivity(NattyListActivity.class, tile(1)).setup();
    ListView list = services.get().findViewById(android.R.id.list);
    StandInRule.waitFor("the services", () -> list.getAdapter().getCount() == 2);
    tapAndConfirm(list, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitForToast(context.getString(R.string.msg_request_done));
    Intent poll = shadowOf(services.get()).getNextStartedActivity();
    // A successful unregister starts VasPollActivity.
    assertEquals(VasPollActivity.class.getName(), poll.getComponent().getClassName());
    services.pause();

    VasPollActivity activity = Robolectric.buildActivity(VasPollActivity.class, poll).setup().get();
    EditText comment = activity.findViewById(R.id.frame_vas_poll_edit);
    // The comment field stays hidden until reason 4 is chosen.
    assertEquals(View.INVISIBLE, comment.getVisibility());
    activity.findViewById(R.id.frame_vas_poll_radio_4).performClick();
    assertEquals(View.VISIBLE, comment.getVisibility());
    // DONE on an empty comment sends the poll and finishes the activity.
    comment.onEditorAction(EditorInfo.IME_ACTION_DONE);
    waitForToast(context.getString(R.string.title_vas_poll_done));
    assertTrue(activity.isFinishing());
    ValueMap sent = standIn.server.received().stream().filter(m -> "vas.ir".equals(m.getName())).findFirst().get().getParams();
    assertEquals("s1", sent.getString("svi"));
    assertEquals("p1", sent.getString("pki"));
    // tid is the chosen reason number, and an empty comment goes as "N/A".
    assertEquals("4", sent.getString("tid"));
    assertEquals("N/A", sent.getString("cm"));

    services.resume();
    AlertDialog again = tapAndConfirm(list, 0);
    // Once unregistered, the offer reads "Register this service again".
    assertEquals("Headlines by SMS\nRegister this service again (1000)?", message(again));
  }

  @Test
  public void promotedServiceRowAtopAListAsksItsStateAndRegistersWhenPaid() throws Exception {
    standIn.login(ME, "pw");
    // Overrides rel.cat to answer with the seed's relax list, so the promoted s9 row appears above
    // the single category.
    standIn.server.on("rel.cat", (session, name, params) -> StandInServer.page(standIn.server.seed.optJSONArray("relax"), ValueMap.EMPTY, 0));
    Activity activity = Robolectric.buildActivity(NattyListActivity.class,
        AppUtils.nattyListWithIdIntent(context, "rel.cat", "375", "Relax")).setup().get();
    ListView list = activity.findViewById(android.R.id.list);
    StandInRule.waitFor("the promoted row and the category", () -> list.getAdapter().getCount() == 2);
    assertEquals("Jokes by SMS", text(rows(list).get(0), R.id.item_cate_title));
    assertEquals("Short stories", text(rows(list).get(1), R.id.item_cate_title));

    AlertDialog dialog = tapAndConfirm(list, 0);
    // Unlike a vas row, the promoted row's message is its des alone, with no fee.
    assertEquals("One joke a day", message(dialog));
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitForToast("Insufficient balance");
    standIn.server.grant(ME, "s2.rg", "s9/j1");
    tapAndConfirm(list, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitForToast(context.getString(R.string.msg_request_done));
    dialog = tapAndConfirm(list, 0);
    // s9 has no ex field, so the date reads N/A.
    assertEquals("You are registered until N/A. Unregister?", message(dialog));
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitForToast("Insufficient balance");
    // Exactly one s2.urg was sent, carrying j1, even though it was refused.
    assertEquals(List.of("j1"), sent("s2.urg", "pki"));
  }

  private static String title(Activity activity) {
    return activity.getActionBar().getTitle().toString();
  }

  @Test
  public void freeSmsGoesToPickedContactsUntilTheQuotaIsSpent() throws Exception {
    // Two device contacts whose numbers contain spaces, dashes and dots.
    DeviceProvider.seed("Lan", "0912 111-111", "Minh", "0913.222.222");
    standIn.login(ME, "pw");
    SmsNewActivity activity = Robolectric.buildActivity(SmsNewActivity.class, tile(2)).setup().get();
    // The title carries the seed's smsFree count of 2.
    StandInRule.waitFor("the free count", () -> "Free SMS (2)".equals(title(activity)));

    activity.findViewById(R.id.contactImage).performClick();
    ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
    // The default of true would pass if the extra were absent, so false proves it was sent as
    // false.
    assertFalse(pick.intent.getBooleanExtra("CHECK_ALL", true));
    ContactPickerActivity picker = Robolectric.buildActivity(ContactPickerActivity.class, pick.intent).setup().get();
    // In the picker's content root, child 1 is the contact list and child 0 the button that
    // returns the checked contacts.
    ViewGroup layout = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
    ListView contacts = (ListView) layout.getChildAt(1);
    contacts.setItemChecked(0, true);
    contacts.setItemChecked(1, true);
    layout.getChildAt(0).performClick();
    // The picker's result is handed back to the SMS screen by hand.
    shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    // The field keeps the numbers as formatted, joined by commas.
    assertEquals("0912 111-111,0913.222.222", activity.phoneEdit.getText().toString());

    activity.messageEdit.setText(" Hello ");
    activity.messageEdit.onEditorAction(EditorInfo.IME_ACTION_SEND);
    // Two sends spend the quota of 2, so the count reaches 0.
    StandInRule.waitFor("both sent", () -> "New message (0)".equals(title(activity)));
    // Numbers go out stripped of spaces, dashes and dots, one sms.sd command each.
    assertEquals(List.of("0912111111", "0913222222"), sent("sms.sd", "pn"));
    // The message is trimmed, and the field is then cleared.
    assertEquals("Hello", sent("sms.sd", "me").get(1));
    assertEquals("", activity.messageEdit.getText().toString());
    List<View> history = rows(activity.listView);
    assertEquals(1, history.size());
    // The whole batch makes one history row, listing the cleaned numbers joined by commas.
    assertEquals("0912111111,0913222222", text(history.get(0), R.id.item_light_list_noimage_title));
    assertEquals("Hello", text(history.get(0), R.id.item_light_list_noimage_subtitle1));

    activity.messageEdit.setText("Again");
    activity.findViewById(R.id.sendTextView).performClick();
    waitForToast("No free messages left");
    // With no free messages left the send is refused and no history row is added.
    assertEquals(1, activity.listView.getAdapter().getCount());
  }

  @Test
  public void smsChecksInputSkipsAFailedRecipientAndKeepsAHistory() throws Exception {
    standIn.login(ME, "pw");
    SmsNewActivity activity = Robolectric.buildActivity(SmsNewActivity.class, tile(2)).setup().get();
    StandInRule.waitFor("the free count", () -> "Free SMS (2)".equals(title(activity)));
    TextView empty = activity.findViewById(android.R.id.empty);
    assertEquals(View.VISIBLE, empty.getVisibility());
    View send = activity.findViewById(R.id.sendTextView);
    activity.phoneEdit.setText("0912111111");
    send.performClick();
    // The toast is checked at once, so this input check runs before anything is sent; an empty
    // message is reported first.
    assertEquals(context.getString(R.string.mess_no_message), ShadowToast.getTextOfLatestToast());
    activity.phoneEdit.setText(" ");
    activity.messageEdit.setText("Hi");
    send.performClick();
    assertEquals(context.getString(R.string.mess_not_input_phone), ShadowToast.getTextOfLatestToast());

    activity.phoneEdit.setText("0912111111,,0913222222");
    send.performClick();
    // The empty entry between the commas is still sent, with pn "", giving three sms.sd commands;
    // the count still falls from 2 to 0.
    StandInRule.waitFor("the three recipients tried", () -> sent("sms.sd", "pn").size() == 3 && "New message (0)".equals(title(activity)));
    assertEquals(List.of("0912111111", "", "0913222222"), sent("sms.sd", "pn"));
    assertEquals(1, activity.listView.getAdapter().getCount());

    activity.phoneEdit.setText("");
    activity.listView.performItemClick(null, 0, 0);
    // Tapping a history row refills the phone field as typed, not cleaned, along with the message.
    assertEquals("0912111111,,0913222222", activity.phoneEdit.getText().toString());
    assertEquals("Hi", activity.messageEdit.getText().toString());
    ShadowAlertDialog.reset();
    activity.listView.getOnItemLongClickListener().onItemLongClick(activity.listView, null, 0, 0);
    AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
    assertNotNull(confirm);
    // The delete confirm cannot be dismissed without choosing a button.
    assertFalse(shadowOf(confirm).isCancelable());
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Runs the posted list update, after which the empty view shows again and the list is hidden.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.VISIBLE, empty.getVisibility());
    assertEquals(View.INVISIBLE, activity.listView.getVisibility());
  }
}
