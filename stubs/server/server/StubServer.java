// Stand-in for the app's PHP backend, which is not available here (HTTP part): the JDK HttpServer routes
// every request on the query parameters c and m (any path) to Api; parameters are merged from the
// query, a form, JSON or multipart body; the session is the PHPSESSID cookie. Any path containing /pic/
// gives a picture (an upload, else one plain placeholder), /app/update.apk a small file.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {
    private static final byte[] PLACEHOLDER = placeholder();
    private static final byte[] APK = "stand-in update package\n".getBytes(StandardCharsets.UTF_8);
    private final HttpServer http;
    private final ExecutorService pool;
    private final Api api;
    /** While true every API call answers HTTP 500 (pictures and state untouched): a backend error for tests. */
    public volatile boolean failing;

    private StubServer(int port, Api api) throws IOException {
        this.api = api;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a fresh server (state seeded from data.json) on the port; 0 picks a free one. */
    public static StubServer start(int port) {
        return start(port, null);
    }

    public static StubServer start(int port, String dataPath) {
        try {
            return new StubServer(port, new Api(JSON.parseObject(loadData(dataPath), Feature.OrderedField)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to this phone (the gateway stand-in also prints it), or null. */
    public String lastVcode(String phone) {
        return api.lastVcode(phone);
    }

    /** The reseller's side of an order: 0→1 confirm, 1→3 ship, 5→7 allow / 5→8 refuse return, 7→9 done. */
    public void resellerSetSt(String orderId, int st) {
        api.resellerSetSt(orderId, st);
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : null);
        System.out.println("Stub backend on http://127.0.0.1:" + s.port() + "/");
    }

    private static String loadData(String path) throws IOException {
        if (path != null) return Files.readString(new File(path).toPath());
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/data.json");
            if (f.isFile()) return Files.readString(f.toPath());
        }
        throw new IOException("stubs/server/data.json not found");
    }

    private void handle(HttpExchange x) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            String path = x.getRequestURI().getRawPath();
            byte[] body = x.getRequestBody().readAllBytes();
            if (path.contains("/pic/")) {
                byte[] up = api.upload(decode(path.substring(path.lastIndexOf("/pic/") + 5), false));
                out = up != null ? up : PLACEHOLDER;
                String guess = URLConnection.guessContentTypeFromName(path);
                type = up != null && guess != null ? guess : "image/png";
            } else if (path.endsWith("/app/update.apk")) {
                out = APK;
                type = "application/vnd.android.package-archive";
            } else {
                if (failing) throw new IllegalStateException("failing");
                Api.Req r = new Api.Req();
                parseForm(x.getRequestURI().getRawQuery(), r.p, false);
                String ct = x.getRequestHeaders().getFirst("Content-Type");
                if (ct != null && ct.contains("multipart/form-data")) {
                    multipart(body, ct, r);
                } else if (body.length > 0) {
                    String s = new String(body, StandardCharsets.UTF_8).trim();
                    if (s.startsWith("{")) r.p.putAll(JSON.parseObject(s));
                    else parseForm(s, r.p, true);
                }
                r.token = cookie(x.getRequestHeaders().getFirst("Cookie"));
                String host = x.getRequestHeaders().getFirst("Host");
                r.host = host != null ? host : "127.0.0.1:" + port();
                out = api.call(r).getBytes(StandardCharsets.UTF_8);
            }
            x.getResponseHeaders().set("Content-Type", type);
            x.sendResponseHeaders(200, out.length);
        } catch (Exception e) {
            out = ("{\"err_code\":500,\"msg\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().set("Content-Type", type);
            x.sendResponseHeaders(500, out.length);
        }
        try (OutputStream os = x.getResponseBody()) {
            os.write(out);
        }
    }

    private static String cookie(String header) {
        if (header == null) return null;
        for (String part : header.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("PHPSESSID")) return kv[1].trim();
        }
        return null;
    }

    /** k=v&k2=v2; in a query a '+' is kept as it is, in a form body it is a space. */
    private static void parseForm(String s, JSONObject p, boolean form) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            p.put(decode(i < 0 ? pair : pair.substring(0, i), form), i < 0 ? "" : decode(pair.substring(i + 1), form));
        }
    }

    private static String decode(String s, boolean form) {
        try {
            return URLDecoder.decode(form ? s : s.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static void multipart(byte[] body, String ct, Api.Req r) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (!b.find()) return;
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            Matcher nm = Pattern.compile("(?<!file)name=\"([^\"]*)\"").matcher(head);
            if (fn.find()) {
                r.fileName = fn.group(1);
                r.file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else if (nm.find()) {
                r.p.put(nm.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** A 32x32 solid grey PNG, written by hand (signature, IHDR, IDAT, IEND). */
    private static byte[] placeholder() {
        int n = 32;
        byte[] raw = new byte[n * (1 + 3 * n)];
        for (int i = 0; i < raw.length; i++) raw[i] = (byte) (i % (1 + 3 * n) == 0 ? 0 : 0xCC);
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(n).putInt(n).put(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", ihdr.array());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
