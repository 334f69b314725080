/*
 * Edits a string from the owner Drawer's keys through a KeyBuffer. start copies the initial text
 * into both text and a working buffer. While editing is active, each handleInput call adds or
 * removes at most one character, and handleKey passes raw keys through the KeyBuffer and can
 * reopen editing. A softkey press, chosen by GameMIDlet.softkeyReverse, or deleting from an empty
 * buffer copies buffer into text and ends editing.
 */
package unnamed;

import main.GameMIDlet;

public class TextEntry
{
    private Drawer owner;
    private KeyBuffer input;
    private boolean active;
    private String text;
    /**
     * Working copy changed key by key; text only receives it when editing ends.
     */
    private String buffer;
    /**
     * Set once the buffer is full and the KeyBuffer has a counted, ready key; nothing here clears
     * it.
     */
    public boolean committed;
    public boolean shiftLatched;
    private boolean pending;
    
    public TextEntry(final Drawer owner) {
        this.shiftLatched = false;
        this.pending = false;
        this.owner = owner;
        this.input = new KeyBuffer();
    }
    
    public final void start(final String text) {
        this.active = true;
        this.text = text;
        this.buffer = text;
        this.input.setEnabled(true);
    }
    
    public final boolean isActive() {
        return this.active;
    }
    
    public final String getText() {
        return this.text;
    }
    
    public final String getBuffer() {
        return this.buffer;
    }
    
    public final int handleKey(int key) {
        if (this.active) {
            key = this.input.process(key);
            // With a limit of 3 and buffer "ABC", the next ready key ends editing instead of
            // extending the buffer.
            if (this.buffer.length() >= HighScoreScreen.NAME_MAX_LENGTH && this.input.count > 0 && this.input.ready) {
                this.input.ready = false;
                this.active = false;
                this.input.setEnabled(false);
                this.committed = true;
            }
        }
        else if (this.owner.isPressed((byte)4) || this.shiftLatched) {
            // Reopening uses the current buffer, so earlier edits are kept.
            this.start(this.buffer);
        }
        if ((!GameMIDlet.softkeyReverse && (this.owner.isPressed((byte)8) || this.owner.isPressed((byte)27))) || (GameMIDlet.softkeyReverse && this.owner.isPressed((byte)29))) {
            this.start(this.buffer);
        }
        return key;
    }
    
    public final boolean handleInput() {
        boolean handled = false;
        if (this.active) {
            this.input.feed(this.owner.getKeys());
            final char nextChar = this.input.nextChar();
            if ((!GameMIDlet.softkeyReverse && (this.owner.isPressed((byte)8) || this.owner.isPressed((byte)27))) || (GameMIDlet.softkeyReverse && this.owner.isPressed((byte)29))) {
                this.pending = false;
                this.text = this.buffer;
                this.active = false;
                this.input.setEnabled(false);
            }
            else if (nextChar == '\b' || nextChar == '\u007f' || this.owner.isPressed((byte)4) || this.shiftLatched) {
                this.shiftLatched = false;
                if (this.buffer.length() > 0) {
                    this.buffer = this.buffer.substring(0, this.buffer.length() - 1);
                }
                else {
                    // With nothing left to delete, the empty buffer becomes the text and editing
                    // stops.
                    this.text = this.buffer;
                    this.active = false;
                    this.input.setEnabled(false);
                }
            }
            else if (nextChar != ' ' && nextChar > ' ') {
                // When hasDelete reports true, the last character is replaced, so "ab" followed by
                // 'c' becomes "ac".
                if (this.input.hasDelete() && this.buffer.length() > 0) {
                    this.buffer = this.buffer.substring(0, this.buffer.length() - 1);
                }
                this.buffer = String.valueOf(this.buffer) + nextChar;
            }
            // Every call made while active returns true, even if the buffer did not change.
            handled = true;
        }
        return handled;
    }
    
    static {
        final String[] shiftModes = new String[] { "abc", "Abc", "ABC" };
    }
}
