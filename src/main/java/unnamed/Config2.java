package unnamed;

/** The frame loop's pace: with limitFrames each frame lasts at least frameDelay ms. */
public final class Config2 {
    public static long frameDelay = 0;
    public static boolean limitFrames = false;
}
