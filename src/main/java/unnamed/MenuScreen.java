/*
 * Builds and runs the menu pages: the main list, help, about, exit confirmation, the update
 * prompt, the online submenu and the high-score and connecting pages. changeState rebuilds one
 * page in the MenuPanel from label and action arrays or wrapped text, and writes the static
 * currentState and ConnectingScreen.phase. onShow creates the panel and overlay, loads images and
 * reopens currentState; paint and onEnter then dispatch on that page number. onPause drops the
 * panel and overlay unless it is a suspend, so onShow must run again before paint or onEnter use
 * them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

public final class MenuScreen extends GameState {

    /**
     * Static, so the open page outlives this object; onShow reopens it. The value -1 passed to
     * changeState means "main page with the cursor reset".
     */
    public static int currentState;
    private MenuPanel menuManager;
    private ConnectingScreen overlay;
    public Assets screenHost;
    /**
     * Cast once at construction from GameState.lock and later handed to the MenuPanel and
     * ConnectingScreen constructors.
     */
    private Game gameCanvas = (Game) GameState.lock;
    /**
     * Shared static images, filled lazily by loadImages and dropped by releaseImages.
     */
    public static Image titleImage;
    public static Image panelImage;
    public static Image arrowImage;

    public MenuScreen() {
        // Menu frames are limited to one every 70 ms.
        Config.frameDelay = 70L;
        Config.limitFrames = true;
        screenHost = Assets.current;
        // onShow copies focusIndex into the reopened page's mode, so the cursor starts on the
        // first row.
        GameRenderer.focusIndex = 0;
    }

    /**
     * Each image is loaded only while its field is null, so calling this on every onShow reloads
     * only what releaseImages dropped.
     */
    public static void loadImages() {
        if (ImageCache.menuImage == null) {
            ImageCache.menuImage = ImageLoader.load(8192);
        }
        if (titleImage == null) {
            titleImage = ImageLoader.load(9216);
        }
        if (panelImage == null) {
            panelImage = ImageLoader.load(10241);
        }
        if (arrowImage == null) {
            arrowImage = ImageLoader.load(10242);
        }
    }

    /**
     * Also drops ImageCache.backgroundImage, which loadImages never loads; handleSelect calls this
     * just before leaving the menu for the game.
     */
    public static void releaseImages() {
        if (ImageCache.backgroundImage != null) {
            ImageCache.backgroundImage = null;
        }
        if (ImageCache.menuImage != null) {
            ImageCache.menuImage = null;
        }
        if (titleImage != null) {
            titleImage = null;
        }
        if (panelImage != null) {
            panelImage = null;
        }
        if (arrowImage != null) {
            arrowImage = null;
        }
    }

    /**
     * Resets the panel to 7 rows and mode 0, optionally resets the target page's cursor, then
     * fills the page. Pages 1, 5 and 9 get only the reset.
     */
    private void changeState(int nextState, boolean resetCursor) {
        int prevState;
        // -1 forces page 0 and a cursor reset.
        if (nextState == -1) {
            nextState = 0;
            currentState = 0;
            resetCursor = true;
        }
        prevState = currentState;
        currentState = nextState;
        menuManager.resetRowCount(7);
        menuManager.resetMode(0);
        if (resetCursor) {
            menuManager.entries[nextState].reset();
        }
        // Keeps the connecting overlay's phase equal to the page just opened.
        ConnectingScreen.phase = nextState;
        switch (nextState) {
            case 0:
                // With upsell on, a "more games" row is inserted second; labels and actions are
                // parallel arrays, and an action of -1 marks a row with no target page.
                if (GameMIDlet.upsellEnabled) {
                    int moreGamesLabel = 14;
                    // moreGamesType values 0, 1 and 2 pick labels 14, 15 and 16; any other value
                    // keeps the default 14.
                    switch (GameMIDlet.moreGamesType) {
                        case 0:
                            moreGamesLabel = 14;
                            break;

                        case 1:
                            moreGamesLabel = 15;
                            break;

                        case 2:
                            moreGamesLabel = 16;
                            break;
                    }
                    int menuLabels[] = {
                        10, moreGamesLabel, 11, 13, 12, 17
                    };
                    int menuActions[] = {
                        -1, 10, 2, 8, 3, 4
                    };
                    // The leaderboard row (index 3 here) opens the online submenu 8 when
                    // leaderboards are "true" and the URL is non-empty, otherwise the high-score
                    // page 6 directly. Example: actions become {-1, 10, 2, 8, 3, 4} or {-1, 10, 2,
                    // 6, 3, 4}.
                    if (GameMIDlet.leaderBoardEnable.equals("true") && GameMIDlet.leaderBoardUrl != null && !GameMIDlet.leaderBoardUrl.equals("")) {
                        menuActions[3] = 8;
                    } else {
                        menuActions[3] = 6;
                    }
                    int estimatedCount = menuLabels.length;
                    // Layout is computed from the row count before setEntry and updateRows use the
                    // same count.
                    menuManager.computeLayout(estimatedCount);
                    menuManager.setEntry(nextState, menuLabels, menuActions, -1, -1, estimatedCount, -1, -1, 0, -1);
                    menuManager.updateRows(nextState, menuLabels, estimatedCount);
                    screenHost.handleKey((byte) 0);
                } else {
                    // Same list without the more-games row, so the leaderboard action sits at
                    // index 2.
                    int menuLabels[] = {
                        10, 11, 13, 12, 17
                    };
                    int menuActions[] = {
                        -1, 2, 8, 3, 4
                    };
                    if (GameMIDlet.leaderBoardEnable.equals("true") && GameMIDlet.leaderBoardUrl != null && !GameMIDlet.leaderBoardUrl.equals("")) {
                        menuActions[2] = 8;
                    } else {
                        menuActions[2] = 6;
                    }
                    int estimatedCount = menuLabels.length;
                    menuManager.computeLayout(estimatedCount);
                    menuManager.setEntry(nextState, menuLabels, menuActions, -1, -1, estimatedCount, -1, -1, 0, -1);
                    menuManager.updateRows(nextState, menuLabels, estimatedCount);
                    screenHost.handleKey((byte) 0);
                }
                break;

            case 2:
                screenHost.stopSounds();
                // Help page: 8-pixel margins top and bottom, and a line pitch of fontHeight plus a
                // quarter of it. Example: height 320, font 16 gives 304 / 20 = 15 lines, minus one
                // is 14.
                int availableHeight = GameRenderer.screenHeight - 8 - 8;
                int linesPerScreen = availableHeight / (GameRenderer.fontHeight + (GameRenderer.fontHeight >> 2));
                linesPerScreen--;
                // The second paragraph depends on softkeyReverse, text 24 when true and 23
                // otherwise.
                String helpText = (new StringBuffer()).append(Assets.texts.getText(22)).append("\n\n").append((GameMIDlet.softkeyReverse ? Assets.texts.getText(24) : Assets.texts.getText(23))).toString();
                screenHost.scrollText.setText(helpText, linesPerScreen, false);
                menuManager.setEntry(nextState, null, null, 11, -1, 0, -1, 0, -1, 1);
                break;

            case 3:
                screenHost.stopSounds();
                String aboutText = (new StringBuffer()).append(GameMIDlet.midletName).append(" Deluxe\n\n").append(Assets.texts.getText(26)).append(GameMIDlet.midletVersion).append("\n\n").append(Assets.texts.getText(27)).toString();
                // About page uses one font line plus four 8-pixel margins off the height and no
                // line spacing. Example: 320 - 16 - 32 = 272, 272 / 16 = 17, minus one is 16
                // lines.
                int textBottom = GameRenderer.screenHeight - GameRenderer.fontHeight - 8 - 8 - 8 - 8;
                linesPerScreen = textBottom / GameRenderer.fontHeight;
                linesPerScreen--;
                screenHost.scrollText.setText(aboutText, linesPerScreen, false);
                menuManager.setEntry(nextState, null, null, 12, -1, 0, -1, 0, -1, 1);
                break;

            case 4:
                screenHost.stopSounds();
                String exitText = Assets.texts.getText(21);
                // Exit confirmation: text is wrapped to the screen width less four textX margins.
                // Panel height is twice the line height times the line count plus two textX,
                // centred vertically. Example: line height 12, 3 lines, textX 4 gives 72 + 8 = 80,
                // and top (320 - 80) >> 1 = 120.
                Assets.textStore.wrap(Assets.gameInstance, exitText, GameRenderer.screenWidth - (MenuPanel.textX << 2));
                Assets.gameInstance.setImages(Assets.imagesA);
                MenuPanel.panelHeight = (Assets.gameInstance.stringHeight("A") * Assets.textStore.lineCount() << 1) + (MenuPanel.textX << 1);
                MenuPanel.panelTop = GameRenderer.screenHeight - MenuPanel.panelHeight >> 1;
                menuManager.setEntry(nextState, null, null, -1, -1, 0, -1, 0, 2, 3);
                boolean isActiveGames = GameMIDlet.activeDgames;
                break;

            case 6:
                screenHost.stopSounds();
                // Marking the overlay done makes paint show the high-score table at once, with no
                // connecting animation.
                overlay.done = true;
                // The eighth argument is 8 when the leaderboard is configured, where this page is
                // reached through the online page 8. Otherwise it is 0, where the main menu links
                // here directly.
                if (GameMIDlet.leaderBoardEnable != null) {
                    if (GameMIDlet.leaderBoardEnable.equals("true") && GameMIDlet.leaderBoardUrl != null && !GameMIDlet.leaderBoardUrl.equals("")) {
                        menuManager.setEntry(nextState, null, null, 40, -1, 0, -1, 8, -1, 1);
                    } else {
                        menuManager.setEntry(nextState, null, null, 13, -1, 0, -1, 0, -1, 1);
                    }
                } else {
                    menuManager.setEntry(nextState, null, null, 13, -1, 0, -1, 0, -1, 1);
                }
                break;

            case 7:
                screenHost.stopSounds();
                menuManager.setEntry(nextState, null, null, 43, -1, 0, -1, 8, -1, 1);
                // Started after the page is set; paint shows the connecting animation until the
                // overlay reports done.
                overlay.start();
                break;

            case 10:
                String updateText = Assets.texts.getText(37);
                screenHost.stopSounds();
                Assets.textStore.wrap(Assets.gameInstance, updateText, GameRenderer.screenWidth - (MenuPanel.textX << 2));
                Assets.gameInstance.setImages(Assets.imagesA);
                MenuPanel.panelHeight = (Assets.gameInstance.stringHeight("A") * Assets.textStore.lineCount() << 1) + (MenuPanel.textX << 1);
                MenuPanel.panelTop = GameRenderer.screenHeight - MenuPanel.panelHeight >> 1;
                // Built like the exit panel, with the update text and 0 rather than -1 as the
                // seventh argument.
                menuManager.setEntry(nextState, null, null, -1, -1, 0, 0, 0, 2, 3);
                break;

            case 8:
                // Online submenu: two rows opening pages 6 and 7.
                int onlineLabels[] = {
                    40, 43
                };
                int onlineActions[] = {6, 7};
                int onlineCount = onlineLabels.length;
                menuManager.computeLayout(onlineCount);
                menuManager.setEntry(nextState, onlineLabels, onlineActions, 13, -1, onlineCount, -1, 0, 0, 1);
                menuManager.updateRows(nextState, onlineLabels, onlineCount);
                break;

            case 1:
            case 5:
            case 9:
            default:
                break;
        }
    }

    /**
     * A suspend keeps the panel and overlay; any other pause drops them so onShow rebuilds them.
     */
    public final void onPause(boolean isSuspend) {
        if (!isSuspend) {
            menuManager = null;
            overlay = null;
        }
    }

    /**
     * On resume nothing is rebuilt. Otherwise the panel, overlay and images are created if missing
     * and the panel storage is allocated. The allocation comes before changeState, which reads
     * entries, and the saved focusIndex then overwrites the page cursor.
     */
    public final void onShow(boolean isResume) {
        if (!isResume) {
            if (screenHost.hud != null) {
                screenHost.hud = null;
            }
            if (menuManager == null) {
                GameRenderer tmpCanvas = gameCanvas;
                int tmpTypes[] = GameMIDlet.pixelTypes;
                menuManager = new MenuPanel(tmpCanvas);
            }
            if (overlay == null) {
                overlay = new ConnectingScreen(gameCanvas);
            }
            if (GameRenderer.backgroundImage == null) {
                GameRenderer.backgroundImage = ImageLoader.load(6144);
            }
            loadImages();
            menuManager.allocate(8, 12);
            changeState(currentState, false);
            menuManager.entries[currentState].mode = GameRenderer.focusIndex;
        }
    }

    /**
     * Pages 6 and 7 show the connecting overlay until it is done, then the high-score table; every
     * other page paints as a panel list.
     */
    public final void paint(Graphics g) {
        switch (currentState) {
            case 6:
            case 7:
                if (!overlay.done) {
                    overlay.drawConnecting(g);
                    return;
                } else {
                    GameRenderer.highScores.renderMenu(g, currentState);
                    return;
                }

            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 8:
            case 9:
            default:
                menuManager.paintList(g, currentState);
                break;
        }
    }

    /**
     * Codes 1/18 move up and 6/24 move down, scrolling the text on help and about pages. Code 27
     * always selects; 21 selects except on pages 9, 4 and 10. Code 29 goes back; all others are
     * ignored.
     */
    public final void onEnter(int keyCode) {
        switch (keyCode) {
            case 1:
            case 18:
                if (currentState == 2 || currentState == 3) {
                    screenHost.scrollText.scroll(true);
                    return;
                } else {
                    menuManager.selectPrevious(currentState);
                    return;
                }

            case 6:
            case 24:
                if (currentState == 2 || currentState == 3) {
                    screenHost.scrollText.scroll(false);
                    return;
                } else {
                    menuManager.selectNext(currentState);
                    return;
                }

            case 21:
                if (currentState == 9 || currentState == 4 || currentState == 10) {
                    break;
                }
                // fall through

            case 27:
                handleSelect();
                return;

            case 29:
                MenuScreen nothing = this;
                // A pending new record first returns to the main page and clears the flag.
                if (HighScoreScreen.newRecord) {
                    nothing.changeState(0, false);
                    HighScoreScreen.newRecord = false;
                }
                // On the main page, when the page's program is not -1, back opens the exit
                // confirmation.
                if (nothing.menuManager.entries[currentState].program != -1 && currentState == 0) {
                    nothing.changeState(4, false);
                    return;
                }
                // Before moving to the alternate page the overlay is cleared (not done, no
                // worker), the renderer paused and its frame time zeroed, so a fresh connection
                // can start.
                if (nothing.menuManager.hasAlternate(currentState)) {
                    GameRenderer.lastFrameTime = 0;
                    nothing.overlay.done = false;
                    nothing.overlay.worker = null;
                    GameRenderer.paused = true;
                    nothing.changeState(nothing.menuManager.getAlternate(currentState), false);
                }
                break;

            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 19:
            case 20:
            case 22:
            case 23:
            case 25:
            case 26:
            case 28:
            default:
                return;
        }
    }

    /**
     * Runs the page-specific action for the selected row. When the panel's hasNoValue check is
     * true it moves to getValue's page, resetting the cursor only if the page changes.
     */
    private void handleSelect() {
        boolean resetMode;
        UpsellTask upsellTask;
        switch (currentState) {
            case 10:
                // Sound is turned off and the upsell task runs on its own thread before the app
                // exits.
                Assets.soundOn = false;
                screenHost.stopSounds();
                upsellTask = new UpsellTask(this);
                new Thread(upsellTask).start();
                Assets.exitApp();
                break;

            case 0:
                // Reads the selected row's startIndex; -1 and -2 carry no action.
                if (menuManager.items[menuManager.entries[currentState].mode].startIndex != -1 && menuManager.items[menuManager.entries[currentState].mode].startIndex != -2) {
                    switch (menuManager.items[menuManager.entries[currentState].mode].startIndex) {
                        case 10:
                            // Starting play restores the saved level and score. Level above 1
                            // starts at renderer state 25 with drawing skipped, otherwise state 27
                            // with a redraw. Menu images are then released before switching to
                            // game state 2.
                            GameRenderer.highScores.load();
                            GameScreen.level = GameRenderer.clearedLevels;
                            GameScreen.score = GameRenderer.savedScore;
                            if (GameScreen.level > 1) {
                                GameScreen.skipDraw = true;
                                GameRenderer.state = 25;
                                GameRenderer.dirty = false;
                            } else {
                                GameRenderer.state = 27;
                                GameRenderer.dirty = true;
                            }
                            releaseImages();
                            screenHost.scene.resetGame();
                            screenHost.stopSounds();
                            GameState.switchState(2, true);
                            break;

                        case 13:
                            HighScoreScreen.newRecord = false;
                            break;
                    }
                }
                break;

            case 4:
                boolean isActiveGames = GameMIDlet.activeDgames;
                // High scores are saved before the app exits.
                GameRenderer.highScores.save();
                Assets.exitApp();
                break;

            case 9:
                GameRenderer.highScores.save();
                break;
        }
        if (menuManager.hasNoValue(currentState)) {
            int nextState = menuManager.getValue(currentState);
            if (nextState != currentState) {
                resetMode = true;
            } else {
                resetMode = false;
            }
            changeState(nextState, resetMode);
        }
    }

    public final void onExit(int nextScene) {
        // Row gap and padding are cleared when leaving the menu.
        menuManager.rowGap = 0;
        menuManager.rowPad = 0;
    }

}
