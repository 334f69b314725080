/*
 * Builds a new Sprite by copying the source's frame fields one by one. The sheet is shared by
 * reference, so both draw from the same image.
 */
package unnamed;

/** A copy of a sprite frame. */
public final class ScaledSprite extends Sprite {

    public ScaledSprite(Sprite source) {
        offsetX = source.offsetX;
        offsetY = source.offsetY;
        width = source.width;
        height = source.height;
        anchorX = source.anchorX;
        anchorY = source.anchorY;
        flags = source.flags;
        duration = source.duration;
        pose = source.pose;
        sourceX = source.sourceX;
        sourceY = source.sourceY;
        sheet = source.sheet;
    }
}
