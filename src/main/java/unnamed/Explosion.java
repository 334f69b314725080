package unnamed;

/** A blast: six frames of GameScreen's explosion images at (x, y). */
public final class Explosion {
    public boolean active = false;
    public boolean endsGame = false;
    public int frame;
    public int x;
    public int y;

    public Explosion(GameScreen game) {
    }
}
