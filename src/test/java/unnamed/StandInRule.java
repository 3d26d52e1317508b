package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.belrotro.vinabox.MyApplication;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Tests' helper: the stand-in server on loopback with the test's seed, the app's settings
 * pointed at it, and the app's one connection logged in to it as the login screen does.
 */
public final class StandInRule extends ExternalResource {

  private final String seed;
  public StandInServer server;

  public StandInRule(String seed) {
    this.seed = seed;
  }

  @Override
  protected void before() throws Throwable {
    // A new process: the app's once-per-process flags, and NetworkManager (which outlives each
    // test here) with no login sent, no profile loaded and nothing listening.
    MyApplication.sessionReady = false;
    MyApplication.sessionActive = false;
    ReflectionHelpers.setField(NetworkManager.instance, "lastUsername", "");
    NetworkManager.currentUser.name = null;
    ((Map<?, ?>) ReflectionHelpers.getField(NetworkManager.instance, "handlers")).clear();
    ((Map<?, ?>) ReflectionHelpers.getField(NetworkManager.instance, "pending")).clear();
    for (SegmentedMap map : (SegmentedMap[]) ReflectionHelpers.getField(NetworkManager.instance, "listeners")) map.clear();
    server = StandInServer.start(seed);
    server.useFromApp();
  }

  @Override
  protected void after() {
    NetworkManager.instance.disconnect();
    server.close();
  }

  /** Connects and logs in with the password as typed (the app sends PasswordEncoder's form). */
  public void login(String msisdn, String password) throws InterruptedException {
    loginWithoutSubscription(msisdn, password);
    // Content needs the subscription: the test pays for it.
    subscribe(msisdn);
  }

  /** Logs in a user whom the test keeps behind the subscription: it grants nothing. */
  public void loginWithoutSubscription(String msisdn, String password) throws InterruptedException {
    NetworkManager network = NetworkManager.instance;
    BlockingQueue<ResponseEvent> events = new LinkedBlockingQueue<>();
    ConnectionListener listener = events::add;
    network.addListener(ConnectionState.CONNECTION, listener);
    network.addListener(ConnectionState.LOGIN_SUCCESS, listener);
    network.addListener(ConnectionState.LOGIN_FAILURE, listener);
    try {
      network.disconnect();
      network.connect("server.example");
      assertEquals(ConnectionState.CONNECTION, events.poll(10, TimeUnit.SECONDS).getState());
      network.sendCommand(CommandFactory.createLoginCommand("vinabox2", msisdn, PasswordEncoder.encode(password)));
      assertEquals(ConnectionState.LOGIN_SUCCESS, events.poll(10, TimeUnit.SECONDS).getState());
    } finally {
      network.removeListener(ConnectionState.CONNECTION, listener);
      network.removeListener(ConnectionState.LOGIN_SUCCESS, listener);
      network.removeListener(ConnectionState.LOGIN_FAILURE, listener);
    }
  }

  /** Grants the subscription and sends sub.reg, as the subscription page's Register does. */
  public void subscribe(String msisdn) throws InterruptedException {
    BlockingQueue<Request> replies = new LinkedBlockingQueue<>();
    server.grant(msisdn, "sub.reg", null);
    NetworkManager.instance.registerHandler("sub.reg", replies::add);
    try {
      NetworkManager.instance.sendCommand(CommandFactory.createExtensionCommand("sub.reg", ValueMap.newBuilder(1).putInt("par", 11).build()));
      assertEquals(false, replies.poll(10, TimeUnit.SECONDS).getParams().containsKey("ec"));
    } finally {
      NetworkManager.instance.unregisterListener("sub.reg");
    }
  }

  /** Runs the main looper until the condition holds: replies come on the reader thread and are posted to it. */
  public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 10000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) return;
      if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
      Thread.sleep(20);
    }
  }
}
