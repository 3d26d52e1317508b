/*
 * Robolectric tests of the ebook screens reached from the home screen's PDF tile, run against the
 * server that StandInRule seeds from SEED. Each test first logs the one seeded user in. It then
 * opens the home through the menu grid's intent and waits until the category rows have loaded.
 * From there it drives the detail, purchase, download, favourite, bought and search screens with
 * clicks and dialog presses, using the Screens helpers. StandInRule.waitFor polls until a result
 * arrives on screen. Grants made on standIn.server change what a later purchase request gets back,
 * within the same test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Screens.longPress;
import static unnamed.Screens.open;
import static unnamed.Screens.press;
import static unnamed.Screens.started;
import static unnamed.Screens.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.artifex.mupdfdemo.MuPDFActivity;
import com.belrotro.vinabox.DownloadService;
import com.belrotro.vinabox.EbookDetailActivity;
import com.belrotro.vinabox.EbookHomeActivity;
import com.belrotro.vinabox.MainActivity;
import com.belrotro.vinabox.NattyListActivity;
import com.belrotro.vinabox.R;
import com.belrotro.vinabox.ViewPagerActivity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The ebook jobs from the home screen's PDF tile. */
@RunWith(RobolectricTestRunner.class)
public class EbookTest {

  /**
   * FILES is built once, when the class loads. Its path goes into SEED, so the server serves the
   * books' "file" names from this folder.
   */
  private static final File FILES = pdfs("tale.pdf", "novel.pdf", "poem.pdf");
  /**
   * ME is the login of the single seeded user. It is used both for login and for the grants on
   * standIn.server.
   */
  private static final String ME = "84900000001";
  /**
   * The seed holds three categories, with Empty having no books. It holds books 11 to 13 in
   * Novels, priced 0, 3000 and 2000, where the two novels share novel.pdf, plus the eleven poems
   * from poems(). The tests depend on these titles, prices and counts.
   */
  private static final String SEED = "{users: [{msisdn: '" + ME + "', password: 'pw', uid: 1, name: 'An'}], files: '" + FILES + "',"
      + "ebook: {categories: [{cid: 1, tl: 'Novels'}, {cid: 2, tl: 'Poems'}, {cid: 3, tl: 'Empty'}],"
      + "books: [{id: 11, cid: 1, tl: 'Free tale', atn: 'Lan', img: '', pr: '0', sdc: 'A short tale', ldc: '<p>Once upon a time</p>', file: 'tale.pdf'},"
      + "{id: 12, cid: 1, tl: 'Gold novel', atn: 'Minh', img: '', pr: '3000', sdc: 'A novel', ldc: '<p>Long</p>', file: 'novel.pdf'},"
      + "{id: 13, cid: 1, tl: 'Silver novel', atn: 'Minh', img: '', pr: '2000', sdc: 'Another', ldc: '<p>Longer</p>', file: 'novel.pdf'}"
      + poems() + "]}}";

  /**
   * A new rule is made for each test instance, so every test starts from this same seed.
   */
  @Rule public final StandInRule standIn = new StandInRule(SEED);
  private final Application app = RuntimeEnvironment.getApplication();

  /** Eleven poems of category 2, numbered. */
  private static String poems() {
    // Each entry starts with a comma, so appending them after the third book keeps the array well
    // formed. For i = 1 to 11 the ids run from 101 to 111 and the titles from "Poem 1" to "Poem
    // 11".
    StringBuilder rows = new StringBuilder();
    for (int i = 1; i <= 11; i++)
      rows.append(",{id: ").append(100 + i).append(", cid: 2, tl: 'Poem ").append(i)
          .append("', atn: 'Xuan', img: '', pr: '0', sdc: 'Verse', ldc: '', file: 'poem.pdf'}");
    return rows.toString();
  }

  /** Small PDF files that the stand-in's HTTP side serves. */
  private static File pdfs(String... names) {
    try {
      // Every file holds a PDF header, a comment line with its name and an end marker. For
      // example, tale.pdf reads "%PDF-1.4\n% tale.pdf\n%%EOF\n", which the free-book test compares
      // byte for byte.
      File dir = Files.createTempDirectory("ebooks").toFile();
      // deleteOnExit deletes in reverse order of registration, so the files registered below go
      // first and the folder is empty when its turn comes.
      dir.deleteOnExit();
      for (String name : names) {
        File pdf = new File(dir, name);
        Files.write(pdf.toPath(), ("%PDF-1.4\n% " + name + "\n%%EOF\n").getBytes(StandardCharsets.US_ASCII));
        pdf.deleteOnExit();
      }
      return dir;
    } catch (java.io.IOException e) {
      // A static field initializer cannot throw a checked exception, so the IOException is
      // wrapped.
      throw new IllegalStateException(e);
    }
  }

  @Before
  public void login() throws Exception {
    // Downloads are saved to external storage, so it must report mounted before any purchase runs.
    // MainActivity.priceText is static and is assigned here before any screen opens.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    MainActivity.priceText = app.getString(R.string.title_price);
    standIn.login(ME, "pw");
  }

  /** The home screen as the PDF tile opens it. */
  private EbookHomeActivity openHome() {
    // Index 10 of the "entertainmenttype" grid's intents is the PDF tile. The cast is needed
    // because the entries are read as plain objects.
    return open(EbookHomeActivity.class, (Intent) new MenuGridAdapter(app, "entertainmenttype").intents.get(10));
  }

  private EbookHomeActivity home() throws InterruptedException {
    return loaded(openHome());
  }

  private static EbookHomeActivity loaded(EbookHomeActivity home) throws InterruptedException {
    LinearLayout content = home.findViewById(R.id.frame_root_content);
    // Three children, one per seeded category, together with the loading flag turned off, mean
    // that every row has been filled.
    StandInRule.waitFor("the category rows", () -> content.getChildCount() == 3 && !EbookHomeActivity.isLoading(home));
    return home;
  }

  private static View row(EbookHomeActivity home, int category) {
    return ((LinearLayout) home.findViewById(R.id.frame_root_content)).getChildAt(category);
  }

  private static AdapterView<?> books(View row) {
    return row.findViewById(R.id.list);
  }

  /**
   * Rows are built through getView. Only rows that contain the given view are counted, so a footer
   * row without a title is left out. The paging check relies on this.
   */
  private static List<String> titles(AdapterView<?> list, int id) {
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      View row = list.getAdapter().getView(i, null, list);
      if (row.findViewById(id) != null) titles.add(text(row, id));
    }
    return titles;
  }

  /** The list of the NattyListActivity that the intent opens. */
  private ListView listScreen(Intent intent) {
    return open(NattyListActivity.class, intent).findViewById(android.R.id.list);
  }

  @Test
  public void homeListsEachCategoryOpensItsPagesSearchesAndMarksFavourites() throws Exception {
    EbookHomeActivity home = home();
    assertEquals("Novels", text(row(home, 0), R.id.tvCateName));
    assertEquals(List.of("Free tale", "Gold novel", "Silver novel"), titles(books(row(home, 0)), R.id.title));
    assertEquals(11, books(row(home, 1)).getAdapter().getCount());
    // A category without books still gets its title row.
    assertEquals("Empty", text(row(home, 2), R.id.tvCateName));
    assertEquals(0, books(row(home, 2)).getAdapter().getCount());

    // The category title opens the pager at that category; its list pages by ten.
    ((View) row(home, 1).findViewById(R.id.tvCateName).getParent()).performClick();
    Intent pages = started(home);
    assertEquals("eb.ls", pages.getStringExtra("cmd"));
    ViewPagerActivity pager = open(ViewPagerActivity.class, pages);
    ViewPager viewPager = pager.findViewById(R.id.viewpager);
    assertEquals(1, viewPager.getCurrentItem());
    assertEquals("Poems", pager.getActionBar().getTitle().toString());
    ListView poems = ((CategoryPagerAdapter) viewPager.getAdapter()).getItem(1).getView().findViewById(android.R.id.list);
    // The first page holds ten poems plus a footer row, which makes 11 entries, and its tenth
    // title is "Poem 10".
    StandInRule.waitFor("the first page", () -> poems.getAdapter().getCount() == 11);
    assertEquals("Poem 10", titles(poems, R.id.tv_title).get(9));
    assertEquals("Author: Xuan", text(poems.getAdapter().getView(0, null, poems), R.id.tv_author));
    // Position 10 is the footer. Clicking it loads the second page, after which 11 entries are all
    // titled, "Poem 11" is last, and the footer is gone.
    poems.performItemClick(null, 10, 0);
    StandInRule.waitFor("the second page without its footer", () -> poems.getAdapter().getCount() == 11 && titles(poems, R.id.tv_title).size() == 11);
    assertEquals("Poem 11", titles(poems, R.id.tv_title).get(10));

    // Search: a blank query starts nothing; a query opens the search list with it as title.
    EbookHomeActivity.getSearchView(home).setQuery("  ", true);
    assertNull(started(home));
    EbookHomeActivity.getSearchView(home).setQuery(" novel ", true);
    Intent search = started(home);
    assertEquals("eb.sr", search.getStringExtra("cmd"));
    ListView found = listScreen(search);
    StandInRule.waitFor("the search results", () -> titles(found, R.id.tv_title).size() == 2);
    assertEquals(List.of("Gold novel", "Silver novel"), titles(found, R.id.tv_title));
    // With no match, the search screen shows its empty view instead of rows.
    EbookHomeActivity.getSearchView(home).setQuery("nothing like it", true);
    NattyListActivity none = open(NattyListActivity.class, started(home));
    StandInRule.waitFor("the empty result", () -> none.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);

    // The menu opens the favourites, bought and downloaded lists.
    shadowOf(home).clickMenuItem(R.id.actionbar_farvorite);
    assertEquals("eb.fvr", started(home).getStringExtra("cmd"));
    shadowOf(home).clickMenuItem(R.id.actionbar_mua);
    assertEquals("eb.br", started(home).getStringExtra("cmd"));
    shadowOf(home).clickMenuItem(R.id.actionbar_taive);
    assertEquals("eb.mf", started(home).getStringExtra("cmd"));

    // A long press adds the book to the favourites, once.
    longPress(books(row(home, 0)), 1);
    press(DialogInterface.BUTTON_POSITIVE);
    longPress(books(row(home, 0)), 1);
    press(DialogInterface.BUTTON_POSITIVE);
    assertEquals(app.getString(R.string.msg_add_favorite_success), ShadowToast.getTextOfLatestToast());
    EbookFavoriteStore favourites = new EbookFavoriteStore(app).open();
    assertEquals(1, favourites.getAll().size());
    assertEquals("Gold novel", ((EbookItem) favourites.getAll().get(0)).title);
  }

  @Test
  public void offlineTheHomeSaysSoAndItsRetryLoadsOnceConnected() throws Exception {
    // With the connection cut, opening the home shows the connection-failure alert and leaves the
    // empty view visible after it is dismissed. Logging in again reconnects, and clicking the
    // empty view loads the rows.
    NetworkManager.instance.disconnect();
    EbookHomeActivity home = openHome();
    assertEquals(app.getString(R.string.msg_connection_fail), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    press(DialogInterface.BUTTON_POSITIVE);
    View empty = home.findViewById(android.R.id.empty);
    assertEquals(View.VISIBLE, empty.getVisibility());
    standIn.login(ME, "pw");
    empty.performClick();
    assertEquals("Poems", text(row(loaded(home), 1), R.id.tvCateName));
  }

  /** The detail screen of a book of the home's first row. */
  private EbookDetailActivity detail(EbookHomeActivity home, int position) throws InterruptedException {
    AdapterView<?> list = books(row(home, 0));
    list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    Intent intent = started(home);
    assertEquals("eb.cat", intent.getStringExtra("ty"));
    EbookDetailActivity detail = open(EbookDetailActivity.class, intent);
    TextView price = detail.findViewById(R.id.tv_price);
    StandInRule.waitFor("the detail", () -> price.getText().length() > 0);
    return detail;
  }

  /**
   * Joins the price text and the buy button label with a slash. For example, a free book gives
   * "Free/Read" and book 12 gives "3000 VND/Buy".
   */
  private static String price(Activity detail) {
    return text(detail.getWindow().getDecorView(), R.id.tv_price) + "/" + ((Button) detail.findViewById(R.id.bttn_buy)).getText();
  }

  /**
   * The download is saved under the book's title. For example, "Free tale" becomes Free tale.pdf
   * in the app folder.
   */
  private static File saved(String title) {
    return new File(new File(Environment.getExternalStorageDirectory(), NetworkManager.appFolder), title + ".pdf");
  }

  /** Waits for the download the book's purchase starts and runs the download service on it. */
  private Intent download(String url) throws InterruptedException {
    StandInRule.waitFor("the download", () -> shadowOf(app).peekNextStartedService() != null);
    Intent sent = shadowOf(app).getNextStartedService();
    assertEquals(DownloadService.class.getName(), sent.getComponent().getClassName());
    assertEquals("http://127.0.0.1:" + standIn.server.httpPort() + "/files/" + url, sent.getStringExtra("dl"));
    Robolectric.buildIntentService(DownloadService.class, sent).create().handleIntent();
    shadowOf(Looper.getMainLooper()).idle();
    return sent;
  }

  @Test
  public void aFreeBookIsBoughtDownloadedAndThenReadInTheViewer() throws Exception {
    EbookDetailActivity detail = detail(home(), 0);
    assertEquals("Free/Read", price(detail));
    assertEquals("Author: Lan", text(detail.getWindow().getDecorView(), R.id.tv_author));
    WebView page = detail.findViewById(R.id.wv_detail);
    assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Once upon a time"));

    detail.findViewById(R.id.bttn_buy).performClick();
    download("tale.pdf");
    assertTrue(ShadowToast.showedToast(app.getString(R.string.msg_loading_ebook)));
    File book = saved("Free tale");
    assertEquals("%PDF-1.4\n% tale.pdf\n%%EOF\n", new String(Files.readAllBytes(book.toPath()), StandardCharsets.US_ASCII));
    Intent fromNotification = shadowOf(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
        .getActiveNotifications()[0].getNotification().contentIntent).getSavedIntent();
    assertEquals(MuPDFActivity.class.getName(), fromNotification.getComponent().getClassName());
    assertEquals(book.getPath(), fromNotification.getData().getPath());

    // Downloaded and free: the button opens the file in the viewer and asks for nothing.
    int sent = standIn.server.received().size();
    detail.findViewById(R.id.bttn_buy).performClick();
    Intent read = started(detail);
    assertEquals(MuPDFActivity.class.getName(), read.getComponent().getClassName());
    assertEquals(book.getPath(), read.getData().getPath());
    assertEquals(sent, standIn.server.received().size());
    // The free purchase leaves exactly one record in the bought store.
    assertEquals(1, new EbookBuyStore(app).open().getAll().size());
  }

  @Test
  public void aPricedBookIsUnpaidUntilBoughtOrSubscribed() throws Exception {
    EbookHomeActivity home = home();
    EbookDetailActivity gold = detail(home, 1);
    assertEquals("3000 VND/Buy", price(gold));
    gold.findViewById(R.id.bttn_buy).performClick();
    AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Buy it for 3000 VND, or subscribe to the ebook package?", shadowOf(offer).getMessage().toString());
    // The positive button buys and the negative button subscribes. Without grants, both are
    // refused with "Insufficient balance".
    press(DialogInterface.BUTTON_POSITIVE);
    StandInRule.waitFor("the refusal", () -> "Insufficient balance".equals(ShadowToast.getTextOfLatestToast()));
    gold.findViewById(R.id.bttn_buy).performClick();
    press(DialogInterface.BUTTON_NEGATIVE);
    // Waiting for the second toast and no pending request makes sure the refused subscription has
    // finished before the test checks that no download started.
    StandInRule.waitFor("the refused subscription", () -> ShadowToast.shownToastCount() == 2 && !EbookDetailActivity.isRequestPending(gold));
    assertEquals("Insufficient balance", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(app).peekNextStartedService());
    assertEquals(0, new EbookBuyStore(app).open().getAll().size());

    // Bought: the one book downloads and reads as free.
    standIn.server.grant(ME, "eb.buy", "12");
    gold.findViewById(R.id.bttn_buy).performClick();
    press(DialogInterface.BUTTON_POSITIVE);
    download("novel.pdf");
    assertEquals("Free/Read", price(gold));
    assertTrue(saved("Gold novel").isFile());

    // Subscribed: the subscription buys the other book at once.
    EbookDetailActivity silver = detail(home, 2);
    assertEquals("2000 VND/Buy", price(silver));
    // A "sub.eb" grant makes the negative button's subscription succeed and buy book 13 at once.
    // That brings the bought store to two records.
    standIn.server.grant(ME, "sub.eb", null);
    silver.findViewById(R.id.bttn_buy).performClick();
    press(DialogInterface.BUTTON_NEGATIVE);
    download("novel.pdf");
    assertTrue(ShadowToast.showedToast(app.getString(R.string.msg_sub_reg_success)));
    assertEquals("Free/Read", price(silver));
    assertEquals(2, new EbookBuyStore(app).open().getAll().size());
  }

  @Test
  public void favouritesAndBoughtBooksAreListedAndDeletedOnALongPress() throws Exception {
    EbookHomeActivity home = home();
    EbookDetailActivity free = detail(home, 0);
    // The detail screen's own menu item also adds to the favourites.
    shadowOf(free).clickMenuItem(R.id.actionbar_farvorite);
    assertEquals(app.getString(R.string.msg_add_favorite_success), ShadowToast.getTextOfLatestToast());
    free.findViewById(R.id.bttn_buy).performClick();
    download("tale.pdf");

    shadowOf(home).clickMenuItem(R.id.actionbar_farvorite);
    ListView favourites = listScreen(started(home));
    assertEquals(List.of("Free tale"), titles(favourites, R.id.tv_title));
    longPress(favourites, 0);
    // The long press on a favourite asks for confirmation, and the positive button carries the
    // btn_xoa label.
    assertEquals(app.getString(R.string.btn_xoa), ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText());
    press(DialogInterface.BUTTON_POSITIVE);
    assertEquals(0, favourites.getAdapter().getCount());
    assertEquals(app.getString(R.string.msg_noitem), text(favourites.getRootView(), android.R.id.empty));

    // A bought book opens with its source, which offers no favourite action; a long press deletes it.
    shadowOf(home).clickMenuItem(R.id.actionbar_mua);
    NattyListActivity boughtScreen = open(NattyListActivity.class, started(home));
    ListView bought = boughtScreen.findViewById(android.R.id.list);
    assertEquals(List.of("Free tale"), titles(bought, R.id.tv_title));
    bought.performItemClick(bought.getAdapter().getView(0, null, bought), 0, 0);
    Intent again = started(boughtScreen);
    // Opened from the bought list, the detail intent carries "ty" "eb.br".
    assertEquals("eb.br", again.getStringExtra("ty"));
    EbookDetailActivity owned = open(EbookDetailActivity.class, again);
    // An empty menu after onCreateOptionsMenu shows that a bought book's detail adds no favourite
    // item.
    RoboMenu menu = new RoboMenu(owned);
    owned.onCreateOptionsMenu(menu);
    assertEquals(0, menu.size());
    longPress(bought, 0);
    press(DialogInterface.BUTTON_POSITIVE);
    assertEquals(0, bought.getAdapter().getCount());
  }

  @Test
  public void anUnknownBookShowsTheServersError() throws Exception {
    // Id 99 is not in the seed, so the server answers with "not found".
    EbookItem gone = new EbookItem();
    gone.id = 99;
    gone.title = "Gone";
    Intent intent = new Intent(app, EbookDetailActivity.class).putExtra("id", gone).putExtra("ty", "eb.cat");
    EbookDetailActivity detail = open(EbookDetailActivity.class, intent);
    StandInRule.waitFor("the error", () -> "not found".equals(ShadowToast.getTextOfLatestToast()));
    // The price text stays empty while the button keeps its "Buy" label, which gives "/Buy".
    assertEquals("/Buy", price(detail));
  }
}
