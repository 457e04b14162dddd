/*
 * Drives the applet through a host's lifecycle on the event thread, then checks that its panel
 * animates and that stop then destroy leave no Clock thread alive.
 */
package dalvaria;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class AppletInterfaceTest {

  @Test
  public void initStartsTheAnimationAndDestroyStopsTheClock() throws Exception {
    AppletInterface applet = new AppletInterface();
    JFrame host = new JFrame();
    SwingUtilities.invokeAndWait(() -> {
      host.add(applet);
      applet.init();
      applet.start();
      host.pack();
      host.setVisible(true);
    });
    // The panel is reached as the first child of the applet's content pane, so this cast relies on
    // init adding it first.
    WindowFrame ui = (WindowFrame) applet.getContentPane().getComponent(0);
    assertTrue(ui.dr.isShowing());
    int before = ui.count;
    // Half a second spans several 50 ms Clock ticks, so a rising count shows that start set the
    // animation going.
    Thread.sleep(500);
    assertTrue(ui.count > before);

    applet.stop();
    applet.destroy();
    assertFalse(DalvaRiaTest.clockRunning());
    host.dispose();
  }
}
