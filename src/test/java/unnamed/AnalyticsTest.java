package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

  @Test
  public void eulaAndBadgeKeysKeepWhatWasStoredUntilCleared() {
    Context context = RuntimeEnvironment.getApplication();
    // MainActivity shows the EULA while "EULA" reads as empty; EulaAcceptListener stores "1".
    assertEquals("", Analytics.getValue(context, "EULA", ""));
    Analytics.setValue(context, "EULA", "1");
    assertEquals("1", Analytics.getValue(context, "EULA", ""));
    // GCM stores a tile's badge under its position; a tap on the tile clears it with "".
    Analytics.setValue(context, "3", "New");
    assertEquals("New", Analytics.getValue(context, "3", ""));
    assertEquals("", Analytics.getValue(context, "4", ""));
    Analytics.setValue(context, "3", "");
    assertEquals("", Analytics.getValue(context, "3", "x"));
  }
}
