package belveRix;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageUtil {

	// the back button, drawn at the bottom right of the game
	public static Image backImage;

	static {
		try {
			backImage = Image.createImage("/res/back.png");
		} catch (IOException ex) {
			System.out.println("Exception loading back " + ex);
		}
	}

	/**
	 * Scales the image to exactly width x height, nearest pixel, keeping its transparency.
	 */
	public static Image resizeImage(Image src, int width, int height) {
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		int[] srcPixels = new int[srcWidth * srcHeight];
		src.getRGB(srcPixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);

		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			int srcRow = (y * srcHeight / height) * srcWidth;
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = srcPixels[srcRow + x * srcWidth / width];
			}
		}
		return Image.createRGBImage(pixels, width, height, true);
	}

	public static Image resize(Image src, int width, int height) {
		return resizeImage(src, width, height);
	}
}
