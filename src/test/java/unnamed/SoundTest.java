/*
 * Captures System.out to see which sounds play, since each shows up there as "Sound" followed by a
 * number. Choosing sound at the menu plays 0, a bomb spawned during play plays 1, and the exit
 * question turns Commands.enabled off. The original System.out is restored in finally.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SoundTest {

    @Test
    public void withSoundChosenOnTheMenuAndABombDropPlayAndExitStops() throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true));
        try {
            Emulator emulator = Emulator.start();
            emulator.toMenu(true);
            assertTrue(Assets.soundOn);
            assertTrue("the menu's sound", printed.toString().contains("Sound 0"));

            emulator.startLevel();
            Assets.current.scene.pendingExit = true;
            Assets.current.scene.spawnMine(40, 70);
            assertTrue("the bomb's sound", printed.toString().contains("Sound 1"));

            emulator.quitToMenu();
            // RIGHT_SOFT at the main menu asks to exit, and asking must stop the sounds.
            emulator.press(RIGHT_SOFT);
            assertFalse("the exit question stops the sounds", Commands.enabled);
        } finally {
            System.setOut(out);
        }
    }
}
