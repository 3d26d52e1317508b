/*
 * Drives the chat screens of NattyListActivity through three commands against a StandInRule seeded
 * with three users: zz.hs lists conversations, zz.ct lists contacts, and zz.ti shows and sends one
 * conversation. Each test logs in as one user and opens a screen with the same intent builder the
 * app uses. It then waits for rows to fill from the server and checks the rows, the local
 * MessageDao store, the toasts and the intents started next. When a test switches users, the first
 * user's message has to travel through the server before the second user can see it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Screens.text;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import com.belrotro.vinabox.NattyListActivity;
import com.belrotro.vinabox.R;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The chat screens from the home screen's chat tile (NattyListActivity zz.hs, zz.ct, zz.ti). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

  /**
   * All three accounts share password pw; their uids 5, 6 and 7 are the values the message from
   * and to fields and the zz.ti id carry, so id 6 is Minh and id 7 is Hoa.
   */
  private static final String SEED = "{users: ["
      + "{msisdn: '84900000005', password: 'pw', uid: 5, name: 'Lan'},"
      + "{msisdn: '84900000006', password: 'pw', uid: 6, name: 'Minh'},"
      + "{msisdn: '84900000007', password: 'pw', uid: 7, name: 'Hoa'}]}";

  /**
   * The same singleton the app sends through, so tests can send commands and listen for replies as
   * whichever user is logged in.
   */
  private final NetworkManager network = NetworkManager.instance;
  /**
   * Seeds the server with SEED for each test; its login and server members are what the tests use
   * to switch users and inspect what was received.
   */
  @Rule public final StandInRule standIn = new StandInRule(SEED);
  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * Only the number varies because every seeded user has password pw.
   */
  private void login(String msisdn) throws InterruptedException {
    standIn.login(msisdn, "pw");
  }

  /** The screen the app opens for cmd (and id, title), as MenuGridAdapter and TitleNavigator do. */
  private Activity open(String cmd, String id, String title) {
    // id may be null, as for the contacts list, which takes none.
    Intent intent = AppUtils.nattyListWithIdIntent(context, cmd, id, title);
    // setup() takes the activity through create, start and resume and makes it visible, so its
    // views exist on return; rows arrive later, hence the waitFor calls.
    return Robolectric.buildActivity(NattyListActivity.class, intent).setup().get();
  }

  /**
   * Every chat screen keeps its rows in the standard list id.
   */
  private static List<View> rows(Activity activity) {
    return Screens.rows(activity.findViewById(android.R.id.list));
  }

  @Test
  public void historyShowsStoredConversationsAndWhatTheServerHeld() throws Exception {
    login("84900000006");
    // Minh first sends Lan a message through the server; the zz.ti reply confirms it arrived
    // before the switch to Lan.
    BlockingQueue<String> replies = new LinkedBlockingQueue<>();
    network.registerHandler("zz.ti", reply -> replies.add(reply.getParams().getString("id")));
    network.sendCommand(CommandFactory.createExtensionCommand("zz.ti",
        ValueMap.newBuilder(2).put("id", "5").put("ct", "Hello :)").build()));
    assertNotNull(replies.poll(10, TimeUnit.SECONDS));
    network.unregisterListener("zz.ti");
    // Lan now has Minh's message waiting on the server and, below, one read message of her own to
    // Hoa that exists only in the local store, so the history has to merge both sources.
    login("84900000005");
    ChatMessage stored = new ChatMessage();
    stored.from = "5";
    stored.to = "7";
    stored.content = "See you";
    stored.read = 1;
    MessageDao.insert(context, stored);

    Activity activity = open("zz.hs", "0", "Chat");
    // Two rows: Minh from the server and Hoa from the stored message.
    StandInRule.waitFor("two conversations", () -> rows(activity).size() == 2);
    List<View> rows = rows(activity);
    assertEquals("Minh", text(rows.get(0), R.id.item_contact_name));
    // The ":)" code is drawn as an image, which leaves the object replacement character U+FFFC in
    // the row's text.
    assertEquals("Hello \uFFFC", text(rows.get(0), R.id.item_message_last));
    assertEquals("Hoa", text(rows.get(1), R.id.item_contact_name));
    assertEquals("See you", text(rows.get(1), R.id.item_message_last));
    // The adapter items are ChatContact objects; Minh's one unread message gives unreadCount 1.
    assertEquals(1, ((ChatContact) ((ListView) activity.findViewById(android.R.id.list)).getAdapter().getItem(0)).unreadCount);

    // The new-chat button opens the contacts list for a result, with request code 1.
    activity.findViewById(R.id.chat_new).performClick();
    ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals("zz.ct", next.intent.getStringExtra("cmd"));
    assertEquals(1, next.requestCode);
  }

  @Test
  public void contactsListOpensAConversation() throws Exception {
    login("84900000005");
    Activity activity = open("zz.ct", null, "Chat");
    // Lan's contacts are the two other seeded users, with Minh first.
    StandInRule.waitFor("two contacts", () -> rows(activity).size() == 2);
    View row = rows(activity).get(0);
    assertEquals("Minh", text(row, R.id.item_contact_name));
    assertEquals("84900000006", text(row, R.id.item_contact_phone));
    ListView list = activity.findViewById(android.R.id.list);
    // Tapping a contact starts the conversation with its uid as id and its number as tl, then
    // finishes the list with RESULT_OK.
    list.performItemClick(row, 0, 0);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals("zz.ti", intent.getStringExtra("cmd"));
    assertEquals("6", intent.getStringExtra("id"));
    assertEquals("84900000006", intent.getStringExtra("tl"));
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
  }

  @Test
  public void sentMessageIsStoredAndReachesThePartner() throws Exception {
    login("84900000005");
    Activity activity = open("zz.ti", "6", "84900000006");
    EditText edit = activity.findViewById(R.id.messageEdit);
    // Pressing send with an empty field only shows the no-message toast.
    activity.findViewById(R.id.sendTextView).performClick();
    assertEquals(context.getString(R.string.mess_no_message), ShadowToast.getTextOfLatestToast());
    edit.setText("Hi Minh");
    // A real send clears the field, stores the message locally as from uid 5 and adds it as a
    // plain TextView row.
    activity.findViewById(R.id.sendTextView).performClick();
    assertEquals("", edit.getText().toString());
    ArrayList stored = MessageDao.getMessages(context, "6");
    assertEquals(1, stored.size());
    assertEquals("5", ((ChatMessage) stored.get(0)).from);
    assertEquals("Hi Minh", ((TextView) rows(activity).get(0)).getText().toString());
    // The server must also receive a zz.ti command carrying the same text.
    StandInRule.waitFor("the message at the server", () -> standIn.server.received().stream()
        .anyMatch(m -> "zz.ti".equals(m.getName()) && "Hi Minh".equals(m.getParams().getString("ct"))));

    // Dropping the local chat database means Minh's history can only come from the server.
    context.deleteDatabase("VinaBoxChat");
    login("84900000006");
    Activity other = open("zz.hs", "0", "Chat");
    StandInRule.waitFor("the conversation with Lan", () -> rows(other).size() == 1);
    assertEquals("Lan", text(rows(other).get(0), R.id.item_contact_name));
    assertEquals("Hi Minh", text(rows(other).get(0), R.id.item_message_last));
    // After the history loads, countUnread for "6" is 1; opening the conversation with Lan brings
    // it to 0.
    assertEquals(1, MessageDao.countUnread(context, "6"));
    open("zz.ti", "5", "84900000005");
    assertEquals(0, MessageDao.countUnread(context, "6"));
  }

  @Test
  public void emoticonCodeShowsAsItsImageAndARefusedMessageIsToasted() throws Exception {
    login("84900000005");
    // Uid 9 is not in SEED, so the server later refuses what is sent here.
    Activity activity = open("zz.ti", "9", "84900000009");
    // The emoticon button opens a popup; clicking its first cell puts ":)" into the field and
    // closes the popup.
    activity.findViewById(R.id.chat_emotion).performClick();
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    assertTrue(popup.isShowing());
    // The content is a table; the clicked view is the first child of the first child of the first
    // row.
    ViewGroup table = (ViewGroup) popup.getContentView();
    ((ViewGroup) ((ViewGroup) table.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
    assertTrue(!popup.isShowing());
    EditText edit = activity.findViewById(R.id.messageEdit);
    assertEquals(":)", edit.getText().toString());
    activity.findViewById(R.id.sendTextView).performClick();
    // The sent row renders the code as a single ImageSpan whose source is emo_happy.
    Spanned shown = (Spanned) ((TextView) rows(activity).get(0)).getText();
    ImageSpan[] images = shown.getSpans(0, shown.length(), ImageSpan.class);
    assertEquals(1, images.length);
    assertEquals("emo_happy", images[0].getSource());
    // The refusal comes back as a toast carrying the server's message.
    StandInRule.waitFor("the server's refusal", () -> "not found".equals(ShadowToast.getTextOfLatestToast()));
  }
}
