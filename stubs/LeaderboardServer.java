// A stand-in for the game's online leaderboard server, which is not available: it keeps the
// submitted names and scores in memory and answers the top list. Not the real server.
//
//   java stubs/LeaderboardServer.java [port]      (port 8642 by default, on localhost only)
//
// GET /scores                      -> "YES", then the top five, one "name,score" line each
// GET /scores?name=N&score=S       -> stores N with S first; "NO" and the list if either is missing
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class LeaderboardServer {
    record Entry(String name, int score) {}

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
        List<Entry> entries = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/scores", exchange -> {
            String name = null, score = null;
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                String value = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
                if (kv[0].equals("name")) name = value.trim();
                if (kv[0].equals("score")) score = value.trim();
            }
            String status = "YES";
            synchronized (entries) {
                if (query != null) {
                    if (name == null || name.isEmpty() || score == null || !score.matches("\\d+")) {
                        status = "NO";
                    } else {
                        entries.add(new Entry(name, Integer.parseInt(score)));
                        entries.sort((a, b) -> b.score() - a.score());
                        System.out.println("stored " + name + " " + score);
                    }
                }
                StringBuilder body = new StringBuilder(status).append('\n');
                for (int i = 0; i < entries.size() && i < 5; i++) {
                    body.append(entries.get(i).name()).append(',').append(entries.get(i).score()).append('\n');
                }
                byte[] bytes = body.toString().getBytes(StandardCharsets.ISO_8859_1);
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        server.start();
        System.out.println("Leaderboard stand-in on http://localhost:" + port + "/scores");
    }
}
