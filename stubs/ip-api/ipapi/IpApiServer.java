// Stand-in for the ip-api.com server, which can't be reached here: it answers GET /json with the
// countryCode of the caller's IPv4 address, looked up in a table of ranges (ranges.txt beside it).
// Start from the project root: java stubs/ip-api/ipapi/IpApiServer.java [port] [ranges file]
package ipapi;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class IpApiServer {

    public static HttpServer start(int port, Path ranges) throws IOException {
        List<String[]> table = new ArrayList<>();
        for (String line : Files.readAllLines(ranges)) {
            if (!line.isBlank() && !line.startsWith("#")) table.add(line.trim().split("\\s+"));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/json", exchange -> {
            InetAddress caller = exchange.getRemoteAddress().getAddress();
            String query = caller.getHostAddress();
            String code = countryOf(caller, table);
            String body = code == null
                    ? "{\"status\":\"fail\",\"message\":\"reserved range\",\"query\":\"" + query + "\"}"
                    : "{\"status\":\"success\",\"countryCode\":\"" + code + "\",\"query\":\"" + query + "\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    /** The code of the first range holding the address, or null when none does. */
    static String countryOf(InetAddress address, List<String[]> table) throws IOException {
        byte[] ip = address.getAddress();
        if (ip.length != 4) return null;
        for (String[] row : table) {
            String[] range = row[0].split("/");
            byte[] start = InetAddress.getByName(range[0]).getAddress();
            int bits = Integer.parseInt(range[1]);
            int mask = bits == 0 ? 0 : -1 << (32 - bits);
            if ((toInt(ip) & mask) == (toInt(start) & mask)) return row[1];
        }
        return null;
    }

    static int toInt(byte[] ip) {
        return (ip[0] & 0xff) << 24 | (ip[1] & 0xff) << 16 | (ip[2] & 0xff) << 8 | (ip[3] & 0xff);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        Path ranges = Path.of(args.length > 1 ? args[1] : "stubs/ip-api/ranges.txt");
        start(port, ranges);
        System.out.println("ip-api stand-in listening on port " + port);
    }
}
