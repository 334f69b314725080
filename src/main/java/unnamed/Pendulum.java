/*
 * A sprite placed at the bottom centre on the base image, with a pivot point that swings on an
 * arc. The angle moves between 40 and 140 degrees in steps of 10, starting at 90. Each swing sets
 * the pivot on a circle of radius shaftImage height / 2 - Config.margin around the centre point.
 * It uses sine and cosine tables holding the values for 0 to 90 degrees in 10-degree steps, scaled
 * by 1000.
 */
package unnamed;

public final class Pendulum extends Sprite {
    public int  originX;
    public int  originY;
    public int  pivotX;
    public int  pivotY;
    private int centerX;
    private int centerY;

    public int angle = 90;
    /**
     * Entry k holds sin or cos of 10k degrees times 1000; the pivot maths divides the product by
     * 1000 again.
     */
    private static final long[] sinTable = {0,173,342,500,643,766,866,940,985,1000};
    private static final long[] cosTable = {1000,985,940,866,766,643,500,342,173,0};

    public boolean swinging = false;

    public Pendulum(GameScreen scene) {
        swinging = true;
        originX  = (Game.screenWidth  - GameScreen.baseImage.getWidth())  / 2;
        originY  =  Game.screenHeight - GameScreen.baseImage.getHeight();
        pivotX   =  Game.screenWidth  / 2;
        // The starting pivot lies half a shaft height below centerY; the first swing call moves it
        // onto the arc.
        pivotY   =  Game.screenHeight - (GameScreen.baseImage.getHeight() - Config.gap - GameScreen.shaftImage.getHeight() / 2);
        centerX  =  Game.screenWidth  / 2;
        centerY  =  Game.screenHeight - (GameScreen.baseImage.getHeight() - Config.gap);
        height   =  GameScreen.baseImage.getHeight();
        width    =  GameScreen.baseImage.getWidth();
        setPosition(originX, originY);
    }

    public final void swingLeft() {
        // The angle never drops below 40 or rises above 140, so table indexes stay between 4 and
        // 9, including mirrored ones.
        if (angle > 40) angle -= 10;
        if (angle <= 90) {
            pivotX = centerX - (int) ((GameScreen.shaftImage.getHeight() / 2 - Config.margin) * cosTable[angle / 10]) / 1000;
            pivotY = centerY - (int) ((GameScreen.shaftImage.getHeight() / 2 - Config.margin) * sinTable[angle / 10]) / 1000;
        } else {
            // Angles above 90 are mirrored to 180 - angle and the x offset is added instead of
            // subtracted; e.g. with radius r, angle 60 puts the pivot at centerX - r/2, angle 120
            // (mirror 60) at centerX + r/2, and 90 puts it straight up at centerY - r.
            int mirror = 90 - (angle - 90);
            pivotX = centerX + (int) ((GameScreen.shaftImage.getHeight() / 2 - Config.margin) * cosTable[mirror / 10]) / 1000;
            pivotY = centerY - (int) ((GameScreen.shaftImage.getHeight() / 2 - Config.margin) * sinTable[mirror / 10]) / 1000;
        }
    }

    public final void swingRight() {
        if (angle < 140) angle += 10;
        if (angle <= 90) {
            pivotX = centerX - (int) ((GameScreen.shaftImage.getHeight() / 2 - Config.margin) * cosTable[angle / 10]) / 1000;
            pivotY = centerY - (int) ((GameScreen.shaftImage.getHeight() / 2 - Config.margin) * sinTable[angle / 10]) / 1000;
        } else {
            int mirror = 90 - (angle - 90);
            pivotX = centerX + (int) ((GameScreen.shaftImage.getHeight() / 2 - Config.margin) * cosTable[mirror / 10]) / 1000;
            pivotY = centerY - (int) ((GameScreen.shaftImage.getHeight() / 2 - Config.margin) * sinTable[mirror / 10]) / 1000;
        }
    }

    public final void stop() {
        swinging = false;
    }
}
