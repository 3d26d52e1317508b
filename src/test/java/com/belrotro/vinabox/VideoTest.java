/*
 * Robolectric tests drive the video screen that the home grid's video tile opens, together with
 * the category pages, favourites and downloaded lists reached from it. The rule starts a server
 * from SEED, and login() gives it a folder of three files before signing in. Helpers build each
 * screen and then poll with StandInRule.waitFor until its asynchronous rows arrive. Robolectric
 * keeps one queue of started activities and one of started services: started() and download() take
 * the next intent from them, so each click must be read before the next one.
 */
package com.belrotro.vinabox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Screens.longPress;
import static unnamed.Screens.press;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meetme.android.horizontallistview.HorizontalListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.CategoryPagerAdapter;
import unnamed.MenuGridAdapter;
import unnamed.ModulePagerAdapter;
import unnamed.NetworkManager;
import unnamed.StandInRule;

/** The video screens from the home screen's video tile (VideoHomeActivity vod.cats and what it opens). */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
  /**
   * The msisdn that login() signs in with and that server.grant() credits with purchases.
   */
  private static final String ME = "84912000001";
  // Twelve songs in category 2: a category page holds ten.
  private static final String SONGS = songs();

  private static final String SEED = "{users: [{msisdn: '" + ME + "', password: 'pw', uid: 1, name: 'An'}],"
      + "vod: {cats: [{cid: 1, tl: 'Hai'}, {cid: 3, tl: 'Trong'}, {cid: 2, tl: 'Ca nhac'}], videos: ["
      + "{id: 1, cid: 1, tl: 'Vui', img: 'http://{http}/files/v.png', ol: 'http://{http}/files/ol1', dl: 'http://{http}/files/vui.mp4', pr: '0'},"
      + "{id: 2, cid: 1, tl: 'Cuoi', img: 'http://{http}/files/v.png', ol: 'http://{http}/files/ol2', dl: 'http://{http}/files/cuoi.mp4', pr: '2000'}"
      + SONGS + "]}}";
  /**
   * Tests change standIn.server.seed, in login() and by removing "vod", before the screens ask for
   * data.
   */
  @Rule public final StandInRule standIn = new StandInRule(SEED);
  /**
   * Holds the files that the seed's /files/ URLs point to.
   */
  @Rule public final TemporaryFolder files = new TemporaryFolder();
  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * Each entry starts with a comma so that it follows video 2 in the array. For example, i = 3
   * gives id 103 and 'Bai 3', with bai3.mp4 costing 1000.
   */
  private static String songs() {
    StringBuilder s = new StringBuilder();
    for (int i = 1; i <= 12; i++)
      s.append(",{id: ").append(100 + i).append(", cid: 2, tl: 'Bai ").append(i)
          .append("', img: 'i', ol: 'o', dl: 'http://{http}/files/bai").append(i).append(".mp4', pr: '1000'}");
    return s.toString();
  }

  @Before
  public void login() throws Exception {
    // No test here builds MainActivity, so its static price texts are copied from resources
    // directly.
    MainActivity.priceText = context.getString(R.string.title_price);
    MainActivity.priceFreeText = context.getString(R.string.title_price_free);
    // Without a mounted state, the download and downloaded-file steps below could not use the
    // external storage directory.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // Each file's content is its own name, so a downloaded copy can be checked against the name it
    // was saved under. Only bai3.mp4 exists among the twelve songs.
    for (String name : new String[] {"vui.mp4", "cuoi.mp4", "bai3.mp4"})
      Files.write(files.newFile(name).toPath(), name.getBytes());
    // Set before login so that the server serves these three files.
    standIn.server.seed.put("files", files.getRoot().getPath());
    standIn.login(ME, "pw");
  }

  /** The video screen as the home tile opens it, once its category rows have arrived. */
  private VideoHomeActivity home(int rows) throws InterruptedException {
    // The second intent of the entertainment grid is the tile this screen is opened with.
    Intent tile = (Intent) new MenuGridAdapter(context, "entertainmenttype").intents.get(1);
    VideoHomeActivity activity = Robolectric.buildActivity(VideoHomeActivity.class, tile).setup().get();
    LinearLayout content = activity.findViewById(R.id.frame_root_content);
    // rows is 0 for the empty and offline cases. Checking requesting as well keeps the test from
    // going on while a load is still running.
    StandInRule.waitFor("video rows", () -> content.getChildCount() == rows && !activity.requesting);
    return activity;
  }

  private static HorizontalListView row(VideoHomeActivity activity, int index) {
    // Each row is a ViewGroup whose R.id.list is the horizontal list. categoryPage clicks the
    // row's first child as its title.
    return ((ViewGroup) ((LinearLayout) activity.findViewById(R.id.frame_root_content)).getChildAt(index)).findViewById(R.id.list);
  }

  private static View item(AdapterView<?> list, int position) {
    // Passing a null convertView makes the adapter build a fresh view. This works even for
    // positions the list has not laid out.
    return list.getAdapter().getView(position, null, list);
  }

  /**
   * Items whose view lacks titleId are left out instead of failing the cast.
   */
  private static List<String> titles(AdapterView<?> list, int titleId) {
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      View view = item(list, i);
      if (view.findViewById(titleId) != null)
        titles.add(((TextView) view.findViewById(titleId)).getText().toString());
    }
    return titles;
  }

  private Intent started() {
    // The intent is removed from the queue, so two calls return two different started activities,
    // or null once none is left.
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /** The category screen (ViewPagerActivity) the category title opens, on its page's list. */
  private ListView categoryPage(VideoHomeActivity activity, int rowIndex, int rows) throws InterruptedException {
    ((ViewGroup) ((LinearLayout) activity.findViewById(R.id.frame_root_content)).getChildAt(rowIndex)).getChildAt(0).performClick();
    Intent intent = started();
    assertEquals("vod.cat", intent.getStringExtra("cmd"));
    ViewPager pager = ViewPagerActivity.getPager(Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get());
    ListView list = ((CategoryPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(android.R.id.list);
    // The footer is not counted, so a first page of the twelve songs waits for 10.
    StandInRule.waitFor("category rows", () -> list.getAdapter().getCount() - list.getFooterViewsCount() == rows);
    return list;
  }

  @Test
  public void homeShowsACategoryRowEachAndPlaysAVideo() throws Exception {
    // Two rows, because category 3 is empty.
    VideoHomeActivity activity = home(2);
    assertEquals("Video", activity.getTitle().toString());
    // The empty category gets no row; the next one still loads.
    assertEquals(List.of("Vui", "Cuoi"), titles(row(activity, 0), R.id.title));
    // Only the first three are compared, since row 1 holds all twelve songs.
    assertEquals(List.of("Bai 1", "Bai 2", "Bai 3"), titles(row(activity, 1), R.id.title).subList(0, 3));

    HorizontalListView second = row(activity, 1);
    // Position 2 in row 1 is 'Bai 3' (id 103). Tapped from the home row, it starts the player with
    // type "streaming".
    second.performItemClick(item(second, 2), 2, 0);
    Intent play = started();
    assertEquals(VideoViewBuffer.class.getName(), play.getComponent().getClassName());
    assertEquals("http://127.0.0.1:" + standIn.server.httpPort() + "/files/bai3.mp4", play.getStringExtra("url"));
    assertEquals("streaming", play.getStringExtra("ty"));

    // The category title opens its pages, ten rows a page, the footer loads the rest.
    ListView list = categoryPage(activity, 1, 10);
    // Position 10, just after the ten rows, is the footer. Clicking it loads the second page.
    list.performItemClick(list.getChildAt(10), 10, 0);
    // The count of 12 with title 11 being 'Bai 12' means the footer has gone once all twelve songs
    // are shown.
    StandInRule.waitFor("second page", () -> list.getAdapter().getCount() == 12);
    assertEquals("Bai 12", titles(list, R.id.item_light_list_title).get(11));
    assertEquals("1000 VND", ((TextView) item(list, 0).findViewById(R.id.item_light_list_subtitle)).getText().toString());
    list.performItemClick(item(list, 2), 2, 0);
    play = started();
    assertEquals("http://127.0.0.1:" + standIn.server.httpPort() + "/files/bai3.mp4", play.getStringExtra("url"));
    // The same song and URL, tapped from the category page, is started with type "local".
    assertEquals("local", play.getStringExtra("ty"));
  }
  private static String message() {
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
  }

  private static void awaitToast(String text) throws InterruptedException {
    StandInRule.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    // Resetting keeps a later awaitToast from matching the toast that has just been seen.
    ShadowToast.reset();
  }

  /** Runs the download service on the intent the app started; returns the saved file. */
  private File download(String name) {
    Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    assertEquals(DownloadService.class.getName(), sent.getComponent().getClassName());
    // handleIntent runs the service on the test thread, so the file is written before the path is
    // returned.
    Robolectric.buildIntentService(DownloadService.class, sent).create().handleIntent();
    return new File(new File(Environment.getExternalStorageDirectory(), NetworkManager.appFolder), name);
  }

  /** Long press, Download, then the price confirmation's Yes. */
  private static void buy(AdapterView<?> list, int position, String price) {
    // The first dialog's positive button is Download (see the check in the buy test). The second
    // dialog asks to confirm the price.
    longPress(list, position);
    press(DialogInterface.BUTTON_POSITIVE);
    assertEquals("Buy this for " + price + "?", message());
    press(DialogInterface.BUTTON_POSITIVE);
  }

  @Test
  public void noCategoriesShowTheRetryViewAndOfflineTheDialogOnce() throws Exception {
    // With no "vod" in the seed the server returns no categories, so the screen shows its empty
    // view.
    Object vod = standIn.server.seed.remove("vod");
    VideoHomeActivity activity = home(0);
    TextView empty = activity.findViewById(android.R.id.empty);
    assertEquals(View.VISIBLE, empty.getVisibility());
    standIn.server.seed.put("vod", vod);
    // Clicking the empty view asks again, now with the categories restored.
    empty.performClick();
    StandInRule.waitFor("rows after the retry", () -> ((LinearLayout) activity.findViewById(R.id.frame_root_content)).getChildCount() == 2);

    NetworkManager.instance.disconnect();
    // With the network gone and the session marked not ready, the next screen cannot load.
    MyApplication.sessionReady = false;
    home(0);
    assertEquals(context.getString(R.string.msg_connection_fail), message());
    ShadowAlertDialog.reset();
    // A second screen, and a retry on it, show no further dialog, so the connection-fail dialog
    // appears only once.
    home(0).findViewById(android.R.id.empty).performClick();
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  public void aBoughtVideoIsDownloadedOnceTheServerSaysPaid() throws Exception {
    VideoHomeActivity activity = home(2);
    HorizontalListView funny = row(activity, 0);
    longPress(funny, 1);
    assertEquals("Cuoi", message());
    assertEquals("Download", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    buy(funny, 1, "2000 VND");
    // Without a grant the purchase fails with this toast and no download service starts.
    awaitToast("Insufficient balance");
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

    // Credits ME with a vod.buy of video id 2, so the second attempt goes through.
    standIn.server.grant(ME, "vod.buy", "2");
    buy(funny, 1, "2000 VND");
    StandInRule.waitFor("the download", () -> !activity.requesting);
    assertEquals("cuoi.mp4", new String(Files.readAllBytes(download("cuoi.mp4").toPath())));

    // In a category's pages the buy goes out as vod.buy.<cid>.
    ListView list = categoryPage(activity, 1, 10);
    buy(list, 2, "1000 VND");
    awaitToast("Insufficient balance");
    // The grant names the video id 103, while the request checked below is named after category 2.
    standIn.server.grant(ME, "vod.buy", "103");
    buy(list, 2, "1000 VND");
    StandInRule.waitFor("the download", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
    assertEquals("bai3.mp4", new String(Files.readAllBytes(download("bai3.mp4").toPath())));
    // The last request the server received is the purchase from the category page.
    assertEquals("vod.buy.2", standIn.server.received().get(standIn.server.received().size() - 1).getName());
  }

  @Test
  public void favouritesAndDownloadedFilesOpenFromTheHomeButtons() throws Exception {
    VideoHomeActivity activity = home(2);
    HorizontalListView funny = row(activity, 0);
    // Video 0 is added twice. The list below shows it once.
    for (int position : new int[] {0, 1, 0}) {
      longPress(funny, position);
      press(DialogInterface.BUTTON_NEGATIVE);
      assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
    }
    activity.findViewById(R.id.btn_favorite).performClick();
    Intent intent = started();
    // ps 0 opens the tab pager on the favourites page.
    assertEquals(0, intent.getIntExtra("ps", -1));
    FixedTabActivity tabs = Robolectric.buildActivity(FixedTabActivity.class, intent).setup().get();
    ModulePagerAdapter pages = (ModulePagerAdapter) ((ViewPager) tabs.findViewById(android.R.id.tabcontent)).getAdapter();
    ListView favourites = pages.getItem(0).getView().findViewById(android.R.id.list);
    // Newest first, the video added twice once.
    assertEquals(List.of("Cuoi", "Vui"), titles(favourites, R.id.item_light_list_title));
    assertEquals(List.of("2000 VND", "Free"), titles(favourites, R.id.item_light_list_subtitle));
    // The long-press dialog on a favourite has Delete as its negative button.
    longPress(favourites, 0);
    assertEquals("Delete", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    press(DialogInterface.BUTTON_NEGATIVE);
    assertEquals(List.of("Vui"), titles(favourites, R.id.item_light_list_title));
    favourites.performItemClick(item(favourites, 0), 0, 0);
    assertEquals("http://127.0.0.1:" + standIn.server.httpPort() + "/files/vui.mp4", started().getStringExtra("url"));
    longPress(favourites, 0);
    press(DialogInterface.BUTTON_NEGATIVE);
    // Deleting the last favourite makes the page show its empty view.
    assertEquals(View.VISIBLE, pages.getItem(0).getView().findViewById(android.R.id.empty).getVisibility());

    File dir = new File(Environment.getExternalStorageDirectory(), NetworkManager.appFolder);
    dir.mkdirs();
    File clip = new File(dir, "clip.mp4");
    clip.createNewFile();
    // Two files go in the app folder, but the downloaded list below holds one entry, and it plays
    // clip.mp4's path.
    new File(dir, "song.mp3").createNewFile();
    activity.findViewById(R.id.btn_downloaded).performClick();
    tabs = Robolectric.buildActivity(FixedTabActivity.class, started()).setup().get();
    // The downloaded button opens the same tab screen on page 1.
    assertEquals(1, ((ViewPager) tabs.findViewById(android.R.id.tabcontent)).getCurrentItem());
    pages = (ModulePagerAdapter) ((ViewPager) tabs.findViewById(android.R.id.tabcontent)).getAdapter();
    ListView downloaded = pages.getItem(1).getView().findViewById(android.R.id.list);
    assertEquals(1, downloaded.getAdapter().getCount());
    downloaded.performItemClick(item(downloaded, 0), 0, 0);
    Intent play = started();
    assertEquals(VideoViewBuffer.class.getName(), play.getComponent().getClassName());
    assertEquals(clip.getPath(), play.getStringExtra("url"));
    assertEquals("local", play.getStringExtra("ty"));
  }
}
