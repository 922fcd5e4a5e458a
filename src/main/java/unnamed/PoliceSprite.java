/*
 * Animates the police figure from a scaled eight-frame strip: startIdle and advanceFrame loop
 * frames 0 to 3, and startRun and updateRun step frames 4 to 7. All frame methods work on the
 * public sprite field, which must hold a Sprite first.
 */
package unnamed;

import belveRix.GameScreen;
import belveRix.ImageUtil;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class PoliceSprite {

    private GameScreen game;
    //img and sprite
    public Image image;
    public Sprite sprite;
    //frame manager
    private int frame, frameBase;

    private int frameTick;

    public PoliceSprite(GameScreen game) {
        this.game = game;
    }

    public final void loadImage() {
        try {
            // Each of eight frames is a truncated 0.34375 of the screen width; 240 pixels gives 82
            // per frame, 656 in all.
            int policeWidth = 8 * (int) (game.screenWidth * 0.34375);
            int policeHeight = (int) (game.screenHeight * 0.375);
            Image img = Image.createImage("/res/item/police/police.png");
            image = ImageUtil.resizeImage(img, policeWidth,policeHeight);
        } catch (Exception ex) {
            System.out.println("Exce horce");
        }
    }

    public final void startIdle() {
        //start from first frame
        frameBase = 0;
        frame = frameBase;
        sprite.setFrame(frame);
    }

    public final void advanceFrame() {
        // Past frame 3 it returns to frame, which is 0 after startIdle, so idle loops 0 to 3.
        if (sprite.getFrame() >= 3) {
            sprite.setFrame(frame);
        } else {
            sprite.nextFrame();
        }
    }

    public final void setPosition() {
        sprite.setPosition(game.screenWidth / 4, (game.screenHeight / 2) - (game.screenHeight / 15));
    }

    public final void startRun() {
        frameBase = 4;
        frame = frameBase;
        sprite.setFrame(frame);
    }

    public final void updateRun() {
        if (sprite.getFrame() >= 4 && sprite.getFrame() < 7) {
            //if group completed show another group
            if (frameTick % 3 == 0) {

                //move to normal
                sprite.setPosition(game.screenWidth / 4, (game.screenHeight / 2) - (game.screenHeight / 12));

                //advance group
                frameBase++;
                frame = frameBase;
                sprite.setFrame(frame);
            }
            frameTick++;
        } else if (sprite.getFrame() == 7) {
            startRun();
        }
    }
}
