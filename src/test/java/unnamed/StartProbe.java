package unnamed;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StartProbe {
  @Test public void run() {
    android.app.Activity a = Robolectric.buildActivity(android.app.Activity.class).setup().get();
    System.out.println("PROBE title=" + a.getTitle());
  }
  public static void main(String[] args) {
    System.exit(JUnitCore.runClasses(StartProbe.class).wasSuccessful() ? 0 : 1);
  }
}
