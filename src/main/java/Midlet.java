/*
 * Shows the game canvas once and ends the MIDlet on request; pause and destroy requests do nothing
 * here.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone loads. startApp creates the one GirlGameCanvas, shows it and runs its
 * state machine on a thread of its own; exitGame, called by the canvas, ends the MIDlet.
 */
public class Midlet extends MIDlet {
	public static Midlet instance;
	private GirlGameCanvas canvas;

	public Midlet() {
		instance = this;
	}

	protected void startApp() {
		// startApp runs again when a paused MIDlet resumes, and this check keeps one canvas and
		// one game thread.
		if (canvas == null) {
			canvas = new GirlGameCanvas();
			Display.getDisplay(this).setCurrent(canvas);
			new Thread(canvas).start();
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	public void exitGame() {
		notifyDestroyed();
	}
}
