/*
 * Checks that PasswordEncoder.encode yields fixed lowercase hex digests, including for empty
 * input, and 32 characters for non-ASCII text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PasswordEncoderTest {

  @Test
  public void encodesAsLowerCaseHexMd5OfUtf8() {
    assertEquals("e14fcd72fc01736928c70c08a0328de5", PasswordEncoder.encode("123456"));
    assertEquals("d47674ac2c7e54972b55dccb0338e717", PasswordEncoder.encode(""));
    assertEquals(32, PasswordEncoder.encode("mật khẩu").length());
  }
}
