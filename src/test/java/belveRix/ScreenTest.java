/*
 * Checks the play screen's controls by sending keys and touches straight to GameScreen methods,
 * then reading the result from private fields through reflection or from pixels that Phone paints
 * off screen. Most tests make a fresh game that is not shown, so it moves only when Phone paints
 * it; the first test uses the game the MIDlet itself shows. Banner clicks are caught by putting a
 * proxy in front of the emulator's platformRequest. The screen-size test calls sizeChanged
 * directly with the sides swapped.
 */
package belveRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

import unnamed.CoinSprite;
import unnamed.ZombieSprites;

/** The play screen's own controls: start, ready screen, pause, sound, banners, screen size. */
public class ScreenTest {

	/**
	 * Expected 24-bit colours at fixed points of the 640x360 frame: the middle, the two 50 px
	 * banner strips and the corner buttons.
	 */
	private static final int READY = 0x006000, BANNER = 0xF0F0F0, BACK = 0x808080, PAUSED = 0x000060,
			HIGHLIGHT = 0xF6EA2E, WARNING = 0x191919;

	@Test
	public void startShowsTheReadyScreenWithFullHealthBannersAndBack() throws Exception {
		Phone.midlet();
		GameScreen game = (GameScreen) Phone.shown();
		assertEquals(20, Phone.get(game, "health"));
		Phone.paint(game, 1);
		assertEquals(READY, Phone.pixel(320, 180));
		assertEquals(BANNER, Phone.pixel(320, 10));
		assertEquals(BANNER, Phone.pixel(320, 340));
		assertEquals(BACK, Phone.pixel(630, 350));
	}

	@Test
	public void selectOrATouchReleasedInTheMiddleBeginsPlay() throws Exception {
		GameScreen game = Phone.newGame();
		Sprite zombie = ((ZombieSprites[]) Phone.get(game, "zombies"))[0].getZombie1Sprite();
		// Before play starts, five frames leave the first zombie hidden.
		Phone.paint(game, 5);
		assertFalse(zombie.isVisible());

		game.keyPressed(-5);
		Phone.paint(game, 1);
		assertTrue(zombie.isVisible());
		int x = zombie.getX();
		Phone.paint(game, 10);
		assertTrue(zombie.getX() < x);
		// After ten frames the zombie has moved left and the background's scroll offset has gone
		// negative.
		assertTrue((Integer) Phone.get(Phone.get(game, "background"), "scrollX1") < 0);
		// shooting keeps the zombies off until the first coins come on
		Sprite coin = ((CoinSprite[]) Phone.get(game, "coinSpriteArray"))[0].getSprite();
		// frame % 10 == 0 fires on frames 0, 10, 20 and so on; the assertion ends the loop with a
		// failure if no coin has appeared after 200 frames.
		for (int frame = 0; !coin.isVisible(); frame++) {
			assertTrue(frame < 200);
			if (frame % 10 == 0) {
				game.keyPressed(Canvas.KEY_NUM4);
			}
			Phone.paint(game, 1);
		}

		GameScreen touched = Phone.newGame();
		// A press and release at the middle of the screen, away from the corner buttons and
		// banners, starts play without a key.
		touched.pointerPressed(320, 200);
		touched.pointerReleased(320, 200);
		assertEquals(false, Phone.get(touched, "helpShown"));
	}

	@Test
	public void leftSoftKeyOrThePauseButtonPausesAndResumes() throws Exception {
		GameScreen game = Phone.playing();
		Object background = Phone.get(game, "background");
		game.keyPressed(-6);
		// Paused frames show the PAUSED colour and leave scrollX1 unchanged over five more paints;
		// the boxed values are compared with equals.
		Phone.paint(game, 1);
		assertEquals(PAUSED, Phone.pixel(320, 180));
		Object scroll = Phone.get(background, "scrollX1");
		Phone.paint(game, 5);
		assertEquals(scroll, Phone.get(background, "scrollX1"));

		game.keyPressed(-6);
		Phone.paint(game, 1);
		assertNotEquals(PAUSED, Phone.pixel(320, 180));
		assertNotEquals(scroll, Phone.get(background, "scrollX1"));

		// A touch at (10, 350), the pause button's spot, flips paused each time.
		game.pointerPressed(10, 350);
		assertEquals(true, Phone.get(game, "paused"));
		game.pointerPressed(10, 350);
		assertEquals(false, Phone.get(game, "paused"));
	}

	@Test
	public void starOrTheSoundButtonStopsAndStartsTheMusic() throws Exception {
		GameScreen game = Phone.playing();
		Player player = (Player) Phone.get(Phone.get(game, "sound"), "player");
		Sprite button = (Sprite) Phone.get(game, "soundSprite");
		// Music is playing when play starts, with the sound button on frame 0.
		assertEquals(Player.STARTED, player.getState());

		game.keyPressed(Canvas.KEY_STAR);
		assertEquals(1, button.getFrame());
		assertNotEquals(Player.STARTED, player.getState());

		// Touching (10, 10) turns the sound back on, and the button returns to frame 0.
		game.pointerPressed(10, 10);
		assertEquals(0, button.getFrame());
		assertEquals(Player.STARTED, player.getState());
	}

	@Test
	public void upDownAndTouchChooseABannerAndOpenItsUrl() throws Exception {
		// on the ready screen both banners show, and UP reaches the top one
		GameScreen ready = Phone.newGame();
		// On the ready screen both banners show, so this key can move the highlight to the top
		// strip, checked at (320, 50).
		ready.keyPressed(-1);
		Phone.paint(ready, 1);
		assertEquals(HIGHLIGHT, Phone.pixel(320, 50));
		assertEquals(Banners.topUrl, requested(() -> ready.keyPressed(-5)));
		// Opening a banner also pauses the game.
		assertEquals(true, Phone.get(ready, "paused"));

		GameScreen game = Phone.playing();
		game.keyPressed(-2);
		Phone.paint(game, 1);
		assertEquals(HIGHLIGHT, Phone.pixel(320, 308));
		assertEquals(Banners.bottomUrl, requested(() -> game.keyPressed(-5)));

		GameScreen touched = Phone.playing();
		// A touch inside the bottom strip opens its URL directly, with no highlight step.
		assertEquals(Banners.bottomUrl, requested(() -> touched.pointerPressed(320, 340)));
		assertEquals(true, Phone.get(touched, "paused"));
	}

	@Test
	public void anotherScreenSizeShowsTheWarningAndIgnoresKeysUntilItReturns() throws Exception {
		GameScreen game = Phone.newGame();
		// Swapped sides differ from DisplayConfig's 640x360, so the warning covers the middle and
		// the next key leaves helpShown true.
		game.sizeChanged(360, 640);
		Phone.paint(game, 1);
		assertEquals(WARNING, Phone.pixel(320, 180));
		game.keyPressed(-5);
		assertEquals(true, Phone.get(game, "helpShown"));

		// Back at 640x360, the same key starts play.
		game.sizeChanged(640, 360);
		game.keyPressed(-5);
		assertEquals(false, Phone.get(game, "helpShown"));
	}

	/** The URL that the MIDlet asked the emulator to open while the action ran. */
	private static String requested(Runnable action) {
		// The real emulator is kept so that every call can be forwarded to it and it can be put
		// back afterwards.
		MicroEmulator emulator = MIDletBridge.getMicroEmulator();
		String[] url = new String[1];
		// The proxy records the first argument of platformRequest and forwards every method, so
		// the request still reaches the emulator.
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(MicroEmulator.class.getClassLoader(),
				new Class[] {MicroEmulator.class}, (proxy, method, args) -> {
					if (method.getName().equals("platformRequest")) {
						url[0] = (String) args[0];
					}
					return method.invoke(emulator, args);
				}));
		try {
			action.run();
		} finally {
			// Restored in finally, so an exception from the action does not leave the proxy in
			// place for later tests.
			MIDletBridge.setMicroEmulator(emulator);
		}
		// null when the action made no platform request.
		return url[0];
	}
}
