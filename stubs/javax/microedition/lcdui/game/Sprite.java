/*
 * Stand-in for the phone's Sprite, written from the MIDP 2.0 description with only the members this
 * game calls. MicroEmulator's own Sprite finds the current frame by the sheet's row count instead of
 * its column count in pixel-level collidesWith, so for any frame past the first of a sheet whose
 * frames stand side by side (the zombie, coin and police sheets) it throws instead of detecting the
 * hit. This class stands before the emulator's jar on the class path and takes its place.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {

	private Image image;
	private int frameWidth, frameHeight;
	private int columns, frameCount, frame;
	private int x, y;
	private boolean visible = true;

	public Sprite(Image image) {
		this(image, image.getWidth(), image.getHeight());
	}

	// Frames are numbered left to right, then top to bottom.
	public Sprite(Image image, int frameWidth, int frameHeight) {
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		columns = image.getWidth() / frameWidth;
		frameCount = columns * (image.getHeight() / frameHeight);
	}

	public void setFrame(int index) {
		if (index < 0 || index >= frameCount) {
			throw new IndexOutOfBoundsException("frame " + index);
		}
		frame = index;
	}

	public final int getFrame() {
		return frame;
	}

	public void nextFrame() {
		frame = (frame + 1) % frameCount;
	}

	public final void paint(Graphics g) {
		if (visible) {
			g.drawRegion(image, (frame % columns) * frameWidth, (frame / columns) * frameHeight,
					frameWidth, frameHeight, 0, x, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void move(int dx, int dy) {
		x += dx;
		y += dy;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final int getWidth() {
		return frameWidth;
	}

	public final int getHeight() {
		return frameHeight;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final boolean isVisible() {
		return visible;
	}

	/**
	 * Hidden sprites never collide. At pixel level two sprites collide where a pixel of each current
	 * frame that is not fully transparent stands on the same spot.
	 */
	public final boolean collidesWith(Sprite s, boolean pixelLevel) {
		if (!visible || !s.visible) {
			return false;
		}
		int left = Math.max(x, s.x);
		int top = Math.max(y, s.y);
		int width = Math.min(x + frameWidth, s.x + s.frameWidth) - left;
		int height = Math.min(y + frameHeight, s.y + s.frameHeight) - top;
		if (width <= 0 || height <= 0) {
			return false;
		}
		if (!pixelLevel) {
			return true;
		}
		int[] mine = pixels(left, top, width, height);
		int[] theirs = s.pixels(left, top, width, height);
		for (int i = 0; i < mine.length; i++) {
			if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) {
				return true;
			}
		}
		return false;
	}

	// the current frame's pixels in an area given in screen coordinates
	private int[] pixels(int left, int top, int width, int height) {
		int[] rgb = new int[width * height];
		image.getRGB(rgb, 0, width, (frame % columns) * frameWidth + left - x,
				(frame / columns) * frameHeight + top - y, width, height);
		return rgb;
	}
}
