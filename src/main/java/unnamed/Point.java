/*
 * Its constructor takes a coordinate pair but stores nothing, so instances hold no state.
 */
package unnamed;

public final class Point {
    public Point(int px, int py) {
    }
}
