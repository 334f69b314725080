/*
 * Holds one animation frame cut from a shared sprite sheet. setFrameData unpacks a ten-value
 * record, and drawFrame blits the resulting rectangle. The class also tracks a screen position for
 * box overlap tests and can replace itself with a ScaledSprite built from it. Running it as a
 * Runnable ends the MIDlet.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Drawable implements Runnable
{
    public short offsetX;
    public short offsetY;
    public int width;
    public int height;
    public short anchorX;
    public short anchorY;
    public short flags;
    public short duration;
    public byte pose;
    public short sourceX;
    public short sourceY;
    public Image sheet;

    public void drawFrame(final Graphics graphics, final int x, final int y, final int unused) {
        // Zero-sized frames draw nothing. The region is copied untransformed, with its top-left
        // corner at the given point plus the frame offset.
        if (this.width > 0 && this.height > 0) {
            graphics.drawRegion(this.sheet, this.sourceX, this.sourceY, this.width, this.height, 0, x + this.offsetX, y + this.offsetY, 20);
        }
    }

    /**
     * Decodes the image once and gives every sprite the same sheet.
     */
    public static void loadSheet(final Sprite[] sprites, final int resourceId, final byte[] data) {
        final Image image = ImageLoader.load(resourceId, data);
        for (int i = 0; i < sprites.length; ++i) {
            sprites[i].sheet = image;
        }
    }

    public final void setFrameData(final short[] data) {
        this.offsetX = data[0];
        this.offsetY = data[1];
        this.sourceX = data[2];
        this.sourceY = data[3];
        this.width = data[4];
        this.height = data[5];
        this.anchorX = data[6];
        this.anchorY = data[7];
        // The top bit of data[8] selects pose, and the low 15 bits become flags. data[8] is
        // sign-extended before the unsigned shift, so pose is 0 for non-negative values and -1 for
        // negative ones. For example, 0x8003 shifts to 0x1FFFF, whose low byte is 0xFF, and gives
        // flags 3.
        this.flags = (short)(data[8] & 0x7FFF);
        this.duration = data[9];
        this.pose = (byte)(data[8] >>> 15);
    }

    @Override
    public void run() {
        Drawer.app.midlet.notifyDestroyed();
    }

    public Sprite copy() {
        ImageLoader.release();
        return new ScaledSprite(this);
    }

    public boolean isFinished() {
        return false;
    }

    public void onTick(final int tick) {
    }

    /**
     * Base sprites never report finished, so they are replaced. Whether any array is replaced
     * depends only on its first element.
     */
    public static void replaceAll(final Sprite[] sprites) {
        if (sprites.length > 0 && !sprites[0].isFinished()) {
            for (int i = 0; i < sprites.length; ++i) {
                sprites[i] = sprites[i].copy();
            }
        }
    }

    // Returns true when the two bounding boxes overlap.
    public final boolean collides(Sprite other, boolean flag) {
        if (flag) {
            // Touching edges count as overlap. Each test checks that one box's left edge lies
            // within the other's width and that the vertical spans meet.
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

    /**
     * Projectile calls this to copy in its own x and y, and collides reads only these private
     * fields.
     */
    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    private int x;
    private int y;
}
