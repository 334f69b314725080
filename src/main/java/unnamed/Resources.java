/*
 * Loads images, glyph sets and sounds by numeric id from the jar's resources; glyph sets become
 * Sprite arrays cut from one PNG sheet, and prepare() fills Commands.players from the sound ids in
 * Commands.resources.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

/**
 * Resources by id. A glyph set, /ID.bin, is a short count, then ten shorts of frame data a
 * glyph (Sprite.setFrameData), then the PNG sheet that the frames cut from.
 */
public final class Resources {

    public static Image loadImage(int id) {
        return ImageLoader.load(id);
    }

    public static Sprite[] loadSprites(int id) {
        try {
            DataInputStream in = new DataInputStream(Resources.class.getResourceAsStream("/" + id + ".bin"));
            // A missing file gives a null stream whose first read throws; that, or a file that
            // ends too soon, ends in null.
            Sprite[] sprites = new Sprite[in.readShort()];
            short[] data = new short[10];
            for (int i = 0; i < sprites.length; i++) {
                for (int j = 0; j < data.length; j++) {
                    data[j] = in.readShort();
                }
                sprites[i] = new Sprite();
                sprites[i].setFrameData(data);
            }
            // The sheet follows the last glyph: an int length, then that many PNG bytes.
            byte[] sheet = new byte[in.readInt()];
            in.readFully(sheet);
            in.close();
            Sprite.loadSheet(sprites, id, sheet);
            return sprites;
        } catch (Exception e) {
            System.out.println("Missing glyph set " + id);
            return null;
        }
    }

    // Makes the sounds that are bound ready to play.
    public static void prepare() {
        for (int slot = 0; slot < Commands.resources.length; slot++) {
            // Only bound slots without a player are built, so calling this again retries just the
            // slots that failed or were added.
            if (Commands.resources[slot] != 0 && Commands.players[slot] == null) {
                try {
                    Commands.players[slot] = javax.microedition.media.Manager.createPlayer(
                            Resources.class.getResourceAsStream("/" + Commands.resources[slot] + ".wav"), "audio/x-wav");
                    Commands.players[slot].setLoopCount(Commands.loops[slot]);
                    Commands.players[slot].prefetch();
                } catch (Exception e) {
                    System.out.println("Sound " + slot + " unavailable: " + e);
                    // A slot that failed partway is closed and left null rather than half
                    // prepared.
                    if (Commands.players[slot] != null) {
                        Commands.players[slot].close();
                    }
                    Commands.players[slot] = null;
                }
            }
        }
    }
}
