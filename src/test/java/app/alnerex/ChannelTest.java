package app.alnerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class ChannelTest {
  /** The waterfall's priority string ("dfp,fan,gad") is read through fromString. */
  @Test
  public void priorityNamesMatchIgnoringCaseAndUnknownOnesAreRefused() {
    assertEquals(Channel.FAN, Channel.fromString("FAN"));
    assertEquals(Channel.DFP, Channel.fromString("dfp"));
    assertThrows(IllegalArgumentException.class, () -> Channel.fromString("yeahmobi"));
  }
}
