/*
 * Shows a block of word-wrapped text in a window a set number of lines tall, scrolled one line at
 * a time. setText wraps the string and decides whether scrolling applies. scroll moves a
 * zero-or-negative pixel offset within bounds and updates the two arrow flags. paint clips to the
 * window, draws the text shifted by that offset, and adds an arrow for each direction still open.
 * setText must be called before paint, since paint draws the wrapped text that setText creates.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollText {
    public ScrollText(Assets canvas) {
        this.canvas = canvas;
        this.textBox = new Position();
        new Position();
        // Wider screens get a larger margin. The wrap width is 128 minus twice this gap, so 88
        // pixels on screens 240 or wider and 108 below that.
        if (GameRenderer.screenWidth >= 240) {
            this.pixelGap = 20;
        } else {
            this.pixelGap = 10;
        }

        // textBox.y holds the wrap width, not a vertical coordinate.
        this.textBox.y = 128 - 2 * this.pixelGap;
        this.reset();
        this.pending = false;
    }

    private void reset() {
        this.scrollOffset = 0;
        this.scrollable = false;
        this.pending = false;
    }

    public final void paint(Graphics graphics, int top, boolean unused) {
        // Window height, used only to place the down arrow just below the window.
        int visibleSpan = GameRenderer.fontHeight * this.lineGap;
        int left = GameRenderer.screenWidth - this.textBox.y >> 1;

        Assets.gameInstance.load(Assets.imagesA);
        // Clips to a window centered horizontally, as wide as the wrap width and lineGap lines
        // tall, so lines scrolled outside it are not drawn.
        graphics.setClip(left, top, this.textBox.y, Assets.gameInstance.getLineHeight() * this.lineGap);
        // scrollOffset is zero or negative, so adding it to top shifts the text up by the lines
        // scrolled past.
        this.text.draw(graphics, (GameRenderer.screenWidth >> 1) - (this.textBox.y >> 1), top + this.scrollOffset, 4);
        if (this.canScrollUp) {
            // Arrows are centered on half the arrow image width, since only one half of the image
            // shows. The up arrow sits two image heights above the window.
            drawArrow(graphics, GameRenderer.screenWidth - (GameRenderer.backgroundImage.getWidth() >> 1) >> 1, top - (GameRenderer.backgroundImage.getHeight() << 1), true);
        }

        if (this.canScrollDown) {
            drawArrow(graphics, GameRenderer.screenWidth - (GameRenderer.backgroundImage.getWidth() >> 1) >> 1, top + visibleSpan, false);
        }

    }

    public final void setText(String value, int lines, boolean unused) {
        this.textBox.y = 128 - 2 * this.pixelGap;
        // lines is the number of lines visible in the window at once.
        this.lineGap = lines;
        // The first call creates the Input. Later calls reset the scroll state and clear the old
        // lines, so new text starts at the top.
        if (this.text == null) {
            this.text = new Input(this.canvas);
        } else {
            this.reset();
            this.text.clear();
        }

        Assets.gameInstance.load(Assets.imagesA);
        this.textHeight = Assets.gameInstance.getLineHeight();
        StringBuffer buffer = new StringBuffer(value);
        // "<br>" markers become newlines before wrapping.
        Timer.replace(buffer, "<br>", "\n");
        this.text.wrap(Assets.gameInstance, buffer.toString(), this.textBox.y);
        // Both sides use the same line height, so this compares wrapped lines with window lines.
        // For example, 10 lines in an 8-line window is scrollable and starts at the top with only
        // down open.
        if (Assets.gameInstance.getLineHeight() * this.text.getLineCount() > Assets.gameInstance.getLineHeight() * this.lineGap) {
            this.scrollable = true;
            this.canScrollUp = false;
            this.canScrollDown = true;
        } else {
            this.scrollable = false;
            this.canScrollUp = false;
            this.canScrollDown = false;
        }

    }

    public final void scroll(boolean up) {
        if (this.scrollable) {
            if (up) {
                if (!this.canScrollUp) {
                    return;
                }

                // Scrolling up raises the offset by one line toward zero. On reaching zero it
                // clamps there and disables up.
                this.scrollOffset += this.textHeight;
                if (this.scrollOffset >= 0) {
                    this.scrollOffset = 0;
                    this.canScrollDown = true;
                    this.canScrollUp = false;
                } else {
                    this.canScrollUp = true;
                    this.canScrollDown = true;
                }
            } else {
                int step = this.textHeight;
                if (!this.canScrollDown) {
                    return;
                }

                this.scrollOffset -= this.textHeight;
                // The bottom limit is the offset that hides all surplus lines. With line height
                // 12, 10 lines and 8 visible, the limit is -24, so two steps down reach it and
                // disable down.
                if (this.scrollOffset <= -(step * (this.text.getLineCount() - this.lineGap))) {
                    this.canScrollDown = false;
                    this.canScrollUp = true;
                } else {
                    this.canScrollUp = true;
                    this.canScrollDown = true;
                }
            }

        }
    }

    // The arrow image holds both arrows side by side; the clip shows only one half.
    private static void drawArrow(Graphics graphics, int x, int y, boolean upArrow) {
        int width = GameRenderer.backgroundImage.getWidth();
        int height = GameRenderer.backgroundImage.getHeight();
        graphics.setClip(x, y, width >> 1, height);
        if (upArrow) {
            Drawer.draw(graphics, GameRenderer.backgroundImage, x, y, 20);
        } else {
            // Shifting the image left by half its width brings its right half, the down arrow,
            // into the clip.
            x -= GameRenderer.backgroundImage.getWidth() >> 1;
            Drawer.draw(graphics, GameRenderer.backgroundImage, x, y, 20);
        }

    }

    private Assets canvas;
    private Position textBox;
    private Input text;
    private int lineGap = 8;
    private int textHeight = 0;
    private int scrollOffset = 0;
    private boolean canScrollUp;
    private boolean canScrollDown;
    private boolean scrollable = false;
    private int pixelGap;
    private boolean pending;
}
