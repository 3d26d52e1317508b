/*
 * Drives VideoViewBuffer through Robolectric with the "url" and "ty" extras, checking which
 * VideoView source it sets and how its buffering callbacks pause and resume playback, show or hide
 * the progress bar and fill the rate labels. A StandInServer is started before each test and
 * closed after it, so every streamed URL is built on that test's own HTTP port.
 */
package com.belrotro.vinabox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import io.vov.vitamio.MediaPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VideoViewBufferTest {

  private StandInServer server;

  @Before
  public void start() throws Exception {
    // Seeded with the JSON object "{}"; the tests use only its HTTP port.
    server = StandInServer.start("{}");
  }

  @After
  public void stop() {
    server.close();
  }

  // As VideoHomeItemClickListener sends it: the row's download URL, streamed.
  private VideoViewBuffer open(String url, String type) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewBuffer.class);
    intent.putExtra("url", url);
    intent.putExtra("ty", type);
    // setup() runs the create, start and resume steps, so onCreate has read both extras before the
    // activity is returned.
    return Robolectric.buildActivity(VideoViewBuffer.class, intent).setup().get();
  }

  @Test
  public void streamsTheUrlPausingWhileItBuffers() {
    String url = "http://127.0.0.1:" + server.httpPort() + "/files/clip.mp4";
    VideoViewBuffer activity = open(url, "streaming");
    VideoView video = activity.findViewById(R.id.buffer);
    // The streaming type sets the source as a URI, so it is compared through getVideoURIString,
    // verbatim.
    assertEquals(url, shadowOf(video).getVideoURIString());

    video.start();
    // The player argument is null, so these assertions hold only while the activity reacts to the
    // info code alone.
    activity.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
    assertFalse(video.isPlaying());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.probar).getVisibility());
    activity.onInfo(null, MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED, 120);
    activity.onBufferingUpdate(null, 45);
    // Rate 120 is printed as "120kb/s" followed by two spaces, and buffering percent 45 as "45%";
    // both are compared as exact strings.
    assertEquals("120kb/s  ", ((TextView) activity.findViewById(R.id.download_rate)).getText().toString());
    assertEquals("45%", ((TextView) activity.findViewById(R.id.load_rate)).getText().toString());
    activity.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
    assertTrue(video.isPlaying());
    // Buffering end removes the progress bar from layout with GONE, not INVISIBLE.
    assertEquals(View.GONE, activity.findViewById(R.id.probar).getVisibility());
  }

  @Test
  public void localTypePlaysAPathAndAMissingExtraPlaysNothing() {
    // The "local" type passes the string as a file path, so getVideoPath holds it.
    VideoView video = open("/sdcard/VinaBox/clip.mp4", "local").findViewById(R.id.buffer);
    assertEquals("/sdcard/VinaBox/clip.mp4", shadowOf(video).getVideoPath());

    // A null type sets no source and instead shows a toast that begins "Please edit VideoBuffer
    // Activity".
    video = open("http://127.0.0.1:" + server.httpPort() + "/files/clip.mp4", null).findViewById(R.id.buffer);
    assertNull(shadowOf(video).getVideoURIString());
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please edit VideoBuffer Activity"));
  }
}
