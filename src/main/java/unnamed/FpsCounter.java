/*
 * Measures frames per second over windows of just over one second. tick counts a frame; once more
 * than interval milliseconds have passed since the window began, it stores frames * 1000 / elapsed
 * and starts a new window. getFps returns the last stored value, 0 until the first window closes.
 */
package unnamed;

public final class FpsCounter {
    private long lastTick;
    private int interval;
    private int frames;
    private long windowStart;
    private long elapsed;
    private int duration = 1000;
    private int fps;

    public FpsCounter() {
        interval = duration;
        reset();
    }

    public final void reset() {
        frames = 0;
        windowStart = lastTick = System.currentTimeMillis();
        elapsed = 0;
    }

    public final int getFps() {
        return fps;
    }

    public final void tick() {
        long now = System.currentTimeMillis();
        frames++;
        elapsed = now - windowStart;
        // Requiring elapsed above interval keeps the divisor non-zero; e.g. 25 frames over 1040 ms
        // gives 25000 / 1040 = 24.
        if (elapsed > interval) {
            fps = (int)(frames * 1000 / elapsed);
            frames = 0;
            windowStart = now;
        }
        lastTick = now;
    }
}
