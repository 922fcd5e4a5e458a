/*
 * Stand-in for the ad service: it serves no ads. Both banners are the blank /res/add.png scaled to
 * the screen width and 50 px high, and each click-through address points at this machine.
 */
package belveRix;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class Banners {

	public static Image topImage;
	public static Image bottomImage;
	public static String topUrl = "http://localhost/banner/top";
	public static String bottomUrl = "http://localhost/banner/bottom";

	static {
		try {
			topImage = ImageUtil.resize(Image.createImage("/res/add.png"), DisplayConfig.width, 50);
			bottomImage = topImage;
		} catch (IOException ex) {
			System.out.println("Exception loading banner " + ex);
		}
	}
}
