/*
 * Reads /text.txt as UTF-8 once, in the constructor, so a text id is a line index counted from 0.
 * Lines split on '\n', and every '\r' is dropped. A read failure is logged and keeps the lines
 * read so far, possibly none. getText returns "" for any id outside the table. replace is a
 * separate helper for substituting text in a buffer.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/** The text table: one line of /text.txt a text id, counted from 0. */
public final class Timer {

    private final String[] texts;

    public Timer() {
        Vector lines = new Vector();
        try {
            InputStream in = getClass().getResourceAsStream("/text.txt");
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            StringBuffer line = new StringBuffer();
            for (int c = reader.read(); c != -1; c = reader.read()) {
                if (c == '\n') {
                    lines.addElement(line.toString());
                    line.setLength(0);
                } else if (c != '\r') {
                    line.append((char) c);
                }
            }
            // A last line without a trailing newline is still kept; a trailing newline adds no
            // empty entry.
            if (line.length() > 0) {
                lines.addElement(line.toString());
            }
            reader.close();
        } catch (Exception e) {
            System.out.println("Unable to read the texts: " + e);
        }
        texts = new String[lines.size()];
        lines.copyInto(texts);
    }

    public String getText(int id) {
        return id >= 0 && id < texts.length ? texts[id] : "";
    }

    public String getString(int id) {
        return getText(id);
    }

    public static void replace(StringBuffer buffer, String from, String to) {
        String text = buffer.toString();
        buffer.setLength(0);
        int start = 0;
        // The search goes on after each match, so inserted text is never searched again: replacing
        // "%s" with "x" in "a%sb%s" gives "axbx". from must not be empty, because an empty match
        // keeps recurring at the same place.
        for (int at = text.indexOf(from); at >= 0; at = text.indexOf(from, start)) {
            buffer.append(text.substring(start, at)).append(to);
            start = at + from.length();
        }
        buffer.append(text.substring(start));
    }
}
