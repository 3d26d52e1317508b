package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import com.belrotro.vinabox.FixedListActivity;
import com.belrotro.vinabox.FixedTabActivity;
import com.belrotro.vinabox.LotteryStatisticActivity;
import com.belrotro.vinabox.NattyListActivity;
import com.belrotro.vinabox.R;
import com.belrotro.vinabox.WebActivity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The screens nothing opens yet, started with the intents their code reads. */
@RunWith(RobolectricTestRunner.class)
public class DormantTest {

  private static final String SEED = "{cards: {'123456789012': 5000}, users: ["
      + "{msisdn: '84900000001', password: 'pw', uid: 1, name: 'Nam', account: {at: 'PRE', ma: '12000', da: '700', pr: '1', pr1: '2', pr2: '3', ex: '31/12/2026'}},"
      + "{msisdn: '84900000002', password: 'pw', uid: 2, name: 'Lan'}],"
      + "pages: {'dt.xr': 'USD 25,400', 'dt.go': 'SJC 84,000', 'dt.tp': {'7': 'Play the draw.'}, wt: {hn: 'Ha Noi 24C rain'}}}";

  @Rule public final StandInRule standIn = new StandInRule(SEED);
  private final Context context = RuntimeEnvironment.getApplication();

  @Before
  public void login() throws InterruptedException {
    standIn.login("84900000001", "pw");
  }

  private static <T extends Activity> T open(Class<T> type, Intent intent) {
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  private static String page(WebView web) {
    return shadowOf(web).getLastLoadDataWithBaseURL().data;
  }

  private static Intent tap(Activity activity, int position) {
    ListView list = activity.findViewById(android.R.id.list);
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
    for (Object[] menu : menus) {
      FixedListActivity screen = open(FixedListActivity.class, new Intent(context, FixedListActivity.class).putExtra("cmd", (String) menu[0]));
      assertEquals(context.getString((Integer) menu[1]), screen.getActionBar().getTitle().toString());
      ListView list = screen.findViewById(android.R.id.list);
      assertEquals((String) menu[0], (int) (Integer) menu[2], list.getAdapter().getCount());
      View row = list.getAdapter().getView(0, null, list);
      TextView title = row.findViewById("lot".equals(menu[0]) ? R.id.item_light_cate_title : "fb".equals(menu[0]) ? R.id.item_cate_title : R.id.item_cate2_title);
      assertEquals(context.getString((Integer) menu[3]), title.getText().toString());
      Intent opened = tap(screen, (Integer) menu[4]);
      assertEquals(((Class<?>) menu[5]).getName(), opened.getComponent().getClassName());
      assertEquals(menu[6], opened.getStringExtra("cmd"));
      assertEquals(menu[7], opened.getStringExtra("id"));
    }
  }

  @Test
  public void accountPageShowsTheBalancesTopsUpAndOpensTheCallHistory() throws Exception {
    WebActivity account = open(WebActivity.class, AppUtils.webActivityIntent(context, "Account", "acc", null));
    StandInRule.waitFor("the account page", () -> account.webView.getVisibility() == View.VISIBLE && page(account.webView).contains("12000"));
    assertTrue(page(account.webView).contains("84900000001"));
    assertEquals(View.GONE, account.findViewById(R.id.activity_web_optionbar).getVisibility());

    shadowOf(account).clickMenuItem(R.id.actionbar_naptien);
    StandInRule.waitFor("the prompt", () -> account.getSupportFragmentManager().findFragmentByTag("TopupDialog") != null);
    PromptDialogFragment prompt = (PromptDialogFragment) account.getSupportFragmentManager().findFragmentByTag("TopupDialog");
    prompt.editText.setText("123456789012");
    prompt.editText.getRootView().findViewById(R.id.dialog_prompt_yes).performClick();
    StandInRule.waitFor("the top-up", () -> context.getString(R.string.msg_request_done).equals(ShadowToast.getTextOfLatestToast()));
    assertEquals("17000", standIn.server.seed.getJSONArray("users").getJSONObject(0).getJSONObject("account").getString("ma"));

    shadowOf(account).clickMenuItem(R.id.actionbar_lscg);
    Intent history = shadowOf(account).getNextStartedActivity();
    assertEquals(NattyListActivity.class.getName(), history.getComponent().getClassName());
    assertEquals("acc.ch", history.getStringExtra("cmd"));
  }

  @Test
  public void anAccountPageWithoutAnAccountToastsTheErrorAndShowsTheRetry() throws Exception {
    standIn.login("84900000002", "pw");
    WebActivity account = open(WebActivity.class, AppUtils.webActivityIntent(context, "Account", "acc", null));
    StandInRule.waitFor("the error", () -> "not found".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(View.VISIBLE, account.findViewById(android.R.id.empty).getVisibility());
    assertEquals(View.GONE, account.webView.getVisibility());
  }

  @Test
  public void lookupPagesShowTheirBodiesWithoutPreviousAndNext() throws Exception {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    // lookup rows are titled by their index; weather rows by the city id
    String[][] rows = {{"0", "lookup", "USD 25,400"}, {"1", "lookup", "SJC 84,000"}, {"hn", "wt", "Ha Noi 24C rain"}};
    for (String[] row : rows) {
      new LookupNavigator().open(host, new TitleUrlItem(row[0], "Rates"), row[1]);
      WebActivity page = open(WebActivity.class, shadowOf(host).getNextStartedActivity());
      StandInRule.waitFor(row[2], () -> page.webView.getVisibility() == View.VISIBLE && page(page.webView).contains(row[2]));
      assertEquals("Rates", page.getActionBar().getTitle().toString());
      assertEquals(View.INVISIBLE, page.findViewById(R.id.activity_web_next).getVisibility());
    }
  }

  @Test
  public void aTipPageLoadsByNumberAnUnknownOneShowsTheRetryAndANonNumericOneSendsNothing() throws Exception {
    WebActivity tip = open(WebActivity.class, AppUtils.webActivityIntent(context, "Tip", "dt.tp", "7"));
    StandInRule.waitFor("the tip", () -> tip.webView.getVisibility() == View.VISIBLE && page(tip.webView).contains("Play the draw."));

    WebActivity unknown = open(WebActivity.class, AppUtils.webActivityIntent(context, "Tip", "dt.tp", "8"));
    StandInRule.waitFor("the error", () -> unknown.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
    assertEquals("not found", ShadowToast.getTextOfLatestToast());

    int sent = standIn.server.received().size();
    WebActivity bad = open(WebActivity.class, AppUtils.webActivityIntent(context, "Tip", "dt.tp", "x7"));
    assertEquals(sent, standIn.server.received().size());
  }
}
