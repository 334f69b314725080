/*
 * Walks the main menu with the keys: focus wraps, Help scrolls and keeps the selection on return,
 * item 3 leads back, the right soft key asks to exit, and confirming the exit ends the MIDlet.
 * ScrollText's private scroll fields are read through field.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

import main.GameMIDlet;

public class MenuTest {

    @Test
    public void theKeysMoveThroughHelpAboutAndExit() throws Exception {
        Emulator emulator = Emulator.start();
        emulator.toMenu(false);
        // Up from item 0 wraps to 4, and two DOWNs from there wrap through 0 to 1.
        emulator.press(UP);
        assertEquals("up from the first item wraps to Exit", 4, Game.focusIndex);
        emulator.press(DOWN, DOWN);
        assertEquals(1, Game.focusIndex);

        emulator.press(FIRE);
        assertEquals(2, MenuScreen.currentState);
        ScrollText help = Assets.current.scrollText;
        // Forty DOWN presses scroll to the end of the help text, where scrollOffset is negative
        // and canScrollDown is false.
        for (int i = 0; i < 40; i++) {
            emulator.press(DOWN);
        }
        int end = (Integer) field(help, "scrollOffset");
        assertTrue("the help scrolls down", end < 0);
        assertEquals("and stops at its end", false, field(help, "canScrollDown"));
        emulator.press(UP);
        // One UP moves the text back by exactly one font height.
        assertEquals(end + Game.fontHeight, field(help, "scrollOffset"));
        emulator.press(RIGHT_SOFT);
        assertEquals(0, MenuScreen.currentState);
        assertEquals("the selection is kept", 1, Game.focusIndex);

        // From item 1, two DOWNs reach item 3. The first RIGHT_SOFT returns to the menu, and the
        // second asks to exit; the RIGHT_SOFT after that answers no and goes back to state 0.
        emulator.press(DOWN, DOWN, FIRE);
        assertEquals(3, MenuScreen.currentState);
        emulator.press(RIGHT_SOFT, RIGHT_SOFT);
        assertEquals("the right soft key at the main menu asks to exit", 4, MenuScreen.currentState);
        emulator.press(RIGHT_SOFT);
        assertEquals(0, MenuScreen.currentState);

        // One DOWN from item 3 reaches Exit, which opens the same state 4. LEFT_SOFT confirms it.
        emulator.press(DOWN, FIRE);
        assertEquals(4, MenuScreen.currentState);
        emulator.press(LEFT_SOFT);
        emulator.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != GameMIDlet.getInstance());
        assertNotSame(GameMIDlet.getInstance(), MIDletBridge.getCurrentMIDlet());
    }
}
