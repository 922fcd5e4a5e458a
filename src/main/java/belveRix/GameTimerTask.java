package belveRix;

import java.util.TimerTask;

/**
 * Repaints the game on each run; painting advances the game.
 */
public final class GameTimerTask extends TimerTask {

	private GameScreen game;

	public GameTimerTask(GameScreen game) {
		this.game = game;
	}

	public final void run() {
		game.repaint();
	}
}
