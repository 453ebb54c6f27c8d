// Small replacement of the app's outside servers (Umeng's update and feedback servers and the IP
// region lookup), for this machine only. Run: StubServer [port [data dir]]; port 0 or none picks a
// free one; the data dir defaults to stubs/data. It prints the address to put in the system
// properties assistivetouch.update.urls, assistivetouch.feedback.url and assistivetouch.ip.url.
//   POST /api/check_app_update      {"version_code":N} -> the newer release of release.json, or "No"
//   GET  /release/<file>            the release file from the data dir
//   POST /feedback/<device>         [user replies] -> the device's whole thread
//   POST /feedback/<device>/dev     the developer's reply as plain text -> the thread
//   GET  /feedback                  every device's thread
//   GET  /iplookup/iplookup.php     the caller's region from ip_regions.json
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class StubServer {
    private final File dataDir;
    private final Map<String, JSONArray> threads = new LinkedHashMap<String, JSONArray>();

    private StubServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                new File(args.length > 1 ? args[1] : "stubs/data"));
        System.out.println("StubServer listening on " + address(server));
    }

    /** Starts the server on 127.0.0.1:port in the background. */
    public static HttpServer start(int port, File dataDir) throws IOException {
        final StubServer stub = new StubServer(dataDir);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    stub.handle(exchange);
                } catch (Exception e) {
                    send(exchange, HttpURLConnection.HTTP_INTERNAL_ERROR, e.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.start();
        return server;
    }

    public static String address(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.split("/");
        if (path.equals("/api/check_app_update")) {
            JSONObject request = new JSONObject(body(exchange));
            sendJson(exchange, checkUpdate(request.getInt("version_code"), exchange.getRequestHeaders().getFirst("Host")));
        } else if (path.startsWith("/release/") && parts.length == 3 && new File(dataDir, parts[2]).isFile()) {
            send(exchange, HttpURLConnection.HTTP_OK, Files.readAllBytes(new File(dataDir, parts[2]).toPath()));
        } else if (path.equals("/feedback")) {
            synchronized (threads) {
                sendJson(exchange, new JSONObject(threads));
            }
        } else if (path.startsWith("/feedback/") && parts.length == 3) {
            sendJson(exchange, addReplies(parts[2], new JSONArray(body(exchange))));
        } else if (path.startsWith("/feedback/") && parts.length == 4 && parts[3].equals("dev")) {
            JSONObject reply = new JSONObject().put("reply_id", UUID.randomUUID().toString())
                    .put("content", body(exchange)).put("content_type", "text_reply")
                    .put("type", "dev_reply").put("created_at", System.currentTimeMillis());
            sendJson(exchange, addReplies(parts[2], new JSONArray().put(reply)));
        } else if (path.equals("/iplookup/iplookup.php")) {
            sendJson(exchange, lookup(exchange.getRemoteAddress().getAddress()));
        } else {
            send(exchange, HttpURLConnection.HTTP_NOT_FOUND, new byte[0]);
        }
    }

    /** Answers the release of release.json when its version code is above the caller's. */
    private JSONObject checkUpdate(int versionCode, String host) throws Exception {
        JSONObject release = new JSONObject(read("release.json"));
        JSONObject answer = new JSONObject().put("status", "ok");
        if (release.getInt("version_code") <= versionCode) {
            return answer.put("update", "No");
        }
        String file = release.getString("file");
        return answer.put("update", "Yes").put("version", release.getString("version"))
                .put("size", String.valueOf(new File(dataDir, file).length()))
                .put("log", release.getString("log")).put("path", "http://" + host + "/release/" + file);
    }

    /** Appends the replies that the device's thread lacks and answers the thread. */
    private JSONArray addReplies(String device, JSONArray replies) throws Exception {
        synchronized (threads) {
            JSONArray thread = threads.get(device);
            if (thread == null) {
                thread = new JSONArray();
                threads.put(device, thread);
            }
            for (int i = 0; i < replies.length(); i++) {
                JSONObject reply = replies.getJSONObject(i);
                boolean known = false;
                for (int j = 0; j < thread.length(); j++) {
                    known |= thread.getJSONObject(j).getString("reply_id").equals(reply.getString("reply_id"));
                }
                if (!known) {
                    thread.put(reply);
                }
            }
            return new JSONArray(thread.toString());
        }
    }

    /** The ip_regions.json row whose start..end range holds the address, with ret 1; else ret -1. */
    private JSONObject lookup(InetAddress address) throws Exception {
        long ip = number(address.getHostAddress());
        JSONArray table = new JSONArray(read("ip_regions.json"));
        for (int i = 0; i < table.length(); i++) {
            JSONObject row = table.getJSONObject(i);
            if (address.getAddress().length == 4 && number(row.getString("start")) <= ip && ip <= number(row.getString("end"))) {
                return new JSONObject(row.toString()).put("ret", 1);
            }
        }
        return new JSONObject().put("ret", -1);
    }

    private static long number(String ipv4) {
        long n = 0;
        for (String part : ipv4.split("\\.")) {
            n = n * 256 + (part.matches("\\d+") ? Long.parseLong(part) : 0);
        }
        return n;
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    private static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        in.close();
        return text;
    }

    private static void sendJson(HttpExchange exchange, Object json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, HttpURLConnection.HTTP_OK, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
