package unnamed;

public class Sprite2 {
    // Returns true when the two bounding boxes overlap.
    public final boolean collides(Sprite2 other, boolean flag) {
        if (flag) {
            if (other.x <= this.x + this.width && other.x >= this.x && other.y <= this.y + this.height && this.y <= other.y + other.height) {
                return true;
            }

            if (this.x <= other.x + other.width && this.x >= other.x && other.y <= this.y + this.height && this.y <= other.y + other.height) {
                return true;
            }
        } else {
            if (other.x <= this.x + this.width && other.x >= this.x && other.y <= this.y + this.height && this.y <= other.y + other.height) {
                return true;
            }

            if (this.x <= other.x + other.width && this.x >= other.x && other.y <= this.y + this.height && this.y <= other.y + other.height) {
                return true;
            }
        }

        return false;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int width = 0;
    public int height = 0;
    private int x;
    private int y;
}
