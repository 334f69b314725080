/*
 * Plays level 1 with cheats on: turns the turret right, fires a shell, then waits for the level to
 * end at state 18 and steps through states 26 and 4 into level 2. GameScreen.level already reads 2
 * at state 18. The new level's timeLeft starts at the second entry of Config.fastTimeLimits, give
 * or take one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.*;

import org.junit.Test;

public class PlayTest {

    @Test
    public void aLevelIsPlayedUntilItsTimeRunsOutAndTheNextOneStarts() throws Exception {
        Emulator emulator = Emulator.start("cheatEnabled: true");
        emulator.toMenu(false);
        emulator.startLevel();
        assertEquals(1, GameScreen.level);

        Pendulum turret = (Pendulum) field(Assets.current.scene, "player");
        emulator.press(RIGHT);
        // Turning right takes the angle above its starting 90.
        assertTrue(turret.angle > 90);
        emulator.press(KEY_FIRE_5);
        // Shells are in the scene field named "coins".
        Projectile[] shells = (Projectile[]) field(Assets.current.scene, "coins");
        assertTrue("a shell flies", shells[0].visible);
        assertTrue("to the right, as the turret points", shells[0].x > turret.pivotX);

        emulator.waitForState(18);
        assertEquals(2, GameScreen.level);
        emulator.press(FIRE);
        emulator.waitForState(26);
        emulator.press(FIRE);
        emulator.waitForState(4);
        assertEquals(2, GameScreen.level);
        assertEquals(Config.fastTimeLimits[1], ((Integer) field(Assets.current.scene, "timeLeft")).intValue(), 1);
    }
}
