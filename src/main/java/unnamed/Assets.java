/*
 * Runs the game canvas: a staged loader while the game starts, then per-tick key forwarding, scene
 * drawing and life-cycle handling. While initialized is true, each paintFrame call runs the
 * loading stage whose number equals Game.step, advances the step and draws a progress bar. Step 10
 * creates the scene slots, switches to slot 0 and sets started, which turns on key polling in
 * update and scene drawing in paintFrame. update forwards presses and releases to the Scenes
 * object only at a screen width of 128, and posts events when the width moves away from 128 or
 * back. onStateChange pauses or resumes scenes and sounds for the codes it handles.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import main.GameMIDlet;

public final class Assets extends Drawer {
    /**
     * Created lazily by initSounds with seven slots, so it stays null until loading step 8 or the
     * first handleKey call with sound on; onStateChange and stopSounds check for null before using
     * it.
     */
    private Commands sounds;

    public static Fonts gameInstance;
    public Scenes stateManager;

    private Game core;
    /**
     * Set at loading step 10; update polls keys and paintFrame draws scenes only once it is true.
     */
    private boolean started;
    private boolean loaded;

    private boolean paused;
    /**
     * While true, paintFrame shows text 6 on white instead of the scenes and update skips presses;
     * the next update clears it and pauses the scene manager.
     */
    public static boolean exiting;
    /**
     * Set only by state-change code 1 arriving while loading is still in progress.
     */
    public static boolean ready;

    public static Sprite[] imagesA;
    public static Sprite[] imagesB;

    public static Timer texts;
    public static Input textStore;

    /**
     * True from construction until loading step 10; while true, paintFrame runs the staged loader
     * instead of drawing scenes, and onStateChange leaves the scene manager alone.
     */
    private boolean initialized;

    public static Assets current;

    public static boolean soundOn;

    public ScrollText scrollText;

    /**
     * Records whether the last update saw a width other than 128, so events 1 and 2 are posted
     * only when the width changes, not on every tick; paintFrame also paints the rotate prompt
     * while it is set.
     */
    private static boolean resized;

    public GameScreen scene;

    public Screen hud;

    private Settings options;

    /**
     * Holds the per-frame sleep in milliseconds computed in paintFrame.
     */
    private static int frameCounter = 0;

    /**
     * Holds the fps reading that sizes that sleep.
     */
    private int loadingWait;
    private int progress;
    private int tickCount = 0;
    private long startTime = 0;
    private long lastTime = 0;
    private int fps = 5;

    // ── Constructor ───────────────────────────────────────────────────────────
    public Assets(MIDlet midlet) {
        super(midlet);
        current = this;
        this.initialized = true;
        ready = false;
        // The loader restarts at step 0 and the menu at state 0, so a new instance loads
        // everything again.
        Game.step = 0;
        MenuScreen.currentState = 0;
    }

    // ── Midlet life-cycle ─────────────────────────────────────────────────────
    public final void onStateChange(int i) {
        // Codes other than 1, 2, 3 and 5 only reach the superclass call at the end.
        if (i != 0) {
            if (i == 1) {
                if (sounds != null) {
                    sounds.clear();
                    sounds.setEnabled(false);
                }
                // The scene manager is assigned only at loading step 4, so resume runs only after
                // loading has finished, and not while Game.busy is set.
                if (!this.initialized && !Game.busy) {
                    stateManager.resume();
                }
                if (this.initialized) {
                    ready = true;
                }
            } else if (i == 2) {
                clearInput();
                // Pausing is skipped while an exit is pending, while loading (stateManager may
                // still be null before step 4) and when Game.state is 10.
                if (!exiting && !this.initialized && Game.state != 10) {
                    stateManager.pause();
                }
            } else if (i == 5) {
                if (sounds != null) {
                    sounds.setEnabled(true);
                }
            } else if (i == 3) {
                Game.session.disconnect();
            }
        }
        super.onStateChange(i);
    }

    // ── Orientation and keys ──────────────────────────────────────────────────
    public final void update() {
        // the game only runs at a screen width of 128
        int width = getWidth();
        // Events are posted only on transitions: event 1 when the width first leaves 128, event 2
        // and a key reset when it comes back.
        if (128 != width) {
            if (!resized) {
                postEvent(1);
            }
            resized = true;
        } else {
            if (resized) {
                postEvent(2);
                resetKeys();
            }
            resized = false;
        }
        // Keys are polled only once loading is done and the width is 128; in Game.state 10 they
        // are cleared on every tick instead of forwarded.
        if (started && 128 == width) {
            if (Game.state != 10) {
                updateKeys();
                // Presses reach the scene manager only after loading and with no exit pending; the
                // releases further down are forwarded even during the exit tick.
                if (!this.initialized && !exiting) {
                    if (wasPressed((byte) 27)) {
                        int key = 27;
                        // With GameMIDlet.swapKeys set, codes 27 and 29 trade places, e.g. a press
                        // of 27 is delivered as 29; the release mapping below does the same, so
                        // each press and its release reach the scene manager under the same code.
                        if (GameMIDlet.swapKeys) {
                            key = 29;
                        }
                        stateManager.keyPressed(key);
                    }
                    if (wasPressed((byte) 29)) {
                        int key = 29;
                        if (GameMIDlet.swapKeys) {
                            key = 27;
                        }
                        stateManager.keyPressed(key);
                    }
                    if (wasPressed((byte) 1)) {
                        stateManager.keyPressed(1);
                    }
                    if (wasPressed((byte) 6)) {
                        stateManager.keyPressed(6);
                    }
                    if (wasPressed((byte) 2)) {
                        stateManager.keyPressed(2);
                    }
                    if (wasPressed((byte) 5)) {
                        stateManager.keyPressed(5);
                    }
                    if (wasPressed((byte) 16)) {
                        stateManager.keyPressed(16);
                    }
                    if (wasPressed((byte) 17)) {
                        stateManager.keyPressed(17);
                    }
                    if (wasPressed((byte) 18)) {
                        stateManager.keyPressed(18);
                    }
                    if (wasPressed((byte) 19)) {
                        stateManager.keyPressed(19);
                    }
                    if (wasPressed((byte) 20)) {
                        stateManager.keyPressed(20);
                    }
                    // Code 8 is delivered as 21, for presses and releases alike.
                    if (wasPressed((byte) 21) || wasPressed((byte) 8)) {
                        stateManager.keyPressed(21);
                    }
                    if (wasPressed((byte) 22)) {
                        stateManager.keyPressed(22);
                    }
                    if (wasPressed((byte) 23)) {
                        stateManager.keyPressed(23);
                    }
                    if (wasPressed((byte) 24)) {
                        stateManager.keyPressed(24);
                    }
                    if (wasPressed((byte) 25)) {
                        stateManager.keyPressed(25);
                    }
                    if (wasPressed((byte) 3)) {
                        stateManager.keyPressed(3);
                    }
                    if (wasPressed((byte) 10)) {
                        stateManager.keyPressed(10);
                    }
                    if (wasPressed((byte) 4)) {
                        stateManager.keyPressed(4);
                    }
                    // Code 26 also posts event 3 after being forwarded.
                    if (wasPressed((byte) 26)) {
                        stateManager.keyPressed(26);
                        postEvent(3);
                    }
                }
                // The exit flag lasts one tick: this tick's presses were already skipped, then it
                // is cleared and the scene manager paused.
                if (exiting) {
                    exiting = false;
                    stateManager.pause();
                }
                if (wasReleased((byte) 27)) {
                    int key = 27;
                    if (GameMIDlet.swapKeys) {
                        key = 29;
                    }
                    stateManager.keyReleased(key);
                }
                if (wasReleased((byte) 29)) {
                    int key = 29;
                    if (GameMIDlet.swapKeys) {
                        key = 27;
                    }
                    stateManager.keyReleased(key);
                }
                if (wasReleased((byte) 1)) {
                    stateManager.keyReleased(1);
                }
                if (wasReleased((byte) 6)) {
                    stateManager.keyReleased(6);
                }
                if (wasReleased((byte) 2)) {
                    stateManager.keyReleased(2);
                }
                if (wasReleased((byte) 5)) {
                    stateManager.keyReleased(5);
                }
                if (wasReleased((byte) 16)) {
                    stateManager.keyReleased(16);
                }
                if (wasReleased((byte) 17)) {
                    stateManager.keyReleased(17);
                }
                if (wasReleased((byte) 18)) {
                    stateManager.keyReleased(18);
                }
                if (wasReleased((byte) 19)) {
                    stateManager.keyReleased(19);
                }
                if (wasReleased((byte) 20)) {
                    stateManager.keyReleased(20);
                }
                if (wasReleased((byte) 21) || wasReleased((byte) 8)) {
                    stateManager.keyReleased(21);
                }
                if (wasReleased((byte) 22)) {
                    stateManager.keyReleased(22);
                }
                if (wasReleased((byte) 23)) {
                    stateManager.keyReleased(23);
                }
                if (wasReleased((byte) 24)) {
                    stateManager.keyReleased(24);
                }
                if (wasReleased((byte) 25)) {
                    stateManager.keyReleased(25);
                }
                // Returning here leaves resetKeys below for the Game.state 10 case only.
                return;
            }
            resetKeys();
        }
    }

    // ── Rendering ─────────────────────────────────────────────────────────────
    public final void paintFrame(Graphics g) {
        if (!resized && 128 == getWidth()) {
            if (!this.initialized) {
                // A pending exit replaces the scenes with text 6, centred on a white screen.
                if (exiting) {
                    g.setColor(255, 255, 255);
                    g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
                    gameInstance.setImages(imagesA);
                    gameInstance.drawText(g,
                            texts.getText(6),
                            Game.screenWidth >> 1,
                            (Game.screenHeight - Game.fontHeight) >> 1,
                            Graphics.HCENTER | Graphics.TOP);
                    return;
                }
                // After drawing, the frame sleeps (1000 - fps) / Config.sleepDivisor ms when the
                // fps reading lies between 1 and 999, so a lower reading means a longer pause;
                // e.g. fps 20 sleeps 980 / Config.sleepDivisor ms, and a reading of 0 skips the
                // sleep.
                if (this.started) {
                    stateManager.draw(g);
                    loadingWait = Game.fpsCounter.getFps();
                    if (loadingWait > 0 && loadingWait < 1000) {
                        frameCounter = (1000 - loadingWait) / Config.sleepDivisor;
                        try {
                            Thread.sleep(frameCounter);
                        } catch (Exception ignored) {
                        }
                    }
                }
            } else {
                // Each frame runs only the block matching Game.step, then advances the step, so
                // one stage loads per frame and steps 0 to 3 only draw the bar. Exceptions are
                // swallowed and the step still advances. The order matters: 6 needs the sprites
                // from 5, 7 needs core from 4, and 9 needs stateManager from 4 and options from 8.
                try {
                    // Screen size is read again on every loading frame; the bar drawing below uses
                    // it.
                    Game.screenWidth = (short) getCanvasWidth();
                    Game.screenHeight = (short) getCanvasHeight();

                    if (Game.step == 4) {
                        paused = false;
                        exiting = false;
                        core = new Game();
                        stateManager = new Scenes();
                        stateManager.setup(5, core);
                    }
                    if (Game.step == 5) {
                        imagesA = Resources.loadSprites(3073);
                        imagesB = Resources.loadSprites(3072);
                    }
                    if (Game.step == 6) {
                        gameInstance = new Fonts();
                        gameInstance.setImages(imagesB);
                        // Both sizes are read with one Fonts object by swapping its image sets; it
                        // ends with imagesA selected.
                        Game.fontSize = (byte) gameInstance.readSize();
                        gameInstance.setImages(imagesA);
                        Game.fontHeight = (byte) gameInstance.readSize();
                        Game.rowHeight = Game.lineHeight = Game.fontHeight;
                    }
                    if (Game.step == 7) {
                        textStore = new Input(this);
                        core.init();
                        scrollText = new ScrollText(this);
                        Game.session.connect();
                    }

                    if (Game.step == 8) {
                        initSounds();
                        options = new Settings();
                        // Default settings that are handed to scene slot 0 at step 9.
                        options.soundOn = true;
                        options.invert = true;
                        options.speed = 70;
                    }
                    if (Game.step == 9) {
                        hud = new Screen();
                        // Scene slots: 0 holds the HUD screen with these settings, 1 the menu and
                        // 2 the game scene.
                        stateManager.attach(0, hud, options);
                        stateManager.attach(1, new MenuScreen(), null);
                        scene = new GameScreen();
                        stateManager.attach(2, scene, null);
                    }
                    // Last stage: switching to slot 0 and clearing initialized sends the next
                    // frame to the scene-drawing branch and lets update start forwarding keys.
                    if (Game.step == 10) {
                        stateManager.switchTo(0, true);
                        Game.counter = 0;
                        loaded = false;
                        boolean active = GameMIDlet.activeDgames;
                        started = true;
                        this.initialized = false;
                    }
                } catch (Exception ignored) {
                }

                g.setColor(1777442);
                g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);

                // Progress is step * 100 / 20, doubled and capped at 100, so the bar is full once
                // step 10 has run; e.g. after step 4 the step is 5, 5 * 100 / 20 = 25, doubled to
                // 50; after step 10 it is 11, which gives 110, capped to 100.
                if (Game.step < 100) {
                    Game.step++;
                }
                progress = Game.step * 100 / 20;
                progress <<= 1;
                if (progress >= 100) {
                    progress = 100;
                }

                g.setColor(0xFFFFFF);
                // The bar width rounds the screen width down to a multiple of 100 and adds 4. At
                // width 128 that is 104, centred at x 12, and the fill is progress * (104 / 100) =
                // progress pixels wide.
                int barW = (Game.screenWidth / 100) * 100 + 4;
                int barH = 15, pad = 2;
                int barY = Game.screenHeight - 30 - 10;
                int barX = (Game.screenWidth - barW) >> 1;
                g.setColor(15329515);
                // Three layers: an outer frame, a background-coloured inset one pixel in, and the
                // progress fill two pixels in.
                drawBar(g, barX, barY, barW, barH, barH, barH);
                g.setColor(1777442);
                drawBar(g, barX + 1, barY + 1, barW - 2, barH - pad, barH - pad, barH - pad);
                g.setColor(63231);
                drawBar(g, barX + pad, barY + pad,
                        progress * (barW / 100), barH - (pad << 1), barH - (pad << 1), barH - (pad << 1));

                // Wraps the counter back to 0 once it reaches 20.
                if (Game.step >= 20) {
                    Game.step = 0;
                }
            }
            return;
        }

        // The width is not 128 or a resize is pending, so the whole canvas is cleared to black for
        // a two-line rotate prompt.
        int w = getWidth(), h = getHeight();
        g.setClip(0, 0, w, h);
        g.setColor(0);
        g.fillRect(0, 0, w, h);

        // Orientation 0 uses the system font with fixed English text; any other value draws texts
        // 70 and 71 with the bitmap font, one font height above and below the middle.
        if (Screen.orientation == 0) {
            g.setFont(Font.getFont(0, 0, 8));
            g.setColor(255, 255, 255);
            g.drawString("Please rotate the screen", w >> 1, (h >> 1) - 10,
                    Graphics.HCENTER | Graphics.TOP);
            g.drawString("to view this application", w >> 1, (h >> 1) + 15,
                    Graphics.HCENTER | Graphics.TOP);
        } else {
            gameInstance.setImages(imagesA);
            gameInstance.drawText(g, texts.getText(70), w >> 1,
                    (h >> 1) - Game.fontHeight,
                    Graphics.HCENTER | Graphics.TOP);
            gameInstance.drawText(g, texts.getText(71), w >> 1,
                    (h >> 1) + Game.fontHeight,
                    Graphics.HCENTER | Graphics.TOP);
        }
    }

    // ── Exit ──────────────────────────────────────────────────────────────────
    public static void exitApp() {
        GameMIDlet.getInstance().destroyApp(false);
    }

    /**
     * Creates the Commands object once and fills slots 0 to 3, leaving any existing binding in
     * place. Slot 2 is tried with three values in turn, and each later attempt runs only if the
     * slot is still unbound. Resources.prepare runs on every call.
     */
    private void initSounds() {
        if (sounds == null) {
            sounds = new Commands(this, 7);
        }
        if (!sounds.hasBinding(0)) {
            sounds.bind(0, 0x1004, 1, 1);
        }
        if (!sounds.hasBinding(1)) {
            sounds.bind(1, 0x1000, 1, 1);
        }
        if (!sounds.hasBinding(2)) {
            sounds.bind(2, 0x1005, 1, 1);
        }
        if (!sounds.hasBinding(2)) {
            sounds.bind(2, 0x1001, 1, 1);
        }
        if (!sounds.hasBinding(2)) {
            sounds.bind(2, 0x1002, 1, 1);
        }
        if (!sounds.hasBinding(3)) {
            sounds.bind(3, 0x1003, 1, 1);
        }
        Resources.prepare();
    }

    /**
     * Does nothing unless the static soundOn flag is set. Creates the sound slots on first use,
     * then enables them and presses code only while slot 0 is not active.
     */
    public final void handleKey(byte code) {
        if (soundOn) {
            if (sounds == null) {
                initSounds();
            }
            if (!sounds.isActive(0)) {
                sounds.setEnabled(true);
                sounds.press(code);
            }
        }
    }

    /**
     * Same clear-then-disable sequence as state-change code 1; does nothing when sounds was never
     * created.
     */
    public final void stopSounds() {
        if (sounds != null) {
            sounds.clear();
            sounds.setEnabled(false);
        }
    }
}
