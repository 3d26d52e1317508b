package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.belrotro.vinabox.GCMIntentService;
import com.belrotro.vinabox.LoginNewActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part for the start and the tests: a device with Google services (package
 * com.google.android.gsf), which answer the app's c2dm REGISTER intent with a REGISTRATION
 * broadcast and run GCMIntentService on what the app's receiver starts; the launcher started as
 * the user starts it; the process end that AppUtils.exitApp asks for.
 */
public final class Host {
  private final Application app = RuntimeEnvironment.getApplication();
  private final List<ActivityController<?>> screens = new ArrayList<>();
  private final Set<ActivityController<?>> paused = new HashSet<>();

  public Host() throws ReflectiveOperationException {
    // A new process: no login sent yet, no screen listening (NetworkManager outlives each test here).
    Field last = NetworkManager.class.getDeclaredField("lastUsername"), listeners = NetworkManager.class.getDeclaredField("listeners");
    last.setAccessible(true);
    last.set(NetworkManager.instance, "");
    listeners.setAccessible(true);
    for (SegmentedMap map : (SegmentedMap[]) listeners.get(NetworkManager.instance)) map.clear();
    PackageInfo gsf = new PackageInfo();
    gsf.packageName = "com.google.android.gsf";
    shadowOf(app.getPackageManager()).installPackage(gsf);
  }

  /** Opens the launcher and lets its first second pass (LoginStartRunnable). */
  public LoginNewActivity launch() {
    LoginNewActivity login = open(LoginNewActivity.class, null);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    return login;
  }

  /** Opens a screen with the intent the app sent, over the one in front, which is paused. */
  public <T extends Activity> T open(Class<T> type, Intent intent) {
    if (!screens.isEmpty()) pause(screens.get(screens.size() - 1));
    ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
    screens.add(screen);
    return screen.get();
  }

  private void pause(ActivityController<?> screen) {
    if (paused.add(screen)) screen.pause();
  }

  /** The next screen the activity starts, waiting for the server's replies meanwhile. */
  public Intent next(Activity activity) throws InterruptedException {
    Intent[] next = new Intent[1];
    StandInRule.waitFor("a screen started", () -> {
      serve();
      return (next[0] = shadowOf(activity).getNextStartedActivity()) != null;
    });
    return next[0];
  }

  /** Answers the services the app has started: REGISTER, then GCMIntentService; others stay. */
  public void serve() {
    for (Intent started; (started = shadowOf(app).peekNextStartedService()) != null
        && (isRegister(started) || isGcm(started)); ) {
      shadowOf(app).getNextStartedService();
      if (isRegister(started)) {
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
            .addCategory(app.getPackageName()).putExtra("registration_id", "host-reg-1"));
        shadowOf(Looper.getMainLooper()).idle();
      } else {
        Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
      }
    }
  }

  private static boolean isRegister(Intent intent) {
    return "com.google.android.c2dm.intent.REGISTER".equals(intent.getAction());
  }

  private static boolean isGcm(Intent intent) {
    return intent.getComponent() != null && GCMIntentService.class.getName().equals(intent.getComponent().getClassName());
  }

  /** Pauses the screens still open, so that they no longer listen to the connection. */
  public void close() {
    screens.forEach(this::pause);
  }

  /** Destroys the screen, as the system does once it has finished, and says whether the app then ended the process. */
  public boolean destroyExits(Activity activity) {
    ActivityController<?> screen = screens.stream().filter(s -> s.get() == activity).findFirst().get();
    System.setSecurityManager(new SecurityManager() {
      @Override public void checkPermission(Permission permission) {}
      @Override public void checkExit(int status) {
        assertEquals(0, status);
        throw new SecurityException("exit");
      }
    });
    try {
      pause(screen);
      screen.stop().destroy();
      return false;
    } catch (RuntimeException e) {
      for (Throwable t = e; t != null; t = t.getCause())
        if ("exit".equals(t.getMessage())) return true;
      throw e;
    } finally {
      System.setSecurityManager(null);
    }
  }

  /** The dialog on screen once it shows the message. */
  public static AlertDialog dialog(String message) throws InterruptedException {
    StandInRule.waitFor("dialog " + message, () -> ShadowDialog.getLatestDialog() != null
        && message.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  public static void press(AlertDialog dialog, int which) {
    dialog.getButton(which).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  public static void toast(String message) throws InterruptedException {
    StandInRule.waitFor("toast " + message, () -> message.equals(ShadowToast.getTextOfLatestToast()));
  }

}
