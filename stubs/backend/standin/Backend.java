/*
 * Backend stand-in for the app: JDK only, in its own JVM.
 *   java -cp target/classes standin.Backend <p12-keystore> <password> [seed file, default stubs/backend/seed.txt]
 * Serves http on 127.0.0.1:80 and https on 127.0.0.1:443 for every placeholder host alike (routing by path only,
 * case-insensitively, paths under /appapi1/), generated PNGs for any *.png / *.jpg path, and the store page the
 * app's version check reads. Prints "ready" when both ports listen. State lives in memory, seeded from seed.txt.
 *
 * Seeded users (id / password / type, parent chain Admin > MasterDealer > Distributor > Agents, FOS):
 *   9800000001 / admin123  / Admin
 *   9800000002 / md1234    / MasterDealer  (parent 9800000001)
 *   9800000003 / dist1234  / Distributor   (parent 9800000002)
 *   9800000004 / agent1234 / Agent         (parent 9800000003, KYC done)
 *   9800000005 / agent5678 / Agent         (parent 9800000003, no KYC)
 *   9800000006 / fos1234   / FOS           (parent 9800000003)
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
    /** A request: query parameters (and multipart text fields), and the multipart file parts' sizes by name. */
    static class Req {
        final Map<String, String> q = new HashMap<>();
        final Map<String, Integer> files = new HashMap<>();

        String p(String name) {
            String v = q.get(name);
            return v == null ? "" : v.trim();
        }
    }

    /** JSON text that is written as it is (objects and arrays). */
    static class Raw {
        final String s;
        Raw(String s) { this.s = s; }
        public String toString() { return s; }
    }

    static Raw o(Object... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2)
            b.append(i > 0 ? "," : "").append(q(kv[i])).append(':').append(kv[i + 1] instanceof Raw ? kv[i + 1] : q(kv[i + 1]));
        return new Raw(b.append('}').toString());
    }

    static Raw a(List<Raw> items) {
        StringBuilder b = new StringBuilder("[");
        for (Raw r : items) b.append(b.length() > 1 ? "," : "").append(r);
        return new Raw(b.append(']').toString());
    }

    static String q(Object v) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : String.valueOf(v == null ? "" : v).toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    final Path seed;
    Map<String, Function<Req, Object>> routes;
    final Map<String, byte[]> images = new HashMap<>();

    Backend(Path seed) throws Exception {
        this.seed = seed;
        routes = new Api(new State(seed)).routes();
    }

    public static void main(String[] args) throws Exception {
        Backend b = new Backend(Path.of(args.length > 2 ? args[2] : "stubs/backend/seed.txt"));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[0])) {
            ks.load(in, args[1].toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, args[1].toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", b::handle);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        System.out.println("ready");
    }

    void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            System.err.println(ex.getRequestMethod() + (ex instanceof HttpsExchange ? " https://" : " http://")
                    + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI());
            String lower = path.toLowerCase().replaceAll("/+$", "");
            if (lower.matches(".*\\.(png|jpe?g)")) {
                send(ex, 200, "image/png", image(lower));
            } else if (lower.equals("/store/apps/details")) {
                send(ex, 200, "text/html; charset=utf-8", ("<html><body><div class=\"hAyfc\"><div class=\"BgcNfc\">Current Version</div>"
                        + "<span class=\"htlgb\">1.1</span></div></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (lower.equals("/standin/reset")) {
                // Lets each test class start from the seeded state.
                synchronized (this) {
                    routes = new Api(new State(seed)).routes();
                }
                send(ex, 200, "text/plain; charset=utf-8", "reset".getBytes(StandardCharsets.UTF_8));
            } else if (lower.startsWith("/appapi1/") && routes.containsKey(lower.substring(9))) {
                Req r = new Req();
                params(r, ex.getRequestURI().getRawQuery());
                byte[] body = ex.getRequestBody().readAllBytes();
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (type.startsWith("multipart/form-data")) multipart(r, body, type.substring(type.indexOf("boundary=") + 9));
                else if (type.startsWith("application/x-www-form-urlencoded")) params(r, new String(body, StandardCharsets.UTF_8));
                Object answer;
                synchronized (this) {
                    try {
                        answer = routes.get(lower.substring(9)).apply(r);
                    } catch (RuntimeException e) {
                        answer = o("status", "1", "message", e.getMessage() == null ? "Invalid request" : e.getMessage(), "statuscode", "ERR");
                    }
                }
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static void params(Req r, String raw) {
        if (raw == null) return;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            try {
                v = URLDecoder.decode(v, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException keepRaw) {
                // a value the app sends unencoded (the FCM token) stays as it came
            }
            r.q.put(k, v);
        }
    }

    /** Reads each part's name; a file part's size goes to r.files, a text part's value to r.q. */
    static void multipart(Req r, byte[] body, String boundary) {
        String s = new String(body, StandardCharsets.ISO_8859_1), d = "--" + boundary.replace("\"", "");
        for (String part : s.split(java.util.regex.Pattern.quote(d))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            if (head.contains("filename=")) r.files.put(name.group(1), content.length());
            else r.q.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    /** A solid-colour PNG, its colour from the file name's hash; banners and popups are wide. */
    synchronized byte[] image(String path) throws Exception {
        byte[] png = images.get(path);
        if (png == null) {
            String file = path.substring(path.lastIndexOf('/') + 1);
            boolean wide = file.startsWith("banner") || file.startsWith("popup");
            BufferedImage img = new BufferedImage(wide ? 720 : 96, wide ? 300 : 96, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((file.hashCode() & 0xffff) / 65535f, 0.55f, 0.85f));
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(path, png);
        }
        return png;
    }
}
