/*
 * Tests the main screen after a full start. setUp seeds the preferences the launcher reads, lets
 * Host start LoginNewActivity and answer its push registration, then opens MainActivity with the
 * intent the launcher started. Tests click grid cells and menu rows through tap, which returns the
 * intent MainActivity started; target reduces that intent to a short class name plus its cmd.
 * Leaving the app is checked by assertLeavesThroughTheLauncher and Host.destroyExits, which catch
 * the process exit and wait for the LOGOUT the server receives. The tear-down pauses every open
 * screen so it stops listening to the connection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Host.dialog;
import static unnamed.Host.press;
import static unnamed.Host.toast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.belrotro.vinabox.LoginNewActivity;
import com.belrotro.vinabox.MainActivity;
import com.belrotro.vinabox.R;
import com.belrotro.vinabox.UserInformationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen reached from the launcher and the connection events: its grids, menu, feedback, logout and exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
  private static final String SEED = "{users: [{msisdn: '84912345678', password: 'secret', uid: 7, name: 'Lan'}],"
      + "wap: {'*': '84912345678'}}";

  @Rule public final StandInRule standIn = new StandInRule(SEED);
  private final Context context = RuntimeEnvironment.getApplication();
  private Host host;
  private MainActivity main;

  @Before
  public void home() throws Exception {
    host = new Host();
    // Marks the EULA accepted and saves the user and the encoded password, so the launcher logs in
    // without input. The value "3" under "6" is what the entertainment badge later shows.
    Analytics.setValue(context, "EULA", "1");
    Analytics.setValue(context, "us", "84912345678");
    Analytics.setValue(context, "pw", PasswordEncoder.encode("secret"));
    Analytics.setValue(context, "6", "3");
    LoginNewActivity login = host.launch();
    // next keeps answering registration and push services until the launcher starts its next
    // screen.
    main = host.open(MainActivity.class, host.next(login));
  }

  @After
  public void closeScreens() {
    host.close();
  }

  private String text(int id) {
    return context.getString(id);
  }

  /**
   * Advances the main looper's clock, so delayed posts that fall due within millis run.
   */
  private static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /**
   * Collects grids depth-first in child order, and does not descend into a grid once found. The
   * pager yields two: operator, then entertainment.
   */
  private static List<GridView> grids(View view, List<GridView> found) {
    if (view instanceof GridView) found.add((GridView) view);
    else if (view instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) grids(((ViewGroup) view).getChildAt(i), found);
    return found;
  }

  private Intent tap(AdapterView<?> list, int position) {
    // getChildAt takes a position on screen, so the first visible position is subtracted; the cell
    // must be laid out.
    list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
    // 30 ms lets a start that the tap posts with a short delay run before the intent is read.
    idle(30);
    return shadowOf(main).getNextStartedActivity();
  }

  private static String target(Intent intent) {
    // Keeps the simple class name and appends cmd when present, for example "GameHomeActivity
    // ga.cat".
    String name = intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    return intent.hasExtra("cmd") ? name + " " + intent.getStringExtra("cmd") : name;
  }

  @Test
  public void gridTilesOpenTheirScreens() throws Exception {
    assertEquals(text(R.string.title_home_vinaphone), main.getActionBar().getTitle());
    ViewPager pager = main.findViewById(R.id.activity_main_pager);
    List<GridView> grids = grids(pager, new ArrayList<>());
    assertEquals(2, grids.size());
    String[] operator = {"RbtActivity", "NattyListActivity vas.sv", "SmsNewActivity", "NattyListActivity vs.ls",
        "NattyListActivity zz.hs", "NattyListActivity vn.ls", "EditUserInformation"};
    assertEquals(operator.length, grids.get(0).getCount());
    for (int i = 0; i < operator.length; i++) assertEquals(operator[i], target(tap(grids.get(0), i)));

    pager.setCurrentItem(1);
    assertEquals(text(R.string.title_home_entertainment), main.getActionBar().getTitle());
    GridView fun = grids.get(1);
    // Lays the entertainment grid out at 480 by 2000 so that its cells exist as children; without
    // this, getChildAt(6) has no view.
    fun.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
    fun.layout(0, 0, 480, 2000);
    // The seventh cell's badge shows the "3" stored in setUp.
    TextView badge = fun.getChildAt(6).findViewById(R.id.tv_badge);
    assertEquals(View.VISIBLE, badge.getVisibility());
    assertEquals("3", badge.getText().toString());
    String[] entertainment = {"NattyListActivity ns.cat", "VideoHomeActivity vod.cats", "NattyListActivity tuvantamsuhome",
        "NattyListActivity relaxhome", "NattyListActivity funnystoryhome", "NattyListActivity lookup",
        "NattyListActivity lotteryhome", "NattyListActivity footballhome", "GameHomeActivity ga.cat",
        "AudioActivity", "EbookHomeActivity", "FilmHomeActivity"};
    assertEquals(entertainment.length, fun.getCount());
    for (int i = 0; i < entertainment.length; i++) assertEquals(entertainment[i], target(tap(fun, i)));
    // Tapping the cells hides the badge and clears the stored count.
    assertEquals(View.INVISIBLE, badge.getVisibility());
    assertEquals("", Analytics.getValue(context, "6", ""));
  }

  @Test
  public void homeTogglesTheMenuWhoseRowsOpenTheirScreens() throws Exception {
    shadowOf(main).clickMenuItem(android.R.id.home);
    assertTrue(main.getSlidingMenu().isMenuShowing());
    assertEquals("Lan", ((TextView) main.findViewById(R.id.txtDisplayName)).getText().toString());
    AdapterView<?> rows = main.findViewById(R.id.listview);
    // Tapping a row also closes the menu.
    assertEquals("TopupActivity", target(tap(rows, 1)));
    assertFalse(main.getSlidingMenu().isMenuShowing());
    // Rows 3 to 5 open the same screen on tab row minus 3, that is 0, 1 and 2.
    for (int row = 3; row <= 5; row++) {
      Intent info = tap(rows, row);
      assertEquals(UserInformationActivity.class.getName(), info.getComponent().getClassName());
      assertEquals(row - 3, info.getIntExtra("ps", -1));
    }
    assertEquals("http://portal-one.example/", tap(rows, 7).getDataString());
    assertEquals("http://portal-two.example/", tap(rows, 8).getDataString());
    assertEquals("http://download.example/dl", tap(rows, 11).getDataString());
    // Row 12 places a call directly rather than opening the dialer.
    Intent call = tap(rows, 12);
    assertEquals(Intent.ACTION_CALL, call.getAction());
    assertEquals("tel:5550100", call.getDataString());
    Intent guide = tap(rows, 14);
    assertEquals("WebActivity vn.dt", target(guide));
    assertEquals("1", guide.getStringExtra("id"));
    main.findViewById(R.id.imgAvatar).performClick();
    idle(30);
    assertEquals("EditUserInformation", target(shadowOf(main).getNextStartedActivity()));
  }

  @Test
  public void feedbackIsMailedToSupport() throws Exception {
    // Row 13 opens the feedback dialog.
    tap(main.findViewById(R.id.listview), 13);
    AlertDialog feedback = dialog(text(R.string.title_feedback));
    // The dialog's view has the text field as its first child.
    EditText typed = (EditText) ((ViewGroup) shadowOf(feedback).getView()).getChildAt(0);
    assertEquals(text(R.string.title_hint_text_feedback), typed.getHint().toString());
    typed.setText("Works well");
    press(feedback, AlertDialog.BUTTON_POSITIVE);
    // The mail is wrapped in a chooser; the typed text becomes its body.
    Intent chooser = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, mail.getAction());
    assertEquals("support@helpdesk.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    assertEquals(text(R.string.title_hint_text_feedback), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    assertEquals("Works well", mail.getStringExtra(Intent.EXTRA_TEXT));
  }

  /**
   * MainActivity finishes and starts the launcher with CLEAR_TOP; the launcher then finishes
   * itself. Destroying the launcher ends the process and drops the connection, and the server
   * receives LOGOUT.
   */
  private void assertLeavesThroughTheLauncher(Intent intent) throws Exception {
    assertTrue(main.isFinishing());
    assertEquals(LoginNewActivity.class.getName(), intent.getComponent().getClassName());
    assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    LoginNewActivity login = host.open(LoginNewActivity.class, intent);
    assertTrue(login.isFinishing());
    assertTrue(host.destroyExits(login));
    assertFalse(NetworkManager.instance.isConnected());
    StandInRule.waitFor("the logout", () -> standIn.server.received().stream().anyMatch(m -> m.getType() == CommandType.LOGOUT));
  }

  @Test
  public void logoutForgetsTheSavedLoginAndLeaves() throws Exception {
    // Row 10 logs out and erases the saved number and password.
    assertLeavesThroughTheLauncher(tap(main.findViewById(R.id.listview), 10));
    assertEquals("", Analytics.getValue(context, "us", ""));
    assertEquals("", Analytics.getValue(context, "pw", ""));
  }

  @Test
  public void exitIconKeepsTheSavedLoginAndLeaves() throws Exception {
    // The exit icon leaves by the same path but keeps the saved number.
    main.findViewById(R.id.imgExit).performClick();
    assertLeavesThroughTheLauncher(shadowOf(main).getNextStartedActivity());
    assertEquals("84912345678", Analytics.getValue(context, "us", ""));
  }

  @Test
  public void backTwiceInTimeLeaves() throws Exception {
    // Within the exit window, a second back press leaves. Waiting 3500 ms lets the window lapse,
    // so the next press only shows the toast again, and the press after it finishes.
    KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
    toast(text(R.string.msg_exit));
    idle(3500);
    main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
    assertFalse(main.isFinishing());
    main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
    assertTrue(main.isFinishing());
    assertTrue(host.destroyExits(main));
    StandInRule.waitFor("the logout", () -> standIn.server.received().stream().anyMatch(m -> m.getType() == CommandType.LOGOUT));
  }

  @Test
  public void connectionEventsAreShownAndEndInExit() throws Exception {
    // Dropping every connection shows the retry toast, then the resumed one once the app
    // reconnects.
    standIn.server.dropAll();
    toast(text(R.string.msg_connection_retry));
    toast(text(R.string.msg_connection_resumed));
    // messages[i] is the text expected for reasons[i]. Each round logs in again before the server
    // kicks with that reason.
    int[] messages = {R.string.msg_kick, R.string.msg_idle, R.string.msg_ban, R.string.msg_force_logout};
    DisconnectionReason[] reasons = {DisconnectionReason.KICK, DisconnectionReason.IDLE, DisconnectionReason.BAN, DisconnectionReason.FORCE_LOGOUT};
    for (int i = 0; i < reasons.length; i++) {
      standIn.login("84912345678", "secret");
      standIn.server.kick(reasons[i]);
      AlertDialog lost = dialog(text(messages[i]));
      assertFalse(shadowOf(lost).isCancelable());
      // The first three dialogs are dismissed; pressing the last one's button exits the app.
      if (i < reasons.length - 1) lost.dismiss();
      else press(lost, AlertDialog.BUTTON_POSITIVE);
    }
    // Exiting restarts MainActivity with EXIT set, and that screen ends the process once
    // destroyed.
    Intent exit = shadowOf(main).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), exit.getComponent().getClassName());
    assertTrue(exit.getBooleanExtra("EXIT", false));
    assertTrue(main.isFinishing());
    MainActivity leaving = host.open(MainActivity.class, exit);
    assertTrue(host.destroyExits(leaving));

    // A fresh home screen: closing the server without a reason shows the timeout toast.
    host.open(MainActivity.class, new Intent(context, MainActivity.class));
    standIn.login("84912345678", "secret");
    standIn.server.close();
    toast(text(R.string.msg_connection_timeout));
  }
}
