/*
 * A plain holder of three int coordinates: x, y and z.
 */
package unnamed;

public final class Position {
    public int x;
    public int y;
    public int z;
}
