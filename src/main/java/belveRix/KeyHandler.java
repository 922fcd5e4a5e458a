package belveRix;

/**
 * Takes the keys that GameScreen does not handle while it is not playing.
 */
public final class KeyHandler {

	public static void handleKey(int keyCode) {
		GameScreen.state = GameScreen.STATE_PLAYING;
	}
}
