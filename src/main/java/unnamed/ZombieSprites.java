/*
 * Manages two zombie figures, each cut from a four-frame strip scaled to the screen. update steps
 * and shifts the first zombie on every tenth call. advanceZombie2 lifts the second zombie through
 * its frames on every fifth call, then hides it and adds 10 to game.score. loadImages and
 * createSprites must run before the others.
 */
package unnamed;

import belveRix.GameScreen;
import belveRix.ImageUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ZombieSprites {

    private GameScreen game;
    private Image zombie1Image, zombie2Image;
    private Sprite zombie1Sprite, zombie2Sprite;
    private int animTick, moveTick;

    public ZombieSprites(GameScreen game) {
        this.game = game;
    }

    public final void loadImages() {
        try {
            int zombieWidth = (int) (game.screenWidth * 0.18125);
            int zombieHeight = (int) (game.screenHeight * 0.20833333333333337);

            //zombie 1 group
            Image img = Image.createImage("/res/item/player/zombie1.png");
            // Four frames wide; each frame is a truncated 0.18125 of the screen width, 43 on a
            // 240-pixel screen, 172 in all.
            zombie1Image = ImageUtil.resizeImage(img, 4 * zombieWidth, zombieHeight);

            //zombie 2 second group
            img = Image.createImage("/res/item/player/zombie2.png");
            zombie2Image = ImageUtil.resizeImage(img, 4 * zombieWidth, zombieHeight);
        } catch (Exception ex) {
            System.out.println("Exce horce");
        }
    }

    public final void createSprites() {
        zombie1Sprite = new Sprite(zombie1Image, zombie1Image.getWidth() / 4, zombie1Image.getHeight());
        zombie2Sprite = new Sprite(zombie2Image, zombie2Image.getWidth() / 4, zombie2Image.getHeight());
    }

    public final Sprite getZombie1Sprite() {
        return zombie1Sprite;
    }

    public final Sprite getZombie2Sprite() {
        return zombie2Sprite;
    }

    public final void paint(Graphics g) {
        zombie1Sprite.paint(g);
        
        zombie2Sprite.paint(g);
    }

    public final void setPosition(int x, int y) {
        zombie1Sprite.setPosition(x, y);
    }

    public final void update(int x, int y) {
        // On calls 0, 10, 20 and so on, the first zombie shows its next frame and moves x pixels
        // sideways.
        if (animTick % 10 == 0) {
            zombie1Sprite.nextFrame();
            zombie1Sprite.move(x, 0);
        }
        animTick++;
    }

    public final void advanceZombie2() {
        // At moveTick 0, 5 and 10 the frame rises from 0 to 3, with a shift of 5 left and 15 up
        // each time. At 15 the sprite is hidden, rewound to 0 and scored. Nothing here makes it
        // visible again.
        if (moveTick % 5 == 0) {

            if (zombie2Sprite.getFrame() < 3) {
                zombie2Sprite.move(-5, -15);
                zombie2Sprite.nextFrame();
                System.out.println("zombiSprite2"+zombie2Sprite.getFrame());
            }else if(zombie2Sprite.getFrame() >= 3){
                //last frame reached: hide it, rewind and add to the score
                zombie2Sprite.setVisible(false);
                zombie2Sprite.setFrame(0);
                game.score = game.score + 10.0;
            }
        }
        moveTick++;
    }
}
