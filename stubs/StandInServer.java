package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the two servers the app downloads from, which can't be reached here: the kids
 * channel schedule API (sched.3abn.org) and the ministry's scripture text (www.ministry.example).
 * It listens on 127.0.0.1 port 80; stubs/hosts points both names here. The schedule repeats the
 * daily lineup in stubs/kids-lineup.txt (a UTC start time and a series title a line) on every
 * date asked for. Run it from the project's root: java stubs/StandInServer.java
 */
public class StandInServer {

    public static void main(String[] args) throws IOException {
        start();
    }

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String body;
        if (path.equals("/bibletext-android.txt")) {
            body = Files.readString(Path.of("stubs", "bibletext-android.txt"));
        } else if (path.equals("/api/v0.3/")) {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            try {
                body = schedule(LocalDate.parse(query.get("start_date")), LocalDate.parse(query.get("end_date")));
            } catch (RuntimeException e) {
                status = 400;
                body = "start_date and end_date must be yyyy-MM-dd";
            }
        } else {
            status = 404;
            body = "not found";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    /** Every lineup entry on every date from start through end, as the app's JSON array. */
    private static String schedule(LocalDate start, LocalDate end) throws IOException {
        List<String> lineup = Files.readAllLines(Path.of("stubs", "kids-lineup.txt"));
        StringBuilder json = new StringBuilder("[");
        for (LocalDate day = start; !day.isAfter(end); day = day.plusDays(1)) {
            for (String line : lineup) {
                String[] entry = line.split(" ", 2);
                String title = entry[1].replace("\\", "\\\\").replace("\"", "\\\"");
                json.append(json.length() > 1 ? "," : "")
                        .append("{\"date_str\":\"").append(day).append('T').append(entry[0]).append(":00Z\",")
                        .append("\"series_title\":\"").append(title).append("\"}");
            }
        }
        return json.append("]").toString();
    }
}
