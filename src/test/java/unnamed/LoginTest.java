/*
 * Tests of the launcher's login screen under Robolectric, each run against a server that
 * StandInRule builds from SEED. A test launches LoginNewActivity through a fresh Host, answers its
 * dialogs and types into the form. It then checks the intent that follows,
 * NetworkManager.currentUser, the values kept through Analytics and the LOGIN commands the server
 * received. To break the connection, a test points a system property at a port it opened and
 * closed again, so nothing listens there. Host is created before each test and closed after it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Host.dialog;
import static unnamed.Host.press;
import static unnamed.Host.toast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import java.net.ServerSocket;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.belrotro.vinabox.LoginNewActivity;
import com.belrotro.vinabox.MainActivity;
import com.belrotro.vinabox.R;
import com.belrotro.vinabox.WebActivity;

/** The launcher's start, auto-login, login form, password by SMS, update prompt and EULA. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
  /**
   * Two accounts. Tests that detect or type 84912345678 expect no sub.reg extra on the home
   * intent, while those that use 84941234567 expect sub.reg, or its subMsg as the sub.msg extra.
   * The empty wap object leaves the launch without a detected number, which is why the form tests
   * first dismiss the cannot-lookup dialog. Tests that want a detected number replace wap.
   */
  private static final String SEED = "{users: ["
      + "{msisdn: '84912345678', password: 'secret', uid: 7, name: 'Lan'},"
      + "{msisdn: '84941234567', password: 'pw', uid: 8, name: 'Minh', subMsg: '<b>Join</b>'}],"
      + "wap: {}}";

  /**
   * JUnit builds a new test instance for each test, so each test gets its own rule and seeded
   * server, and tests change standIn.server.seed before launching.
   */
  @Rule public final StandInRule standIn = new StandInRule(SEED);
  private final Context context = RuntimeEnvironment.getApplication();
  private Host host;
  private LoginNewActivity login;

  @Before
  public void device() throws Exception {
    host = new Host();
  }

  @After
  public void closeScreens() {
    host.close();
  }

  private String text(int id) {
    return context.getString(id);
  }

  /**
   * Keeps the server's LOGIN commands in the order they arrived, so a test can pick one by index.
   * In operatorDetectedNumberLogsInAndReachesHome, index 0 is the test's own standIn.login and
   * index 1 is the app's.
   */
  private List<DefaultCommand> logins() {
    return standIn.server.received().stream().filter(m -> m.getType() == CommandType.LOGIN).collect(Collectors.toList());
  }

  private static void type(LoginNewActivity login, String user, String password) {
    ((EditText) login.findViewById(R.id.activity_login_username)).setText(user);
    ((EditText) login.findViewById(R.id.activity_login_password)).setText(password);
  }

  private static void click(LoginNewActivity login, int id) {
    login.findViewById(id).performClick();
    // Idling the main looper after the click lets work posted by the click, such as a toast or a
    // dialog, happen before the caller asserts on it.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void operatorDetectedNumberLogsInAndReachesHome() throws Exception {
    // A subscriber: the user paid for the subscription in an earlier session.
    standIn.login("84912345678", "secret");
    // The test logged in by itself only to set up the subscriber; dropping that connection means
    // the launch has to log in on its own.
    NetworkManager.instance.disconnect();
    // Seeds the operator lookup with 84912345678, so the launch logs in without the form, which
    // stays invisible meanwhile.
    standIn.server.seed.put("wap", new JSONObject().put("*", "84912345678"));
    login = host.launch();
    assertEquals(View.INVISIBLE, login.findViewById(R.id.layout_content).getVisibility());
    Intent home = host.next(login);
    assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    assertFalse(home.hasExtra("sub.reg"));
    // Unlike the launch for 84941234567 in eulaUntilAcceptedThenTheSubscriptionPage, the login
    // screen is not finishing here.
    assertFalse(login.isFinishing());
    // The detected-number login sends an empty s, where the form sends PasswordEncoder.encode of
    // the typed password.
    assertEquals("", logins().get(1).getParams().getString("s"));
    assertEquals("84912345678", NetworkManager.currentUser.msisdn);
    assertEquals("Lan", NetworkManager.currentUser.displayName);
    // Polled rather than asserted once, because the registration may reach the server's HTTP side
    // after the home intent has been started.
    StandInRule.waitFor("the push registration", () -> standIn.server.http.registrations.contains("register host-reg-1"));
  }

  /** The launcher with no server to reach: the Retry/Exit dialog. */
  private AlertDialog noService() throws Exception {
    // Port 0 yields a free port, and closing the socket at the end of the try leaves that port
    // with no listener. The launcher's connection to it therefore fails, and the non-cancelable
    // dialog appears.
    try (ServerSocket closed = new ServerSocket(0)) {
      System.setProperty("vinabox.port", String.valueOf(closed.getLocalPort()));
    }
    login = host.launch();
    AlertDialog dialog = dialog(text(R.string.msg_connection_noservice));
    assertFalse(shadowOf(dialog).isCancelable());
    return dialog;
  }

  @Test
  public void savedLoginIsUsedOnceRetryReachesTheServer() throws Exception {
    // The saved login is stored before launch: us holds the msisdn and pw the encoded password,
    // the same form the login form writes when Remember is checked.
    Analytics.setValue(context, "us", "84941234567");
    Analytics.setValue(context, "pw", PasswordEncoder.encode("pw"));
    AlertDialog dialog = noService();
    // Called after the failed launch and before Retry, so only the retried connection is expected
    // to reach the server and log in with the saved values.
    standIn.server.useFromApp();
    press(dialog, AlertDialog.BUTTON_POSITIVE);
    assertTrue(host.next(login).getBooleanExtra("sub.reg", false));
    assertEquals("84941234567", NetworkManager.currentUser.msisdn);
  }

  @Test
  public void exitWithoutServerLeavesTheApp() throws Exception {
    // Exit on the same dialog finishes the screen, and destroying it then exits the app, as
    // host.destroyExits checks.
    press(noService(), AlertDialog.BUTTON_NEGATIVE);
    assertTrue(login.isFinishing());
    assertTrue(host.destroyExits(login));
  }

  @Test
  public void failedOperatorLookupStillShowsTheForm() throws Exception {
    // Unlike noService, which breaks the port property, this breaks only the base URL, so the
    // operator lookup times out; dismissing its dialog still reveals the form.
    try (ServerSocket closed = new ServerSocket(0)) {
      System.setProperty("vinabox.baseUrl", "http://127.0.0.1:" + closed.getLocalPort() + "/");
    }
    login = host.launch();
    press(dialog(text(R.string.msg_connection_timeout)), AlertDialog.BUTTON_POSITIVE);
    assertEquals(View.VISIBLE, login.findViewById(R.id.layout_content).getVisibility());
  }

  @Test
  public void formChecksItsFieldsAndRemembersTheLogin() throws Exception {
    login = host.launch();
    press(dialog(text(R.string.msg_cannot_lookup_msisdn)), AlertDialog.BUTTON_POSITIVE);
    assertEquals(View.VISIBLE, login.findViewById(R.id.layout_content).getVisibility());

    // A user name of spaces counts as blank and gets the input message, and 0123 gets the
    // invalid-number message; neither sends a LOGIN, as the check after them shows.
    type(login, "  ", "secret");
    click(login, R.id.activity_login_login);
    toast(text(R.string.msg_login_input));
    type(login, "0123", "secret");
    click(login, R.id.activity_login_login);
    toast(text(R.string.msg_vina_msisdn_invalid));
    assertTrue(logins().isEmpty());

    // A wrong password does reach the server: the failure dialog appears, the form stays visible,
    // and the first LOGIN carries the encoded wrong password.
    type(login, "84912345678", "wrong");
    click(login, R.id.activity_login_login);
    press(dialog(text(R.string.msg_checksteptwo_fail)), AlertDialog.BUTTON_POSITIVE);
    assertEquals(View.VISIBLE, login.findViewById(R.id.layout_content).getVisibility());
    assertEquals(PasswordEncoder.encode("wrong"), logins().get(0).getParams().getString("s"));

    type(login, "84912345678", "secret");
    ((CheckBox) login.findViewById(R.id.activity_login_checkbox_remember_pass)).setChecked(true);
    // The keyboard's Done action submits like the login button, and with Remember checked the
    // number and encoded password are kept under us and pw.
    login.onEditorAction(null, EditorInfo.IME_ACTION_DONE, null);
    assertEquals(MainActivity.class.getName(), host.next(login).getComponent().getClassName());
    assertEquals("84912345678", Analytics.getValue(context, "us", ""));
    assertEquals(PasswordEncoder.encode("secret"), Analytics.getValue(context, "pw", ""));
  }

  @Test
  public void passwordBySmsLogsIn() throws Exception {
    login = host.launch();
    press(dialog(text(R.string.msg_cannot_lookup_msisdn)), AlertDialog.BUTTON_POSITIVE);
    // Both numbers are refused before any request, each with a different message; only 84912345678
    // is sent a one-time password.
    type(login, "0987654321", "");
    click(login, R.id.activity_login_active);
    toast(text(R.string.msg_vina_msisdn_invalid));
    type(login, "0911111111", "");
    click(login, R.id.activity_login_active);
    toast(text(R.string.msg_msisdn_invalid));

    type(login, "84912345678", "");
    click(login, R.id.activity_login_active);
    press(dialog(text(R.string.msg_getotp_success)), AlertDialog.BUTTON_POSITIVE);
    // The password the server issued over HTTP is read back and typed in, so the ordinary login
    // button completes the SMS login.
    String otp = standIn.server.http.otp("84912345678");
    type(login, "84912345678", otp);
    click(login, R.id.activity_login_login);
    assertEquals(MainActivity.class.getName(), host.next(login).getComponent().getClassName());
    // Remember was left unchecked, so nothing is kept under us.
    assertEquals("", Analytics.getValue(context, "us", ""));
  }

  @Test
  public void newerVersionAsksForTheUpdateAndLeaves() throws Exception {
    // A seeded server version of 9.0 makes the launch show the update prompt, formatted with that
    // version, instead of going home.
    standIn.server.seed.put("version", "9.0").put("wap", new JSONObject().put("*", "84912345678"));
    login = host.launch();
    AlertDialog update = dialog(String.format(text(R.string.msg_update), "9.0"));
    assertFalse(shadowOf(update).isCancelable());
    press(update, AlertDialog.BUTTON_POSITIVE);
    // Accepting starts exactly one activity, for the download address, and the app exits once the
    // screen is destroyed.
    assertEquals("http://server.example/dl", shadowOf(login).getNextStartedActivity().getDataString());
    assertNull(shadowOf(login).getNextStartedActivity());
    assertTrue(host.destroyExits(login));
  }

  @Test
  public void eulaUntilAcceptedThenTheSubscriptionPage() throws Exception {
    // 84941234567 has a subMsg, so the detected login passes that text to home as sub.msg and
    // finishes the login screen.
    standIn.server.seed.put("wap", new JSONObject().put("*", "84941234567"));
    login = host.launch();
    Intent home = host.next(login);
    assertTrue(login.isFinishing());
    assertEquals("<b>Join</b>", home.getStringExtra("sub.msg"));

    MainActivity main = host.open(MainActivity.class, home);
    // MainActivity shows the EULA first and starts nothing until it is accepted. Accepting stores
    // EULA as "1" and opens WebActivity with cmd sub.reg and the same text in bd.
    AlertDialog eula = dialog(text(R.string.msg_eula));
    assertFalse(shadowOf(eula).isCancelable());
    assertNull(shadowOf(main).getNextStartedActivity());
    press(eula, AlertDialog.BUTTON_POSITIVE);
    assertEquals("1", Analytics.getValue(context, "EULA", ""));
    Intent page = shadowOf(main).getNextStartedActivity();
    assertEquals(WebActivity.class.getName() + " sub.reg", page.getComponent().getClassName() + " " + page.getStringExtra("cmd"));
    assertEquals("<b>Join</b>", page.getStringExtra("bd"));
    host.open(WebActivity.class, page);

    // Clearing the recorded dialogs before home is reopened shows that, once EULA is stored, no
    // new dialog appears.
    ShadowDialog.reset();
    host.open(MainActivity.class, home);
    assertNull(ShadowDialog.getLatestDialog());
  }
}
