/*
 * Checks that the level reached and its score are saved in record 1 when leaving to the menu,
 * offered at the next start, and then kept or dropped by the player's answer. The record starts
 * with two ints: level, then score.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Emulator.*;

import org.junit.Test;

public class ProgressTest {

    @Test
    public void theLevelReachedAndItsScoreAreKeptForTheNextPlay() throws Exception {
        Emulator emulator = Emulator.start("cheatEnabled: true");
        emulator.toMenu(false);
        emulator.startLevel();
        // Setting the score directly lets the test check the exact value saved once level 1 ends.
        GameScreen.score = 90;
        emulator.waitForState(18);
        emulator.press(FIRE);
        emulator.waitForState(26);
        emulator.press(FIRE);
        emulator.waitForState(4);
        emulator.quitToMenu();

        Drawer.inputStream = Drawer.requestData(1);
        Drawer.readPosition = 0;
        assertEquals("the record store holds the level reached", 2, Drawer.readInt());
        assertEquals(90, Drawer.readInt());

        // FIRE on the menu leads to the question at state 25. LEFT_SOFT accepts, and play resumes
        // at level 2 with score 90.
        emulator.press(FIRE);
        emulator.waitForState(25);
        emulator.press(LEFT_SOFT);
        emulator.waitForState(27);
        emulator.press(FIRE);
        emulator.waitForState(4);
        assertEquals(2, GameScreen.level);
        assertEquals(90, GameScreen.score);

        emulator.quitToMenu();
        emulator.press(FIRE);
        emulator.waitForState(25);
        // RIGHT_SOFT declines, so play starts again at level 1 with score 0. The record's level is
        // rewritten to 1.
        emulator.press(RIGHT_SOFT);
        emulator.waitForState(27);
        emulator.press(FIRE);
        emulator.waitForState(4);
        assertEquals("declined: level 1 again", 1, GameScreen.level);
        assertEquals(0, GameScreen.score);
        Drawer.inputStream = Drawer.requestData(1);
        Drawer.readPosition = 0;
        assertEquals(1, Drawer.readInt());
    }
}
