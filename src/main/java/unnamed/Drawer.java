/*
 * Gives the game a full-screen MIDP canvas with its own frame loop: showNotify starts one thread
 * running run(), which on each pass hands queued life-cycle events to onStateChange, calls the
 * subclass's update() and then forces a paint through paintFrame. Key events arrive on the UI
 * thread and set bits in synchronized masks. The game calls updateKeys once a frame to copy those
 * masks into the per-frame ones that wasPressed, isPressed, wasReleased and getKeys read. Static
 * helpers keep one byte record per store and read or write big-endian ints and length-prefixed
 * strings in shared buffers, each with its own cursor.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The full-screen canvas base: it runs the frame loop, turns the device's key codes into the
 * game's codes and keeps the record-store helpers.
 */
public abstract class Drawer extends Canvas implements Runnable {

    /**
     * The instance built last, set by the constructor so static code can reach the canvas.
     */
    public static Drawer app;
    public MIDlet midlet;

    private Thread loop;
    private boolean running;
    /**
     * Events from the UI thread wait here until the loop thread drains them at the start of its
     * next pass, so onStateChange runs between frames rather than during update.
     */
    private final Vector events = new Vector();

    // the game's key codes, one bit each: collected by the key events, read per frame
    private int heldKeys;
    /**
     * Bits set since the last updateKeys, so a press and a release that both land between two
     * frames are still seen once.
     */
    private int pressedKeys;
    private int releasedKeys;
    /**
     * Snapshots made by updateKeys; the query methods read only these, so a key's state stays
     * fixed for the whole frame.
     */
    private int framePressed;
    private int frameReleased;
    private int frameHeld;

    // record-store buffers
    public static byte[] inputStream;
    public static int readPosition;
    public static byte[] writeBuffer;
    public static int writePosition;

    public Drawer(MIDlet midlet) {
        this.midlet = midlet;
        app = this;
        setFullScreenMode(true);
    }

    public abstract void update();

    public abstract void paintFrame(Graphics g);

    // ── Frame loop and life-cycle ─────────────────────────────────────────────
    public void run() {
        while (running) {
            long frameStart = System.currentTimeMillis();
            while (!events.isEmpty()) {
                int event = ((Integer) events.elementAt(0)).intValue();
                events.removeElementAt(0);
                onStateChange(event);
            }
            update();
            repaint();
            serviceRepaints();
            // With limiting on, the sleep tops the frame up to frameDelay: with 70 ms and a 25 ms
            // frame it sleeps 45 ms; an overlong frame, or limiting off, sleeps 1 ms.
            long wait = Config.limitFrames ? Config.frameDelay - (System.currentTimeMillis() - frameStart) : 1;
            try {
                Thread.sleep(wait > 0 ? wait : 1);
            } catch (InterruptedException ignored) {
            }
        }
    }

    protected final void paint(Graphics g) {
        paintFrame(g);
        // Ticked after every painted frame, which gives the count of frames actually drawn.
        Game.fpsCounter.tick();
    }

    public void onStateChange(int event) {
        // Event 3 ends the loop after the current pass; showNotify posts 1 and hideNotify posts 2,
        // which this base ignores.
        if (event == 3) {
            running = false;
        }
    }

    public final void postEvent(int event) {
        events.addElement(new Integer(event));
    }

    protected final void showNotify() {
        // Only the first showNotify starts the thread; later ones just post event 1.
        if (loop == null) {
            running = true;
            loop = new Thread(this);
            loop.start();
        }
        postEvent(1);
    }

    protected final void hideNotify() {
        postEvent(2);
    }

    // ── Keys ──────────────────────────────────────────────────────────────────
    private int gameKey(int keyCode) {
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            // Digit keys become codes 16 to 25, e.g. KEY_NUM5 gives 21, the bit getKeys later
            // shifts down to bit 5.
            return 16 + keyCode - KEY_NUM0;
        }
        switch (keyCode) {
            case KEY_POUND:
                return 3;
            case KEY_STAR:
                return 10;
            // These raw codes are matched before getGameAction, so those keys never become game
            // actions here.
            case -6:
                return 27;
            case -7:
                return 29;
            case -8:
                return 4;
        }
        try {
            int action = getGameAction(keyCode);
            // Only the four directions and fire pass through, as their MIDP action values; any
            // other action, an unmapped key, or a code that makes getGameAction throw gives 0.
            if (action == UP || action == DOWN || action == LEFT || action == RIGHT || action == FIRE) {
                return action;
            }
        } catch (IllegalArgumentException ignored) {
        }
        return 0;
    }

    protected final synchronized void keyPressed(int keyCode) {
        // An unmapped key sets bit 0, which updateKeys masks out.
        int bit = 1 << gameKey(keyCode);
        heldKeys |= bit;
        pressedKeys |= bit;
    }

    protected final synchronized void keyReleased(int keyCode) {
        int bit = 1 << gameKey(keyCode);
        heldKeys &= ~bit;
        releasedKeys |= bit;
    }

    public final synchronized void updateKeys() {
        framePressed = pressedKeys & ~1;
        frameReleased = releasedKeys & ~1;
        // Held includes this frame's presses, so a key pressed and released between two frames
        // still reads as held for one frame.
        frameHeld = (heldKeys | pressedKeys) & ~1;
        pressedKeys = 0;
        releasedKeys = 0;
    }

    public final boolean wasPressed(byte key) {
        return (framePressed & (1 << key)) != 0;
    }

    public final boolean isPressed(byte key) {
        return (frameHeld & (1 << key)) != 0;
    }

    public final boolean wasReleased(byte key) {
        return (frameReleased & (1 << key)) != 0;
    }

    // the digit keys held: bit n is the key n
    public final int getKeys() {
        // Bits 16 to 25 hold KEY_NUM0 to KEY_NUM9: with 2 and 7 both held the result is 4 + 128 =
        // 132.
        return (frameHeld >> 16) & 0x3FF;
    }

    public final synchronized void resetKeys() {
        // Clears the pending and per-frame masks alike, so a key held across the call reads as not
        // held until it is pressed again.
        heldKeys = pressedKeys = releasedKeys = 0;
        framePressed = frameReleased = frameHeld = 0;
    }

    public final void clearInput() {
        resetKeys();
    }

    // ── Drawing ───────────────────────────────────────────────────────────────
    public final int getCanvasWidth() {
        return getWidth();
    }

    public final int getCanvasHeight() {
        return getHeight();
    }

    public static void drawImage(Graphics g, Image image, int x, int y, int anchor) {
        g.drawImage(image, x, y, anchor);
    }

    public static void draw(Graphics g, Image image, int x, int y, int anchor) {
        drawImage(g, image, x, y, anchor);
    }

    public static void fillRect(Graphics g, int x, int y, int width, int height) {
        g.fillRect(x, y, width, height);
    }

    public final void drawBar(Graphics g, int x, int y, int width, int height, int arcWidth, int arcHeight) {
        g.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    public final String getLocalized(int id) {
        return Assets.texts.getText(id);
    }

    // ── Record store: one record a store, named by its id ─────────────────────
    public static byte[] requestData(int id) {
        try {
            // Opening with false throws when the store doesn't exist, which ends in null just like
            // an empty store.
            RecordStore store = RecordStore.openRecordStore("unnamed" + id, false);
            try {
                return store.getNumRecords() > 0 ? store.getRecord(1) : null;
            } finally {
                // Closed in finally, so even a failed getRecord leaves the store shut.
                store.closeRecordStore();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static void storeData(int id, byte[] data) {
        try {
            RecordStore store = RecordStore.openRecordStore("unnamed" + id, true);
            try {
                // RMS hands out record id 1 to the first record added, so the data always lives in
                // record 1.
                if (store.getNumRecords() > 0) {
                    store.setRecord(1, data, 0, data.length);
                } else {
                    store.addRecord(data, 0, data.length);
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            System.out.println("Unable to save: " + e);
        }
    }

    public static int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            // Big-endian: the bytes 00 00 01 2C read as 300, and readPosition moves on by 4.
            value = (value << 8) | (inputStream[readPosition++] & 0xFF);
        }
        return value;
    }

    public static int readValue() {
        return readInt();
    }

    public static String readString() {
        // A two-byte big-endian length, then one byte a char: 00 03 followed by 'A', 'B', 'C'
        // reads "ABC" and moves readPosition by 5.
        int length = ((inputStream[readPosition] & 0xFF) << 8) | (inputStream[readPosition + 1] & 0xFF);
        readPosition += 2;
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (inputStream[readPosition++] & 0xFF);
        }
        return new String(chars);
    }

    public static void writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) {
            // High byte first, matching readInt; writeBuffer must have room for the 4 bytes at
            // writePosition.
            writeBuffer[writePosition++] = (byte) (value >> shift);
        }
    }

    public static void writeString(String value) {
        // Writes 2 + length bytes; each char keeps only its low byte, so only chars up to 255 come
        // back unchanged through readString.
        writeBuffer[writePosition++] = (byte) (value.length() >> 8);
        writeBuffer[writePosition++] = (byte) value.length();
        for (int i = 0; i < value.length(); i++) {
            writeBuffer[writePosition++] = (byte) value.charAt(i);
        }
    }
}
