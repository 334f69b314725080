/*
 * Runs the in-game screen: each repaint, paint branches on Game.state and, in the play states 4
 * and 23, advances the simulation with updateGame and then redraws it with drawGame. Cars, coins,
 * missiles, explosions, rockets and mines live in fixed pools that initObjects allocates. The
 * spawn methods reuse these pools through wrap-around cursors, and checkCollisions and
 * checkCarLanes read and change them every tick. Key presses arrive through onEnter, which drives
 * the menu in state 2 and hands every other state to handleKey; onExit ends a held swing. Static
 * images load lazily, change per level in loadLevelImages, and are nulled by releaseImages before
 * control returns to the outer menu.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

public final class GameScreen extends GameState {

	/**
	 * Taken from Assets.current in the constructor; used here to stop sounds, for its handleKey
	 * byte calls and for the help page's scrolling text.
	 */
	private Assets uiScreen;
	/**
	 * Static and rebuilt by onShow(false), so every GameScreen shares the last menu built.
	 */
	private static MenuPanel menu;
	private Game gameCanvas;
	/**
	 * Page shown by menu: 0 is the main list, 2 the scrolling help text, and 3 the page whose
	 * confirm key calls switchState(1, true). paint also draws the game behind pages 1 and 3.
	 */
	private static int menuState;
	public static int spareCounter;
	/**
	 * When set, drawTitle skips the panel and text for one repaint and clears the flag; the HUD is
	 * still drawn.
	 */
	public static boolean skipDraw;
	/**
	 * Current level, 1 to 8; it indexes Config.timeLimits and fastTimeLimits as level - 1.
	 */
	public static byte level;
	private ConnectingScreen connectingScreen;
	public static Image baseImage;
	private static Image effectImage;
	private static Image idleImage;
	public static Image enemyImage;
	public static Image bulletImage;
	public static Image rocketImage;
	public static Image carImage;
	public static Image carLeftImage;
	public static Image missileImage;
	public static Image missileAltImage;
	private static Image groundStrip;
	public static Image shaftImage;
	public static Image coinImage;
	public static Image mineImage;
	public static Image wallImage;
	private static Image wallTopImage;
	private static Image groundImage;
	private static Image cloudsImage;
	private static Image footerImage;
	/**
	 * Six frames indexed by Explosion.frame 0 to 5; updateGame retires an explosion when its frame
	 * reaches 6.
	 */
	private static Image explosionFrames[];
	private static Image roadImage;
	/**
	 * Set when timeLeft reaches 0 or when an explosion with endsGame set finishes; after that
	 * updateGame only counts endTimer.
	 */
	public static boolean gameOver;
	/**
	 * Marks the run as over. It is set either when endTimer expires or when drawGame finds the
	 * player no longer swinging, and from then on drawGame shows only the score.
	 */
	private static boolean finished;
	/**
	 * updateGame does nothing while this is false. resetGame and nextLevel clear it while the
	 * pools and images are rebuilt.
	 */
	private static boolean running;
	/**
	 * Start point of spawnCar's scan. Unlike the other cursors, resetGame and nextLevel leave it
	 * unchanged.
	 */
	private int carCursor;
	public static int score;
	private int screenWidth;
	private int screenHeight;
	public static Image frameImage;
	private boolean stopped;
	public boolean pendingExit;
	private Random random;
	private Pendulum player;
	/**
	 * Pool sizes give the array lengths that initObjects allocates, and each spawn cursor wraps to
	 * 0 when it reaches its pool's size.
	 */
	private int carPoolSize;
	private int coinPoolSize;
	private int missilePoolSize;
	/**
	 * Counts missile removals still to come before missileLocked may clear; it is set to
	 * patternLength when a pattern starts.
	 */
	private int patternCountdown;
	private int explosionPoolSize;
	private int rocketPoolSize;
	private int minePoolSize;
	/**
	 * A spawn attempt runs on ticks where tickCounter is a multiple of this value.
	 */
	private int tickPeriod;
	private Runner cars[];
	private Projectile coins[];
	private SlideSprite missiles[];
	private Explosion explosions[];
	private Mine mines[];
	private SlidingPanel rockets[];
	private int coinCursor;
	private int missileCursor;
	private int explosionCursor;
	private int rocketCursor;
	private int mineCursor;
	/**
	 * Counts down one per tick and is reset to 400 on reaching 0. The first spawn attempt after a
	 * reset happens at 396, the first multiple of 18, which is the fifth tick. Across the wrap,
	 * the gap between attempts at 18 and at 396 grows to 22 ticks.
	 */
	private int tickCounter;
	/**
	 * Tick counter shared by the crash and reward sequences. Only resetGame and nextLevel zero it.
	 */
	private int animFrame;
	/**
	 * Countdown shown in the HUD. When it reaches 0 without a crash or reward running, paint
	 * advances the level.
	 */
	private int timeLeft;
	private int elapsedTicks;
	private int patternStep;
	/**
	 * Alternates between 1 and 2 at the start of each missile pattern; it is passed to missile
	 * launch and rocket show.
	 */
	private int lane;
	/**
	 * Number of further spawn ticks a pattern runs after its first missile: randomInt(4), with 0
	 * changed to 2, so 1 to 3.
	 */
	private int patternLength;
	/**
	 * Ticks counted after gameOver; finished is set when it equals Config.timerBase / 2.
	 */
	private int endTimer;
	private boolean patternActive;
	/**
	 * Cleared when a pattern ends. The next spawn tick then sets it again instead of spawning,
	 * which adds at least one idle spawn tick after every pattern.
	 */
	private boolean canSpawn;
	/**
	 * Set when a rocket is shown. While it stays set, spawn ticks launch no missiles; in this
	 * class only resetGame and nextLevel clear it.
	 */
	public boolean rocketPending;
	/**
	 * Set once checkCarLanes has found four landed cars on one side, so it is not called again for
	 * the rest of the level.
	 */
	private boolean carsCounted;
	/**
	 * Once set, rockets and mines are moved and drawn whether or not they are visible or active,
	 * no new rocket is shown, and spawnMine skips its pendingExit call.
	 */
	public boolean lanesFilled;
	private boolean crashing;
	private boolean rewarding;
	/**
	 * One entry per car-width column across the screen; findFreeSlot marks a column 1 when it
	 * hands it out, and loadLevelImages rebuilds the array with all zeros.
	 */
	private int slotUsed[];
	/**
	 * Counts started missile patterns; when it equals rocketInterval (3), the next spawn tick
	 * shows a rocket instead and resets the count.
	 */
	private int rocketCounter;
	private int rocketInterval;
	/**
	 * 1 repeats swingLeft and 2 repeats swingRight while scrolling is set.
	 */
	private int scrollDirection;
	private boolean scrolling;
	/**
	 * Lets updateGame skip the first tick after a press, because onEnter has already swung once
	 * for that press.
	 */
	private boolean scrollStarted;
	/**
	 * Blocks missile spawning from the end of a pattern until a missile removal finds
	 * patternCountdown at 0.
	 */
	private boolean missileLocked;
	/**
	 * Horizontal offsets of the ground and cloud layers; updateGame scrolls them by 1 and 2 pixels
	 * per tick.
	 */
	private int groundX;
	private int cloudsX;
	/**
	 * Chooses the text in state 27, and whether its confirm key reloads the level from
	 * Game.clearedLevels.
	 */
	private boolean returnToMenu;
	/**
	 * Set for one repaint in states 4 and 23 when time ran out cleanly; that repaint skips
	 * updateGame and then moves to state 18.
	 */
	private boolean levelTransition;
	/**
	 * Box sizes from whatever text Assets.textStore holds at construction, used for every
	 * drawPanel call.
	 */
	private int panelHeight;
	private int panelWidth;

	static {
		skipDraw = false;
		explosionFrames = new Image[6];
		gameOver = false;
		finished = false;
		running = false;
		new Random();
	}

	/**
	 * Sets the counters to their start values, builds the pools, then derives Config.leftBound and
	 * rightBound from the base image.
	 */
	public GameScreen() {
		carCursor = 0;
		screenWidth = Game.screenWidth;
		screenHeight = Game.screenHeight;
		stopped = false;
		pendingExit = false;
		random = new Random();
		carPoolSize = 20;
		coinPoolSize = 20;
		missilePoolSize = 20;
		patternCountdown = 0;
		explosionPoolSize = 20;
		rocketPoolSize = 3;
		minePoolSize = 3;
		tickPeriod = 18;
		coinCursor = 0;
		missileCursor = 0;
		explosionCursor = 0;
		rocketCursor = 0;
		mineCursor = 0;
		tickCounter = 400;
		animFrame = 0;
		elapsedTicks = 0;
		patternStep = 0;
		lane = 1;
		patternLength = 3;
		endTimer = 0;
		patternActive = false;
		canSpawn = true;
		rocketPending = false;
		carsCounted = false;
		lanesFilled = false;
		crashing = false;
		rewarding = false;
		rocketCounter = 0;
		rocketInterval = 3;
		scrollDirection = 1;
		scrolling = false;
		scrollStarted = false;
		missileLocked = false;
		Font.getFont(0, 1, 0);
		levelTransition = false;

		// Height is two gaps plus the text height plus Config.panelPadding; width is the text
		// width plus two gaps.
		panelHeight = (Game.gap << 1) + Assets.textStore.getHeight() + Config.panelPadding;
		panelWidth = Assets.textStore.getWidth() + (Game.gap << 1);
		// Has to run before the bounds below, because it is what loads baseImage on first use.
		initObjects();
		gameCanvas = (Game) GameState.lock;
		Commands.enabled = true;
		uiScreen = Assets.current;
		connectingScreen = new ConnectingScreen(gameCanvas);
		// Shift binds looser than minus and plus, so these are (width - base) / 2 and (width +
		// base) / 2, the edges of the base centred on screen. For example, a 240-pixel screen and
		// a 40-pixel base give 100 and 140.
		Config.leftBound = Game.screenWidth - GameScreen.baseImage.getWidth() >> 1;
		Config.rightBound = Game.screenWidth + GameScreen.baseImage.getWidth() >> 1;
	}

	/**
	 * Called once per frame. Besides drawing, it advances the game in states 4 and 23 and makes
	 * the level-end state changes there.
	 */
	public final void paint(Graphics g) {
		// Ticks the session on every frame, whatever the state.
		Game.session.tick();

		switch (Game.state) {
			case 1:
				drawGame(g);
				break;
			case 2:
				// The game stays visible behind menu pages 1 and 3; the other pages draw over a
				// bare menu.
				if (menuState == 1 || menuState == 3) {
					drawGame(g);
				}
				menu.paint(g, menuState);
				break;
			case 4:
			case 23:
				// Time ran out with no crash or reward running, so the level counts as cleared.
				// The check comes before updateGame so the frozen final frame is drawn unchanged.
				if (!levelTransition) {
					if ((timeLeft == 0) && (((!crashing) && (!rewarding)))) {
						levelTransition = true;
					}
				}
				if (!levelTransition) {
					updateGame();
				}
				drawGame(g);
				// Moves to state 18. The time limit is read at the old level before the increment,
				// and nextLevel later reassigns it for the new level. Going past level 8 switches
				// to state 20 and wraps level to 1.
				if (levelTransition) {
					levelTransition = false;
					Game.state = 18;
					if (GameMIDlet.cheatEnabled) {
						timeLeft = Config.fastTimeLimits[level - 1];
					} else {
						timeLeft = Config.timeLimits[level - 1];
					}
					level += 1;
					Game.highScores.save();
					if (level > 8) {
						Game.state = 20;
						level = 1;
					}
				}
				break;
			case 6:
			case 8:
				break;
			case 7:
				Game.drawScreen(g);
				Game.highScores.update();
				Game.highScores.render(g);
				break;
			case 9:
				Game.highScores.renderMenu(g, Game.state);
				break;
			case 11:
				// Sounds are stopped on every repaint while this prompt shows; confirming it in
				// handleKey moves to state 12 and starts connectingScreen.
				uiScreen.stopSounds();
				g.setColor(1777442);
				g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
				Assets.gameInstance.setImages(Assets.imagesA);
				Assets.gameInstance.drawText(g, Assets.texts.getString(41), Game.screenWidth >> 1, (Game.screenHeight >> 1) - 10, 17);
				g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
				Game.drawHud(2, 3, g);
				break;
			case 12:
				connectingScreen.drawConnecting(g);
				break;
			case 18:
				drawTitle(g);
				break;
			case 19: {
				drawPanel(g, panelHeight);
				Assets.gameInstance.setImages(Assets.imagesA);
				// Centres one text row vertically: (screenHeight - rowHeight) / 2.
				int drawY = Game.screenHeight - Game.rowHeight >> 1;
				Assets.gameInstance.drawText(g, Assets.texts.getString(49), Game.screenWidth >> 1, drawY, 17);
				Game.drawHud(42, 5, g);
				break;
			}
			case 20:
				drawTitle(g);
				break;
			case 21:
				drawGame(g);
				break;
			case 25: {
				g.setColor(1777442);
				g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
				Assets.gameInstance.setImages(Assets.imagesA);
				// Wraps text 50 to the screen width less textX on each side, centres it, and moves
				// it down by the height of 'R'.
				int drawWidth2 = Game.screenWidth - (MenuPanel.textX << 1);
				Assets.textStore.setText(Assets.gameInstance, Assets.texts.getString(50), drawWidth2);
				int drawHeight = (Game.gap << 1) + Assets.textStore.getHeight();
				int drawXOffset = (Game.screenWidth - Assets.textStore.getWidth() >> 1);
				int y = (Game.screenHeight >> 1) - (drawHeight >> 1);
				y += Assets.gameInstance.charHeight('R');
				Assets.textStore.draw(g, drawXOffset, y, 17);
				g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
				Game.drawHud(2, 3, g);
				break;
			}
			case 26: {
				drawPanel(g, panelHeight);
				Assets.gameInstance.setImages(Assets.imagesA);
				int drawWidth = Game.screenWidth - (Config.panelInset << 1) - 10;
				// Text by Game.clearedLevels: exactly 8 shows text 54 with the count; 2 to 7 show
				// text 53 with the count; 1 or less, or more than 8, show text 52 with a fixed
				// "1".
				if ((Game.clearedLevels <= 1) || (Game.clearedLevels >= 8)) {
					if (Game.clearedLevels == 8) {
						Assets.textStore.setText(Assets.gameInstance, Assets.texts.getString(54), drawWidth);
						int drawHeight = (Game.gap << 1) + Assets.textStore.getHeight();
						int drawY = (Game.screenHeight >> 1) - (drawHeight >> 1);
						int textX = (Game.screenWidth - Assets.textStore.getWidth() >> 1);
						Assets.textStore.draw(g, textX, drawY, 17);
						String text = new StringBuffer(String.valueOf(Assets.texts.getString(57))).append("  ").append(Game.clearedLevels).toString();
						Assets.gameInstance.drawText(g, text, Game.screenWidth >> 1, drawY + drawHeight, 17);
					} else {
						Assets.textStore.setText(Assets.gameInstance, Assets.texts.getString(52), drawWidth);
						int drawHeight = (Game.gap << 1) + Assets.textStore.getHeight();
						int drawY = (Game.screenHeight >> 1) - (drawHeight >> 1);
						int drawXOffset = (Game.screenWidth - Assets.textStore.getWidth() >> 1);
						Assets.textStore.draw(g, drawXOffset, drawY, 17);
						String levelText = new StringBuffer(String.valueOf(Assets.texts.getString(57))).append("  1").toString();
						Assets.gameInstance.drawText(g, levelText, Game.screenWidth >> 1, drawY + drawHeight, 17);
					}
				} else {
					Assets.textStore.setText(Assets.gameInstance, Assets.texts.getString(53), drawWidth);
					int drawHeight = (Game.gap << 1) + Assets.textStore.getHeight();
					int drawY = (Game.screenHeight >> 1) - (drawHeight >> 1);
					int textX2 = Game.screenWidth - Assets.textStore.getWidth() >> 1;
					Assets.textStore.draw(g, textX2, drawY, 17);
					String text = new StringBuffer(String.valueOf(Assets.texts.getString(57))).append("  ").append(Game.clearedLevels).toString();
					Assets.gameInstance.drawText(g, text, Game.screenWidth >> 1, drawY + drawHeight, 17);
				}
				Game.drawHud(47, -1, g);
				break;
			}
			case 27: {
				drawPanel(g, panelHeight);
				Assets.gameInstance.setImages(Assets.imagesA);
				int drawWidth = Game.screenWidth - (Config.panelInset << 1) - 10;
				// Same text choice as state 26, but only when returnToMenu is set; otherwise
				// always text 52 with "1".
				if (returnToMenu) {
					if ((Game.clearedLevels <= 1) || (Game.clearedLevels >= 8)) {
						if (Game.clearedLevels == 8) {
							Assets.textStore.setText(Assets.gameInstance, Assets.texts.getString(54), drawWidth);
							int drawHeight = (Game.gap << 1) + Assets.textStore.getHeight();
							int drawY = (Game.screenHeight >> 1) - (drawHeight >> 1);
							int drawXOffset = (Game.screenWidth - Assets.textStore.getWidth() >> 1);
							Assets.textStore.draw(g, drawXOffset, drawY, 17);
							String text = new StringBuffer(String.valueOf(Assets.texts.getString(57))).append("  ").append(Game.clearedLevels).toString();
							Assets.gameInstance.drawText(g, text, Game.screenWidth >> 1, drawY + drawHeight, 17);
						} else {
							Assets.textStore.setText(Assets.gameInstance, Assets.texts.getString(52), drawWidth);
							int drawHeight = (Game.gap << 1) + Assets.textStore.getHeight();
							int drawY = (Game.screenHeight >> 1) - (drawHeight >> 1);
							int drawTextX = (Game.screenWidth - Assets.textStore.getWidth() >> 1);
							Assets.textStore.draw(g, drawTextX, drawY, 17);
							String textSnippet = new StringBuffer(String.valueOf(Assets.texts.getString(57))).append("  1").toString();
							Assets.gameInstance.drawText(g, textSnippet, Game.screenWidth >> 1, drawY + drawHeight, 17);
						}
					} else {
						Assets.textStore.setText(Assets.gameInstance, Assets.texts.getString(53), drawWidth);
						int drawHeight = (Game.gap << 1) + Assets.textStore.getHeight();
						int drawY = (Game.screenHeight >> 1) - (drawHeight >> 1);
						int drawXOffset = (Game.screenWidth - Assets.textStore.getWidth() >> 1);
						Assets.textStore.draw(g, drawXOffset, drawY, 17);
						String bonusText = new StringBuffer(String.valueOf(Assets.texts.getString(57))).append("  ").append(Game.clearedLevels).toString();
						Assets.gameInstance.drawText(g, bonusText, Game.screenWidth >> 1, drawY + drawHeight, 17);
					}
				} else {
					// Without returnToMenu, confirming this screen in handleKey simply resumes
					// state 4.
					Assets.textStore.setText(Assets.gameInstance, Assets.texts.getString(52), drawWidth);
					int drawHeight = (Game.gap << 1) + Assets.textStore.getHeight();
					int drawY = (Game.screenHeight >> 1) - (drawHeight >> 1);
					int bonusX2 = Game.screenWidth - Assets.textStore.getWidth() >> 1;
					Assets.textStore.draw(g, bonusX2, drawY, 17);
					String bonusValues = new StringBuffer(String.valueOf(Assets.texts.getString(57))).append("  1").toString();
					Assets.gameInstance.drawText(g, bonusValues, Game.screenWidth >> 1, drawY + drawHeight, 17);
				}
				Game.drawHud(47, -1, g);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Loads the shared sprites that are still null, then always replaces the player and every pool
	 * with new objects. Any entity in flight is therefore dropped by each call from the
	 * constructor, resetGame or nextLevel.
	 */
	private void initObjects() {
		if (missileImage == null) {
			missileImage = Resources.loadImage(23552);
		}
		if (missileAltImage == null) {
			missileAltImage = Resources.loadImage(23553);
		}
		if (GameScreen.baseImage == null) {
			baseImage = Resources.loadImage(17408);
		}
		if (mineImage == null) {
			mineImage = Resources.loadImage(20481);
		}
		if (coinImage == null) {
			coinImage = Resources.loadImage(20482);
		}
		if (bulletImage == null) {
			bulletImage = Resources.loadImage(22528);
		}
		if (rocketImage == null) {
			rocketImage = Resources.loadImage(22529);
		}
		if (enemyImage == null) {
			enemyImage = Resources.loadImage(24578);
		}
		if (shaftImage == null) {
			shaftImage = Resources.loadImage(17410);
		}
		// Pendulum gets this screen so it can call back, for example into findFreeSlot or
		// triggerCrash.
		player = new Pendulum(this);
		coins = new Projectile[coinPoolSize];
		for (int i = 0; i < coinPoolSize; i++) {
			coins[i] = new Projectile();
		}
		missiles = new SlideSprite[missilePoolSize];
		for (int i = 0; i < missilePoolSize; i++) {
			missiles[i] = new SlideSprite(this);
		}
		cars = new Runner[carPoolSize];
		for (int i = 0; i < carPoolSize; i++) {
			cars[i] = new Runner(this);
		}
		explosions = new Explosion[explosionPoolSize];
		for (int i = 0; i < explosionPoolSize; i++) {
			explosions[i] = new Explosion(this);
		}
		rockets = new SlidingPanel[rocketPoolSize];
		for (int i = 0; i < rocketPoolSize; i++) {
			rockets[i] = new SlidingPanel(this);
		}
		mines = new Mine[minePoolSize];
		for (int i = 0; i < minePoolSize; i++) {
			mines[i] = new Mine(this);
		}
	}

	/**
	 * Picks background images by level: levels 1 and 5, 2 and 6, 3 and 7, and 4 and 8 share a
	 * road. Those road and background images are reloaded on every call, while the other sprites
	 * load only when null. At the end it resets slotUsed.
	 */
	private void loadLevelImages() {
		try {
			if (level == 1 || level == 5) {
				roadImage = Resources.loadImage(11264);
				groundImage = Resources.loadImage(18432);
				cloudsImage = Resources.loadImage(18433);
			}
			if (level == 2 || level == 6) {
				roadImage = Resources.loadImage(12288);
				groundImage = Resources.loadImage(18434);
				cloudsImage = Resources.loadImage(18435);
			}
			// Levels 3 and 7 load no ground or clouds, which is why drawGame and updateGame skip
			// the parallax layers on those levels.
			if (level == 3 || level == 7) {
				roadImage = Resources.loadImage(13312);
			}
			if (level == 4 || level == 8) {
				roadImage = Resources.loadImage(14336);
				groundImage = Resources.loadImage(18436);
				cloudsImage = Resources.loadImage(18437);
			}
			if (carImage == null) {
				carImage = Resources.loadImage(21504);
			}
			if (carLeftImage == null) {
				carLeftImage = Resources.loadImage(21505);
			}
			if (frameImage == null) {
				frameImage = Resources.loadImage(16384);
			}
			if (GameScreen.explosionFrames[0] == null) {
				explosionFrames[0] = Resources.loadImage(25600);
			}
			if (GameScreen.explosionFrames[1] == null) {
				explosionFrames[1] = Resources.loadImage(25601);
			}
			if (GameScreen.explosionFrames[2] == null) {
				explosionFrames[2] = Resources.loadImage(25602);
			}
			if (GameScreen.explosionFrames[3] == null) {
				explosionFrames[3] = Resources.loadImage(26624);
			}
			if (GameScreen.explosionFrames[4] == null) {
				explosionFrames[4] = Resources.loadImage(26625);
			}
			if (GameScreen.explosionFrames[5] == null) {
				explosionFrames[5] = Resources.loadImage(26626);
			}
			if (footerImage == null) {
				footerImage = Resources.loadImage(10240);
			}
			if (wallImage == null) {
				wallImage = Resources.loadImage(24576);
			}
			if (wallTopImage == null) {
				wallTopImage = Resources.loadImage(24577);
			}
			if (groundStrip == null) {
				groundStrip = Resources.loadImage(15360);
			}
			if (GameScreen.effectImage == null) {
				effectImage = Resources.loadImage(17409);
			}
			if (idleImage == null) {
				idleImage = Resources.loadImage(19456);
			}
			if (missileImage == null) {
				missileImage = Resources.loadImage(23552);
			}
			if (missileAltImage == null) {
				missileAltImage = Resources.loadImage(23553);
			}
			// One slot per whole car width. findFreeSlot indexes slots up to 9, so at least ten
			// must fit; for example, a 240-pixel screen and a 24-pixel car give exactly ten.
			int carCount = Game.screenWidth / carImage.getWidth();
			slotUsed = new int[carCount];
			for (int i = 0; i < carCount; i++) {
				slotUsed[i] = 0;
			}
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Nulls every static sprite so the next initObjects and loadLevelImages reload them from
	 * Resources. It is called before handing control back to the outer menu; the explosionFrames
	 * array itself is kept.
	 */
	private static void releaseImages() {
		carImage = null;
		carLeftImage = null;
		GameScreen.frameImage = null;
		groundStrip = null;
		explosionFrames[0] = null;
		explosionFrames[1] = null;
		explosionFrames[2] = null;
		explosionFrames[3] = null;
		explosionFrames[4] = null;
		explosionFrames[5] = null;
		roadImage = null;
		footerImage = null;
		groundImage = null;
		cloudsImage = null;
		GameScreen.baseImage = null;
		idleImage = null;
		wallImage = null;
		wallTopImage = null;
		bulletImage = null;
		rocketImage = null;
		missileImage = null;
		missileAltImage = null;
		GameScreen.shaftImage = null;
		GameScreen.effectImage = null;
		mineImage = null;
		coinImage = null;
		enemyImage = null;
	}

	/**
	 * Full restart at level 1 with score 0. running stays false while initObjects and
	 * loadLevelImages rebuild, so updateGame cannot see half-built pools.
	 */
	public final void resetGame() {
		running = false;
		patternActive = false;
		canSpawn = true;
		rocketPending = false;
		carsCounted = false;
		lanesFilled = false;
		crashing = false;
		rewarding = false;
		rocketCounter = 0;
		coinCursor = 0;
		missileCursor = 0;
		explosionCursor = 0;
		rocketCursor = 0;
		mineCursor = 0;
		animFrame = 0;
		// Always index 0 here, the limit for level 1.
		if (GameMIDlet.cheatEnabled) {
			timeLeft = Config.fastTimeLimits[0];
		} else {
			timeLeft = Config.timeLimits[0];
		}
		level = 1;
		score = 0;
		elapsedTicks = 0;
		endTimer = 0;
		tickPeriod = 18;
		tickCounter = 400;
		gameOver = false;
		finished = false;
		stopped = false;
		missileLocked = false;
		// Objects are built before the level images here; nextLevel uses the opposite order.
		// Neither method reads the other's results.
		initObjects();
		loadLevelImages();
		// Re-enabled only after both loads have returned.
		running = true;
	}

	/**
	 * Restarts play at the current level, which callers set beforehand, keeping the score saved by
	 * the game except on level 1. Counters and flags are reset as in resetGame, but elapsedTicks
	 * and carCursor carry over.
	 */
	private void nextLevel() {
		missileLocked = false;
		running = false;
		patternActive = false;
		canSpawn = true;
		rocketPending = false;
		carsCounted = false;
		crashing = false;
		rewarding = false;
		lanesFilled = false;
		rocketCounter = 0;
		coinCursor = 0;
		missileCursor = 0;
		explosionCursor = 0;
		rocketCursor = 0;
		mineCursor = 0;
		animFrame = 0;
		// Level 1 always begins at zero; later levels begin from Game.savedScore.
		if (level == 1) {
			score = 0;
		} else {
			score = Game.savedScore;
		}
		if (GameMIDlet.cheatEnabled) {
			timeLeft = Config.fastTimeLimits[level - 1];
		} else {
			timeLeft = Config.timeLimits[level - 1];
		}
		tickPeriod = 18;
		tickCounter = 400;
		gameOver = false;
		finished = false;
		stopped = false;
		// Level images load before the pools, so slotUsed is sized from the current car image
		// before the new objects exist.
		loadLevelImages();
		initObjects();
		running = true;
	}

	/**
	 * Scans the car pool from carCursor for a car whose jumping flag is clear and places it at (i,
	 * j). The scan has no exit of its own, so at least one car must be free. The cursor stays on
	 * the car just placed.
	 */
	public final void spawnCar(int i, int j) {
		boolean placed = false;
		while (placed == false) {
			if (!cars[carCursor].jumping) {
				cars[carCursor].place(i, j);
				placed = true;
				continue;
			}
			// Advances around the ring, wrapping from 20 back to 0.
			carCursor++;
			if (carCursor == carPoolSize) {
				carCursor = 0;
			}
		}
	}

	/**
	 * Same ring scan as spawnCar over the three mines, stopping at the first inactive one; the
	 * scan also needs a free mine.
	 */
	public final void spawnMine(int i, int j) {
		boolean placed = false;
		while (placed == false) {
			if (!mines[mineCursor].active) {
				mines[mineCursor].place(i, j);
				// Consumes pendingExit only while lanesFilled is clear: sounds are stopped and
				// uiScreen.handleKey is sent byte 1 once.
				if (pendingExit) {
					if (!lanesFilled) {
						pendingExit = false;
						uiScreen.stopSounds();
						uiScreen.handleKey((byte) 1);
					}
				}
				placed = true;
				continue;
			}
			mineCursor++;
			if (mineCursor == minePoolSize) {
				mineCursor = 0;
			}
		}
	}

	/**
	 * Starts the crash sequence in updateGame only while time remains, and cancels any reward
	 * sequence in progress. At 0 the level-end check in paint takes over instead.
	 */
	public final void triggerCrash() {
		if (timeLeft > 0) {
			rewarding = false;
			crashing = true;
		}
	}

	/**
	 * Maps an x position to a column of car width and claims a free column nearby, returning the x
	 * to draw there. Columns 0 to 3 are on the left and 6 to 9 on the right; a middle column 4 is
	 * moved to 3 and 5 to 6.
	 */
	public final int findFreeSlot(int i) {
		int j = carImage.getWidth();
		// For example, with 24-pixel cars, x = 75 gives k = 3, and x = 123 gives k = 5, which
		// becomes 6. k must land in 0 to 9.
		int k = (i - 3) / j;
		if (k == 4) {
			k = 3;
		}
		if (k == 5) {
			k = 6;
		}
		// The search stays on the side of k: first k itself, then columns below it, then columns
		// above. If all four columns on that side are marked, the loop repeats without end, so
		// callers rely on one being free.
		do {
			if (k > 3) {
				if (k < 6) {
					continue;
				}
				if (slotUsed[k] == 0) {
					slotUsed[k] = 1;
					// Right columns are placed from rightBound. With rightBound 140 and 24-pixel
					// cars, column 6 gives 140 - 144 + 2 + 144 = 142, just past the base's right
					// edge.
					return Config.rightBound - j * 6 + 2 + k * j;
				}
				for (int l = k - 1; l >= 6; l--) {
					if (slotUsed[l] == 0) {
						slotUsed[l] = 1;
						return Config.rightBound - j * 6 + 2 + l * j;
					}
				}

				for (int i1 = k + 1; i1 <= 9; i1++) {
					if (slotUsed[i1] == 0) {
						slotUsed[i1] = 1;
						return Config.rightBound - j * 6 + 2 + i1 * j;
					}
				}
			} else {
				if (slotUsed[k] == 0) {
					slotUsed[k] = 1;
					// Left columns start 3 pixels in, so column 0 gives x = 3 and column 3 gives
					// 75.
					return 3 + k * j;
				}
				for (int i1 = k - 1; i1 >= 0; i1--) {
					if (slotUsed[i1] == 0) {
						slotUsed[i1] = 1;
						// The downward search places columns at 2 + l * width, one pixel left of
						// the same column's 3 + l * width in the other branches.
						return 2 + i1 * j;
					}
				}

				for (int j1 = k + 1; j1 <= 3; j1++) {
					if (slotUsed[j1] == 0) {
						slotUsed[j1] = 1;
						return 3 + j1 * j;
					}
				}
			}
		} while (true);
	}

	/**
	 * nextInt() % i lies between -(i - 1) and i - 1, so the absolute value gives 0 to i - 1, with
	 * 0 and the ends weighted unevenly. i must not be 0.
	 */
	private int randomInt(int i) {
		return Math.abs(random.nextInt() % i);
	}

	/**
	 * Draws only the visible coins in the pool, each at its own top-left position.
	 */
	private void drawCoins(Graphics g) {
		for (int i = 0; i < coinPoolSize; i++) {
			if (coins[i].visible) {
				int j = coins[i].angle;
				Drawer.drawImage(g, coinImage, coins[i].x, coins[i].y, 20);
			}
		}

	}

	/**
	 * Counts landed cars (jumping and finished) on each side of Config.leftBound, and acts only
	 * when four are on one side. Then it freezes the level: those four cars are given phases,
	 * every unfinished car begins again, and all coins, missiles, rockets and mines are cleared
	 * away.
	 */
	private void checkCarLanes() {
		int i = 0;
		int j = 0;
		for (int k = 0; k < carPoolSize; k++) {
			if (cars[k].jumping && cars[k].finished) {
				// A landed car at or left of leftBound counts as left; any other x counts as
				// right.
				if (cars[k].x <= Config.leftBound) {
					i++;
				} else if (cars[k].x >= Config.leftBound) {
					j++;
				}
			}
			if (i == 4 || j == 4) {
				break;
			}
		}
		// nothing to do until four cars have landed on one side
		if (i != 4 && j != 4) {
			return;
		}
		// Set first so updateGame stops calling this method after this pass.
		carsCounted = true;
		int phase;
		if (i == 4) {
			lanesFilled = true;
			// order the cars by descending x
			for (int k = 0; k < carPoolSize - 1; k++) {
				for (int l = k + 1; l < carPoolSize; l++) {
					if (cars[k].x < cars[l].x) {
						Runner tmp = cars[k];
						cars[k] = cars[l];
						cars[l] = tmp;
					}
				}
			}
			// Left cars are numbered 1 to 4 in order of descending x, so the one nearest the
			// centre gets phase 1.
			phase = 1;
			for (int k = 0; k < carPoolSize; k++) {
				if (cars[k].finished && cars[k].x <= Config.leftBound) {
					cars[k].phase = phase;
					phase++;
					cars[k].active = true;
					if (phase == 5) {
						break;
					}
				}
			}

			// Cars still in the air are restarted with begin().
			for (int l = 0; l < carPoolSize; l++) {
				if (!cars[l].finished) {
					cars[l].begin();
				}
			}

			for (int i1 = 0; i1 < coinPoolSize; i1++) {
				coins[i1].deactivate();
			}

			for (int j1 = 0; j1 < missilePoolSize; j1++) {
				missiles[j1].active = false;
			}

			for (int k1 = 0; k1 < rocketPoolSize; k1++) {
				rockets[k1].hide();
			}

			for (int l1 = 0; l1 < minePoolSize; l1++) {
				mines[l1].deactivate();
			}
		} else {
			lanesFilled = true;
			// order the cars by descending x
			for (int k = 0; k < carPoolSize - 1; k++) {
				for (int l = k + 1; l < carPoolSize; l++) {
					if (cars[k].x < cars[l].x) {
						Runner tmp = cars[k];
						cars[k] = cars[l];
						cars[l] = tmp;
					}
				}
			}
			// Right cars are taken from rightBound outward in descending x and numbered 4 down to
			// 1, so the outermost gets 4 and the nearest the centre gets 1.
			phase = 4;
			for (int k = 0; k < carPoolSize; k++) {
				if (cars[k].finished && cars[k].x >= Config.rightBound) {
					cars[k].phase = phase;
					phase--;
					cars[k].active = true;
					if (phase == 0) {
						break;
					}
				}
			}

			for (int l = 0; l < carPoolSize; l++) {
				if (!cars[l].finished) {
					cars[l].begin();
				}
			}

			for (int i1 = 0; i1 < coinPoolSize; i1++) {
				coins[i1].deactivate();
			}

			for (int j1 = 0; j1 < missilePoolSize; j1++) {
				missiles[j1].active = false;
			}

			for (int k1 = 0; k1 < rocketPoolSize; k1++) {
				rockets[k1].hide();
			}

			for (int l1 = 0; l1 < minePoolSize; l1++) {
				mines[l1].deactivate();
			}
		}
	}

	/**
	 * Reuses the first inactive explosion from explosionCursor on, restarting it at frame 0 at (i,
	 * j). A true flag makes gameOver fire when this explosion reaches frame 6; the scan needs one
	 * of the 20 to be free.
	 */
	private void spawnExplosion(int i, int j, boolean flag) {
		boolean placed = false;
		while (placed == false) {
			if (!explosions[explosionCursor].active) {
				Explosion e = explosions[explosionCursor];
				e.frame = 0;
				e.x = i;
				e.y = j;
				e.endsGame = flag;
				e.active = true;
				placed = true;
				continue;
			}
			explosionCursor++;
			if (explosionCursor == explosionPoolSize) {
				explosionCursor = 0;
			}
		}
	}

	/**
	 * Clears the screen, draws the road and ground strip, then draws two nested rounded boxes
	 * centred vertically. The outer box is i + Config.panelExtra tall; the inner one is inset to
	 * panelInsetSmall, 2 pixels lower and 4 pixels shorter.
	 */
	private void drawPanel(Graphics g, int i) {
		int k = 2;
		int l = 2;
		int i1 = Config.panelExtra;
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(0, 0, 0);
		int j = Config.roadOffset;
		Drawer.drawImage(g, roadImage, 0, (Game.screenHeight - groundStrip
				.getHeight()) + j, 36);
		Drawer.drawImage(g, groundStrip, 0, Game.screenHeight, 36);
		// Top so the full height i + extra is centred. For example, a 320 screen, i 60 and extra
		// 10 give a top of 125, an outer box 70 tall and an inner box from 127 that is 66 tall.
		int k1 = (Game.screenHeight - i1 - i >> 1);
		i += i1;
		int j1 = i - (k << 1);
		g.setColor(10263204);
		g.fillRoundRect(Config.panelInset, k1, Game.screenWidth
				- (Config.panelInset << 1), i, Config.cornerRadius,
				Config.cornerRadius);
		g.setColor(1777442);
		g.fillRoundRect(Config.panelInsetSmall, k1 + l, Game.screenWidth
				- (Config.panelInsetSmall << 1), j1, Config.cornerRadius, Config.cornerRadius);
	}

	/**
	 * Level-complete style screen for states 18 and 20, showing text 56 once Game.clearedLevels
	 * exceeds 8 and text 55 otherwise.
	 */
	private void drawTitle(Graphics g) {
		if (skipDraw) {
			skipDraw = false;
		} else {
			drawPanel(g, panelHeight);
			Assets.gameInstance.setImages(Assets.imagesA);
			// The wrapped text is shifted down by the height of 'R' from the centred position.
			if (Game.clearedLevels > 8) {
				int i = Game.screenWidth - (Config.panelInset << 1)
						- 10;
				Assets.textStore.setText(Assets.gameInstance, Assets.texts.getString(56), i);
				int l = (Game.gap << 1)
						+ Assets.textStore.getHeight();
				int j1 = (Game.screenHeight >> 1) - (l >> 1);
				int k1 = Game.screenWidth - Assets.textStore.getWidth() >> 1;
				int l1 = j1 + Assets.gameInstance.charHeight('R');
				Assets.textStore.draw(g, k1, l1, 17);
			} else {
				int j = Game.screenWidth - (Config.panelInset << 1)
						- 10;
				Assets.textStore.setText(Assets.gameInstance, Assets.texts.getString(55), j);
				int i1 = (Game.gap << 1)
						+ Assets.textStore.getHeight();
				int k = (Game.screenHeight >> 1) - (i1 >> 1);
				int l = Game.screenWidth - Assets.textStore.getWidth() >> 1;
				int i = k + Assets.gameInstance.charHeight('R');
				Assets.textStore.draw(g, l, i, 17);
			}
		}
		Game.drawHud(47, -1, g);
	}

	/**
	 * Draws the scene in layers: road and strip, parallax layers, coins, the player and its shaft
	 * sprite, missiles, cars, explosions, rockets, mines, the frame overlay, then score and time.
	 * Once the run is finished it shows the score and either moves to state 19 or draws the
	 * no-score panel.
	 */
	private void drawGame(Graphics g) {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(0, 0, 0);
		int j = Config.roadOffset;
		Drawer.drawImage(g, roadImage, 0, (Game.screenHeight - groundStrip
				.getHeight()) + j, 36);
		Drawer.drawImage(g, groundStrip, 0, Game.screenHeight, 36);
		// Ground and clouds sit below the frame image; the cloud layer is placed under the ground
		// image.
		if ((level != 3) && (level != 7)) {
			Drawer.drawImage(g, groundImage, groundX, GameScreen.frameImage.getHeight(), 20);
			Drawer.drawImage(g, cloudsImage, cloudsX, GameScreen.frameImage.getHeight()
					+ groundImage.getHeight(), 20);
		}
		// A finished run with no score goes to state 19, but this frame is still drawn.
		if (finished && score == 0) {
			Game.state = 19;
		}
		if (!finished) {
			drawCoins(g);
			// While the player swings, the base is drawn with one cell of the shaft sheet, clipped
			// to an eighth of its width and half its height.
			if (player.swinging) {
				drawCoins(g);
				Drawer.drawImage(g, GameScreen.baseImage, player.originX, player.originY, 20);
				// From 90 degrees up the top row is used, column (angle - 90) / 10. For example,
				// 120 picks column 3.
				if (player.angle >= 90) {
					int i = (player.angle - 90) / 10;
					g.setClip(player.originX + Config.bubbleOffsetX, player.originY - Config.bubbleOffsetY,
							GameScreen.shaftImage.getWidth() / 8, GameScreen.shaftImage.getHeight() / 2);
					Drawer.drawImage(g, GameScreen.shaftImage, -1 * i * GameScreen.shaftImage.getWidth() / 8
							+ player.originX + Config.bubbleOffsetX, player.originY - Config.bubbleOffsetY, 20);
				} else {
					// Below 90 the bottom row is used, column (angle - 20) / 10 + 1, because the
					// sheet is shifted left one extra cell. For example, 50 picks column 4.
					int i = (player.angle - 20) / 10;
					g.setClip(player.originX - Config.bubbleOffsetXLeft, player.originY - Config.bubbleOffsetY,
							GameScreen.shaftImage.getWidth() / 8, GameScreen.shaftImage.getHeight() / 2);
					Drawer.drawImage(g, GameScreen.shaftImage, -1
							* (GameScreen.shaftImage.getWidth() / 8 + i
									* GameScreen.shaftImage.getWidth() / 8)
							+ player.originX - Config.bubbleOffsetXLeft, -GameScreen.shaftImage
							.getHeight()
							/ 2
							+ player.originY - Config.bubbleOffsetY, 20);
				}
				// The clip must be restored before the flag and everything after it, which would
				// otherwise be cut to the shaft cell.
				g.setClip(0, 0, screenWidth, screenHeight);
				Drawer.drawImage(g, GameScreen.effectImage, player.originX + Config.flagX, player.originY
						+ Config.flagY, 20);
			} else {
				// A player that has stopped swinging ends the run: finished is set here, and the
				// next repaint takes the finished branch.
				Drawer.drawImage(g, idleImage, player.originX, player.originY, 20);
				finished = true;
			}
			for (int k = 0; k < missilePoolSize; k++) {
				if (missiles[k].active) {
					SlideSprite missile = missiles[k];
					// Direction 1 draws the rocket sprite; any other direction draws the bullet
					// sprite.
					if (missile.direction == 1) {
						Drawer.drawImage(g, rocketImage, missile.x, missile.y, 20);
					} else {
						Drawer.drawImage(g, GameScreen.bulletImage, missile.x, missile.y, 20);
					}
				}
			}
			for (int l = 0; l < carPoolSize; l++) {
				if (cars[l].finished) {
					Runner car = cars[l];
					// Landed cars use the left-facing sprite when side equals "left".
					if (car.side.equals("left")) {
						Drawer.drawImage(g, GameScreen.carLeftImage, car.x, car.y, 20);
					} else {
						Drawer.drawImage(g, GameScreen.carImage, car.x, car.y, 20);
					}
				}
			}

			for (int i1 = 0; i1 < carPoolSize; i1++) {
				if (cars[i1].jumping && !cars[i1].finished) {
					// Airborne cars show the enemy sprite unless moving right. Moving right, they
					// show the wall-top sprite while y is under a third of the screen width, and
					// the wall sprite below that.
					if (!cars[i1].movingRight) {
						Drawer.drawImage(g, GameScreen.enemyImage, cars[i1].x, cars[i1].y,
								20);
					} else if (cars[i1].y < (Game.screenWidth / 3)) {
						Drawer.drawImage(g, GameScreen.wallTopImage, cars[i1].x,
								cars[i1].y, 20);
					} else {
						Drawer.drawImage(g, GameScreen.wallImage, cars[i1].x, cars[i1].y, 20);
					}
				}
			}

			for (int j1 = 0; j1 < explosionPoolSize; j1++) {
				if (explosions[j1].active) {
					// Any exception while drawing one explosion frame is ignored so the rest of
					// the frame is still painted.
					try {
						Drawer.drawImage(g, GameScreen.explosionFrames[explosions[j1].frame], explosions[j1].x,
								explosions[j1].y, 20);
					} catch (Exception e1) {
					}
				}
			}
			for (int k1 = 0; k1 < rocketPoolSize; k1++) {
				// The rocket's lane value serves as its y position. Side 1 uses the alternate
				// missile sprite.
				if ((rockets[k1].visible) || (lanesFilled)) {
					if (rockets[k1].side == 1) {
						Drawer.drawImage(g, GameScreen.missileAltImage, rockets[k1].currentX,
								rockets[k1].lane, 20);
					} else {
						Drawer.drawImage(g, GameScreen.missileImage, rockets[k1].currentX,
								rockets[k1].lane, 20);
					}
				}
			}
			for (int l1 = 0; l1 < minePoolSize; l1++) {
				if (mines[l1].active || lanesFilled) {
					mines[l1].draw(g);
				}
			}
			// Overlay, score and timer go last so the moving objects never cover them.
			Drawer.drawImage(g, GameScreen.frameImage, 0, 0, 20);
			Assets.gameInstance.setImages(Assets.imagesA);
			Assets.gameInstance.drawText(g, new StringBuffer(" ").append(score)
					.toString(), (Game.screenWidth >> 1)
					+ Config.scoreXOffset, Config.scoreY, 17);
			Assets.gameInstance.setImages(Assets.imagesA);
			Assets.gameInstance.drawText(g, new StringBuffer()
					.append(timeLeft).toString(), Config.timeX, Config.timeY, 17);
		} else {
			Assets.gameInstance.setImages(Assets.imagesA);
			Assets.gameInstance.drawText(g, new StringBuffer(" ").append(score)
					.toString(), (Game.screenWidth >> 1)
					+ Config.scoreXOffset, Config.scoreY, 17);
			// A positive final score goes to state 19; a zero score keeps this panel with text 49
			// on screen.
			if (score > 0) {
				Game.state = 19;
			} else {
				drawPanel(g, panelHeight);
				Assets.gameInstance.setImages(Assets.imagesA);
				int i2 = Game.screenHeight - Game.rowHeight >> 1;
				Assets.gameInstance.drawText(g, Assets.texts.getString(49), Game.screenWidth >> 1,
						i2, 17);
			}
		}
		if (!finished) {
			// The footer appears only during play, at the bottom right when the soft keys are
			// reversed and at the bottom left otherwise.
			if (GameMIDlet.softkeyReverse) {
				Drawer.drawImage(g, GameScreen.footerImage, Game.screenWidth
						- GameScreen.footerImage.getWidth(), Game.screenHeight - 8, 20);
			} else {
				Drawer.drawImage(g, GameScreen.footerImage, 2, Game.screenHeight - 8, 20);
			}
		}
	}

	/**
	 * On a fresh show (false), the connecting screen and menu are rebuilt, main page 0 opens with
	 * a reset, running is set and level images load. When shown again (true), active play in state
	 * 4 drops to the pause menu in state 2.
	 */
	public final void onShow(boolean flag) {
		if (!flag) {
			connectingScreen = new ConnectingScreen(gameCanvas);
			Game game = gameCanvas;
			int pixelTypes[] = GameMIDlet.pixelTypes;
			menu = new MenuPanel(game);
			menu.allocate(7, 4);
			showMenu(0, true);
			running = true;
			loadLevelImages();
		} else {
			if (Game.state == 4) {
				Game.state = 2;
			}
		}
	}

	/**
	 * Hiding with false drops the connecting screen; onShow(false) builds a new one.
	 */
	public final void onPause(boolean flag) {
		if ((!flag) && (connectingScreen != null)) {
			connectingScreen = null;
		}
	}

	/**
	 * Lays out menu page i, resetting its entry when flag is true; -1 means the main page with a
	 * forced reset. Page 2 also loads the help text into the scroller, and page 3 sets MenuPanel's
	 * box size.
	 */
	private void showMenu(int i, boolean flag) {
		Assets.gameInstance.setImages(Assets.imagesA);
		if (i == -1) {
			i = 0;
			menuState = 0;
			flag = true;
		}
		int key = menuState;
		menuState = i;

		int menuLength = 7;
		menu.resetRowCount(menuLength);
		menu.resetMode(0);
		if (flag) {
			menu.entries[i].reset();
		}
		menu.computeLayout(5);
		if (i == 0) {
			// Main-page rows show texts 18, 11 and 19. Their targets are -1 for the first row,
			// which is handled as start in onEnter, and pages 2 and 3 for the others.
			int menuRefs[] = {18, 11, 19};
			int menuisCalled[] = {-1, 2, 3};
			int itemCount = menuRefs.length;
			menu.setEntry(i, menuRefs, menuisCalled, -1, -1, itemCount, -1, -1, 0, -1);
			menu.updateRows(i, menuRefs,
					itemCount);
		} else if (i == 2) {
			uiScreen.stopSounds();
			// Rows are spaced at 1.25 row heights below a 16-pixel margin, less one row. For
			// example, a 320 screen with 16-pixel rows gives 304 / 20 = 15, then 14.
			int linesPerScreen = (Game.screenHeight - 16)
					/ (Game.rowHeight + (Game.rowHeight >> 2));
			linesPerScreen--;
			String helpText = new StringBuffer(String.valueOf(Assets.texts.getString(22))).append(
					"\n\n")
					.append(GameMIDlet.softkeyReverse ? Assets.texts.getString(24) : Assets.texts.getString(23))
					.toString();
			uiScreen.scrollText.setText(helpText, linesPerScreen, false);
			menu.setEntry(i, null, null, 11, -1, 0, -1, 0, -1, 1);
		} else if (i == 3) {
			Assets.textStore.setText(Assets.gameInstance, Assets.texts.getString(39),
					Game.screenWidth - (MenuPanel.textX << 2));
			Assets.gameInstance.setImages(Assets.imagesA);
			// Multiplication binds tighter than the shift, so this is twice the width of "A" times
			// the spacing, plus textX on both sides; the box is then centred vertically.
			MenuPanel.panelHeight = (Assets.gameInstance.textWidth("A") * Assets.textStore
					.getSpacing() << 1)
					+ (MenuPanel.textX << 1);
			MenuPanel.panelTop = Game.screenHeight - MenuPanel.panelHeight >> 1;
			menu.setEntry(i, null, null, -1, -1, 0, -1, 0, 2, 3);
		}
	}

	/**
	 * Key press handler. State 2 handles menu navigation here and every other state goes to
	 * handleKey; afterwards, a paused run resumes on the first key, and the left and right keys
	 * start a held swing.
	 */
	public final void onEnter(int i) {
		outer:
		switch (Game.state) {
		// Keys 1 and 18 move up and 6 and 24 move down, scrolling the help text instead on page 2.
		// Keys 21 and 27 confirm, and 29 opens the current page's alternate page.
		case 2:
			switch (i) {
			case 1:
			case 18:
				if (menuState == 2) {
					uiScreen.scrollText.scroll(true);
					break;
				}
				menu.selectPrevious(menuState);
				break;

			case 6:
			case 24:
				if (menuState == 2) {
					uiScreen.scrollText.scroll(false);
					break;
				}
				menu.selectNext(menuState);
				break;

			case 21:
			case 27:
				boolean started = false;
				switch (menuState) {
				case 0:
					// A startIndex of -1 or -2 means the row has no action here, though the
					// page-change check below still runs.
					if (menu.items[menu.entries[menuState].mode].startIndex == -1
							|| menu.items[menu.entries[menuState].mode].startIndex == -2) {
						break;
					}
					switch (menu.items[menu.entries[menuState].mode].startIndex) {
					default:
						break;
					// startIndex 8 turns sound off (soundMode 9); 9 turns it on (soundMode 8) and
					// sends byte 2 to uiScreen.handleKey.
					case 8:
						Game.soundMode = 9;
						Assets.soundOn = false;
						uiScreen.stopSounds();
						break;
					case 9:
						Game.soundMode = 8;
						Assets.soundOn = true;
						uiScreen.stopSounds();
						uiScreen.handleKey((byte) 2);
						break;
					// Starting play stops all session work and frees the menu images before
					// entering state 4; started stops the page change below.
					case 18:
						started = true;
						Game.session.stopAll();
						MenuScreen.releaseImages();
						Game.state = 4;
						break;
					}
					break;

				case 3:
					// Keys 8 and 21 leave the whole menu switch here, skipping the page change;
					// the swing and resume logic after the switch still runs.
					if (i == 8 || i == 21) {
						break outer;
					}
					MenuScreen.currentState = 0;
					Game.focusIndex = 0;
					releaseImages();
					switchState(1, true);
					break;
				}

				// Rows with a target page open it, resetting that page only when it differs from
				// the current one.
				if (!started && menu.hasNoValue(menuState)) {
					int j = menu.getValue(menuState);
					showMenu(j, j != menuState);
				}
				break;

			case 29:
				if (menu.hasAlternate(menuState)) {
					showMenu(menu.getAlternate(menuState), false);
				}
				break;
			}
			break;

		default:
			handleKey(i);
			break;
		}
		// A key other than 27, while an unfinished run is paused, only resumes it; the swing keys
		// then need a second press.
		if (!finished && i != 27 && !running) {
			running = true;
			return;
		}
		switch (i) {
		default:
			break;
		case 2:
		case 20:
			// scrollStarted is cleared so updateGame skips the next tick, since this press has
			// already swung once.
			scrollDirection = 1;
			scrolling = true;
			scrollStarted = false;
			if (scrolling) {
				player.swingLeft();
			}
			break;
		case 5:
		case 22:
			scrollDirection = 2;
			scrolling = true;
			scrollStarted = false;
			if (scrolling) {
				player.swingRight();
			}
			break;
		}
		return;
	}

	/**
	 * Per-state key actions outside the menu. In state 7 it feeds name entry; otherwise key 21
	 * confirms, 27 acts as back or confirm, and 29 leaves to the outer menu.
	 */
	private void handleKey(int i) {
		if (Game.state == 7) {
			switch (i) {
			default:
				// Keys 16 to 25 become 48 to 57 by adding 32, so 16 gives 48 and 25 gives 57.
				if (i == 16) {
					i = 48;
				}
				if (i == 17) {
					i = 49;
				}
				if (i == 18) {
					i = 50;
				}
				if (i == 19) {
					i = 51;
				}
				if (i == 20) {
					i = 52;
				}
				if (i == 21) {
					i = 53;
				}
				if (i == 22) {
					i = 54;
				}
				if (i == 23) {
					i = 55;
				}
				if (i == 24) {
					i = 56;
				}
				if (i == 25) {
					i = 57;
				}
				// Key 3 becomes 35 and latches shift before being handed to the score table.
				if (i == 3) {
					i = 35;
					Game.highScores.shiftLatched = true;
				}
				Game.highScores.handleKey(i);
				return;

			// Key 29 leaves entry: the game is reset to level 1, scores are saved, and control
			// returns to the outer menu.
			case 29:
				MenuScreen.currentState = 0;
				Game.focusIndex = 0;
				resetGame();
				Game.highScores.save();
				switchState(1, true);
				return;
			}
		}
		switch (i) {
		case 21:
			switch (Game.state) {
			// Fires the next coin in ring order from the player's pivot at its current angle,
			// whether or not that coin is still visible.
			case 4:
				if (!finished) {
					coins[coinCursor].launch(player.pivotX, player.pivotY,
							player.angle);
					coinCursor++;
					if (coinCursor == coinPoolSize) {
						coinCursor = 0;
					}
				}
				break;
			case 11:
				Game.state = 12;
				ConnectingScreen.phase = 12;
				connectingScreen.start();
				return;

			case 12:
				return;

			case 9:
				// When Network.result is "YES" nothing is sent; otherwise the name and mode are
				// submitted only if a name exists.
				if (Network.result.equals("YES")) {
					return;
				}
				gameCanvas.session.open();
				if (Game.highScores.playerName != null && Game.highScores.playerName.length() > 0) {
					gameCanvas.session.submit(Game.highScores.playerName,
							(new StringBuffer()).append(Game.highScores.mode)
									.toString());
				}
				gameCanvas.session.close();
				break;

			case 18:
				Game.state = 26;
				break;

			// Sets returnToMenu so that state 27's confirm reloads the level from clearedLevels.
			case 19:
				Game.state = 27;
				returnToMenu = true;
				Game.highScores.save();
				nextLevel();
				break;

			// Hands the score to the score table before resetGame zeroes it.
			case 20:
				Game.highScores.start(score);
				Game.state = 7;
				System.out
						.println(new StringBuffer(
								"Before   LEVELLLLLLLLLLLLLLLLLLLLLLLL == ")
								.append(level).toString());
				resetGame();
				System.out
						.println(new StringBuffer(
								"After   LEVELLLLLLLLLLLLLLLLLLLLLLLL == ")
								.append(level).toString());
				break;

			case 25:
				if (i != 21 && i != 8) {
					returnToMenu = true;
					Game.state = 27;
				}
				break;

			case 26:
				Game.state = 4;
				nextLevel();
				break;

			// With returnToMenu set, scores are reloaded and play restarts at Game.clearedLevels,
			// or at level 1 when both it and level are at most 1. Without it, play simply resumes.
			case 27:
				if (returnToMenu) {
					returnToMenu = false;
					Game.highScores.load();
					// nextLevel reassigns the time limit, so the value set just below is
					// overwritten.
					if (level <= 1 && Game.clearedLevels <= 1) {
						System.out.println("bbbbbbbbbbbbb");
						level = 1;
					} else {
						System.out.println("aaaaaaaaaaaaa");
						level = Game.clearedLevels;
					}
					if (GameMIDlet.cheatEnabled) {
						timeLeft = Config.fastTimeLimits[level - 1];
					} else {
						timeLeft = Config.timeLimits[level - 1];
					}
					nextLevel();
					Game.state = 4;
				} else {
					Game.state = 4;
				}
				return;
			}
			break;

		case 27:
			switch (Game.state) {
			// Key 27 during a live run pauses to the menu in state 2. After a finished run with no
			// score, it frees images, saves scores and returns to the outer menu with nextAction
			// 1.
			case 4:
				if (!finished) {
					Game.state = 2;
				} else if (score == 0) {
					level = 1;
					score = 0;
					releaseImages();
					MenuScreen.currentState = 0;
					Game.highScores.save();
					switchState(1, true);
					Game.nextAction = 1;
				}
				break;
			case 8:
				return;

			case 11:
				Game.state = 12;
				ConnectingScreen.phase = 12;
				connectingScreen.start();
				return;

			case 12:
				return;

			case 9:
				if (Network.result.equals("YES")) {
					return;
				}
				gameCanvas.session.open();
				if (Game.highScores.playerName != null && Game.highScores.playerName.length() > 0) {
					gameCanvas.session.submit(Game.highScores.playerName,
							(new StringBuffer()).append(Game.highScores.mode)
									.toString());
				}
				gameCanvas.session.close();
				break;

			case 18:
				Game.state = 26;
				break;

			case 19:
				Game.state = 27;
				returnToMenu = true;
				nextLevel();
				break;

			// Same as the key-21 path, but scores are also saved after the reset.
			case 20:
				Game.highScores.start(score);
				Game.state = 7;
				resetGame();
				Game.highScores.save();
				break;

			// Key 27 is never 21 or 8, so here this always moves to state 27 with returnToMenu
			// set.
			case 25:
				if (i != 21 && i != 8) {
					returnToMenu = true;
					Game.state = 27;
				}
				break;

			case 26:
				Game.state = 4;
				nextLevel();
				break;

			case 27:
				if (returnToMenu) {
					returnToMenu = false;
					Game.highScores.load();
					if (level <= 1 && Game.clearedLevels <= 1) {
						System.out.println("bbbbbbbbbbbbb");
						level = 1;
					} else {
						System.out.println("aaaaaaaaaaaaa");
						level = Game.clearedLevels;
					}
					if (GameMIDlet.cheatEnabled) {
						timeLeft = Config.fastTimeLimits[level - 1];
					} else {
						timeLeft = Config.timeLimits[level - 1];
					}
					nextLevel();
					Game.state = 4;
				} else {
					Game.state = 4;
				}
				return;
			}
			break;

		// Key 29 in states 9, 12 and 19 clears the bonus and the connecting screen's state, flags
		// a new game and returns to the outer menu.
		case 29:
			switch (Game.state) {
			case 8:
				return;

			case 9:
				Game.bonus = 0;
				connectingScreen.done = false;
				connectingScreen.worker = null;
				Game.newGame = true;
				MenuScreen.currentState = 0;
				Game.focusIndex = 0;
				switchState(1, true);
				break;

			// From state 11 it only returns to the outer menu.
			case 11:
				MenuScreen.currentState = 0;
				Game.focusIndex = 0;
				switchState(1, true);
				return;

			case 12:
				Game.bonus = 0;
				connectingScreen.done = false;
				connectingScreen.worker = null;
				Game.newGame = true;
				MenuScreen.currentState = 0;
				Game.focusIndex = 0;
				switchState(1, true);
				return;

			case 19:
				Game.bonus = 0;
				connectingScreen.done = false;
				connectingScreen.worker = null;
				Game.newGame = true;
				MenuScreen.currentState = 0;
				Game.focusIndex = 0;
				switchState(1, true);
				return;

			// From state 25 it goes to state 27 without setting returnToMenu, after saving scores.
			case 25:
				Game.state = 27;
				Game.highScores.save();
				return;
			}
			break;
		}
	}


	/**
	 * Releasing a left or right key ends the held swing that updateGame repeats.
	 */
	public final void onExit(int i) {
		switch (i) {
		default:
			break;
		case 2:
		case 20:
			scrolling = false;
			scrollStarted = false;
			break;
		case 5:
		case 22:
			scrolling = false;
			scrollStarted = false;
			break;
		}
	}

	/**
	 * One simulation tick: counts down time, runs spawns and the crash or reward sequences, moves
	 * every pooled object, then checks collisions and landed cars. After gameOver it only counts
	 * down to finished.
	 */
	private void updateGame() {
		// Any exception ends the tick silently, leaving partly updated state for the next one.
		try {
			if (!running) {
				return;
			}
			if (!gameOver) {
				elapsedTicks++;
				// timeLeft drops once every (timerBase - timerStep) ticks and holds still while a
				// crash or reward sequence runs.
				if ((elapsedTicks % (Config.timerBase - Config.timerStep) == 0)
						&& ((!crashing) && (!rewarding))) {
					timeLeft--;
				}
				if (timeLeft == 0) {
					gameOver = true;
				} else {
					// Spawn tick. A missile is placed only when spawning is allowed and not
					// locked; otherwise canSpawn is simply set again.
					if (tickCounter % tickPeriod == 0) {

						if (canSpawn && !missileLocked) {
							boolean spawned = false;
							while (spawned == false) {
								if (!missiles[missileCursor].active) {
									System.out.println("if part");
									// Random x in 0 to screenWidth - 2 * enemyWidth - 1; a
									// rejected x leaves spawned false, so the loop retries with a
									// new one.
									int j2 = randomInt(Game.screenWidth - (enemyImage.getWidth() << 1));
									if (j2 > 0) {
										// Accepts x only if the enemy-wide span lies wholly left
										// of leftBound or starts at or right of rightBound,
										// keeping it off the base.
										if ((((j2 + enemyImage.getWidth()) <= Config.leftBound) || (j2 >= Config.rightBound))) {
											// Every third pattern is followed by a rocket instead
											// of a missile, unless the lanes have filled. The
											// rocket scan has no exit of its own and needs a
											// hidden rocket.
											if ((rocketCounter == rocketInterval) && (!lanesFilled)) {
												rocketCounter = 0;
												rocketPending = true;
												boolean rocketSpawned = false;
												while (rocketSpawned == false) {
													if (!rockets[rocketCursor].visible) {
														rockets[rocketCursor]
																.show(lane);
														rocketSpawned = true;
													} else {
														rocketCursor++;
														if (rocketCursor == rocketPoolSize) {
															rocketCursor = 0;
														}
													}
												}

												spawned = true;
											} else if (!rocketPending) {
												if (!patternActive) {
													rocketCounter++;
													if (lane == 1) {
														lane = 2;
													} else {
														lane = 1;
													}
													patternStep = 0;
													// randomInt(4) gives 0 to 3, and 0 is turned into 2,
													// so a length of 2 is twice as likely as 1 or 3.
													patternLength = randomInt(4);
													if (patternLength == 0) {
														patternLength = 2;
													}
													patternActive = true;
													patternCountdown = patternLength;
												} else {
													patternStep++;
													if (patternStep == patternLength) {
														patternActive = false;
														canSpawn = false;
														missileLocked = true;
													}
												}

												// For example, with L = 2, missiles are launched at
												// steps 0, 1 and 2; the third sets missileLocked.
												missiles[missileCursor].launch(
														j2, lane);
												spawned = true;
											} else {
												// While a rocket is pending, the spawn tick ends
												// with nothing launched.
												spawned = true;
											}
										}
									}
								} else {
									System.out.println("else part");
									missileCursor++;
								}
								if (missileCursor == missilePoolSize) {
									missileCursor = 0;
								}
							}
						} else {
							// Skipping one spawn tick here is the only way canSpawn becomes true
							// again after a pattern ends.
							canSpawn = true;
						}
					}

					// The crash sequence is silent until animFrame reaches 9. Ticks 10 and 13 send
					// byte 3 to uiScreen.handleKey with an explosion half the base height up, and
					// ticks 11 and 14 add explosions a third of the way up.
					if (crashing) {
						animFrame++;
						if (animFrame >= 9) {
							try {
								if (animFrame == 9 || animFrame == 12) {
									uiScreen.stopSounds();
								} else if (animFrame == 10 || animFrame == 13) {
									uiScreen.stopSounds();
									uiScreen.handleKey((byte) 3);
									spawnExplosion(player.originX,
											player.originY
													- GameScreen.baseImage.getHeight() / 2,
											false);
								} else if (animFrame == 11 || animFrame == 14) {
									spawnExplosion(player.originX,
											player.originY
													- GameScreen.baseImage.getHeight() / 3,
											false);
								} else if (animFrame == 15) {
									// Tick 15 ends the crash: the player stops, and the final
									// explosion carries endsGame, so gameOver fires six ticks
									// later.
									crashing = false;
									player.stop();
									spawnExplosion(player.originX, player
											.originY
											- GameScreen.baseImage.getHeight(), true);

								}
							} catch (Exception _ex) {
							}
						}
					}
					// The reward sequence runs ticks 1 to 7 with explosions on each, and on tick 7
					// stops the player with a game-ending explosion, like the crash. Its frame
					// numbers assume animFrame starts below 1.
					if (rewarding) {
						animFrame++;
						if (animFrame >= 0) {
							try {
								if (animFrame == 1 || animFrame == 4) {
									uiScreen.stopSounds();
									spawnExplosion(player.originX, player
											.originY
											- GameScreen.baseImage.getHeight()
											/ 3, false);
								} else if (animFrame == 2 || animFrame == 5) {
									uiScreen.stopSounds();
									uiScreen.handleKey((byte) 3);
									spawnExplosion(player.originX, player
											.originY
											- GameScreen.baseImage.getHeight()
											/ 2, false);

								} else if (animFrame == 3 || animFrame == 6) {
									spawnExplosion(player.originX, player.originY
											- GameScreen.baseImage.getHeight() / 3,
											false);
								} else if (animFrame == 7) {
									rewarding = false;
									player.stop();
									spawnExplosion(player.originX, player.originY
											- GameScreen.baseImage.getHeight(), true);
								}

							} catch (Exception _ex) {
							}
						}
					}
					// The first tick after a press is skipped, and after that a held key swings
					// once per tick until onExit clears scrolling.
					if (scrolling) {
						if (!scrollStarted) {
							scrollStarted = true;
						} else {
							if (scrollDirection == 1) {
								player.swingLeft();
							} else {
								player.swingRight();
							}
						}
					}

					// Ground moves 1 pixel per tick and restarts at the right edge once fully off
					// screen. Clouds move 2 pixels and restart at screenWidth + cloudsX / 2; both
					// tests use the ground image's width.
					if ((level != 3) && (level != 7)) {
						groundX--;
						if (groundX + groundImage.getWidth() < 0) {
							groundX = screenWidth;
						}
						cloudsX -= 2;
						if (cloudsX + groundImage.getWidth() < 0) {
							cloudsX = screenWidth + cloudsX / 2;
						}
					}
					for (int i = 0; i < carPoolSize; i++) {
						if (cars[i].jumping) {
							cars[i].update();
						}
					}

					for (int i = 0; i < coinPoolSize; i++) {
						if (coins[i].visible) {
							coins[i].step();
						}
					}

					// A missile that deactivates itself counts toward the pattern lock, the same
					// as one destroyed by a coin in checkCollisions.
					for (int i1 = 0; i1 < missilePoolSize; i1++) {
						if (missiles[i1].active) {
							missiles[i1].step();
							if (missiles[i1].active == false) {
								System.out.println(new StringBuffer(
										"update call_22  == ").append(
										patternCountdown).toString());
								if (patternCountdown == 0) {
									missileLocked = false;
								} else {
									patternCountdown--;
								}
							}
						}
					}

					// Explosions advance one frame per tick through the six images; at frame 6
					// they end, and an endsGame explosion sets gameOver.
					for (int i4 = 0; i4 < explosionPoolSize; i4++) {
						if (explosions[i4].active) {
							Explosion explosion = explosions[i4];
							explosion.frame++;
							if (explosion.frame == 6) {
								if (explosion.endsGame) {
									gameOver = true;
								}
								explosion.active = false;
							}
						}
					}

					// After the lanes fill, rockets and mines keep moving even when hidden or
					// inactive.
					for (int i5 = 0; i5 < rocketPoolSize; i5++) {
						if ((rockets[i5].visible) || lanesFilled) {
							rockets[i5].move();
						}
					}

					for (int i6 = 0; i6 < minePoolSize; i6++) {
						if ((mines[i6].active) || lanesFilled) {
							mines[i6].update();
						}
					}
					// Collisions come after all movement so hits use this tick's positions; the
					// landed-car check runs only until it succeeds once.
					checkCollisions();
					if (!carsCounted) {
						checkCarLanes();
					}
					// Decrements after the spawn test, so 400 itself is tested only on the first
					// tick after each reset.
					tickCounter--;
					if (tickCounter == 0) {
						tickCounter = 400;
					}

				}
			} else if (!finished) {
				// After gameOver, finished is set once endTimer reaches timerBase / 2. A positive
				// score also stops updates, while a zero score leaves running set for drawGame's
				// no-score panel.
				endTimer++;
				if (endTimer == Config.timerBase / 2) {
					finished = true;
					uiScreen.stopSounds();
					uiScreen.handleKey((byte) 3);
					if (score > 0) {
						running = false;
					}
				}
			}
		} catch (Exception _ex) {
		}
		return;
	}

	/**
	 * Applies every hit for this tick: each coin that hits an airborne car, missile, visible
	 * rocket or active mine scores 30, removes both and leaves an explosion. A mine touching the
	 * player starts the reward sequence.
	 */
	private void checkCollisions() {
		// A hit car is not removed but restarted with begin().
		for (int k = 0; k < carPoolSize; k++) {
			for (int i2 = 0; i2 < coinPoolSize; i2++) {
				if (cars[k].jumping && (!cars[k].finished)
						&& coins[i2].visible
						&& cars[k].collides(coins[i2], true)) {
					score += 30;
					cars[k].begin();
					coins[i2].deactivate();
					spawnExplosion(cars[k].x, cars[k].y, false);
				}
			}

		}

		// Missile hits also count toward the pattern lock, as natural missile removals do in
		// updateGame.
		for (int l = 0; l < missilePoolSize; l++) {
			for (int j2 = 0; j2 < coinPoolSize; j2++) {
				if (missiles[l].active && coins[j2].visible
						&& missiles[l].collides(coins[j2], false)) {
					score += 30;
					missiles[l].active = false;
					coins[j2].deactivate();
					spawnExplosion(missiles[l].x, missiles[l].y
							- GameScreen.bulletImage.getHeight(), false);
					if (missiles[l].active == false) {
						System.out.println(new StringBuffer(
								"update call_11 == ")
								.append(patternCountdown).toString());
						if (patternCountdown == 0) {
							missileLocked = false;
						} else {
							patternCountdown--;
						}
					}
				}
			}

		}

		// The explosion is placed a missile image's height above the rocket's lane position.
		for (int i1 = 0; i1 < rocketPoolSize; i1++) {
			for (int k2 = 0; k2 < coinPoolSize; k2++) {
				if ((rockets[i1].visible) && coins[k2].visible
						&& rockets[i1].collides(coins[k2], false)) {
					score += 30;
					rockets[i1].hide();
					coins[k2].deactivate();
					spawnExplosion(rockets[i1].currentX, rockets[i1].lane
							- GameScreen.missileImage.getHeight(), false);
				}
			}

		}

		// The explosion is offset by half the mine image's height on both axes.
		for (int j1 = 0; j1 < minePoolSize; j1++) {
			for (int l2 = 0; l2 < coinPoolSize; l2++) {
				if (mines[j1].active && coins[l2].visible
						&& mines[j1].collides(coins[l2], false)) {
					score += 30;
					mines[j1].deactivate();
					coins[l2].deactivate();
					spawnExplosion(mines[j1].x
							- GameScreen.mineImage.getHeight() / 2, mines[j1].y
							- GameScreen.mineImage.getHeight() / 2, false);
				}
			}

		}

		// Only while time remains does a player hit switch from any crash to the reward sequence;
		// at 0 the mine is simply removed.
		for (int k1 = 0; k1 < minePoolSize; k1++) {
			if (mines[k1].active && mines[k1].hitsPlayer(player, false)) {
				uiScreen.stopSounds();
				mines[k1].deactivate();
				if (timeLeft > 0) {
					crashing = false;
					rewarding = true;
				}
			}
		}

	}
}
