package unnamed;

/** One menu screen of a MenuPanel. */
public final class PlayerState {
    public int volume = -1;   // title text
    public int program = -1;  // left soft key text
    public int pan = -1;      // right soft key text
    public byte channel = -1; // the screen the select key opens
    public int tempo = -1;    // the screen the back key opens
    public byte repeat;       // item count
    public int tick;          // first row shown
    public byte mode;         // the selected item

    public PlayerState(MenuPanel panel) {
    }

    public final void reset() {
        mode = 0;
        tick = 0;
    }
}
