// Stands in for an applet host, which no machine here runs: it does the host's part and no more.
// It creates the applet, puts it in a window of the applet's size, calls init() and start(), and
// when the window is closed calls stop() and destroy().
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import dalvaria.AppletInterface;

public class AppletHost {
  public static void main(String[] args) {
    SwingUtilities.invokeLater(() -> {
      AppletInterface applet = new AppletInterface();
      JFrame window = new JFrame("AppletInterface");
      window.add(applet);
      applet.init();
      applet.start();
      window.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          applet.stop();
          applet.destroy();
          window.dispose();
        }
      });
      window.pack();
      window.setVisible(true);
    });
  }
}
