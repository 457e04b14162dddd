/*
 * Animates a penny whistle's air column and the surrounding air from per-harmonic amplitude
 * sliders, and owns the controls, images and timing. init builds the control column, loads images,
 * scatters particle rest positions once, then starts a clock thread that calls updateCanvas about
 * 20 times a second. Each call advances a shared phase in [0,1) and redraws through drawCanvas,
 * which shifts column particles by the summed standing wave, pushes room particles along lines
 * from the fipple using delayed samples, and plots pressure, displacement and a microphone trace.
 * The rest positions are only read after creation, while the two wave histories shift every frame.
 */
package dalvaria;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferStrategy;
import java.net.URL;
import java.util.Hashtable;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class WindowFrame extends JPanel
       implements ActionListener, Runnable, ChangeListener{

  /**
   * Names the clock thread while it should run; run exits as soon as this no longer refers to it.
   */
  private volatile Thread runThread  = null;
  /**
   * Stays non-null until run returns, which stop waits for.
   */
  private volatile Thread currentThread  = null;
  Timer timer;
  int threadRate = 20; // 1/20 second is default thread sleep time
  BufferStrategy strategy;
  DrawRegion dr;
  /**
   * Nonzero while the window is iconified; run then skips redrawing.
   */
  int paused=0;
  Image whistleImage;
  Rectangle whistlePos = new Rectangle(20, 250, 600, 350);

  /**
   * Pixel box of the air column within the whistle image, 85 pixels right of and 60 below the
   * image's corner.
   */
  Rectangle airColumn = new Rectangle(whistlePos.x+85, whistlePos.y+60,
                                      480, 140);
  /**
   * Point from which waves in the surrounding air spread; room particle distances are measured
   * from here.
   */
  int fippleX = whistlePos.x+85;
  int fippleY = whistlePos.y;
  /**
   * Column particles are scattered this many pixels past each end of the column.
   */
  int airOvershoot = 50;
  /**
   * Column particles at or above this y (250 with the defaults) are not drawn.
   */
  int airCutoff = airColumn.y-60;
  Image atomImage;
  int airColumnMaxN = 1000;
  int airColumnX[] = new int[airColumnMaxN];
  int airColumnY[] = new int[airColumnMaxN];
  /**
   * Particle images jitter by (nextInt(10)-5)/2, that is -2 to 2 pixels on each axis per frame.
   */
  int thermal = 5;
  /**
   * Region above the whistle filled with room particles, twice as many as column particles through
   * ratioVC.
   */
  Rectangle airVolume = new Rectangle(20, 20, 600, 230);
  int ratioVC = 2;
  int airVolumeMaxN = ratioVC*airColumnMaxN;
  int airVolumeX[] = new int[airVolumeMaxN];
  int airVolumeY[] = new int[airVolumeMaxN];
  
  /**
   * Microphone body; its diaphragm is drawn shifted by the air sample taken at its left edge.
   */
  Rectangle mic = new Rectangle(400, 170, 100, 60);
  int micThick = 20;
  int micBoxThick = 4;
  Rectangle micGraph = new Rectangle(550, 0, 80, 230);
  int waveFormSize = 150;
  /**
   * History of diaphragm shifts, index 0 newest, shifted by one each frame the microphone is
   * shown.
   */
  int waveForm[] = new int[waveFormSize];

  Random random;
  Color bkColor = Color.WHITE;
  Color fgColor = Color.BLACK;
  Color posColor = Color.RED;
  Color negColor = Color.BLUE;
  Color pressureColor = Color.BLACK;
  Color displacementColor = Color.BLUE;
  Color axisColor = Color.BLACK;
  /**
   * Fraction of the current fundamental cycle, kept in [0,1).
   */
  double phase = 0.0;
  double period = 30.0; // number of frames per oscillation cycle
  double ampScale = 0.2; // scale amplitude factor
  int count = 0;
  int pressureWidth = 1;
  double pressureScale = 0.6;
  int clearWidth = 2;
  double displacementScale = 0.2;
  double airScale = 0.05;
  double airDistScale = 0.3;
  /**
   * Delay line of 180 samples: a room particle at distance d from the fipple reads index d*0.3, so
   * a sample travels outward about 3.3 pixels per frame, and anything beyond 600 pixels reads the
   * last slot.
   */
  int airWaveFormSize = (int) (600*airDistScale);
  double airWaveForm[] = new double[airWaveFormSize];
  JCheckBox firstCheck;
  JSlider firstSlider;
  JCheckBox secondCheck;
  JSlider secondSlider;
  JCheckBox thirdCheck;
  JSlider thirdSlider;
  JSlider numAtomsSlider;
  JSlider rateSlider;
  JCheckBox showMicrophone;
  JCheckBox showPressure;
  JCheckBox showDisplacement;
  JCheckBox showVolume;
  
  
  public void init() {
    // random must exist before createPressure and the first draw use it.
    random = new Random();

    clearWaveForm();
    clearAirWaveForm();

    setLayout(new BorderLayout());
    add(dr = new DrawRegion(this), BorderLayout.CENTER);
    dr.setBackground(bkColor);
    dr.setForeground(fgColor);

    //create JSliders and place in panel
    Border gap = BorderFactory.createEmptyBorder(0,10,10,10);
    Border blackline = BorderFactory.createLineBorder(Color.black);
    add(new JLabel("UCB Physics and Music: Penny Whistle Air Column (QZ 2/21/06,1/29/12)"), BorderLayout.SOUTH);
	JPanel eastbox;
    add(eastbox = new JPanel(), BorderLayout.EAST);
    eastbox.setLayout(new BoxLayout(eastbox, BoxLayout.Y_AXIS));
    eastbox.setBorder(gap);
    eastbox.add(Box.createRigidArea(new Dimension(0, 20)));
    // EAST - first sheet
    JPanel hpanel;
    eastbox.add(hpanel = new JPanel());
    hpanel.setLayout(new BoxLayout(hpanel, BoxLayout.PAGE_AXIS));
    hpanel.setBorder(BorderFactory.createTitledBorder(blackline,"Fundamental (1st Harmonic)")); 
    Box sbox; 
    hpanel.add(sbox = new Box(BoxLayout.X_AXIS));
    sbox.add(firstCheck = new JCheckBox("Add harmonic"));
    firstCheck.setSelected(true);
    hpanel.add(firstSlider= new JSlider(JSlider.HORIZONTAL, 0, 100, 100), BorderLayout.EAST);
    firstSlider.setMajorTickSpacing(20);
    firstSlider.setMinorTickSpacing(10);
    firstSlider.setPaintTicks(true);
    firstSlider.setPaintLabels(true);
    
    // EAST - second sheet
    eastbox.add(Box.createRigidArea(new Dimension(0, 20)));
    eastbox.add(hpanel = new JPanel());
    hpanel.setLayout(new BoxLayout(hpanel, BoxLayout.PAGE_AXIS));
    hpanel.setBorder(BorderFactory.createTitledBorder(blackline,"2nd Harmonic")); 
    hpanel.add(sbox = new Box(BoxLayout.X_AXIS));
    sbox.add(secondCheck = new JCheckBox("Add harmonic"));
    secondCheck.setSelected(true);
    hpanel.add(secondSlider= new JSlider(JSlider.HORIZONTAL, 0, 100, 40), BorderLayout.EAST);
    secondSlider.setMajorTickSpacing(20);
    secondSlider.setMinorTickSpacing(10);
    secondSlider.setPaintTicks(true);
    secondSlider.setPaintLabels(true);

    
    // EAST - third sheet
    eastbox.add(Box.createRigidArea(new Dimension(0, 20)));
    eastbox.add(hpanel = new JPanel());
    hpanel.setLayout(new BoxLayout(hpanel, BoxLayout.PAGE_AXIS));
    hpanel.setBorder(BorderFactory.createTitledBorder(blackline,"3nd Harmonic")); 
    hpanel.add(sbox = new Box(BoxLayout.X_AXIS));
    sbox.add(thirdCheck = new JCheckBox("Add harmonic"));
    thirdCheck.setSelected(false);
    hpanel.add(thirdSlider= new JSlider(JSlider.HORIZONTAL, 0, 100, 10), BorderLayout.EAST);
    thirdSlider.setMajorTickSpacing(20);
    thirdSlider.setMinorTickSpacing(10);
    thirdSlider.setPaintTicks(true);
    thirdSlider.setPaintLabels(true);

    // EAST - set number of atoms
    eastbox.add(Box.createRigidArea(new Dimension(0, 20)));
    eastbox.add(Box.createRigidArea(new Dimension(0, 20)));
    eastbox.add(hpanel = new JPanel());
    hpanel.setLayout(new BoxLayout(hpanel, BoxLayout.PAGE_AXIS));
    hpanel.setBorder(BorderFactory.createTitledBorder(blackline,"Number of particles")); 
    // The maximum equals the column array length, so drawing never reads past airColumnX, nor past
    // airVolumeX at twice the count.
    hpanel.add(numAtomsSlider= new JSlider(JSlider.HORIZONTAL, 0, airColumnMaxN, 300));
    numAtomsSlider.setMajorTickSpacing(200);
    numAtomsSlider.setMinorTickSpacing(50);
    numAtomsSlider.setPaintTicks(true);
    numAtomsSlider.setPaintLabels(true);

    // EAST - show 
    eastbox.add(Box.createRigidArea(new Dimension(0, 20)));
    eastbox.add(hpanel = new JPanel(new GridLayout(2,2)));
    hpanel.setBorder(BorderFactory.createTitledBorder(blackline,"Show")); 
    hpanel.add(showPressure = new JCheckBox("Pressure"));
    hpanel.add(showDisplacement = new JCheckBox("Displacement"));
    hpanel.add(showVolume = new JCheckBox("Air"));
    // Only these two boxes get listeners, because toggling them resets the matching history.
    showVolume.addActionListener(this);
    hpanel.add(showMicrophone = new JCheckBox("Microphone"));
    showMicrophone.addActionListener(this);

    // EAST - instrument pitch
    eastbox.add(Box.createRigidArea(new Dimension(0, 20)));
    eastbox.add(hpanel = new JPanel());
    hpanel.setBorder(BorderFactory.createTitledBorder(blackline,"Pitch")); 
    // The value becomes the period in frames per cycle, so moving toward High shortens the cycle;
    // stateChanged clamps it to at least 10.
    hpanel.add(rateSlider= new JSlider(JSlider.HORIZONTAL, 0, 100, (int) period));
    rateSlider.addChangeListener(this);

    rateSlider.setMajorTickSpacing(20);
    rateSlider.setMinorTickSpacing(10);
    rateSlider.setPaintTicks(true);
    Hashtable<Integer,JLabel> rateLabels = new Hashtable<Integer,JLabel>();
    rateLabels.put(new Integer(0), new JLabel("High"));
    rateLabels.put(new Integer(100), new JLabel("Low"));
    rateSlider.setLabelTable(rateLabels);
    rateSlider.setPaintLabels(true);
    

    eastbox.add(Box.createVerticalGlue());
    
    setVisible(true);
    
    // Both images share ID 0, so waitForID blocks until each has loaded or failed; an interrupt is
    // only printed and setup continues.
    URL imageURL = getClass().getResource("/images/whistlediagram.png");
    MediaTracker mediaTracker = new MediaTracker(this);
    whistleImage = Toolkit.getDefaultToolkit().getImage(imageURL);
    mediaTracker.addImage(whistleImage, 0);
    URL imageURL2 = getClass().getResource("/images/atomsmall.png");
    atomImage = Toolkit.getDefaultToolkit().getImage(imageURL2);
    mediaTracker.addImage(atomImage, 0);
    try {
      mediaTracker.waitForID(0);
    } catch (InterruptedException e) {
      System.out.println(e);
    }
    
    // Rest positions are placed before start, because the clock thread draws from them on its
    // first pass.
    createPressure();
    start(0);
  }

    
  /**
   * Advances the phase one frame and redraws. tt 0 is the thread path, which asks AWT to repaint
   * so DrawRegion.paint calls drawCanvas; tt 1 is the timer path, already on the event thread,
   * which draws directly.
   */
  public void updateCanvas(int tt) {
    count++;
    // Example: with period 30 the phase gains 1/30 per frame and, once the integer part is
    // dropped, wraps to 0 every 30 frames.
    phase += 1.0/period;
    phase -= (int) phase;

    if(tt==0) {
      dr.repaint();
    }
    else {
      drawCanvas();
    }
  }

  public void clearWaveForm() {
    for(int i=0; i< waveFormSize; i++) {
      waveForm[i] = 0;
    }
  }
  public void clearAirWaveForm() {
    for(int i=0; i< airWaveFormSize; i++) {
      airWaveForm[i] = 0.0;
    }
  }
  int dcCount = -1;
  /**
   * Renders one frame into the canvas's back buffer and shows it; slider and checkbox state is
   * read each time, so changes apply on the next frame.
   */
  public void drawCanvas() {

    int width = dr.getWidth();
    int height = dr.getHeight();
    // Returns before any buffer is made while the canvas has not been laid out.
    if(width<=0 || height<=0) return;

    dcCount = 0;
    // The two-buffer strategy is created on the first draw with a usable size and reused
    // afterwards.
    if(strategy==null || dcCount>10) {
      dcCount = 0;
      dr.createBufferStrategy(2);
      strategy = dr.getBufferStrategy();
    }
    else if(dcCount>=0) dcCount++;
    Graphics g = strategy.getDrawGraphics();

    width = dr.getWidth();
    height = dr.getHeight();

    // clear background
    g.setColor(bkColor);
    g.fillRect(0, 0, width, height);
    g.setColor(dr.getForeground());
    // An unchecked harmonic contributes zero amplitude.
    double firstAmp = firstSlider.getValue()
      *(firstCheck.isSelected()?1:0);
    double secondAmp = secondSlider.getValue()
      *(secondCheck.isSelected()?1:0);
    double thirdAmp = thirdSlider.getValue()
      *(thirdCheck.isSelected()?1:0);
    // Only the first slider-count particles are moved and drawn.
    int n = numAtomsSlider.getValue();
    for(int i=0; i<n; i++) {
      // xphase runs from 0 at the column's left end to 2π at its right, so harmonic k's
      // displacement cos(k·xphase/2) peaks at the left end and swings k times per fundamental
      // cycle.
      double xphase = 2*Math.PI*(airColumnX[i] - airColumn.x)/airColumn.width;
      // Dividing by the mode factor (0.5, 1, 1.5) scales each displacement by the inverse of its
      // harmonic number.
      double v1 = firstAmp*(Math.cos(0.5*xphase)/0.5)*Math.sin(2.0*Math.PI*phase);
      double v2 = secondAmp*Math.cos(xphase)*Math.sin(4.0*Math.PI*phase);
      double v3 = thirdAmp*(Math.cos(1.5*xphase)/1.5)*Math.sin(6.0*Math.PI*phase);
      // Example: fundamental at 100, a particle at the left end, phase 0.25: v1 = 100·1/0.5·1 =
      // 200, moved by 0.2·200 = 40 pixels.
      int xpos = airColumnX[i]+ (int) (ampScale*(v1 + v2 + v3));
      int ypos = airColumnY[i];

      // add "cone" and wall effect
      if(xpos<airColumn.x) {
	// Particles pushed left of the column are clamped to its edge and lifted 5 pixels per pixel of
	// overshoot; one resting at the column top (y 310) vanishes past airCutoff once pushed 12
	// pixels.
	ypos -= 5*(airColumn.x-xpos);
	xpos = airColumn.x;
      }
      // Past the right end, particles spread away from the column's centre line in proportion to
      // how far past they are, forming a cone.
      if(xpos>airColumn.x+airColumn.width) {
	ypos += 2*(ypos-airColumn.y-airColumn.height/2)*
	  (xpos-airColumn.x-airColumn.width)/airColumn.height;
      }

      // too high is out of range
      if(ypos>airCutoff) {
 	g.drawImage(atomImage, xpos+(random.nextInt(2*thermal)-thermal)/2,
		    ypos+(random.nextInt(2*thermal)-thermal)/2, this);
      }
    }   
    g.drawImage(whistleImage, whistlePos.x, whistlePos.y, this);

    // Axis for the pressure and displacement traces along the column's middle.
    int axisy0 = airColumn.y+airColumn.height/2;
    if(showPressure.isSelected()||showDisplacement.isSelected()) {
      // clear waveform area
      g.setColor(bkColor);
      g.fillRect(airColumn.x, axisy0-clearWidth,
		 airColumn.width, 2*clearWidth+1);
      // draw axis line
      g.setColor(axisColor);
      g.drawLine(airColumn.x, axisy0, airColumn.x+airColumn.width, axisy0);
    }
    
    if(showPressure.isSelected()) {
      for(int i=0; i<airColumn.width; i++) {
	// Pressure uses sin where displacement uses cos, so every pressure trace is zero at the left
	// end where displacement peaks.
	double xphase = 2*Math.PI*i/airColumn.width;
	double v1 = firstAmp*Math.sin(0.5*xphase)*Math.sin(2.0*Math.PI*phase);
	double v2 = secondAmp*Math.sin(xphase)*Math.sin(4.0*Math.PI*phase);
	double v3 = thirdAmp*Math.sin(1.5*xphase)*Math.sin(6.0*Math.PI*phase);
	// Subtracting plots positive pressure upward, since screen y grows downward.
	int ypos = axisy0 - (int)(pressureScale*(v1 + v2 + v3));
	int xpos = i+airColumn.x;

	// clear background
	g.setColor(bkColor);
	g.drawLine(xpos, ypos-pressureWidth-clearWidth, xpos,
		   ypos+pressureWidth+clearWidth);
	// draw waveform
	g.setColor(pressureColor);
	g.drawLine(xpos, ypos-pressureWidth, xpos, ypos+pressureWidth);
      }
      }
    if(showDisplacement.isSelected()) {
      for(int i=0; i<airColumn.width; i++) {
	double xphase = 2*Math.PI*i/airColumn.width;
	double v1 = firstAmp*(Math.cos(0.5*xphase)/0.5)*Math.sin(2.0*Math.PI*phase);
	double v2 = secondAmp*Math.cos(xphase)*Math.sin(4.0*Math.PI*phase);
	double v3 = thirdAmp*(Math.cos(1.5*xphase)/1.5)*Math.sin(6.0*Math.PI*phase);
	// Displacement is added, so positive values plot below the axis.
	int ypos = axisy0  + (int)(displacementScale*(v1 + v2 + v3));
	int xpos = i+airColumn.x;

	// clear background
	g.setColor(bkColor);
	g.drawLine(xpos, ypos-pressureWidth-clearWidth, xpos,
		   ypos+pressureWidth+clearWidth);
	// draw waveform
	g.setColor(displacementColor);
	g.drawLine(xpos, ypos-pressureWidth, xpos, ypos+pressureWidth);
      }
      }
    if(showVolume.isSelected()) {

      // Shifts the delay line one slot outward so each sample reaches farther particles a frame
      // later.
      for(int i=airWaveFormSize-1; i>0; i--) {
	airWaveForm[i] = airWaveForm[i-1];
      }
      // The 2, 1 and 2/3 factors equal the column displacement formula's values at the left end,
      // so the air is driven by the motion there.
      double v1 = firstAmp*2.0*Math.sin(2.0*Math.PI*phase);
      double v2 = secondAmp*Math.sin(4.0*Math.PI*phase);
      double v3 = thirdAmp*(2.0/3.0)*Math.sin(6.0*Math.PI*phase);
      airWaveForm[0] = airScale*(v1 + v2 + v3);
      // Room particles number twice the slider count.
      n = ratioVC*numAtomsSlider.getValue();
      for(int i=0; i<n; i++) {
	// dist is never zero, because room particles lie at y 20 to 249, above the fipple's row of
	// 250.
	double dist = Math.sqrt(Math.pow(airVolumeX[i]-fippleX,2)
			       +Math.pow(airVolumeY[i]-fippleY,2));
	int rpos = (int) (dist*airDistScale);
	if(rpos>=airWaveFormSize) rpos = airWaveFormSize-1;
	// Moves the particle along its line through the fipple by the delayed sample; a positive
	// sample pulls it toward the fipple.
	int xpos = airVolumeX[i] - (int)
	  (airWaveForm[rpos]*(airVolumeX[i]-fippleX)/dist);
	int ypos = airVolumeY[i] - (int)
	  (airWaveForm[rpos]*(airVolumeY[i]-fippleY)/dist);
 	g.drawImage(atomImage, xpos+(random.nextInt(2*thermal)-thermal)/2,
		    ypos+(random.nextInt(2*thermal)-thermal)/2, this);
      }
    }
      if(showMicrophone.isSelected()) {
      int disp;
      // With Air shown, the diaphragm follows the sample at its left-edge centre, about 299 pixels
      // from the fipple with the defaults, so it reads index 89 and lags the source by 89 frames.
      if(showVolume.isSelected() ) { // need to track signal
	int xpos = mic.x;
	int ypos = mic.y+mic.height/2;
	double dist = Math.sqrt(Math.pow(xpos-fippleX,2)
				+Math.pow(ypos-fippleY,2));
	int rpos = (int) (dist*airDistScale);
	if(rpos>=airWaveFormSize) rpos = airWaveFormSize-1;
	// Negated so that a sample pulling air toward the fipple, which lies to the left, also moves
	// the diaphragm left.
	disp = -(int) airWaveForm[rpos];
      }
      else { // not showing signal measured
	disp = 0;
	g.drawString("Vacuum (select 'Air' checkbox)", 100,100);
      }
      g.setColor(bkColor);
      // Clears the interior from the diaphragm rightward, then draws the top, bottom and right
      // walls and the diaphragm at its shifted x.
      g.fillRect(mic.x+disp, mic.y, mic.width-disp, mic.height);
      g.setColor(fgColor);
      g.fillRect(mic.x, mic.y-micBoxThick, mic.width, micBoxThick);
      g.fillRect(mic.x, mic.y+mic.height, mic.width, micBoxThick);
      g.fillRect(mic.x+mic.width, mic.y-micBoxThick, micBoxThick,
		 mic.height+2*micBoxThick);
      g.fillRect(mic.x+disp, mic.y, micThick, mic.height);

      g.setColor(bkColor);
      g.fillRect(micGraph.x, micGraph.y, micGraph.width, micGraph.height);
      g.setColor(fgColor);
      g.drawRect(micGraph.x, micGraph.y, micGraph.width, micGraph.height);

      g.setColor(bkColor);
      // Cable from the diaphragm to the graph's centre, cleared slightly wider first so earlier
      // positions leave no trace.
      g.fillRect(mic.x+disp+micThick, mic.y+mic.height/2-2,
		 micGraph.x+micGraph.width/2-mic.x-micThick, 6);
      g.setColor(fgColor);
      g.drawRect(mic.x+disp+micThick, mic.y+mic.height/2-1,
		 micGraph.x+micGraph.width/2-mic.x-micThick, 3);
      
      // Shifts the history and records this frame's shift, so the trace scrolls upward from the
      // cable level.
      for(int i=waveFormSize-1; i>0; i--) {
	waveForm[i] = waveForm[i-1];
      }
      waveForm[0] = disp;
      g.setColor(fgColor);
    
      int gy0 = mic.y+mic.height/2;
      int gx0 = micGraph.x+micGraph.width/2;
      // With the defaults gy0 is 200 and micGraph.y is 0, so the 150 samples span 200 pixels,
      // about 1.33 per sample.
      float gscale =  (float) (gy0-micGraph.y)/ waveFormSize;
      for(int i=waveFormSize-1; i>0; i--) {
	g.drawLine(waveForm[i-1]+gx0, gy0-(int)((i-1)*gscale), 
		   waveForm[i]+gx0, gy0-(int)(i*gscale));
      }
    }
    // Disposing the graphics before show presents the finished back buffer.
    g.dispose();
    strategy.show();

  }

  /**
   * Fills every rest position once: column x spans from 50 pixels before to 50 past the column, y
   * stays inside it, and room particles fill airVolume. Frames only offset these bases.
   */
  void createPressure() {
    for(int i=0; i<airColumnMaxN; i++) {
      airColumnX[i] = airColumn.x-airOvershoot +
	random.nextInt(airColumn.width+2*airOvershoot);
      airColumnY[i] = airColumn.y + random.nextInt(airColumn.height);
    }
    for(int i=0; i<airVolumeMaxN; i++) {
      airVolumeX[i] = airVolume.x + random.nextInt(airVolume.width);
      airVolumeY[i] = airVolume.y + random.nextInt(airVolume.height);
    }
  }


  /******************** Support Methods Below *********************/
  // start runs the thread it if necessary or
  //   starts the timer
  // tt = 0 for thread, 1 for timer

  public void start(int tt) {
    // Each path starts only once, so a repeat call with the same tt leaves the running clock
    // alone; any other tt does nothing.
    if(tt==1) {
      if (timer == null) {
        timer = new Timer(50,
			  new ActionListener() {
			      public void actionPerformed(
							  ActionEvent e) {
				         updateCanvas(1);
			      }
			  });
	// The first tick fires at once, then every 50 ms.
	timer.setInitialDelay(0);
	timer.setCoalesce(true); // coalesce multiple event into one
	timer.start();
      }
    }
    else if(tt==0) { 
      if (runThread== null) {
	runThread = new Thread(this, "Clock");
	currentThread = runThread;
	runThread.start(); 
      }
    }
  }

  /**
   * Loops until stop clears runThread. At the default rate of 20 it redraws then sleeps 50 ms;
   * while paused or below rate 2 it polls every 10 ms. An interrupt only cuts a sleep short; the
   * loop test decides exit.
   */
  public void run() {
    int rate;
    Thread myThread = Thread.currentThread();
    while (runThread == myThread) {
      rate = threadRate; // read the rate once per pass
      if(rate>=2 && paused==0) { // if <2, do not update
	updateCanvas(0);
	try {Thread.sleep(1000/rate);}catch (InterruptedException e){;}
      }
      else {
	try {Thread.sleep(10);}catch (InterruptedException e){;}
      }
    }
    currentThread = null; // We are done running

  }

  /**
   * Clears runThread first so run's loop test fails, interrupts any sleep, then polls until run
   * resets currentThread, so the thread has left its loop when stop returns.
   */
  public void stop()
  {
    // Stop the thread.
    if (runThread != null)
    {
      Thread temp = runThread;
      runThread = null;
      temp.interrupt();
      // Wait until run() has finished.
      while (currentThread != null)
	try {Thread.sleep(10);}catch (InterruptedException e){;}
    }

    // Stop the timer.
    if (timer != null)
      timer.stop();
  }
  // Set the threadRate variable for the thread (at least 2), and
  // the timer delay if a timer exists
  public void setRate(int rate) {
    // Example: setRate(1) stores 2, giving a 500 ms sleep in run and a 500 ms timer delay.
    threadRate = rate;
    if(threadRate<2) threadRate = 2;
    if(timer != null) {
      timer.setDelay(1000/threadRate);
    }
  }
  /**
   * Any nonzero state stops redraws in run; 0 resumes them.
   */
  public void pause(int state) {
    paused = state;
  }

  public void actionPerformed(ActionEvent e) {
    // Turning the microphone on or off empties its history so an old trace does not reappear.
    if (e.getSource() == showMicrophone) {
      clearWaveForm();
    }
    // Toggling Air empties the delay line, so stale waves do not spread when it is shown again.
    if (e.getSource() == showVolume) {
      clearAirWaveForm();
    }
  
    
  }
  public void stateChanged(ChangeEvent e) {
    if (e.getSource() == rateSlider) {
      // Slider values 0 to 9 all give period 10, the shortest cycle.
      period = rateSlider.getValue();
      period = Math.max(period, 10.0);
    }
  }

  
}
