package unnamed;

/** The game object under the name most of the states use: see {@link GameRenderer}. */
public final class Game extends GameRenderer {
}
