/*
 * Checks that a film row's image is fetched from the "img" URL of a parsed item. A local
 * HttpServer on a free port serves a 5 by 3 PNG at /film.png and answers 404 for any other path.
 * Each test builds one FilmListAdapter row from a ValueMap run through ParseHelper.parseMusicItem.
 * It then pumps the main looper until the row's ImageView shows the fetched bitmap or the ic_error
 * drawable.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.belrotro.vinabox.R;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A film row's image comes through the app's image loader from the URL the server's data gives. */
@RunWith(RobolectricTestRunner.class)
public class FilmListAdapterTest {

  private HttpServer server;
  private String base;

  @Before
  public void serveImage() throws Exception {
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    // A 5 by 3 size lets a width of 5 tell the fetched bitmap apart from any placeholder.
    ImageIO.write(new BufferedImage(5, 3, BufferedImage.TYPE_INT_RGB), "png", png);
    // Port 0 lets the system pick a free port, so base is read from the server's address only
    // after it has started.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      if (exchange.getRequestURI().getPath().equals("/film.png")) {
        // The length is the PNG's byte count, sent as a fixed-length body.
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
          png.writeTo(out);
        }
      } else {
        // A length of -1 sends the 404 without a body, which makes the image load fail.
        exchange.sendResponseHeaders(404, -1);
      }
      exchange.close();
    });
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort();
  }

  @After
  public void stopServer() {
    // A delay of 0 stops the server at once, so each test's port is released.
    server.stop(0);
  }

  /** The image view of a "fi.cat" row for a film parsed from the server's fields. */
  private static ImageView rowImage(String imageUrl) {
    // Only id, title and image URL are set. That is enough for parseMusicItem to give the adapter
    // one item.
    ValueMap film = ValueMap.newBuilder().putLong("id", 7L).putString("tl", "Film")
        .putString("img", imageUrl).build();
    List items = new ArrayList();
    items.add(ParseHelper.parseMusicItem(film));
    Context context = RuntimeEnvironment.getApplication();
    FilmListAdapter adapter = new FilmListAdapter(context, items, "fi.cat", 3);
    // The row is built through getView with a fresh parent, which starts the image load for
    // position 0.
    return (ImageView) adapter.getView(0, null, new FrameLayout(context)).findViewById(R.id.image);
  }

  /** Runs the main looper until the view shows what is awaited, for at most ten seconds. */
  private static Drawable await(ImageView image, Predicate<Drawable> shown) throws InterruptedException {
    // Each pass idles the main looper so that the loader's posted results reach the view, then
    // sleeps 20 ms. After ten seconds the last drawable is returned anyway, and the assertions
    // report the failure.
    long end = System.currentTimeMillis() + 10000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      Drawable drawable = image.getDrawable();
      if ((drawable != null && shown.test(drawable)) || System.currentTimeMillis() > end) return drawable;
      Thread.sleep(20);
    }
  }

  @Test
  public void rowImageIsLoadedFromItsUrl() throws Exception {
    Drawable drawable = await(rowImage(base + "/film.png"), d -> d instanceof BitmapDrawable
        && ((BitmapDrawable) d).getBitmap().getWidth() == 5);
    assertTrue(drawable instanceof BitmapDrawable);
    assertEquals(5, ((BitmapDrawable) drawable).getBitmap().getWidth());
    assertEquals(3, ((BitmapDrawable) drawable).getBitmap().getHeight());
  }

  @Test
  public void rowImageThatCannotBeFetchedShowsTheErrorImage() throws Exception {
    // The error image is recognised by the resource id the drawable was created from, as
    // Robolectric's drawable shadow records it.
    Drawable drawable = await(rowImage(base + "/missing.png"),
        d -> shadowOf(d).getCreatedFromResId() == R.drawable.ic_error);
    assertEquals(R.drawable.ic_error, shadowOf(drawable).getCreatedFromResId());
  }
}
