/*
 * Stand-in for the app's shop server (https://api.shop.example/app/index.php and the other api.* hosts)
 * and for the outside hosts the app calls: the Taobao description call (h5api.m.taobao.com), search
 * suggestions (suggest.taobao.com), the Taobao OAuth page and /session.php, the agreement and web pages,
 * coupon / Kaola / Pinduoduo pages, and image, video and APK files.
 * HTTPS on 127.0.0.1:443 (key store from make-trust.sh) and HTTP on 127.0.0.1:80; the app's JVM maps the
 * host names here with -Djdk.net.hosts.file=stubs/hosts. State lives in memory, seeded from shop.json.
 */
package shopstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopServer {

    private static Shop shop;

    /** Starts both listeners once per JVM; later calls do nothing. A shutdown hook stops them. */
    public static synchronized void start() {
        // The flag is a system property, so a test class loader that loads this class again doesn't start a second one.
        if (System.getProperty("shopstub.started") != null) return;
        final Exception[] failure = new Exception[1];
        // Started from a daemon thread, so the servers' dispatcher threads are daemons too and never keep a JVM alive.
        Thread t = new Thread(() -> {
            try {
                shop = new Shop(new String(Files.readAllBytes(Paths.get(System.getProperty("shopstub.data", "stubs/server/shop.json"))), StandardCharsets.UTF_8));
                char[] pass = "changeit".toCharArray();
                KeyStore ks = KeyStore.getInstance("JKS");
                try (InputStream in = new FileInputStream(System.getProperty("shopstub.keystore", "target/stub-server.jks"))) {
                    ks.load(in, pass);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                kmf.init(ks, pass);
                SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
                ssl.init(kmf.getKeyManagers(), null, null);
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
                for (HttpServer s : new HttpServer[]{https, http}) {
                    s.createContext("/", ShopServer::handle);
                    s.setExecutor(Executors.newCachedThreadPool(r -> {
                        Thread w = new Thread(r, "shop-stand-in");
                        w.setDaemon(true);
                        return w;
                    }));
                    s.start();
                }
                Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                    https.stop(0);
                    http.stop(0);
                }));
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (failure[0] != null) throw new IllegalStateException("shop stand-in did not start", failure[0]);
        System.setProperty("shopstub.started", "true");
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("shop stand-in listening on 127.0.0.1:443 (https) and 127.0.0.1:80 (http)");
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> p = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), p); // PHP: POST wins over GET
            String scheme = ex.getHttpContext().getServer() instanceof HttpsServer ? "https://" : "http://";
            String ext = path.contains(".") ? path.substring(path.lastIndexOf('.') + 1).toLowerCase() : "";
            if (path.endsWith("/index.php")) {
                if ("index".equals(p.get("do"))) { // where session.php sends the OAuth web view
                    send(ex, 200, "text/html", page("淘宝授权", "999".equals(p.get("code")) ? "授权成功！" : "授权失败"));
                } else {
                    Object reply = shop.api(p);
                    if (reply == null) {
                        System.err.println("shop stand-in: no endpoint for " + p);
                        send(ex, 404, "application/json", "{\"status\":\"0\",\"msg\":\"unknown endpoint\",\"message\":\"unknown endpoint\"}");
                    } else {
                        send(ex, 200, "application/json", com.alibaba.fastjson.JSON.toJSONString(reply));
                    }
                }
            } else if (path.endsWith("/session.php")) {
                redirect(ex, shop.session(p.get("code"), p.get("state")));
            } else if (host.equals("oauth.taobao.com")) {
                // The member signs in here; the page hands a code back to the app's session.php
                String to = p.getOrDefault("redirect_uri", "https://api.shop.example/session.php");
                redirect(ex, to + (to.contains("?") ? "&" : "?") + "code=" + shop.oauthCode(p.get("state")) + "&state=" + enc(p.getOrDefault("state", "")));
            } else if (host.equals("h5api.m.taobao.com")) {
                send(ex, 200, "application/json", com.alibaba.fastjson.JSON.toJSONString(shop.description(p.get("data"))));
            } else if (host.equals("suggest.taobao.com")) {
                send(ex, 200, "application/json", com.alibaba.fastjson.JSON.toJSONString(shop.suggest(p.getOrDefault("q", ""))));
            } else if (ext.matches("png|jpe?g|webp|bmp")) {
                send(ex, 200, "image/png", png(path));
            } else if (ext.equals("gif")) {
                send(ex, 200, "image/gif", gif(path));
            } else if (ext.equals("mp4") || ext.equals("apk")) {
                byte[] b = new byte[ext.equals("apk") ? 64 * 1024 : 16 * 1024];
                for (int i = 0; i < b.length; i++) b[i] = (byte) (i * 31 + path.length());
                send(ex, 200, ext.equals("apk") ? "application/vnd.android.package-archive" : "video/mp4", b);
            } else {
                send(ex, 200, "text/html", shop.webPage(scheme + host, path, p));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e));
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** a=1&b=2 into p; the last duplicate key wins, as in PHP. Raw UTF-8 bytes are taken as sent. */
    static void parse(String raw, Map<String, String> p) {
        if (raw == null || raw.isEmpty()) return;
        raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            p.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) { // a stray % stays as sent
            return s;
        }
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    private static void redirect(HttpExchange ex, String to) throws Exception {
        ex.getResponseHeaders().set("Location", to);
        send(ex, 302, "text/html", page("跳转中", ""));
    }

    private static void send(HttpExchange ex, int code, String type, Object body) throws Exception {
        byte[] b = body instanceof byte[] ? (byte[]) body : String.valueOf(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type.startsWith("text") || type.endsWith("json") ? type + "; charset=utf-8" : type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    /** A colour per path, so different pictures can be told apart on screen. */
    private static int colour(String path) {
        int h = path.hashCode();
        return 0x606060 | (h & 0x9f9f9f);
    }

    /** A 200x200 solid PNG (ImageAdapter hides pictures under 100x100). */
    private static byte[] png(String path) throws Exception {
        int w = 200, c = colour(path);
        byte[] raw = new byte[w * (w * 3 + 1)];
        for (int y = 0; y < w; y++)
            for (int x = 0; x < w; x++) {
                int o = y * (w * 3 + 1) + 1 + x * 3;
                raw[o] = (byte) (c >> 16);
                raw[o + 1] = (byte) (c >> 8);
                raw[o + 2] = (byte) c;
            }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) idat.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long v = crc.getValue();
        out.write(new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v});
    }

    /** A 1x1 GIF in the path's colour (floating icons are loaded as GIFs). */
    private static byte[] gif(String path) {
        int c = colour(path);
        return new byte[]{'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
                (byte) (c >> 16), (byte) (c >> 8), (byte) c, 0, 0, 0,
                0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3b};
    }
}
