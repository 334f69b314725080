/*
 * A sprite that drops from a launch point, lands in a free slot on the base, then slides sideways
 * to a stack position once all lanes are filled. place sets the start point below the given origin
 * and sets Config.baseY, the landing height. begin resets the vertical mode. update moves the
 * runner vertically until it lands, and later moves it one pixel per frame toward a target picked
 * by side and phase. Phases 3 and 4 snap the runner one or two car heights above the base, and
 * phase 4 calls triggerCrash on GameScreen.
 */
package unnamed;

public final class Runner extends Sprite {
    public int x, y;
    public boolean jumping  = false;
    public boolean finished = false;
    public boolean active   = false;
    public boolean movingRight = true;
    public String  side  = "";
    /**
     * Selects the horizontal target once lanes are filled; only values 1 to 4 move the runner.
     */
    public int     phase = 0;

    private GameScreen game;

    public Runner(GameScreen game) {
        this.game    = game;
        this.height  = GameScreen.enemyImage.getHeight();
        this.width   = GameScreen.enemyImage.getWidth();
    }

    public final void place(int ox, int oy) {
        x = ox;
        // The start is one bullet-image height below the given origin.
        y = oy + GameScreen.bulletImage.getHeight();
        jumping  = true;
        finished = false;
        // Landing height: half the base image and half a car image up from the bottom of the
        // screen.
        Config.baseY = Game.screenHeight
                - (GameScreen.baseImage.getHeight() >> 1)
                - (GameScreen.carImage.getHeight() >> 1);
        setPosition(x, y);
    }

    public final void update() {
        if (!finished) {
            // movingRight selects the vertical speed: Config.fallSpeed until the runner passes
            // mid-screen, Config.riseSpeed after.
            if (movingRight) y += Config.fallSpeed;
            else             y += Config.riseSpeed;

            // On crossing mid-screen the runner is pulled up by a quarter of its height and
            // switches speed, once, since movingRight stays false until begin.
            if (movingRight && y > Game.screenHeight / 2) {
                y -= GameScreen.enemyImage.getHeight() / 4;
                movingRight = false;
            }
            setPosition(x, y);

            // Landing happens below the base top plus half a shaft height, and only while lanes
            // are not all filled. The runner snaps to a slot from findFreeSlot at Config.baseY,
            // and its side is taken from that x against Config.midX.
            if (y > Game.screenHeight - (GameScreen.baseImage.getHeight() + (GameScreen.shaftImage.getHeight() >> 1))
                    && !game.lanesFilled) {
                x = game.findFreeSlot(x);
                y = Config.baseY;
                finished = true;
                if (x <= Config.midX) side = "left";
                else                  side = "right";
            }
        } else if (game.lanesFilled && active) {
            if (side.equals("left")) {
                if (phase == 1) {
                    // Subtraction binds before the shift, so the left edge of the base is
                    // (screenWidth - baseWidth) >> 1. Phase n targets that edge minus n car
                    // widths; e.g. screen 128, base 60 and car 8 give edge 34 and targets 26, 18
                    // and 10 for phases 1 to 3.
                    if (x < (Game.screenWidth - GameScreen.baseImage.getWidth() >> 1) - GameScreen.carImage.getWidth()) {
                        x++; setPosition(x, y); return;
                    }
                } else if (phase == 2) {
                    if (x < (Game.screenWidth - GameScreen.baseImage.getWidth() >> 1) - (GameScreen.carImage.getWidth() << 1)) {
                        x++; setPosition(x, y); return;
                    }
                } else if (phase == 3) {
                    // Phase 3 steps toward edge - 3 car widths. On reaching it the runner is moved
                    // to target + 1.5 car widths, one car height above baseY; e.g. target 10 and
                    // car 8 give x 22. Later frames find x past the target and keep it there.
                    if (x < (Game.screenWidth - GameScreen.baseImage.getWidth() >> 1) - GameScreen.carImage.getWidth() * 3) {
                        x++;
                        if (x == (Game.screenWidth - GameScreen.baseImage.getWidth() >> 1) - GameScreen.carImage.getWidth() * 3) {
                            x = (Game.screenWidth - GameScreen.baseImage.getWidth() >> 1)
                                    - GameScreen.carImage.getWidth() * 3
                                    + GameScreen.carImage.getWidth()
                                    + (GameScreen.carImage.getWidth() >> 1);
                            y = Config.baseY - GameScreen.carImage.getHeight();
                        }
                        setPosition(x, y); return;
                    } else {
                        x = (Game.screenWidth - GameScreen.baseImage.getWidth() >> 1)
                                - GameScreen.carImage.getWidth() * 3
                                + GameScreen.carImage.getWidth()
                                + (GameScreen.carImage.getWidth() >> 1);
                        y = Config.baseY - GameScreen.carImage.getHeight();
                        setPosition(x, y); return;
                    }
                } else if (phase == 4) {
                    // Phase 4 repeats phase 3 but stacks two car heights up. Each frame at or past
                    // the target calls triggerCrash, so the crash fires from the frame after the
                    // snap.
                    if (x < (Game.screenWidth - GameScreen.baseImage.getWidth() >> 1) - GameScreen.carImage.getWidth() * 3) {
                        x++;
                        if (x == (Game.screenWidth - GameScreen.baseImage.getWidth() >> 1) - GameScreen.carImage.getWidth() * 3) {
                            x = (Game.screenWidth - GameScreen.baseImage.getWidth() >> 1)
                                    - GameScreen.carImage.getWidth() * 3
                                    + GameScreen.carImage.getWidth()
                                    + (GameScreen.carImage.getWidth() >> 1);
                            y = Config.baseY - (GameScreen.carImage.getHeight() << 1);
                        }
                    } else {
                        x = (Game.screenWidth - GameScreen.baseImage.getWidth() >> 1)
                                - GameScreen.carImage.getWidth() * 3
                                + GameScreen.carImage.getWidth()
                                + (GameScreen.carImage.getWidth() >> 1);
                        y = Config.baseY - (GameScreen.carImage.getHeight() << 1);
                        game.triggerCrash();
                    }
                    setPosition(x, y); return;
                }
            } else {
                // Right-side runners step left toward Config.leftLimit plus (phase - 1) car
                // widths. Phase 1 returns on every frame, moved or not.
                if (phase == 1) {
                    if (x > Config.leftLimit) { x--; setPosition(x, y); }
                    return;
                }
                if (phase == 2) {
                    if (x > Config.leftLimit + GameScreen.carImage.getWidth()) {
                        x--; setPosition(x, y); return;
                    }
                } else if (phase == 3) {
                    // Phase 3 snaps on reaching leftLimit + 2 car widths, to leftLimit + car width
                    // - half a car width, one car height up; e.g. leftLimit 80 and car 8 give
                    // target 96 and x 84.
                    if (x > Config.leftLimit + (GameScreen.carImage.getWidth() << 1)) {
                        x--;
                        if (x == Config.leftLimit + (GameScreen.carImage.getWidth() << 1)) {
                            x = Config.leftLimit + GameScreen.carImage.getWidth()
                                    - (GameScreen.carImage.getWidth() >> 1);
                            y = Config.baseY - GameScreen.carImage.getHeight();
                        }
                        setPosition(x, y); return;
                    } else {
                        x = Config.leftLimit + GameScreen.carImage.getWidth()
                                - (GameScreen.carImage.getWidth() >> 1);
                        y = Config.baseY - GameScreen.carImage.getHeight();
                        setPosition(x, y); return;
                    }
                } else if (phase == 4) {
                    // Phase 4 uses the same target and snap two car heights up, and calls
                    // triggerCrash on every frame after the snap.
                    if (x > Config.leftLimit + (GameScreen.carImage.getWidth() << 1)) {
                        x--;
                        if (x == Config.leftLimit + (GameScreen.carImage.getWidth() << 1)) {
                            x = Config.leftLimit + GameScreen.carImage.getWidth()
                                    - (GameScreen.carImage.getWidth() >> 1);
                            y = Config.baseY - (GameScreen.carImage.getHeight() << 1);
                        }
                    } else {
                        x = Config.leftLimit + GameScreen.carImage.getWidth()
                                - (GameScreen.carImage.getWidth() >> 1);
                        y = Config.baseY - (GameScreen.carImage.getHeight() << 1);
                        game.triggerCrash();
                    }
                    setPosition(x, y); return;
                }
            }
        }
    }

    /**
     * Resets the runner for a new drop so update starts at Config.fallSpeed again.
     */
    public final void begin() {
        jumping     = false;
        movingRight = true;
    }
}
