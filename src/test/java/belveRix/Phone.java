package belveRix;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per test JVM in MicroEmulator's headless mode and steps games by painting.
 */
final class Phone {

	static Image screen;
	private static PoliceVsDacoit midlet;

	static synchronized PoliceVsDacoit midlet() throws Exception {
		if (midlet == null) {
			Thread emulator = new Thread(() -> Headless.main(new String[] {"--rms", "memory", "--appclassloader",
					"system", "--resizableDevice", "640", "360", "belveRix.PoliceVsDacoit"}));
			emulator.setDaemon(true);
			emulator.start();
			waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof PoliceVsDacoit
					&& shown() instanceof GameScreen);
			midlet = (PoliceVsDacoit) MIDletBridge.getCurrentMIDlet();
		}
		return midlet;
	}

	static Displayable shown() {
		return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
	}

	/** A game made with the running MIDlet; it is not shown, so only paint() advances it. */
	static GameScreen newGame() throws Exception {
		return new GameScreen(midlet());
	}

	/** A new game past its ready screen. */
	static GameScreen playing() throws Exception {
		GameScreen game = newGame();
		game.keyPressed(-5);
		return game;
	}

	static void paint(GameScreen game, int frames) {
		if (screen == null) {
			screen = Image.createImage(640, 360);
		}
		Graphics g = screen.getGraphics();
		for (int i = 0; i < frames; i++) {
			game.paint(g);
		}
	}

	/** Paints until the condition holds; fails after the given number of frames. */
	static void playUntil(GameScreen game, int frames, Check check) throws Exception {
		for (int i = 0; !check.holds(); i++) {
			if (i == frames) {
				throw new AssertionError("not reached in " + frames + " frames");
			}
			paint(game, 1);
		}
	}

	static int pixel(int x, int y) {
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	static Object get(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static void set(Object owner, String name, Object value) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, value);
	}

	static void waitFor(Check check) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!check.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	interface Check {
		boolean holds() throws Exception;
	}
}
