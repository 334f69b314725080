/*
 * Keeps sound slots as three parallel arrays indexed by slot number: the bound resource, its loop
 * count and its player. The arrays are static, so a second Commands replaces the slots for every
 * user. press rewinds and starts a slot's player only while sound is enabled and that slot has a
 * player; otherwise it logs and returns. clear stops every started player, and setEnabled(false)
 * uses it to silence sound at once.
 */
package unnamed;

import javax.microedition.media.Player;

/** The sound player: sound slots bound to their resources (/ID.wav), played through the host. */
public class Commands {

    public static boolean enabled = true;
    static int[] resources;
    static int[] loops;
    static Player[] players;

    public Commands(Assets owner, int slots) {
        resources = new int[slots];
        loops = new int[slots];
        players = new Player[slots];
    }

    // loopCount: how often the sound plays (-1 for ever); priority is not used by this player
    public final void bind(int slot, int resource, int loopCount, int priority) {
        resources[slot] = resource;
        loops[slot] = loopCount;
    }

    /**
     * A resource of 0 counts as unbound, since the arrays start zeroed.
     */
    public final boolean hasBinding(int slot) {
        return resources[slot] != 0;
    }

    public final boolean isActive(int slot) {
        return players[slot] != null && players[slot].getState() == Player.STARTED;
    }

    public final void press(int slot) {
        if (!enabled) {
            return;
        }
        if (players[slot] == null) {
            System.out.println("Sound " + slot + ": no player on this host");
            return;
        }
        try {
            // Rewinding first makes a repeated press play from the start instead of going on from
            // where it stopped.
            players[slot].setMediaTime(0);
            players[slot].start();
            System.out.println("Sound " + slot + " started");
        } catch (Exception e) {
            System.out.println("Sound " + slot + " failed: " + e);
        }
    }

    public final void clear() {
        for (int slot = 0; slot < players.length; slot++) {
            // Failures are caught per slot, so one player that throws does not keep the later
            // slots from being stopped.
            try {
                if (isActive(slot)) {
                    players[slot].stop();
                }
            } catch (Exception ignored) {
            }
        }
    }

    public final void setEnabled(boolean on) {
        enabled = on;
        if (!on) {
            clear();
        }
    }
}
