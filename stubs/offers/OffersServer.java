package offers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the ad network's offers service, which is not rebuilt: an HTTP server on 127.0.0.1.
 * GET /offers?country=CC answers {"offers":[...]} with the offers that offers.tsv (a country code,
 * a tab, an offer's JSON on each line) lists for CC; GET /icon.png serves the offers' icon.
 * Run from the project root: java stubs/offers/OffersServer.java [port], 8089 by default.
 */
public class OffersServer {
    static final Path DIR = Paths.get("stubs", "offers");

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/offers", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String country = query != null && query.startsWith("country=") ? query.substring(8) : "";
            StringBuilder json = new StringBuilder();
            for (String line : Files.readAllLines(DIR.resolve("offers.tsv"), StandardCharsets.UTF_8)) {
                String[] parts = line.split("\t", 2);
                if (parts.length == 2 && parts[0].equalsIgnoreCase(country)) {
                    json.append(json.length() == 0 ? "" : ",").append(parts[1]);
                }
            }
            send(exchange, "application/json",
                    ("{\"offers\":[" + json + "]}").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/icon.png",
                exchange -> send(exchange, "image/png", Files.readAllBytes(DIR.resolve("icon.png"))));
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Offers stand-in on http://127.0.0.1:" + port + "/offers?country=US");
    }
}
