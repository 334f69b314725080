/*
 * Drives the game in MicroEmulator for tests. start() rewrites the built JAD with the given
 * attributes, boots main.GameMIDlet on a headless 128x160 device with an in-memory record store,
 * and waits for the first state. The helpers then press device keys on the game's canvas and block
 * on polled checks of the game's static state or of its painted-frame counter, so each step runs
 * only after the game has caught up. The class also serves as the emulator context, recording
 * platform requests instead of opening them.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** Runs the MIDlet in MicroEmulator, headless, in this JVM, and presses its keys. */
final class Emulator implements EmulatorContext {

    /**
     * Raw device codes: Drawer.gameKey maps -6 to 27 and -7 to 29 directly, passes the arrows and
     * -5 to getGameAction, and turns 53 into digit code 21 before any game action is checked.
     */
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, KEY_FIRE_5 = 53;

    /**
     * The URLs the game asked the platform to open, in order; platformRequest answers false to
     * each.
     */
    final Vector platformRequests = new Vector();
    private final DisplayComponent display = new NoUiDisplayComponent();
    private final InputMethod input = new J2SEInputMethod();
    private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
    private final FontManager fonts = new J2SEFontManager();

    /** Starts the MIDlet with the built JAD's attributes, each "name: value" given replacing its own. */
    static Emulator start(String... attributes) throws Exception {
        List<String> lines = new ArrayList<String>();
        for (String line : new String(java.nio.file.Files.readAllBytes(new File("target/paratrooper.jad").toPath()), "UTF-8").split("\n")) {
            lines.add(line);
        }
        for (String attribute : attributes) {
            // The prefix runs through the colon, so "name: x" replaces each line starting "name:".
            // An attribute missing from the JAD is not added, and one without a colon has an empty
            // prefix that matches every line.
            String name = attribute.substring(0, attribute.indexOf(':') + 1);
            for (int i = 0; i < lines.size(); i++) {
                if (lines.get(i).startsWith(name)) {
                    lines.set(i, attribute);
                }
            }
        }
        File jad = File.createTempFile("paratrooper", ".jad");
        jad.deleteOnExit();
        FileWriter writer = new FileWriter(jad);
        for (String line : lines) {
            writer.write(line + "\n");
        }
        writer.close();
        Emulator emulator = new Emulator();
        Common common = new Common(emulator);
        // In-memory RMS keeps each run's saves apart. The system class loader puts the game's
        // classes in this JVM, so tests can read its statics directly. The 128x160 size matches
        // the screen Config is tuned for.
        common.initParams(new ArrayList<String>(Arrays.asList("--rms", "memory", "--appclassloader", "system",
                "--resizableDevice", "128", "160", "main.GameMIDlet", "--propertiesjad", jad.getPath())),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
        common.initMIDlet(true);
        // start returns only once the state manager reports state 0, the state toMenu leaves with
        // a soft key.
        emulator.waitFor("the first state", new Check() {
            public boolean done() {
                return Assets.current != null && Assets.current.stateManager != null
                        && Assets.current.stateManager.getState() == 0;
            }
        });
        return emulator;
    }

    interface Check {
        boolean done();
    }

    void waitFor(String what, Check check) throws InterruptedException {
        // Polls every 20 ms and fails after 20 s.
        for (long end = System.currentTimeMillis() + 20000; !check.done(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
        }
    }

    void waitForState(final int state) throws InterruptedException {
        waitFor("game state " + state, new Check() {
            public boolean done() {
                return Game.state == state;
            }
        });
    }

    /** A private field of the game's, for what no public member shows. */
    static Object field(Object owner, String name) throws Exception {
        // A Class owner reads a static field. An instance reads a field declared on its own class
        // only, since getDeclaredField does not look at superclasses.
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    /** The first state's choice, then the main menu. */
    void toMenu(boolean sound) throws Exception {
        // The left soft key reaches the game as 27, which Screen.onEnter takes as sound on, and
        // the right as 29, sound off; both move on to state 1.
        press(sound ? LEFT_SOFT : RIGHT_SOFT);
        waitFor("the menu", new Check() {
            public boolean done() {
                return Assets.current.stateManager.getState() == 1;
            }
        });
        frames(2);
    }

    /** Play from the main menu, then on from the level's title into the play. */
    void startLevel() throws Exception {
        press(FIRE);
        waitForState(27);
        press(FIRE);
        waitForState(4);
    }

    /** From the play: the in-game menu's Main menu, confirmed. */
    void quitToMenu() throws Exception {
        press(LEFT_SOFT, DOWN, DOWN, FIRE, LEFT_SOFT);
        // Check has a single method, so a lambda serves here as the anonymous classes do above.
        waitFor("the main menu", () -> Assets.current.stateManager.getState() == 1);
    }

    /** Saves level 8 with the score, continues it, lets its time run out and starts the name entry. */
    void finishTheLastLevel(int score) throws Exception {
        GameScreen.level = 8;
        GameScreen.score = score;
        Game.highScores.save();
        press(FIRE);
        waitForState(25);
        press(LEFT_SOFT);
        waitForState(27);
        press(FIRE);
        waitForState(4);
        // No key is pressed in between: the wait lasts until the play reaches state 20 by itself,
        // within waitFor's 20 s.
        waitForState(20);
        press(FIRE);
        waitForState(7);
    }

    /** Waits until the game has painted this many more frames, or has ended. */
    void frames(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // Drawer.paint ticks fpsCounter after each frame, so a change in its private lastTick
            // marks one more painted frame.
            Object last = field(Game.fpsCounter, "lastTick");
            for (long end = System.currentTimeMillis() + 5000; last.equals(field(Game.fpsCounter, "lastTick")); Thread.sleep(5)) {
                // Once the game's MIDlet is no longer current the game has ended and no frames
                // will come, so the wait stops without failing.
                if (org.microemu.MIDletBridge.getCurrentMIDlet() != main.GameMIDlet.getInstance()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the game stopped painting");
                }
            }
        }
    }

    /** Presses and releases one device key, a frame or two each. */
    void press(int keyCode) throws Exception {
        // Called straight on the canvas from the test thread; two frames held down let the game's
        // updateKeys see the press before the release.
        Assets.current.keyPressed(keyCode);
        frames(2);
        Assets.current.keyReleased(keyCode);
        frames(2);
    }

    void press(int... keyCodes) throws Exception {
        for (int keyCode : keyCodes) {
            press(keyCode);
        }
    }

    public DisplayComponent getDisplayComponent() {
        return display;
    }

    public InputMethod getDeviceInputMethod() {
        return input;
    }

    public DeviceDisplay getDeviceDisplay() {
        return deviceDisplay;
    }

    public FontManager getDeviceFontManager() {
        return fonts;
    }

    public InputStream getResourceAsStream(String name) {
        // Resources come from the test class path, the same one the game's classes load from.
        return Emulator.class.getResourceAsStream(name);
    }

    public boolean platformRequest(String url) {
        platformRequests.addElement(url);
        return false;
    }
}
