/*
 * Runs DownloadService against a local HTTP server that serves a temporary folder holding a
 * 50000-byte clip. Each case sends the intent the app builds, runs the service on it directly and
 * reads the last status broadcast, whose "rs" extra is compared per case. A successful download
 * also leaves the file, a completion toast and a notification that opens the player.
 */
package com.belrotro.vinabox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppUtils;
import unnamed.NetworkManager;
import unnamed.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

  @Rule public TemporaryFolder files = new TemporaryFolder();
  private final Application app = RuntimeEnvironment.getApplication();
  private final byte[] clip = new byte[50000];
  private StandInServer server;
  private String base;

  @Before
  public void start() throws Exception {
    // Random seeded with 1 gives the same bytes on every run, so the saved file can be compared
    // byte for byte.
    new Random(1).nextBytes(clip);
    Files.write(new File(files.getRoot(), "clip.mp4").toPath(), clip);
    server = StandInServer.start(new JSONObject().put("files", files.getRoot().getPath()).toString());
    base = "http://127.0.0.1:" + server.httpPort() + "/";
    // Storage is reported as mounted by default; the last case switches it off.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
  }

  @After
  public void stop() {
    server.close();
  }

  /** Sends the intent as the app does, runs the service on it and returns the status broadcast. */
  private Intent download(int id, String name, String url) {
    // The service intent is only captured here, so the test can check that it targets
    // DownloadService before running it.
    app.startService(AppUtils.downloadIntent(app, id, "Clip", name, url));
    Intent sent = shadowOf(app).getNextStartedService();
    assertEquals(DownloadService.class.getName(), sent.getComponent().getClassName());
    // handleIntent runs the download on the calling thread; idling the main looper afterwards lets
    // posted work, such as the toast, run before the checks.
    Robolectric.buildIntentService(DownloadService.class, sent).create().handleIntent();
    shadowOf(Looper.getMainLooper()).idle();
    List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
    // Broadcasts from earlier downloads stay in the list, so only the newest one is this
    // download's status.
    Intent status = broadcasts.get(broadcasts.size() - 1);
    assertEquals("com.belrotro.vinabox.DOWNLOADSERVICE", status.getAction());
    assertEquals(id, status.getIntExtra("id", -1));
    return status;
  }

  private File saved(String name) {
    return new File(new File(Environment.getExternalStorageDirectory(), NetworkManager.appFolder), name);
  }

  private Notification notification(int id) {
    return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
  }

  @Test
  public void savesTheFileAndItsDoneNotificationOpensThePlayer() throws Exception {
    assertEquals(5, download(7, "clip.mp4", base + "files/clip.mp4").getIntExtra("rs", 0));
    File file = saved("clip.mp4");
    assertArrayEquals(clip, Files.readAllBytes(file.toPath()));
    assertEquals("Clip:\nDownload complete", ShadowToast.getTextOfLatestToast());

    Intent open = shadowOf(notification(7).contentIntent).getSavedIntent();
    assertEquals(VideoViewBuffer.class.getName(), open.getComponent().getClassName());
    assertEquals(Uri.fromFile(file).toString(), open.getStringExtra("url"));
    // A second download leaves the first one's open action in force.
    Files.write(new File(files.getRoot(), "other.mp4").toPath(), clip);
    assertEquals(5, download(8, "other.mp4", base + "files/other.mp4").getIntExtra("rs", 0));
    // Download 8 uses its own notification id, and download 7's open action is still live
    // afterwards.
    assertFalse(shadowOf(notification(7).contentIntent).isCanceled());
  }

  @Test
  public void htmlIsRefusedAndNothingSaved() {
    // A response from the dl path instead of a served file ends with status 7 and leaves nothing
    // behind.
    assertEquals(7, download(7, "page.mp4", base + "dl").getIntExtra("rs", 0));
    assertFalse(saved("page.mp4").exists());
    assertNull(notification(7));
    assertEquals("Clip: Download failed", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void badInputAndNamesOutsideTheFolderAreRefused() {
    String url = base + "files/clip.mp4";
    // A name climbing out of the app folder, an id of 0 and a null url all give status 1, and the
    // ../ name writes nothing beside the folder.
    assertEquals(1, download(7, "../clip.mp4", url).getIntExtra("rs", 0));
    assertFalse(saved("../clip.mp4").exists());
    assertEquals(1, download(0, "clip.mp4", url).getIntExtra("rs", 0));
    assertEquals(1, download(7, "clip.mp4", null).getIntExtra("rs", 0));
    // A file the server does not have is an error.
    assertEquals(4, download(7, null, base + "files/gone.mp4").getIntExtra("rs", 0));
    assertFalse(saved("clip.mp4").exists());

    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
    // With storage removed, an otherwise valid request gives status 2.
    assertEquals(2, download(7, "clip.mp4", url).getIntExtra("rs", 0));
  }
}
