/*
 * Embeds the simulation panel in an applet: init creates, adds and starts it, and destroy stops
 * it.
 */
package dalvaria;

import javax.swing.JApplet;

public class AppletInterface extends JApplet {
	private WindowFrame _ui;

  @Override
	public void init() {

		_ui = new WindowFrame();
		add(_ui);
		_ui.init();
	}

  @Override
	public void destroy() {
		if (_ui != null)
			_ui.stop();
		_ui = null;
	}
}
