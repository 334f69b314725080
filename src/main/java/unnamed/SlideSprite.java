/*
 * Moves a sprite horizontally across the screen at one-third height, calling the GameScreen's
 * spawnCar once when it passes targetX; launch must run before step, which is called until active
 * turns false.
 */
package unnamed;

public final class SlideSprite extends Sprite
{
    public int x;
    public int y;
    private int targetX;
    public int direction; // 1 moves left-to-right, any other value right-to-left
    public boolean active = false;
    private boolean reached = false;
    private GameScreen listener;

    public SlideSprite(GameScreen sceneListener)
    {
        listener = sceneListener;
        height = GameScreen.bulletImage.getHeight() ;
        width = GameScreen.bulletImage.getWidth() ;
    }

    public void launch(int targetX, int direction)
    {
        this.targetX = targetX;
        this.direction = direction;
        if (direction == 1)
        {
            // Starting one image width off the left edge keeps it hidden on its first frame.
            this.x = -GameScreen.bulletImage.getWidth();
            this.y = GameRenderer.screenHeight / 3;
        }
        else
        {
            this.x = GameRenderer.screenWidth;
            this.y = GameRenderer.screenHeight / 3;
        }
        this.active = true;
        this.reached = false;
        super.setPosition(this.x, this.y);
    }

    public void step()
    {
        if (direction == 1)
        { // left-to-right
            x += Config.slideSpeed;
            // reached makes spawnCar fire once per launch, at the position just past targetX.
            if (x > targetX && !reached)
            {
                listener.spawnCar(x, y);
                reached = true;
            }
        }
        else
        { // right-to-left
            x -= Config.slideSpeed;
            if (x < targetX && !reached)
            {
                listener.spawnCar(x, y);
                reached = true;
            }
        }

        // active clears only once the sprite is wholly past the far edge.
        if (direction == 1)
        {
            if (x >= GameRenderer.screenWidth)
            {
                active = false;
            }
        }
        else if (x + GameScreen.bulletImage.getWidth() <= 0)
        {
            active = false;
        }
        super.setPosition(x, y);
    }
}
