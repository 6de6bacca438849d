// Stands in for the earning server behind CommanMethod.baseUrl, which this machine can't reach: a loopback HTTP
// server that answers getreferdata.php and l.php from the members of a data file (stubs/earning/members.txt).
package earning;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class EarningServer {
    public static final String DATA = "stubs/earning/members.txt";
    static final String PATH = "/android/online_solvarex/";

    final List<String[]> members = new ArrayList<>();
    final HttpServer server;

    /** Reads the members (code, name, referrer's code, amount) and starts serving on a free loopback port. */
    public EarningServer(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile))) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                members.add(line.trim().split("\\s*,\\s*", 4));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    /** The members whose referrer is one of the given codes, in file order. */
    List<String[]> referrals(Set<String> codes) {
        List<String[]> found = new ArrayList<>();
        for (String[] member : members) {
            if (codes.contains(member[2])) {
                found.add(member);
            }
        }
        return found;
    }

    void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String code = body.startsWith("code=") ? URLDecoder.decode(body.substring(5), "UTF-8") : "";
        Set<String> codes = new HashSet<>();
        codes.add(code);
        List<Map<String, String>> answer = new ArrayList<>();
        String path = exchange.getRequestURI().getPath();
        if (path.equals(PATH + "getreferdata.php")) {
            for (String[] member : referrals(codes)) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("code", member[0]);
                row.put("nm", member[1]);
                row.put("amt", member[3]);
                row.put("ref_code", member[2]);
                answer.add(row);
            }
        } else if (path.equals(PATH + "l.php")) {
            List<String[]> level = referrals(codes);
            while (!level.isEmpty()) {
                BigDecimal amt = BigDecimal.ZERO;
                codes.clear();
                for (String[] member : level) {
                    amt = amt.add(new BigDecimal(member[3]));
                    codes.add(member[0]);
                }
                Map<String, String> row = new LinkedHashMap<>();
                row.put("lavel", String.valueOf(answer.size() + 1));
                row.put("total", String.valueOf(level.size()));
                row.put("amt", amt.toPlainString());
                answer.add(row);
                level = referrals(codes);
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] json = new JSONArray(answer).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }
}
