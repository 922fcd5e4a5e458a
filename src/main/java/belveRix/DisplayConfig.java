package belveRix;

/**
 * The screen size the game is laid out for (50 px banner strips, the 360 px score layout) and
 * whether the on-screen buttons take touches.
 */
public final class DisplayConfig {

	public static int width = 640;
	public static int height = 360;
	public static boolean virtualKeysEnabled = true;
}
