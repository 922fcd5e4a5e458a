/*
 * Scrolls a background of four screen-sized images set side by side. It draws two copies of that
 * strip at scrollX1 and scrollX2 and shifts both left by a twentieth of the screen width on each
 * scroll call. reset must run before scrolling.
 */
package unnamed;

import belveRix.GameScreen;
import belveRix.ImageUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollingBackground {

    private GameScreen game;
    private Image[] images;
    private int imageCount = 4;
    private int scrollX1, scrollX2;
    private int scrollSpeed;

    public ScrollingBackground(GameScreen game) {
        this.game = game;
        images = new Image[imageCount];
    }

    public final void reset() {
        scrollX1 = 0;
        scrollX2 = scrollX1 + 4 * game.screenWidth;
        scrollSpeed = game.screenWidth / 20;
    }

    public final void loadImages() {
        try {
            int w = game.screenWidth;
            int h = game.screenHeight;

            for (int i = 0; i < imageCount; i++) {
                Image img = Image.createImage("/res/items/backgrounds/" + i + ".png");
                images[i] = ImageUtil.resizeImage(img, w, h);
            }
        } catch (Exception ex) {
            System.out.println("Exce background " + ex);
        }

    }

    public final void paint(Graphics g) {
        for (int i = 0; i < imageCount; i++) {
            g.drawImage(images[i], scrollX1 + i * game.screenWidth, 0, 0);
            g.drawImage(images[i], scrollX2 + i * game.screenWidth, 0, 0);
        }
    }

    public final void scroll() {
        scrollX1 -= scrollSpeed;
        scrollX2 -= scrollSpeed;

        // When the second copy passes the left edge, the first copy takes its position, and the
        // next check rebuilds the second copy after it.
        if (scrollX2 < 0) {
            scrollX1 = scrollX2;
        }

        if (scrollX1 < 0) {
            // Keeps the second copy right after the first: with a 240-pixel screen and speed 12,
            // the first call leaves scrollX1 at -12 and puts scrollX2 at 948.
            scrollX2 = scrollX1 + 4 * game.getWidth();
        }
    }
}
