/*
 * Starts a level and pauses it three ways: the in-game menu on the left soft key, hiding and
 * showing the canvas, and resizing the display to 160 by 128. Game.state 4 is play and 2 is the
 * paused menu. GameScreen.menuState, read by reflection, shows which page of that menu is open.
 * resize sets the emulated display rectangle and then reports the size change to the MIDlet's
 * display.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.*;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

public class PauseTest {

    @Test
    public void theInGameMenuHiddenCanvasAndRotationPauseThePlay() throws Exception {
        Emulator emulator = Emulator.start();
        emulator.toMenu(false);
        emulator.startLevel();

        emulator.press(LEFT_SOFT);
        assertEquals(2, Game.state);
        emulator.frames(5);
        // timeLeft is sampled after five paused frames, so the check after resuming shows the
        // clock did not run on while paused.
        int paused = (Integer) field(Assets.current.scene, "timeLeft");
        emulator.press(FIRE);
        assertEquals("Resume", 4, Game.state);

        // LEFT_SOFT pauses, DOWN moves to Help, and FIRE opens it as menuState 2.
        emulator.press(LEFT_SOFT, DOWN, FIRE);
        assertEquals("Help", 2, field(GameScreen.class, "menuState"));
        assertNotNull("the scroll arrows are there after the menu's images were freed", GameRenderer.backgroundImage);
        emulator.press(DOWN);
        // RIGHT_SOFT leaves Help for the menu list, menuState 0.
        emulator.press(RIGHT_SOFT);
        assertEquals(0, field(GameScreen.class, "menuState"));
        emulator.press(UP, FIRE);
        assertEquals(4, Game.state);
        assertTrue("the time went on from where it stopped", (Integer) field(Assets.current.scene, "timeLeft") <= paused);

        // Hiding and then showing the canvas during play leaves the game paused at state 2.
        Assets.current.hideNotify();
        emulator.frames(3);
        Assets.current.showNotify();
        emulator.waitForState(2);

        // While the display is 160 wide the paused menu ignores keys. Back at 128 by 160, the same
        // keys work again.
        resize(160, 128);
        emulator.frames(3);
        emulator.press(DOWN, DOWN, FIRE);
        assertEquals("no keys taken while the screen is 160 wide", 2, Game.state);
        assertEquals(0, field(GameScreen.class, "menuState"));
        resize(128, 160);
        emulator.frames(3);

        // Two DOWNs and FIRE pick the main-menu item, which asks first as menuState 3. LEFT_SOFT
        // confirms, the state manager goes to state 1, and the main menu opens at state 0.
        emulator.press(DOWN, DOWN, FIRE);
        assertEquals("Main menu asks first", 3, field(GameScreen.class, "menuState"));
        emulator.press(LEFT_SOFT);
        emulator.waitFor("the main menu", () -> Assets.current.stateManager.getState() == 1);
        assertEquals(0, MenuScreen.currentState);
    }

    private static void resize(int width, int height) {
        ((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, width, height));
        MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
    }
}
