package unnamed;

/**
 * Multi-tap text entry on the digit keys: a key tapped again within a moment gives the next
 * letter on it, which replaces the last one.
 */
public final class KeyBuffer {

    private static final String[] LETTERS = { " 0", "1", "ABC2", "DEF3", "GHI4", "JKL5", "MNO6", "PQRS7", "TUV8", "WXYZ9" };
    public static final long TAP_TIME = 1000;

    public int count;
    public boolean ready;
    private boolean enabled;
    private boolean replace;
    private int lastKey = -1;
    private char pending;
    private long lastTap;

    public final void setEnabled(boolean on) {
        enabled = on;
        lastKey = -1;
        count = 0;
        ready = false;
    }

    // A key press, as its character code ('0'..'9' type letters).
    public final int process(int key) {
        if (!enabled || key < '0' || key > '9') {
            return key;
        }
        long now = System.currentTimeMillis();
        replace = key == lastKey && now - lastTap < TAP_TIME;
        count = replace ? count + 1 : 1;
        lastKey = key;
        lastTap = now;
        String letters = LETTERS[key - '0'];
        pending = letters.charAt((count - 1) % letters.length());
        ready = true;
        return key;
    }

    // The digit keys held this frame: while one is held its letter stays open to another tap.
    public final void feed(int keys) {
        if (keys != 0) {
            lastTap = System.currentTimeMillis();
        }
    }

    public final char nextChar() {
        if (!ready) {
            return 0;
        }
        ready = false;
        return pending;
    }

    public final boolean hasDelete() {
        return replace;
    }
}
