/*
 * Drives the games tile end to end under Robolectric, against a StandInRule server seeded with
 * three categories and three games, one of them priced. Most tests start from home(), which opens
 * GameHomeActivity with the entertainment grid's intent and waits until the category rows are
 * filled. row, title and titles then read what the adapters draw, and sent reads back the
 * parameters the app sent for a command. detail and download chain a row tap into WebActivity and
 * then fetch the URL the download intent views, so a test can compare file contents. Shadows only
 * record started intents, so each next screen is built by hand from the recorded intent.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Screens.click;
import static unnamed.Screens.longPress;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import com.belrotro.vinabox.CloudGameHomeActivity;
import com.belrotro.vinabox.FixedTabActivity;
import com.belrotro.vinabox.GameHomeActivity;
import com.belrotro.vinabox.MainActivity;
import com.belrotro.vinabox.NattyListActivity;
import com.belrotro.vinabox.R;
import com.belrotro.vinabox.ViewPagerActivity;
import com.belrotro.vinabox.WebActivity;
import com.meetme.android.horizontallistview.HorizontalListView;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The games tile (GameHomeActivity ga.cat): categories, pager, search, detail with buy or subscribe, favourites; and cloud games. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

  /**
   * The seeded user's number. setUp logs in with it, and the purchase test grants the subscription
   * to it.
   */
  private static final String ME = "84900000003";

  /**
   * Category 3 has no items, so the home shows two rows although it asks for all three. Game 12 is
   * the only one with a price (pc and vc 2000), which is why its download asks to buy or
   * subscribe. The purchase test writes the apk contents into the files directory, and downloads
   * read them back.
   */
  @Rule public final StandInRule standIn = new StandInRule("{users: [{msisdn: '" + ME + "', password: 'pw', uid: 3, name: 'Cuc'}],"
      + "files: '" + System.getProperty("java.io.tmpdir") + "/vinabox-games',"
      + "games: {categories: [{cid: 1, tl: 'Racing'}, {cid: 2, tl: 'Puzzle'}, {cid: 3, tl: 'Empty'}],"
      + "items: [{id: 11, cid: 1, tl: 'Speed Road', pc: '0', img: '', vc: 0, dl: 0, des: 'Fast', dt: '<p>Drive</p>', file: 'road.apk'},"
      + "{id: 12, cid: 1, tl: 'Kart Cup', pc: '2000', img: '', vc: 2000, dl: 0, des: 'Karts', dt: '<p>Karts</p>', file: 'kart.apk'},"
      + "{id: 21, cid: 2, tl: 'Block Puzzle', pc: '0', img: '', vc: 0, dl: 0, des: 'Blocks', dt: '', file: 'block.apk'}]}}");
  private final Context context = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() throws Exception {
    // Logs in before each test, so the app's commands run as ME.
    standIn.login(ME, "pw");
    // These tests never start MainActivity, so its static price format is filled directly. The
    // purchase test builds its expected dialog text from this same value.
    MainActivity.priceText = context.getString(R.string.title_price);
  }

  /** The games tile's screen, started with the intent MainActivity's grid holds for it. */
  private GameHomeActivity home() throws InterruptedException {
    // Position 8 of the entertainment grid is the games tile; HomeTest expects "GameHomeActivity
    // ga.cat" there.
    Intent tile = (Intent) new MenuGridAdapter(context, "entertainmenttype").intents.get(8);
    GameHomeActivity home = Robolectric.buildActivity(GameHomeActivity.class, tile).setup().get();
    ViewGroup content = home.findViewById(R.id.frame_root_content);
    // Waits for two children, because the empty category adds no row. The loading view must also
    // be hidden, so the last category reply has been handled.
    StandInRule.waitFor("two categories with games", () -> content.getChildCount() == 2 && home.findViewById(R.id.list_loading).getVisibility() != View.VISIBLE);
    return home;
  }

  /**
   * category is the child's position in the content frame, not its cid: position 1 is Puzzle (cid
   * 2) because Empty has no row.
   */
  private static HorizontalListView row(android.app.Activity home, int category) {
    return ((ViewGroup) home.findViewById(R.id.frame_root_content)).getChildAt(category).findViewById(R.id.list);
  }

  /**
   * Light list rows hold their title in item_light_list_title and other layouts in title, so it
   * tries the first and falls back.
   */
  private static String title(View row) {
    TextView title = row.findViewById(R.id.item_light_list_title);
    return (title != null ? title : (TextView) row.findViewById(R.id.title)).getText().toString();
  }

  /**
   * Skips positions whose item is null. Each remaining view is inflated fresh with getView(i,
   * null, list), so it works on lists that were never laid out.
   */
  private static List<String> titles(AdapterView<?> list) {
    return java.util.stream.IntStream.range(0, list.getAdapter().getCount()).filter(i -> list.getAdapter().getItem(i) != null)
        .mapToObj(i -> title(list.getAdapter().getView(i, null, list))).collect(Collectors.toList());
  }

  /**
   * Returns, in the order the server received them, the values under key for every message named
   * command. For example, the home's three ga.ls2 requests give ["1", "2", "3"] for "cid".
   */
  private List<String> sent(String command, String key) {
    return standIn.server.received().stream().filter(m -> command.equals(m.getName()))
        .map(m -> String.valueOf(((TypedValue2) m.getParams().entries.get(key)).value)).collect(Collectors.toList());
  }

  private static ListView list(android.app.Activity activity) {
    return activity.findViewById(android.R.id.list);
  }

  @Test
  public void homeShowsCategoriesWithGamesAndOpensTheCategoryPager() throws Exception {
    GameHomeActivity home = home();
    View racing = ((ViewGroup) home.findViewById(R.id.frame_root_content)).getChildAt(0);
    assertEquals("Racing", ((TextView) racing.findViewById(R.id.tvCateName)).getText().toString());
    assertEquals(List.of("Speed Road", "Kart Cup"), titles(row(home, 0)));
    assertEquals(List.of("Block Puzzle"), titles(row(home, 1)));
    // One request per category, the empty one included, each with pi 1.
    assertEquals(List.of("1", "2", "3"), sent("ga.ls2", "cid"));
    assertEquals(List.of("1", "1", "1"), sent("ga.ls2", "pi"));

    ((ViewGroup) home.findViewById(R.id.frame_root_content)).getChildAt(1).findViewById(1).performClick();
    Intent open = shadowOf(home).getNextStartedActivity();
    assertEquals("ga.ls2", open.getStringExtra("cmd"));
    ViewPagerActivity categories = Robolectric.buildActivity(ViewPagerActivity.class, open).setup().get();
    assertEquals("Puzzle", categories.getActionBar().getTitle().toString());
    ViewPager pager = categories.findViewById(R.id.viewpager);
    // The pager's current fragment holds the list that loads the chosen category's page.
    ListView puzzle = ((Fragment) ((CategoryPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())).getView().findViewById(android.R.id.list);
    StandInRule.waitFor("the puzzle page", () -> titles(puzzle).equals(List.of("Block Puzzle")));
    // Only the opened category is fetched, under a separate command.
    assertEquals(List.of("2"), sent("ga.ls2.2", "cid"));
  }

  @Test
  public void searchListsMatchesAndIgnoresABlankQuery() throws Exception {
    GameHomeActivity home = home();
    // The platform's search box submits no blank query; the app's listener ignores one too.
    assertTrue(!new SearchQueryListener(home).onQueryTextSubmit("   "));
    assertNull(shadowOf(home).getNextStartedActivity());
    // Submitting " kart " sends "kart", so the query is trimmed before it is sent.
    GameHomeActivity.getSearchView(home).setQuery(" kart ", true);
    Intent find = shadowOf(home).getNextStartedActivity();
    assertEquals(NattyListActivity.class.getName(), find.getComponent().getClassName());
    NattyListActivity results = Robolectric.buildActivity(NattyListActivity.class, find).setup().get();
    StandInRule.waitFor("one match", () -> titles(list(results)).equals(List.of("Kart Cup")));
    assertEquals(List.of("kart"), sent("ga.find", "key"));
    click(list(results), 0);
    // The result's tap passes the game id 12 in "cd".
    assertEquals(12, shadowOf(results).getNextStartedActivity().getIntExtra("cd", 0));
  }

  /** Opens the detail of the category row's game as a tap on it does, and waits for ga.dt. */
  private WebActivity detail(GameHomeActivity home, int category, int game) throws InterruptedException {
    click(row(home, category), game);
    Intent intent = shadowOf(home).getNextStartedActivity();
    assertEquals("ga.dt", intent.getStringExtra("cmd"));
    ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
    StandInRule.waitFor("the detail", () -> controller.get().findViewById(R.id.list_loading).getVisibility() == View.GONE);
    return controller.get();
  }

  private String download(WebActivity detail) throws Exception {
    // The download intent starts only after the server replies, so the test polls with peek, which
    // does not consume the intent.
    StandInRule.waitFor("the download", () -> shadowOf(detail).peekNextStartedActivity() != null);
    Intent view = shadowOf(detail).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    try (InputStream in = new URL(view.getDataString()).openStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  @Test
  public void freeGameDownloadsAndAPricedOneOnlyOnceBoughtOrSubscribed() throws Exception {
    // The server hands out these files, so the test writes known contents to compare with what
    // download returns.
    File dir = new File(System.getProperty("java.io.tmpdir"), "vinabox-games");
    dir.mkdirs();
    Files.writeString(new File(dir, "road.apk").toPath(), "road");
    Files.writeString(new File(dir, "kart.apk").toPath(), "kart");
    GameHomeActivity home = home();

    WebActivity free = detail(home, 0, 0);
    assertEquals(List.of("11"), sent("ga.dt", "id"));
    // A free game downloads straight away, with no dialog.
    shadowOf(free).clickMenuItem(R.id.actionbar_taive);
    assertEquals("road", download(free));

    WebActivity priced = detail(home, 0, 1);
    shadowOf(priced).clickMenuItem(R.id.actionbar_taive);
    AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Buy it for " + String.format(MainActivity.priceText, "2000") + ", or subscribe to the game package?", shadowOf(choice).getMessage().toString());
    // The positive button buys; with no balance the server refuses and the app shows its toast.
    choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    StandInRule.waitFor("unpaid", () -> "Insufficient balance".equals(ShadowToast.getTextOfLatestToast()));
    // Clears the last toast, so that the next wait cannot pass on the previous message.
    ShadowToast.reset();
    shadowOf(priced).clickMenuItem(R.id.actionbar_taive);
    // The negative button subscribes, which fails the same way before any grant.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    StandInRule.waitFor("unpaid", () -> "Insufficient balance".equals(ShadowToast.getTextOfLatestToast()));
    assertNull(shadowOf(priced).getNextStartedActivity());

    // Once the package is granted, the subscribe path both downloads the priced game and shows the
    // success toast.
    standIn.server.grant(ME, "sub.ga", null);
    shadowOf(priced).clickMenuItem(R.id.actionbar_taive);
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    assertEquals("kart", download(priced));
    assertEquals(context.getString(R.string.msg_sub_reg_success), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void unknownGameDetailClosesWithTheServersMessage() throws Exception {
    // Id 99 is not among the seeded games, so ga.dt fails and the screen closes, showing the
    // server's message.
    Intent intent = AppUtils.webActivityFullIntent(context, "Detail", "Gone", "ga.dt", 99, "0", true);
    WebActivity detail = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    StandInRule.waitFor("the error", () -> detail.isFinishing());
    assertEquals("not found", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void longPressedGamesAreFavouritesAndDownloadedApksAreListed() throws Exception {
    // Downloaded apks are listed from the download folder in external storage.
    File downloads = new File(Environment.getExternalStorageDirectory(), "download");
    downloads.mkdirs();
    Files.writeString(new File(downloads, "road.apk").toPath(), "road");
    GameHomeActivity home = home();
    // Each pair is {row, position}; Kart Cup is added twice, and the second add still reports
    // success.
    for (int[] game : new int[][] {{0, 1}, {1, 0}, {0, 1}}) {
      assertTrue(longPress(row(home, game[0]), game[1]));
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      // Runs the posted work, so the toast for this add is already shown when it is checked.
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(context.getString(R.string.msg_add_favorite_success), ShadowToast.getTextOfLatestToast());
    }

    home.findViewById(R.id.btn_favorite).performClick();
    Intent tabs = shadowOf(home).getNextStartedActivity();
    // "ps" 0 selects the favourites tab.
    assertEquals(0, tabs.getIntExtra("ps", -1));
    FixedTabActivity favourites = Robolectric.buildActivity(FixedTabActivity.class, tabs).setup().get();
    ListView stored = list(favourites);
    // Three adds give two entries: the repeated Kart Cup adds no second row.
    assertEquals(List.of("Block Puzzle", "Kart Cup"), titles(stored));
    click(stored, 1);
    assertEquals(12, shadowOf(favourites).getNextStartedActivity().getIntExtra("cd", 0));
    // A long press offers deletion, and its positive button is labelled btn_xoa; removing position
    // 0 leaves only Kart Cup.
    longPress(stored, 0);
    AlertDialog delete = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(context.getString(R.string.btn_xoa), delete.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    delete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("Kart Cup"), titles(stored));

    home.findViewById(R.id.btn_downloaded).performClick();
    FixedTabActivity downloaded = Robolectric.buildActivity(FixedTabActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    // The downloaded list is in the second child of the tab content.
    ListView apks = (ListView) ((ViewGroup) downloaded.findViewById(android.R.id.tabcontent)).getChildAt(1).findViewById(android.R.id.list);
    assertEquals(List.of("road.apk"), titles(apks));
    click(apks, 0);
    // Tapping an apk starts an intent typed as an Android package, the type that lets the system
    // install it.
    assertEquals("application/vnd.android.package-archive", shadowOf(downloaded).getNextStartedActivity().getType());
  }

  @Test
  public void cloudGamesShowTheirHeaderAndRowsAndOpenADetail() throws Exception {
    // The cloud home is opened directly with the same category command, not through the grid.
    Intent intent = new Intent(context, CloudGameHomeActivity.class).putExtra("cmd", "ga.cat");
    CloudGameHomeActivity cloud = Robolectric.buildActivity(CloudGameHomeActivity.class, intent).setup().get();
    ViewGroup content = cloud.findViewById(R.id.frame_root_content);
    StandInRule.waitFor("two categories", () -> content.getChildCount() == 2 && cloud.findViewById(R.id.list_loading).getVisibility() != View.VISIBLE);
    View header = cloud.getTitleBar().getHeaderView();
    assertEquals("Games", ((TextView) header.findViewById(R.id.titleText)).getText().toString());
    HorizontalListView racing = row(cloud, 0);
    // Cloud rows use a layout whose title is tv_title, so title() cannot read them.
    assertEquals("Kart Cup", ((TextView) racing.getAdapter().getView(1, null, racing).findViewById(R.id.tv_title)).getText().toString());
    click(racing, 1);
    Intent detail = shadowOf(cloud).getNextStartedActivity();
    assertEquals("ga.dt", detail.getStringExtra("cmd"));
    assertEquals(12, detail.getIntExtra("cd", 0));
    // The header's left icon finishes the screen.
    header.findViewById(R.id.iv_left).performClick();
    assertTrue(cloud.isFinishing());
  }
}
