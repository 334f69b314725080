/*
 * Holds GameStates in numbered slots. setup must run before attach, since it creates the array and
 * sets the static fields every GameState shares. changeState only records the next index. The
 * switch happens in settle, which draw, the key handlers, pause and resume call first; it pauses
 * the old state and shows the new one. current starts at -1, so a state must be attached and
 * requested before the first draw or key.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The state manager: numbered slots of GameStates, one of them current. A switch takes effect
 * at the next frame or key, once the state that asked for it has returned.
 */
public final class Scenes {

    private GameState[] states;
    private int current = -1;
    private int next = -1;

    public final void setup(int count, Object core) {
        states = new GameState[count];
        GameState.stateManager = this;
        GameState.lock = core;
    }

    public final void attach(int index, GameState state, Settings settings) {
        states[index] = state;
        // A null settings keeps whatever the state already has.
        state.stateIndex = index;
        if (settings != null) {
            state.settings = settings;
        }
    }

    public final void changeState(int index, boolean clear) {
        // Only the last index asked for before the next settle takes effect; clear is not used
        // here.
        next = index;
    }

    private void settle() {
        // Asking for the current index again does nothing, so that state is not shown a second
        // time.
        if (next != current) {
            if (current >= 0) {
                // A false argument marks a switch between states, while pause and resume pass
                // true.
                states[current].onPause(false);
            }
            current = next;
            states[current].onShow(false);
        }
    }

    public final void switchTo(int index, boolean clear) {
        changeState(index, clear);
    }

    public final int getState() {
        return current;
    }

    public final void draw(Graphics g) {
        settle();
        states[current].paint(g);
    }

    public final void keyPressed(int key) {
        settle();
        states[current].onEnter(key);
    }

    public final void keyReleased(int key) {
        settle();
        states[current].onExit(key);
    }

    public final void pause() {
        settle();
        states[current].onPause(true);
    }

    public final void resume() {
        settle();
        states[current].onShow(true);
    }
}
