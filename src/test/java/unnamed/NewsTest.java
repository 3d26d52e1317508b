package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.app.AlertDialog;
import android.widget.TextView;
import com.belrotro.vinabox.NattyListActivity;
import com.belrotro.vinabox.R;
import com.belrotro.vinabox.ViewPagerActivity;
import com.belrotro.vinabox.WebActivity;
import org.robolectric.shadows.ShadowDialog;
import com.meetme.android.horizontallistview.HorizontalListView;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** News and reading from the home tiles (news, VinaNews, VinaSpace), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

  private static final String SEED = "{users: [{msisdn: '84900000001', password: 'pw', uid: 1, name: 'An'}],"
      + "lists: {'ns.cat': [{cid: '12', tl: 'Sport'}, {cid: '13', tl: 'Empty'}, {cid: 'vinanewscate', tl: 'VinaNews'}],"
      + " 'ns.ls': {'12': [{id: 42, tl: 'Cup final', img: '', pd: '10:00'}, {id: 43, tl: 'Derby', img: '', pd: '11:00'}]},"
      + " 'vn.ls': [{id: 7, tl: 'Operator news', img: '', tm: '09:00'}, {id: 8, tl: 'Offers', img: '', tm: '08:00'}],"
      + " 'vs.ls': [{tl: 'Space one', img: '', url: 'http://space.example/one', dt: 'Blog'}]},"
      + "details: {'dt.ns': {'42': '<p>Final report</p>', '43': '<p>Derby report</p>'}, 'vn.dt': {'8': '<p>Offer list</p>', '1': '<p>How to use</p>'}}}";

  @Rule public final StandInRule standIn = new StandInRule(SEED);
  private final Context context = RuntimeEnvironment.getApplication();

  @Before
  public void login() throws Exception {
    standIn.login("84900000001", "pw");
  }

  private static String text(View view, int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }

  private static String page(WebView web) {
    return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
  }

  @Test
  public void newsTileShowsAStripPerCategoryAndOpensTheArticle() throws Exception {
    Activity home = Robolectric.buildActivity(NattyListActivity.class,
        AppUtils.nattyListIntent(context, "ns.cat", "News")).setup().get();
    LinearLayout strips = home.findViewById(R.id.frame_root_content);
    StandInRule.waitFor("two strips", () -> strips.getChildCount() == 2);
    assertEquals("Sport", text(strips.getChildAt(0), R.id.tvCateName));
    assertEquals("VinaNews", text(strips.getChildAt(1), R.id.tvCateName));
    HorizontalListView sport = strips.getChildAt(0).findViewById(R.id.list);
    assertEquals(2, sport.getAdapter().getCount());
    View derby = sport.getAdapter().getView(1, null, sport);
    assertEquals("Derby", text(derby, R.id.title));

    sport.performItemClick(derby, 1, 0);
    Intent reader = shadowOf(home).getNextStartedActivity();
    assertEquals("dt.ns", reader.getStringExtra("cmd"));
    assertEquals("12", reader.getStringExtra("cid"));
    Activity pager = Robolectric.buildActivity(ViewPagerActivity.class, reader).setup().get();
    ViewPager pages = pager.findViewById(R.id.viewpager);
    assertEquals(1, pages.getCurrentItem());
    View derbyPage = ((BasePagerAdapter) pages.getAdapter()).getItem(1).getView();
    StandInRule.waitFor("the article", () -> page(derbyPage.findViewById(R.id.activity_web_webview)).contains("Derby report"));
  }

  private static java.util.List<View> rows(Activity activity) {
    ListView list = activity.findViewById(android.R.id.list);
    java.util.List<View> rows = new java.util.ArrayList<>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(list.getAdapter().getView(i, null, list));
    return rows;
  }

  @Test
  public void vinaNewsTileOpensTheArticleAndTheMenuOpensTheUserGuide() throws Exception {
    Activity list = Robolectric.buildActivity(NattyListActivity.class,
        AppUtils.nattyListWithIdIntent(context, "vn.ls", "0", "VinaNews")).setup().get();
    StandInRule.waitFor("two rows", () -> rows(list).size() == 2);
    assertEquals("Offers", text(rows(list).get(1), R.id.item_light_list_title));
    assertEquals("08:00", text(rows(list).get(1), R.id.item_light_list_subtitle));
    ((ListView) list.findViewById(android.R.id.list)).performItemClick(rows(list).get(1), 1, 0);
    Intent reader = shadowOf(list).getNextStartedActivity();
    assertEquals("vn.dt", reader.getStringExtra("cmd"));
    Activity pager = Robolectric.buildActivity(ViewPagerActivity.class, reader).setup().get();
    ViewPager pages = pager.findViewById(R.id.viewpager);
    View offers = ((BasePagerAdapter) pages.getAdapter()).getItem(1).getView();
    StandInRule.waitFor("the article", () -> page(offers.findViewById(R.id.activity_web_webview)).contains("Offer list"));

    ListView menu = list.findViewById(R.id.listview);
    menu.performItemClick(null, menu.getAdapter().getCount() - 1, 0);
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    Intent guide = shadowOf(list).getNextStartedActivity();
    assertEquals("vn.dt", guide.getStringExtra("cmd"));
    Activity web = Robolectric.buildActivity(WebActivity.class, guide).setup().get();
    StandInRule.waitFor("the user guide", () -> page(web.findViewById(R.id.activity_web_webview)).contains("How to use"));
  }

  @Test
  public void vinaSpaceLinkOpensInTheBrowserAfterTheConfirm() throws Exception {
    Activity list = Robolectric.buildActivity(NattyListActivity.class,
        AppUtils.nattyListIntent(context, "vs.ls", "VinaSpace")).setup().get();
    StandInRule.waitFor("one row", () -> rows(list).size() == 1);
    assertEquals("Space one", text(rows(list).get(0), R.id.item_light_list_title));
    ((ListView) list.findViewById(android.R.id.list)).performItemClick(rows(list).get(0), 0, 0);
    AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(shadowOf(confirm).getMessage().toString().contains("http://space.example/one"));
    confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    Intent browser = shadowOf(list).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, browser.getAction());
    assertEquals("http://space.example/one", browser.getDataString());
  }
}
