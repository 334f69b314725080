/*
 * Wraps text to a width with a Fonts, splitting it on newlines into paragraphs and on spaces into
 * words. Each paragraph is filled greedily, and the widest line sets the block width. draw then
 * lays the lines out at the font's line height. wrap sets the font, so it must run before draw.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** A block of text wrapped to a width with a Fonts. */
public final class Input {

    private final Vector lines = new Vector();
    private Fonts font;
    private int width;

    public Input(Assets canvas) {
    }

    public void wrap(Fonts font, String text, int maxWidth) {
        this.font = font;
        clear();
        int start = 0;
        // The <= test, with start pushed past the end after the last paragraph, processes that
        // last paragraph even when it is empty, so "a\n" gives the lines "a" and "".
        while (start <= text.length()) {
            int newline = text.indexOf('\n', start);
            String paragraph = text.substring(start, newline < 0 ? text.length() : newline);
            start = newline < 0 ? text.length() + 1 : newline + 1;
            String line = "";
            int from = 0;
            while (from <= paragraph.length()) {
                int space = paragraph.indexOf(' ', from);
                String word = paragraph.substring(from, space < 0 ? paragraph.length() : space);
                from = space < 0 ? paragraph.length() + 1 : space + 1;
                String joined = line.length() == 0 ? word : line + " " + word;
                // A word breaks the line only when the line already holds text, so a single word
                // wider than maxWidth stays unbroken on a line of its own. With maxWidth 20 and
                // words 12 wide, "aa bb" exceeds 20, so "aa" is emitted and "bb" starts the next
                // line.
                if (line.length() > 0 && font.measure(joined) > maxWidth) {
                    addLine(line);
                    line = word;
                } else {
                    line = joined;
                }
            }
            addLine(line);
        }
    }

    public void setText(Fonts font, String text, int maxWidth) {
        wrap(font, text, maxWidth);
    }

    private void addLine(String line) {
        lines.addElement(line);
        // The widest line becomes the block width that draw centres against.
        width = Math.max(width, font.measure(line));
    }

    public int lineCount() {
        return lines.size();
    }

    public int getLineCount() {
        return lineCount();
    }

    public int getSpacing() {
        return lineCount();
    }

    public int getGlyphHeight() {
        return lineCount();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        // Returns 0 until wrap has set a font.
        return font == null ? 0 : lineCount() * font.getLineHeight();
    }

    public void clear() {
        lines.removeAllElements();
        width = 0;
    }

    // x is the block's left edge; with HCENTER each line is centred in the block.
    public void draw(Graphics g, int x, int y, int anchor) {
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            int lineX = x;
            if ((anchor & Graphics.HCENTER) != 0) {
                lineX += (width - font.measure(line)) >> 1;
            }
            font.drawText(g, line, lineX, y + i * font.getLineHeight(), Graphics.LEFT | Graphics.TOP);
        }
    }

    public void drawGlyph(Graphics g, int x, int y, int anchor) {
        draw(g, x, y, anchor);
    }
}
