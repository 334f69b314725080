/*
 * Collects a player name through the inherited text entry, stores it with a score in a saved
 * top-scores table, and draws both the name-entry screen and the score lists. start(mo) must run
 * before update, since it sets the score held in mode and creates screenManager, which addEntry
 * uses. update reads input each frame and, once a usable name is final, calls addEntry, which
 * places the entry, moves the game on, sorts and saves. load at construction and save after each
 * addition share one record layout through Drawer.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMIDlet;

public final class HighScoreScreen extends TextEntry
{
    private GameRenderer canvas;
    /**
     * Also sizes entries when the screen is constructed, so changing it afterwards does not resize
     * an existing table.
     */
    public static int MAX_ENTRIES = 5;
    /**
     * Only row 0 is ever allocated; null slots are free, and additions fill the first null slot,
     * so entries stay at the front.
     */
    private Message[][] entries;
    /**
     * The score given to start: render shows it and addEntry stores it as the entry's value.
     */
    public int mode;
    private Assets assets;
    public String playerName;
    private long startTime;
    /**
     * Last buffer length seen above NAME_MAX_LENGTH, or 0 when none is pending.
     */
    private int lastLength;
    public static int NAME_MAX_LENGTH = 5;
    private GameState screenManager;
    /**
     * Set when an entry is added without a leaderboard; renderMenu then picks the HUD with second
     * argument 5 for state 6.
     */
    public static boolean newRecord = false;

    public HighScoreScreen(Assets assets, GameRenderer renderer)
    {
        super(assets);
        mode = 0;
        playerName = "";
        lastLength = 0;
        this.assets = assets;
        entries = new Message[1][MAX_ENTRIES];
        canvas = renderer;
        load();
    }

    public void start(int mo)
    {
        startTime = System.currentTimeMillis();
        // render draws the cursor while the inherited committed flag is true, so the cursor starts
        // visible as the blink timer starts.
        committed = true;
        mode = mo;
        start("");
        screenManager = new GameState();
    }

    public void update()
    {
        if(!handleInput())
        {
            return;
        }

        playerName = getBuffer();

        // Example: a sixth character makes the length 6, so lastLength becomes 6; deleting one
        // back to 5 leaves lastLength greater, so it resets to 0 and entry restarts seeded with
        // the 5-character text.
        if(playerName.length() > NAME_MAX_LENGTH)
        {
            lastLength = playerName.length();
        }
        else if(lastLength > playerName.length())
        {
            lastLength = 0;
            start(playerName);
        }

        // An empty name or one starting with a space restarts entry blank; anything else is
        // trimmed and stored with mode as its score. The equals check runs first, so charAt(0) is
        // never reached on an empty string.
        if(!isActive())
        {
            playerName = getText();
            System.out.println(playerName);

            if(playerName.equals("") || " ".equals(playerName.charAt(0) + ""))
            {
                start("");
            }
            else
            {
                addEntry(playerName.trim(), mode, 0);
            }
        }

        // cursor blink: hidden after 500 ms, shown again after a full second
        if(System.currentTimeMillis() - startTime > 500L && committed)
        {
            // Example: past 500 ms the cursor hides; up to 1000 ms neither branch changes
            // anything; past 1000 ms startTime resets and the cursor shows again.
            committed = false;
        }
        else if(System.currentTimeMillis() - startTime > 1000L)
        {
            startTime = System.currentTimeMillis();
            committed = true;
        }
    }

    public void render(Graphics g)
    {
        int ngCol = 0x1b1f22;
        Graphics p = g;
        p.setColor(ngCol);
        p.fillRect(0, 0, GameRenderer.screenWidth, GameRenderer.screenHeight);
        // Height of the whole block: two line heights, four font heights and six MenuPanel.textX
        // margins.
        int GRcurrentLine = (GameRenderer.lineHeight << 1) + GameRenderer.fontHeight + GameRenderer.fontHeight + (GameRenderer.fontHeight << 1) + MenuPanel.textX * 6;
        // Shift binds looser than subtraction, so this is (screenHeight - block) / 2; a 320-pixel
        // screen and a 200-pixel block give 60.
        int topBound = GameRenderer.screenHeight - GRcurrentLine >> 1;
        String LvlEnd = Assets.texts.getString(31);
        String LvlInfo = mode + "";
        String HgsTle = Assets.texts.getString(32);
        String UN = playerName;
        String Tapkey = Assets.texts.getString(28);
        int textTop = topBound + MenuPanel.textX;
        int currntHgt = textTop + GameRenderer.lineHeight;
        int titleTop = currntHgt + GameRenderer.fontHeight + (MenuPanel.textX << 1);
        int nameTop = titleTop + GameRenderer.lineHeight + (MenuPanel.textX << 1);
        int keyTop = nameTop + (GameRenderer.fontHeight << 1) + MenuPanel.textX;
        Assets.gameInstance.setFont(Assets.imagesA);
        // Left edge that centres the name. The name is drawn with anchor 20 (MIDP LEFT|TOP) from
        // here so the cursor can sit at a known x, while the other lines use 17 (HCENTER|TOP) at
        // mid-screen.
        int nmCmXX = GameRenderer.screenWidth - Assets.gameInstance.stringWidth(UN) >> 1;
        Assets.gameInstance.setFont(Assets.imagesA);
        Assets.gameInstance.drawString(p, LvlEnd, GameRenderer.screenWidth >> 1, textTop, 17);
        Assets.gameInstance.setFont(Assets.imagesA);
        Assets.gameInstance.drawString(p, LvlInfo, GameRenderer.screenWidth >> 1, currntHgt, 17);
        Assets.gameInstance.setFont(Assets.imagesA);
        Assets.gameInstance.drawString(p, HgsTle, GameRenderer.screenWidth >> 1, titleTop, 17);
        Assets.gameInstance.setFont(Assets.imagesA);
        Assets.gameInstance.drawString(p, UN, nmCmXX, nameTop, 20);
        Assets.gameInstance.drawString(p, Tapkey, GameRenderer.screenWidth >> 1, keyTop, 17);

        if(committed)
        {
            p.setColor(0xFFFFFF);
            // A 2-pixel bar, one font height tall, right after the last character.
            Drawer.fillRect(p, nmCmXX + Assets.gameInstance.stringWidth(playerName), nameTop, 2, GameRenderer.fontHeight);
        }

        if(playerName.length() > 0)
        {
            canvas.drawHud(4, 5, p);
        }
        else
        {
            canvas.drawHud(-1, 5, p);
        }
    }

    /**
     * Places player in row idx: the first null slot takes it; otherwise, at the last slot, that
     * entry is replaced only if score is strictly higher. Either way the game routes on and insert
     * is set, so the row is sorted and saved even when the score did not qualify. Example: values
     * 50, 30, 20, 10, 5 and score 15 replace the 5, and sorting gives 50, 30, 20, 15, 10.
     */
    private void addEntry(String player, int score, int idx)
    {
        boolean insert = false;

        for(int i = 0; i < entries[idx].length; i++)
        {
            if(entries[idx][i] == null)
            {
                entries[idx][i] = new Message();
                entries[idx][i].text = player;
                System.out.println("in add profileeeeeeeeeee  " + score);
                entries[idx][i].value = score;

                // State 11 is chosen only when the flag is exactly "true" and the URL is non-null
                // and non-empty; otherwise menu state 6 is entered through screenManager.
                if(GameMIDlet.leaderBoardEnable.equals("true") && GameMIDlet.leaderBoardUrl != null && !GameMIDlet.leaderBoardUrl.equals(""))
                {
                    GameRenderer.state = 11;
                }
                else
                {
                    MenuScreen.currentState = 6;
                    GameRenderer.focusIndex = 0;
                    screenManager.switchState(1, true);
                    newRecord = true;
                }

                insert = true;
                break;
            }

            // Full slots before the last are skipped, so the replacement check runs only when no
            // null slot came earlier.
            if(i != entries[idx].length - 1)
            {
                continue;
            }

            if(entries[idx][i].value < score)
            {
                entries[idx][i].text = player;
                entries[idx][i].value = score;
            }

            if(GameMIDlet.leaderBoardEnable.equals("true") && GameMIDlet.leaderBoardUrl != null && !GameMIDlet.leaderBoardUrl.equals(""))
            {
                GameRenderer.state = 11;
            }
            else
            {
                MenuScreen.currentState = 6;
                GameRenderer.focusIndex = 0;
                screenManager.switchState(1, true);
                newRecord = true;
            }

            insert = true;
        }

        sortEntries(false, idx);

        if(insert)
        {
            save();
        }
    }

    /**
     * Draws a score list by curState: 6 and 8 show the local table, 7 and 9 show
     * canvas.menuState.records, each paired with a stateManager state (1 for 6 and 7, 2 for 8 and
     * 9). An empty list shows text 35 or Profile.message instead.
     */
    public void renderMenu(Graphics g, int curState)
    {
        int ngCol = 0x1b1f22;
        g.setColor(ngCol);
        g.fillRect(0, 0, GameRenderer.screenWidth, GameRenderer.screenHeight);
        int hw = GameRenderer.screenWidth >> 1;
        int hh = GameRenderer.screenHeight >> 1;
        Assets.gameInstance.setFont(Assets.imagesA);
        int topMargine = Assets.gameInstance.getHeight() >> 2;
        int gap = 10;
        Assets.gameInstance.setFont(Assets.imagesA);
        int textHeight = Assets.gameInstance.getHeight();
        // sample strings fix the widths of the spacer, name and score columns
        int spaceWidth = Assets.gameInstance.stringWidth("               ");
        int nameWidth = Assets.gameInstance.stringWidth("lorem");
        int scoreWidth = Assets.gameInstance.stringWidth("99999");
        int recordWidth = spaceWidth + nameWidth + scoreWidth;
        int listTop = topMargine + gap + (textHeight << 1);
        // (screenWidth - recordWidth) / 2 by shift precedence: the left edge of the centred record
        // block.
        int col1 = GameRenderer.screenWidth - recordWidth >> 1;

        String Tl = null;

        if(curState == 6 && assets.stateManager.getState() == 1 || curState == 8 && assets.stateManager.getState() == 2)
        {
            if(curState == 6 && assets.stateManager.getState() == 1)
            {
                Tl = ((Drawer)assets).getLocalized(13);
            }
            else
            {
                Tl = ((Drawer)assets).getLocalized(13);
            }
        }
        else if(curState == 7 && assets.stateManager.getState() == 1 || curState == 9 && assets.stateManager.getState() == 2)
        {
            Tl = ((Drawer)assets).getLocalized(43);
        }

        Assets.gameInstance.setFont(Assets.imagesA);
        Assets.gameInstance.setFont(Assets.imagesA);
        Assets.gameInstance.drawString(g, Tl, GameRenderer.screenWidth >> 1, gap, 17);
        Assets.gameInstance.setFont(Assets.imagesA);
        String TbTL = ((Drawer)assets).getLocalized(30);
        int NameT = Assets.gameInstance.stringWidth(TbTL);
        String scoreTitle = ((Drawer)assets).getLocalized(38);
        int scoreT = Assets.gameInstance.stringWidth(scoreTitle);
        // Each heading is centred over its column: the name heading within nameWidth from col1,
        // the score heading within scoreWidth after the spacer.
        int nAMtt = col1 + (nameWidth - NameT >> 1);
        int scoreX = col1 + nameWidth + spaceWidth + (scoreWidth - scoreT >> 1);

        // Passes unless the chosen source is empty: for 6 and 8 a null first local slot, meaning
        // no entries; for 7 and 9 a recordCount of 0.
        if((curState != 6 && curState != 8 || entries[0][0] != null) && (curState != 7 && curState != 9 || canvas.menuState.recordCount != 0))
        {
            Assets.gameInstance.drawString(g, TbTL, nAMtt, topMargine + gap + textHeight, 20);
            Assets.gameInstance.drawString(g, scoreTitle, scoreX, topMargine + gap + textHeight, 20);
            int ytwo = listTop;

            if(curState == 6 && assets.stateManager.getState() == 1 || curState == 8 && assets.stateManager.getState() == 2)
            {
                for(int i = 0; i < entries[0].length; i++)
                {
                    if(entries[0][i] != null)
                    {
                        Assets.gameInstance.setFont(Assets.imagesA);
                        // Local names are centred on the name heading and scores right-aligned to
                        // the block's right edge, 15 pixels lower than remote rows.
                        Assets.gameInstance.drawString(g, entries[0][i].text, nAMtt + (NameT >> 1), ytwo + textHeight * i + 15, 17);
                        int length = Assets.gameInstance.stringWidth(entries[0][i].value + "");
                        Assets.gameInstance.drawString(g, entries[0][i].value + "", col1 + recordWidth - length, ytwo + textHeight * i + 15, 20);
                    }
                }

                if(curState == 8)
                {
                    canvas.drawHud(-1, 5, g);
                }
                else if(curState == 6)
                {
                    if(newRecord)
                    {
                        canvas.drawHud(-1, 5, g);
                    }
                    else
                    {
                        canvas.drawHud(-1, 1, g);
                    }
                }
                return;
            }

            if(curState == 7 && assets.stateManager.getState() == 1 || curState == 9 && assets.stateManager.getState() == 2)
            {
                // Remote records are listed only when Profile.message is "YES"; any other value is
                // shown alone as a status message.
                if(Profile.message.equals("YES"))
                {
                    for(int i = 0; i < canvas.menuState.records.length; i++)
                    {
                        if(canvas.menuState.records[i] != null && i < canvas.menuState.recordCount)
                        {
                            Assets.gameInstance.setFont(Assets.imagesA);
                            Assets.gameInstance.drawString(g, canvas.menuState.records[i].text, col1, ytwo + textHeight * i, 20);
                            int length = Assets.gameInstance.stringWidth(canvas.menuState.records[i].value + "");
                            Assets.gameInstance.drawString(g, canvas.menuState.records[i].value + "", col1 + recordWidth - length, ytwo + textHeight * i, 20);
                        }
                    }

                    if(curState == 9)
                    {
                        canvas.drawHud(-1, 5, g);
                    }
                    else if(curState == 7)
                    {
                        canvas.drawHud(-1, 1, g);
                    }
                    return;
                }

                // 255 is pure blue as 0xRRGGBB, replacing the 0x1b1f22 background.
                g.setColor(255);
                g.fillRect(0, 0, GameRenderer.screenWidth, GameRenderer.screenHeight);
                Assets.gameInstance.setFont(Assets.imagesA);
                Assets.gameInstance.drawString(g, Profile.message, GameRenderer.screenWidth >> 1, GameRenderer.screenHeight >> 1, 17);

                if(curState == 9)
                {
                    canvas.drawHud(-1, 5, g);
                }
                else if(curState == 7)
                {
                    canvas.drawHud(-1, 1, g);
                }
            }
            return;
        }

        // Reached only for an empty list: text 35 for local views, and for remote views only when
        // Profile.message is "YES".
        if(Profile.message.equals("YES") && (curState == 7 || curState == 9) || curState == 6 || curState == 8)
        {
            Assets.gameInstance.setFont(Assets.imagesA);
            Assets.gameInstance.drawString(g, Assets.texts.getString(35), hw, hh - Assets.gameInstance.getHeight(), 17);

            if(curState == 6 || curState == 7)
            {
                if(newRecord)
                {
                    canvas.drawHud(-1, 5, g);
                }
                else
                {
                    canvas.drawHud(-1, 1, g);
                }
            }
            else
            {
                canvas.drawHud(-1, 5, g);
            }
        }
        else
        {
            g.setColor(255);
            g.fillRect(0, 0, GameRenderer.screenWidth, GameRenderer.screenHeight);
            Assets.gameInstance.setFont(Assets.imagesA);
            Assets.gameInstance.drawString(g, Profile.message, GameRenderer.screenWidth >> 1, GameRenderer.screenHeight >> 1, 17);

            if(curState == 6 || curState == 7)
            {
                canvas.drawHud(-1, 1, g);
            }
            else
            {
                canvas.drawHud(-1, 5, g);
            }
        }
    }

    /**
     * Exchange sort into descending value order; each pair i < j swaps when slot i holds the
     * smaller value, and pairs with a null slot are left alone.
     */
    private void sortEntries(boolean asc, int idx)
    {
        for(int i = 0; i < entries[idx].length; i++)
        {
            for(int j = i + 1; j < entries[idx].length; j++)
            {
                if(entries[idx][i] != null && entries[idx][j] != null && entries[idx][i].value < entries[idx][j].value)
                {
                    Message m = entries[idx][i];
                    entries[idx][i] = entries[idx][j];
                    entries[idx][j] = m;
                }
            }
        }
    }

    /**
     * Reads record 1 from its start: a byte-cast level count and a saved score into GameRenderer,
     * then a name and value per slot in the order save writes them. A slot is filled only if its
     * name is non-empty and the slot is still null. With no data, existing entries stay but get
     * null text and value 0.
     */
    public void load()
    {
        Drawer.readPosition = 0;

        if((Drawer.inputStream = Drawer.requestData(1)) != null)
        {
            GameRenderer.clearedLevels = (byte) Drawer.readInt();
            GameRenderer.savedScore = Drawer.readValue();

            for(int i = 0; i <= 0; i++)
            {
                for(int j = 0; j < entries[i].length; j++)
                {
                    String name = Drawer.readString();
                    int value = Drawer.readValue();

                    if(!name.equals("") && entries[i][j] == null)
                    {
                        entries[i][j] = new Message();
                        entries[i][j].text = name;
                        entries[i][j].value = value;
                    }
                }
            }
        }
        else
        {
            System.out.println("Unable to load");

            for(int i = 0; i <= 0; i++)
            {
                for(int j = 0; j < entries[i].length; j++)
                {
                    if(entries[i][j] != null)
                    {
                        entries[i][j].text = null;
                        entries[i][j].value = 0;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the record in a fresh 512-byte buffer: level and score copied from GameScreen, then
     * each slot, with null slots written as an empty name and 0 so load leaves them null.
     */
    public void save()
    {
        Drawer.writePosition = 0;
        Drawer.writeBuffer = new byte[0x200];
        GameRenderer.clearedLevels = GameScreen.level;
        GameRenderer.savedScore = GameScreen.score;
        Drawer.writeInt(GameRenderer.clearedLevels);
        Drawer.writeInt(GameRenderer.savedScore);

        for(int i = 0; i <= 0; i++)
        {
            for(int j = 0; j < entries[i].length; j++)
            {
                if(entries[i][j] != null)
                {
                    Drawer.writeString(entries[i][j].text);
                    Drawer.writeInt(entries[i][j].value);
                }
                else
                {
                    Drawer.writeString("");
                    Drawer.writeInt(0);
                }
            }
        }

        Drawer.storeData(1, Drawer.writeBuffer);
    }
}
