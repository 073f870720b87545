/*
 * Stand-in for the maker's server http://server.example/ (home page version and content, client
 * version and package under /test/res/), and for any other web site a run or test needs.
 *
 * An HTTP proxy on 127.0.0.1: the browser runs with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT,
 * so every request arrives in proxy form (GET http://host/path HTTP/1.1) and is answered, GET and POST
 * alike, from SERVE (URL without query -> bytes, set by tests that run it in-process), else from the
 * file ROOT/host/path of the first root that has it (a folder: its index.html), else 404.
 * A sidecar file path.headers adds response headers, one "Name: value" per line.
 * Each request is logged (method, URL, body) to stdout, to LOG, and to the file named by -Dstub.log.
 *
 *   java stubs/StubServer.java PORT ROOT [ROOT...]      (PORT 0 = any free port)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {

    /** One line per request: "METHOD URL" or "METHOD URL BODY". */
    public static final List<String> LOG = Collections.synchronizedList(new ArrayList<String>());
    /** Answers that take the place of files: "http://host/path" -> content. */
    public static final Map<String, byte[]> SERVE = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        String[] roots = new String[args.length - 1];
        System.arraycopy(args, 1, roots, 0, roots.length);
        int port = start(Integer.parseInt(args[0]), roots);
        System.out.println("StubServer listening on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    /** Starts the server (daemon threads); returns its port. */
    public static int start(int port, String... roots) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try {
                answer(ex, roots);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ex.close();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server.getAddress().getPort();
    }

    static void answer(HttpExchange ex, String[] roots) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost();
        if (host == null) { // origin form: GET /path with a Host header
            host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":.*", "");
            uri = URI.create("http://" + host + uri);
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String line = ex.getRequestMethod() + " " + uri + (body.isEmpty() ? "" : " " + body);
        byte[] data = SERVE.get("http://" + host + uri.getRawPath());
        File file = null;
        for (String root : data == null ? roots : new String[0]) {
            File f = new File(new File(root, host), uri.getPath() == null ? "" : uri.getPath());
            if (f.isDirectory()) {
                f = new File(f, "index.html");
            }
            if (f.isFile() && !uri.getPath().contains("..")) {
                file = f;
                break;
            }
        }
        log(line + (data == null && file == null ? "  -> 404" : ""), line);
        if (data == null && file == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String name = file == null ? uri.getPath() : file.getName();
        String type = name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".wml") ? "text/vnd.wap.wml"
                : name.endsWith(".txt") ? "text/plain"
                : name.endsWith(".png") ? "image/png"
                : name.endsWith(".jar") ? "application/java-archive"
                : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        File headers = new File(file + ".headers");
        if (file != null && headers.isFile()) {
            for (String h : Files.readAllLines(headers.toPath(), StandardCharsets.UTF_8)) {
                int colon = h.indexOf(':');
                if (colon > 0) {
                    ex.getResponseHeaders().set(h.substring(0, colon).trim(), h.substring(colon + 1).trim());
                }
            }
        }
        if (data == null) {
            data = Files.readAllBytes(file.toPath());
        }
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(200, head ? -1 : data.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    static synchronized void log(String shown, String line) throws IOException {
        System.out.println("stub: " + shown);
        LOG.add(line);
        String logFile = System.getProperty("stub.log");
        if (logFile != null) {
            try (FileWriter w = new FileWriter(logFile, true)) {
                w.write(line + "\n");
            }
        }
    }
}
