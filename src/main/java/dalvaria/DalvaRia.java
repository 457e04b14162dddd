/*
 * Runs the simulation as a desktop window: the frame is built on the Swing event thread, and
 * window events stop or pause the panel's animation.
 */
package dalvaria;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class DalvaRia extends JFrame implements WindowListener {
  private WindowFrame _ui = new WindowFrame();

  private DalvaRia () {
    super("Physics and Music: Penny Whistle Air column.");
    add("Center", _ui);
    _ui.init();
    this.addWindowListener(this);
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
  }
  public static void main(String args[])  {
    SwingUtilities.invokeLater( new Runnable() {
      public void run() {
        DalvaRia f = new DalvaRia();
        // Pack the frame tightly.
        f.pack();
        // Display the window.
        f.show();
      }
    });
  }

  /**
   * Stops the animation thread before the window goes away; nulling the field makes a repeated
   * close do nothing.
   */
  public void windowClosing(WindowEvent e) {
    if (_ui != null)
    {
      _ui.stop();
    }
    _ui = null;
  }

  public void windowOpened(WindowEvent e) {}
  public void windowClosed(WindowEvent e) {}
  /**
   * Iconifying sets the pause flag, so the clock thread stops redrawing and only polls every 10 ms
   * until the window is restored.
   */
  public void windowIconified(WindowEvent e) { _ui.pause(1); }
  public void windowDeiconified(WindowEvent e) { _ui.pause(0); }
  public void windowActivated(WindowEvent e) {}
  public void windowDeactivated(WindowEvent e) {}
}
