/*
 * Shows a "Connecting" screen and runs the network work on a separate thread. start launches run
 * on a worker thread, and run resets the session for the static phase and may connect. Meanwhile
 * drawConnecting is called each frame: it animates 1 to 5 dots and polls Network.result, setting
 * done once a final result string appears.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ConnectingScreen extends GameState implements Runnable {
    /**
     * Frames drawn in the current dot cycle.
     */
    private int    dotCount;
    private String dots = ".";
    public  boolean done;
    public  Thread worker;
    /**
     * Static, so it is set before start; it picks the work that run does.
     */
    public  static int phase;
    private Game core;

    public ConnectingScreen(Game game) {
        core = game;
    }

    public final void drawConnecting(Graphics g) {
        g.setColor(1777442);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        try {
            // One dot is added per frame: counts 0 to 4 draw "." up to ".....", and at count 5 the
            // string resets, so the animation cycles through 1 to 5 dots.
            if (dotCount > 4) { dotCount = 0; dots = "."; }
            Assets.gameInstance.setImages(Assets.imagesA);
            Assets.gameInstance.drawText(g, "Connecting",
                    Game.screenWidth >> 1,
                    (Game.screenHeight >> 1) - 10,
                    Graphics.HCENTER | Graphics.TOP);
            // The dots start half the word's measured width right of centre, which is the right
            // edge of the centred "Connecting".
            Assets.gameInstance.drawText(g, dots.toString(),
                    (Game.screenWidth >> 1) + (Assets.gameInstance.measure("Connecting") >> 1),
                    (Game.screenHeight >> 1) - 10,
                    Graphics.LEFT | Graphics.TOP);
            dotCount++;
            dots = dots.concat(".");

            // Any of these three results ends the wait; state 12 then moves on to 9.
            if (Network.result.equals("YES") || Network.result.equals("NO")
                    || Network.result.equals("Connection Error.")) {
                dotCount = 0;
                done = true;
                if (Game.state == 12) Game.state = 9;
            }
            Game.drawHud(-1, 1, g);
        } catch (Exception ignored) {}
    }

    public final void run() {
        try {
            // Phase 12 resets retries and the session and connects only when a player name is set;
            // phase 7 only resets and closes. close runs in both cases.
            switch (phase) {
                case 12:
                    Game.retries   = 0;
                    Game.cancelled = false;
                    core.session.reset();
                    Network.result = "";
                    if (Game.highScores.playerName != null && Game.highScores.playerName.length() > 0)
                        core.session.connect(Game.session.host, "" + Game.session.port);
                    core.session.close();
                    break;
                case 7:
                    Game.retries   = 0;
                    Game.cancelled = false;
                    Network.result = "";
                    core.session.reset();
                    core.session.close();
                    break;
                default:
                    break;
            }
        } catch (Exception ignored) {}
    }

    /**
     * done is cleared only after the worker has been started; drawConnecting sets it again.
     */
    public final void start() {
        try {
            worker = new Thread(this);
            worker.start();
            done = false;
        } catch (Exception ignored) {}
    }
}
