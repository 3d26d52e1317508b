/*
 * Exercises the audio module (AudioActivity's home, category, singer and favourite pages,
 * NattyListActivity lists and search, AudioPlayerActivity playback and downloads, and the
 * favourites DAO) against a StandInRule seeded from SEED, with tracks() filled in for "%s". Before
 * each test, login points the server's "files" entry at a temporary folder and logs in MSISDN.
 * openAudio opens the screen as the home tile does and waits for its two sections. The other
 * helpers read pages from the ModulePagerAdapter, count list rows without the footer and count the
 * messages the server received by name.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Screens.click;
import static unnamed.Screens.longPress;
import static unnamed.Screens.started;
import static unnamed.Screens.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.belrotro.vinabox.AudioActivity;
import com.belrotro.vinabox.AudioPlayerActivity;
import com.belrotro.vinabox.DownloadService;
import com.belrotro.vinabox.MyApplication;
import com.belrotro.vinabox.NattyListActivity;
import com.belrotro.vinabox.R;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The audio tile (AudioActivity ty 1): home, lists and search, the player, favourites. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

  private static final String MSISDN = "84900000001";
  private static final String RT = "http://{http}/files/a_rt.mp3", FT = "http://{http}/files/b.mp3";
  /**
   * Song 1 has only a ringtone URL, price "0" and vc 7; song 2 has only a full-track URL, price
   * "2000"; song 3 has neither; song 4 is of type 2 in category b1.
   */
  private static final String SEED = "{users: [{msisdn: '" + MSISDN + "', password: 'pw', uid: 5, name: 'Lan'}],"
      + " audio: {cats: [{cid: 'c1', tl: 'Pop', ty: 1}, {cid: 'c2', tl: 'Rock', ty: 1}, {cid: 'b1', tl: 'Tales', ty: 2}],"
      + " singers: [{cid: 's1', tl: 'Minh', ty: 1}],"
      + " songs: [{id: '1', tl: 'Song A', sg: 'Lan', rt: '" + RT + "', ft: '', pc: '0', vc: 7, ty: 1, cid: 'c1'},"
      + " {id: '2', tl: 'Song B', sg: 'Minh', rt: '', ft: '" + FT + "', pc: '2000', ty: 1, cid: 'c1'},"
      + " {id: '3', tl: 'Silent', sg: 'Hoa', ty: 1, cid: 'c2'},"
      + " {id: '4', tl: 'Tale', sg: 'Minh', ft: '" + FT + "', ty: 2, cid: 'b1'}%s]}}";

  @Rule public final TemporaryFolder files = new TemporaryFolder();
  @Rule public final StandInRule standIn = new StandInRule(String.format(SEED, tracks()));
  private final Application context = RuntimeEnvironment.getApplication();
  private StandInServer server;

  private static String tracks() {
    StringBuilder tracks = new StringBuilder();
    // Each of the twelve c9 tracks begins with ", ", so the string continues the song array after
    // song 4.
    for (int i = 1; i <= 12; i++) tracks.append(String.format(", {id: 't%d', tl: 'Track %d', sg: 'Band', ft: '%s', ty: 1, cid: 'c9'}", i, i, FT));
    return tracks.toString();
  }

  @Before
  public void login() throws Exception {
    server = standIn.server;
    // Setting "files" to the temporary folder lets the download test serve a_rt.mp3 written there.
    server.seed.put("files", files.getRoot().getPath());
    standIn.login(MSISDN, "pw");
  }

  private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
    StandInRule.waitFor(what, condition);
  }

  /** The audio screen as the home screen's audio tile opens it. */
  private ActivityController<AudioActivity> openAudio() throws InterruptedException {
    // Entry 9 of the adapter's intents is the audio tile's intent.
    Intent intent = (Intent) new MenuGridAdapter(context, "entertainmenttype").intents.get(9);
    ActivityController<AudioActivity> controller = Robolectric.buildActivity(AudioActivity.class, intent).setup();
    AudioListFragment home = (AudioListFragment) page(controller.get(), 0);
    // The home page is ready once its content layout holds two section views.
    waitFor("the home sections", () -> home.contentLayout.getChildCount() == 2);
    return controller;
  }

  private static BaseFragment page(AudioActivity activity, int index) {
    return (BaseFragment) ((ModulePagerAdapter) activity.viewPager.getAdapter()).getItem(index);
  }

  private static ListView section(AudioActivity activity, int index) {
    return ((AudioListFragment) page(activity, 0)).contentLayout.getChildAt(index).findViewById(R.id.list);
  }

  private static ListView list(Activity activity) {
    return activity.findViewById(android.R.id.list);
  }

  private static ListView list(BaseFragment fragment) {
    return fragment.getView().findViewById(android.R.id.list);
  }

  private static int rows(ListView list) {
    // Leaves out footer rows such as "more", so only item rows are counted.
    return list.getAdapter().getCount() - list.getFooterViewsCount();
  }

  private static void answerDialog(int button) {
    // Idling first lets the dialog be shown, and idling after the click lets the work the click
    // posts run.
    shadowOf(Looper.getMainLooper()).idle();
    ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private int sent(String name) {
    return (int) server.received().stream().filter(m -> name.equals(m.getName())).count();
  }

  @Test
  public void homeShowsSectionsThenCategoriesAndSingersOpenTheirLists() throws Exception {
    AudioActivity audio = openAudio().get();
    assertEquals(context.getString(R.string.title_new), audio.getTitle().toString());
    ListView pop = section(audio, 0);
    assertEquals(2, pop.getAdapter().getCount());
    assertEquals("Song A", text(pop, 0, R.id.tv_title));
    assertEquals("Lan", text(pop, 0, R.id.tv_singer));
    assertEquals("7", text(pop, 0, R.id.tv_viewcount));
    ValueMap first = server.received().stream().filter(m -> "au.ls".equals(m.getName())).findFirst().get().getParams();
    // The first au.ls request asks for cid c1 with ps 3, pi 1 and ty 1.
    assertEquals("c1 3 1 1", first.getString("cid") + " " + first.getInt("ps") + " " + first.getInt("pi") + " " + first.getInt("ty"));
    click(section(audio, 1), 0);
    // Rock's first song, "Silent", has no URL, so tapping it only toasts and starts nothing.
    assertEquals(context.getString(R.string.msg_play_file_error), ShadowToast.getTextOfLatestToast());
    assertNull(started(audio));
    // A section's title carries the section's index as its id.
    ((AudioListFragment) page(audio, 0)).contentLayout.getChildAt(1).findViewById(1).performClick();
    Intent header = started(audio);
    assertEquals("au.ls c2", header.getStringExtra("cmd") + " " + header.getStringExtra("id"));

    audio.findViewById(R.id.item_Cate).performClick();
    assertEquals(2, audio.viewPager.getCurrentItem());
    assertEquals(context.getString(R.string.title_audio_cate), audio.getTitle().toString());
    ListView categories = list(page(audio, 2));
    // Only the two type-1 categories are listed; "Tales" (type 2) is not.
    waitFor("the categories", () -> rows(categories) == 2);
    click(categories, 1);
    Intent intent = started(audio);
    assertEquals("au.ls c2 Rock 1", intent.getStringExtra("cmd") + " " + intent.getStringExtra("id") + " " + intent.getStringExtra("tl") + " " + intent.getIntExtra("ty", 0));

    audio.viewPager.setCurrentItem(3);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(context.getString(R.string.title_audio_singer), audio.getTitle().toString());
    ListView singers = list(page(audio, 3));
    waitFor("the singers", () -> rows(singers) == 1);
    click(singers, 0);
    Activity songs = Robolectric.buildActivity(NattyListActivity.class, started(audio)).setup().get();
    // Singer Minh has "Song B" and "Tale", but only the type-1 song is listed.
    waitFor("the singer's songs", () -> rows(list(songs)) == 1);
    assertEquals("Song B", text(list(songs), 0, R.id.tv_title));
    // Turned, the screen is built again; the footer Android restores lets it switch pages as before.
    AudioActivity turned = openAudio().recreate().get();
    turned.findViewById(R.id.item_Favorite).performClick();
    assertEquals(context.getString(R.string.title_favorite), turned.getTitle().toString());
  }

  @Test
  public void listsPageFromOneAndSearchModeAndDownloadsOpenTheirScreens() throws Exception {
    Intent all = AppUtils.nattyListTypedIntent(context, "au.ls", "c9", "Tracks", 1);
    Activity tracks = Robolectric.buildActivity(NattyListActivity.class, all).setup().get();
    // Twelve c9 tracks give a first page of ten rows plus the "more" row at position 10.
    waitFor("the first page", () -> rows(list(tracks)) == 10);
    click(list(tracks), 10);
    waitFor("the second page", () -> rows(list(tracks)) == 12);
    assertEquals("Track 11", text(list(tracks), 10, R.id.tv_title));
    assertEquals(0, list(tracks).getFooterViewsCount());

    AudioActivity audio = openAudio().get();
    Menu menu = new PopupMenu(audio, null).getMenu();
    audio.onCreateOptionsMenu(menu);
    SearchView search = (SearchView) menu.findItem(R.id.actionbar_default).getActionView();
    // A query of blanks starts no search.
    search.setQuery("  ", true);
    assertNull(started(audio));
    search.setQuery("song", true);
    Activity found = Robolectric.buildActivity(NattyListActivity.class, started(audio)).setup().get();
    // "song" matches "Song A" and "Song B" but not "Silent", so two rows.
    waitFor("the songs found", () -> rows(list(found)) == 2);
    assertEquals("Song B", text(list(found), 1, R.id.tv_title));

    shadowOf(audio).clickMenuItem(R.id.actionbar_taive);
    assertEquals("au.dled", started(audio).getStringExtra("cmd"));
    audio.findViewById(R.id.audio_mode).performClick();
    assertEquals(2, started(audio).getIntExtra("ty", 0));
    // The mode switch starts the screen with ty 2 and finishes this one.
    assertTrue(audio.isFinishing());
  }

  private AudioPlayerActivity openPlayer(AudioActivity audio, int position) {
    click(section(audio, 0), position);
    Intent intent = started(audio);
    // Opening the player from home sends cmd au.cat, ty 1 and the tapped position as id.
    assertEquals("au.cat 1 " + position, intent.getStringExtra("cmd") + " " + intent.getIntExtra("ty", 0) + " " + intent.getIntExtra("id", -1));
    return Robolectric.buildActivity(AudioPlayerActivity.class, intent).setup().get();
  }

  private Intent download(String expectedName) throws InterruptedException {
    // Waits because the service is started after a server reply, not directly from the click.
    waitFor("the download", () -> shadowOf(context).peekNextStartedService() != null);
    Intent intent = shadowOf(context).getNextStartedService();
    assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
    assertEquals(expectedName, intent.getStringExtra("tl"));
    return intent;
  }

  @Test
  public void playerPlaysStepsAndDownloadsAFreeRingtone() throws Exception {
    String rt = RT.replace("{http}", "127.0.0.1:" + server.httpPort());
    // Gives the ringtone a 65000 ms duration, shown as "0:01:05".
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(rt), new ShadowMediaPlayer.MediaInfo(65000, 0));
    AudioActivity audio = openAudio().get();
    MyApplication.appConfig = null;
    audio.findViewById(R.id.item_Play).performClick();
    assertEquals(context.getString(R.string.msg_audio_playing), ShadowToast.getTextOfLatestToast());
    AudioPlayerActivity player = openPlayer(audio, 0);
    audio.findViewById(R.id.item_Play).performClick();
    assertEquals(0, started(audio).getIntExtra("id", -1));
    assertEquals("Song A", player.getActionBar().getTitle());
    player.findViewById(R.id.activity_rbt_play).performClick();
    MediaPlayer media = AudioPlayerActivity.getMediaPlayer(player);
    waitFor("playback", media::isPlaying);
    assertEquals(DataSource.toDataSource(rt), shadowOf(media).getDataSource());
    assertEquals("0:01:05", ((TextView) player.findViewById(R.id.activity_rbt_txtlength)).getText().toString());
    SeekBar bar = player.findViewById(R.id.activity_rbt_seekbar);
    bar.setProgress(30);
    // A move event passes the progress to the player; progress 30 becomes position 30000 ms.
    bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(30000, media.getCurrentPosition());

    player.findViewById(R.id.activity_rbt_next).performClick();
    // After two next taps the title reads "Song B", and playback has stopped.
    player.findViewById(R.id.activity_rbt_next).performClick();
    assertEquals("Song B", player.getActionBar().getTitle());
    assertFalse(media.isPlaying());
    player.findViewById(R.id.activity_rbt_previous).performClick();
    assertEquals("Song A", player.getActionBar().getTitle());

    shadowOf(player).clickMenuItem(R.id.actionbar_ft);
    // Song A's empty full-track URL is refused before any au.dt message is sent.
    assertEquals(context.getString(R.string.msg_dl_url_error), ShadowToast.getTextOfLatestToast());
    assertEquals(0, sent("au.dt"));
    shadowOf(player).clickMenuItem(R.id.actionbar_rt);
    // The ringtone's download name is the title with "_rt" appended.
    Intent ringtone = download("Song A_rt");
    assertEquals(rt, ringtone.getStringExtra("dl"));
    Files.write(files.newFile("a_rt.mp3").toPath(), new byte[] {1, 2, 3});
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // Runs the download service synchronously, with storage mounted and the served file in place.
    Robolectric.buildIntentService(DownloadService.class, ringtone).create().handleIntent();
    File saved = new File(new File(Environment.getExternalStorageDirectory(), NetworkManager.appFolder), "a_rt.mp3");
    assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(saved.toPath()));
    // The download is reported with id 1 and ty 1.
    assertEquals("1 1", server.received().stream().filter(m -> "au.dt".equals(m.getName())).findFirst()
        .map(m -> m.getParams().getString("id") + " " + m.getParams().getInt("ty")).get());

    // An au.cat intent with no list behind it toasts msg_error_unknown and finishes.
    Activity lost = Robolectric.buildActivity(AudioPlayerActivity.class, new Intent(context, AudioPlayerActivity.class).putExtra("cmd", "au.cat")).setup().get();
    assertEquals(context.getString(R.string.msg_error_unknown), ShadowToast.getTextOfLatestToast());
    assertTrue(lost.isFinishing());
  }

  /** Chooses "download full track" and returns the buy-or-subscribe dialog that follows. */
  private static AlertDialog offer(Activity player) throws InterruptedException {
    // Remembers the current dialog so the wait can tell when a new one has opened.
    AlertDialog previous = ShadowAlertDialog.getLatestAlertDialog();
    shadowOf(player).clickMenuItem(R.id.actionbar_ft);
    waitFor("the offer", () -> ShadowAlertDialog.getLatestAlertDialog() != previous);
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  @Test
  public void pricedTrackDownloadsOnlyOnceBoughtOrSubscribed() throws Exception {
    AudioPlayerActivity player = openPlayer(openAudio().get(), 1);
    // The offer text is msg_buy_or_sub built from the price "2000" and the sub_rt label.
    String price = String.format(context.getString(R.string.msg_buy_or_sub), AppUtils.buildMessage("2000"), context.getString(R.string.sub_rt));
    assertEquals(price, shadowOf(offer(player)).getMessage().toString());
    answerDialog(AlertDialog.BUTTON_POSITIVE);
    waitFor("the refused purchase", () -> ShadowToast.shownToastCount() == 1);
    assertEquals("Insufficient balance", ShadowToast.getTextOfLatestToast());
    offer(player);
    answerDialog(AlertDialog.BUTTON_NEGATIVE);
    waitFor("the refused subscription", () -> ShadowToast.shownToastCount() == 2);
    // Both refusals so far produced one au.dt, one nc.buy and one sub.nc message, and no download
    // service was started.
    assertEquals("1 1 1", sent("au.dt") + " " + sent("nc.buy") + " " + sent("sub.nc"));
    assertNull(shadowOf(context).peekNextStartedService());

    // After the purchase grant, the buy button starts the full-track download.
    server.grant(MSISDN, "nc.buy", "2");
    offer(player);
    answerDialog(AlertDialog.BUTTON_POSITIVE);
    assertEquals(FT.replace("{http}", "127.0.0.1:" + server.httpPort()), download("Song B_ft").getStringExtra("dl"));

    // After the subscription grant, the next tap still stays on Song B, and subscribing downloads
    // it and toasts msg_sub_reg_success.
    server.grant(MSISDN, "sub.nc", null);
    player.findViewById(R.id.activity_rbt_next).performClick();
    offer(player);
    answerDialog(AlertDialog.BUTTON_NEGATIVE);
    download("Song B_ft");
    assertTrue(ShadowToast.showedToast(context.getString(R.string.msg_sub_reg_success)));
    assertEquals(2, sent("au.dt"));
  }

  @Test
  public void favouritesAreStoredOnceListedByModeAndDeleted() throws Exception {
    AudioFavoriteDao dao = new AudioFavoriteDao(context).open();
    AudioItem tale = new AudioItem();
    tale.id = "4";
    tale.title = "Tale";
    // A chained assignment sets the artist and both URLs to "".
    tale.artistName = tale.ringtoneUrl = tale.fullTrackUrl = "";
    tale.type = 2;
    // A type-2 favourite stored directly in the DAO, which the type-1 favourites page must not
    // show.
    dao.insertFavorite(tale);
    ActivityController<AudioActivity> controller = openAudio();
    AudioActivity audio = controller.get();
    // Adding Song A twice toasts success both times, but the DAO ends with two entries, Tale and
    // Song A, so the repeat is not stored again.
    for (int i = 0; i < 2; i++) {
      longPress(section(audio, 0), 0);
      answerDialog(AlertDialog.BUTTON_POSITIVE);
      assertEquals(context.getString(R.string.msg_add_favorite_success), ShadowToast.getTextOfLatestToast());
    }
    assertEquals(2, dao.getFavorites().size());

    controller.pause().resume();
    audio.findViewById(R.id.item_Favorite).performClick();
    assertEquals(1, audio.viewPager.getCurrentItem());
    ListView favourites = list(page(audio, 1));
    assertEquals(1, favourites.getAdapter().getCount());
    assertEquals("Song A", text(favourites, 0, R.id.tv_title));
    longPress(favourites, 0);
    // On the favourites page, a long press offers deletion (btn_xoa) instead of adding.
    assertEquals(context.getString(R.string.btn_xoa), ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    answerDialog(AlertDialog.BUTTON_POSITIVE);
    assertEquals(0, rows(favourites));
    // Deleting Song A leaves only Tale in the DAO.
    assertEquals("Tale", ((AudioItem) dao.getFavorites().get(0)).title);
    dao.close();
  }
}
