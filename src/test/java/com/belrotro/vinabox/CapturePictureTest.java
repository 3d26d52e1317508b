/*
 * Checks the picture-taking screen under Robolectric. With no camera it toasts and closes.
 * Otherwise it asks a camera app to write to a dated file, passes the file on to EditAvatar, and
 * that screen shows the picture as a square. A cancelled capture runs first in the same test, so
 * the second capture must work after one has been abandoned.
 */
package com.belrotro.vinabox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.DeviceProvider;

@RunWith(RobolectricTestRunner.class)
public class CapturePictureTest {

  @Before
  public void reset() {
    DeviceProvider.seed();
    // outputUri is static, so it is cleared before each test to keep one test's capture from
    // reaching the next.
    CapturePicture.outputUri = null;
  }

  private static void camera(boolean present) {
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .setSystemFeature(PackageManager.FEATURE_CAMERA, present);
  }

  @Test
  public void withoutACameraTheScreenToastsAndCloses() {
    camera(false);
    Activity activity = Robolectric.buildActivity(CapturePicture.class).create().get();
    assertEquals("Sorry! Your device doesn't support camera", ShadowToast.getTextOfLatestToast());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void afterACancelledCaptureTheTakenPictureOpensInEditAvatar() throws Exception {
    camera(true);
    Activity cancelled = Robolectric.buildActivity(CapturePicture.class).create().get();
    shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
    assertTrue(cancelled.isFinishing());
    Activity capture = Robolectric.buildActivity(CapturePicture.class).create().get();
    Intent camera = shadowOf(capture).getNextStartedActivity();
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
    Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    // The file name is eight digits, an underscore, six digits and .jpg, inside a Pictures
    // subfolder.
    assertTrue(output.getPath().matches(".*/Pictures/VinaBox/\\d{8}_\\d{6}\\.jpg"));
    // the camera app writes the picture
    try (FileOutputStream out = new FileOutputStream(output.getPath())) {
      // A 40 by 30 JPEG written to the requested path plays the part of the camera app's output.
      Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, null);
    assertTrue(capture.isFinishing());
    Intent edit = shadowOf(capture).getNextStartedActivity();
    assertEquals(EditAvatar.class.getName(), edit.getComponent().getClassName());

    EditAvatar avatar = Robolectric.buildActivity(EditAvatar.class, edit).setup().get();
    // Once EditAvatar has started, the static outputUri is empty again.
    assertNull(CapturePicture.outputUri);
    ImageView image = avatar.findViewById(R.id.image);
    // The image appears only after some delay, so the loop waits up to 500 rounds of 10 ms, about
    // five seconds. Each round it runs the main looper's pending work.
    for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
    assertNotNull(shown);
    // Whatever the 40 by 30 source, the shown bitmap is a square whose side is the shorter screen
    // dimension.
    int side = Math.min(avatar.screenWidth, avatar.screenHeight);
    assertEquals(side, shown.getWidth());
    assertEquals(side, shown.getHeight());
  }
}
