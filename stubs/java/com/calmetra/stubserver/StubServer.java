// Stand-in for the mall backend (https://api.shop.example/, which can't be had here): a plain HTTP server on this
// machine, bound to the loopback address. <base>/<method name> answers net/MallApi's requests through MallHandler
// (GET: query parameters, POST: form fields or multipart/form-data); it also serves what its replies name:
// placeholder images (<base>/img/<name>.png, solid colours made here), the app update and patch files
// (<base>/file/<name>), plain web pages (<base>/page/...), uploaded evaluation photos (<base>/upload/<name>) and
// the payment notify URLs (<base>/notify/<channel>).
//
// Standalone:  java -cp <classes>:<gson.jar> com.calmetra.stubserver.StubServer [port]   (default 8090, or the
// system property calmetra.stub.port; 0 = any free port). It prints its base URL; the app is pointed at it with
// the system property calmetra.api.base (net.ApiClient).
// In a test (same JVM): StubServer.start() (free port) or startForApp() (also sets calmetra.api.base), store()
// for the data, reset() back to the seed, stop().
package com.calmetra.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {
    /** The app's setting (net.ApiClient.BASE_URL_PROPERTY) that points its backend URL at this server. */
    public static final String API_BASE_PROPERTY = "calmetra.api.base";
    public static final String PORT_PROPERTY = "calmetra.stub.port";

    private static HttpServer server;
    private static ExecutorService executor;
    private static MallStore store;
    private static String baseUrl;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, byte[]> IMAGES = new HashMap<>();

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger(PORT_PROPERTY, 8090);
        System.out.println("stub mall backend: " + start(port));
    }

    /** Starts on a free port; returns the base URL ("http://127.0.0.1:<port>/"). */
    public static synchronized String start() {
        return start(0);
    }

    public static synchronized String start(int port) {
        if (server != null) {
            return baseUrl;
        }
        if (store == null) {
            store = new MallStore();
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", StubServer::serve);
        server.start();
        InetAddress address = server.getAddress().getAddress();
        String host = address instanceof Inet6Address ? "[" + address.getHostAddress() + "]" : address.getHostAddress();
        baseUrl = "http://" + host + ":" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    /** Starts (if needed) and points the app's backend URL at this server. */
    public static synchronized String startForApp() {
        String url = start();
        System.setProperty(API_BASE_PROPERTY, url);
        return url;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            baseUrl = null;
        }
    }

    public static synchronized String baseUrl() {
        return baseUrl;
    }

    public static synchronized MallStore store() {
        if (store == null) {
            store = new MallStore();
        }
        return store;
    }

    /** Back to the seed data. */
    public static void reset() {
        store().reset();
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host == null ? baseUrl : "http://" + host + "/";
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, MallHandler.Upload> files = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", image(path.substring(5)));
            } else if (path.startsWith("/file/")) {
                byte[] file = file(path.substring(6));
                send(ex, file == null ? 404 : 200, path.endsWith(".apk") ? "application/vnd.android.package-archive"
                        : "application/java-archive", file == null ? new byte[0] : file);
            } else if (path.startsWith("/page/")) {
                String html = page(path.substring(6), base);
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", (html == null ? "not found" : html).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/upload/")) {
                byte[] data;
                synchronized (store()) {
                    data = store().uploads.get(path.substring(8));
                }
                send(ex, data == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg", data == null ? new byte[0] : data);
            } else if (path.startsWith("/notify/")) {
                boolean done = store().confirmPayment(params.getOrDefault("out_trade_no", ""));
                send(ex, 200, "text/plain", (done ? "success" : "fail").getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, Object> reply = new MallHandler(store(), base, ex.getRequestMethod(), params, files).reply(path.substring(1));
                if (reply == null) {
                    reply = MallHandler.fail("没有这个接口: " + path.substring(1));
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    GSON.toJson(MallHandler.fail("服务器错误: " + e)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: text parts become parameters, parts with a filename become uploads. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, MallHandler.Upload> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                files.put(name, new MallHandler.Upload(fileName, content));
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A solid-colour PNG: the seed's images table gives colour and size; other names get a colour of their own. */
    private static byte[] image(String name) {
        synchronized (IMAGES) {
            byte[] png = IMAGES.get(name);
            if (png == null) {
                int color = 0x808080 | (name.hashCode() & 0x7f7f7f);
                int width = 240, height = 240;
                JsonObject spec;
                synchronized (store()) {
                    spec = store().seed.getAsJsonObject("images").getAsJsonObject(name);
                }
                if (spec != null) {
                    color = Integer.parseInt(spec.get("color").getAsString().substring(1), 16);
                    width = spec.get("width").getAsInt();
                    height = spec.get("height").getAsInt();
                }
                png = png(width, height, color);
                IMAGES.put(name, png);
            }
            return png;
        }
    }

    static byte[] png(int width, int height, int rgb) {
        byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        Deflater deflater = new Deflater();
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int y = 0; y < height; y++) {
            deflater.setInput(row);
            while (!deflater.needsInput()) {
                pixels.write(buf, 0, deflater.deflate(buf));
            }
        }
        deflater.finish();
        while (!deflater.finished()) {
            pixels.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0}; // 8-bit RGB
        putInt(header, 0, width);
        putInt(header, 4, height);
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] head = new byte[8];
        putInt(head, 0, data.length);
        System.arraycopy(type.getBytes(StandardCharsets.ISO_8859_1), 0, head, 4, 4);
        CRC32 crc = new CRC32();
        crc.update(head, 4, 4);
        crc.update(data);
        byte[] tail = new byte[4];
        putInt(tail, 0, (int) crc.getValue());
        out.write(head, 0, 8);
        out.write(data, 0, data.length);
        out.write(tail, 0, 4);
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }

    /** The update and patch files that the seed names: small archives with a note of what they are. */
    private static byte[] file(String name) {
        MallStore s = store();
        String note;
        synchronized (s) {
            if (name.equals(s.obj("appVersion").get("file").getAsString())) {
                note = "Stand-in update package of the stub mall backend, version " + s.appVersion + "\n";
            } else if (name.equals(s.obj("hotPatch").get("file").getAsString())) {
                note = "Stand-in hot patch of the stub mall backend, patch version " + s.hotPatchVersion + "\n";
            } else {
                return null;
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("README.txt"));
                zip.write(note.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The seed's pages by name, and goods/<id> (a goods' detail and share page). */
    private static String page(String name, String base) {
        MallStore s = store();
        String title, body, image = "";
        synchronized (s) {
            if (name.startsWith("goods/") && s.goods.containsKey(name.substring(6))) {
                MallStore.Goods g = s.goods.get(name.substring(6));
                title = g.name;
                body = g.description + " 规格：" + g.spec + "，产地：" + g.produceArea + "，价格：¥" + MallStore.money(g.price);
                image = base + "img/" + g.pic;
            } else if (s.obj("pages").has(name)) {
                JsonObject page = s.obj("pages").getAsJsonObject(name);
                title = page.get("title").getAsString();
                body = page.get("body").getAsString();
            } else {
                return null;
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + (image.isEmpty() ? "" : "<img src=\"" + image + "\" width=\"240\">") + "<p>" + body + "</p></body></html>";
    }
}
