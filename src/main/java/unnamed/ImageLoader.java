package unnamed;

import javax.microedition.lcdui.Image;

/** Images by resource id: /ID.png in the suite's jar. */
public final class ImageLoader {

    public static Image load(int id) {
        try {
            return Image.createImage("/" + id + ".png");
        } catch (Exception e) {
            System.out.println("Missing image " + id);
            return null;
        }
    }

    public static Image load(int id, byte[] data) {
        return Image.createImage(data, 0, data.length);
    }

    // Lets the images no one holds any more go.
    public static void release() {
        System.gc();
    }
}
