/*
 * With upsell on, the second main-menu item opens a question at state 10. Declining returns to the
 * menu and makes no platform request. Accepting hands the upsell address to the host through the
 * MIDP platform request, which the emulator records, and then the MIDlet ends.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Emulator.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

import main.GameMIDlet;

public class UpsellTest {

    @Test
    public void theMoreGamesItemAsksThenHandsTheAddressToTheHostAndEnds() throws Exception {
        Emulator emulator = Emulator.start("upsellEnabled: true", "upsellUrl: http://localhost/more");
        emulator.toMenu(false);
        emulator.press(DOWN, FIRE);
        assertEquals(10, MenuScreen.currentState);
        emulator.press(RIGHT_SOFT);
        assertEquals("no returns to the menu", 0, MenuScreen.currentState);
        assertEquals(0, emulator.platformRequests.size());

        emulator.press(FIRE);
        assertEquals(10, MenuScreen.currentState);
        emulator.press(LEFT_SOFT);
        emulator.waitFor("the address", () -> emulator.platformRequests.size() == 1);
        assertEquals("http://localhost/more", emulator.platformRequests.elementAt(0));
        emulator.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != GameMIDlet.getInstance());
    }
}
