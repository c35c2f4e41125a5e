/*
 * A local stand-in for the NOTAM web service the app asks (Constants.NOTAMS_URL_AIRMEN), used
 * because these machines can't reach it. It serves the NOTAMs of a tab-separated data file, one
 * per line: location, id, start, end, text and an optional place name; lines starting with # are
 * comments. Only the JDK is used.
 * Start it from the project root after `mvn compile`:
 *   java -cp target/classes notamservice.NotamService PORT [DATA_FILE]
 * and run the app with -Dnotams.url=http://127.0.0.1:PORT/views/notams?locations=
 */
package notamservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NotamService {
    private final HttpServer server;
    private final List<String[]> notams = new ArrayList<>();

    private NotamService(int port, String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            String[] cols = line.split("\t");
            if (!line.startsWith("#") && cols.length >= 5) {
                notams.add(cols);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static NotamService start(int port, String dataFile) throws IOException {
        NotamService service = new NotamService(port, dataFile);
        service.server.start();
        return service;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/views/notams")) {
            send(exchange, 404, "text/plain", "Not found");
            return;
        }
        if (!exchange.getRequestMethod().equals("GET")) {
            send(exchange, 405, "text/plain", "Method not allowed");
            return;
        }
        Set<String> locations = new HashSet<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String param : query == null ? new String[0] : query.split("&")) {
            if (param.startsWith("locations=")) {
                String value = URLDecoder.decode(param.substring(10), StandardCharsets.UTF_8);
                for (String code : value.split(",")) {
                    if (!code.trim().isEmpty()) {
                        locations.add(code.trim().toUpperCase());
                    }
                }
            }
        }
        StringBuilder html = new StringBuilder();
        for (String[] n : notams) {
            if (locations.contains(n[0].toUpperCase())) {
                String name = n.length > 5 ? n[5] : n[0];
                html.append("<div state=\"valid\"><b>").append(n[1]).append('-').append(n[0])
                        .append(": ").append(name).append("</b> Period:").append(n[2])
                        .append(" - ").append(n[3]).append(" <span>").append(n[3])
                        .append("</span><h4>").append(n[4]).append("</h4></div>");
            }
        }
        send(exchange, 200, "application/json", "{\"html\":\"" + jsonEscape(html.toString()) + "\"}");
    }

    /** Escapes only what JSON requires, so <, > and / stay as they are for the app's parser. */
    private static String jsonEscape(String s) {
        StringBuilder out = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        NotamService service = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/notams.txt");
        System.out.println("NOTAM service on http://127.0.0.1:" + service.getPort() + "/views/notams");
    }
}
