/*
 * Maps characters to glyph frames by their code minus ' ', then sums glyph widths to measure text
 * and advances x by each width to draw it. Heights come from the glyphs, and the line height is
 * that of the first glyph. setImages, or either of its aliases, must run before any measuring or
 * drawing. Most other members just forward to measure, getHeight, setImages or drawText.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** The bitmap font: a glyph set is one Sprite frame a character, from ' ' to '~'. */
public final class Fonts {

    private Sprite[] glyphs;

    public void setImages(Sprite[] set) {
        glyphs = set;
    }

    public void setFont(Sprite[] set) {
        setImages(set);
    }

    public void load(Sprite[] set) {
        setImages(set);
    }

    private Sprite glyph(char c) {
        // Characters below ' ', such as '\n', or past the end of the set are shown as '?', index
        // 31, so the set needs at least 32 frames.
        if (c < ' ' || c - ' ' >= glyphs.length) {
            c = '?';
        }
        return glyphs[c - ' '];
    }

    public int measure(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += glyph(text.charAt(i)).width;
        }
        return width;
    }

    public int stringWidth(String text) {
        return measure(text);
    }

    public int textWidth(String text) {
        return measure(text);
    }

    public int charHeight(char c) {
        return glyph(c).height;
    }

    public int stringHeight(String text) {
        int height = 0;
        for (int i = 0; i < text.length(); i++) {
            height = Math.max(height, charHeight(text.charAt(i)));
        }
        return height;
    }

    // The line height of the glyph set in use.
    public int getHeight() {
        // The first glyph, the one for ' ', sets the line height for the whole set.
        return glyphs[0].height;
    }

    public int readSize() {
        return getHeight();
    }

    public int getLineHeight() {
        return getHeight();
    }

    public void drawText(Graphics g, String text, int x, int y, int anchor) {
        // With HCENTER, x moves left by half the width: glyphs of 6 and 8 give 14, so x moves 7.
        // RIGHT moves it by the full width, and LEFT or no flag leaves it.
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= measure(text) >> 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= measure(text);
        }
        // Vertical anchoring works the same way with the line height; TOP or no flag leaves y as
        // given.
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= getHeight() >> 1;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= getHeight();
        }
        for (int i = 0; i < text.length(); i++) {
            Sprite frame = glyph(text.charAt(i));
            frame.drawFrame(g, x, y, 0);
            x += frame.width;
        }
    }

    public void drawString(Graphics g, String text, int x, int y, int anchor) {
        drawText(g, text, x, y, anchor);
    }
}
