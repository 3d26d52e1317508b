/*
 * Drives the advice, relax, funny-story and horoscope screens through Robolectric against a local
 * server seeded with SEED. It checks the rows each list shows, the cmd and id extras of the
 * intents that clicks start, and the bodies the readers load. Each test logs in first, then opens
 * each screen from the intent the previous screen started, following a user's path. Replies arrive
 * off the main thread, so anything loaded from the server is read only after StandInRule.waitFor
 * has idled the main looper until the expected state appears.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Screens.click;
import static unnamed.Screens.page;
import static unnamed.Screens.text;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.belrotro.vinabox.MainActivity;
import com.belrotro.vinabox.NattyListActivity;
import com.belrotro.vinabox.R;
import com.belrotro.vinabox.ViewPagerActivity;
import com.belrotro.vinabox.WebActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Advice, relax, funny stories and horoscope from their home tiles, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RelaxTest {

  /**
   * Server data: one user, category lists under rel.cat and ho.cat keyed by parent id, article
   * lists under rel.ls, two readings under ho.ls, and bodies under dt.rel by article id and under
   * dt.ho by sign cid and reading id, so sign 11 with reading 4 gives "A good day".
   */
  private static final String SEED;

  static {
    StringBuilder advice = new StringBuilder();
    // Twelve advice entries, ids 1 to 12, with a comma before each but the first; twelve is more
    // than a first page of ten, so the list needs a second page of two.
    for (int i = 1; i <= 12; i++) advice.append(i > 1 ? "," : "").append("{id: ").append(i).append(", tl: 'Tip ").append(i).append("', vc: 3}");
    SEED = "{users: [{msisdn: '84900000002', password: 'pw', uid: 2, name: 'Binh'}],"
        + "lists: {'rel.cat': {'0': [{cid: '400', tl: 'Life'}], '400': [{cid: '700', tl: 'Home tips'}],"
        + "  '118': [{cid: '501', tl: 'Short'}, {cid: '502', tl: 'Long'}],"
        + "  '255': [{cid: '601', tl: 'Teacher jokes'}, {cid: '602', tl: 'No jokes'}, {cid: '603', tl: 'Kid jokes'}]},"
        + " 'rel.ls': {'294': [" + advice + "], '601': [{id: 61, tl: 'Chalk', vc: 1}],"
        + "  '603': [{id: 63, tl: 'Homework', vc: 1}, {id: 64, tl: 'Recess', vc: 2}]},"
        + " 'ho.cat': {'1': [{cid: '11', tl: 'Aries', des: '21/3-19/4'}]},"
        + " 'ho.ls': [{id: 3, tl: 'Today'}, {id: 4, tl: 'Tomorrow'}]},"
        + "details: {'dt.rel': {'12': '<p>Last tip</p>', '64': '<p>Recess story</p>'}, 'dt.ho': {'11/3': '<p>A calm day</p>', '11/4': '<p>A good day</p>'}}}";
  }

  /**
   * Starts the server with SEED before each test and closes it afterwards.
   */
  @Rule public final StandInRule standIn = new StandInRule(SEED);
  private final Context context = RuntimeEnvironment.getApplication();

  @Before
  public void login() throws Exception {
    // login also subscribes the user, without which the content commands grant nothing.
    standIn.login("84900000002", "pw");
  }

  private Activity open(Intent intent) {
    // setup() takes the activity through creation to a resumed, visible state before the test
    // reads its views.
    return Robolectric.buildActivity(NattyListActivity.class, intent).setup().get();
  }

  /** The rows of the screen's list, its footer left out. */
  private static List<View> rows(Activity activity) {
    ListView list = activity.findViewById(android.R.id.list);
    List<View> rows = new ArrayList<>();
    // Positions from count minus footers onward are left out, so the load-more footer at the end
    // is never counted; each row is built fresh with no view to reuse.
    for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) rows.add(list.getAdapter().getView(i, null, list));
    return rows;
  }

  /** Opens the started pager and waits for the article on its current page. */
  private static void readArticle(Intent pagerIntent, String body) throws Exception {
    Activity pager = Robolectric.buildActivity(ViewPagerActivity.class, pagerIntent).setup().get();
    ViewPager pages = pager.findViewById(R.id.viewpager);
    // The current page's fragment view holds the web view that shows the body.
    View page = ((BasePagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView();
    StandInRule.waitFor(body, () -> page(page.findViewById(R.id.activity_web_webview)).contains(body));
  }

  @Test
  public void adviceTopicListsPagesOfArticlesAndOpensOne() throws Exception {
    Activity topics = open(AppUtils.nattyListWithIdIntent(context, "tuvantamsuhome", "0", "Advice"));
    // The topic rows are there right after setup, without waiting; the first title comes from a
    // string resource.
    assertEquals(11, rows(topics).size());
    assertEquals(context.getString(R.string.title_tuvan_quavalentine), text(rows(topics).get(0), R.id.item_cate3_title));
    click(topics.findViewById(android.R.id.list), 0);
    Intent next = shadowOf(topics).getNextStartedActivity();
    assertEquals("rel.ls", next.getStringExtra("cmd"));
    // 294 is the seed's rel.ls key with twelve entries.
    assertEquals("294", next.getStringExtra("id"));

    Activity articles = open(next);
    ListView list = articles.findViewById(android.R.id.list);
    StandInRule.waitFor("the first page", () -> rows(articles).size() == 10);
    assertEquals(1, list.getFooterViewsCount());
    // Position 10 is the footer after ten rows; clicking it loads the next page, and once all
    // twelve are shown the footer is removed.
    click(list, 10);
    StandInRule.waitFor("the second page", () -> rows(articles).size() == 12);
    assertEquals(0, list.getFooterViewsCount());
    assertEquals("Tip 12", text(rows(articles).get(11), R.id.item_light_list_noimage_title));
    // Row 11 is Tip 12, whose dt.rel body is "Last tip".
    click(list, 11);
    Intent reader = shadowOf(articles).getNextStartedActivity();
    assertEquals("dt.rel", reader.getStringExtra("cmd"));
    readArticle(reader, "Last tip");
  }

  @Test
  public void relaxHomeGridsOpenPlacesCategoriesAndHoroscope() throws Exception {
    Activity home = open(AppUtils.nattyListIntent(context, "relaxhome", "Relax"));
    LinearLayout sections = home.findViewById(R.id.frame_root_content);
    // The three sections are there right after setup; the third one's first tile starts ho.cat and
    // its title bar opens rel.cat at id 0.
    assertEquals(3, sections.getChildCount());
    assertEquals(context.getString(R.string.title_thugian_cuocsong), text(sections.getChildAt(1), R.id.tvCateName));
    AdapterView<?> places = sections.getChildAt(0).findViewById(R.id.gridviewContent);
    click(places, 1);
    Intent place = shadowOf(home).getNextStartedActivity();
    assertEquals("rel.ls", place.getStringExtra("cmd"));
    // 270 is not in the seed; only the started intent is checked.
    assertEquals("270", place.getStringExtra("id"));
    click(sections.getChildAt(2).findViewById(R.id.gridviewContent), 0);
    assertEquals("ho.cat", shadowOf(home).getNextStartedActivity().getStringExtra("cmd"));
    sections.getChildAt(2).findViewById(R.id.layoutTitle).performClick();
    Intent all = shadowOf(home).getNextStartedActivity();
    assertEquals("rel.cat", all.getStringExtra("cmd"));
    assertEquals("0", all.getStringExtra("id"));

    // Under key 0 a category opens the next level of categories, under any other key its list.
    Activity top = open(all);
    // The seed's '0' key holds the single category 400.
    StandInRule.waitFor("the categories", () -> rows(top).size() == 1);
    click(top.findViewById(android.R.id.list), 0);
    Intent life = shadowOf(top).getNextStartedActivity();
    assertEquals("rel.cat", life.getStringExtra("cmd"));
    assertEquals("400", life.getStringExtra("id"));
    Activity lifeList = open(life);
    StandInRule.waitFor("the life categories", () -> rows(lifeList).size() == 1);
    assertEquals("Home tips", text(rows(lifeList).get(0), R.id.item_cate_title));
    click(lifeList.findViewById(android.R.id.list), 0);
    Intent tips = shadowOf(lifeList).getNextStartedActivity();
    assertEquals("rel.ls", tips.getStringExtra("cmd"));
    assertEquals("700", tips.getStringExtra("id"));
  }

  @Test
  public void funnyStoriesShowAHeaderGridAndASectionPerCategoryWithStories() throws Exception {
    Activity home = open(AppUtils.nattyListIntent(context, "funnystoryhome", "Funny stories"));
    LinearLayout sections = home.findViewById(R.id.frame_root_content);
    // Of the three '255' categories only 601 and 603 have rel.ls lists, so 602 gets no section and
    // the header plus two sections make three children.
    StandInRule.waitFor("the header and two sections", () -> sections.getChildCount() == 3);
    AdapterView<?> header = sections.getChildAt(0).findViewById(R.id.gridviewContent);
    // The header grid shows the '118' categories with upper-cased titles, so 'Long' shows as LONG.
    assertEquals("LONG", text(header.getAdapter().getView(1, null, header), R.id.title));
    assertEquals("Teacher jokes", text(sections.getChildAt(1), R.id.tvCateName));
    assertEquals("Kid jokes", text(sections.getChildAt(2), R.id.tvCateName));
    click(header, 1);
    Intent longOnes = shadowOf(home).getNextStartedActivity();
    assertEquals("rel.ls", longOnes.getStringExtra("cmd"));
    assertEquals("502", longOnes.getStringExtra("id"));

    AdapterView<?> kids = sections.getChildAt(2).findViewById(R.id.list);
    // Row 1 of the 603 section is Recess, id 64, whose body is "Recess story".
    click(kids, 1);
    Intent reader = shadowOf(home).getNextStartedActivity();
    assertEquals("dt.rel", reader.getStringExtra("cmd"));
    readArticle(reader, "Recess story");
  }

  @Test
  public void horoscopeSignListsReadingsAndShowsOneWithTheReaderOptions() throws Exception {
    Activity signs = open(AppUtils.nattyListWithIdIntent(context, "ho.cat", "1", "Horoscope"));
    StandInRule.waitFor("the signs", () -> rows(signs).size() == 1);
    // The sign's title joins tl and des in parentheses.
    assertEquals("Aries (21/3-19/4)", text(rows(signs).get(0), R.id.item_cate_title));
    click(signs.findViewById(android.R.id.list), 0);
    Intent readings = shadowOf(signs).getNextStartedActivity();
    assertEquals("ho.ls", readings.getStringExtra("cmd"));
    Activity list = open(readings);
    StandInRule.waitFor("the readings", () -> rows(list).size() == 2);
    // Row 1 is Tomorrow, reading 4.
    click(list.findViewById(android.R.id.list), 1);
    Intent detail = shadowOf(list).getNextStartedActivity();
    Activity web = Robolectric.buildActivity(WebActivity.class, detail).setup().get();
    WebView view = web.findViewById(R.id.activity_web_webview);
    // The page shows the reading's title in strong, a line break, then the dt.ho body for sign 11
    // and that reading.
    StandInRule.waitFor("the reading", () -> page(view).contains("<strong>Tomorrow</strong><br/><p>A good day</p>"));
    // Previous steps back to Today, reading 3, and next returns to Tomorrow, each reloading the
    // web view.
    web.findViewById(R.id.activity_web_previous).performClick();
    StandInRule.waitFor("the previous reading", () -> page(view).contains("<strong>Today</strong><br/><p>A calm day</p>"));
    web.findViewById(R.id.activity_web_next).performClick();
    StandInRule.waitFor("the next reading", () -> page(view).contains("<strong>Tomorrow</strong><br/><p>A good day</p>"));
    // 12px is the starting font size; the font button raises it to 14px.
    assertTrue(page(view).contains("font-size: 12px"));

    web.findViewById(R.id.activity_web_fontsize).performClick();
    assertTrue(page(view).contains("font-size: 14px"));
    // The view button sets a dark background.
    web.findViewById(R.id.activity_web_view).performClick();
    assertTrue(page(view).contains("background-color: #111111"));
    web.findViewById(R.id.activity_web_showbar).performClick();
    assertFalse(web.getActionBar().isShowing());
    web.findViewById(R.id.activity_web_showbar).performClick();
    // The looper is idled before checking that the bar shows again.
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertTrue(web.getActionBar().isShowing());
    // The home menu item starts MainActivity.
    shadowOf(web).clickMenuItem(R.id.actionbar_home);
    assertEquals(MainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
  }
}
