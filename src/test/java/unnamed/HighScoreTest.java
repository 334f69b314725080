/*
 * Drives the running game through two finished final levels, typing player names on the phone
 * keypad, then reads the stored high-score record back to check the names and their order. The key
 * codes are the character values of '2', '3' and '#'. The names are read from offset 8 of record
 * 1, where the table's first entry starts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Emulator.*;

import org.junit.Test;

public class HighScoreTest {

    static final int KEY_2 = 50, KEY_3 = 51, KEY_POUND = 35;

    @Test
    public void namesTypedAfterTheLastLevelGoIntoTheTableInScoreOrder() throws Exception {
        Emulator emulator = Emulator.start("cheatEnabled: true", "leaderBoardEnable: false");
        emulator.toMenu(false);

        emulator.finishTheLastLevel(100);
        emulator.press(FIRE);
        emulator.frames(3);
        assertEquals("an empty name is refused", 7, Game.state);
        // Three quick taps of key 2 cycle A, B, C within one letter, so the name is "C". It ends
        // up last in the record, below the later score of 200.
        emulator.press(KEY_2, KEY_2, KEY_2);
        emulator.press(FIRE);
        emulator.waitFor("the table", () -> MenuScreen.currentState == 6);

        emulator.press(RIGHT_SOFT);
        assertEquals("back from a new record: the main menu, which asks to exit", 4, MenuScreen.currentState);
        emulator.press(RIGHT_SOFT);
        emulator.finishTheLastLevel(200);
        // The 20 frames after the first tap end the letter A. The next two quick taps type A and
        // then replace it with B, giving "AB".
        emulator.press(KEY_2);
        emulator.frames(20);
        emulator.press(KEY_2, KEY_2);
        assertEquals("a quick second tap replaces the letter", "AB", Game.highScores.playerName);
        // Pound removes the last letter and key 3 types D, so "AB" becomes "AD".
        emulator.press(KEY_POUND, KEY_3);
        assertEquals("AD", Game.highScores.playerName);
        emulator.press(LEFT_SOFT);
        emulator.waitFor("the table", () -> MenuScreen.currentState == 6);

        // The table reads highest first: AD with 200, then C with 100.
        Drawer.inputStream = Drawer.requestData(1);
        Drawer.readPosition = 8;
        assertEquals("AD", Drawer.readString());
        assertEquals(200, Drawer.readInt());
        assertEquals("C", Drawer.readString());
        assertEquals(100, Drawer.readInt());
    }
}
