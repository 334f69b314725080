package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

/**
 * The game object: the screen and text sizes, the game's state number, what the states share
 * (the high-score table, the leaderboard client) and the soft-key labels. Also called {@link Game}.
 */
public class GameRenderer {

    public static short screenWidth;
    public static short screenHeight;
    public static byte fontHeight;
    public static byte fontSize;
    public static int lineHeight;
    public static int rowHeight;
    public static int gap = 4;

    public static int state;
    public static int step;
    public static int counter;
    public static boolean busy;
    public static boolean paused;
    public static boolean dirty;
    public static boolean newGame;
    public static boolean cancelled;
    public static int retries;
    public static int soundMode;
    public static int bonus;
    public static int nextAction;
    public static long lastFrameTime;
    /**
     * Ticked by Drawer.paint once for each painted frame.
     */
    public static FpsCounter fpsCounter = new FpsCounter();

    // the menu's remembered selection, and the saved level and score
    public static byte focusIndex;
    public static byte clearedLevels;
    public static int savedScore;

    // the scroll arrows, both side by side
    public static Image backgroundImage;

    public static HighScoreScreen highScores;
    public static Profile menuState;
    public static Network session;

    public final void init() {
        Assets.texts = new Timer();
        menuState = new Profile();
        session = new Network();
        highScores = new HighScoreScreen(Assets.current, this);
    }

    // The two soft-key labels, by text id (-1 for none).
    public static void drawHud(int left, int right, Graphics g) {
        // -1 skips a label, and with softkeyReverse the two labels trade sides. The clip is reset
        // first so one left by the state's own drawing cannot hide them; y puts the text one pixel
        // above the bottom edge.
        g.setClip(0, 0, screenWidth, screenHeight);
        Assets.gameInstance.setImages(Assets.imagesA);
        int y = screenHeight - fontHeight - 1;
        if (GameMIDlet.softkeyReverse) {
            int swap = left;
            left = right;
            right = swap;
        }
        if (left != -1) {
            Assets.gameInstance.drawText(g, Assets.texts.getText(left), 2, y, Graphics.LEFT | Graphics.TOP);
        }
        if (right != -1) {
            Assets.gameInstance.drawText(g, Assets.texts.getText(right), screenWidth - 2, y, Graphics.RIGHT | Graphics.TOP);
        }
    }

    /**
     * A two-pixel frame in the first colour around a fill in the second, the colour Screen clears
     * to; width or height under 4 leaves no inner fill.
     */
    public static void drawBorder(Graphics g, int x, int y, int width, int height) {
        g.setColor(10263204);
        g.fillRect(x, y, width, height);
        g.setColor(1777442);
        g.fillRect(x + 2, y + 2, width - 4, height - 4);
    }

    // The whole screen open to drawing again (the name entry paints its own background).
    public static void drawScreen(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
    }
}
