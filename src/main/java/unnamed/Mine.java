/*
 * Moves a falling bomb one frame at a time: place() arms it at a centre point, update() drops it
 * by Config.mineSpeed and steps it one pixel toward the screen's horizontal middle, and draw()
 * paints it only while active.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** A bomb dropped by a bomber: it falls and drifts toward the turret; (x, y) is its centre. */
public final class Mine extends Sprite {
    public int x;
    public int y;
    public boolean active = false;

    public Mine(GameScreen game) {
        // The size comes from the shared image, so GameScreen.mineImage must be loaded before any
        // Mine is built.
        height = GameScreen.mineImage.getHeight();
        width = GameScreen.mineImage.getWidth();
    }

    public final void place(int x, int y) {
        this.x = x;
        this.y = y;
        this.active = true;
        super.setPosition(x - (width >> 1), y - (height >> 1));
    }

    public final void update() {
        if (!active) {
            return;
        }
        y += Config.mineSpeed;
        // On a 128-wide screen a mine at x 60 moves to 61, 62 and so on, then stays at 64.
        if (x < Game.screenWidth >> 1) {
            x++;
        } else if (x > Game.screenWidth >> 1) {
            x--;
        }
        // Switched off once its top edge passes the bottom of the screen.
        if (y - (height >> 1) > Game.screenHeight) {
            active = false;
        }
        super.setPosition(x - (width >> 1), y - (height >> 1));
    }

    public final void draw(Graphics g) {
        if (active) {
            Drawer.drawImage(g, GameScreen.mineImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    public final boolean hitsPlayer(Pendulum player, boolean flag) {
        return collides(player, flag);
    }

    public final void deactivate() {
        active = false;
    }
}
