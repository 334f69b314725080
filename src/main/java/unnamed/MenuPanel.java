/*
 * Lays out and draws list menus with a scrolling selection on a MIDP Graphics canvas. allocate
 * creates a pool of seven row slots, the item objects and one state object per menu index.
 * setEntry fills the shared items from one menu's label and value ids and stores that menu's
 * title, HUD and fallback values. updateRows positions the visible rows and sets the scroll
 * window, and selectNext and selectPrevious move the selection and slide that window. paint or
 * paintList then draws the background, title, rows, arrows and HUD for one menu index. The items
 * hold only the menu last passed to setEntry.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMIDlet;

public final class MenuPanel
{
    /**
     * Vertical start and height of the bordered panel drawn by the border branches of paint and
     * paintList.
     */
    public static int panelTop;
    public static int panelHeight;
    /**
     * Doubles as that panel's upward inset and the glyph's x position.
     */
    public static int textX;
    /**
     * Number of row slots. Every path that sets it uses 7, and all slot arrays and slot loops are
     * sized by it.
     */
    private int maxRows;
    /**
     * Maps each on-screen slot to an item index, or -1 for an empty slot. The draw loops stop at
     * the first -1.
     */
    private int[] rowIndices;
    /**
     * Only mode 0 positions rows and allows selection moves, and 0 is the only value ever assigned
     * here.
     */
    private int mode;
    private int itemCount;
    private int entryCount;
    /**
     * Rows placed by updateRows, at most maxRows. selectNext reads the item in the last of these
     * slots to decide when to scroll.
     */
    private int visibleCount;
    /**
     * Shift applied to the row height to get the gap in computeLayout: 1 (half a row) on screens
     * taller than 220, else 2 (a quarter).
     */
    private int layoutMode;
    public byte rowGap;
    public byte rowPad;
    /**
     * Both flags are set together when a menu has more than seven items. hasScrollDown draws the
     * arrow above the first row, and hasScrollUp draws the one below the last slot.
     */
    private boolean hasScrollUp;
    private boolean hasScrollDown;
    /**
     * When true, moving past either end of the list jumps to the other end.
     */
    private boolean wrapAround;
    /**
     * Screen x and y of each slot, copied from the items by updateRows. -1 marks an unused slot.
     */
    private Row[] rowPositions;
    /**
     * computeLayout fills this as top offset (x), width (y) and height (z). paint and paintList
     * overwrite x with 32 before passing it as the scroll text position.
     */
    private Position viewport;
    /**
     * Only x is computed: the top offset that centers one text line vertically.
     */
    private Position menuRect;
    private GameRenderer owner;
    private Assets theme;
    /**
     * Item pool shared by every menu. startIndex is a text id (-1 ends the list, -2 means the menu
     * had no labels), and endIndex is an optional value (-1 for none).
     */
    public SearchState[] items;
    /**
     * One state per menu index. mode is the selected item, tick the first item shown and repeat
     * the item count. volume is the title text id, program and pan are the HUD arguments, and
     * channel and tempo are fallback values with -1 for none.
     */
    public PlayerState[] entries;
    /**
     * Blink counter for paintList, cycling from 0 to 20 once per call.
     */
    private int tick = 0;
    /**
     * Slot that blinks in paintList: 1 when upsell is enabled, and -1 otherwise, which matches no
     * slot.
     */
    private int highlightIndex = 0;

    public MenuPanel(final GameRenderer gamerenderer) {
        this.theme = Assets.current;
        this.owner = gamerenderer;
        this.items = null;
        this.entries = null;
        this.rowIndices = null;
        this.rowPositions = null;
        this.mode = 0;
        this.maxRows = 7;
        this.wrapAround = true;
        // Taller screens get layout mode 1, so computeLayout uses a gap of half a row instead of a
        // quarter.
        if (GameRenderer.screenHeight > 220) {
            this.layoutMode = 1;
        }
        else {
            this.layoutMode = 2;
        }
        // At this point items, entries and rowIndices are still null, so this only zeroes
        // visibleCount.
        this.resetLayout();
        MenuPanel.textX = 4;
        this.menuRect = new Position();
        // The line height depends on the active image set, so the set is chosen before it is
        // measured.
        Assets.gameInstance.setImages(Assets.imagesA);
        // Subtraction binds before the shift. With screen height 240 and line height 16 this gives
        // (240 - 16) >> 1 = 112, which centers one line.
        this.menuRect.x = GameRenderer.screenHeight - Assets.gameInstance.getLineHeight() >> 1;
        this.menuRect.y = 0;
        this.menuRect.z = 0;
    }

    /**
     * Drops every array the panel owns. The loop bounds come from maxRows and the counts recorded
     * by allocate, which match the array lengths it created. Afterwards, allocate must run again
     * before any method that reads rows, items or entries.
     */
    public final void clear() {
        if (this.rowIndices != null) {
            this.rowIndices = null;
        }
        if (this.rowPositions != null) {
            for (int i = this.maxRows - 1; i >= 0; --i) {
                this.rowPositions[i] = null;
            }
            this.rowPositions = null;
        }
        if (this.items != null) {
            for (int j = this.itemCount - 1; j >= 0; --j) {
                if (this.items[j] != null) {
                    this.items[j] = null;
                }
            }
            this.items = null;
        }
        if (this.entries != null) {
            for (int k = this.entryCount - 1; k >= 0; --k) {
                if (this.entries[k] != null) {
                    this.entries[k] = null;
                }
            }
            this.entries = null;
        }
    }

    /**
     * Empties the slot table when it exists and calls reset on every item and menu state. Each
     * step is skipped while its array is null, so this also runs before allocation.
     */
    private void resetLayout() {
        if (this.rowIndices != null) {
            this.clearRows();
        }
        this.visibleCount = 0;
        if (this.items != null) {
            for (int i = this.itemCount - 1; i >= 0; --i) {
                this.items[i].reset();
            }
        }
        if (this.entries != null) {
            for (int j = this.entryCount - 1; j >= 0; --j) {
                this.entries[j].reset();
            }
        }
    }

    /**
     * Marks all slots empty, with -1 for both index and position. Requires rowIndices and
     * rowPositions to hold maxRows elements, as allocate creates them.
     */
    private void clearRows() {
        for (int i = this.maxRows - 1; i >= 0; --i) {
            this.rowIndices[i] = -1;
            this.rowPositions[i].x = -1;
            this.rowPositions[i].y = -1;
        }
        this.visibleCount = 0;
    }

    /**
     * Sizes the viewport for the given number of rows, clamped to maxRows. It needs the viewport
     * created by allocate. Row height is the font size rounded up to even, and the gap is that
     * height shifted by layoutMode.
     */
    public final void computeLayout(int rows) {
        this.viewport.x = 0;
        this.viewport.y = 0;
        this.viewport.z = 0;
        if (rows > this.maxRows) {
            rows = this.maxRows;
        }
        int rowHeight = GameRenderer.fontSize;
        if (rowHeight % 2 != 0) {
            ++rowHeight;
        }
        final int gap = rowHeight >> this.layoutMode;
        int evenHeight = GameRenderer.fontSize;
        if (evenHeight % 2 != 0) {
            --evenHeight;
        }
        // The margin is twice the font size rounded down to even. The panel height may not exceed
        // the screen height minus this margin.
        int margin = evenHeight << 1;
        if (margin % 2 != 0) {
            --margin;
        }
        this.viewport.y = GameRenderer.screenWidth;
        // The height is one extra row of padding plus the rows and gaps, then capped, made even
        // and centered. Example: font 15, layoutMode 1, 4 rows and screen height 320 give row 16,
        // gap 8 and margin 28. The height is 16+64+24 = 104 and the top is (320-104)>>1 = 108.
        this.viewport.z = rowHeight + rows * rowHeight + (rows - 1) * gap;
        if (this.viewport.z > GameRenderer.screenHeight - margin) {
            this.viewport.z = GameRenderer.screenHeight - margin;
        }
        if (this.viewport.z % 2 != 0) {
            --this.viewport.z;
        }
        this.viewport.x = GameRenderer.screenHeight - this.viewport.z >> 1;
    }

    /**
     * Builds fresh state for itemCount items and entryCount menus. If either count is zero it
     * returns and keeps whatever was allocated before.
     */
    public final void allocate(final int itemCount, final int entryCount) {
        if (itemCount == 0 || entryCount == 0) {
            return;
        }
        // The old arrays are released first, so allocate can be called again to resize the panel.
        this.clear();
        this.viewport = new Position();
        this.maxRows = 7;
        this.rowIndices = new int[this.maxRows];
        this.rowPositions = new Row[this.maxRows];
        for (int i = this.maxRows - 1; i >= 0; --i) {
            this.rowPositions[i] = new Row();
        }
        this.items = new SearchState[this.itemCount = itemCount];
        for (int j = this.itemCount - 1; j >= 0; --j) {
            this.items[j] = new SearchState(this);
        }
        this.entries = new PlayerState[this.entryCount = entryCount];
        for (int k = this.entryCount - 1; k >= 0; --k) {
            this.entries[k] = new PlayerState(this);
        }
        // Runs last because it needs the new arrays. It marks every slot empty and resets the new
        // items and entries.
        this.resetLayout();
    }

    /**
     * Sets one menu's scroll window and, in mode 0, computes centered row positions for its count
     * labels, skipping labels equal to -1.
     */
    public final void updateRows(final int entry, final int[] labels, final int count) {
        this.hasScrollUp = false;
        this.hasScrollDown = false;
        // A zero scroll offset is replaced by the selection minus 6, which puts the selected item
        // in the last of seven slots. For example, selection 9 shows items 3 to 9, while selection
        // 2 gives -4 and is clamped to 0.
        if (this.entries[entry].tick == 0) {
            this.entries[entry].tick = this.entries[entry].mode - 6;
        }
        if (this.entries[entry].tick < 0) {
            this.entries[entry].tick = 0;
        }
        // More than seven items means the list scrolls, so both arrow flags are set.
        if (this.entries[entry].repeat > 7) {
            this.hasScrollUp = true;
            this.hasScrollDown = true;
        }
        // Slots follow the scroll offset. This step and the flag updates run before the argument
        // check below, so they take effect even when positioning returns early.
        for (int i = 0; i < this.maxRows && i < this.itemCount; ++i) {
            this.rowIndices[i] = i + this.entries[entry].tick;
        }
        if (entry < 0 || entry >= this.entryCount || count <= 0 || count > this.itemCount) {
            return;
        }
        int rowHeight = GameRenderer.fontSize;
        if (rowHeight % 2 != 0) {
            ++rowHeight;
        }
        int hidden = 0;
        if (labels != null) {
            for (int j = 0; j < count; ++j) {
                if (labels[j] == -1) {
                    ++hidden;
                }
            }
        }
        // Labels of -1 take no row, and at most maxRows rows are placed.
        int visible = count - hidden;
        if (visible > this.maxRows) {
            visible = this.maxRows;
        }
        switch (this.mode) {
            case 0: {
                this.visibleCount = visible;
                final int rowX = GameRenderer.screenWidth >> 1;
                // Subtraction binds before the shift, so the block is centered vertically, with
                // its height estimated at an eighth of a row per row. Example: font 16, five rows
                // and screen height 320 give (320 - (80 + 10)) >> 1 = 115. If the block is too
                // tall, the start falls back to one font height.
                int rowY = GameRenderer.screenHeight - (visible * GameRenderer.fontSize + (rowHeight >> 3) * visible) >> 1;
                if (rowY <= 0) {
                    rowY = GameRenderer.fontSize;
                }
                for (int k = 0; k < visible; ++k) {
                    this.items[k].x = rowX;
                    this.items[k].y = rowY;
                    this.rowPositions[k].x = this.items[k].x;
                    this.rowPositions[k].y = this.items[k].y;
                    // Each row advances by the row height plus two quarters of it. With row height
                    // 16 the rows land at 115, 139, 163, 187 and 211.
                    rowY += rowHeight + ((rowHeight >> 2) + (rowHeight >> 2));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Loads one menu into the shared item pool and stores its per-menu values. An index outside
     * the entries is ignored, and unusedArg is never read.
     */
    public final void setEntry(final int index, final int[] labels, final int[] values, final int volume, final int unusedArg, final int count, final int channel, final int tempo, final int program, final int pan) {
        if (index < 0 || index >= this.entryCount) {
            return;
        }
        // Items are shared by all menus, so the previous menu's slots and items are wiped before
        // refilling.
        this.clearRows();
        for (int i = 0; i < this.itemCount; ++i) {
            this.items[i].reset();
        }
        this.entries[index].volume = volume;
        this.entries[index].program = program;
        this.entries[index].pan = pan;
        // Keeps the stored selection inside 0..count-1 and resets it to the first item otherwise.
        if (this.entries[index].mode < 0 || this.entries[index].mode >= count) {
            this.entries[index].mode = 0;
        }
        int skipped = 0;
        if (labels != null) {
            int slot = 0;
            // Labels other than -1 are packed into consecutive items, each paired with the value
            // at the same source position. Example: labels {5, -1, 7} and values {1, 2, 3} give
            // items (5, 1) and (7, 3) with one skipped, so repeat becomes 2.
            for (int j = 0; j < count; ++j) {
                if (labels[j] != -1) {
                    this.items[slot].startIndex = labels[j];
                    if (values != null && j < values.length) {
                        this.items[slot].endIndex = values[j];
                    }
                    // The slot stops at the last item, so labels beyond the pool overwrite that
                    // item instead of running past the array.
                    if (++slot >= this.items.length) {
                        slot = this.items.length - 1;
                    }
                }
                else {
                    ++skipped;
                }
            }
        }
        else {
            // Without labels every item is marked -2, which makes paint and paintList draw no
            // rows.
            for (int k = this.itemCount - 1; k >= 0; --k) {
                this.items[k].startIndex = -2;
            }
        }
        if (labels != null) {
            this.entries[index].repeat = (byte)(count - skipped);
        }
        else {
            this.entries[index].repeat = 0;
        }
        // The byte cast wraps values outside -128..127.
        this.entries[index].channel = (byte)channel;
        this.entries[index].tempo = tempo;
    }

    /**
     * Moves the selection down one item in mode 0 and scrolls the window when it passes the last
     * visible slot. Requires updateRows to have left visibleCount at least 1.
     */
    public final void selectNext(final int index) {
        if (this.mode != 0) {
            return;
        }
        if (this.entries[index].mode < this.entries[index].repeat - 1) {
            // Example with seven visible rows showing items 0 to 6: moving from 6 to 7 passes slot
            // 6's item, so the offset becomes 7 - 6 = 1 and the slots show items 1 to 7. Slots
            // past the item count become -1.
            if (++this.entries[index].mode > this.rowIndices[this.visibleCount - 1]) {
                final int tick = this.entries[index].mode - (this.visibleCount - 1);
                this.entries[index].tick = tick;
                for (int i = 0; i < this.maxRows; ++i) {
                    if (tick + i < this.entries[index].repeat) {
                        this.rowIndices[i] = tick + i;
                    }
                    else {
                        this.rowIndices[i] = -1;
                    }
                }
            }
        }
        else if (this.wrapAround) {
            // At the last item the selection wraps to the first, and the slots return to items 0
            // onward.
            this.entries[index].mode = 0;
            this.entries[index].tick = 0;
            for (int j = 0; j < this.maxRows && j < this.itemCount; ++j) {
                this.rowIndices[j] = j;
            }
        }
    }

    /**
     * Moves the selection up one item in mode 0. When it rises above the first visible slot, the
     * window scrolls so that slot shows the new selection.
     */
    public final void selectPrevious(final int index) {
        if (this.mode != 0) {
            return;
        }
        if (this.entries[index].mode > 0) {
            --this.entries[index].mode;
            if (this.entries[index].mode < this.rowIndices[0]) {
                final byte mode = this.entries[index].mode;
                this.entries[index].tick = mode;
                for (int i = 0; i < this.maxRows; ++i) {
                    if (mode + i < this.entries[index].repeat) {
                        this.rowIndices[i] = mode + i;
                    }
                    else {
                        this.rowIndices[i] = -1;
                    }
                }
            }
        }
        else if (this.entries[index].repeat > 1 && this.wrapAround) {
            // From the first item, with at least two items, the selection wraps to the last one.
            // The window moves only when that item lies beyond the visible rows, and then the
            // slots are filled backward so the last slot holds it. Example: ten items put items 3
            // to 9 in the seven slots and set the offset to 3.
            this.entries[index].mode = (byte)(this.entries[index].repeat - 1);
            if (this.entries[index].mode > this.visibleCount - 1) {
                final int lastMode = this.entries[index].mode;
                this.entries[index].tick = this.entries[index].mode - 6;
                if (this.entries[index].tick < 0) {
                    this.entries[index].tick = 0;
                }
                for (int j = this.maxRows - 1; j >= 0; --j) {
                    this.rowIndices[j] = lastMode - (this.maxRows - 1 - j);
                }
            }
        }
    }

    /**
     * True exactly when getValue returns something other than -1: the selected item's value or,
     * failing that, the menu's channel.
     */
    public final boolean hasNoValue(final int index) {
        return this.items[this.entries[index].mode].endIndex != -1 || this.entries[index].channel != -1;
    }

    /**
     * tempo holds the menu's alternate value, with -1 for none.
     */
    public final boolean hasAlternate(final int index) {
        return this.entries[index].tempo != -1;
    }

    /**
     * The selected item's value takes precedence over the menu's channel. -1 means neither is set.
     */
    public final int getValue(final int index) {
        if (this.items[this.entries[index].mode].endIndex != -1) {
            return this.items[this.entries[index].mode].endIndex;
        }
        if (this.entries[index].channel != -1) {
            return this.entries[index].channel;
        }
        return -1;
    }

    public final int getAlternate(final int index) {
        if (this.entries[index].tempo != -1) {
            return this.entries[index].tempo;
        }
        return -1;
    }

    /**
     * Draws one menu by index. -1 leaves only the cleared background, 2 shows the title and
     * scrolling text, 3 shows a bordered panel with a glyph, and any other index shows the row
     * list on the title image. menuIndex must name a valid entry, and viewport must exist because
     * it is written before the -1 check.
     */
    public final void paint(final Graphics graphics, final int menuIndex) {
        graphics.setColor(1777442);
        graphics.fillRect(0, 0, GameRenderer.screenWidth, GameRenderer.screenHeight);
        // Images must be loaded before their heights are read below.
        MenuScreen.loadImages();
        int rowCount = this.visibleCount;
        // The list is centered inside the title image, which is centered on screen. Example:
        // screen height 320, title 200, panel 30, spacing 4 and five rows give list height 166,
        // offset 17 and first row y = 60 + 17 = 77.
        final int listHeight = rowCount * MenuScreen.panelImage.getHeight() + (rowCount - 1) * Config.rowSpacing;
        final int listOffset = MenuScreen.titleImage.getHeight() - listHeight >> 1;
        int rowY = (GameRenderer.screenHeight - MenuScreen.titleImage.getHeight() >> 1) + listOffset;
        this.viewport.x = 32;
        if (menuIndex == -1) {
            return;
        }
        if (menuIndex == 2) {
            if (this.entries[menuIndex].volume != -1) {
                Assets.gameInstance.setImages(Assets.imagesA);
                Assets.gameInstance.drawString(graphics, Assets.texts.getString(this.entries[menuIndex].volume), GameRenderer.screenWidth >> 1, 8, 17);
            }
            this.theme.scrollText.paint(graphics, this.viewport.x, true);
            graphics.setClip(0, 0, GameRenderer.screenWidth, GameRenderer.screenHeight);
        }
        else if (menuIndex == 3) {
            Assets.gameInstance.setImages(Assets.imagesA);
            GameRenderer.drawBorder(graphics, 0, MenuPanel.panelTop - MenuPanel.textX, GameRenderer.screenWidth, MenuPanel.panelHeight);
            // Subtraction binds before the shift, so the glyph sits a quarter of the leftover
            // height below the panel top.
            Assets.textStore.drawGlyph(graphics, MenuPanel.textX, MenuPanel.panelTop + (MenuPanel.panelHeight - Assets.gameInstance.stringWidth("A") * Assets.textStore.getGlyphHeight() >> 2), 17);
        }
        else {
            Drawer.drawImage(graphics, MenuScreen.titleImage, GameRenderer.screenWidth >> 1, GameRenderer.screenHeight >> 1, 3);
            GameScreen.spareCounter = this.entries[menuIndex].mode;
            // A -2 on the first item means setEntry had no labels, so no rows are drawn.
            if (this.items[0].startIndex == -2) {
                rowCount = 0;
            }
            // Stops at the first empty slot or at an item whose text id is -1.
            for (int i = 0; i < rowCount && this.rowIndices[i] != -1 && this.items[this.rowIndices[i]].startIndex != -1; ++i) {
                final int itemIndex = this.rowIndices[i];
                Assets.gameInstance.setImages(Assets.imagesB);
                // Centers the font vertically within the panel image, one pixel lower.
                final int textOffset = (MenuScreen.panelImage.getHeight() - GameRenderer.fontSize >> 1) + 1;
                if (this.items[itemIndex].startIndex != -1 && this.items[itemIndex].startIndex != -2) {
                    final String string = Assets.texts.getString(this.items[itemIndex].startIndex);
                    // The selected row uses the arrow image and image set A, and the others use
                    // the panel image with set B. Anchor 17 is HCENTER|TOP.
                    if (this.entries[menuIndex].mode == itemIndex) {
                        Drawer.drawImage(graphics, MenuScreen.arrowImage, this.rowPositions[i].x, rowY, 17);
                        Assets.gameInstance.setImages(Assets.imagesA);
                        Assets.gameInstance.drawString(graphics, string, GameRenderer.screenWidth >> 1, rowY + textOffset, 17);
                    }
                    else {
                        Drawer.drawImage(graphics, MenuScreen.panelImage, this.rowPositions[i].x, rowY, 17);
                        Assets.gameInstance.drawString(graphics, string, GameRenderer.screenWidth >> 1, rowY + textOffset, 17);
                    }
                }
                rowY += MenuScreen.panelImage.getHeight() + Config.rowSpacing;
            }
        }
        if (menuIndex == 2) {
            GameRenderer.drawHud(this.entries[menuIndex].program, this.entries[menuIndex].pan, graphics);
        }
        else {
            GameRenderer.drawHud(this.entries[menuIndex].program, this.entries[menuIndex].pan, graphics);
        }
        graphics.setClip(0, 0, GameRenderer.screenWidth, GameRenderer.screenHeight);
    }

    /**
     * Splits menus differently from paint. Any menu with a title id shows the title. Indices 2 and
     * 3 show scrolling text, and 4, 9 and 10 show the bordered panel. The rest show an upper-case
     * row list with a blinking row and scroll arrows. Index -1 returns before the HUD.
     */
    public final void paintList(final Graphics graphics, final int menuIndex) {
        graphics.setColor(1777442);
        graphics.fillRect(0, 0, GameRenderer.screenWidth, GameRenderer.screenHeight);
        this.viewport.x = 32;
        if (menuIndex == -1) {
            return;
        }
        if (this.entries[menuIndex].volume != -1) {
            graphics.setClip(0, 0, GameRenderer.screenWidth, GameRenderer.screenHeight);
            Assets.gameInstance.setImages(Assets.imagesA);
            Assets.gameInstance.drawString(graphics, Assets.texts.getString(this.entries[menuIndex].volume), GameRenderer.screenWidth >> 1, 8, 17);
        }
        if (menuIndex == 2 || menuIndex == 3) {
            this.theme.scrollText.paint(graphics, this.viewport.x, true);
            graphics.setClip(0, 0, GameRenderer.screenWidth, GameRenderer.screenHeight);
        }
        else if (menuIndex != 4 && menuIndex != 9 && menuIndex != 10) {
            // Counts from 0 to 20 and wraps, once per call.
            if (++this.tick > 20) {
                this.tick = 0;
            }
            // With upsell enabled slot 1 blinks. -1 matches no slot, so otherwise nothing blinks.
            if (GameMIDlet.upsellEnabled) {
                this.highlightIndex = 1;
            }
            else {
                this.highlightIndex = -1;
            }
            int rowCount = this.visibleCount;
            final int listHeight = rowCount * MenuScreen.panelImage.getHeight() + (rowCount - 1) * Config.rowSpacing;
            final int listOffset = MenuScreen.titleImage.getHeight() - listHeight >> 1;
            int rowY = (GameRenderer.screenHeight - MenuScreen.titleImage.getHeight() >> 1) + listOffset;
            // Anchor 40 is BOTTOM|RIGHT, so the backdrop is placed against the bottom-right
            // corner.
            if (ImageCache.backdropMode != 0) {
                Drawer.drawImage(graphics, ImageCache.backdropImage, GameRenderer.screenWidth, GameRenderer.screenHeight, 40);
            }
            Drawer.drawImage(graphics, MenuScreen.titleImage, GameRenderer.screenWidth >> 1, GameRenderer.screenHeight >> 1, 3);
            GameRenderer.focusIndex = this.entries[menuIndex].mode;
            if (this.items[0].startIndex == -2) {
                rowCount = 0;
            }
            for (int j = 0; j < rowCount && this.rowIndices[j] != -1 && this.items[this.rowIndices[j]].startIndex != -1; ++j) {
                final int itemIndex = this.rowIndices[j];
                Assets.gameInstance.setImages(Assets.imagesA);
                final int textOffset = MenuScreen.panelImage.getHeight() - GameRenderer.fontSize >> 1;
                if (this.items[itemIndex].startIndex != -1 && this.items[itemIndex].startIndex != -2) {
                    final String s = Assets.texts.getString(this.items[itemIndex].startIndex);
                    if (this.entries[menuIndex].mode == itemIndex) {
                        Drawer.drawImage(graphics, MenuScreen.arrowImage, this.rowPositions[j].x, rowY, 17);
                        Assets.gameInstance.setImages(Assets.imagesA);
                        // With a backdrop active, the text in highlightIndex's slot is drawn only
                        // on even ticks, which makes it flash. Without a backdrop it is always
                        // drawn.
                        if (ImageCache.backdropMode != 0) {
                            if (j != this.highlightIndex) {
                                Assets.gameInstance.drawString(graphics, s.toUpperCase(), this.rowPositions[j].x, rowY + textOffset + 1, 17);
                            }
                            else if (this.tick % 2 == 0) {
                                Assets.gameInstance.drawString(graphics, s.toUpperCase(), this.rowPositions[j].x, rowY + textOffset + 1, 17);
                            }
                        }
                        else {
                            Assets.gameInstance.drawString(graphics, s.toUpperCase(), this.rowPositions[j].x, rowY + textOffset + 1, 17);
                        }
                    }
                    else {
                        Drawer.drawImage(graphics, MenuScreen.panelImage, this.rowPositions[j].x, rowY, 17);
                        Assets.gameInstance.setImages(Assets.imagesB);
                        // The same blink rule as for the selected row, folded into one condition.
                        if (ImageCache.backdropMode == 0 || j != this.highlightIndex || this.tick % 2 == 0) {
                            Assets.gameInstance.drawString(graphics, s.toUpperCase(), this.rowPositions[j].x, rowY + textOffset + 1, 17);
                        }
                    }
                }
                rowY += MenuScreen.panelImage.getHeight() + Config.rowSpacing;
            }
            if (this.hasScrollDown) {
                // The arrow sits two image heights plus half a font above the first row. The image
                // is centered on the row x, so the clip keeps only its left half.
                final int arrowY = this.rowPositions[0].y - ((GameRenderer.backgroundImage.getHeight() << 1) + (GameRenderer.fontSize >> 1));
                graphics.setClip(this.rowPositions[0].x - (GameRenderer.backgroundImage.getWidth() >> 1), arrowY, GameRenderer.backgroundImage.getWidth() >> 1, GameRenderer.backgroundImage.getHeight());
                Drawer.drawImage(graphics, GameRenderer.backgroundImage, this.rowPositions[0].x, arrowY, 17);
            }
            if (this.hasScrollUp) {
                // Placed below the last slot's y and drawn half an image width further left under
                // the same clip, so this arrow shows the image's right half.
                final int arrowY = this.rowPositions[this.rowPositions.length - 1].y + GameRenderer.fontSize + (GameRenderer.backgroundImage.getHeight() >> 1) + (GameRenderer.fontSize >> 1);
                graphics.setClip(this.rowPositions[0].x - (GameRenderer.backgroundImage.getWidth() >> 1), arrowY, GameRenderer.backgroundImage.getWidth() >> 1, GameRenderer.backgroundImage.getHeight());
                Drawer.drawImage(graphics, GameRenderer.backgroundImage, this.rowPositions[0].x - (GameRenderer.backgroundImage.getWidth() >> 1), arrowY, 17);
            }
        }
        else {
            Assets.gameInstance.setImages(Assets.imagesA);
            GameRenderer.drawBorder(graphics, 0, MenuPanel.panelTop - MenuPanel.textX, GameRenderer.screenWidth, MenuPanel.panelHeight);
            Assets.textStore.drawGlyph(graphics, MenuPanel.textX, MenuPanel.panelTop + (MenuPanel.panelHeight - Assets.gameInstance.stringWidth("A") * Assets.textStore.getGlyphHeight() >> 2), 17);
        }
        GameRenderer.drawHud(this.entries[menuIndex].program, this.entries[menuIndex].pan, graphics);
    }

    /**
     * Restores the seven-slot limit whatever the argument.
     */
    public final void resetRowCount(final int unused) {
        this.maxRows = 7;
    }

    /**
     * Restores mode 0, the only mode that lays out rows and moves the selection. The argument is
     * ignored.
     */
    public final void resetMode(final int unused) {
        this.mode = 0;
    }
}
