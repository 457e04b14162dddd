/*
 * Runs the standalone program end to end: main shows a DalvaRia frame, the test finds it, measures
 * the frame rate, checks that minimizing freezes the frame counter and restoring resumes it, and
 * that closing leaves no Clock thread. clockRunning is shared with the applet test.
 */
package dalvaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import org.junit.Test;

public class DalvaRiaTest {

  /**
   * Finds the animation thread by its name among all live threads, so no reference to it is
   * needed.
   */
  static boolean clockRunning() {
    return Thread.getAllStackTraces().keySet().stream()
      .anyMatch(t -> t.getName().equals("Clock") && t.isAlive());
  }

  @Test
  public void windowAnimatesPausesWhileMinimizedAndStopsOnClose() throws Exception {
    DalvaRia.main(new String[0]);
    DalvaRia frame = null;
    // main returns before the frame shows, so this polls up to 100 times at 50 ms, about five
    // seconds; if none appears, frame stays null and the title check throws.
    for (int i = 0; i < 100 && frame == null; i++) {
      Thread.sleep(50);
      for (Frame f : Frame.getFrames())
        if (f instanceof DalvaRia && f.isShowing()) frame = (DalvaRia) f;
    }
    assertEquals("Physics and Music: Penny Whistle Air column.", frame.getTitle());
    WindowFrame ui = (WindowFrame) frame.getContentPane().getComponent(0);
    assertTrue(ui.dr.isShowing());

    // 20 frames a second: the Clock thread sleeps 50 ms after each frame.
    int before = ui.count;
    long start = System.nanoTime();
    Thread.sleep(1000);
    double rate = (ui.count - before) * 1e9 / (System.nanoTime() - start);
    assertTrue("frames a second: " + rate, rate >= 8 && rate <= 21);

    frame.windowIconified(null);
    // The 100 ms wait lets a frame already under way land before the count is read.
    Thread.sleep(100);
    before = ui.count;
    Thread.sleep(300);
    assertEquals(before, ui.count);
    frame.windowDeiconified(null);
    Thread.sleep(300);
    assertTrue(ui.count > before);

    frame.windowClosing(null);
    assertFalse(clockRunning());
    frame.dispose();
  }
}
