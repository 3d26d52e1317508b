/*
 * Starts each screen with the intents its code reads, against a StandInRule whose seed covers
 * accounts, a card, lottery provinces, football matches, text pages, news lists and videos. A
 * Before method logs in prepaid user 1 for every test, and a few tests log in as another user part
 * way through. Screens that load from the server are polled with waitFor until their content
 * shows. Taps go through tap, which builds the row view and returns the activity it started. Web
 * pages are checked through the last HTML loaded into their WebView.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Screens.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import com.belrotro.vinabox.DownloadService;
import com.belrotro.vinabox.FixedListActivity;
import com.belrotro.vinabox.FixedTabActivity;
import com.belrotro.vinabox.LotteryStatisticActivity;
import com.belrotro.vinabox.NattyListActivity;
import com.belrotro.vinabox.R;
import com.belrotro.vinabox.VideoViewBuffer;
import com.belrotro.vinabox.ViewPagerActivity;
import com.belrotro.vinabox.WebActivity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The screens nothing opens yet, started with the intents their code reads. */
@RunWith(RobolectricTestRunner.class)
public class DormantTest {

  /**
   * User 1 has a prepaid account, user 2 has none and user 3 a postpaid one, and the card tops up
   * 5000. Region 1 holds two of the three provinces, match 92 has a blank first statistic and no
   * events, and dt.tp holds only tip 7. The grant in the video test makes vod.buy succeed for
   * video 61.
   */
  private static final String SEED = "{cards: {'123456789012': 5000}, users: ["
      + "{msisdn: '84900000001', password: 'pw', uid: 1, name: 'Nam', account: {at: 'PRE', ma: '12000', da: '700', pr: '1', pr1: '2', pr2: '3', ex: '31/12/2026'}},"
      + "{msisdn: '84900000002', password: 'pw', uid: 2, name: 'Lan'},"
      + "{msisdn: '84900000003', password: 'pw', uid: 3, name: 'Hoa', account: {at: 'POST', ma: '9000', ex: '30/06/2027'}}],"
      + "lottery: {provinces: [{id: 1, re: '1', tl: 'Ha Noi'}, {id: 2, re: '1', tl: 'Hai Phong'}, {id: 3, re: '2', tl: 'Hue'}]},"
      + "football: {matches: [{id: 91, stats: [{na: 'Shots', hn: '12', aw: '7'}, {na: 'Corners', hn: '5', aw: '3'}],"
      + " events: [{dt: 'Goal Hanoi', tm: '23'}]}, {id: 92, stats: [{na: 'Shots', hn: '', aw: ''}], events: []}]},"
      + "pages: {'dt.xr': 'USD 25,400', 'dt.go': 'SJC 84,000', 'dt.tp': {'7': 'Play the draw.'}, wt: {hn: 'Ha Noi 24C rain'}},"
      + "lists: {'vn.ls': [{id: 20261216001, tl: 'Price of rice', img: '', tm: '1h'}, {id: 20261216002, tl: 'New bridge', img: '', tm: '2h'}],"
      + " 'ns.cat': [{cid: '12', tl: 'Sport'}, {cid: '13', tl: 'World'}]},"
      + "vod: {videos: [{id: 61, cid: 5, tl: 'Cartoon', img: '', ol: 'http://v/61.m3u8', dl: 'http://v/61.mp4', pr: '1000'},"
      + " {id: 62, cid: 5, tl: 'Concert', img: '', ol: 'http://v/62.m3u8', dl: 'http://v/62.mp4', pr: '2000'}]}}";

  @Rule public final StandInRule standIn = new StandInRule(SEED);
  private final Context context = RuntimeEnvironment.getApplication();

  @Before
  public void login() throws InterruptedException {
    standIn.login("84900000001", "pw");
  }

  /**
   * The HTML most recently passed to loadDataWithBaseURL on this WebView.
   */
  private static String page(WebView web) {
    return shadowOf(web).getLastLoadDataWithBaseURL().data;
  }

  /**
   * Taps a row in the screen's standard list.
   */
  private static Intent tap(Activity activity, int position) {
    return tap(activity, (ListView) activity.findViewById(android.R.id.list), position);
  }

  private static Intent tap(Activity activity, ListView list, int position) {
    // Builds the row view straight from the adapter, so no layout pass is needed, then returns the
    // next activity started, or null if none was.
    list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    return shadowOf(activity).getNextStartedActivity();
  }

  @Test
  public void eachFixedMenuShowsItsRowsAndOpensTheirScreens() {
    // cmd, title, rows, first row's text, the row tapped, the screen and command it opens, its id
    Object[][] menus = {
        {"lot", R.string.title_vmg_xoso, 5, R.string.title_xoso_kqtt, 4, LotteryStatisticActivity.class, "lot.pai", null},
        {"fb", R.string.title_vmg_bongda, 3, R.string.sport_info, 0, FixedTabActivity.class, "fb", null},
        {"rel.cat", R.string.title_vmg_thugian, 6, R.string.title_thugian_truyencuoi, 3, FixedListActivity.class, "268", null},
        {"268", R.string.title_thugian_diadiem, 3, R.string.title_diadiem_angi, 2, NattyListActivity.class, "rel.ls", "271"},
        {"ho.cat", R.string.title_vmg_boivui, 2, R.string.title_boivui_tuvi, 1, NattyListActivity.class, "rel.cat", "375"}};
    // Rows are checked right after open, with no waitFor, so these menus come entirely from the
    // app's own data.
    for (Object[] menu : menus) {
      FixedListActivity screen = open(FixedListActivity.class, new Intent(context, FixedListActivity.class).putExtra("cmd", (String) menu[0]));
      assertEquals(context.getString((Integer) menu[1]), screen.getActionBar().getTitle().toString());
      ListView list = screen.findViewById(android.R.id.list);
      assertEquals((String) menu[0], (int) (Integer) menu[2], list.getAdapter().getCount());
      View row = list.getAdapter().getView(0, null, list);
      // The lottery, football and other menus use different row layouts, so the title view id
      // depends on cmd.
      TextView title = row.findViewById("lot".equals(menu[0]) ? R.id.item_light_cate_title : "fb".equals(menu[0]) ? R.id.item_cate_title : R.id.item_cate2_title);
      assertEquals(context.getString((Integer) menu[3]), title.getText().toString());
      Intent opened = tap(screen, (Integer) menu[4]);
      assertEquals(((Class<?>) menu[5]).getName(), opened.getComponent().getClassName());
      // These compare with equals, so a null in the table means the intent carries no such extra.
      assertEquals(menu[6], opened.getStringExtra("cmd"));
      assertEquals(menu[7], opened.getStringExtra("id"));
    }
  }

  @Test
  public void accountPageShowsTheBalancesTopsUpAndOpensTheCallHistory() throws Exception {
    // User 1's prepaid page shows the main balance 12000 and the phone number.
    WebActivity account = open(WebActivity.class, AppUtils.webActivityIntent(context, "Account", "acc", null));
    StandInRule.waitFor("the account page", () -> account.webView.getVisibility() == View.VISIBLE && page(account.webView).contains("12000"));
    assertTrue(page(account.webView).contains("84900000001"));
    // The option bar stays hidden on the account page.
    assertEquals(View.GONE, account.findViewById(R.id.activity_web_optionbar).getVisibility());

    // The top-up menu item shows a prompt fragment tagged TopupDialog.
    shadowOf(account).clickMenuItem(R.id.actionbar_naptien);
    StandInRule.waitFor("the prompt", () -> account.getSupportFragmentManager().findFragmentByTag("TopupDialog") != null);
    PromptDialogFragment prompt = (PromptDialogFragment) account.getSupportFragmentManager().findFragmentByTag("TopupDialog");
    prompt.editText.setText("123456789012");
    prompt.editText.getRootView().findViewById(R.id.dialog_prompt_yes).performClick();
    StandInRule.waitFor("the top-up", () -> context.getString(R.string.msg_request_done).equals(ShadowToast.getTextOfLatestToast()));
    // The card's 5000 goes onto the main balance, 12000 + 5000 = 17000, in the seed the server
    // updates.
    assertEquals("17000", standIn.server.seed.getJSONArray("users").getJSONObject(0).getJSONObject("account").getString("ma"));

    // The call-history item opens a list screen for acc.ch.
    shadowOf(account).clickMenuItem(R.id.actionbar_lscg);
    Intent history = shadowOf(account).getNextStartedActivity();
    assertEquals(NattyListActivity.class.getName(), history.getComponent().getClassName());
    assertEquals("acc.ch", history.getStringExtra("cmd"));
  }

  @Test
  public void aPostpaidAccountPageShowsOnlyExpiryAndBalanceAndAMissingAccountShowsTheRetry() throws Exception {
    standIn.login("84900000003", "pw");
    WebActivity postpaid = open(WebActivity.class, AppUtils.webActivityIntent(context, "Account", "acc", null));
    StandInRule.waitFor("the postpaid page", () -> postpaid.webView.getVisibility() == View.VISIBLE && page(postpaid.webView).contains("30/06/2027"));
    // The whole page is the title_taikhoan_tratruoc format filled with expiry and then balance,
    // and nothing else.
    assertEquals(String.format(context.getString(R.string.title_taikhoan_tratruoc), "30/06/2027", "9000"), page(postpaid.webView));

    // User 2 has no account, so the server's error is toasted and the empty view replaces the
    // WebView.
    standIn.login("84900000002", "pw");
    WebActivity account = open(WebActivity.class, AppUtils.webActivityIntent(context, "Account", "acc", null));
    StandInRule.waitFor("the error", () -> "not found".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(View.VISIBLE, account.findViewById(android.R.id.empty).getVisibility());
    assertEquals(View.GONE, account.webView.getVisibility());
  }

  @Test
  public void lookupPagesShowTheirBodiesWithoutPreviousAndNext() throws Exception {
    // A plain activity only hosts LookupNavigator's startActivity so the intent can be read back.
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    // lookup rows are titled by their index; weather rows by the city id
    String[][] rows = {{"0", "lookup", "USD 25,400"}, {"1", "lookup", "SJC 84,000"}, {"hn", "wt", "Ha Noi 24C rain"}};
    // The row's index or city id, together with its group, picks the page the navigator asks for;
    // the title comes from the item.
    for (String[] row : rows) {
      new LookupNavigator().open(host, new TitleUrlItem(row[0], "Rates"), row[1]);
      WebActivity page = open(WebActivity.class, shadowOf(host).getNextStartedActivity());
      StandInRule.waitFor(row[2], () -> page.webView.getVisibility() == View.VISIBLE && page(page.webView).contains(row[2]));
      assertEquals("Rates", page.getActionBar().getTitle().toString());
      // Lookup pages hide the next button.
      assertEquals(View.INVISIBLE, page.findViewById(R.id.activity_web_next).getVisibility());
    }
  }

  @Test
  public void aTipPageLoadsByNumberAnUnknownOneShowsTheRetryAndANonNumericOneSendsNothing() throws Exception {
    // Tip 7 exists in the seed, so its text loads.
    WebActivity tip = open(WebActivity.class, AppUtils.webActivityIntent(context, "Tip", "dt.tp", "7"));
    StandInRule.waitFor("the tip", () -> tip.webView.getVisibility() == View.VISIBLE && page(tip.webView).contains("Play the draw."));

    // Tip 8 does not exist, so the server's error is toasted and the empty view shows.
    WebActivity unknown = open(WebActivity.class, AppUtils.webActivityIntent(context, "Tip", "dt.tp", "8"));
    StandInRule.waitFor("the error", () -> unknown.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
    assertEquals("not found", ShadowToast.getTextOfLatestToast());

    // Comparing the received count before and after shows that a non-numeric id never reaches the
    // server.
    int sent = standIn.server.received().size();
    WebActivity bad = open(WebActivity.class, AppUtils.webActivityIntent(context, "Tip", "dt.tp", "x7"));
    assertEquals(sent, standIn.server.received().size());
  }

  /** Whether the view or one below it shows the text. */
  private static boolean shows(View view, String text) {
    // Depth-first: a TextView matches only on exact text, a group checks each child in order, and
    // any other view never matches.
    if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
      if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
    return false;
  }

  @Test
  public void newsTabsListOperatorNewsAndCategoriesAndOpenThem() throws Exception {
    // The news tabs for cmd ns: the first tab is operator news and the second is categories, each
    // a pager fragment whose list fills from the server.
    FixedTabActivity news = open(FixedTabActivity.class, new Intent(context, FixedTabActivity.class).putExtra("cmd", "ns"));
    assertEquals(context.getString(R.string.title_vnp_news), news.getActionBar().getTitle().toString());
    ViewGroup tabs = news.findViewById(android.R.id.tabhost);
    assertEquals(context.getString(R.string.title_vnp_vinanews), ((TextView) tabs.getChildAt(0)).getText().toString());
    ModulePagerAdapter pages = (ModulePagerAdapter) ((ViewPager) news.findViewById(android.R.id.tabcontent)).getAdapter();
    ListView operator = pages.getItem(0).getView().findViewById(android.R.id.list);
    ListView categories = pages.getItem(1).getView().findViewById(android.R.id.list);
    StandInRule.waitFor("both lists", () -> operator.getAdapter().getCount() == 2 && categories.getAdapter().getCount() == 2);
    assertTrue(shows(operator.getAdapter().getView(1, null, operator), "New bridge"));
    assertTrue(shows(categories.getAdapter().getView(1, null, categories), "World"));

    // Opening an article starts the pager screen for vn.dt and records the tapped position, 1, as
    // the app's selectedIndex.
    Intent article = tap(news, operator, 1);
    assertEquals(ViewPagerActivity.class.getName(), article.getComponent().getClassName());
    assertEquals("vn.dt", article.getStringExtra("cmd"));
    assertEquals(1, AppUtils.getApp(context).selectedIndex);
    // A category opens ns.ls with its cid as the id.
    Intent list = tap(news, categories, 1);
    assertEquals("ns.ls", list.getStringExtra("cmd"));
    assertEquals("13", list.getStringExtra("id"));
  }

  @Test
  public void videoCategoryRowsWatchOnlineOrBuyAndDownload() throws Exception {
    // After this grant the server accepts buying video 61; the purchase of the second video comes
    // back refused with Insufficient balance.
    standIn.server.grant("84900000001", "vod.buy", "61");
    NattyListActivity videos = open(NattyListActivity.class, AppUtils.nattyListWithIdIntent(context, "vod.cat", "5", "Cartoons"));
    ListView list = videos.findViewById(android.R.id.list);
    StandInRule.waitFor("the videos", () -> list.getAdapter().getCount() == 2);
    // The category id reaches the server as the int cid 5.
    assertEquals(5, standIn.server.received().stream().filter(m -> "vod.cat".equals(m.getName())).findFirst().get().getParams().getInt("cid"));

    tap(videos, list, 0);
    // Tapping a row starts an action mode, read here from the action bar's private mActionMode
    // field to reach its menu.
    android.view.ActionMode mode = ReflectionHelpers.getField(videos.getActionBar(), "mActionMode");
    mode.getMenu().performIdentifierAction(R.id.actionbar_xemonline, 0);
    Intent watch = shadowOf(videos).getNextStartedActivity();
    assertEquals(VideoViewBuffer.class.getName(), watch.getComponent().getClassName());
    // Watching online passes the video's dl address as url.
    assertEquals("http://v/61.mp4", watch.getStringExtra("url"));

    // the first is bought and downloaded; the second is refused, and its error is shown
    String[] results = {null, "Insufficient balance"};
    // Each download first asks for confirmation in an alert; after it, row 0 starts
    // DownloadService and row 1 only toasts.
    for (int row = 0; row < 2; row++) {
      tap(videos, list, row);
      mode = ReflectionHelpers.getField(videos.getActionBar(), "mActionMode");
      mode.getMenu().performIdentifierAction(R.id.actionbar_taive, 0);
      ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      if (results[row] == null) {
        StandInRule.waitFor("the download", () -> shadowOf(videos).peekNextStartedService() != null);
        Intent download = shadowOf(videos).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://v/61.mp4", download.getStringExtra("dl"));
      } else {
        StandInRule.waitFor("the refusal", () -> results[1].equals(ShadowToast.getTextOfLatestToast()));
        // No service is started after the refusal.
        assertNull(shadowOf(videos).getNextStartedService());
      }
    }
  }

  @Test
  public void lotteryStatisticsListsARegionsProvincesAndOpensTheFixedList() throws Exception {
    NattyListActivity provinces = open(NattyListActivity.class, AppUtils.nattyListIntent(context, "lot.stc", "Statistics"));
    ListView list = provinces.findViewById(android.R.id.list);
    // Only region 1's two provinces are listed, out of three seeded.
    StandInRule.waitFor("region 1's provinces", () -> list.getAdapter().getCount() == 2);
    assertTrue(shows(list.getAdapter().getView(1, null, list), "Hai Phong"));
    Intent fixed = tap(provinces, list, 1);
    assertEquals(FixedListActivity.class.getName(), fixed.getComponent().getClassName());
    FixedListActivity screen = open(FixedListActivity.class, fixed);
    // The fixed list opened for a province has no rows.
    assertEquals(0, ((ListView) screen.findViewById(android.R.id.list)).getAdapter().getCount());
  }

  /**
   * Adds the fragment to the host's content view and runs the transaction at once, so getView is
   * ready on return.
   */
  private MatchListFragment matchPage(FixedTabActivity host, String cmd, String id) {
    MatchListFragment page = new MatchListFragment();
    android.os.Bundle args = new android.os.Bundle();
    args.putString("cmd", cmd);
    args.putString("id", id);
    page.setArguments(args);
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
    host.getSupportFragmentManager().executePendingTransactions();
    return page;
  }

  @Test
  public void matchStatisticsAndEventsListTheirRowsAndAMatchWithoutThemShowsTheRetry() throws Exception {
    // The host supplies the fragment manager and content view the match pages attach to.
    FixedTabActivity host = open(FixedTabActivity.class, new Intent(context, FixedTabActivity.class).putExtra("cmd", "fb.ls"));
    ListView stats = matchPage(host, "fb.ms", "91").getView().findViewById(android.R.id.list);
    ListView events = matchPage(host, "fb.mi", "91").getView().findViewById(android.R.id.list);
    StandInRule.waitFor("the statistics and events", () -> stats.getAdapter().getCount() == 2 && events.getAdapter().getCount() == 1);
    // Row 1 is Corners, with the key and home values in separate views.
    View corners = stats.getAdapter().getView(1, null, stats);
    assertEquals("Corners", ((TextView) corners.findViewById(R.id.item_sport_matchth_txt_key)).getText().toString());
    assertEquals("5", ((TextView) corners.findViewById(R.id.item_sport_matchth_txt_home)).getText().toString());
    assertTrue(shows(events.getAdapter().getView(0, null, events), "Goal Hanoi"));

    // a first row without a home value, and an empty list, both mean no match information
    View noStats = matchPage(host, "fb.ms", "92").getView(), noEvents = matchPage(host, "fb.mi", "92").getView();
    // Polls until both of match 92's pages show their empty views.
    StandInRule.waitFor("the empty views", () -> noStats.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE
        && noEvents.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
  }
}
