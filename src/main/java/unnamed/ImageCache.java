/*
 * Static image slots shared by the menu code, empty until something assigns them.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/** The menu's shared images. */
public final class ImageCache {
    public static Image menuImage;
    public static Image backgroundImage;
    public static Image backdropImage;
    public static int backdropMode;
}
