/*
 * Runs one round of a side-scrolling shooter on a full-screen canvas, where paint both draws the
 * scene and advances the game by one step whenever the play flags allow it. The constructor loads
 * images and builds fixed pools of zombies, coins and bullets, then reset puts the round on a
 * ready screen; the objects are reused by switching their visibility. Key and pointer handlers
 * only change shared flags such as helpShown, paused, running and the bulletActive slots, and the
 * next paint acts on them. Coins that pass the left edge cost health and collected coins restore
 * it, bullets that hit a zombie score 10, and health reaching 0 leads through a game-over image to
 * a final score screen.
 */
package belveRix;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.BackgroundMusic;
import unnamed.BulletSprite;
import unnamed.CoinSprite;
import unnamed.PoliceSprite;
import unnamed.ScrollingBackground;
import unnamed.ZombieSprites;

/**
 * Fixed-size object pools are allocated once in initialize and never replaced; the rest of the
 * class finds them by index and shows or hides them through setVisible.
 */
public final class GameScreen extends Canvas {

	/**
	 * Created at most once, in initialize, which schedules GameTimerTask after 100 ms and then
	 * every 50 ms.
	 */
	private Timer timer;
	
	/**
	 * Sets the menu bounds: selection 0 is the top banner, lastLevel (1) is play, and lastLevel+1
	 * (2) is the bottom banner.
	 */
	private int lastLevel=1;

	/**
	 * Shared by two counters: animateCoins advances it on every played frame, and the end-of-round
	 * delay in paint counts it to 15 and then sets it back to 0.
	 */
	private int animTimer;
	private boolean coinSpawnActive;
	/**
	 * Starts at 50 in reset and is tested modulo 200 before it is incremented, so the first coin
	 * wave begins on the 151st played frame and later waves every 200 frames.
	 */
	private int coinSpawnTimer;
	private int coinTimer;
	 
	/**
	 * Next pool slot to spawn a coin into; it is wrapped to 0 before use when it reaches
	 * coinCount.
	 */
	private int coinIndex;
	/**
	 * Sizes both coinSpriteArray and coinCollected, whose entries correspond by index.
	 */
	private int coinCount = 5;
	private CoinSprite[] coinSpriteArray = new CoinSprite[coinCount];
	private boolean[] coinCollected = new boolean[coinCount]; // Is a coin
																// collected
																// already?

	public int screenHeight = DisplayConfig.height;  	// height of the drawing area
	public int screenWidth = DisplayConfig.width;		// width of the drawing area
	private int margin = 0;	//margin between menu items and the game canvas

	private int selection = 1;			//menu item selection
	private int minSelection;		//upper limit of menu selection
	private int maxSelection;		//lower limit of menu selection
	//Screen wrapping in menu
	private static boolean[] wrapEnabled = new boolean[] { true, true };
	 
	

	/**
	 * Cleared by sizeChanged for any size other than the configured one; while it is false, paint
	 * shows only a notice and keyPressed and pointerReleased return at once.
	 */
	private boolean orientationOk = true;

	
	/**
	 * Gates the game step in paint; it is set true only by dismissing the ready screen, by
	 * resuming, or by menu selection, and false on pause, game over or a banner selection.
	 */
	private static boolean running = true; // false when game is paused


	private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
			Font.SIZE_SMALL);

	public static int STATE_PLAYING = 1; // Game State: game running
	private static int STATE_PAUSED = 2; // Game State: paused
	/**
	 * Static and public; only STATE_PLAYING draws the game, and any other state sends key codes to
	 * KeyHandler instead.
	 */
	public static int state = STATE_PLAYING;

	private PoliceVsDacoit midlet;

	// Game assets
	private ScrollingBackground background;
	private int zombieCount = 4;
	/**
	 * Next zombie slot to spawn into during a wave, wrapped to 0 when it reaches zombieCount.
	 */
	private int spawnIndex;
	
	private BulletSprite[] bullets;
	/**
	 * bulletActive[i] is true from the moment shoot claims slot i until bullets[i] leaves the
	 * right edge or hits a zombie.
	 */
	private boolean[] bulletActive = new boolean[4];
	
	private ZombieSprites[] zombies;	
	
	private PoliceSprite player;
	private BackgroundMusic sound;
	
	/**
	 * Counts played frames and wraps after 10000; once gameOver is set, it also times how long the
	 * game-over image stays on screen.
	 */
	private int frameCount; 
	public static Image helpImage;
	private double highScore = 0;
	

	private boolean gameOver;
	private boolean paused;
	private boolean helpShown;
	private boolean gameOverShown;
	private boolean readyShown;
	private boolean zombieSpawnActive;
	
	//game images
	private Image scoreImage;
	private Image soundImage;
	private Image pauseImage;
	private Image scoreBackdrop;
	private Image gameOverImage;
	private Image readyImage;
	private Image pausedImage;
	private Image upImage;
	private Image downImage;
	
	//sprites on screen
	private Sprite pauseSprite;
	private Sprite soundSprite;
	private Sprite runButton;
	private Sprite shootButton;
	
	private int zombieTimer;

	private int runTimer;
	private boolean runAnimating;
	public double score = 0;
	/**
	 * Ranges 0 to 20; the bar is health*5 pixels wide, so full health fills the 100-pixel outline.
	 */
	private int health = 20;
	private int barOffset = this.screenHeight / 48;
	private int healthStep = 1;
	private int damage = 1;
	/**
	 * Counts played frames for zombie waves; tested modulo 500 before the increment, so a wave
	 * starts on the first frame of a round.
	 */
	private int zombieTick;
	private int stage;

	GameScreen(PoliceVsDacoit midlet) {
		setFullScreenMode(true);
		this.midlet = midlet;
		
		// Screens up to 320 pixels high get a 35-pixel margin and taller ones 50; drawHud uses it
		// to place the banners and the selection bars.
		margin = ((screenHeight <= 320) ? (35) : (50));
		initialize();
	}
	 //Initialize game assets.
	private void initialize() {

		// Order matters: objects are built first, their images loaded next, and only then can
		// createSprites cut frames from pauseImage, soundImage, upImage, downImage and
		// player.image.
		background = new ScrollingBackground(this);

		zombies = new ZombieSprites[zombieCount];
		for (int i = 0; i < zombieCount; i++) {
			zombies[i] = new ZombieSprites(this);
		}
		coinSpriteArray = new CoinSprite[coinCount];
		for (int i = 0; i < coinCount; i++) {
			coinSpriteArray[i] = new CoinSprite(this);
		}
		bullets = new BulletSprite[4];
		for (int i = 0; i < bullets.length; i++) {
			bullets[i] = new BulletSprite(this);
		}
		player = new PoliceSprite(this);
		sound = new BackgroundMusic();
		// menu selection
		if (wrapEnabled[0])
			minSelection = 0;
		else
			minSelection = 1;
		// With both wrap flags true, selection runs from 0 to lastLevel+1, so the two banner
		// entries can be reached from play.
		if (wrapEnabled[1])
			maxSelection = lastLevel + 1;
		else
			maxSelection = lastLevel;
		try {
			// the resized image is not kept
			ImageUtil.resize(Image.createImage("/res/add.png"), screenWidth,50);
			
			// Sizes scale with the screen; on a 240x320 screen the game-over and paused images
			// become 147x69 (240*0.6125 and 320*0.2167, truncated).
			gameOverImage = Image.createImage("/res/items/score/gameover.png");
			gameOverImage = ImageUtil.resize( gameOverImage, (int) (screenWidth * 0.6125),
					(int) (screenHeight * 0.21666666666666667));
			pausedImage = Image.createImage("/res/items/score/pause.png");
			pausedImage = ImageUtil.resize( pausedImage, (int) (screenWidth * 0.6125),
					(int) (screenHeight * 0.21666666666666667));

			readyImage = Image.createImage("/res/items/score/ready.png");
			readyImage = ImageUtil.resize( readyImage, screenWidth,
					(int) (screenHeight * 0.5833333333333334));
			scoreImage = Image.createImage("/res/items/score/score.png");
			scoreImage = ImageUtil.resize( scoreImage,
					(int) (screenWidth * 0.21875),
					(int) (screenHeight * 0.1625));
			soundImage = Image.createImage("/res/sound.png");
			// The sound and pause images hold two frames side by side, so the width is doubled; on
			// a 240-wide screen one frame is 19 pixels, the image 38, and createSprites splits it
			// back in half.
			soundImage = ImageUtil.resize( soundImage, 2*
					(int) (screenWidth * 0.08125),
					(int) (screenHeight * 0.10416666666666669));
			pauseImage = Image.createImage("/res/pause.png");
			pauseImage = ImageUtil.resize( pauseImage, 2*
					(int) (screenWidth * 0.08125),
					(int) (screenHeight * 0.10416666666666669));

			scoreBackdrop = Image.createImage("/res/item/decorator/score.png");
			scoreBackdrop = ImageUtil.resize(scoreBackdrop,  screenWidth,
					(int) (screenHeight * 0.5833333333333334));
			upImage = Image.createImage("/res/item/decorator/up.png");
			downImage = Image.createImage("/res/item/decorator/down.png");
			helpImage = Image.createImage("/res/items/score/help.png");
			helpImage = ImageUtil.resize( helpImage, screenWidth,
					(int) (screenHeight * 0.5833333333333334));

			// Inside the same try, an IOException from any of these loads skips all later loads
			// and is only printed.
			background.loadImages();

			for (int i = 0; i < zombieCount; i++) {
				zombies[i].loadImages();
			}
			for (int i = 0; i < coinCount; i++) {
				coinSpriteArray[i].loadImage();
			}
			for (int i = 0; i < bullets.length; i++) 
				bullets[i].loadImage();
			
			player.loadImage();

		} catch (IOException ex) {
			System.out.println("Exception loadImage--MyGameCanvas " + ex);
		}
		// createSprites must run before reset, because reset positions shootButton, runButton and
		// pauseSprite.
		createSprites();
		reset();
		// Only one Timer is ever created here; with a 50 ms period the task runs about 20 times a
		// second.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new GameTimerTask(this), 100, 50);
		}
	}

	
         //Resets the game, setting all values to their defaults.
	public void reset() {
		runAnimating = false;
		// A round starts on the ready screen with the step gated off; key -5 or a tap in the
		// middle band clears helpShown and sets running.
		helpShown = true;
		paused = false;
		gameOver = false;
		readyShown = false;
		running = false;
		zombieSpawnActive = false;
		coinSpawnActive = false;
		gameOverShown = false;
		selection = 1;

		shootButton.setPosition(0, screenHeight/3);
		// The run button sits at the right edge, with its x computed from shootButton's width.
		runButton.setPosition(screenWidth- shootButton.getWidth(), this.screenHeight/3 );
		background.reset();
		
		pauseSprite.setPosition(0, screenHeight - pauseSprite.getHeight());
		// Pause frame 1 means playing and frame 0 means paused; paint reapplies this from the
		// paused flag on every frame.
		pauseSprite.setFrame(1);
		// Sound frame 0 means music on and frame 1 means muted; every handler that restarts music
		// checks this frame.
		soundSprite.setFrame(0);
		player.startIdle();
		soundSprite.setPosition(0, 0);
		healthStep = 1;
		damage = 1;
		health = 20;
		for (int i = 0; i < bullets.length; i++) {
			bullets[i].alignTo(player.sprite);
			bullets[i].hide(false);
		}
		for (int i = 0; i < zombieCount; i++) {
			zombies[i].getZombie1Sprite().setVisible(false);
			zombies[i].getZombie2Sprite().setVisible(false);
		}
		for (int i = 0; i < bulletActive.length; i++) {
			bulletActive[i] = false;
		}
		for (int i = 0; i < coinSpriteArray.length; i++) {
			coinSpriteArray[i].getSprite().setVisible(false);
			coinCollected[i] = false;
		}
		player.setPosition();
		frameCount = 0;
		score = 0;
		// See coinSpawnTimer: 50 delays the first coin wave by 150 frames.
		coinSpawnTimer = 50;
		stage = 1;
	}

	
          //Called when the screen orientation changes.
         
	protected final void sizeChanged(int w, int h) {
		// Only the exact configured width and height count as valid, so any other size, a rotation
		// included, shows the notice.
		if((w == DisplayConfig.width && h== DisplayConfig.height)){
			orientationOk = true;
			return;
		}
		orientationOk = false;

	}

	//Called when the screen has to be redrawn.
	protected final void paint(Graphics g) {
		if( !orientationOk ){
			// Clearing running stops the game step while the notice is shown; it stays cleared
			// until a later resume or menu action sets it again.
			running = false;
			int width = getWidth();
			int height = getHeight();
			g.setColor(25, 25, 25);
			g.fillRect(0, 0, width, height);
			g.setColor(255, 255, 255);
			g.drawString("screen orientation change", width / 2, 55, Graphics.HCENTER|Graphics.TOP);
			g.drawString("is not supported", width / 2, 75, Graphics.HCENTER|Graphics.TOP);
			g.drawString("Please switch back to", width / 2, 95, Graphics.HCENTER|Graphics.TOP);
			g.drawString("previous screen orientation", width / 2, 115, Graphics.HCENTER|Graphics.TOP);
			return;
		}
		//sets color to dark gray and fills a rect as the size of the device screen
		g.setColor(25,25, 25);
		g.fillRect(0, 0, screenWidth, screenHeight);
		// Clipping to the configured size keeps drawing inside the area the layout was computed
		// for.
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(255, 255, 255);
		if (state == STATE_PLAYING) {
			background.paint(g);

			// Shows bar health
			g.setColor(255, 0, 0); //red color for static health bar
			// Example: health 12 gives a 60-pixel red fill inside the 100-pixel black outline
			// drawn next.
			g.fillRect(screenWidth / 3 - barOffset, screenHeight/24, health*5, 5);
			g.setColor(0, 0, 0);
			g.drawRect(screenWidth / 3 - barOffset, screenHeight/24, 100, 5);
			
			// Game objects are hidden on the ready and final screens; coins are drawn last, so
			// they appear over the player.
			if (!gameOverShown && !helpShown) {
				g.drawImage(scoreImage, screenWidth - scoreImage.getWidth(), 0, 0);
				g.setColor(255, 255, 255);
				g.drawString("Score", screenWidth - scoreImage.getWidth()/2, 2, Graphics.HCENTER|Graphics.TOP);
				g.drawString((int)score+" ", screenWidth - scoreImage.getWidth()/2
						,18, Graphics.HCENTER|Graphics.TOP);
				for (int i = 0; i < bullets.length; i++) {
					bullets[i].paint(g);
				}
				for (int i = 0; i < zombieCount; i++) {
					zombies[i].paint(g);
				}
				player.sprite.paint(g);
				for (int i = 0; i < coinCount; i++) {
					coinSpriteArray[i].paint(g);
				}
			}

			if (DisplayConfig.virtualKeysEnabled) {
				shootButton.paint(g);
				runButton.paint(g);
			}
			if (helpShown)
				g.drawImage(readyImage, screenWidth/2, screenHeight/2,Graphics.HCENTER | Graphics.VCENTER);
			// While paused, music is stopped and the pause icon is forced to frame 0 on every
			// repaint, so the icon always follows the flag.
			if (paused) {
				g.drawImage(pausedImage, screenWidth/2-pausedImage.getWidth()/2, screenHeight/2- pausedImage.getHeight()/2, 0);
				sound.stop(1);
				pauseSprite.setFrame(0);
			} else {
				pauseSprite.setFrame(1);
			}
			
			// The whole simulation runs here, once per repaint: objects move first, then
			// collisions are checked, so hits are tested on positions after this frame's moves.
			if (running && !gameOver && !paused && !helpShown) {
				background.scroll();
				if (!running) sound.stop(1);
				if (frameCount > 10000) {
					frameCount = 0;
				} else {
					frameCount++;
				}	
				player.advanceFrame();
				updateZombies();
				updateCoins();
				updateBullets();
				checkCoinCollision();
				updateCollectedCoins();
				animateCoins();
				
				// The end is delayed by counting the shared animTimer to 15; because animateCoins
				// also advances it earlier in the same step, the delay takes fewer frames than 15.
				if (health == 0) {
					if (animTimer < 15) {
						animTimer++;
					} else {
						animTimer = 0;
						gameOver = true;
						running = false;
						sound.stop(1);
						midlet.checkRateMe();
					}
				}
				if (stage == 6) {
					if (animTimer < 15) {
						animTimer++;
					} else {
						animTimer = 0;
						gameOver = true;
						running = false;
						sound.stop(1);
						midlet.checkRateMe();
					}
				}
				// A run keeps its animation for 20 frames before the player returns to idle
				// and its start position.
				if (runAnimating) {
					if (runTimer < 20) {
						runTimer++;
						player.updateRun();
					} else {
						runTimer = 0;
						player.startIdle();
						runAnimating = false;
						player.setPosition();
					}
				}
				updateHighScore();
				checkBulletHits();
				updateZombie2();
			}
			// The game-over image shows until frameCount reaches a multiple of 40; for example, at
			// 73 it shows for 7 repaints until 80, and at exactly 80 the final screen appears at
			// once.
			if (gameOver) {
				if (frameCount % 40 == 0) {
					frameCount = 0;
					gameOver = false;
					gameOverShown = true;
				} else {
					if (gameOver) {
						g.drawImage(gameOverImage, this.getWidth()/2-gameOverImage.getWidth()/2, this.getHeight()/2 - gameOverImage.getHeight()/2, 0);
					}
					frameCount++;
				}
			}
			if (gameOverShown) {
				
				g.drawImage(scoreBackdrop, 0, screenHeight / 2, Graphics.VCENTER | Graphics.LEFT);
				g.setFont(font);
				g.setColor(255, 255, 255);
				// Score text positions are given only for screen heights 240 and 360; other
				// heights show the backdrop without numbers.
				if (this.screenHeight == 240) {
					g.drawString(highScore + "", 2 * screenWidth / 3, screenHeight / 3 - 12, Graphics.HCENTER|Graphics.TOP);
					g.drawString(score + "", 2 * screenWidth / 3, screenHeight / 2 - 8, Graphics.HCENTER|Graphics.TOP);
				} else if (this.screenHeight == 360) {
					g.drawString(highScore + "", 2 * screenWidth / 3, screenHeight / 4 + 15, Graphics.HCENTER|Graphics.TOP);
					g.drawString(score + "", 2 * screenWidth / 3, screenHeight / 2 - 10, Graphics.HCENTER|Graphics.TOP);
				}
			}
			// Drawn after the scene so the banners and selection bars sit on top.
			drawHud(g);
			if (!gameOverShown && !gameOver && !helpShown) {
				pauseSprite.paint(g);
				soundSprite.paint(g);
			}
			// The back image is drawn at the bottom-right corner, the same area pointerPressed
			// treats as the back button.
			g.drawImage((ImageUtil.backImage), screenWidth-ImageUtil.backImage.getWidth(), screenHeight-ImageUtil.backImage.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Reads the stored value on every played frame; an empty string gives 0, and an unparsable one
	 * leaves the previous value. A score that equals or beats it is written back at once, so the
	 * stored record keeps pace during a record run.
	 */
	private void updateHighScore() {
		String hs = Storage.loadString("HighScore");
		if (hs.length() == 0) {
			highScore = 0;
		} else {
			try {
				highScore = Double.parseDouble(hs);
			} catch (NumberFormatException ex) {
			}
		}
		if (highScore <= score || highScore == 0) {
			highScore = score;
			Storage.saveString("HighScore", highScore+ "");
		}
	}

	private void updateZombies() {
		// zombieTick starts at 0, so the first wave begins on the first played frame and a new
		// wave starts every 500 ticks. Within a wave one zombie spawns every 40 ticks.
		if (zombieTick % 500 == 0) {
			zombieSpawnActive = true;
		}
		zombieTick++;
		if (zombieSpawnActive) {
			if (zombieTimer % 40 == 0) {
				// The index is wrapped before it is used, so zombies[spawnIndex] always stays
				// below zombieCount.
				if (spawnIndex >= zombieCount) {
					spawnIndex = 0;
					zombieTimer = 0;
					zombieSpawnActive = false;
				}
				// If the slot's zombie is still on screen, spawnIndex does not advance and the
				// same slot is retried at the next 40-tick mark.
				if (!zombies[spawnIndex].getZombie1Sprite().isVisible()) {
					zombies[spawnIndex].getZombie1Sprite().setVisible(true);
					// Spawns just past the right edge; on a 320-high screen y is 160 + 26 = 186.
					zombies[spawnIndex].setPosition(screenWidth,
							screenHeight / 2 + screenHeight/12);
					spawnIndex++;
				}
			}
			zombieTimer++;
		}
		for (int i = 0; i < zombieCount; i++) {
			if (zombies[i].getZombie1Sprite().isVisible()) {
				if (zombies[i].getZombie1Sprite().getX()
						+ zombies[i].getZombie1Sprite().getWidth() > 0) {
					// Moves left by a twentieth of the width per frame (12 pixels at 240 wide) and
					// hides the zombie once its right edge reaches 0.
					zombies[i].update(-screenWidth/20, 0);
				} else {
					zombies[i].getZombie1Sprite().setVisible(false);
				}
			}
		}
	}

	/**
	 * Follows the zombie pattern with a wave every 200 frames and one coin every 4 frames, spawned
	 * at the right edge a third of the way down plus 10 pixels.
	 */
	private void updateCoins() {
		if (coinSpawnTimer % 200 == 0) {
			coinSpawnActive = true;
		}
		coinSpawnTimer++;
		if (coinSpawnActive) {
			if (coinTimer % 4 == 0) {
				if (coinIndex >= coinCount) {
					coinIndex = 0;
					coinTimer = 0;
					coinSpawnActive = false;
				}
				if (!coinSpriteArray[coinIndex].getSprite().isVisible()) {
					coinSpriteArray[coinIndex].getSprite().setVisible(true);
					coinSpriteArray[coinIndex].setPosition(screenWidth,
							screenHeight / 3 + 10);
					coinIndex++;
				}
			}
			coinTimer++;
		}
		for (int i = 0; i < coinCount; i++) {
			if (coinSpriteArray[i].getSprite().isVisible()) {
				if (coinSpriteArray[i].getSprite().getX()
						+ coinSpriteArray[i].getSprite().getWidth() > 0) {
					// Coins drift left by width/80 per frame, 3 pixels at 240 wide, which gives
					// the player time to catch them.
					coinSpriteArray[i].move(-screenWidth/80, 0);
				} else {
					coinSpriteArray[i].getSprite().setVisible(false);
					// A coin that leaves the left side uncaught costs damage, never taking health
					// below 0.
					if(health>0)health-=damage;
				}
			}
		}
	}
	private void animateCoins() {
		// Frames advance only on even animTimer values, so when nothing else changes the counter,
		// coins animate every other frame.
		if (animTimer % 2 == 0) {
			for (int i = 0; i < coinCount; i++) {
				if (coinSpriteArray[i].getSprite().isVisible()) {
					coinSpriteArray[i].nextFrame();
				}
			}
		}
		animTimer++;
	}
	private void checkCoinCollision() {
		try {
			for (int i = 0; i < coinCount; i++) {
				if (coinSpriteArray[i] == null)
					continue;
				if (coinSpriteArray[i].getSprite().isVisible()){
					if (!coinCollected[i]
							&& coinSpriteArray[i].getSprite().collidesWith(
									player.sprite, true)) {
						// The flag stays set until updateCollectedCoins retires the coin at the
						// top edge, so one coin heals only once.
						coinCollected[i] = true;
					}
				}
			}
		} catch (Exception ex) {
			// Any exception ends the loop early, so the coins after it are not checked on this
			// frame.
			System.out.println("Exception in Coin-Collision " + ex);
		}
	}
	private void updateCollectedCoins() {
		for (int i = 0; i < coinCount; i++) {
			if (coinCollected[i] == true) {
				// A collected coin also still drifts left in updateCoins, so on a 240x320 screen
				// its net motion is 2 pixels right and 8 up per frame.
				coinSpriteArray[i].move(5, -screenHeight/40);
				if (coinSpriteArray[i].getSprite().getY() < 0) {
					coinSpriteArray[i].getSprite().setVisible(false);
					coinCollected[i] = false;
					// Healing is skipped at 20, so with healthStep 1 health never rises above 20.
					if(health<20)health+=healthStep;
				}
			}
		}
	}

	private void updateBullets() {
		for (int i = 0; i < bullets.length; i++) {
			if (bulletActive[i] == true) {
				// A claimed but hidden slot launches here, taking the player's position on this
				// frame as its start point.
				if (!bullets[i].getSprite().isVisible()) {
					bullets[i].getSprite().setVisible(true);
					bullets[i].alignTo(player.sprite);
				}
				if (bullets[i].getSprite().isVisible()) {
					// A bullet is retired once its x passes screenWidth plus its own width. Its
					// slot in bulletActive is freed so shoot can reuse it.
					if (bullets[i].getSprite().getX() <= screenWidth + bullets[i].getSprite().getWidth()) {							
						bullets[i].move();
					} else {
						bullets[i].getSprite().setVisible(false);
						bulletActive[i] = false;
					}
				}
			}
		}
	}

	/**
	 * A hit swaps the zombie for its second sprite at the same place, returns the bullet to the
	 * player, frees its slot and adds 10; a bullet hidden by a hit no longer collides, so it hits
	 * one zombie at most.
	 */
	private void checkBulletHits() {
		for (int i = 0; i < bullets.length; i++) {
			if (bullets[i].getSprite().isVisible()) {
				for (int k = 0; k < zombieCount; k++) {
					if (zombies[k].getZombie1Sprite().collidesWith(
							bullets[i].getSprite(), true)) {
						zombies[k].getZombie1Sprite().setVisible(false);
						zombies[k].getZombie2Sprite().setPosition(
								(zombies[k].getZombie1Sprite().getX()),
								(zombies[k].getZombie1Sprite().getY()));
						zombies[k].getZombie2Sprite().setVisible(true);
						bullets[i].getSprite().setVisible(false);
						bulletActive[i] = false;
						bullets[i].alignTo(player.sprite);
						score += 10;
					}
				}
			}
		}
		for (int i = 0; i < zombieCount; i++) {
			if (zombies[i].getZombie1Sprite().isVisible()) {
				// Contact damage applies only while the player shows frames 0 to 3, and only once
				// the zombie's x is within three quarters of the player's width. For example, a
				// player at x 20 and 40 wide takes damage from a zombie at x 50 or less, 1 point
				// on each frame of overlap.
				if (player.sprite.getFrame() < 4
						&& (player.sprite.collidesWith(
						zombies[i].getZombie1Sprite(), true))) {
					if (zombies[i].getZombie1Sprite().getX() <= player.sprite.getX()
							+ 3 * player.sprite.getWidth() / 4 && health>0)
						health-=damage;
				}
			}
		}
	}

	private void updateZombie2() {
		for (int i = 0; i < zombieCount; i++) {
			if (zombies[i].getZombie2Sprite().isVisible()) {
				zombies[i].advanceZombie2();
			}
		}
	}

	/**
	 * Claims the lowest free of the four slots, and does nothing if all are in flight; the bullet
	 * actually launches on the next updateBullets.
	 */
	private void shoot() {
		if (!gameOver && !paused && !helpShown) {
			if (!bulletActive[0]) {
				bulletActive[0] = true;
				return;
			}
			if (bulletActive[0] && !bulletActive[1]) {
				bulletActive[1] = true;
				return;
			}
			if (bulletActive[0] && bulletActive[1] && !bulletActive[2]) {
				bulletActive[2] = true;
				return;
			}
			if (bulletActive[0] && bulletActive[1] && bulletActive[2]
					&& !bulletActive[3]) {
				bulletActive[3] = true;
				return;
			}
		}
	}

	private void startRun() {
		if (!gameOver && !paused && !helpShown) {
			player.startRun();
			// A press during a run calls player.startRun again but leaves runTimer unchanged, so
			// the 20-frame run window is not extended.
			if (!runAnimating) {
				runAnimating = true;
			}
		}
	}

	private void createSprites()  //Creates the interface sprites and game objects
	{
		for (int i = 0; i < zombieCount; i++) {
			zombies[i].createSprites();
		}
		for (int i = 0; i < coinCount; i++) { 
			coinSpriteArray[i].createSprite();
		}
		// The player strip holds 8 frames side by side, and the pause and sound strips 2 each.
		player.sprite = new Sprite(player.image, player.image.getWidth() / 8,
				player.image.getHeight());

		pauseSprite = new Sprite(pauseImage,pauseImage.getWidth() / 2,
				pauseImage.getHeight());
		// Image.createImage(Image) gives an immutable image for the sound sprite.
		soundSprite = new Sprite(Image.createImage(soundImage),
				soundImage.getWidth() / 2,
				soundImage.getHeight());
		runButton = new Sprite(upImage);
		shootButton = new Sprite(downImage);
	}

	/**
	 * paused alone is enough to stop the game step in paint, even though running is left
	 * unchanged.
	 */
	protected final void hideNotify() {  //When application is paused
		paused = true;
		sound.stop(1);
	}

	protected final void keyPressed(int keyCode) { 
		
		if( !orientationOk )
			return;
		
		if (state == STATE_PLAYING) {
			switch (keyCode) {
			// Cycling the two-frame icon toggles mute; frame 1 stops the music.
			case Canvas.KEY_STAR:
				soundSprite.nextFrame();
				if (soundSprite.getFrame() == 1) {
					sound.stop(1);
				} else
					sound.play(1);
				break;
			case Canvas.KEY_NUM4:
				shoot();
				break;
			case Canvas.KEY_NUM6:
				startRun();
				break;
			case -4:
				this.startRun();
				break;
			// First dismisses the ready screen if it is shown, then acts on the current selection:
			// 1 resumes, and 0 or lastLevel+1 opens a banner.
			case -5:
				if (helpShown) {
					helpShown = false;
					running = true;
					if (soundSprite.getFrame() == 1) {
						sound.stop(1);
					} else {
						sound.play(1);
					}
				}
				selectMenuItem();
				break;
			// Toggles pause through the icon's frame; resuming also puts the selection back on
			// play.
			case -6:
				pauseSprite.nextFrame();
				if (pauseSprite.getFrame() == 0) {
					paused = true;
					running = false;
				} else {
					paused = false;
					running = true;
					selection = 1;
				}
				break;
			// Leaves the game; from the final screen it first calls midlet.showScreen(1).
			case -7:
				sound.stop(1);
				if (gameOverShown) {
					midlet.showScreen(1);
					midlet.goBack();
				} else {
					midlet.goBack();
				}
				break;
			case -3:
				this.shoot();
				break;
			// Moving the selection up works only on the final or ready screens. The step runs only
			// while the selection is on play, and moving past 0 wraps to maxSelection, for example
			// 0 to -1 to 2.
			case -1:
				if (!gameOverShown && !helpShown) {
					break;
				}
				if (!paused){
					paused = true;
				}	
				selection--;
				if ( selection!=lastLevel) running = false;
				if (selection== lastLevel) running = true;	
				if (selection < minSelection)
					selection = maxSelection;
				if(selection==1){
					if (!paused){
						paused = true;
					}
				}
				break;

				// Moving the selection down works on any screen and pauses the game; past
				// maxSelection it wraps to minSelection, for example 2 to 0.
				case -2:
					if (!paused){
						paused = true;
					}
		
					selection++;
					if ( selection!=lastLevel) running = false;
					if (selection== lastLevel) running = true;	
					if (selection > maxSelection)
						selection = minSelection;
					if(selection==1 && !paused && !helpShown){
						paused = true;
					}
					break;
	
			case 102:			// 'f'
				this.shoot();
				break;
			case 104:			// 'h'
				this.startRun();

				break;
			default:
			}
		} else {
			KeyHandler.handleKey(keyCode);
		}
		// Every key press ends in a repaint, so the change shows at once and a played step also
		// runs.
		this.repaint();
	}

	protected final void keyReleased(int keyCode) 
	{
		if( !orientationOk || !running )
			return;

		switch (keyCode) {
		case Canvas.KEY_NUM6:
			break;
		default:
		}
	}

	
	/**
	 * Selections 0 and lastLevel+1 pause and hand the banner URL to platformRequest, ignoring any
	 * failure; any other value resumes play, resets the selection to 1 and restores music unless
	 * muted.
	 */
	private void selectMenuItem()
	{
		if(selection==0)
		{
			paused = true;
			running = false;				
			try {
				midlet.platformRequest(Banners.topUrl);
			} catch (Exception e)
			{
			}
			return;
			
		}
		if(selection==lastLevel+1) {
			
			paused = true;
			running = false;				
			try {
				midlet.platformRequest(Banners.bottomUrl);
			} catch (Exception e)
			{
			}
			return;

		} 
				
			if (paused)
				paused = false;					
			selection = 1;
			running = true;
			if (soundSprite.getFrame() == 1) {
				sound.stop(1);
			} else
				sound.play(1);
			return;	
		
	}
	
	
	private void drawHud(Graphics g) 
	{
		try {
			// A 2-pixel yellow bar marks the selected banner, at y = margin for the top one and
			// just above the bottom margin for the bottom one.
			if(selection==0)
			{
				g.setColor(0xf6,0xea,0x2e);
				g.fillRect(0, margin, screenWidth, 2);
			}

			if(selection==lastLevel+1) 
			{
				g.setColor(0xf6,0xea,0x2e);				
				g.fillRect(0, screenHeight-2-margin, screenWidth, 2);
			}

			// The bottom banner is always drawn, hanging from screenHeight - margin; the top one
			// appears only on the ready and final screens. An exception skips whatever drawing
			// remains.
			g.drawImage((Banners.bottomImage), screenWidth/2, screenHeight-margin, Graphics.HCENTER|Graphics.TOP); 
			if (gameOverShown || helpShown)
					g.drawImage(Banners.topImage, screenWidth/2, margin, Graphics.HCENTER|Graphics.BOTTOM);
		} catch (Exception e) {}

	}	
	protected final void pointerPressed(int x, int y)  
	{
		// Tap regions are tested in order: back (bottom-right), pause (bottom-left), sound
		// (top-left), bottom banner strip, top banner strip, then the on-screen buttons. The first
		// match wins.
		if (x>screenWidth-ImageUtil.backImage.getWidth()&&y>screenHeight-50) {
			sound.stop(1);
			if (gameOverShown) {
				midlet.showScreen(1);
				midlet.goBack();
			} else {
				midlet.goBack();
			}
			// After leaving, the icons are set to paused and muted.
			pauseSprite.setFrame(0);
			soundSprite.setFrame(1);
		}
		else if (x < pauseSprite.getWidth() + 5 && y<this.screenHeight && y > this.screenHeight-50) {
			pauseSprite.nextFrame();
			if (pauseSprite.getFrame() == 0) {
				paused = true;
				running = false;
				sound.stop(1);
				return;
			} else {
				paused = false;
				running = true;
				if (soundSprite.getFrame() == 0) {
					sound.play(1);
				}
				selection = 1;
				return;
			}
		}
		else if (x < soundSprite.getWidth() + 5 && y > 0 && y < soundSprite.getHeight() + 5) 
		{
			soundSprite.nextFrame();
			if (soundSprite.getFrame() == 1) {
				
				sound.stop(1);
			} else
				
				sound.play(1);
			return;
		}
		else if(y >=screenHeight-40 && x<screenWidth-ImageUtil.backImage.getWidth() && x> pauseSprite.getWidth())
		{
			// A tap in the bottom 40 pixels between the pause icon and the back image selects and
			// opens the bottom banner.
			selection = lastLevel+1;
			selectMenuItem();
			return;
		}

		
		else if(y<40)
		{
			// The top 40 pixels open the top banner only on the ready or final screens, and are
			// ignored otherwise.
			if (gameOverShown || helpShown )
			{
				selection = 0;
				selectMenuItem();
				return;
			}					
		}
		else 
		{
			
			if (running || paused) {
				// Each button gets a slack of width/32 (7 pixels at 240 wide). The run test has no
				// right bound and the shoot test no left bound, so taps out to the screen edge
				// count.
				if (x > runButton.getX() - screenWidth/32
						&& y > (runButton.getY() - screenWidth/32)
						&& y < (runButton.getY()
								+ runButton.getHeight() + (screenWidth/32))) {
					this.startRun();
				} else if (x < shootButton.getWidth() + screenWidth/32
						&& y > shootButton.getY() - screenWidth/32
						&& y < shootButton.getY()
								+ shootButton.getHeight() + screenWidth/32) {
					this.shoot();
				}
			}
			
		}
	}

	protected final void pointerReleased(int x, int y)
	{
		if( !orientationOk || (state != STATE_PLAYING && state != STATE_PAUSED) )
			return;

		// The band runs from a third of the height to 50 pixels above the bottom, so releasing on
		// the pause icon just pressed does not resume play; a release inside it resumes a paused
		// game.
		if (x > 0 && x < screenWidth && y > this.getHeight()/3
				&& y < this.getHeight() - 50 &&
				paused) {
			paused = false;
			selection = 1;
			running = true;
			if (soundSprite.getFrame() == 1) {
				sound.stop(1);
			} else
				sound.play(1);
			pauseSprite.setFrame(1);
		}
		//Pointer Release from help
		if (x > 0 && x < screenWidth && y > this.getHeight()/3
				&& y < this.getHeight() - 50 &&
				helpShown) {
			// The same band dismisses the ready screen and starts the game step, restoring music
			// unless muted.
			helpShown = false;
			running = true;
			if (soundSprite.getFrame() == 1) {
				sound.stop(1);
			} else
				sound.play(1);
			}  
	}
}
