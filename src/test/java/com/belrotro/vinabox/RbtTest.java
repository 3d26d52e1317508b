/*
 * Walks the ringback-tone screens against a seeded local server: the New, Favorite, category and
 * singer pages, search, the player, and the buy, gift, service and collection actions. Each test
 * starts logged in as ME and opens screens the way the app does. It then waits for rows, toasts or
 * server-received commands, since replies come back asynchronously. Paid actions first get
 * "Insufficient balance" until the test grants them on the server for that user.
 */
package com.belrotro.vinabox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Screens.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.DialogFragment;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import unnamed.DefaultCommand;
import unnamed.DeviceProvider;
import unnamed.MenuGridAdapter;
import unnamed.ModulePagerAdapter;
import unnamed.StandInRule;

/** The ringback tone screens from the home screen's ringback tile (RbtActivity, its lists, the player). */
@RunWith(RobolectricTestRunner.class)
public class RbtTest {
  private static final String ME = "84912000001";
  /**
   * ME owns tone 2 from the start. Tones 1 and 3 are in category 10 (Pop) by singer 7 (Ha Anh).
   * Tone 2 is in category 11 (Rock) by singer 8 (Minh) and is the only hot one. Tone 1 costs 3000
   * and the others 0.
   */
  private static final String SEED = "{users: [{msisdn: '" + ME + "', password: 'pw', uid: 1, name: 'An', rbtMine: [2]},"
      + "{msisdn: '84912000002', password: 'pw', uid: 2, name: 'Binh'}],"
      + "rbt: {tones: ["
      + "{id: 1, cd: '5001', tl: 'Mua xuan', sg: 'Ha Anh', url: 'http://{http}/files/a.mp3', pc: '3000', cat: 10, si: 7},"
      + "{id: 2, cd: '5002', tl: 'Bien nho', sg: 'Minh', url: 'http://{http}/files/b.mp3', pc: '0', cat: 11, si: 8, hot: true},"
      + "{id: 3, cd: '5003', tl: 'Dem dong', sg: 'Ha Anh', url: 'http://{http}/files/c.wav', pc: '0', cat: 10, si: 7}],"
      + "cats: [{id: 10, tl: 'Pop'}, {id: 11, tl: 'Rock'}], singers: [{id: 7, tl: 'Ha Anh'}, {id: 8, tl: 'Minh'}]}}";

  @Rule public final StandInRule standIn = new StandInRule(SEED);
  private final Context context = RuntimeEnvironment.getApplication();

  @Before
  public void login() throws Exception {
    // The price labels are static fields of MainActivity; the tone rows show them as "3000 VND"
    // and "Free". They are set here because MainActivity never runs in these tests.
    MainActivity.priceText = context.getString(R.string.title_price);
    MainActivity.priceFreeText = context.getString(R.string.title_price_free);
    // appConfig is static and cleared so that a config from an earlier test does not reach this
    // one.
    MyApplication.appConfig = null;
    standIn.login(ME, "pw");
  }

  /** The ringback screen as the home tile opens it. */
  private RbtActivity home() {
    // The ringback screen is opened by the first intent of the menu grid adapter built with this
    // type.
    Intent tile = (Intent) new MenuGridAdapter(context, "vinaphonetype").intents.get(0);
    return Robolectric.buildActivity(RbtActivity.class, tile).setup().get();
  }

  private static View page(RbtActivity activity, int index) {
    // Each pager page is a fragment, and its view is the root searched for the list.
    return ((ModulePagerAdapter) activity.viewPager.getAdapter()).getItem(index).getView();
  }

  private static ListView list(View root) {
    return root.findViewById(android.R.id.list);
  }

  /** Each row's texts: the tone rows' title, singer and price; other rows' first text. */
  private static List<String> rows(View root) {
    ListView list = list(root);
    List<String> rows = new ArrayList<>();
    // Footer rows are left out. Each row is built by the adapter with no recycled view, so rows
    // off screen are read too.
    for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
      View row = list.getAdapter().getView(i, null, list);
      TextView title = row.findViewById(R.id.item_list_rbt_title);
      // Tone rows are recognised by their title view; category and singer rows fall back to the
      // first text found depth-first.
      rows.add(title == null ? firstText(row)
          : title.getText() + "/" + ((TextView) row.findViewById(R.id.item_list_rbt_subtitle1)).getText() + "/"
              + ((TextView) row.findViewById(R.id.item_list_rbt_subtitle2)).getText());
    }
    return rows;
  }

  private static String firstText(View view) {
    if (view instanceof TextView) return ((TextView) view).getText().toString();
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      String text = firstText(((ViewGroup) view).getChildAt(i));
      if (text != null) return text;
    }
    return null;
  }

  private static List<String> await(String what, View root, int count) throws InterruptedException {
    // Lists fill only after the server replies, so this polls until exactly count rows are present
    // before reading them.
    StandInRule.waitFor(what, () -> rows(root).size() == count);
    return rows(root);
  }

  /** Taps a row; returns the intent the app then started. */
  private static Intent tap(View root, int index) {
    ListView list = list(root);
    // Uses a fresh row view from the adapter, so the row need not be on screen.
    list.performItemClick(list.getAdapter().getView(index, null, list), index, 0);
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /** A list screen (NattyListActivity) with the intent the app sent. */
  private static View listScreen(Intent intent) {
    return open(NattyListActivity.class, intent).findViewById(android.R.id.content);
  }

  private static void awaitToast(String text) throws InterruptedException {
    StandInRule.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    // Resetting after a match keeps a later awaitToast for the same text from matching this old
    // toast.
    ShadowToast.reset();
  }

  private static void confirm() {
    // Confirms the newest alert dialog, which is the one the last action opened.
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  private DefaultCommand lastSent(String name) throws InterruptedException {
    // Waits for at least one message with this name, then returns the last such message the server
    // received.
    StandInRule.waitFor(name + " at the server", () -> standIn.server.received().stream().anyMatch(m -> name.equals(m.getName())));
    DefaultCommand found = null;
    for (DefaultCommand m : standIn.server.received()) if (name.equals(m.getName())) found = m;
    return found;
  }

  /**
   * Steps through the four pages with their footer buttons, follows a category row and a singer
   * row into list screens, then rebuilds the screen.
   */
  @Test
  public void browseNewHotCategoriesAndSingers() throws Exception {
    RbtActivity activity = home();
    assertEquals(context.getString(R.string.title_new), activity.getTitle().toString());
    // The New page lists all three tones in seed order; tone 1's price 3000 shows as "3000 VND"
    // and the zero prices as "Free".
    assertEquals(List.of("Mua xuan/Ha Anh/3000 VND", "Bien nho/Minh/Free", "Dem dong/Ha Anh/Free"), await("new tones", page(activity, 0), 3));
    activity.findViewById(R.id.item_Play).performClick();
    assertEquals(context.getString(R.string.msg_audio_playing), ShadowToast.getTextOfLatestToast());
    // A tapped tone opens the player on its place in the list; the footer's Play reopens it.
    Intent player = tap(page(activity, 0), 2);
    assertEquals(RbtPlayerActivity.class.getName(), player.getComponent().getClassName());
    assertEquals("rbt.ls.nw", player.getStringExtra("cmd"));
    // The id extra is the tapped row's position, 2; the tone in that row has id 3.
    assertEquals(2, player.getIntExtra("id", -1));
    activity.findViewById(R.id.item_Play).performClick();
    Intent again = shadowOf(activity).getNextStartedActivity();
    // The footer's Play sends the position of the last tapped row, with cmd rbt.ls.mine.
    assertEquals("rbt.ls.mine", again.getStringExtra("cmd"));
    assertEquals(2, again.getIntExtra("id", -1));

    activity.findViewById(R.id.item_Favorite).performClick();
    assertEquals(1, activity.viewPager.getCurrentItem());
    assertEquals(context.getString(R.string.title_favorite), activity.getTitle().toString());
    // Only tone 2 is marked hot.
    assertEquals(List.of("Bien nho/Minh/Free"), await("hot tones", page(activity, 1), 1));

    activity.findViewById(R.id.item_Cate).performClick();
    assertEquals(List.of("Pop", "Rock"), await("categories", page(activity, 2), 2));
    Intent pop = tap(page(activity, 2), 0);
    assertEquals("rbt.ls.cat", pop.getStringExtra("cmd"));
    // Pop is category 10, which holds tones 1 and 3.
    assertEquals(List.of("Mua xuan/Ha Anh/3000 VND", "Dem dong/Ha Anh/Free"), await("Pop tones", listScreen(pop), 2));

    activity.findViewById(R.id.item_Singer).performClick();
    assertEquals(context.getString(R.string.title_audio_singer), activity.getTitle().toString());
    assertEquals(List.of("Ha Anh", "Minh"), await("singers", page(activity, 3), 2));
    Intent minh = tap(page(activity, 3), 1);
    assertEquals("rbt.ls.si", minh.getStringExtra("cmd"));
    // Row 1 is Minh, singer 8, whose only tone is tone 2.
    assertEquals(List.of("Bien nho/Minh/Free"), await("Minh's tones", listScreen(minh), 1));
    // The pager keeps the pages it leaves: New still shows its tones.
    activity.findViewById(R.id.item_New).performClick();
    // No wait is needed: the rows are already there because the pager kept the page.
    assertEquals(3, rows(page(activity, 0)).size());
    // Turned, the screen is built again; the footer Android restores lets it switch pages as before.
    RbtActivity turned = Robolectric.buildActivity(RbtActivity.class, activity.getIntent()).setup().recreate().get();
    turned.findViewById(R.id.item_Cate).performClick();
    assertEquals(2, turned.viewPager.getCurrentItem());
  }

  /** The search box of the screen's options menu. */
  private static SearchView searchBox(Activity activity) {
    // A PopupMenu only supplies an empty Menu for the activity to inflate its options into.
    Menu menu = new PopupMenu(activity, null).getMenu();
    activity.onCreateOptionsMenu(menu);
    return (SearchView) menu.findItem(R.id.actionbar_default).getActionView();
  }

  /**
   * A search runs only from three characters after trimming, and a search made on the results
   * screen reloads that same screen.
   */
  @Test
  public void searchOpensResultsFromThreeCharactersAndReloadsInPlace() throws Exception {
    RbtActivity activity = home();
    SearchView search = searchBox(activity);
    search.setQuery(" ha ", true);
    // " ha " trims to "ha", two characters, so no results screen opens.
    assertNull(shadowOf(activity).getNextStartedActivity());
    search.setQuery("ha anh", true);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(RbtSearchActivity.class.getName(), intent.getComponent().getClassName());

    RbtSearchActivity results = open(RbtSearchActivity.class, intent);
    View root = results.findViewById(android.R.id.content);
    // "ha anh" matches singer Ha Anh, whose tones are 1 and 3.
    assertEquals(List.of("Mua xuan/Ha Anh/3000 VND", "Dem dong/Ha Anh/Free"), await("results", root, 2));
    assertEquals(0, lastSent("rbt.ls.key").getParams().getInt("km"));
    SearchView own = searchBox(results);
    own.setQuery(" nho ", true);
    // " nho " trims to three characters and matches "Bien nho". The rows are read from the same
    // root as before, so the results screen reloaded rather than a new one opening.
    assertEquals(List.of("Bien nho/Minh/Free"), await("new results", root, 1));
  }

  @Test
  public void playerPlaysSeeksAndSteps() throws Exception {
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + standIn.server.httpPort() + "/files/a.mp3"),
        new ShadowMediaPlayer.MediaInfo(185000, 0));
    RbtActivity activity = home();
    await("new tones", page(activity, 0), 3);
    RbtPlayerActivity player = open(RbtPlayerActivity.class, tap(page(activity, 0), 0));
    assertEquals("Mua xuan", player.getActionBar().getTitle());
    assertEquals("Ha Anh", player.getActionBar().getSubtitle());

    player.findViewById(R.id.activity_rbt_play).performClick();
    StandInRule.waitFor("playback", () -> RbtPlayerActivity.getMediaPlayer(player).isPlaying());
    // 185000 ms is 185 s, shown as 0:03:05 in hours, minutes and seconds; the seek bar counts
    // whole seconds, so its maximum is 185.
    assertEquals("0:03:05", ((TextView) player.findViewById(R.id.activity_rbt_txtlength)).getText().toString());
    SeekBar seek = player.findViewById(R.id.activity_rbt_seekbar);
    assertEquals(185, seek.getMax());
    seek.setProgress(42);
    // The touch-down after setting progress 42 makes the player seek; 42 seconds is 42000 ms.
    seek.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(42000, RbtPlayerActivity.getMediaPlayer(player).getCurrentPosition());
    player.findViewById(R.id.activity_rbt_play).performClick();
    assertFalse(RbtPlayerActivity.getMediaPlayer(player).isPlaying());

    player.findViewById(R.id.activity_rbt_previous).performClick();
    // Previous on the first tone stays on Mua xuan.
    assertEquals("Mua xuan", player.getActionBar().getTitle());
    player.findViewById(R.id.activity_rbt_next).performClick();
    player.findViewById(R.id.activity_rbt_next).performClick();
    player.findViewById(R.id.activity_rbt_next).performClick();
    // From row 0, three Nexts go to row 1, then row 2, then stay on row 2, Dem dong, the last row.
    assertEquals("Dem dong", player.getActionBar().getTitle());

    // Given a cmd but no id, the player closes with the unknown-error toast.
    RbtPlayerActivity lost = open(RbtPlayerActivity.class, new Intent(context, RbtPlayerActivity.class).putExtra("cmd", "rbt.ls.nw"));
    assertTrue(lost.isFinishing());
    assertEquals(context.getString(R.string.msg_error_unknown), ShadowToast.getTextOfLatestToast());
  }

  /** My collection, as RbtActivity's menu opens it. */
  private static View myCollection(RbtActivity activity) {
    shadowOf(activity).clickMenuItem(R.id.actionbar_bosuutap);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals("rbt.ls.mine", intent.getStringExtra("cmd"));
    return listScreen(intent);
  }

  /** The player for a row of the New page, or of my collection. */
  private RbtPlayerActivity player(boolean mine, int index) throws Exception {
    RbtActivity activity = home();
    View root = mine ? myCollection(activity) : page(activity, 0);
    // Waits until the list has a row at index.
    StandInRule.waitFor("the tones", () -> rows(root).size() > index);
    RbtPlayerActivity player = open(RbtPlayerActivity.class, tap(root, index));
    // Builds the player's options menu to see which actions it offers: actionbar_xoa only for a
    // tone from the collection, actionbar_mua only for other tones.
    Menu menu = new PopupMenu(player, null).getMenu();
    player.onCreateOptionsMenu(menu);
    assertEquals(mine, menu.findItem(R.id.actionbar_xoa) != null);
    assertEquals(!mine, menu.findItem(R.id.actionbar_mua) != null);
    return player;
  }

  @Test
  public void buyingIsUnpaidUntilGrantedThenInMyCollection() throws Exception {
    RbtPlayerActivity player = player(false, 0);
    shadowOf(player).clickMenuItem(R.id.actionbar_mua);
    // The confirmation names tone 1's price, "3000 VND".
    assertEquals(String.format(context.getString(R.string.msg_nhaccho_mua), "3000 VND"),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    confirm();
    awaitToast("Insufficient balance");
    // Granting rbt.buy for ME lets the same purchase succeed on the next try.
    standIn.server.grant(ME, "rbt.buy", "1");
    shadowOf(player).clickMenuItem(R.id.actionbar_mua);
    confirm();
    awaitToast(context.getString(R.string.msg_request_done));
    assertEquals(1L, lastSent("rbt.buy").getParams().getLong("id"));

    // The collection now holds tone 1 alongside tone 2, which ME owned from the start.
    assertEquals(List.of("Mua xuan/Ha Anh/3000 VND", "Bien nho/Minh/Free"), await("my tones", myCollection(home()), 2));
  }

  @Test
  public void giftToATypedNumberOrAContact() throws Exception {
    RbtPlayerActivity player = player(false, 0);
    shadowOf(player).clickMenuItem(R.id.actionbar_tang);
    shadowOf(Looper.getMainLooper()).idle();
    DialogFragment prompt = (DialogFragment) player.getSupportFragmentManager().findFragmentByTag("PromptDialog");
    View view = prompt.getView();
    assertEquals(String.format(context.getString(R.string.msg_nhaccho_tang), "3000 VND"),
        ((TextView) view.findViewById(R.id.dialog_prompt_title)).getText().toString());
    EditText number = view.findViewById(R.id.dialog_prompt_edit);
    number.setText("0999 123 456");
    view.findViewById(R.id.dialog_prompt_yes).performClick();
    // A number refused on the device shows the invalid-number toast and keeps the prompt open so
    // it can be corrected.
    assertEquals(context.getString(R.string.msg_vina_msisdn_invalid), ShadowToast.getTextOfLatestToast());
    assertTrue(prompt.getDialog().isShowing());
    number.setText("0912000002");
    view.findViewById(R.id.dialog_prompt_yes).performClick();
    // 0912000002 passes the device check, and the server then refuses the unpaid gift.
    awaitToast("Insufficient balance");

    standIn.server.grant(ME, "rbt.gi", "1");
    // Binh's device contact holds the same number written with dashes, to be picked from contacts.
    DeviceProvider.seed("Binh", "0912-000-002");
    shadowOf(player).clickMenuItem(R.id.actionbar_tang_danhba);
    Intent pick = shadowOf(player).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_PICK, pick.getAction());
    // The confirmation appears only after the picked contact has been read, so the test waits for
    // it.
    shadowOf(player).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "1")));
    StandInRule.waitFor("the gift's confirmation", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
    assertEquals(String.format(context.getString(R.string.msg_nhaccho_tang), "3000 VND"),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    confirm();
    awaitToast(context.getString(R.string.msg_request_done));
    // The dashes are gone and the leading 0 is kept: the number is sent as 0912000002.
    assertEquals("0912000002", lastSent("rbt.gi").getParams().getString("dn"));

    standIn.login("84912000002", "pw");
    // Logged in as Binh, the recipient's collection holds the gifted tone 1.
    assertEquals(List.of("Mua xuan/Ha Anh/3000 VND"), await("Binh's tones", myCollection(home()), 1));
  }

  /**
   * Registration fails while unpaid and succeeds after the grant. The first cancel succeeds; a
   * second cancel is refused because the service is no longer registered.
   */
  @Test
  public void serviceIsUnpaidUntilGrantedThenTurnsOnAndOff() throws Exception {
    RbtActivity activity = home();
    shadowOf(activity).clickMenuItem(R.id.actionbar_dangky);
    awaitToast("Insufficient balance");
    standIn.server.grant(ME, "rbt.at", null);
    shadowOf(activity).clickMenuItem(R.id.actionbar_dangky);
    awaitToast(context.getString(R.string.msg_request_done));
    shadowOf(activity).clickMenuItem(R.id.actionbar_huy);
    awaitToast(context.getString(R.string.msg_request_done));
    shadowOf(activity).clickMenuItem(R.id.actionbar_huy);
    awaitToast("not registered");
  }

  @Test
  public void myCollectionSetsShufflesAndDeletes() throws Exception {
    // Row 0 of ME's collection is tone 2, the only tone owned.
    RbtPlayerActivity player = player(true, 0);
    assertEquals("Bien nho", player.getActionBar().getTitle());
    shadowOf(player).clickMenuItem(R.id.actionbar_caidat);
    awaitToast(context.getString(R.string.msg_request_done));
    // Setting the tone sends its id, 2.
    assertEquals(2L, lastSent("rbt.st").getParams().getLong("id"));
    shadowOf(player).clickMenuItem(R.id.actionbar_ngaunhien);
    awaitToast(context.getString(R.string.msg_request_done));
    shadowOf(player).clickMenuItem(R.id.actionbar_xoa);
    assertEquals(context.getString(R.string.msg_nhaccho_xoa), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    confirm();
    awaitToast(context.getString(R.string.msg_request_done));
    shadowOf(player).clickMenuItem(R.id.actionbar_caidat);
    // After deletion, the same set action is refused by the server.
    awaitToast("not in your collection");

    View mine = myCollection(home());
    // The emptied collection shows the list's empty view.
    StandInRule.waitFor("an empty collection", () -> mine.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
  }
}
