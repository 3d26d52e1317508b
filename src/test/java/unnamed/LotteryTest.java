/*
 * Tests of the lottery screens reached from the home screen's lottery tile, and of
 * LiveLotteryService, under Robolectric against a server seeded from SEED and logged in as
 * 84900000001. SEED is built from today's date, so provinces drawn today or tomorrow, and boards a
 * given number of days old, hold on any run. Screens are opened through open, which records each
 * ActivityController newest first in opened; leave pauses, stops and destroys them all after the
 * test. Most steps wait with StandInRule.waitFor for replies, read rows through row and lines, and
 * follow the intent a click started into the next screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Screens.click;
import static unnamed.Screens.started;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.belrotro.vinabox.LiveLotteryService;
import com.belrotro.vinabox.LotteryActivity;
import com.belrotro.vinabox.LotteryScheduleActivity;
import com.belrotro.vinabox.LotteryStatisticActivity;
import com.belrotro.vinabox.MainActivity;
import com.belrotro.vinabox.NattyListActivity;
import com.belrotro.vinabox.R;
import com.belrotro.vinabox.WebActivity;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The lottery jobs from the home screen's lottery tile (NattyListActivity lotteryhome) and the live result push. */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest {

  private static final LocalDate TODAY = LocalDate.now();
  /**
   * Turns java.time's Monday 1 to Sunday 7 into Sunday 1 to Saturday 7, the order the schedule
   * shows its days in. Sunday gives 7 % 7 + 1 = 1, and Wednesday gives 3 % 7 + 1 = 4.
   */
  private static final int WEEKDAY = TODAY.getDayOfWeek().getValue() % 7 + 1;

  /**
   * The date ago days before today, in the dd/MM/yyyy form used by both the seed and the screens'
   * texts.
   */
  private static String day(int ago) {
    return TODAY.minusDays(ago).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
  }

  /**
   * Nine more Ha Noi boards, 30 to 38 days old, with special prizes 77770 to 77778. Each starts
   * with ", " so the result can follow the last board in SEED. With the three recent ones, Ha Noi
   * has twelve boards, enough for the history screen's second page.
   */
  private static String oldBoards() {
    StringBuilder boards = new StringBuilder();
    for (int i = 30; i < 39; i++) boards.append(", {id: 1, st: '").append(day(i)).append("', p15: '7777").append(i % 10).append("'}");
    return boards.toString();
  }

  private static final String OLD_BOARDS = oldBoards();
  /**
   * Ha Noi is drawn every day at 18:15, Hue only on tomorrow's weekday, and Sai Gon and Vung Tau
   * today at 00:00 and 23:59. Today's Ha Noi board fills prizes 1 to 3, while yesterday's and the
   * 20-day-old one are partial. Prediction 7 is free (pr '0') and prediction 8 costs 5000.
   */
  private static final String SEED = "{users: [{msisdn: '84900000001', password: 'pw', uid: 1, name: 'An'}], lottery: {"
      + "provinces: [{id: 1, tl: 'Ha Noi', re: 1, wd: [1, 2, 3, 4, 5, 6, 7], tm: '18:15'},"
      + "{id: 2, tl: 'Hue', re: 2, wd: [" + (WEEKDAY % 7 + 1) + "], tm: '17:15'},"
      + "{id: 3, tl: 'Sai Gon', re: 3, wd: [" + WEEKDAY + "], tm: '00:00'},"
      + "{id: 4, tl: 'Vung Tau', re: 3, wd: [" + WEEKDAY + "], tm: '23:59'}],"
      + "boards: [{id: 1, st: '" + day(0) + "', p15: '12345', p1: '67845', p2: '11127-20010', p3: '10001-20002-30003-40004'},"
      + "{id: 1, st: '" + day(1) + "', p15: '99927', p1: '55501'}, {id: 1, st: '" + day(20) + "', p15: '77777'},"
      + "{id: 2, st: '" + day(1) + "', p15: '54321'}" + OLD_BOARDS + "],"
      + "predictions: [{id: 7, tl: 'Lucky five', st: '" + day(0) + " 08:00', pr: '0', bd: 'Numbers:today:03-15-27-38-42.Pairs:16-61.'},"
      + "{id: 8, tl: 'Golden pair', st: '" + day(0) + " 09:00', pr: '5000', bd: 'Numbers:today:11-22-33-44-55.Pairs:66-77.'}]}}";

  @Rule public final StandInRule standIn = new StandInRule(SEED);
  private final Context context = RuntimeEnvironment.getApplication();

  @Before
  public void logIn() throws Exception {
    standIn.login("84900000001", "pw");
    // MainActivity.onCreate sets the price texts before any tile opens.
    MainActivity.priceFreeText = context.getString(R.string.title_price_free);
    MainActivity.priceText = context.getString(R.string.title_price);
  }

  /**
   * Controllers are added at index 0, so opened.get(0) is the latest screen and opened.get(1) the
   * one before it, which the statistics tests use to return to the form; leave destroys them
   * newest first.
   */
  private final List<ActivityController<?>> opened = new ArrayList<>();

  private Activity open(Class<? extends Activity> type, Intent intent) {
    ActivityController<?> controller = Robolectric.buildActivity(type, intent);
    opened.add(0, controller);
    return controller.setup().get();
  }

  /** Leaves the screens the test opened, so that their reply handlers go with them. */
  @After
  public void leave() {
    for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
  }

  /**
   * Waits until all three grids, live results, predictions and the menu, are shown.
   */
  private Activity openHome() throws InterruptedException {
    Activity home = open(NattyListActivity.class, AppUtils.nattyListIntent(context, "lotteryhome", context.getString(R.string.title_vmg_xoso)));
    StandInRule.waitFor("the menu grid", () -> grids(home).size() == 3);
    return home;
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private static String text(View view, int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }

  /**
   * One entry per child of the content frame: that child's gridviewContent grid, or null if it has
   * none.
   */
  private static List<AdapterView<?>> grids(Activity home) {
    ViewGroup content = home.findViewById(R.id.frame_root_content);
    List<AdapterView<?>> grids = new ArrayList<>();
    for (int i = 0; i < content.getChildCount(); i++) grids.add(content.getChildAt(i).findViewById(R.id.gridviewContent));
    return grids;
  }

  /** Row i of an adapter view, as shown. */
  private static View row(AdapterView<?> list, int i) {
    // Builds a fresh row view from the adapter instead of reading one on screen, so it works for
    // rows that were never laid out.
    return list.getAdapter().getView(i, null, list);
  }

  /** The texts of the prize or statistics rows that a board or result screen shows, one "label|content" each. */
  private static List<String> lines(ViewGroup content) {
    List<String> lines = new ArrayList<>();
    for (int i = 0; i < content.getChildCount(); i++) {
      View v = content.getChildAt(i);
      lines.add(v instanceof TextView ? ((TextView) v).getText().toString()
          : text(v, R.id.item_lottery_result_prize) + "|" + text(v, R.id.item_lottery_result_content)
              + (v.findViewById(R.id.item_lottery_result_lasttime) == null ? "" : "|" + text(v, R.id.item_lottery_result_lasttime)));
    }
    return lines;
  }

  /**
   * The lines after the title for today's Ha Noi board. The loto rows group the last two digits of
   * every prize by their first digit: 12345 and 67845 give 45 twice under 4, 20010 gives 10 under
   * 1, and 10001 to 40004 give 01 to 04 under 0. Prize 3 wraps its fourth number onto a new line.
   */
  private static final String[] BOARD_TODAY = {"Special prize|12345", "Prize 1|67845", "Prize 2|11127-20010",
      "Prize 3|10001-20002-30003\n40004", "Prize 4|", "Prize 5|", "Prize 6|", "Prize 7|", "Prize 8|", "Loto", "Head|Tail",
      "0|01  02  03  04  ", "1|10  ", "2|27  ", "3|", "4|45  45  "};

  /**
   * Checks the title line and then only as many lines as expected holds. Today's board has 22
   * children (the title, nine prizes, Loto, Head|Tail and ten head rows), so heads 5 to 9 go
   * unchecked.
   */
  private static void assertBoard(String title, String[] expected, ViewGroup content) {
    List<String> lines = lines(content);
    assertEquals("Results of " + title, lines.get(0));
    for (int i = 0; i < expected.length; i++) assertEquals(expected[i], lines.get(i + 1));
  }

  @Test
  public void homeShowsLiveResultsPredictionsAndTheMenu() throws Exception {
    Activity home = openHome();
    List<AdapterView<?>> grids = grids(home);
    // Three rows for the four seeded provinces; the seed draws all of them except Hue today.
    assertEquals(3, grids.get(0).getCount());
    assertEquals("Ha Noi", text(row(grids.get(0), 0), R.id.tvTitle));
    assertEquals("18:15", text(row(grids.get(0), 0), R.id.tvSubTitle));
    assertEquals("Vung Tau", text(row(grids.get(0), 2), R.id.tvTitle));
    assertEquals("Golden pair", text(row(grids.get(1), 1), R.id.tvTitle));
    // The subtitle is the date part of the prediction's st, without its time.
    assertEquals(day(0), text(row(grids.get(1), 1), R.id.tvSubTitle));
    assertEquals("Latest results", text(row(grids.get(2), 0), R.id.title));

    // The menu grid's three rows open the latest results (cmd lot.com), the schedule and the
    // statistics, in that order.
    click(grids.get(2), 0);
    assertEquals("lot.com", started(home).getStringExtra("cmd"));
    click(grids.get(2), 1);
    assertEquals(LotteryScheduleActivity.class.getName(), started(home).getComponent().getClassName());
    click(grids.get(2), 2);
    assertEquals(LotteryStatisticActivity.class.getName(), started(home).getComponent().getClassName());
  }

  private LiveLotteryService startLiveService() {
    // The device plays the ringer: Robolectric's player needs to know the sound.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + R.raw.soung_ringer),
        new ShadowMediaPlayer.MediaInfo(1000, 0));
    return Robolectric.buildService(LiveLotteryService.class, new Intent(context, LiveLotteryService.class)).create().startCommand(0, 1).get();
  }

  @Test
  public void sectionTitleOpensItsFullListWhileTheHomeStillListens() throws Exception {
    // Android stops the home only once the list shows: the list's reply must reach the list.
    Activity home = openHome();
    ((View) grids(home).get(0).getParent()).findViewById(R.id.layoutTitle).performClick();
    Intent intent = started(home);
    assertEquals("lot.le", intent.getStringExtra("cmd"));
    ListView list = open(NattyListActivity.class, intent).findViewById(android.R.id.list);
    StandInRule.waitFor("the full list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
    assertEquals(3, grids(home).size());

    // A live result pushed meanwhile answers no request: it still reaches the service.
    startLiveService();
    standIn.server.push("lot.lrs", StandInServer.toValueMap(new JSONObject("{st: 'Ha Noi', tl: '" + day(0) + "', cpz: 27, apz: 0, p15: '12345'}")));
    NotificationManager notifications = context.getSystemService(NotificationManager.class);
    StandInRule.waitFor("the notification", () -> shadowOf(notifications).size() == 1);
  }

  @Test
  public void homeShowsTheMenuWhenTheListsFail() throws Exception {
    // Both list commands answer with an error, so the live and prediction grids never appear and
    // the home shows only the menu with its three rows.
    standIn.server.on("lot.le", (session, name, params) -> StandInServer.error(1, "down"));
    standIn.server.on("lot.sc", (session, name, params) -> StandInServer.error(1, "down"));
    Activity home = open(NattyListActivity.class, AppUtils.nattyListIntent(context, "lotteryhome", "Lottery"));
    StandInRule.waitFor("the menu grid", () -> grids(home).size() == 1);
    assertEquals(3, grids(home).get(0).getCount());
  }

  @Test
  public void liveResultShowsTheBoardANoticeOrTheCountdown() throws Exception {
    AdapterView<?> live = grids(openHome()).get(0);
    click(live, 0);
    // The intent is read from the application rather than the home screen, because that is where
    // this start is recorded.
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals("lot.le1", intent.getStringExtra("cmd"));
    assertEquals("18:15", intent.getStringExtra("tm"));
    Activity board = open(NattyListActivity.class, intent);
    ViewGroup content = board.findViewById(R.id.frame_root_content);
    // 22 children: the title, nine prizes, Loto, Head|Tail and ten head rows.
    StandInRule.waitFor("the board", () -> content.getChildCount() == 22);
    assertBoard("Ha Noi " + day(0), BOARD_TODAY, content);
    // Removed from opened so that leave does not drive it again; after the pause, the board that
    // showed today's result is finishing.
    opened.remove(0).pause();
    assertTrue(board.isFinishing());

    // Sai Gon's 00:00 draw has already passed and no board for province 3 is seeded, so the screen
    // shows a single notice.
    Activity notice = open(NattyListActivity.class, AppUtils.nattyListBoardIntent(context, "lot.le1", "3", "Sai Gon", "00:00", null));
    StandInRule.waitFor("the notice", () -> ((ViewGroup) notice.findViewById(R.id.frame_root_content)).getChildCount() == 1);
    assertEquals("Sai Gon has not been drawn yet today", text(notice, R.id.title));

    // A time one hour and one minute ahead keeps the countdown's hour at 1 while the seconds tick;
    // at 14:20, for example, later is 15:21. After 22:50 that could pass midnight, so 23:59 is
    // used and the hour is not checked.
    String later = LocalTime.now().isBefore(LocalTime.of(22, 50)) ? LocalTime.now().plusHours(1).plusMinutes(1).format(DateTimeFormatter.ofPattern("HH:mm")) : "23:59";
    Activity wait = open(NattyListActivity.class, AppUtils.nattyListBoardIntent(context, "lot.le1", "4", "Vung Tau", later, null));
    StandInRule.waitFor("the countdown", () -> wait.findViewById(R.id.tv_second) != null && text(wait, R.id.tv_second).matches("\\d+"));
    assertEquals("Vung Tau is drawn at " + later, text(wait, R.id.tv_title));
    if (!later.equals("23:59")) assertEquals("1", text(wait, R.id.tv_hour));
    ((LotteryResultFragment) ((NattyListActivity) wait).getSupportFragmentManager().findFragmentById(R.id.content)).timer.cancel();

    // Province 9 is not in the seed, so the server's "not found" error appears as a toast.
    open(NattyListActivity.class, AppUtils.nattyListBoardIntent(context, "lot.le1", "9", "Nowhere", "18:00", null));
    StandInRule.waitFor("the error toast", () -> "not found".equals(ShadowToast.getTextOfLatestToast()));
  }

  @Test
  public void latestResultsOpenAProvinceAndItsHistory() throws Exception {
    Activity home = openHome();
    click(grids(home).get(2), 0);
    Activity latest = open(NattyListActivity.class, started(home));
    ListView list = latest.findViewById(android.R.id.list);
    // Four rows: a Today header with Ha Noi, then a Yesterday header with Hue, from each
    // province's newest seeded board.
    StandInRule.waitFor("the latest results", () -> list.getCount() == 4);
    assertEquals("Today", text(row(list, 0), R.id.item_light_cate_title));
    assertEquals("Ha Noi", text(row(list, 1), R.id.item_light_list_noimage2_title));
    assertEquals("Drawn at " + day(0), text(row(list, 1), R.id.item_light_list_noimage2_subtitle1));
    assertEquals("Yesterday", text(row(list, 2), R.id.item_light_cate_title));
    assertEquals("Hue", text(row(list, 3), R.id.item_light_list_noimage2_title));

    click(list, 1);
    Intent intent = started(latest);
    assertEquals("1", intent.getStringExtra("id"));
    Activity province = open(LotteryActivity.class, intent);
    ViewGroup content = province.findViewById(R.id.activity_lottery_content);
    // The same 22 children as the live board, since both show today's Ha Noi board.
    StandInRule.waitFor("today's board", () -> content.getChildCount() == 22);
    assertBoard("Ha Noi " + day(0), BOARD_TODAY, content);

    // The action bar item opens the province's history and finishes the board screen.
    shadowOf(province).clickMenuItem(R.id.actionbar_default);
    Activity history = open(NattyListActivity.class, started(province));
    assertTrue(province.isFinishing());
    ListView boards = history.findViewById(android.R.id.list);
    // Ten boards, newest first, plus a More row, so row 2 is the 20-day-old board, the third
    // newest.
    StandInRule.waitFor("ten boards and More", () -> boards.getCount() == 11);
    assertEquals("Ha Noi " + day(20), text(row(boards, 2), R.id.item_light_cate_title));
    // Position 10 is the More row. The second page adds the last two boards, so row 11 is the
    // 38-day-old one.
    boards.performItemClick(null, 10, 0);
    StandInRule.waitFor("the second page", () -> boards.getCount() == 13);
    assertEquals("Ha Noi " + day(38), text(row(boards, 11), R.id.item_light_cate_title));
    click(boards, 1);
    intent = started(history);
    // A past board is opened with stt false, and it shows at once with only the special prize and
    // prize 1 it was seeded with.
    assertFalse(intent.getBooleanExtra("stt", true));
    Activity past = open(LotteryActivity.class, intent);
    assertBoard("Ha Noi " + day(1), new String[] {"Special prize|99927", "Prize 1|55501", "Prize 2|"},
        past.findViewById(R.id.activity_lottery_content));
    shadowOf(past).clickMenuItem(R.id.actionbar_home);
    assertEquals(MainActivity.class.getName(), started(past).getComponent().getClassName());

    // Android skips onStart and onResume for an activity that finishes in onCreate.
    Activity noId = Robolectric.buildActivity(LotteryActivity.class, AppUtils.lotteryIntent(context, null, "Ha Noi")).create().destroy().get();
    assertTrue(noId.isFinishing());
    assertEquals(context.getString(R.string.msg_error_unknown), ShadowToast.getTextOfLatestToast());
  }

  /**
   * Presses the positive button of the newest alert dialog, which in these tests is the purchase
   * confirmation.
   */
  private static void confirm() {
    ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  @Test
  public void freePredictionShowsItsNumbersAndAPricedOneIsBoughtFirst() throws Exception {
    Activity home = openHome();
    AdapterView<?> predictions = grids(home).get(1);
    // The free prediction opens straight away with cmd lot.buy, with no confirmation.
    click(predictions, 0);
    Intent intent = started(home);
    assertEquals("lot.buy", intent.getStringExtra("cmd"));
    Activity numbers = open(NattyListActivity.class, intent);
    assertEquals("Lucky five", text(numbers, R.id.tv_title));
    // The pairs come first, then the five numbers, both taken from prediction 7's seeded bd.
    assertEquals("16|61|03|15|27|38|42", String.join("|", text(numbers, R.id.item_title_1), text(numbers, R.id.item_title_2),
        text(numbers, R.id.item_title2_1), text(numbers, R.id.item_title2_2), text(numbers, R.id.item_title2_3),
        text(numbers, R.id.item_title2_4), text(numbers, R.id.item_title2_5)));

    // The priced prediction asks before buying. Confirmed without credit, it is refused by the
    // server, and nothing is started.
    click(predictions, 1);
    assertEquals("Buy this for 5000 VND?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    confirm();
    StandInRule.waitFor("the refusal", () -> "Insufficient balance".equals(ShadowToast.getTextOfLatestToast()));
    assertNull(started(home));
    // Once the server grants lot.buy for prediction 8, the same two steps start a screen carrying
    // the title as id and the bd text as key.
    standIn.server.grant("84900000001", "lot.buy", "8");
    click(predictions, 1);
    confirm();
    StandInRule.waitFor("the bought numbers", () -> shadowOf(home).peekNextStartedActivity() != null);
    intent = started(home);
    assertEquals("Golden pair", intent.getStringExtra("id"));
    assertEquals("Numbers:today:11-22-33-44-55.Pairs:66-77.", intent.getStringExtra("key"));
  }

  @Test
  public void pricedPredictionFromTheListOpensItsTextOnceBought() throws Exception {
    // Granted before opening, so the first confirmation succeeds. From the list, a bought
    // prediction opens as dt.lot in a WebActivity whose page shows the title in bold above the
    // numbers.
    standIn.server.grant("84900000001", "lot.buy", "8");
    Activity activity = open(NattyListActivity.class, AppUtils.nattyListIntent(context, "lot.sc", "Predictions"));
    ListView list = activity.findViewById(android.R.id.list);
    StandInRule.waitFor("two predictions", () -> list.getCount() == 2);
    click(list, 1);
    confirm();
    StandInRule.waitFor("the text", () -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent intent = started(activity);
    assertEquals("dt.lot", intent.getStringExtra("cmd"));
    Activity web = open(WebActivity.class, intent);
    assertEquals("Golden pair", intent.getStringExtra("na"));
    assertTrue(shadowOf((android.webkit.WebView) web.findViewById(R.id.activity_web_webview)).getLastLoadDataWithBaseURL().data.contains("<strong>Golden pair</strong><br/><br/>Numbers:today:11-22-33-44-55"));
  }

  @Test
  public void scheduleListsTheProvincesByWeekday() throws Exception {
    Activity home = openHome();
    click(grids(home).get(2), 1);
    Activity schedule = open(LotteryScheduleActivity.class, started(home));
    ExpandableListView list = schedule.findViewById(R.id.lvExp);
    // Seven groups with Sunday first, so a day's group index is its WEEKDAY number minus one.
    StandInRule.waitFor("seven days", () -> list.getExpandableListAdapter().getGroupCount() == 7);
    android.widget.ExpandableListAdapter days = list.getExpandableListAdapter();
    assertEquals("Sunday", days.getGroup(0));
    // Tomorrow's number is WEEKDAY % 7 + 1, so its group is WEEKDAY % 7. On a Wednesday WEEKDAY is
    // 4, so today's group is 3 and tomorrow's is 4, which holds Ha Noi and Hue.
    int tomorrow = WEEKDAY % 7;
    assertEquals(2, days.getChildrenCount(tomorrow));
    TextView hue = days.getChildView(tomorrow, 1, false, null, list).findViewById(R.id.item_cate_title);
    assertEquals("Hue: 17:15", hue.getText().toString());
    // Today's group holds Ha Noi, Sai Gon and Vung Tau.
    assertEquals(3, days.getChildrenCount(WEEKDAY - 1));
    list.expandGroup(tomorrow);
    // The group is expanded first, because its child has no flat list position to click until
    // then.
    list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(tomorrow, 1)), 0);
    Intent intent = started(schedule);
    assertEquals(LotteryActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals("2", intent.getStringExtra("id"));
  }

  @Test
  public void scheduleLeftBeforeItsReplyAsksAgainOnReturn() throws Exception {
    Activity home = openHome();
    click(grids(home).get(2), 1);
    // The server's own lot.sh handler, read by reflection, so the replacement below can hold the
    // reply and then answer exactly as before.
    StandInServer.Extension schedule = ((Map<String, StandInServer.Extension>) ReflectionHelpers.getField(standIn.server, "extensions")).get("lot.sh");
    CountDownLatch held = new CountDownLatch(1);
    standIn.server.on("lot.sh", (session, name, params) -> {
      try {
        // Holds the reply until the latch is released, for at most ten seconds, so it cannot
        // arrive before the schedule has been paused.
        held.await(10, TimeUnit.SECONDS);
      } catch (InterruptedException e) {
        throw new IllegalStateException(e);
      }
      return schedule.answer(session, name, params);
    });
    ActivityController<LotteryScheduleActivity> controller = Robolectric.buildActivity(LotteryScheduleActivity.class, started(home));
    opened.add(0, controller);
    // The schedule sends its request and is paused before the held reply is let go.
    controller.setup().pause();
    held.countDown();
    // The held reply comes back, and is dropped, before the reply to this later command.
    standIn.subscribe("84900000001");
    controller.resume();
    ExpandableListView list = controller.get().findViewById(R.id.lvExp);
    // After resuming, the schedule shows all seven days, so the reply dropped while paused was
    // asked for again.
    StandInRule.waitFor("seven days", () -> list.getExpandableListAdapter().getGroupCount() == 7);
  }


  @Test
  public void quickStatisticsCountTheNumbersOfAProvince() throws Exception {
    Activity home = openHome();
    click(grids(home).get(2), 2);
    Activity form = open(LotteryStatisticActivity.class, started(home));
    View quick = ((StatisticPagerAdapter) ((android.support.v4.view.ViewPager) form.findViewById(R.id.tabcontent)).getAdapter()).getItem(0).getView();
    Spinner cities = quick.findViewById(R.id.spinner_city);
    // The first region holds only Ha Noi among the seeded provinces.
    StandInRule.waitFor("the cities", () -> cities.getCount() == 1);
    assertEquals("Ha Noi", cities.getItemAtPosition(0));
    ((Spinner) quick.findViewById(R.id.spinner_type)).setSelection(1);
    quick.findViewById(R.id.btl_lottery_statistic_view).performClick();
    Intent intent = started(form);
    // The second statistics type is sent as ty 2, and nd carries "10".
    assertEquals(2, intent.getIntExtra("ty", -1));
    assertEquals("10", intent.getStringExtra("nd"));
    Activity result = open(LotteryStatisticActivity.class, intent);
    ViewGroup content = result.findViewById(R.id.activity_lottery_content);
    StandInRule.waitFor("the counts", () -> content.getChildCount() == 6);
    // Counts are listed from most to fewest times, each with its last drawn date.
    assertEquals(List.of("Statistics result", "Number|Times|Last drawn", "0|5|" + day(0), "2|2|" + day(0), "4|2|" + day(0), "1|1|" + day(0)), lines(content));
    // Back on the form, which Android stopped while the result showed: another region, a second result.
    backTo(opened.get(1));
    ((Spinner) quick.findViewById(R.id.spinner_region)).setSelection(1);
    // Choosing the second region reloads the city spinner, which now starts with Hue, so the next
    // result is asked for province id 2.
    StandInRule.waitFor("the region's cities", () -> "Hue".equals(cities.getItemAtPosition(0)));
    quick.findViewById(R.id.btl_lottery_statistic_view).performClick();
    assertEquals("2", started(form).getStringExtra("id"));
    // Turned, the form is built again around the same retained pages.
    Activity turned = opened.get(1).recreate().get();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertEquals(4, ((Spinner) turned.findViewById(R.id.spinner_time)).getCount());
  }

  /** The result screen showed (and stopped the form): back on the form. */
  private static void backTo(ActivityController<?> form) {
    // Opening the result through its own controller did not pause the form, so it is first paused
    // and stopped, then restarted and resumed as on a return.
    form.pause().stop().restart().resume();
  }

  @Test
  public void pairStatisticsAskForANumberAndCountIt() throws Exception {
    // Opened directly with no extras; page 1 of the pager is the pair statistics.
    Activity form = open(LotteryStatisticActivity.class, new Intent(context, LotteryStatisticActivity.class));
    View pair = ((StatisticPagerAdapter) ((android.support.v4.view.ViewPager) form.findViewById(R.id.tabcontent)).getAdapter()).getItem(1).getView();
    Spinner cities = pair.findViewById(R.id.spinner_city);
    StandInRule.waitFor("the cities", () -> cities.getCount() == 1);
    // With no pair typed, the form shows a dialog and starts nothing.
    pair.findViewById(R.id.btl_lottery_statistic_view).performClick();
    assertEquals("Please enter a number pair", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    assertNull(started(form));
    ((TextView) pair.findViewById(R.id.lottery_statistic_pairnumber)).setText("27");
    pair.findViewById(R.id.btl_lottery_statistic_view).performClick();
    Intent intent = started(form);
    assertEquals("27", intent.getStringExtra("lp"));
    Activity result = open(LotteryStatisticActivity.class, intent);
    ViewGroup content = result.findViewById(R.id.activity_lottery_content);
    StandInRule.waitFor("the count", () -> content.getChildCount() == 3);
    assertEquals(List.of("Statistics result", "Pair|Times|Last drawn", "27|2|" + day(0)), lines(content));
    // Back on the form, a second pair is sent as a new lp without reopening the form.
    backTo(opened.get(1));
    ((TextView) pair.findViewById(R.id.lottery_statistic_pairnumber)).setText("45");
    pair.findViewById(R.id.btl_lottery_statistic_view).performClick();
    assertEquals("45", started(form).getStringExtra("lp"));
  }

  @Test
  public void pushedResultRingsNotifiesAndOpensTheBoard() throws Exception {
    // startLiveService registers the ringer sound first, so the player can play it when a result
    // arrives.
    LiveLotteryService service = startLiveService();
    String board = "{st: 'Ha Noi', tl: '" + day(0) + "', cpz: 27, apz: 0, p15: '12345', p1: '67845', p2: '11127-20010', p3: '10001-20002-30003-40004', p4: '', p5: '', p6: '', p7: '', p8: ''}";
    standIn.server.push("lot.lrs", StandInServer.toValueMap(new JSONObject(board)));
    StandInRule.waitFor("the board screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    // ringtonePlayer is read by reflection to check that the ringer is playing.
    assertTrue(ReflectionHelpers.<android.media.MediaPlayer>getField(service, "ringtonePlayer").isPlaying());
    NotificationManager notifications = context.getSystemService(NotificationManager.class);
    // The ticker is the province, the date and a trailing line break, under the notification id
    // R.string.title_xoso_kqtt.
    assertEquals("Ha Noi\n" + day(0) + "\n", shadowOf(notifications).getNotification(R.string.title_xoso_kqtt).tickerText.toString());
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals("lot.lrs", intent.getStringExtra("cmd"));
    // Started from the service, the board intent carries FLAG_ACTIVITY_NEW_TASK.
    assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    Activity screen = open(NattyListActivity.class, intent);
    assertEquals("Ha Noi", screen.getActionBar().getTitle().toString());
    ViewGroup content = screen.findViewById(R.id.frame_root_content);
    // The title adds a drawing-now line to the date, and index 4 is prize 3, matching
    // BOARD_TODAY[3].
    assertEquals("Results of " + day(0) + "\nDrawing now…", lines(content).get(0));
    assertEquals(BOARD_TODAY[3], lines(content).get(4));

    standIn.server.push("lot.lrs", StandInServer.toValueMap(new JSONObject(board.replace("Ha Noi", "Hue"))));
    StandInRule.waitFor("the second board", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    // The second push reuses the same notification id, so one notification remains and its ticker
    // now starts with Hue.
    assertEquals(1, shadowOf(notifications).size());
    assertTrue(shadowOf(notifications).getNotification(R.string.title_xoso_kqtt).tickerText.toString().startsWith("Hue"));
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    // An error push starts nothing: after clearing, only Hoi An's board is started, as the final
    // null check shows.
    standIn.server.push("lot.lrs", StandInServer.error(1, "no result"));
    standIn.server.push("lot.lrs", StandInServer.toValueMap(new JSONObject(board.replace("Ha Noi", "Hoi An"))));
    StandInRule.waitFor("the third board", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    assertEquals("Hoi An", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("tl"));
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
  }
}
