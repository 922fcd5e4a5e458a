/*
 * Holds one animated coin: loadImage scales the coin strip to the screen, createSprite cuts it
 * into five equal frames, and the other methods move, step and draw that sprite, so loadImage and
 * createSprite must run first.
 */
package unnamed;

import belveRix.GameScreen;
import belveRix.ImageUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class CoinSprite {

    private GameScreen game;
    //coin image and sprite
    private Image coinImage;
    private Sprite sprite;

    public CoinSprite(GameScreen game) {
        this.game = game;
    }

    public final void loadImage() {
        try {
            // The frame width is truncated before multiplying, so the strip divides into five
            // exactly; a 240-pixel screen gives 25 per frame and 125 in all.
            int coinWidth = 5 * (int) (game.screenWidth * 0.10416666666666669);
            int coinHeight = (int)(game.screenHeight * 0.084375);

            Image img=Image.createImage("/res/items/coin/coin.png");
            coinImage=ImageUtil.resizeImage(img, coinWidth, coinHeight);

        } catch (Exception ex) {
            System.out.println("Exception loading Bomb " + ex);
        }
    }

    public final void createSprite() {
        sprite = new Sprite(coinImage, coinImage.getWidth() / 5, coinImage.getHeight());
    }

    public final void setPosition(int posX, int posY) {
        sprite.setPosition(posX, posY);
    }

    public final void move(int x, int y) {
        sprite.move(x, y);
    }

    public final Sprite getSprite() {
        return sprite;
    }

    public final void nextFrame() {
        sprite.nextFrame();
    }

    public final void paint(Graphics g) {
        sprite.paint(g);
    }
}
