/*
 * Mutable holder of a public string and int, starting empty and zero.
 */
package unnamed;

public final class Message {
    // ── Fields ────────────────────────────────────────────────────────────────
    public String text  = "";
    public int    value = 0;
}
