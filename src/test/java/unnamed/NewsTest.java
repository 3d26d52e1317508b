/*
 * Drives the news screens under Robolectric against a seeded StandInServer, logging in before each
 * test. Each test opens NattyListActivity with an intent from AppUtils, then uses
 * StandInRule.waitFor until replies fill the lists. It clicks a row, takes the intent the activity
 * started, and builds the activity that intent names, ViewPagerActivity or WebActivity, to check
 * the page it renders. The static seed supplies categories, article lists and HTML details keyed
 * by command name and id.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Screens.page;
import static unnamed.Screens.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.belrotro.vinabox.NattyListActivity;
import com.belrotro.vinabox.R;
import com.belrotro.vinabox.ViewPagerActivity;
import com.belrotro.vinabox.WebActivity;
import com.meetme.android.horizontallistview.HorizontalListView;
import java.time.Duration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** News and reading from the home tiles (news, VinaNews, VinaSpace), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

  private static final String SEED;

  static {
    StringBuilder more = new StringBuilder();
    // Adds ids 44 to 52, nine articles, so category 12 holds eleven: 42, 43 and these.
    for (int i = 44; i <= 52; i++) more.append(", {id: ").append(i).append(", tl: 'Match ").append(i).append("', img: '', pd: '12:00'}");
    SEED = "{users: [{msisdn: '84900000001', password: 'pw', uid: 1, name: 'An'}],"
      + "lists: {'ns.cat': [{cid: '12', tl: 'Sport'}, {cid: '13', tl: 'Empty'}, {cid: 'vinanewscate', tl: 'VinaNews'}],"
      + " 'ns.ls': {'12': [{id: 42, tl: 'Cup final', img: '', pd: '10:00'}, {id: 43, tl: 'Derby', img: '', pd: '11:00'}" + more + "]},"
      + " 'vn.ls': [{id: 7, tl: 'Operator news', img: '', tm: '09:00'}, {id: 8, tl: 'Offers', img: '', tm: '08:00'}],"
      + " 'vs.ls': [{tl: 'Space one', img: '', url: 'http://space.example/one', dt: 'Blog'}]},"
      + "details: {'dt.ns': {'42': '<p>Final report</p>', '43': '<p>Derby report</p>', '52': '<p>Late report</p>'},"
      + " 'vn.dt': {'8': '<p>Offer list</p>', '1': '<p>How to use</p>'}}}";
  }

  /**
   * A new rule and server per test, seeded from SEED.
   */
  @Rule public final StandInRule standIn = new StandInRule(SEED);
  private final Context context = RuntimeEnvironment.getApplication();

  @Before
  public void login() throws Exception {
    standIn.login("84900000001", "pw");
  }

  private Activity open(Intent intent) {
    return Robolectric.buildActivity(NattyListActivity.class, intent).setup().get();
  }

  /** Opens the pager the intent names and gives its page at the index (the one it starts at). */
  private static Fragment pagerPage(Intent intent, int index) {
    // setup runs the activity through create, start and resume, so the pager and adapter exist
    // when read.
    ViewPager pages = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get().findViewById(R.id.viewpager);
    // Checks that the intent's position chose the pager's starting page.
    assertEquals(index, pages.getCurrentItem());
    return ((BasePagerAdapter) pages.getAdapter()).getItem(index);
  }

  private static ListView list(Activity activity) {
    return activity.findViewById(android.R.id.list);
  }

  private static View row(ListView list, int position) {
    // Builds a fresh row view from the adapter instead of reading a laid-out child, so rows can be
    // checked without a layout pass.
    return list.getAdapter().getView(position, null, list);
  }

  @Test
  public void newsTileShowsAStripPerCategoryAndOpensTheArticle() throws Exception {
    Activity home = open(AppUtils.nattyListIntent(context, "ns.cat", "News"));
    LinearLayout strips = home.findViewById(R.id.frame_root_content);
    // The seed has three categories, but 'Empty' (cid 13) has no ns.ls list, and only Sport and
    // VinaNews are expected as strips.
    StandInRule.waitFor("two strips", () -> strips.getChildCount() == 2);
    assertEquals("Sport", text(strips.getChildAt(0), R.id.tvCateName));
    assertEquals("VinaNews", text(strips.getChildAt(1), R.id.tvCateName));
    HorizontalListView sport = strips.getChildAt(0).findViewById(R.id.list);
    // Eleven articles for cid 12: 42, 43 and 44 to 52.
    assertEquals(11, sport.getAdapter().getCount());
    View derby = sport.getAdapter().getView(1, null, sport);
    assertEquals("Derby", text(derby, R.id.title));

    sport.performItemClick(derby, 1, 0);
    // Clicking Derby at position 1 starts the reader with cmd dt.ns and the strip's cid.
    Intent reader = shadowOf(home).getNextStartedActivity();
    assertEquals("dt.ns", reader.getStringExtra("cmd"));
    assertEquals("12", reader.getStringExtra("cid"));
    // The pager opens at index 1, the clicked position, and its page loads the dt.ns detail for
    // article 43.
    WebView article = pagerPage(reader, 1).getView().findViewById(R.id.activity_web_webview);
    StandInRule.waitFor("the article", () -> page(article).contains("Derby report"));
  }

  @Test
  public void vinaNewsTileOpensTheArticleAndTheMenuOpensTheUserGuide() throws Exception {
    Activity news = open(AppUtils.nattyListWithIdIntent(context, "vn.ls", "0", "VinaNews"));
    ListView list = list(news);
    StandInRule.waitFor("two rows", () -> list.getAdapter().getCount() == 2);
    assertEquals("Offers", text(row(list, 1), R.id.item_light_list_title));
    // vn.ls rows show the item's tm as subtitle.
    assertEquals("08:00", text(row(list, 1), R.id.item_light_list_subtitle));
    list.performItemClick(row(list, 1), 1, 0);
    Intent reader = shadowOf(news).getNextStartedActivity();
    assertEquals("vn.dt", reader.getStringExtra("cmd"));
    WebView article = pagerPage(reader, 1).getView().findViewById(R.id.activity_web_webview);
    StandInRule.waitFor("the article", () -> page(article).contains("Offer list"));

    ListView menu = news.findViewById(R.id.listview);
    // The menu's last item opens the user guide.
    menu.performItemClick(null, menu.getAdapter().getCount() - 1, 0);
    // Advances the main looper 100 ms so the start the menu item schedules can run.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    Intent guide = shadowOf(news).getNextStartedActivity();
    assertEquals("vn.dt", guide.getStringExtra("cmd"));
    Activity web = Robolectric.buildActivity(WebActivity.class, guide).setup().get();
    // "How to use" appears only under vn.dt id '1', so the guide asks for that id.
    StandInRule.waitFor("the user guide", () -> page(web.findViewById(R.id.activity_web_webview)).contains("How to use"));
  }

  @Test
  public void vinaSpaceLinkOpensInTheBrowserAfterTheConfirm() throws Exception {
    Activity space = open(AppUtils.nattyListIntent(context, "vs.ls", "VinaSpace"));
    ListView list = list(space);
    // A footer count of 0 means paging is over; the seed has a single vs.ls entry.
    StandInRule.waitFor("the only page", () -> list.getFooterViewsCount() == 0 && list.getAdapter().getCount() == 1);
    assertEquals("Space one", text(row(list, 0), R.id.item_light_list_title));
    list.performItemClick(row(list, 0), 0, 0);
    AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
    // The confirm names the link before anything is opened.
    assertTrue(shadowOf(confirm).getMessage().toString().contains("http://space.example/one"));
    confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Runs the work the positive button posts, after which the ACTION_VIEW intent has been
    // started.
    shadowOf(Looper.getMainLooper()).idle();
    Intent browser = shadowOf(space).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, browser.getAction());
    assertEquals("http://space.example/one", browser.getDataString());
  }

  @Test
  public void categoryListPagesAndTheReaderChangesFontWrapAndBar() throws Exception {
    Activity home = open(AppUtils.nattyListIntent(context, "ns.cat", "News"));
    LinearLayout strips = home.findViewById(R.id.frame_root_content);
    StandInRule.waitFor("two strips", () -> strips.getChildCount() == 2);
    ((ViewGroup) strips.getChildAt(0)).getChildAt(0).performClick();
    Intent lists = shadowOf(home).getNextStartedActivity();
    assertEquals("ns.ls", lists.getStringExtra("cmd"));
    Fragment sport = pagerPage(lists, 0);
    ListView list = sport.getView().findViewById(android.R.id.list);
    // ListView.getAdapter also counts footer views, so 11 here is ten articles plus the loading
    // footer.
    StandInRule.waitFor("the first page", () -> list.getAdapter().getCount() == 11);
    // Position 10 is that footer; clicking it loads the next page.
    list.performItemClick(null, 10, 0);
    // Now 11 rows and no footer hold all eleven articles, with Match 52 last.
    StandInRule.waitFor("the second page", () -> list.getAdapter().getCount() == 11 && list.getFooterViewsCount() == 0);
    assertEquals("Match 52", text(row(list, 10), R.id.item_light_list_title));

    list.performItemClick(row(list, 10), 10, 0);
    // The reader's pager starts at 10, the clicked row.
    Fragment article = pagerPage(shadowOf(sport.getActivity()).getNextStartedActivity(), 10);
    View late = article.getView();
    WebView web = late.findViewById(R.id.activity_web_webview);
    // The reader puts the title in strong and a line break before the detail HTML.
    StandInRule.waitFor("the article", () -> page(web).contains("<strong>Match 52</strong><br/><p>Late report</p>"));
    assertTrue(page(web).contains("font-size: 12px") && page(web).contains("background-color: #ffffff"));
    // Font size starts at 12px, and each click adds 2px: 12 + 3 × 2 = 18.
    for (int i = 0; i < 3; i++) late.findViewById(R.id.activity_web_fontsize).performClick();
    assertTrue(page(web).contains("font-size: 18px"));
    // One more click past 18px wraps back to 12px.
    late.findViewById(R.id.activity_web_fontsize).performClick();
    assertTrue(page(web).contains("font-size: 12px"));
    late.findViewById(R.id.activity_web_view).performClick();
    // The view button switches the page background from #ffffff to #111111.
    assertTrue(page(web).contains("background-color: #111111"));
    late.findViewById(R.id.activity_web_showbar).performClick();
    assertTrue(!article.getActivity().getActionBar().isShowing());
  }
}
