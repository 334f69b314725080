package unnamed;

/** Tuning for the 128x160 screen and the sizes of the game's images. */
public final class Config {
    // frames: with limitFrames each frame lasts at least frameDelay ms; the menu sets 70 ms, about
    // 14 a second, which leaves room for the sleep Assets adds after each frame,
    // (1000 - frames a second) / sleepDivisor
    public static long frameDelay = 0;
    public static boolean limitFrames = false;
    /**
     * At about 14 frames a second the added sleep is (1000 - 14) / 20 = 49 ms, so a larger divisor
     * means a shorter sleep.
     */
    public static int sleepDivisor = 20;
    // the time left counts down once every timerBase - timerStep frames: once a second
    public static int timerBase = 18;
    /**
     * 18 - 4 = 14 frames; at the menu's 70 ms a frame that is 980 ms, so frameDelay and these two
     * set the clock's pace together.
     */
    public static int timerStep = 4;
    public static int[] timeLimits = { 45, 50, 55, 60, 65, 70, 75, 80 };
    public static int[] fastTimeLimits = { 8, 8, 8, 8, 8, 8, 8, 8 };

    // speeds, in pixels a frame
    public static int projectileSpeed = 6;
    public static int slideSpeed = 2;
    public static int slideStep = 1;
    public static int fallSpeed = 2;
    public static int riseSpeed = 1;
    public static int mineSpeed = 2;

    // the turret: the base is baseImage, the barrel a frame of shaftImage
    public static int gap = 4;
    public static int margin = 0;
    public static int bubbleOffsetX = 4;
    public static int bubbleOffsetXLeft = 4;
    public static int bubbleOffsetY = 12;
    public static int flagX = 9;
    public static int flagY = 4;

    // the landing slots beside the base, and where the paratroopers walk to it
    public static int leftBound;
    public static int rightBound;
    public static int midX = 64;
    public static int leftLimit = 76;
    /**
     * baseY, leftBound and rightBound get no value here and read 0 until assigned.
     */
    public static int baseY;

    // the play field
    public static int panelTop = 6;
    public static int roadOffset = 0;
    public static int scoreXOffset = 20;
    public static int scoreY = 2;
    public static int timeX = 16;
    public static int timeY = 2;

    // panels and menus
    public static int panelInset = 6;
    public static int panelInsetSmall = 8;
    public static int panelExtra = 28;
    public static int panelPadding = 8;
    public static int cornerRadius = 8;
    public static int rowSpacing = 3;
}
