/*
 * Reads the suite's attributes into public static settings that other code reads, then builds the
 * Assets canvas and shows it. The first startApp fills the settings before the canvas is created.
 * Later startApp calls post event 5 to the existing canvas instead of rebuilding it. destroyApp
 * passes state 3 to the canvas, if there is one, before ending the MIDlet.
 */
package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Assets;

public final class GameMIDlet extends MIDlet {

    // ── Settings read from the MIDlet's attributes ────────────────────────────
    public static boolean swapKeys;
    public static boolean softkeyReverse;
    public static boolean cheatEnabled;
    public static boolean upsellEnabled;
    public static boolean activeDgames;
    public static int moreGamesType;
    public static int[] pixelTypes;
    public static String leaderBoardEnable = "false";
    public static String leaderBoardUrl;
    public static String upsellUrl;
    public static String midletName;
    public static String midletVersion;

    /**
     * Set by the constructor, so getInstance returns null until the platform has built the MIDlet.
     */
    private static GameMIDlet instance;
    private Assets canvas;

    public GameMIDlet() {
        instance = this;
    }

    public static GameMIDlet getInstance() {
        return instance;
    }

    /**
     * getAppProperty gives null for an absent attribute, and then the fallback is returned as
     * given; a present value is trimmed.
     */
    private String attribute(String name, String fallback) {
        String value = getAppProperty(name);
        return value == null ? fallback : value.trim();
    }

    private void readAttributes() {
        // A flag is true only for exactly "true" after trimming, so "TRUE" or "yes" read as false.
        swapKeys = attribute("swapKeys", "false").equals("true");
        softkeyReverse = attribute("softkeyReverse", "false").equals("true");
        cheatEnabled = attribute("cheatEnabled", "false").equals("true");
        upsellEnabled = attribute("upsellEnabled", "false").equals("true");
        activeDgames = attribute("activeDgames", "false").equals("true");
        // parseInt throws on a non-numeric value, and the exception leaves startApp.
        moreGamesType = Integer.parseInt(attribute("moreGamesType", "0"));
        String types = attribute("pixelTypes", "");
        // There is one entry more than there are commas, so "3,7,12" gives 3; an empty attribute
        // gives an empty array. An empty entry, as in "3,,4", makes parseInt throw.
        int count = types.length() == 0 ? 0 : 1;
        for (int i = 0; i < types.length(); i++) {
            if (types.charAt(i) == ',') {
                count++;
            }
        }
        pixelTypes = new int[count];
        // Each pass takes the text from start up to the next comma, or to the end for the last
        // entry, then moves start past that comma.
        for (int i = 0, start = 0; i < count; i++) {
            int end = types.indexOf(',', start);
            if (end < 0) {
                end = types.length();
            }
            pixelTypes[i] = Integer.parseInt(types.substring(start, end).trim());
            start = end + 1;
        }
        leaderBoardEnable = attribute("leaderBoardEnable", "false");
        leaderBoardUrl = attribute("leaderBoardUrl", "");
        upsellUrl = attribute("upsellUrl", "");
        midletName = attribute("MIDlet-Name", "");
        midletVersion = attribute("MIDlet-Version", "");
    }

    // ── Life-cycle ────────────────────────────────────────────────────────────
    protected void startApp() {
        // The canvas is null only on the first start, so the attributes are read once, before the
        // canvas that is built after them.
        if (canvas == null) {
            readAttributes();
            canvas = new Assets(this);
        } else {
            canvas.postEvent(5);
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    /**
     * notifyDestroyed runs even when the canvas was never created.
     */
    public void destroyApp(boolean unconditional) {
        if (canvas != null) {
            canvas.onStateChange(3);
        }
        notifyDestroyed();
    }
}
