package unnamed;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import main.GameMIDlet;

/**
 * The online leaderboard client, over HTTP to {@code leaderBoardUrl}. A request submits a name
 * and score (if one is given) and reads back the top list: the first line of the answer is
 * "YES" or "NO", then one "name,score" line a row.
 */
public final class Network {

    public static String result = "";

    public String host = "";
    public int port = 80;
    private String path = "/";
    private String query = "";
    private HttpConnection connection;

    // Start-up: where the requests go.
    public void connect() {
        String url = GameMIDlet.leaderBoardUrl == null ? "" : GameMIDlet.leaderBoardUrl;
        int start = url.indexOf("://") + 3;
        if (start < 3) {
            return;
        }
        int slash = url.indexOf('/', start);
        if (slash < 0) {
            slash = url.length();
        }
        String address = url.substring(start, slash);
        path = slash < url.length() ? url.substring(slash) : "/";
        int colon = address.indexOf(':');
        host = colon < 0 ? address : address.substring(0, colon);
        port = colon < 0 ? 80 : Integer.parseInt(address.substring(colon + 1));
    }

    public void disconnect() {
        stopAll();
    }

    // A new request: nothing submitted, nothing answered yet.
    public void reset() {
        open();
        result = "";
        Profile.message = "";
    }

    // A request to the session's server, with nothing submitted yet.
    public void open() {
        query = "";
    }

    // Submits the score of the name just entered to the given server.
    public void connect(String host, String port) {
        this.host = host;
        this.port = Integer.parseInt(port);
        submit(Game.highScores.playerName, String.valueOf(Game.highScores.mode));
    }

    public void submit(String name, String score) {
        StringBuffer buffer = new StringBuffer("?name=");
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                buffer.append(c);
            } else {
                // Anything but ASCII letters and digits becomes % and two hex digits of its low
                // byte; 0x100 keeps the leading zero: a space, 0x20, gives "120", then "%20". The
                // score goes in unencoded.
                buffer.append('%').append(Integer.toHexString(0x100 | (c & 0xFF)).substring(1));
            }
        }
        query = buffer.append("&score=").append(score).toString();
    }

    // Sends the request and reads the answer into the leaderboard.
    public void close() {
        // Stays the answer on any failure.
        String answer = "Connection Error.";
        InputStream in = null;
        try {
            connection = (HttpConnection) Connector.open("http://" + host + ":" + port + path + query);
            in = connection.openInputStream();
            StringBuffer text = new StringBuffer();
            for (int c = in.read(); c != -1; c = in.read()) {
                text.append((char) c);
            }
            answer = read(text.toString());
        } catch (Exception e) {
            System.out.println("Leaderboard: " + e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception ignored) {
            }
            connection = null;
        }
        // Game.cancelled is set by stopAll when it closed an open request; the reply is then not
        // shown.
        if (!Game.cancelled) {
            Profile.message = answer;
            result = answer;
        }
    }

    private String read(String text) {
        Profile table = Game.menuState;
        int line = 0;
        int rows = 0;
        String status = "Connection Error.";
        // An empty answer gives "Connection Error." and no rows.
        for (int start = 0; start < text.length(); line++) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            // trim also removes the \r of a \r\n line end.
            String row = text.substring(start, end).trim();
            start = end + 1;
            // The last comma, so a name may hold commas; rows without one, or beyond
            // records.length, are skipped. A score that is not a number throws out to close(),
            // leaving recordCount as it was.
            int comma = row.lastIndexOf(',');
            if (line == 0) {
                status = row;
            } else if (comma > 0 && rows < table.records.length) {
                Message record = new Message();
                record.text = row.substring(0, comma);
                record.value = Integer.parseInt(row.substring(comma + 1).trim());
                table.records[rows++] = record;
            }
        }
        table.recordCount = rows;
        return status;
    }

    // Called each frame of the game: a request that goes unanswered too long is given up.
    public void tick() {
        // Counts calls only while a request is open; past 300 it is closed.
        if (connection != null && ++Game.retries > 300) {
            stopAll();
        }
    }

    public void stopAll() {
        // Only a request still open counts as cancelled.
        Game.cancelled = connection != null;
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (Exception ignored) {
        }
        if (Game.cancelled) {
            result = Profile.message = "Connection Error.";
        }
    }
}
