/*
 * Starts on the 128 by 160 display, declines sound with the right soft key, and checks that the
 * main menu opens at state 0 with no hud and sound off. After 30 more frames the fps counter must
 * be between 1 and 15. One frame per 70 ms is about 14 a second.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void theLoaderReachesTheFirstStateAndItHandsOverToTheMainMenu() throws Exception {
        Emulator emulator = Emulator.start();
        assertEquals(128, Game.screenWidth);
        assertEquals(160, Game.screenHeight);
        emulator.press(Emulator.RIGHT_SOFT);
        emulator.waitFor("the menu", () -> Assets.current.stateManager.getState() == 1);
        emulator.frames(3);
        assertEquals(0, MenuScreen.currentState);
        assertTrue(Assets.current.hud == null);
        assertFalse("sound was declined", Assets.soundOn);
        emulator.frames(30);
        int fps = Game.fpsCounter.getFps();
        assertTrue("frames a second at one frame each 70 ms: " + fps, fps > 0 && fps <= 15);
    }
}
