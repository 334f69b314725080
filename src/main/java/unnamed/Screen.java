package unnamed;

import javax.microedition.lcdui.Graphics;

/** The first state: asks whether to play with sound, then hands over to the menu. */
public final class Screen extends GameState {

    // 0 until the game's fonts are loaded: the rotate message uses the system font until then
    public static int orientation = 0;

    public Screen() {
        orientation = 1;
    }

    public final void paint(Graphics g) {
        g.setColor(1777442);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        Assets.gameInstance.setImages(Assets.imagesA);
        Assets.gameInstance.drawText(g, Assets.texts.getText(7), Game.screenWidth >> 1,
                (Game.screenHeight - Game.fontHeight) >> 1, Graphics.HCENTER | Graphics.TOP);
        // Text ids 2 and 3 as the left and right soft-key labels.
        Game.drawHud(2, 3, g);
    }

    public final void onEnter(int key) {
        // 27 and 29 are the left and right soft keys as Drawer.gameKey maps them; left turns sound
        // on, and any other key is ignored.
        if (key == 27 || key == 29) {
            settings.soundOn = key == 27;
            Assets.soundOn = settings.soundOn;
            switchState(1, true);
        }
    }
}
