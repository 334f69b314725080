/*
 * Moves a coin-sized sprite in a straight line set by its angle, using two step tables scaled by
 * 1000. launch places and shows it. Each step moves it and copies the position into Sprite, so
 * collisions see it. The sprite is hidden once it reaches the left, right or top edge.
 */
package unnamed;

public final class Projectile extends Sprite
{
    public int x;
    public int y;
    public int angle;
    public boolean visible;
    private static final long[] xStepTable;
    private static final long[] yStepTable;
    
    public Projectile() {
        this.angle = 0;
        this.visible = false;
        this.height = GameScreen.coinImage.getHeight();
        this.width = GameScreen.coinImage.getWidth();
    }
    
    public final void launch(final int x, final int y, final int angle) {
        this.x = x;
        this.y = y;
        this.angle = angle;
        this.visible = true;
        super.setPosition(this.x, this.y);
    }
    
    /**
     * Angles up to 90 move left and up, and larger ones are mirrored about 90 and move right and
     * up. Example: 120 mirrors to 60, index 6, so x grows by speed*500/1000 and y shrinks by
     * speed*866/1000.
     */
    public final void step() {
        if (this.angle <= 90) {
            final int dx = (int)(Config.projectileSpeed * Projectile.yStepTable[this.angle / 10]) / 1000;
            final int dy = (int)(Config.projectileSpeed * Projectile.xStepTable[this.angle / 10]) / 1000;
            this.x -= dx;
            this.y -= dy;
        }
        else {
            final int mirrored = 90 - (this.angle - 90);
            final int dx = (int)(Config.projectileSpeed * Projectile.yStepTable[mirrored / 10] / 1000L);
            final int dy = (int)(Config.projectileSpeed * Projectile.xStepTable[mirrored / 10] / 1000L);
            this.x += dx;
            this.y -= dy;
        }
        super.setPosition(this.x, this.y);
        if (this.x <= 0 || this.x >= GameRenderer.screenWidth || this.y <= 0) {
            // Leaving the screen costs 5 points only while the score exceeds 30.
            if (GameScreen.score > 30) {
                GameScreen.score -= 5;
            }
            this.visible = false;
        }
    }
    
    public final void deactivate() {
        this.visible = false;
    }
    
    static {
        xStepTable = new long[] { 0L, 173L, 342L, 500L, 643L, 766L, 866L, 940L, 985L, 1000L };
        yStepTable = new long[] { 1000L, 985L, 940L, 866L, 766L, 643L, 500L, 342L, 173L, 0L };
    }
}
