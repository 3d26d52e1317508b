/*
 * Drives the football screens under Robolectric against a server seeded from SEED, after logging
 * in the seeded user before each test. Screens open from intents built by AppUtils helpers or from
 * the intent the previous screen started. Each wait polls with StandInRule.waitFor until the rows
 * the server sends are shown. The tests cover the home sections, the paged daily schedule, a match
 * page with results, odds and opinion, leagues with tables and schedules, paid tips, live scores
 * by status, the data tabs and a clip page.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Screens.open;
import static unnamed.Screens.rows;
import static unnamed.Screens.started;
import static unnamed.Screens.tap;
import static unnamed.Screens.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;
import com.belrotro.vinabox.FixedTabActivity;
import com.belrotro.vinabox.MainActivity;
import com.belrotro.vinabox.NattyListActivity;
import com.belrotro.vinabox.R;
import com.belrotro.vinabox.SportActivity;
import com.belrotro.vinabox.WebActivity;
import java.time.LocalDate;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The football screens from the home screen's football tile (NattyListActivity footballhome). */
@RunWith(RobolectricTestRunner.class)
public class FootballTest {

  /**
   * Computed once when the class loads, so the seed always holds matches for the run date and one
   * three days later.
   */
  private static final String TODAY = LocalDate.now().toString(), LATER = LocalDate.now().plusDays(3).toString();
  /**
   * League 3 holds the ten live matches from matches(), dated today, and match 90, upcoming and
   * three days away. League 4 holds match 91, finished today, with its head-to-head, odds, opinion
   * and clip. Only league 3 has a table. Tip t1 is free and t2 costs 2000, and news list ns.ls 129
   * has five stories.
   */
  private static final String SEED = "{users: [{msisdn: '84900000001', password: 'pw', uid: 1, name: 'Nam'}],"
      + "football: {leagues: [{lid: 3, ln: 'V-League', ir: 1}, {lid: 4, ln: 'Cup', ir: 2}],"
      + "matches: [" + matches() + "{id: 90, lid: 3, day: '" + LATER + "', stt: 0, hn: 'Hue', hs: '', aw: 'Vinh', as: '', st: 'Sat 18:00'},"
      + "{id: 91, lid: 4, day: '" + TODAY + "', stt: 2, hn: 'Hanoi', hs: '2', aw: 'Nam Dinh', as: '1', st: 'FT', tn: '90+3',"
      + " h2h: [{hn: 'Hanoi', hs: '1', aw: 'Nam Dinh', as: '1', ln: 'Cup 2025', stt: 0, st: 'May 2025'},"
      + "  {hn: 'Nam Dinh', hs: '0', aw: 'Hanoi', as: '3', ln: 'Cup 2024', stt: 0, st: 'May 2024'},"
      + "  {hn: 'Hanoi', hs: '4', aw: 'Hue', as: '0', ln: 'V-League', stt: 2, st: 'Apr 2025'}],"
      + " odds: {hn: 'Hanoi', aw: 'Nam Dinh', rt: '0.5', ov: '0.9', tt: '2.5', ud: '1.0'}, opinion: 'Hanoi should win.',"
      + " clip: {dl: 'http://{http}/files/goals.mp4', ol: 'http://{http}/files/goals.m3u8'}}],"
      + "tables: {'3': [{ps: 1, na: 'Hanoi', w: 9, d: 2, l: 1, gd: '+15', pt: 29}, {ps: 2, na: 'Hue', w: 7, d: 3, l: 2, gd: '+6', pt: 24}]},"
      + "tips: [{id: 't1', tl: 'Free pick', pr: '0', bd: 'Take the draw.'}, {id: 't2', tl: 'Gold pick', pr: '2000', bd: 'Home win by two.'}]},"
      + "lists: {'ns.ls': {'129': [{id: 41, tl: 'Derby tonight', img: '', pd: '1h'}, {id: 42, tl: 'New coach', img: '', pd: '2h'},"
      + " {id: 43, tl: 'Injury news', img: '', pd: '3h'}, {id: 44, tl: 'Cup draw', img: '', pd: '4h'}, {id: 45, tl: 'Old story', img: '', pd: '5h'}]}}}";

  @Rule public final StandInRule standIn = new StandInRule(SEED);
  private final Context context = RuntimeEnvironment.getApplication();

  /** Ten of today's matches of league 3 before the other two. */
  private static String matches() {
    StringBuilder rows = new StringBuilder();
    for (int i = 1; i <= 10; i++)
      rows.append("{id: ").append(i).append(", lid: 3, day: '").append(TODAY).append("', stt: 1, hn: 'Home").append(i)
          .append("', hs: '").append(i % 3).append("', aw: 'Away").append(i).append("', as: '0', st: '19:").append(10 + i).append(" live'},");
    return rows.toString();
  }

  @Before
  public void login() throws InterruptedException {
    MainActivity.priceText = context.getString(R.string.title_price);
    standIn.login("84900000001", "pw");
  }

  private Activity openList(String cmd, String id, String title) {
    // Builds the list intent with cmd, id and title the way the app does, so the screen reads the
    // same extras.
    return open(NattyListActivity.class, AppUtils.nattyListWithIdIntent(context, cmd, id, title));
  }

  private static AdapterView<?> list(View root) {
    return root.findViewById(android.R.id.list);
  }

  /** The list of a home section. */
  private static AdapterView<?> section(View section) {
    return section.findViewById(R.id.list);
  }

  private static AdapterView<?> list(Activity activity) {
    return list(activity.getWindow().getDecorView());
  }

  private static void press(AlertDialog dialog, int button) {
    dialog.getButton(button).performClick();
    // Idling the main looper after the click lets whatever the click posted, such as starting the
    // next screen, run before the next check.
    shadowOf(android.os.Looper.getMainLooper()).idle();
  }

  private static String page(WebView web) {
    // Returns the HTML last passed to loadDataWithBaseURL, which is how these pages put their text
    // in a web view.
    return shadowOf(web).getLastLoadDataWithBaseURL().data;
  }

  @Test
  public void homeShowsFootballNewsTheScheduleTilesAndTips() throws Exception {
    Intent tile = AppUtils.nattyListIntent(context, "footballhome", context.getString(R.string.title_vmg_bongda));
    Activity home = open(NattyListActivity.class, tile);
    ViewGroup content = home.findViewById(R.id.frame_root_content);
    // Sections arrive one by one; three children mean news, schedule and tips are all in place.
    StandInRule.waitFor("the tips section", () -> content.getChildCount() == 3);

    View news = content.getChildAt(0), schedule = content.getChildAt(1), tips = content.getChildAt(2);
    assertEquals(context.getString(R.string.title_football_24h), text(news, R.id.tvCateName));
    List<View> newsRows = rows(section(news));
    // The news section shows four of the five stories.
    assertEquals(4, newsRows.size());
    assertEquals("Derby tonight", text(newsRows.get(0), R.id.title));
    assertEquals(context.getString(R.string.sport_schedule), text(schedule, R.id.tvCateName));
    AdapterView<?> grid = schedule.findViewById(R.id.gridviewContent);
    assertEquals(context.getString(R.string.title_football_dayly), text(rows(grid).get(0), R.id.title));
    assertEquals(context.getString(R.string.title_football_league), text(rows(grid).get(1), R.id.title));
    assertEquals(context.getString(R.string.sport_87), text(tips, R.id.tvCateName));
    assertEquals("Gold pick", text(rows(section(tips)).get(1), R.id.title));

    tap(section(news), 1);
    Intent article = started(home);
    assertEquals("dt.ns", article.getStringExtra("cmd"));
    // A story's id is the story id, a dot and the list id: 42 and 129 give 42.129.
    assertEquals("42.129", article.getStringExtra("id"));
    news.findViewById(R.id.layoutTitle).performClick();
    Intent more = started(home);
    assertEquals("ns.ls", more.getStringExtra("cmd"));
    assertEquals("129", more.getStringExtra("id"));
    // Tile 0 opens the daily schedule with fb.sh and id 0; tile 1 opens the leagues with fb.lg.
    tap(grid, 0);
    Intent daily = started(home);
    assertEquals("fb.sh", daily.getStringExtra("cmd"));
    assertEquals("0", daily.getStringExtra("id"));
    tap(grid, 1);
    assertEquals("fb.lg", started(home).getStringExtra("cmd"));
    tips.findViewById(R.id.layoutTitle).performClick();
    assertEquals("fb.87", started(home).getStringExtra("cmd"));
  }

  @Test
  public void dailyScheduleIsPagedAndAMatchOpensItsPage() throws Exception {
    Activity schedule = openList("fb.sh", "0", context.getString(R.string.sport_dayly));
    AdapterView<?> list = list(schedule);
    // Ten of today's league 3 matches plus the footer that loads more.
    StandInRule.waitFor("the first page", () -> rows(list).size() == 11);
    View first = rows(list).get(0);
    assertEquals("Home1", text(first, R.id.item_sport_schedule_homename));
    assertEquals("1", text(first, R.id.item_sport_schedule_homescore));
    assertEquals("Away1", text(first, R.id.item_sport_schedule_awayname));
    // The space in st becomes a line break, so 19:11 live shows on two lines.
    assertEquals("19:11\nlive", text(first, R.id.item_sport_schedule_time));
    assertEquals(context.getString(R.string.msg_more), text(rows(list).get(10), R.id.item_list_footer_tv));

    // The next page brings match 91, the one other match dated today, and no footer follows; match
    // 90, days away, is not listed.
    tap(list, 10);
    StandInRule.waitFor("the last page", () -> rows(list).size() == 11 && ((ListAdapter) list.getAdapter()).getItem(10) instanceof MatchItem);
    assertEquals("Hanoi", text(rows(list).get(10), R.id.item_sport_schedule_homename));
    assertEquals(0, ((android.widget.ListView) list).getFooterViewsCount());

    // Row 10 is now match 91; tapping it opens SportActivity for that match.
    tap(list, 10);
    Intent intent = started(schedule);
    assertEquals(SportActivity.class.getName(), intent.getComponent().getClassName());
    Activity match = open(SportActivity.class, intent);
    assertEquals("Hanoi", text(match.getWindow().getDecorView(), R.id.frame_sport_match_homename));
    assertEquals("2", text(match.getWindow().getDecorView(), R.id.frame_sport_match_homescore));
    assertEquals("Nam Dinh", text(match.getWindow().getDecorView(), R.id.frame_sport_match_awayname));
    ViewPager pager = match.findViewById(R.id.pager);
    ViewGroup tabs = (ViewGroup) ((ViewGroup) match.findViewById(R.id.scrolling_tabs)).getChildAt(0);
    assertEquals("Odds", ((TextView) tabs.getChildAt(1)).getText().toString());

    AdapterView<?> results = list(pagerItem(pager, 0).getView());
    // Five rows: the sport_doidau heading, the two earlier meetings of Hanoi and Nam Dinh, the
    // sport_doidau2 heading and the Hanoi against Hue match.
    StandInRule.waitFor("the results", () -> rows(results).size() == 5);
    List<View> shown = rows(results);
    assertEquals(context.getString(R.string.sport_doidau), text(shown.get(0), R.id.item_cate_title));
    assertEquals("Hanoi 1-1 Nam Dinh", text(shown.get(1), R.id.item_sport_matchtk_txt_match).trim());
    assertEquals("Cup 2025", text(shown.get(1), R.id.item_sport_matchtk_txt_league));
    assertEquals(context.getString(R.string.sport_doidau2), text(shown.get(3), R.id.item_cate_title));

    View odds = pagerItem(pager, 1).getView();
    // The odds fragment is page 1, created beside page 0; its first rate shows rt, 0.5.
    StandInRule.waitFor("the odds", () -> "0.5".equals(text(odds, R.id.sport_bet_rate1)));
    assertEquals("Nam Dinh", text(odds, R.id.sport_bet_away));
    assertTrue(odds.findViewById(R.id.sport_bet_rate1).isShown());

    // ViewPager builds only pages next to the current one by default, so moving to page 2 first
    // makes the opinion fragment's view exist before it is read.
    pager.setCurrentItem(2);
    View opinion = pagerItem(pager, 2).getView();
    // The opinion text reaches the web view through loadDataWithBaseURL, and the view turns
    // visible once it has.
    StandInRule.waitFor("the opinion", () -> opinion.findViewById(R.id.frame_web_webview).getVisibility() == View.VISIBLE
        && page(opinion.findViewById(R.id.frame_web_webview)).contains("Hanoi should win."));
  }

  private static android.support.v4.app.Fragment pagerItem(ViewPager pager, int position) {
    // The match pager's adapter is a HomePagerAdapter; getItem returns the fragment at position.
    return ((HomePagerAdapter) pager.getAdapter()).getItem(position);
  }

  @Test
  public void aBadMatchExtraClosesTheMatchPageWithItsToast() {
    Intent intent = new Intent(context, SportActivity.class).putExtra("cmd", "fb").putExtra("id", "7");
    // With cmd fb and id 7 the match page ends inside onCreate: it is already finishing after
    // create, and the latest toast is msg_request_error.
    Activity match = Robolectric.buildActivity(SportActivity.class, intent).create().get();
    assertTrue(match.isFinishing());
    assertEquals(context.getString(R.string.msg_request_error), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void aLeagueOpensItsTableAndItsSchedule() throws Exception {
    Activity leagues = open(NattyListActivity.class, AppUtils.nattyListIntent(context, "fb.lg", context.getString(R.string.sport_league)));
    AdapterView<?> list = list(leagues);
    // One row for each seeded league.
    StandInRule.waitFor("the leagues", () -> rows(list).size() == 2);
    assertEquals("V-League", text(rows(list).get(0), R.id.item_cate_title));

    tap(list, 0);
    // Tapping a league opens a dialog whose message is its name: positive starts fb.fix and
    // negative starts fb.sh, each carrying the league id.
    AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("V-League", shadowOf(menu).getMessage().toString());
    press(menu, DialogInterface.BUTTON_POSITIVE);
    Intent fixture = started(leagues);
    assertEquals("fb.fix", fixture.getStringExtra("cmd"));
    assertEquals("3", fixture.getStringExtra("id"));
    Activity table = open(NattyListActivity.class, fixture);
    // League 3's table lists its two teams, top position first.
    StandInRule.waitFor("the table", () -> rows(list(table)).size() == 2);
    View top = rows(list(table)).get(0);
    assertEquals("Hanoi", text(top, R.id.item_sport_fixture_txt_name));
    assertEquals("9", text(top, R.id.item_sport_fixture_txt_win));
    assertEquals("2", text(top, R.id.item_sport_fixture_txt_draw));
    assertEquals("1", text(top, R.id.item_sport_fixture_txt_lost));
    assertEquals("+15", text(top, R.id.item_sport_fixture_txt_gd));
    assertEquals("29", text(top, R.id.item_sport_fixture_txt_point));

    // list still belongs to the leagues screen; row 1 is league 4, the Cup.
    tap(list, 1);
    press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
    Intent schedule = started(leagues);
    assertEquals("fb.sh", schedule.getStringExtra("cmd"));
    assertEquals("4", schedule.getStringExtra("id"));
    Activity matches = open(NattyListActivity.class, schedule);
    StandInRule.waitFor("the league's match", () -> rows(list(matches)).size() == 1);
    assertEquals("Hanoi", text(rows(list(matches)).get(0), R.id.item_sport_schedule_homename));

    // League 4 has no table in the seed, so fb.fix for it ends with the empty view.
    tap(list, 1);
    press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
    Activity none = open(NattyListActivity.class, started(leagues));
    StandInRule.waitFor("the empty view", () -> none.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
  }

  @Test
  public void aFreeTipOpensAndAPricedOneIsConfirmedAndUnpaidUntilGranted() throws Exception {
    // Removing news list 129 leaves the home without a news section, so schedule moves to index 0
    // and tips to 1.
    standIn.server.seed.getJSONObject("lists").getJSONObject("ns.ls").remove("129");
    Activity home = open(NattyListActivity.class, AppUtils.nattyListIntent(context, "footballhome", ""));
    ViewGroup content = home.findViewById(R.id.frame_root_content);
    StandInRule.waitFor("the schedule and tips without news", () -> content.getChildCount() == 2);
    assertEquals(context.getString(R.string.sport_87), text(content.getChildAt(1), R.id.tvCateName));
    tap(section(content.getChildAt(1)), 0);
    Intent free = started(home);
    assertEquals("dt.87", free.getStringExtra("cmd"));
    assertEquals("t1", free.getStringExtra("id"));
    WebActivity tip = open(WebActivity.class, free);
    // The free tip opens on tap and its body is loaded into the web view.
    StandInRule.waitFor("the free tip", () -> tip.webView.getVisibility() == View.VISIBLE && page(tip.webView).contains("Take the draw."));

    Activity tips = openList("fb.87", null, context.getString(R.string.sport_87));
    StandInRule.waitFor("the tips", () -> rows(list(tips)).size() == 2);
    tap(list(tips), 1);
    // A priced tip starts nothing on tap; it asks first, showing the price as 2000 VND.
    assertNull(started(tips));
    AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(String.format(context.getString(R.string.msg_nhaccho_mua), "2000 VND"), shadowOf(confirm).getMessage().toString());
    press(confirm, DialogInterface.BUTTON_POSITIVE);
    Intent priced = started(tips);
    assertEquals("t2", priced.getStringExtra("id"));
    // The page requests tip t2 from the ungranted user, the server refuses it with Insufficient
    // balance, and the page shows its empty view instead of the body.
    WebActivity unpaid = open(WebActivity.class, priced);
    StandInRule.waitFor("the refusal", () -> "Insufficient balance".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(View.VISIBLE, unpaid.findViewById(android.R.id.empty).getVisibility());

    // After grant, the same intent opened again loads the paid body.
    standIn.server.grant("84900000001", "dt.87", "t2");
    WebActivity paid = open(WebActivity.class, priced);
    StandInRule.waitFor("the paid tip", () -> paid.webView.getVisibility() == View.VISIBLE && page(paid.webView).contains("Home win by two."));
  }

  @Test
  public void liveScoresFollowTheStatusSpinnerAndTheDataTabsShowScheduleAndLeagues() throws Exception {
    Activity live = openList("fb.ls", "0", context.getString(R.string.sport_live));
    AdapterView<?> list = list(live);
    // Opening with id 0 lists only the one upcoming match, 90.
    StandInRule.waitFor("the upcoming match", () -> rows(list).size() == 1);
    // As in the schedule, the space in Sat 18:00 becomes a line break.
    assertEquals("Sat\n18:00", text(rows(list).get(0), R.id.item_sport_schedule_time));
    // Navigation item 2 lists the finished match 91, whose time column shows tn, 90+3, rather than
    // st.
    live.getActionBar().setSelectedNavigationItem(2);
    StandInRule.waitFor("the finished match", () -> rows(list).size() == 1 && ((MatchItem) ((ListAdapter) list.getAdapter()).getItem(0)).id == 91);
    assertEquals("Hanoi", text(rows(list).get(0), R.id.item_sport_schedule_homename));
    assertEquals("90+3", text(rows(list).get(0), R.id.item_sport_schedule_time));

    // cmd fb gives the data tabs: the second tab reads sport_league, and page 0 shows the same 11
    // rows as the daily schedule's first page.
    FixedTabActivity data = open(FixedTabActivity.class, new Intent(context, FixedTabActivity.class).putExtra("cmd", "fb"));
    ViewGroup tabs = data.findViewById(android.R.id.tabhost);
    assertEquals(context.getString(R.string.sport_league), ((TextView) tabs.getChildAt(1)).getText().toString());
    ViewPager pager = data.findViewById(android.R.id.tabcontent);
    AdapterView<?> today = list(((ModulePagerAdapter) pager.getAdapter()).getItem(0).getView());
    StandInRule.waitFor("today's matches", () -> rows(today).size() == 11);
  }

  @Test
  public void theLiveTabScreenOpensEmptyAndAClipPagePlaysTheClipsDownloadUrl() throws Exception {
    // With cmd fb.ls the tab screen sets the sport_live title and adds no tabs.
    FixedTabActivity host = open(FixedTabActivity.class, new Intent(context, FixedTabActivity.class).putExtra("cmd", "fb.ls"));
    assertEquals(context.getString(R.string.sport_live), host.getActionBar().getTitle().toString());
    assertEquals(0, ((ViewGroup) host.findViewById(android.R.id.tabhost)).getChildCount());
    // A clip page is a WebDetailFragment whose arguments carry cmd fb.clp and the match id.
    WebDetailFragment clip = new WebDetailFragment();
    android.os.Bundle args = new android.os.Bundle();
    args.putString("cmd", "fb.clp");
    args.putString("id", "91");
    clip.setArguments(args);
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, clip).commit();
    // Runs the commit now so the fragment's view exists for the next line.
    host.getSupportFragmentManager().executePendingTransactions();
    TextView play = clip.getView().findViewById(android.R.id.empty);
    StandInRule.waitFor("the play button", () -> context.getString(R.string.btn_xemclip).equals(play.getText().toString()));
    play.performClick();
    // The play button starts the player on the clip's dl url, not the ol stream.
    assertEquals("http://127.0.0.1:" + standIn.server.httpPort() + "/files/goals.mp4", started(host).getStringExtra("url"));
  }
}
