/*
 * Two integer coordinates held as public fields.
 */
package unnamed;

public final class Row {
    public int x;
    public int y;
}
