/*
 * Feeds seven scores through the private addEntry by reflection and reads record 1 from offset 8,
 * name then score. Of 50, 300, 120, 80, 200, 10 and 60, the table keeps 300, 200, 120, 80 and 60,
 * highest first, and drops 50 and 10. The names P1, P4, P2, P3 and P6 follow each score's index.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.junit.Test;

public class TableTest {

    @Test
    public void theTableKeepsTheFiveHighestScoresHighestFirst() throws Exception {
        Emulator.start("leaderBoardEnable: false").toMenu(false);
        HighScoreScreen table = Game.highScores;
        table.start(0);
        Method addEntry = HighScoreScreen.class.getDeclaredMethod("addEntry", String.class, int.class, int.class);
        addEntry.setAccessible(true);
        int[] scores = { 50, 300, 120, 80, 200, 10, 60 };
        for (int i = 0; i < scores.length; i++) {
            addEntry.invoke(table, "P" + i, scores[i], 0);
        }
        Drawer.inputStream = Drawer.requestData(1);
        Drawer.readPosition = 8;
        String[] names = { "P1", "P4", "P2", "P3", "P6" };
        int[] kept = { 300, 200, 120, 80, 60 };
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], Drawer.readString());
            assertEquals(kept[i], Drawer.readInt());
        }
    }
}
