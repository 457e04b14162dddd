/*
 * Builds a fresh WindowFrame in a plain JFrame for each test and draws every frame itself on the
 * event thread through draw, which sets phase and calls drawCanvas. Results are read either from
 * the panel's arrays or from a Robot screen capture of the drawing area, counting pixels of one
 * colour inside a rectangle. The capture tests need a real display, and the rectangles are in the
 * drawing component's coordinates.
 */
package dalvaria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Jobs 3 to 8: the panel as the program shows it, with the Clock paused so only the test draws. */
public class WindowFrameTest {
  private JFrame window;
  private WindowFrame ui;

  /**
   * Runs a step on the event thread and waits, so Swing state is changed there and the test sees
   * the result at once.
   */
  private static void onEdt(Runnable step) throws Exception {
    SwingUtilities.invokeAndWait(step);
  }

  @Before
  public void showPanel() throws Exception {
    window = new JFrame();
    ui = new WindowFrame();
    onEdt(() -> {
      window.add(ui);
      ui.init();
      window.pack();
      window.setVisible(true);
    });
    ui.pause(1);
    // Lets the frames the Clock had already asked for, and the first exposure, be drawn.
    Thread.sleep(300);
    // An empty task queued behind those frames returns only after they have run.
    onEdt(() -> {});
  }

  @After
  public void closePanel() throws Exception {
    ui.stop();
    onEdt(window::dispose);
  }

  private void draw(double phase) throws Exception {
    onEdt(() -> {
      ui.phase = phase;
      ui.drawCanvas();
    });
  }

  /**
   * Toolkit.sync flushes pending drawing so the capture shows the last frame.
   */
  private BufferedImage capture() throws Exception {
    Toolkit.getDefaultToolkit().sync();
    Point at = ui.dr.getLocationOnScreen();
    return new Robot().createScreenCapture(
      new Rectangle(at.x, at.y, ui.dr.getWidth(), ui.dr.getHeight()));
  }

  /**
   * getRGB throws if the area reaches outside the capture.
   */
  private static int pixels(BufferedImage shot, Rectangle area, Color color) {
    int found = 0;
    for (int x = area.x; x < area.x + area.width; x++)
      for (int y = area.y; y < area.y + area.height; y++)
        if (shot.getRGB(x, y) == color.getRGB()) found++;
    return found;
  }

  // The colour of images/atomsmall.png.
  private static final Color PARTICLE = new Color(200, 0, 0);

  /**
   * Expected newest air sample for the three slider values: harmonic n runs at n times the base
   * frequency, weighted 2, 1 and 2/3, all scaled by 0.05. With 70, 50, 0 at phase 0.1: 0.05 * (140
   * * 0.588 + 50 * 0.951) ≈ 6.49.
   */
  private static double airSample(double a1, double a2, double a3, double phase) {
    return 0.05 * (2 * a1 * Math.sin(2 * Math.PI * phase) + a2 * Math.sin(4 * Math.PI * phase)
                   + 2.0 / 3.0 * a3 * Math.sin(6 * Math.PI * phase));
  }

  @Test
  public void sourceSumsCheckedHarmonicsWeightedBySliders() throws Exception {
    onEdt(() -> {
      // showVolume starts off; one click fills the bore with air, a second empties it, as the
      // vacuum check below shows.
      ui.showVolume.doClick();
      ui.firstSlider.setValue(70);
      ui.secondSlider.setValue(50);
      ui.thirdSlider.setValue(30);
    });
    draw(0.1);
    // As it starts: 1st and 2nd checked, 3rd not.
    assertEquals(airSample(70, 50, 0, 0.1), ui.airWaveForm[0], 1e-9);
    // Each click flips one box, so the 1st and 2nd go off and the 3rd goes on, leaving only a3.
    onEdt(() -> {
      ui.firstCheck.doClick();
      ui.secondCheck.doClick();
      ui.thirdCheck.doClick();
    });
    draw(0.1);
    assertEquals(airSample(0, 0, 30, 0.1), ui.airWaveForm[0], 1e-9);
  }

  @Test
  public void particleSliderSetsHowManyParticlesAreDrawn() throws Exception {
    onEdt(() -> {
      ui.showVolume.doClick();
      ui.numAtomsSlider.setValue(0);
    });
    draw(0.25);
    BufferedImage none = capture();
    // With no particles, neither region may hold a pixel of the particle colour.
    assertEquals(0, pixels(none, ui.airColumn, PARTICLE));
    assertEquals(0, pixels(none, ui.airVolume, PARTICLE));
    onEdt(() -> ui.numAtomsSlider.setValue(300));
    draw(0.25);
    BufferedImage some = capture();
    assertTrue(pixels(some, ui.airColumn, PARTICLE) > 0);
    assertTrue(pixels(some, ui.airVolume, PARTICLE) > 0);
  }

  @Test
  public void pressureAndDisplacementCurvesAlongTheBore() throws Exception {
    onEdt(() -> ui.numAtomsSlider.setValue(0));
    // Phase 0.25 with the 1st harmonic at 100 and the 2nd at 40: sin(4 pi phase) is 0, so only
    // the 1st counts. At x 345 (mid-bore) pressure is 100 * sin(pi/2) * 0.6 = 60 above y 380;
    // at x 105 displacement is 100 * cos(0) / 0.5 * 0.2 = 40 below it.
    Rectangle axis = new Rectangle(105, 380, 1, 1);
    Rectangle pressure = new Rectangle(345, 320, 1, 1);
    Rectangle displacement = new Rectangle(105, 420, 1, 1);
    draw(0.25);
    // With no curve selected the axis point stays blank, so the axis is drawn only together with a
    // curve.
    assertEquals(0, pixels(capture(), axis, Color.BLACK));

    onEdt(() -> ui.showPressure.doClick());
    draw(0.25);
    BufferedImage shot = capture();
    assertEquals(1, pixels(shot, pressure, Color.BLACK));
    assertEquals(1, pixels(shot, axis, Color.BLACK));

    onEdt(() -> {
      ui.showPressure.doClick();
      ui.showDisplacement.doClick();
    });
    draw(0.25);
    shot = capture();
    assertEquals(1, pixels(shot, displacement, Color.BLUE));
    assertEquals(1, pixels(shot, axis, Color.BLACK));
    // The second click on showPressure removes its curve, so each click flips one view.
    assertEquals(0, pixels(shot, pressure, Color.BLACK));
  }

  @Test
  public void airHistoryShiftsOutwardEachFrameAndClearsOnToggle() throws Exception {
    onEdt(() -> ui.showVolume.doClick());
    draw(0.1);
    // Cloned because drawCanvas shifts the same array in place: entry 0 takes the new sample and
    // each later entry takes its neighbour's old value.
    double[] before = ui.airWaveForm.clone();
    draw(0.3);
    assertNotEquals(before[0], ui.airWaveForm[0], 1e-9);
    for (int i = 1; i < ui.airWaveForm.length; i++)
      assertEquals(before[i - 1], ui.airWaveForm[i], 0.0);

    onEdt(() -> ui.showVolume.doClick());
    // Turning the air off zeroes the whole history.
    assertArrayEquals(new double[ui.airWaveForm.length], ui.airWaveForm, 0.0);
  }

  @Test
  public void microphoneFollowsAirAtEntry89AndStaysStillInVacuum() throws Exception {
    onEdt(() -> {
      ui.showVolume.doClick();
      ui.showMicrophone.doClick();
    });
    draw(0.25);
    double sample = ui.airWaveForm[0];
    // At least 1, so the int the microphone takes from it is non-zero and can be told from
    // silence.
    assertTrue(sample >= 1);
    // Phase 0 makes every sine 0, so these 88 frames push zero samples behind the first; it has
    // moved 88 places and the microphone still reads 0.
    for (int frame = 1; frame < 89; frame++) draw(0);
    assertEquals(0, ui.waveForm[0]);
    draw(0);
    // The sample drawn 89 frames ago reaches the microphone, which moves against it.
    assertEquals(-(int) sample, ui.waveForm[0]);
    assertEquals(0, ui.waveForm[1]);

    // Area where text appears in vacuum; it must hold no black while air is on.
    Rectangle vacuumText = new Rectangle(100, 88, 180, 14);
    assertEquals(0, pixels(capture(), vacuumText, Color.BLACK));
    onEdt(() -> ui.showVolume.doClick());
    // In vacuum the microphone takes 0 though the air sample is non-zero, and the earlier reading
    // has moved on to entry 1.
    draw(0.25);
    assertEquals(0, ui.waveForm[0]);
    assertEquals(-(int) sample, ui.waveForm[1]);
    assertTrue(pixels(capture(), vacuumText, Color.BLACK) > 0);

    onEdt(() -> ui.showMicrophone.doClick());
    // Turning the microphone off zeroes its history.
    assertArrayEquals(new int[ui.waveForm.length], ui.waveForm);
  }

  @Test
  public void pitchSetsThePeriodWithFloorTenAndPhaseWraps() throws Exception {
    // Slider values set the period directly.
    onEdt(() -> ui.rateSlider.setValue(50));
    assertEquals(50.0, ui.period, 0.0);
    int count = ui.count;
    onEdt(() -> {
      ui.phase = 0.99;
      // updateCanvas(1) advances phase by 1/period: 0.99 + 1/50 = 1.01 wraps to 0.01, and count
      // rises by one.
      ui.updateCanvas(1);
    });
    assertEquals(0.01, ui.phase, 1e-9);
    assertEquals(count + 1, ui.count);

    // 3 is under the floor, so the period is held at 10.
    onEdt(() -> ui.rateSlider.setValue(3));
    assertEquals(10.0, ui.period, 0.0);
  }
}
