/*
 * Exercises the account screens (the subscription WebActivity, UserInformationActivity and its
 * tabs, EditUserInformation, TopupActivity) against a StandInRule whose server is seeded by seed()
 * with three users, one top-up card and a call and data history. Each test logs in a seeded
 * msisdn, builds an activity with Robolectric and waits through StandInRule.waitFor for the
 * server's replies. It then checks both the screen and the server's side: the stored user JSON or
 * the messages it received. armGate clears MyApplication.sessionActive before every test, so no
 * gate state carries over from an earlier test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Screens.page;
import static unnamed.Screens.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.belrotro.vinabox.EditUserInformation;
import com.belrotro.vinabox.LoginNewActivity;
import com.belrotro.vinabox.MainActivity;
import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.R;
import com.belrotro.vinabox.TopupActivity;
import com.belrotro.vinabox.UserInformationActivity;
import com.belrotro.vinabox.WebActivity;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs from the intents the home tile, the left menu and the gate send. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

  /**
   * HOUR_AGO is fixed once, when the class loads, at one hour before that moment. Dates built in
   * seed() and dates expected in the assertions therefore match to the second.
   */
  private static final long DAY = 24 * 3600 * 1000L, HOUR_AGO = System.currentTimeMillis() - 3600 * 1000L;

  /**
   * Formats HOUR_AGO minus whole days; for example ago(20, "dd/MM/yyyy HH:mm:ss") is twenty days
   * and one hour before class load.
   */
  private static String ago(long days, String format) {
    return new SimpleDateFormat(format).format(new Date(HOUR_AGO - days * DAY));
  }

  /**
   * Builds thirteen calls: twelve with rn 84910000000 to 84910000011 ("%02d" pads i=9 to "09"),
   * dur 10+i, fee 100*i and tm i days back, plus one that is forty days old. It also builds three
   * data sessions at 0, 20 and 40 days back, with tm 60*i and dl "i MB". The history test expects
   * only twelve calls and two sessions to be listed, so the forty-day entries never appear.
   */
  private static String seed() {
    StringBuilder calls = new StringBuilder(), data = new StringBuilder();
    for (int i = 0; i < 12; i++)
      calls.append(String.format("{rn: '849100000%02d', dur: '", i)).append(10 + i).append("', fee: '")
          .append(100 * i).append("', tm: '").append(ago(i, "dd/MM/yyyy HH:mm:ss")).append("'},");
    calls.append("{rn: '84919999999', dur: '5', fee: '0', tm: '").append(ago(40, "dd/MM/yyyy HH:mm:ss")).append("'}");
    for (int i = 0; i < 3; i++)
      data.append(i == 0 ? "" : ",").append("{at: '").append(ago(i * 20, "dd/MM/yyyy HH:mm:ss")).append("', tm: '").append(60 * i)
          .append("', dl: '").append(i).append(" MB', ul: '1 KB'}");
    // User 1 has a subMsg but no account, user 2 has a profile, a prepaid account and the history,
    // user 3 has a POST account, and card 123456789012 is worth 5000.
    return "{cards: {'123456789012': 5000}, users: ["
        + "{msisdn: '84900000001', password: 'pw', uid: 1, name: 'Lan', subMsg: 'Join for 2000/day'},"
        + "{msisdn: '84900000002', password: 'pw', uid: 2, name: 'Mai', profile: {av: 4, bi: '21/09/1987', sx: 1, pli: 1},"
        + " account: {at: 'PRE', ma: '12000', da: '50 MB', pr: '1', pr1: '2', pr2: '3', ex: '31/12/2027'},"
        + " calls: [" + calls + "], data: [" + data + "]},"
        + "{msisdn: '84900000003', password: 'pw', uid: 3, name: 'Minh', account: {at: 'POST', ma: '900', ex: '01/01/2028'}}]}";
  }

  @Rule public final StandInRule standIn = new StandInRule(seed());
  private final Context context = RuntimeEnvironment.getApplication();

  @Before
  public void armGate() {
    // sessionActive is static, so it would otherwise keep whatever value the previous test left.
    MyApplication.sessionActive = false;
  }

  private JSONObject user(String msisdn) {
    return standIn.server.user(msisdn);
  }

  private static void toast(String text) throws InterruptedException {
    // Waits until the latest toast equals the text exactly, because the reply that raises it
    // arrives asynchronously.
    StandInRule.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
  }

  private static String dialogText() {
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    // Dismissing the dialog lets the next getLatestDialog call return the dialog opened after it.
    dialog.dismiss();
    return text;
  }

  @Test
  public void subscriptionPageRegistersOnlyOnceTheBillingGrantsIt() throws Exception {
    // The action bar title "Lan" comes from the logged-in user's name, not from the empty title
    // argument.
    standIn.loginWithoutSubscription("84900000001", "pw");
    Intent intent = AppUtils.webActivityNoSttIntent(context, "", "", "sub.reg", "<p>Join for 2000/day</p>");
    WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    assertEquals("Lan", page.getActionBar().getTitle().toString());
    assertTrue(page(page.webView).contains("Join for 2000/day"));

    // Before the billing grant, the register action only toasts the refusal: nothing is started
    // and the page stays open.
    shadowOf(page).clickMenuItem(R.id.actionbar_dangky);
    toast("Insufficient balance");
    assertNull(shadowOf(page).getNextStartedActivity());
    assertFalse(page.isFinishing());

    // Once the server grants sub.reg for this msisdn, the same action succeeds: it opens
    // MainActivity and finishes the page.
    standIn.server.grant("84900000001", "sub.reg", null);
    shadowOf(page).clickMenuItem(R.id.actionbar_dangky);
    toast(context.getString(R.string.msg_request_done));
    assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    assertTrue(page.isFinishing());
    // reduce keeps the last sub.reg message received, so this checks the par sent by the
    // successful attempt (11).
    assertEquals(11, standIn.server.received().stream().filter(m -> "sub.reg".equals(m.getName()))
        .reduce((a, b) -> b).get().getParams().getInt("par"));
    assertTrue(standIn.server.subscribed("84900000001"));
  }

  @Test
  public void aGatedReplyOpensTheSubscriptionPageOncePerVisit() throws Exception {
    standIn.loginWithoutSubscription("84900000001", "pw");
    // The two tabs' replies (ResponseHandlerRunnable) both carry ec 99: one page opens.
    UserInformationActivity info = Robolectric.buildActivity(UserInformationActivity.class,
        new Intent(context, UserInformationActivity.class).putExtra("ps", 0)).setup().get();
    // Both tabs get the ec 99 reply and both clear sessionValid, yet exactly one subscription page
    // is started.
    StandInRule.waitFor("both replies dropped", () -> !((BaseMenuFragment) tab(info, 0)).sessionValid && !((BaseMenuFragment) tab(info, 1)).sessionValid);
    Intent gate = shadowOf(info).getNextStartedActivity();
    assertEquals(WebActivity.class.getName(), gate.getComponent().getClassName());
    assertEquals("sub.reg", gate.getStringExtra("cmd"));
    // The page body "bd" is the user's seeded subMsg.
    assertEquals("Join for 2000/day", gate.getStringExtra("bd"));
    assertNull(shadowOf(info).getNextStartedActivity());

    // Leaving the page re-arms the gate; an activity's reply (RegisterCheckRunnable), here the
    // menu's user guide, opens it again.
    Robolectric.buildActivity(WebActivity.class, gate).setup().destroy();
    Activity guide = Robolectric.buildActivity(WebActivity.class, AppUtils.webActivityIntent(context, "Guide", "vn.dt", "1")).setup().get();
    // peek leaves the intent queued, so the next line can still take and inspect it.
    StandInRule.waitFor("the subscription page", () -> shadowOf(guide).peekNextStartedActivity() != null);
    assertEquals("sub.reg", shadowOf(guide).getNextStartedActivity().getStringExtra("cmd"));
  }

  @Test
  public void profileIsFilledFromTheServerAndUpdated() throws Exception {
    standIn.login("84900000002", "pw");
    ActivityController<UserInformationActivity> header = Robolectric.buildActivity(UserInformationActivity.class, new Intent(context, UserInformationActivity.class)).setup();
    EditUserInformation form = Robolectric.buildActivity(EditUserInformation.class, new Intent(context, EditUserInformation.class)).setup().get();
    // Lets the posted UI work run for 100 ms before waiting for the profile reply.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    StandInRule.waitFor("the profile", () -> "21/09/1987".equals(form.birthdayView.getText().toString()));
    assertEquals("Mai", form.nameField.getText().toString());
    assertTrue(form.sexSwitch.isChecked());
    assertTrue(form.publishSwitch.isChecked());
    // Seeded av 4 is index 4, shown with avatar_5; the index and the drawable number are off by
    // one.
    assertEquals(4, EditUserInformation.getAvatarIndex(form));
    assertEquals(R.drawable.avatar_5, shadowOf(form.avatarView.getDrawable()).getCreatedFromResId());

    View update = form.findViewById(R.id.tv_update_user_infor);
    form.nameField.setText("");
    update.performClick();
    assertEquals(context.getString(R.string.mess_not_input_name), dialogText());
    form.nameField.setText("Hoa");
    // An empty birthday and one with a five-digit year ("19900") are both rejected with the same
    // message, before any request is sent.
    for (String birthday : new String[] {"", "05/03/19900"}) {
      form.birthdayView.setText(birthday);
      update.performClick();
      assertEquals(context.getString(R.string.mess_not_input_birthday), dialogText());
    }

    form.avatarView.performClick();
    GridView avatars = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.listContent);
    // Choosing grid position 3 sets the avatar index to 3.
    avatars.performItemClick(avatars.getAdapter().getView(3, null, avatars), 3, 0);
    assertEquals(3, EditUserInformation.getAvatarIndex(form));
    form.birthdayView.performClick();
    DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    // DatePickerDialog months are zero-based, so month 4 is May and the field reads "07/05/1991".
    picker.updateDate(1991, 4, 7);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("07/05/1991", form.birthdayView.getText().toString());
    // Turns the seeded sx 1 off, which is stored as sx 0 below.
    form.sexSwitch.performClick();

    update.performClick();
    // The second click lands while the first request is still pending and only shows
    // msg_loading_data.
    update.performClick();
    assertEquals(context.getString(R.string.msg_loading_data), ShadowToast.getTextOfLatestToast());
    toast(context.getString(R.string.msg_request_done));
    assertEquals("Hoa", NetworkManager.currentUser.name);
    assertEquals("07/05/1991", NetworkManager.currentUser.birthday);
    assertEquals(3, NetworkManager.currentUser.avatarIndex);
    JSONObject stored = user("84900000002");
    assertEquals("Hoa", stored.getString("name"));
    JSONObject profile = stored.getJSONObject("profile");
    // Reads back as av, bi, sx and pli from the stored profile: avatar 3, the picked date, sex
    // off, publish unchanged.
    assertEquals("3 07/05/1991 0 1", profile.getInt("av") + " " + profile.getString("bi") + " " + profile.getInt("sx") + " " + profile.getInt("pli"));
    // Back on the account header: the saved avatar, and still the login's name.
    header.pause().resume();
    assertEquals(R.drawable.avatar_4, shadowOf(((ImageView) header.get().findViewById(R.id.avatar)).getDrawable()).getCreatedFromResId());
    assertEquals("Mai", ((TextView) header.get().findViewById(R.id.txtName)).getText().toString());

    // The next visit fills the form from the cached profile without asking the server.
    long asked = standIn.server.received().stream().filter(m -> "sub.inf".equals(m.getName())).count();
    EditUserInformation again = Robolectric.buildActivity(EditUserInformation.class, new Intent(context, EditUserInformation.class)).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertEquals("Hoa", again.nameField.getText().toString());
    assertTrue(again.publishSwitch.isChecked());
    assertEquals(asked, standIn.server.received().stream().filter(m -> "sub.inf".equals(m.getName())).count());
  }

  @Test
  public void logoutButtonForgetsTheCredentials() throws Exception {
    standIn.login("84900000003", "pw");
    Analytics.setValue(context, "us", "84900000003");
    Analytics.setValue(context, "pw", "pw");
    EditUserInformation form = Robolectric.buildActivity(EditUserInformation.class, new Intent(context, EditUserInformation.class)).setup().get();
    form.findViewById(R.id.tv_logout).performClick();
    // Logout stores "" for both keys, so the null default is not returned.
    assertEquals("", Analytics.getValue(context, "us", null));
    assertEquals("", Analytics.getValue(context, "pw", null));
    Intent exit = shadowOf(form).getNextStartedActivity();
    assertEquals(LoginNewActivity.class.getName(), exit.getComponent().getClassName());
    // LoginNewActivity is started with EXIT true and the form finishes.
    assertTrue(exit.getBooleanExtra("EXIT", false));
    assertTrue(form.isFinishing());
  }

  private static Fragment tab(UserInformationActivity activity, int i) {
    ViewPager pager = activity.findViewById(R.id.viewpager);
    // Tabs are the pager adapter's fragments, reached through getItem by position.
    return ((FragmentListAdapter) pager.getAdapter()).getItem(i);
  }

  @Test
  public void accountInformationPageIsBuiltFromTheAccountAndReloadedOnResume() throws Exception {
    standIn.login("84900000002", "pw");
    // The header shows displayName ("Hoa"), while the web page is built from the account data.
    NetworkManager.currentUser.displayName = "Hoa";
    ActivityController<UserInformationActivity> controller = Robolectric.buildActivity(UserInformationActivity.class,
        new Intent(context, UserInformationActivity.class).putExtra("ps", 0)).setup();
    UserInformationActivity info = controller.get();
    assertEquals("Hoa", ((TextView) info.findViewById(R.id.txtName)).getText().toString());
    WebView web = tab(info, 0).getView().findViewById(R.id.frame_web_webview);
    // "12000" is user 2's seeded ma, so its presence means the account reply has arrived.
    StandInRule.waitFor("the account page", () -> page(web).contains("12000"));
    assertTrue(page(web).contains(String.format(context.getString(R.string.title_taikhoan_msisdn), "84900000002")));
    assertTrue(page(web).contains(String.format(context.getString(R.string.title_taikhoan_data_acc), "50 MB")));
    assertTrue(page(web).contains(String.format(context.getString(R.string.title_taikhoan_expiredate), "31/12/2027")));

    // A postpaid line gets the short page.
    standIn.login("84900000003", "pw");
    // After switching to user 3, pause and resume reload the page, and the POST account gets the
    // short template built from ex and ma.
    controller.pause().resume();
    String postpaid = String.format(context.getString(R.string.title_taikhoan_tratruoc), "01/01/2028", "900");
    StandInRule.waitFor("the postpaid page", () -> page(web).contains(postpaid));
    // The short page leaves out the msisdn line.
    assertFalse(page(web).contains("84900000003"));

    info.findViewById(R.id.avatar).performClick();
    assertEquals(EditUserInformation.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
  }

  private static ListView list(UserInformationActivity activity, int tab) {
    return tab(activity, tab).getView().findViewById(android.R.id.list);
  }

  @Test
  public void callAndDataHistoryArePagedWithTheMoreRow() throws Exception {
    standIn.login("84900000002", "pw");
    ActivityController<UserInformationActivity> controller = Robolectric.buildActivity(UserInformationActivity.class,
        new Intent(context, UserInformationActivity.class).putExtra("ps", 1)).setup();
    UserInformationActivity info = controller.get();
    ViewPager pager = info.findViewById(R.id.viewpager);
    assertEquals(1, pager.getCurrentItem());
    ListView calls = list(info, 1);
    // The first page shows ten calls plus the "more" row, eleven items in all.
    StandInRule.waitFor("the first page of calls", () -> calls.getAdapter().getCount() == 11);
    assertEquals("84910000000", text(calls, 0, R.id.item_light_list_noimage_title));
    // Row 9 is the call with dur 10+9, shown as "19s".
    assertTrue(text(calls, 9, R.id.item_light_list_noimage_subtitle1).endsWith("19s"));
    assertEquals(context.getString(R.string.msg_more), text(calls, 10, R.id.item_list_footer_tv));

    // Clicking the "more" row loads the rest: twelve rows, and the footer is removed.
    calls.performItemClick(calls.getAdapter().getView(10, null, calls), 10, 0);
    StandInRule.waitFor("the second page of calls", () -> calls.getAdapter().getCount() == 12);
    assertEquals("84910000011", text(calls, 11, R.id.item_light_list_noimage_title));
    assertEquals(0, calls.getFooterViewsCount());

    ListView data = list(info, 2);
    StandInRule.waitFor("the data sessions", () -> data.getAdapter().getCount() == 2);
    // Row 1 is the session twenty days back, with tm 60 shown as "60s" and dl "1 MB".
    assertEquals(ago(20, "dd/MM/yyyy HH:mm:ss"), text(data, 1, R.id.tvTime));
    assertEquals("60s", text(data, 1, R.id.tvTimeAccess));
    assertEquals("1 MB", text(data, 1, R.id.tvDownload));
    assertEquals(0, data.getFooterViewsCount());
    // Turned on the data tab, the screen is built again.
    ((android.widget.TabHost) info.findViewById(android.R.id.tabhost)).setCurrentTab(2);
    // The tab set on the TabHost survives recreate(), so the rebuilt pager opens on item 2.
    UserInformationActivity turned = controller.recreate().get();
    assertEquals(2, ((ViewPager) turned.findViewById(R.id.viewpager)).getCurrentItem());
  }

  @Test
  public void topupAcceptsAHeldCardOnceAndRejectsAShortCode() throws Exception {
    standIn.login("84900000002", "pw");
    TopupActivity topup = Robolectric.buildActivity(TopupActivity.class, new Intent(context, TopupActivity.class)).setup().get();
    TextView code = topup.findViewById(R.id.card_serial);
    code.setText("12345678901");
    // An eleven-digit code is refused locally with msg_naptien_invalid, and no acc.tu message is
    // sent.
    topup.findViewById(R.id.btn_nap).performClick();
    assertEquals(context.getString(R.string.msg_naptien_invalid), ShadowToast.getTextOfLatestToast());
    assertFalse(standIn.server.received().stream().anyMatch(m -> "acc.tu".equals(m.getName())));

    code.setText("123456789012");
    topup.findViewById(R.id.btn_nap).performClick();
    toast(context.getString(R.string.msg_request_done));
    assertEquals("", code.getText().toString());
    // The card adds 5000 to the seeded 12000, giving 17000, and the field is cleared.
    assertEquals("17000", user("84900000002").getJSONObject("account").getString("ma"));

    code.setText("123456789012");
    topup.findViewById(R.id.btn_nap).performClick();
    // The same card a second time is refused by the server, and the code stays in the field.
    toast("Invalid card");
    assertEquals("123456789012", code.getText().toString());
  }
}
