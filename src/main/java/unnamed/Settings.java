/*
 * Mutable holder of public fields with starting values: a long speed of 10 and five boolean flags,
 * three true.
 */
package unnamed;

public final class Settings {

    // ── Fields ───────────────────────────────────────────────────────────────
    public long    speed      = 10;
    public boolean soundOn    = false;
    public boolean vibrate    = true;
    public boolean showHints  = true;
    public boolean invert     = false;
    public boolean visible    = true;
}
