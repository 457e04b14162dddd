/*
 * Canvas on which the owning panel draws the whole scene; every paint is forwarded to that panel,
 * and helpers turn percentages of the current size into pixels.
 */
package dalvaria;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.image.BufferStrategy;

class  DrawRegion extends Canvas {
  WindowFrame frame;
  BufferStrategy strategy;

  public DrawRegion (WindowFrame frame) {
    this.frame = frame;
    this.setBounds(0, 0, 650, 500);
  }

  
  // use this when repaint() is used
  public void update(Graphics g) {
    // Skipping the default background clear avoids flicker, since drawCanvas repaints every pixel
    // itself.
    paint(g);
  }

  // all drawing is done by the owning frame
  public void paint(Graphics g) {
    frame.drawCanvas();
  }

  /**
   * Example: 50 on a 650-pixel-wide canvas gives 325; the cast truncates toward zero.
   */
  public int pWidth(double w) {
    int width = getWidth();
    return((int)(w * width  / 100.0));
  }

  public int pHeight(double h) {
    int height = getHeight();
    return((int)(h * height / 100.0));
  }
  
  public void drawPLine(Graphics g, double x1, double y1,
          double x2, double y2) {
    g.drawLine(pWidth(x1), pHeight(y1),
     pWidth(x2), pHeight(y2));
  }
}
