package unnamed;

import belveRix.GameScreen;
import belveRix.ImageUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * One bullet, placed at the police sprite's right edge and moved rightward on each move() call.
 */
public final class BulletSprite {

    private GameScreen game;
    //bullet sprite
    private Image bulletImage;
    private Sprite sprite;
    private int speed;

    public BulletSprite(GameScreen game) {
        this.game = game;
        //get speed 
        speed = game.screenWidth / 32;
    }

    public final void loadImage() {
        try {
        // Size is half the computed fraction, e.g. 320 * 0.090625 / 2 = 14 pixels wide.
        int bulletWidth = (int) (game.screenWidth * 0.090625 / 2.0);
        int bulletHeight = (int) (game.screenHeight * 0.08333333333333331 / 2.0);

            Image img=Image.createImage("/res/items/bullet/bullet2.png");
            bulletImage=ImageUtil.resizeImage(img, bulletWidth, bulletHeight);
            //creating the sprite
            sprite=new Sprite(bulletImage);
            // Only the sprite holds the image after this.
            bulletImage=null;
        } catch (Exception ex) {
            System.out.println("Exception in loading Bullet " + ex);
        }
    }

    public final Sprite getSprite() {
        return sprite;
    }

    // always hides the bullet; the flag is not used
    public final void hide(boolean visible) {
        sprite.setVisible(false);
    }

    public final void alignTo(Sprite policeSprite) {

        // Centres the bullet on the police sprite's right edge, top at its vertical middle.
        int x = policeSprite.getX() + policeSprite.getWidth() - (sprite.getWidth() / 2);
        int y = policeSprite.getY() + (policeSprite.getHeight() / 2);

        sprite.setPosition(x, y);
    }

    public final void move() {
        // Each move also drifts 2 pixels down.
        sprite.move(speed, 2);
    }

    public final void paint(Graphics g) {
        sprite.paint(g);
    }
}
