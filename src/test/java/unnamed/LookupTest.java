/*
 * Tests of the lookup tile's screens under Robolectric, against a server seeded from SEED, logged
 * in as 84900000003 before each test. Each test opens a NattyListActivity or ViewPagerActivity
 * from an intent and waits with StandInRule.waitFor until the server's replies have filled the
 * views. It then checks their texts and follows the intent the last click recorded into the next
 * screen. asked counts the commands the server received, so a test can tell when a request was
 * repeated.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Screens.text;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.belrotro.vinabox.NattyListActivity;
import com.belrotro.vinabox.R;
import com.belrotro.vinabox.ViewPagerActivity;
import com.meetme.android.horizontallistview.HorizontalListView;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Gold and exchange rates and the weather from the lookup tile, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LookupTest {

  // No gold rates (ty 1): that step fails with "not found".
  private static final String SEED = "{users: [{msisdn: '84900000003', password: 'pw', uid: 3, name: 'Chi'}],"
      + "lists: {'lu.ls': {'2': [{tl: 'USD', buy: '25100', sell: '25400'}, {tl: 'EUR', buy: '27000', sell: '27600'}]},"
      + " 'wt.ct': [{tl: 'Hanoi', id: '1', tm: 'Today', img: '', hum: '80%', pre: '1010', temp: '31C', bd: 'Sunny'},"
      + "  {tl: 'Hue', id: '99', tm: 'Today', img: '', hum: '85%', pre: '1008', temp: '29C', bd: 'Rain'}],"
      + " 'wt.dt': {'1': [{tl: 'Hanoi', id: '1', tm: 'Monday', img: '', hum: '70%', pre: '1012', temp: '30C', bd: 'Cloudy'}]}}}";

  @Rule public final StandInRule standIn = new StandInRule(SEED);
  private final Context context = RuntimeEnvironment.getApplication();

  @Before
  public void login() throws Exception {
    standIn.login("84900000003", "pw");
  }

  /**
   * Counts received messages by name; the forecast requests are counted as "wt.dt99", the wt.dt
   * command joined with Hue's city id 99.
   */
  private long asked(String name) {
    return standIn.server.received().stream().filter(m -> name.equals(m.getName())).count();
  }

  /**
   * Every screen opened here is a NattyListActivity, taken through create, start and resume by
   * setup.
   */
  private Activity open(Intent intent) {
    return Robolectric.buildActivity(NattyListActivity.class, intent).setup().get();
  }

  /**
   * Returns the fragment on the pager's current page; the adapter must be a BasePagerAdapter whose
   * item there is a ProductListFragment.
   */
  private static ProductListFragment cityPage(Activity pager) {
    ViewPager pages = pager.findViewById(R.id.viewpager);
    return (ProductListFragment) ((BasePagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem());
  }

  @Test
  public void lookupShowsRatesAndWeatherAfterAFailedGoldStepAndOpensTheTables() throws Exception {
    Activity home = open(AppUtils.nattyListWithIdIntent(context, "lookup", "0", "Lookup"));
    LinearLayout sections = home.findViewById(R.id.frame_root_content);
    // Only two sections appear, exchange rates then weather, because the gold step has no seeded
    // list and fails.
    StandInRule.waitFor("exchange and weather", () -> sections.getChildCount() == 2);
    assertEquals(context.getString(R.string.title_exchange_rate), text(sections.getChildAt(0), R.id.tvCateName));
    HorizontalListView rates = sections.getChildAt(0).findViewById(R.id.list);
    // Position 1 is EUR, the second seeded rate; its detail is the format filled with its buy
    // 27000 and sell 27600.
    View eur = rates.getAdapter().getView(1, null, rates);
    assertEquals("EUR", text(eur, R.id.title));
    assertEquals(context.getString(R.string.title_lookup_home_detail, "27000", "27600"), text(eur, R.id.detail));
    assertEquals(context.getString(R.string.title_weather), text(sections.getChildAt(1), R.id.tvCateName));

    // The view with id 2 in the exchange section opens its table. The intent carries lu.ls and id
    // "2", the key under which the seed holds the rates.
    sections.getChildAt(0).findViewById(2).performClick();
    Intent table = shadowOf(home).getNextStartedActivity();
    assertEquals("lu.ls", table.getStringExtra("cmd"));
    assertEquals("2", table.getStringExtra("id"));
    Activity tableScreen = open(table);
    LinearLayout rows = tableScreen.findViewById(R.id.frame_root_content);
    // One header row plus one row per seeded rate, so row 1 is USD with sell 25400.
    StandInRule.waitFor("the header and two rates", () -> rows.getChildCount() == 3);
    assertEquals(context.getString(R.string.title_exchange), text(rows.getChildAt(0), R.id.tv_name));
    assertEquals("25400", text(rows.getChildAt(1), R.id.tv_sell));
  }

  @Test
  public void weatherCityOpensItsForecastAndAFailedForecastIsEmptyWithRetry() throws Exception {
    Activity home = open(AppUtils.nattyListWithIdIntent(context, "lookup", "0", "Lookup"));
    LinearLayout sections = home.findViewById(R.id.frame_root_content);
    StandInRule.waitFor("the weather", () -> sections.getChildCount() == 2);
    HorizontalListView cities = sections.getChildAt(1).findViewById(R.id.list);
    // Hanoi is row 0 with id 1, the only city whose forecast the seed holds under wt.dt.
    View hanoi = cities.getAdapter().getView(0, null, cities);
    assertEquals("Hanoi", text(hanoi, R.id.tv_city));
    assertEquals("Sunny", text(hanoi, R.id.tv_detail));
    cities.performItemClick(hanoi, 0, 0);
    Intent forecast = shadowOf(home).getNextStartedActivity();
    assertEquals("wt.dt", forecast.getStringExtra("cmd"));
    Activity pager = Robolectric.buildActivity(ViewPagerActivity.class, forecast).setup().get();
    // The forecast pager takes the city name as its title, and its page lists the one seeded day,
    // formatted from its day, text, humidity, temperature and pressure.
    assertEquals("Hanoi", pager.getActionBar().getTitle().toString());
    ListView days = cityPage(pager).getView().findViewById(android.R.id.list);
    StandInRule.waitFor("the forecast", () -> days.getAdapter().getCount() == 1);
    assertEquals(context.getString(R.string.msg_weather_city_detail, "Monday", "Cloudy", "70%", "30C", "1012"),
        text(days.getAdapter().getView(0, null, days), R.id.tv_title));

    // The title lists the cities held from the lookup screen; the second has no forecast.
    sections.getChildAt(1).findViewById(R.id.layoutTitle).performClick();
    Activity list = open(shadowOf(home).getNextStartedActivity());
    ListView all = list.findViewById(android.R.id.list);
    assertEquals(2, all.getAdapter().getCount());
    // Row 1 is Hue with id 99, which has no wt.dt entry, so its page shows the empty view instead
    // of days.
    all.performItemClick(all.getAdapter().getView(1, null, all), 1, 0);
    Activity hue = Robolectric.buildActivity(ViewPagerActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    View empty = cityPage(hue).getView().findViewById(android.R.id.empty);
    StandInRule.waitFor("the empty view", () -> empty.getVisibility() == View.VISIBLE);
    // Asked by this pager and by the first one's page beside Hanoi's, then once more on the tap.
    StandInRule.waitFor("two requests", () -> asked("wt.dt99") == 2);
    // Clicking the empty view asks for the forecast again, taking the count from two to three.
    empty.performClick();
    StandInRule.waitFor("the request again", () -> asked("wt.dt99") == 3);
  }
}
