/*
 * Checks CommandFactory's argument rules. A login needs a non-empty zone and a non-null user and
 * password, stored under the keys z, u and s. An extension command needs a non-empty name, and
 * null data becomes ValueMap.EMPTY.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CommandFactoryTest {

  /**
   * Passes only when the call throws IllegalArgumentException.
   */
  private static void assertRefused(Runnable call) {
    try {
      call.run();
      fail();
    } catch (IllegalArgumentException expected) {
    }
  }

  @Test
  public void loginNeedsAZoneAndNonNullNameAndPassword() {
    assertRefused(() -> CommandFactory.createLoginCommand("", "u", "p"));
    assertRefused(() -> CommandFactory.createLoginCommand("z", null, "p"));
    assertRefused(() -> CommandFactory.createLoginCommand("z", "u", null));
    // Empty user and password strings are accepted; only null is refused.
    ValueMap params = CommandFactory.createLoginCommand("vinabox2", "", "").getParams();
    assertEquals("vinabox2", params.getString("z"));
    assertEquals("", params.getString("u"));
    assertEquals("", params.getString("s"));
  }

  @Test
  public void extensionNeedsANameAndMayHaveNoData() {
    assertRefused(() -> CommandFactory.createExtensionCommand(null, ValueMap.EMPTY));
    assertRefused(() -> CommandFactory.createExtensionCommand("", ValueMap.EMPTY));
    Command command = CommandFactory.createExtensionCommand("rbt.at", null);
    assertEquals("rbt.at", command.getName());
    assertSame(ValueMap.EMPTY, command.getParams());
  }
}
