package unnamed;

/** One item of a MenuPanel screen. */
public final class SearchState {
    public int x;
    public int y;
    public int startIndex = -1; // its text
    public int endIndex = -1;   // the screen it opens

    public SearchState(MenuPanel panel) {
    }

    /**
     * Both back to -1: no text, no screen.
     */
    public final void reset() {
        startIndex = -1;
        endIndex = -1;
    }
}
