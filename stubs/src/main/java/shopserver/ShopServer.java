// Stands in for the shop backend (www.shop.example, shop.example, api.shop.example, images.example,
// updates.example, pay.example), which can't be had: a small working replacement on the JDK's
// com.sun.net.httpserver and Gson. Every answer is computed from the in-memory Store.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Starts the listeners (TLS on 8041 and 443, plain on 80 unless the system properties
 * shopserver.httpsPorts / shopserver.httpPorts say otherwise) and routes each request by its path.
 * Tests call {@link #start()} and {@link #stop()}; {@link #main(String[])} starts and blocks.
 */
public class ShopServer {

    /** A group of endpoints: registers its paths, then answers the operation each path names. */
    public interface Api {
        void routes(ShopServer server);

        Reply handle(String op, Req req) throws Exception;
    }

    public static final String STORE_PASSWORD = "changeit";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static ShopServer sInstance;

    private final Map<String, Object[]> mRoutes = new LinkedHashMap<String, Object[]>();
    private final List<HttpServer> mServers = new ArrayList<HttpServer>();
    private final Store mStore;
    private ExecutorService mExecutor;
    private ChatServer mChat;

    public ShopServer(Store store) {
        mStore = store;
        // AfterSaleApi after MyOrdersApi: it takes over the order trace path and hands order traces on
        Api[] apis = {new AccountApi(store), new MarketApi(store), new AppApi(store),
                new WalletApi(store), new SettingsApi(store), new GoodsApi(store), new MyOrdersApi(store),
                new AfterSaleApi(store), new ChatApi(store), new CartApi(store), new AddressApi(store),
                new OrderApi(store)};
        for (Api api : apis) {
            api.routes(this);
        }
    }

    public Store getStore() {
        return mStore;
    }

    /**
     * Registers a path. A path ending in "*" matches every path that starts with the rest; one
     * starting with "*" matches every path that ends with the rest (Retrofit paths, whose base
     * URL the app sets elsewhere).
     */
    public void route(String path, Api api, String op) {
        mRoutes.put(path, new Object[]{api, op});
    }

    /** The [Api, op] a path has so far, or null (an Api taking over a path can hand on what it doesn't answer). */
    public Object[] routeOf(String path) {
        return mRoutes.get(path);
    }

    private Object[] find(String path) {
        Object[] r = mRoutes.get(path);
        if (r != null) {
            return r;
        }
        for (Map.Entry<String, Object[]> e : mRoutes.entrySet()) {
            String k = e.getKey();
            if ((k.endsWith("*") && path.startsWith(k.substring(0, k.length() - 1)))
                    || (k.startsWith("*") && path.endsWith(k.substring(1)))) {
                return e.getValue();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- start / stop

    public static synchronized ShopServer start() throws Exception {
        return start(ports("shopserver.httpsPorts", "8041,443"), ports("shopserver.httpPorts", "80"));
    }

    public static synchronized ShopServer start(int[] httpsPorts, int[] httpPorts) throws Exception {
        stop();
        ShopServer server = new ShopServer(new Store());
        try {
            server.listen(httpsPorts, httpPorts);
        } catch (Exception e) {
            server.close();
            throw e;
        }
        sInstance = server;
        return server;
    }

    public static synchronized void stop() {
        if (sInstance != null) {
            sInstance.close();
            sInstance = null;
        }
    }

    public static synchronized ShopServer get() {
        return sInstance;
    }

    private static int[] ports(String property, String def) {
        String v = System.getProperty(property, def).trim();
        if (v.isEmpty()) {
            return new int[0];
        }
        String[] parts = v.split(",");
        int[] out = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            out[i] = Integer.parseInt(parts[i].trim());
        }
        return out;
    }

    private void listen(int[] httpsPorts, int[] httpPorts) throws Exception {
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "shopserver");
                t.setDaemon(true);
                return t;
            }
        });
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        };
        InetAddress loopback = InetAddress.getLoopbackAddress();
        SSLContext ssl = httpsPorts.length > 0 ? sslContext() : null;
        for (int port : httpsPorts) {
            HttpsServer s = HttpsServer.create(new InetSocketAddress(loopback, port), 50);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            add(s, handler, "https", port);
        }
        for (int port : httpPorts) {
            add(HttpServer.create(new InetSocketAddress(loopback, port), 50), handler, "http", port);
        }
        for (int port : ports("shopserver.xmppPort", "5222")) {
            mChat = ChatServer.start(mStore, port);
        }
    }

    private void add(HttpServer s, HttpHandler handler, String scheme, int port) {
        s.createContext("/", handler);
        s.setExecutor(mExecutor);
        s.start();
        mServers.add(s);
        System.out.println("[shopserver] listening on " + scheme + "://127.0.0.1:" + port + "/");
    }

    private void close() {
        for (HttpServer s : mServers) {
            s.stop(0);
        }
        mServers.clear();
        if (mChat != null) {
            mChat.stop();
        }
        if (mExecutor != null) {
            mExecutor.shutdownNow();
        }
    }

    /** The key pair keytool made at build time (stubs/pom.xml), or the file shopserver.keystore names. */
    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        String file = System.getProperty("shopserver.keystore");
        InputStream in = file != null ? new java.io.FileInputStream(file)
                : ShopServer.class.getResourceAsStream("/shopserver/server.p12");
        if (in == null) {
            throw new IOException("shopserver/server.p12 missing: build stubs (mvn -f stubs/pom.xml package)");
        }
        try {
            ks.load(in, STORE_PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---------------------------------------------------------------- dispatch

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        Req req = null;
        try {
            req = new Req(ex);
            Object[] route = find(req.path);
            if (route != null) {
                synchronized (mStore) {
                    reply = ((Api) route[0]).handle((String) route[1], req);
                }
            } else if (isImage(req.path)) {
                reply = Reply.raw(200, "image/png", png(req.path));
            } else {
                reply = Reply.fail(404, "no such path: " + req.path);
                reply.status = 404;
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail(500, "server error: " + e);
            reply.status = 500;
        }
        byte[] bytes = reply.bytes();
        System.out.println("[shopserver] " + ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host")
                + (req != null ? " " + req.path + " " + req.params : "") + " -> " + reply.status
                + (reply.envelope != null ? " " + reply.envelope.get("respcode") : ""));
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, "HEAD".equals(ex.getRequestMethod()) ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    // ---------------------------------------------------------------- placeholder images

    static boolean isImage(String path) {
        String p = path.toLowerCase();
        return p.contains("/img") || p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg")
                || p.endsWith(".gif");
    }

    /** A 96x96 PNG in a colour taken from the picture's name, with a darker frame. */
    static byte[] png(String path) throws IOException {
        String key = path.substring(Math.max(0, path.toLowerCase().lastIndexOf("/img") + 4));
        int h = key.hashCode();
        int r = 80 + (h & 0x7f), g = 80 + ((h >> 8) & 0x7f), b = 80 + ((h >> 16) & 0x7f);
        int size = 96;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                boolean frame = x < 6 || y < 6 || x >= size - 6 || y >= size - 6;
                raw.write(frame ? r / 2 : r);
                raw.write(frame ? g / 2 : g);
                raw.write(frame ? b / 2 : b);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        DeflaterOutputStream dos = new DeflaterOutputStream(z);
        dos.write(raw.toByteArray());
        dos.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    // ---------------------------------------------------------------- main

    public static void main(String[] args) throws Exception {
        ShopServer server = start();
        JsonObject user = server.getStore().all("users").get(0);
        System.out.println("[shopserver] " + server.mRoutes.size() + " routes; images on http(s)://<any host>/…/img/…");
        for (String path : server.mRoutes.keySet()) {
            System.out.println("[shopserver]   " + path);
        }
        System.out.println("[shopserver] registered user: mobile " + Store.s(user, "mobile_phone")
                + " password " + Store.s(user, "password"));
        System.out.println("[shopserver] app JVM flags: -Djdk.net.hosts.file=stubs/target/hosts"
                + " -Djavax.net.ssl.trustStore=stubs/target/truststore.p12 -Djavax.net.ssl.trustStorePassword="
                + STORE_PASSWORD);
        new CountDownLatch(1).await();
    }
}
