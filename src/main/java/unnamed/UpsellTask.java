package unnamed;

import main.GameMIDlet;

/** Asks the host to open the "more games" address. */
public final class UpsellTask implements Runnable {

    public UpsellTask(MenuScreen menu) {
    }

    public void run() {
        try {
            GameMIDlet.getInstance().platformRequest(GameMIDlet.upsellUrl);
        } catch (Exception e) {
            System.out.println("Unable to open " + GameMIDlet.upsellUrl + ": " + e);
        }
    }
}
