/*
 * Slides a panel sprite horizontally across the screen along a fixed lane. show places it just
 * off-screen on the chosen side and sets a stop point a quarter of the screen width in. Each move
 * call steps it by Config.slideStep. The first time it passes the stop point, it flags the game
 * for exit and has the game spawn a mine there. The panel keeps moving and hides once fully off
 * the far side, which also clears the game's rocket flag.
 */
package unnamed;

public final class SlidingPanel extends Sprite {
    public SlidingPanel(GameScreen game) {
        this.game = game;
        this.height = GameScreen.missileImage.getHeight();
        super.width = GameScreen.missileImage.getWidth();
    }

    public final void show(int side) {
        this.side = side;
        // Side 1 enters from the left heading right; any other value enters from the right heading
        // left. Screens under 145 pixels tall move the stop point 10 pixels further in.
        if (side == 1) {
            if (GameRenderer.screenHeight < 145) {
                this.pos = GameRenderer.screenWidth / 4 + 10;
            } else {
                this.pos = GameRenderer.screenWidth / 4;
            }

            // Starts a twelfth of the screen width beyond the edge, so the panel begins out of
            // view.
            this.currentX = 0 - GameRenderer.screenWidth / 12;
            this.lane = GameScreen.frameImage.getHeight() + Config.panelTop;
        } else {
            if (GameRenderer.screenHeight < 145) {
                this.pos = GameRenderer.screenWidth - GameRenderer.screenWidth / 4 - 10;
            } else {
                this.pos = GameRenderer.screenWidth - GameRenderer.screenWidth / 4;
            }

            this.currentX = GameRenderer.screenWidth + GameRenderer.screenWidth / 12;
            this.lane = GameScreen.frameImage.getHeight() + Config.panelTop;
        }

        this.visible = true;
        this.arrived = false;
        super.setPosition(this.currentX, this.lane);
    }

    public final void move() {
        if (this.side == 1) {
            this.currentX += Config.slideStep;
            // arrived keeps the mine to one spawn per show, even though currentX stays past pos on
            // later steps.
            if (this.currentX >= this.pos && !this.arrived) {
                this.stopY = 70;

                this.game.pendingExit = true;
                this.game.spawnMine(this.currentX, this.stopY);
                this.arrived = true;
            }
        } else {
            this.currentX -= Config.slideStep;
            if (this.currentX <= this.pos && !this.arrived) {
                // The right-side panel drops its mine at y 110, the left-side one at 70.
                this.stopY = 110;

                this.game.pendingExit = true;
                this.game.spawnMine(this.currentX, this.stopY);
                this.arrived = true;
            }
        }

        // Hide once the panel has left the screen on the far side.
        if (this.side == 1) {
            // A left-to-right panel hides when its left edge reaches the right screen edge. The
            // other hides once its right edge, x plus the missile image width, passes the left
            // edge.
            if (this.currentX >= GameRenderer.screenWidth) {
                this.hide();
            }
        } else if (this.currentX + GameScreen.missileImage.getWidth() <= 0) {
            this.hide();
        }

        super.setPosition(this.currentX, this.lane);
    }

    public final void hide() {
        // Hiding also clears the game's rocketPending flag.
        this.game.rocketPending = false;
        this.visible = false;
    }

    public boolean visible = false;
    public int currentX;
    public int lane;
    public int side;
    private int pos;
    private boolean arrived = false;
    private int stopY = 0;
    private GameScreen game;
}
