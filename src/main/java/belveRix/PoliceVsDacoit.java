package belveRix;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.midlet.MIDlet;

import unnamed.ScreenNavigator;

/**
 * The MIDlet: shows the game through the screen navigator.
 */
public final class PoliceVsDacoit extends MIDlet {

	// "true" or "false", as BackgroundMusic reads it
	public static String isSoundOn = "true";

	private ScreenNavigator navigator;
	private GameScreen gameScreen;

	protected final void startApp() {
		// a start after pauseApp() goes on with what is shown
		if (navigator == null) {
			navigator = new ScreenNavigator(this);
			showScreen(1);
		}
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
	}

	// Screen 1 is the game: made on first use, reset on later ones.
	public final void showScreen(int screen) {
		if (screen == 1) {
			if (gameScreen == null) {
				gameScreen = new GameScreen(this);
			} else {
				gameScreen.reset();
			}
			navigator.show(gameScreen);
		}
	}

	public final void goBack() {
		navigator.back();
	}

	// Asks the player once to rate the game.
	public final void checkRateMe() {
		if (Storage.loadString("RateMe").length() == 0) {
			navigator.show(new Alert("Rate me", "Enjoying the game? Please rate it.", null, AlertType.INFO));
			Storage.saveString("RateMe", "true");
		}
	}
}
