package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of play, on the game's own objects in the running MIDlet. */
public class RulesTest {

    /**
     * Shared by every test in the class; start runs once before all of them, so state left by one
     * test carries into the next.
     */
    private static Emulator emulator;
    private static GameScreen scene;

    @BeforeClass
    public static void start() throws Exception {
        emulator = Emulator.start();
        emulator.toMenu(false);
        scene = Assets.current.scene;
    }

    @Test
    public void aShellLostOffTheScreenCostsFiveOnlyOnceTheScoreIsOverThirty() {
        Projectile shell = new Projectile();
        GameScreen.score = 40;
        // A shell launched at x 2 leaves the screen in one step. With the score at 40 it drops to
        // 35, but at 30 it stays at 30.
        shell.launch(2, 100, 40);
        shell.step();
        assertFalse(shell.visible);
        assertEquals(35, GameScreen.score);

        GameScreen.score = 30;
        shell.launch(2, 100, 40);
        shell.step();
        assertEquals(30, GameScreen.score);
    }

    @Test
    public void aShellHitsTheParatrooperOrBombItOverlapsAndNothingElse() {
        Runner paratrooper = new Runner(scene);
        paratrooper.place(50, 40);
        Projectile shell = new Projectile();
        // A shell two pixels inside the paratrooper's corner hits, and so does one a pixel above
        // its top edge. One at 100, 140 misses.
        shell.launch(paratrooper.x + 2, paratrooper.y + 2, 90);
        assertTrue(paratrooper.collides(shell, true));
        shell.launch(paratrooper.x + 2, paratrooper.y - 1, 90);
        assertTrue("a shell over the paratrooper's top edge", paratrooper.collides(shell, true));
        shell.launch(100, 140, 90);
        assertFalse(paratrooper.collides(shell, true));

        Mine bomb = new Mine(scene);
        bomb.place(64, 100);
        // A shell one pixel up and left of the bomb's placed point still overlaps it.
        shell.launch(63, 99, 90);
        assertTrue(bomb.collides(shell, false));
        bomb.deactivate();
        assertFalse(bomb.active);
    }

    @Test
    public void aBombDriftsDownOntoTheTurretsBase() {
        Pendulum turret = new Pendulum(scene);
        Mine bomb = new Mine(scene);
        bomb.place(32, 70);
        int frames = 0;
        // Updates the bomb frame by frame, up to 200 frames, until it touches the turret base or
        // stops being active. It must end still active, touching the base, and right of its start
        // at x 32.
        while (bomb.active && !bomb.hitsPlayer(turret, false) && frames++ < 200) {
            bomb.update();
        }
        assertTrue("the bomb reaches the base", bomb.active && bomb.hitsPlayer(turret, false));
        assertTrue(bomb.x > 32);
    }

    @Test
    public void theTurretTurnsTenDegreesAStepBetweenFortyAndOneHundredForty() {
        Pendulum turret = new Pendulum(scene);
        // The turret starts at 90, and one swingLeft gives 80. Ten more would reach -20 but stop
        // at 40, and twenty swingRight stop at 140. pivotX, the barrel's end, is left of centre at
        // 40 and right of it at 140.
        turret.swingLeft();
        assertEquals(80, turret.angle);
        for (int i = 0; i < 10; i++) {
            turret.swingLeft();
        }
        assertEquals(40, turret.angle);
        assertTrue("the barrel's end is left of the centre", turret.pivotX < Game.screenWidth / 2);
        for (int i = 0; i < 20; i++) {
            turret.swingRight();
        }
        assertEquals(140, turret.angle);
        assertTrue(turret.pivotX > Game.screenWidth / 2);
    }

    @Test
    public void paratroopersLandInTheNearestFreeSlotBesideTheBase() {
        // After resetGame, findFreeSlot returns an x and takes that slot. On the 128-wide screen
        // the slot width is 12, so the left slots sit at 3, 15, 27 and 39, and a call from x 51
        // gets the last one, 39. On the right, a call from x 100 gets rightBound + 26 and then
        // rightBound + 14. All four right slots fit within the screen.
        scene.resetGame();
        int width = GameScreen.carImage.getWidth();
        assertEquals("ten slots across", 10, Game.screenWidth / width);
        assertEquals(3, scene.findFreeSlot(10));
        assertEquals("the slot taken, the next one", 3 + width, scene.findFreeSlot(10));
        assertEquals("by the base, the last left slot", 3 + 3 * width, scene.findFreeSlot(3 + 4 * width));
        int right = scene.findFreeSlot(100);
        assertEquals(Config.rightBound + 2 + 2 * width, right);
        assertEquals(right - width, scene.findFreeSlot(100));
        assertTrue(Config.rightBound + 2 + 4 * width <= Game.screenWidth);
    }

    @Test
    public void aHitScoresThirtyAndFourLandedOnOneSideBlowUpTheBase() throws Exception {
        // Paratrooper 19 is set jumping at 40, 40 with shell 19 inside it, so the frames that
        // follow count the hit and the score reaches 30.
        emulator.startLevel();
        Runner[] paratroopers = (Runner[]) field(scene, "cars");
        Projectile[] shells = (Projectile[]) field(scene, "coins");
        paratroopers[19].place(40, 40);
        paratroopers[19].begin();
        paratroopers[19].jumping = true;
        shells[19].launch(paratroopers[19].x + 2, paratroopers[19].y + 12, 90);
        emulator.waitFor("the hit", () -> GameScreen.score == 30);

        // Four landed on the left end the level at state 19 with the score still above 0. Two
        // FIREs resume play at state 4 so the right side can be tried.
        landFour(3, "left");
        emulator.waitForState(19);
        assertTrue(GameScreen.score > 0);

        emulator.press(FIRE);
        emulator.waitForState(27);
        emulator.press(FIRE);
        emulator.waitForState(4);
        landFour(Config.rightBound + 2, "right");
    }

    /** Four landed on one side while a bomb falls: the bomb is gone once they set out for the base. */
    private static void landFour(int x, String side) throws Exception {
        Runner[] paratroopers = (Runner[]) field(scene, "cars");
        Mine bomb = ((Mine[]) field(scene, "mines"))[0];
        bomb.place(20, 20);
        for (int i = 0; i < 4; i++) {
            Runner landed = paratroopers[i];
            // Sets x, y at Config.baseY, side and finished directly, marking each paratrooper as
            // landed without playing the fall. They are 12 pixels apart, one slot width.
            landed.place(x + i * 12, 40);
            landed.x = x + i * 12;
            landed.y = Config.baseY;
            landed.side = side;
            landed.finished = true;
        }
        // Waits for lanesFilled after the four have landed, then one more frame must clear the
        // bomb placed at 20, 20.
        emulator.waitFor("four landed on the " + side, () -> scene.lanesFilled);
        emulator.frames(1);
        assertFalse("the falling bomb is gone", bomb.active);
    }
}
