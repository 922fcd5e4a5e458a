package belveRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Back through the screen navigator; it ends the MIDlet, so it runs in an emulator of its own. */
public class BackTest {

	@Test
	public void backFromTheScoreScreenShowsAFreshGameAndFromPlayEndsTheMidlet() throws Exception {
		PoliceVsDacoit midlet = Phone.midlet();
		GameScreen game = (GameScreen) Phone.shown();
		// asked before: no rating alert stands under the score screen
		Storage.saveString("RateMe", "true");

		toScoreScreen(game);
		game.keyPressed(-7);
		assertEquals(true, Phone.get(game, "helpShown"));
		assertEquals(0.0, game.score, 0);

		toScoreScreen(game);
		game.pointerPressed(630, 350);
		assertEquals(true, Phone.get(game, "helpShown"));
		Thread.sleep(200);
		assertSame(midlet, MIDletBridge.getCurrentMIDlet());
		assertSame(game, Phone.shown());

		game.keyPressed(-7);
		Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
	}

	// plays the shown game to its score screen, with a score to clear
	private static void toScoreScreen(GameScreen game) throws Exception {
		// lets the emulator's late hideNotify for the re-shown game pass first
		Thread.sleep(300);
		game.keyPressed(-5);
		game.score = 10;
		Phone.set(game, "health", 0);
		Phone.waitFor(() -> (Boolean) Phone.get(game, "gameOverShown"));
	}
}
