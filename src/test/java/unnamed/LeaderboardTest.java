/*
 * Runs a leaderboard HTTP server from stubs/LeaderboardServer.java as a separate process on a free
 * port and points the game's leaderboard URL at it. Two scores are submitted after the last level,
 * and the online table must come back highest first. The test then opens the online table from the
 * main menu, stops the server, and checks that the failed request shows "Connection Error." and
 * returns to the menu. The finally block stops the server process even when an assertion fails.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Emulator.*;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class LeaderboardTest {

    static final int KEY_2 = 50;

    @Test
    public void scoresGoToTheStandInAndComeBackInOrder() throws Exception {
        // Binding port 0 asks the system for a free port, and closing the socket hands that number
        // to the server process.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        Process server = new ProcessBuilder("java", "stubs/LeaderboardServer.java", "" + port)
                .redirectOutput(new File("target/leaderboard.log")).redirectErrorStream(true).start();
        try {
            // Tries a TCP connect every 200 ms for up to 30 seconds while the server process
            // starts. Once the deadline passes, the last connection failure is rethrown.
            for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(200)) {
                try {
                    new Socket("localhost", port).close();
                    break;
                } catch (java.io.IOException notYet) {
                    if (System.currentTimeMillis() > end) {
                        throw notYet;
                    }
                }
            }
            Emulator emulator = Emulator.start("cheatEnabled: true", "leaderBoardUrl: http://localhost:" + port + "/scores");
            emulator.toMenu(false);
            // Submits "C" (three taps of key 2) with 200, then "A" with 300. The server sorts by
            // score, so 300 comes first.
            submit(emulator, 200, KEY_2, KEY_2, KEY_2);
            assertEquals("C", Game.menuState.records[0].text);
            submit(emulator, 300, KEY_2);
            assertEquals(2, Game.menuState.recordCount);
            assertEquals("A", Game.menuState.records[0].text);
            assertEquals(300, Game.menuState.records[0].value);
            assertEquals("C", Game.menuState.records[1].text);
            assertEquals(200, Game.menuState.records[1].value);

            // With recordCount cleared, the count of 2 asserted later can only come from the fresh
            // reply requested from the menu.
            Game.menuState.recordCount = 0;
            // Two DOWNs and FIRE open state 8, and DOWN then FIRE there requests the online table.
            emulator.press(DOWN, DOWN, FIRE);
            assertEquals(8, MenuScreen.currentState);
            emulator.press(DOWN, FIRE);
            emulator.waitFor("the answer", () -> Network.result.length() > 0);
            assertEquals("the online table from the menu", "YES", Profile.message);
            assertEquals(2, Game.menuState.recordCount);
            emulator.press(RIGHT_SOFT);

            // Waiting for the process to end means the port no longer answers when the next
            // request is made.
            server.destroy();
            server.waitFor();
            // With the server gone, the request goes through state 7 and ends in "Connection
            // Error." The right soft key then returns to state 8.
            emulator.press(FIRE);
            assertEquals(7, MenuScreen.currentState);
            emulator.waitFor("the answer", () -> Network.result.length() > 0);
            assertEquals("Connection Error.", Profile.message);
            emulator.press(RIGHT_SOFT);
            assertEquals("the game goes on", 8, MenuScreen.currentState);
        } finally {
            server.destroy();
        }
    }

    /**
     * Finishes the last level with the given score and types the name. It then steps through
     * states 11 and 9, where Network.result must be the YES status, and leaves for state 1 of the
     * state manager, the main menu.
     */
    private static void submit(Emulator emulator, int score, int... name) throws Exception {
        emulator.finishTheLastLevel(score);
        emulator.press(name);
        emulator.press(FIRE);
        emulator.waitForState(11);
        emulator.press(FIRE);
        emulator.waitForState(9);
        assertEquals("YES", Network.result);
        emulator.press(RIGHT_SOFT);
        emulator.waitFor("the main menu", () -> Assets.current.stateManager.getState() == 1);
    }
}
