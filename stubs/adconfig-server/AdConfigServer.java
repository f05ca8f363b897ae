// Stand-in for the ad-config server that Splash and AdConfigLoader post to: an ad service, not rebuilt.
// POST /api with {"functionality":"ad_id",...} answers with the data file (ads.json) as it is;
// any other functionality gets {"status":"failure",...}. GET /download/<name> serves <name> from the files folder.
// Run by itself: java stubs/adconfig-server/AdConfigServer.java PORT [DATA_FILE] [FILES_DIR]
// and point the app at it with -Dadconfig.url=http://127.0.0.1:PORT/
package adconfig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdConfigServer {
    private static final Pattern FUNCTIONALITY = Pattern.compile("\"functionality\"\\s*:\\s*\"([^\"]*)\"");

    private final HttpServer server;
    private final Path dataFile;
    private final Path filesDir;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/adconfig-server/ads.json");
        Path filesDir = Paths.get(args.length > 2 ? args[2] : "stubs/adconfig-server/files");
        AdConfigServer server = start(port, dataFile, filesDir);
        System.out.println("AdConfigServer listening on " + server.url() + " (data " + dataFile + ", files " + filesDir + ")");
    }

    /** Starts a server on the loopback address; port 0 picks a free port. */
    public static AdConfigServer start(int port, Path dataFile, Path filesDir) throws IOException {
        return new AdConfigServer(port, dataFile, filesDir);
    }

    private AdConfigServer(int port, Path dataFile, Path filesDir) throws IOException {
        this.dataFile = dataFile;
        this.filesDir = filesDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api", this::answerApi);
        server.createContext("/download/", this::answerDownload);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "adconfig-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base address the app takes as its adconfig.url setting. */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answerApi(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher m = FUNCTIONALITY.matcher(body);
        String functionality = m.find() ? m.group(1) : "";
        byte[] answer;
        if (functionality.equals("ad_id")) {
            // Read at each request, so a changed data file is served without a restart.
            answer = Files.readAllBytes(dataFile);
        } else {
            answer = ("{\"status\":\"failure\",\"message\":\"Unknown functionality: " + functionality + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, answer);
    }

    private void answerDownload(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/download/".length());
        Path file = filesDir.resolve(name).normalize();
        if (name.isEmpty() || !file.startsWith(filesDir.normalize()) || !Files.isRegularFile(file)) {
            send(exchange, 404, ("Not found: " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        send(exchange, 200, Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
