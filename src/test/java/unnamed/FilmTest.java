/*
 * Drives the film screens end to end under Robolectric against the server StandInRule starts from
 * SEED, after logging in the seeded user before each test. The helpers home and detail open each
 * screen from the intent the previous screen started. They then poll with StandInRule.waitFor
 * until the screen's data has arrived, so each test walks a user's path: home rows, category
 * pager, search, detail, purchase, and the stored favourite and bought lists. Checks read views,
 * started intents, toasts, dialogs, the two local DAOs and the requests the server records.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Screens.open;
import static unnamed.Screens.press;
import static unnamed.Screens.rows;
import static unnamed.Screens.started;
import static unnamed.Screens.tap;
import static unnamed.Screens.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.VideoView;
import com.belrotro.vinabox.FilmDetailActivity;
import com.belrotro.vinabox.FilmHomeActivity;
import com.belrotro.vinabox.MainActivity;
import com.belrotro.vinabox.NattyListActivity;
import com.belrotro.vinabox.R;
import com.belrotro.vinabox.VideoViewBuffer;
import com.belrotro.vinabox.ViewPagerActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The film screens from the home screen's film tile (FilmHomeActivity) and the player they open. */
@RunWith(RobolectricTestRunner.class)
public class FilmTest {

  private static final String SEED = "{users: [{msisdn: '84900000001', password: 'pw', uid: 1, name: 'Nam'}],"
      + "films: {cats: [{cid: 1, tl: 'Action'}, {cid: 2, tl: 'Drama'}], films: [" + action()
      + "{id: 201, cid: 2, tl: 'Rain', ct: 'Korea', qlt: 'HD', sub: 'Subtitled', pr: '3000', img: '', sdc: 'Two strangers',"
      + " ol: 'http://{http}/files/rain-trailer.mp4', dr: 'Kim', ar: 'Lee', yr: '2024', ty: 'Romance', ldc: '<b>Long</b> story',"
      + " src: '', url: 'http://{http}/files/rain.mp4'},"
      + "{id: 202, cid: 2, tl: 'Free Rain', ct: 'Korea', qlt: 'SD', sub: 'Dubbed', pr: '0', img: '', sdc: 'Old', ol: '', url: 'rtsp://{http}/rain'}]}}";

  /**
   * JUnit builds a new test instance, and so a new rule from SEED, for each test, so one test's
   * edits to standIn.server.seed stay in that test.
   */
  @Rule public final StandInRule standIn = new StandInRule(SEED);
  private final Context context = RuntimeEnvironment.getApplication();

  /** Twelve films of category 1, Action 1 to Action 12. */
  private static String action() {
    // Each row ends in a comma, so the result can be pasted straight in front of the Drama films
    // in the same array; ids run 101 to 112 and every film costs 0.
    StringBuilder rows = new StringBuilder();
    for (int i = 1; i <= 12; i++)
      rows.append("{id: ").append(100 + i).append(", cid: 1, tl: 'Action ").append(i).append("', ct: 'US', qlt: 'HD', sub: 'Sub',"
          + " pr: '0', img: '', sdc: 'Chase', ol: 'http://{http}/files/a.mp4', url: 'http://{http}/files/a.mp4'},");
    return rows.toString();
  }

  @Before
  public void login() throws InterruptedException {
    // These price label texts are static fields, so they are filled from string resources before
    // login and every test starts with them set, whatever ran before.
    MainActivity.priceText = context.getString(R.string.title_price);
    MainActivity.priceFreeText = context.getString(R.string.title_price_free);
    standIn.login("84900000001", "pw");
  }

  /** The film home as MenuGridAdapter's film tile starts it, with its category rows loaded. */
  private FilmHomeActivity home() throws InterruptedException {
    // Opens the home with a bare intent; the rows appear only after categories and films load,
    // hence the wait for two children that are also shown.
    FilmHomeActivity home = open(FilmHomeActivity.class, new Intent(context, FilmHomeActivity.class));
    ViewGroup content = home.findViewById(R.id.frame_root_content);
    StandInRule.waitFor("both category rows", () -> content.getChildCount() == 2 && content.isShown());
    return home;
  }

  private static void longPress(AdapterView<?> list, int position) {
    // Fires the list's long-click listener by hand with the row view at that position and an id of
    // 0; rows(list) must already hold that position or get throws.
    list.getOnItemLongClickListener().onItemLongClick(list, rows(list).get(position), position, 0);
  }

  private FilmDetailActivity detail(FilmHomeActivity home, int row, int position) throws InterruptedException {
    // Row 0 of frame_root_content is Action and row 1 is Drama, so detail(home, 1, 0) opens film
    // 201 and detail(home, 1, 1) opens the free film 202.
    tap(((ViewGroup) home.findViewById(R.id.frame_root_content)).getChildAt(row).findViewById(R.id.list), position);
    FilmDetailActivity detail = open(FilmDetailActivity.class, started(home));
    // Waits until FilmDetailActivity.isLoading reports false, so the film's fields are filled
    // before a test reads them.
    StandInRule.waitFor("the film's details", () -> !FilmDetailActivity.isLoading(detail));
    return detail;
  }

  private static String toast() {
    // Toasts are posted to the main looper, so idling it first makes the latest toast the one the
    // last click produced.
    shadowOf(Looper.getMainLooper()).idle();
    return ShadowToast.getTextOfLatestToast();
  }

  @Test
  public void homeShowsARowPerCategoryAndOpensFilmsAndCategories() throws Exception {
    FilmHomeActivity home = home();
    ViewGroup content = home.findViewById(R.id.frame_root_content);
    View action = content.getChildAt(0), drama = content.getChildAt(1);
    assertEquals("Action", text(action, R.id.tvCateName));
    assertEquals("Drama", text(drama, R.id.tvCateName));
    AdapterView<?> actionRow = action.findViewById(R.id.list), dramaRow = drama.findViewById(R.id.list);
    // All twelve Action films sit in one home row, the twelfth at index 11.
    assertEquals(12, rows(actionRow).size());
    assertEquals("Action 12", text(rows(actionRow).get(11), R.id.title));
    assertEquals("Free Rain", text(rows(dramaRow).get(1), R.id.title));

    tap(dramaRow, 0);
    // Tapping a film passes the whole FilmItem as the serializable id extra, with its trailer url
    // from ol already pointing at the server.
    FilmItem film = (FilmItem) started(home).getSerializableExtra("id");
    assertEquals(201, film.filmId);
    assertEquals("Rain", film.title);
    assertEquals("http://127.0.0.1:" + standIn.server.httpPort() + "/files/rain-trailer.mp4", film.urlPreview);

    // Long-pressing Free Rain and confirming stores it as the first favourite in the local DAO.
    longPress(dramaRow, 1);
    press(DialogInterface.BUTTON_POSITIVE);
    FilmFavoriteDao favourites = new FilmFavoriteDao(context).open();
    assertEquals(202, ((FilmItem) favourites.getAll().get(0)).filmId);

    ((ViewGroup) drama).getChildAt(0).performClick();
    Intent category = started(home);
    assertEquals("fi.ls", category.getStringExtra("cmd"));
    ViewPagerActivity pager = open(ViewPagerActivity.class, category);
    assertEquals("Drama", pager.getActionBar().getTitle().toString());
    assertEquals(1, ((ViewPager) pager.findViewById(R.id.viewpager)).getCurrentItem());
  }

  @Test
  public void homeWithoutCategoriesShowsTheEmptyViewWhichReloads() throws Exception {
    JSONObject films = standIn.server.seed.getJSONObject("films");
    // Taking cats out of the seed leaves the home with no categories, so the empty view shows;
    // putting them back before clicking the empty view proves the click asks again.
    Object cats = films.remove("cats");
    FilmHomeActivity home = open(FilmHomeActivity.class, new Intent(context, FilmHomeActivity.class));
    View empty = home.findViewById(android.R.id.empty);
    StandInRule.waitFor("the empty view", () -> empty.getVisibility() == View.VISIBLE);
    films.put("cats", cats);
    empty.performClick();
    ViewGroup content = home.findViewById(R.id.frame_root_content);
    StandInRule.waitFor("both category rows", () -> content.getChildCount() == 2 && content.isShown());
  }

  @Test
  public void categoryPagerListsAPageAtATimeFromItsCategory() throws Exception {
    FilmHomeActivity home = home();
    ((ViewGroup) ((ViewGroup) home.findViewById(R.id.frame_root_content)).getChildAt(0)).getChildAt(0).performClick();
    ViewPager viewPager = open(ViewPagerActivity.class, started(home)).findViewById(R.id.viewpager);
    // Page 0 of the pager belongs to the first category, Action.
    AdapterView<?> list = ((CategoryPagerAdapter) viewPager.getAdapter()).getItem(0).getView().findViewById(android.R.id.list);
    // Eleven rows are one page of ten films plus the footer row that loads more.
    StandInRule.waitFor("the first page and the footer", () -> rows(list).size() == 11);
    View first = rows(list).get(0);
    assertEquals("Action 1", text(first, R.id.tv_title));
    assertEquals("Sub", text(first, R.id.tv_sub));
    assertEquals("0", text(first, R.id.tv_country));
    assertEquals("HD", text(first, R.id.tv_quality));
    assertEquals("Chase", text(first, R.id.tv_detail));
    // Tapping the footer at index 10 loads the next page; with twelve films in all the footer goes
    // away, so the list has twelve rows and row 11 is a FilmItem.
    tap(list, 10);
    StandInRule.waitFor("the second page", () -> rows(list).size() == 12 && ((ListAdapter) list.getAdapter()).getItem(11) instanceof FilmItem);
    assertEquals("Action 12", text(rows(list).get(11), R.id.tv_title));
  }

  @Test
  public void searchSendsTheKeywordAndTickedOrderAndRefusesAnEmptyKeyword() throws Exception {
    FilmHomeActivity home = home();
    // The search menu item starts NattyListActivity with cmd fi.sr.
    shadowOf(home).clickMenuItem(R.id.actionbar_search);
    Intent intent = started(home);
    assertEquals("fi.sr", intent.getStringExtra("cmd"));
    Activity search = open(NattyListActivity.class, intent);
    EditText keyword = search.findViewById(R.id.ed_search);
    // A keyword of blanks counts as empty, so the search click only shows the title_input_mess
    // toast.
    keyword.setText("  ");
    search.findViewById(R.id.img_search).performClick();
    assertEquals(context.getString(R.string.title_input_mess), toast());

    keyword.setText("rain");
    ((CheckBox) search.findViewById(R.id.chbxImdb)).setChecked(true);
    ((CheckBox) search.findViewById(R.id.chbxAz)).setChecked(true);
    search.findViewById(R.id.img_search).performClick();
    AdapterView<?> list = search.findViewById(R.id.scrollContainer);
    // Both films whose titles contain rain, then the footer reading 1/1.
    StandInRule.waitFor("two films and the footer", () -> rows(list).size() == 3 && list.isShown());
    assertEquals("Rain", text(rows(list).get(0), R.id.tv_title));
    assertEquals("Free Rain", text(rows(list).get(1), R.id.tv_title));
    assertEquals("1/1", text(rows(list).get(2), R.id.item_list_footer_tv));
    DefaultCommand sent = standIn.server.received().stream().filter(m -> "fi.sr".equals(m.getName())).findFirst().get();
    // With both order boxes ticked the request carries ty 7, read from the first fi.sr command the
    // server recorded.
    assertEquals(7, sent.getParams().getInt("ty"));
  }

  @Test
  public void detailShowsInfoAndStoryPlaysTheTrailerAndKeepsAFavourite() throws Exception {
    FilmDetailActivity detail = detail(home(), 1, 0);
    assertEquals("Rain", text(detail.getWindow().getDecorView(), R.id.tv_title));
    // The info dialog puts director, actor, year, genre and price from the film's fields into one
    // text view.
    detail.findViewById(R.id.tv_infor).performClick();
    Dialog info = ShadowDialog.getLatestDialog();
    String shown = ((TextView) info.findViewById(R.id.web_webview)).getText().toString();
    assertTrue(shown, shown.contains("Kim") && shown.contains("Lee") && shown.contains("2024") && shown.contains("Romance") && shown.contains("3000"));
    // The close image dismisses the info dialog.
    info.findViewById(R.id.img_close).performClick();
    assertFalse(info.isShowing());
    detail.findViewById(R.id.tv_content).performClick();
    // The long story is rendered from HTML, so <b>Long</b> story reads as Long story.
    assertEquals("Long story", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.web_webview)).getText().toString());

    // Play on the detail screen starts VideoViewBuffer on the trailer url, not the film url.
    detail.findViewById(R.id.img_play).performClick();
    Intent play = started(detail);
    VideoView video = open(VideoViewBuffer.class, play).findViewById(R.id.buffer);
    assertEquals("http://127.0.0.1:" + standIn.server.httpPort() + "/files/rain-trailer.mp4", shadowOf(video).getVideoPath());

    // Adding the same favourite twice keeps one record: the first click toasts success and the
    // store still counts 1 after the second.
    detail.findViewById(R.id.tv_farvorite).performClick();
    assertEquals(context.getString(R.string.msg_add_favorite_success), toast());
    detail.findViewById(R.id.tv_farvorite).performClick();
    assertEquals(1, new FilmFavoriteDao(context).open().count());
  }

  @Test
  public void aPricedFilmIsConfirmedUnpaidUntilGrantedThenSavedAndPlayed() throws Exception {
    FilmDetailActivity detail = detail(home(), 1, 0);
    // Film 201 costs 3000, so Buy first asks for confirmation, with the price passed through
    // AppUtils.buildMessage into msg_nhaccho_mua.
    detail.findViewById(R.id.tv_buy).performClick();
    AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(String.format(context.getString(R.string.msg_nhaccho_mua), AppUtils.buildMessage("3000")), shadowOf(confirm).getMessage().toString());
    press(DialogInterface.BUTTON_POSITIVE);
    // The server refuses the ungranted purchase with Insufficient balance, shown as a toast; no
    // player starts and nothing is saved as bought.
    StandInRule.waitFor("the refusal", () -> "Insufficient balance".equals(ShadowToast.getTextOfLatestToast()));
    assertNull(started(detail));
    FilmBuyDao bought = new FilmBuyDao(context).open();
    assertTrue(bought.getAll().isEmpty());

    // grant lets the server accept fi.buy for film 201 from this user, so the same two steps now
    // succeed.
    standIn.server.grant("84900000001", "fi.buy", "201");
    detail.findViewById(R.id.tv_buy).performClick();
    press(DialogInterface.BUTTON_POSITIVE);
    StandInRule.waitFor("the player", () -> shadowOf(detail).peekNextStartedActivity() != null);
    String url = "http://127.0.0.1:" + standIn.server.httpPort() + "/files/rain.mp4";
    Intent play = started(detail);
    // The player gets the film's own url and ty local.
    assertEquals(url, play.getStringExtra("url"));
    assertEquals("local", play.getStringExtra("ty"));
    assertEquals(201, ((FilmItem) bought.getAll().get(0)).filmId);
    // A third Buy on a film already saved as bought plays at once: the url is the same and the
    // server has received no new request.
    int requests = standIn.server.received().size();
    detail.findViewById(R.id.tv_buy).performClick();
    assertEquals(url, started(detail).getStringExtra("url"));
    assertEquals(requests, standIn.server.received().size());
  }

  @Test
  public void aFreeFilmIsBoughtAtOnceAndAUrlThatIsNotHttpIsRefused() throws Exception {
    // Film 202 is free and has no long story, no trailer and an rtsp url.
    FilmDetailActivity detail = detail(home(), 1, 1);
    // With no long story, the content click shows msg_request_error and opens no dialog.
    detail.findViewById(R.id.tv_content).performClick();
    assertEquals(context.getString(R.string.msg_request_error), toast());
    assertNull(ShadowDialog.getLatestDialog());
    detail.findViewById(R.id.img_play).performClick();
    // Play with an empty trailer url only adds a second toast and starts nothing.
    assertEquals(2, ShadowToast.shownToastCount());
    assertNull(started(detail));
    FilmBuyDao bought = new FilmBuyDao(context).open();
    // A free film skips the confirm dialog and is bought and saved at once, yet its rtsp url is
    // refused with msg_request_error, so no player opens.
    detail.findViewById(R.id.tv_buy).performClick();
    StandInRule.waitFor("the purchase", () -> !FilmDetailActivity.isLoading(detail) && !bought.getAll().isEmpty());
    assertEquals(context.getString(R.string.msg_request_error), toast());
    assertNull(started(detail));
  }

  @Test
  public void favouritesAndBoughtListsShowStoredFilmsAndDeleteOnLongPress() throws Exception {
    FilmHomeActivity home = home();
    // R.id.list in the home finds the first row's list, Action, whose item 2 is Action 3.
    FilmItem film = (FilmItem) ((ListAdapter) ((AdapterView<?>) home.findViewById(R.id.list)).getAdapter()).getItem(2);
    new FilmFavoriteDao(context).open().insert(film);
    new FilmBuyDao(context).open().insert(film);
    // The favourite and bought menu items open the same list screen, each filled from its own DAO.
    for (int item : new int[] {R.id.actionbar_farvorite, R.id.actionbar_mua}) {
      shadowOf(home).clickMenuItem(item);
      Activity stored = open(NattyListActivity.class, started(home));
      AdapterView<?> list = stored.findViewById(android.R.id.list);
      assertEquals("Action 3", text(rows(list).get(0), R.id.tv_title));
      longPress(list, 0);
      // The long-press dialog's positive button carries the delete label; pressing it empties the
      // list and the store and shows msg_noitem.
      assertEquals(context.getString(R.string.btn_xoa), ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
      press(DialogInterface.BUTTON_POSITIVE);
      assertEquals(0, list.getAdapter().getCount());
      assertEquals(context.getString(R.string.msg_noitem), ((TextView) stored.findViewById(android.R.id.empty)).getText().toString());
    }
    assertEquals(0, new FilmFavoriteDao(context).open().count());
    assertTrue(new FilmBuyDao(context).open().getAll().isEmpty());
  }
}
