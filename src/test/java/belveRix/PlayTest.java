/*
 * Drives GameScreen instances that are not shown, so only Phone's painting onto its off-screen
 * image advances them, and Phone reaches their private fields by reflection. Each test starts a
 * game past its ready screen, forces a state such as health or a sprite's position, paints frames
 * until a condition holds within a frame limit, and then checks fields or pixels of the last
 * painted frame. The stored rating flag and high score carry over between tests, so tests that
 * depend on them first reset them through Storage.
 */
package belveRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

import unnamed.BulletSprite;
import unnamed.CoinSprite;
import unnamed.PoliceSprite;
import unnamed.ZombieSprites;

/** Shooting, running, coins, damage, game over and the high score. */
public class PlayTest {

	/**
	 * Colours compared against the 24-bit RGB that Phone.pixel returns, with alpha already masked
	 * off.
	 */
	private static final int GAME_OVER = 0xA00000, SCORE_SCREEN = 0x400060, TEXT = 0xFFFFFF;

	@Test
	public void aBulletTurnsAWalkingZombieIntoARisingOneForTenPointsAndTenMoreWhenItRises() throws Exception {
		GameScreen game = Phone.playing();
		ZombieSprites zombie = ((ZombieSprites[]) Phone.get(game, "zombies"))[0];
		game.keyPressed(Canvas.KEY_NUM4);
		// The score goes from 0 to 10 when the bullet hits, and the same zombie's second sprite
		// then earns the next 10.
		Phone.playUntil(game, 40, () -> game.score == 10);
		assertFalse(zombie.getZombie1Sprite().isVisible());
		assertTrue(zombie.getZombie2Sprite().isVisible());
		Phone.playUntil(game, 40, () -> game.score == 20);
		assertFalse(zombie.getZombie2Sprite().isVisible());
	}

	@Test
	public void fourLeftFAndTheLeftButtonShootAtMostFourBullets() throws Exception {
		GameScreen game = Phone.playing();
		boolean[] active = (boolean[]) Phone.get(game, "bulletActive");
		int[] keys = {Canvas.KEY_NUM4, -3, 'f'};
		for (int i = 0; i < keys.length; i++) {
			game.keyPressed(keys[i]);
			// Each press takes the next slot of bulletActive in order, so slot i is set by the
			// i-th press.
			assertTrue(active[i]);
		}
		game.pointerPressed(25, 145);
		assertTrue(active[3]);
		// With all four slots taken, a fifth shot must not hide or replace any bullet, so after
		// one frame every bullet is still visible.
		game.keyPressed(Canvas.KEY_NUM4);
		Phone.paint(game, 1);
		BulletSprite[] bullets = (BulletSprite[]) Phone.get(game, "bullets");
		for (int i = 0; i < bullets.length; i++) {
			assertTrue(bullets[i].getSprite().isVisible());
		}
	}

	@Test
	public void sixRightHAndTheRightButtonRunThroughFramesFourToSevenForTwentyFramesThenIdleAtTheStart() throws Exception {
		GameScreen game = Phone.playing();
		Sprite police = ((PoliceSprite) Phone.get(game, "player")).sprite;
		int x = police.getX();
		int y = police.getY();
		int[] keys = {-4, 'h', Canvas.KEY_NUM6};
		for (int i = 0; i < keys.length; i++) {
			game.keyPressed(keys[i]);
			assertEquals(4, police.getFrame());
		}
		game.pointerPressed(615, 145);
		assertEquals(4, police.getFrame());
		// Each painted frame sets bit 1 << frame: frames 4 to 7 give 16 + 32 + 64 + 128 = 0xF0,
		// and any other frame would add a bit.
		int shown = 0;
		for (int i = 0; i < 20; i++) {
			Phone.paint(game, 1);
			shown |= 1 << police.getFrame();
		}
		assertEquals(0xF0, shown);
		Phone.paint(game, 1);
		// The twenty-first frame returns to an idle frame below 4, and running leaves the officer
		// where he started.
		assertTrue(police.getFrame() < 4);
		assertEquals(x, police.getX());
		assertEquals(y, police.getY());
	}

	@Test
	public void aCoinTheOfficerTakesGivesHealthUpToTwentyAndAMissedOneTakesIt() throws Exception {
		GameScreen game = Phone.playing();
		Sprite police = ((PoliceSprite) Phone.get(game, "player")).sprite;
		CoinSprite[] coins = (CoinSprite[]) Phone.get(game, "coinSpriteArray");
		// Starting one below the cap, the first coin lifts health to 20 and the second leaves it
		// at 20.
		Phone.set(game, "health", 19);
		for (int i = 0; i < 2; i++) {
			Sprite coin = coins[i].getSprite();
			coin.setVisible(true);
			// Placed just above the officer's middle so it reaches him within 30 frames.
			coin.setPosition(police.getX() + police.getWidth() / 2, police.getY() - 10);
			Phone.playUntil(game, 30, () -> !coin.isVisible());
			assertEquals(20, Phone.get(game, "health"));
		}
		Sprite missed = coins[2].getSprite();
		missed.setVisible(true);
		// Only 2 px of this coin remain on screen, so it leaves within the two painted frames and
		// costs one point of health, 20 to 19.
		missed.setPosition(-missed.getWidth() + 2, 320);
		Phone.paint(game, 2);
		assertFalse(missed.isVisible());
		assertEquals(19, Phone.get(game, "health"));
	}

	@Test
	public void zombiesTakeHealthToGameOverThenTheScoreScreenAndOneRequestToRate() throws Exception {
		// An empty stored value reads back with length 0, so checkRateMe shows its alert and
		// stores "true".
		Storage.saveString("RateMe", "");
		GameScreen game = Phone.playing();
		// Waits first for any damage, then for health to reach 0, then for the game-over flag.
		Phone.playUntil(game, 300, () -> (Integer) Phone.get(game, "health") < 20);
		Phone.playUntil(game, 100, () -> (Integer) Phone.get(game, "health") == 0);
		Phone.playUntil(game, 60, () -> (Boolean) Phone.get(game, "gameOver"));
		assertEquals(GAME_OVER, Phone.pixel(320, 180));
		// The rating alert is current by game over; the cast fails if anything else is shown.
		Alert rate = (Alert) Phone.shown();

		Phone.playUntil(game, 41, () -> (Boolean) Phone.get(game, "gameOverShown"));
		Phone.paint(game, 1);
		assertEquals(SCORE_SCREEN, Phone.pixel(10, 180));
		assertTrue(printed(400, 105) && printed(400, 170));

		// The flag is now stored, so this call shows nothing new and the same alert stays current.
		Phone.midlet().checkRateMe();
		assertSame(rate, Phone.shown());
	}

	@Test
	public void theBestScoreIsKeptForTheScoreScreenOfLaterGames() throws Exception {
		// Clearing the stored best makes 30 the first score to keep.
		Storage.saveString("HighScore", "");
		GameScreen first = Phone.playing();
		first.score = 30;
		Phone.set(first, "health", 0);
		Phone.playUntil(first, 60, () -> (Boolean) Phone.get(first, "gameOverShown"));
		assertEquals(30.0, Phone.get(first, "highScore"));

		GameScreen later = Phone.playing();
		Phone.set(later, "health", 0);
		Phone.playUntil(later, 60, () -> (Boolean) Phone.get(later, "gameOverShown"));
		// The later game scores nothing, so its high score can only be the 30 kept from the first
		// game.
		assertEquals(0.0, later.score, 0);
		assertEquals(30.0, Phone.get(later, "highScore"));
	}

	// white text in the 60x16 box right of the given point
	private static boolean printed(int x, int y) {
		// Scans columns x to x + 59 and rows y to y + 15, stopping at the first white pixel.
		for (int i = x; i < x + 60; i++) {
			for (int j = y; j < y + 16; j++) {
				if (Phone.pixel(i, j) == TEXT) {
					return true;
				}
			}
		}
		return false;
	}
}
