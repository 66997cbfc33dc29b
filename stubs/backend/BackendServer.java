// Stand-in for the app's backend (not reachable from here): a small HTTP/HTTPS server on this machine
// answering the endpoints the app calls in the formats the app parses, with its own user store and
// server list. Request and response bodies are encoded with the app's own codec (app.billing2
// Aes*Thunk, the key of app.ads2.KeyConstants); errors are plain {"ret","msg"} with the HTTP status
// the app reacts to. The app's host names are pointed here by the DNS stand-in (DnsStandIn) through
// dnsjava's dns.server setting; https hosts present a self-signed certificate that the run trusts
// through javax.net.ssl.trustStore. The servers' proxy ports are reached through a SOCKS stand-in
// for the network, which gives them a delay (startNetwork).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads2.KeyConstants;
import app.billing2.AesDecryptThunk;
import app.billing2.AesEncryptThunk;
import app.billing2.IvSpecThunk;
import app.billing2.SecretKeySpecThunk;

public final class BackendServer {
    /** Where the certificate files are kept; the trust store is the file runs name in javax.net.ssl.trustStore. */
    public static final File CERT_DIR = new File("target/backend");
    public static final File TRUST_STORE = new File(CERT_DIR, "truststore.jks");
    public static final String FREE_EMAIL = "free@service.example";
    public static final String FREE_PASSWORD = "<free-user-password>";

    /** One account of the store: an e-mail account, or a device (SSAID) account whose e-mail is its aid. */
    public static final class Account {
        public int uid;
        public String email, passwordHash, userName, trial = "1", expireIn, latestUsed, token;
        public String monthTraffic = "0", todayTraffic = "0";
    }

    private final Map<Integer, Account> accounts = new HashMap<>();
    private final Map<String, Integer> purchases = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** The free servers the server list names, host then country; a run may change them. */
    public final List<String> freeServers = new CopyOnWriteArrayList<>(List.of(
            "127.0.0.2", "jp", "127.0.0.3", "us", "127.0.0.4", "sg", "127.0.0.9", "de"));
    /** A server's cpu load in percent, by address; servers not named here report this machine's load. */
    public final Map<String, Integer> serverCpu = new java.util.concurrent.ConcurrentHashMap<>();
    /** A server's network delay in ms, by address; servers not named here take 5 to 15 ms. */
    public final Map<String, Integer> serverDelay = new java.util.concurrent.ConcurrentHashMap<>();
    /** One line per answered request: "METHOD /path -> status". */
    public final List<String> log = new CopyOnWriteArrayList<>();
    private HttpServer http;
    private HttpsServer https;
    private DnsStandIn dns;
    private ExecutorService pool;
    private ServerSocket network;
    private ProxySelector previousProxySelector;

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        int httpsPort = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        int dnsPort = args.length > 2 ? Integer.parseInt(args[2]) : 5353;
        start(httpPort, httpsPort, dnsPort);
        System.out.println("[backend] run the app with -Ddns.server=127.0.0.1:" + dnsPort
                + " -Djavax.net.ssl.trustStore=" + TRUST_STORE.getAbsolutePath());
        Thread.currentThread().join();
    }

    /** Starts on the ports the app's URLs use: http 80, https 443, and DNS on 5353. */
    public static BackendServer start() throws Exception {
        return start(80, 443, 5353);
    }

    /** Starts the HTTP and HTTPS servers and the DNS stand-in; a port of 0 leaves that part out. */
    public static BackendServer start(int httpPort, int httpsPort, int dnsPort) throws Exception {
        BackendServer server = new BackendServer();
        server.addAccount(FREE_EMAIL, FREE_PASSWORD);
        server.addAccount("demo@mail.example", "demo-password");
        server.pool = Executors.newCachedThreadPool();
        if (httpPort > 0) {
            server.http = HttpServer.create(new InetSocketAddress(httpPort), 50);
            server.http.createContext("/", server::handle);
            server.http.setExecutor(server.pool);
            server.http.start();
        }
        if (httpsPort > 0) {
            server.https = HttpsServer.create(new InetSocketAddress(httpsPort), 50);
            server.https.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
            server.https.createContext("/", server::handle);
            server.https.setExecutor(server.pool);
            server.https.start();
        }
        if (httpPort > 0) {
            server.startNetwork();
        }
        if (dnsPort > 0) {
            server.dns = DnsStandIn.start(dnsPort);
        }
        System.out.println("[backend] listening: http " + httpPort + ", https " + httpsPort + ", dns " + dnsPort);
        return server;
    }

    public void stop() {
        if (network != null) {
            ProxySelector.setDefault(previousProxySelector);
            try {
                network.close();
            } catch (Exception e) {
                // already closed
            }
        }
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        if (dns != null) dns.stop();
        pool.shutdownNow();
    }

    /**
     * The network between the app and its servers: TCP connections to a server's proxy port go
     * through a SOCKS stand-in (the JVM's default ProxySelector names it for those ports only),
     * which answers after the server's delay, as a network would: connected for a server of SERVERS,
     * refused for any other host. A connection on loopback would take under the 1 ms the app's
     * TCP latency test can tell from a failure.
     */
    private void startNetwork() throws Exception {
        network = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        final Proxy socks = new Proxy(Proxy.Type.SOCKS, network.getLocalSocketAddress());
        final ProxySelector direct = previousProxySelector = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if ("socket".equals(uri.getScheme()) && PROXY_PORTS.contains(uri.getPort())) return List.of(socks);
                return direct != null ? direct.select(uri) : List.of(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, java.io.IOException e) {
            }
        });
        pool.execute(() -> {
            while (!network.isClosed()) {
                try {
                    Socket connection = network.accept();
                    pool.execute(() -> connect(connection));
                } catch (Exception e) {
                    return;
                }
            }
        });
    }

    /** One SOCKS5 CONNECT request, answered and closed. */
    private void connect(Socket connection) {
        try (Socket socket = connection) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            in.readUnsignedByte();
            in.skipNBytes(in.readUnsignedByte());
            out.write(new byte[]{5, 0});
            out.flush();
            in.skipNBytes(3);
            int type = in.readUnsignedByte();
            byte[] address = new byte[type == 1 ? 4 : type == 4 ? 16 : in.readUnsignedByte()];
            in.readFully(address);
            String host = type == 3 ? new String(address, StandardCharsets.US_ASCII)
                    : InetAddress.getByAddress(address).getHostAddress();
            int port = in.readUnsignedShort();
            Thread.sleep(serverDelay.getOrDefault(host, 5 + random.nextInt(10)));
            boolean up = SERVERS.contains(host) && PROXY_PORTS.contains(port);
            out.write(new byte[]{5, (byte) (up ? 0 : 5), 0, 1, 0, 0, 0, 0, 0, 0});
            out.flush();
        } catch (Exception e) {
            // the app gave up
        }
    }

    /** Adds an unpaid e-mail account; a purchase bound to it later makes it paid. */
    public synchronized Account addAccount(String email, String password) {
        Account account = new Account();
        account.uid = 1000 + accounts.size();
        account.email = email;
        account.passwordHash = hash(password);
        account.userName = userName(email, account.uid);
        account.expireIn = format(new Date());
        accounts.put(account.uid, account);
        return account;
    }

    private static String userName(String email, int uid) {
        return email.contains("@") ? email.substring(0, email.indexOf('@')) : "user" + uid;
    }

    /** Binds a purchase token to the account, as another device of that account would have done. */
    public synchronized void bindPurchase(String email, String purchaseToken) throws Exception {
        bindPurchase(findAccount(email), purchaseToken);
    }

    public synchronized Account findAccount(String email) {
        for (Account account : accounts.values()) {
            if (account.email.equals(email)) return account;
        }
        return null;
    }

    // ---- requests -------------------------------------------------------------------------------

    /** An answer that ends the request: the HTTP status, and the body already in its wire form. */
    static final class Reply extends Exception {
        final int status;
        final String body;

        Reply(int status, String body) {
            super(body, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    private static Reply error(int status, int ret, String msg) {
        return new Reply(status, new JSONObject(Map.of("ret", ret, "msg", msg)).toString());
    }

    private void handle(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        int status;
        String body;
        List<String> cookies = new ArrayList<>();
        try {
            Reply reply;
            try {
                reply = answer(path, readBody(exchange), parseCookies(exchange), cookies,
                        exchange.getLocalAddress().getAddress().getHostAddress());
            } catch (Reply r) {
                reply = r;
            } catch (org.json.JSONException e) {
                reply = error(400, 6, "bad request: " + e.getMessage());
            }
            status = reply.status;
            body = reply.body;
        } catch (Exception e) {
            status = 500;
            body = new JSONObject(Map.of("ret", 500, "msg", String.valueOf(e))).toString();
        }
        String line = exchange.getRequestMethod() + " " + path + " -> " + status;
        log.add(line);
        System.out.println("[backend] " + line);
        try {
            for (String cookie : cookies) exchange.getResponseHeaders().add("Set-Cookie", cookie);
            if (status == 302) exchange.getResponseHeaders().add("Location", "/");
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, status == 204 ? -1 : bytes.length);
            if (status != 204) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        } catch (Exception e) {
            System.out.println("[backend] answer failed: " + e);
        } finally {
            exchange.close();
        }
    }

    private Reply answer(String path, String body, Map<String, String> cookies, List<String> setCookies,
            String server) throws Exception {
        switch (path) {
            case "/generate_204":
                return new Reply(204, "");
            case "/f":
                // only the servers of the list (and 127.0.0.1, where the app's host names point) run
                if (!SERVERS.contains(server)) throw error(404, 404, "no server at " + server);
                // a few ms of work, so the app measures a latency above 0 ms
                Thread.sleep(5 + random.nextInt(10));
                double load = ManagementFactory.getOperatingSystemMXBean().getSystemLoadAverage();
                int cores = Runtime.getRuntime().availableProcessors();
                int cpu = serverCpu.getOrDefault(server, load < 0 ? 0 : (int) Math.min(100, Math.round(100 * load / cores)));
                return new Reply(200, encode(new JSONObject(Map.of("cpu", cpu)).toString()));
            case "/g":
                return new Reply(200, encode(ACL));
            case "/alter-download/tos-en.txt":
                return new Reply(200, TERMS);
            default:
        }
        synchronized (this) {
            if (path.startsWith("/auth/")) {
                JSONObject request = request(body);
                Account account;
                switch (path) {
                    case "/auth/login_get_joined_download_v3":
                        account = login(request.getString("email"), request.getString("passwd"));
                        return joined(account, setCookies);
                    case "/auth/aid_login_get_joined_download_v2":
                        account = login(request.getString("aid"), request.getString("passwd"));
                        return joined(account, setCookies);
                    case "/auth/aid_login_register_get_user_info_v3":
                        account = findAccount(request.getString("aid"));
                        if (account == null) account = addAccount(request.getString("aid"), request.getString("passwd"));
                        else account = login(request.getString("aid"), request.getString("passwd"));
                        return userInfo(account, setCookies);
                    case "/auth/aid_bind_purchase_token_get_joined_download_v2":
                        account = findAccount(request.getString("aid"));
                        if (account == null) account = addAccount(request.getString("aid"), request.getString("passwd"));
                        else account = login(request.getString("aid"), request.getString("passwd"));
                        bindPurchase(account, request.getString("purchase_token"));
                        return joined(account, setCookies);
                    default:
                        throw error(404, 404, "no such endpoint");
                }
            }
            if (path.startsWith("/user/")) {
                Account account = session(cookies);
                switch (path) {
                    case "/user/joined_download_new_cookie_v2":
                        return joined(account, setCookies);
                    case "/user/user_info_v2":
                        return userInfo(account, setCookies);
                    case "/user/update_password_new_cookie_get_user_info_v2":
                        account.passwordHash = hash(request(body).getString("passwd"));
                        return userInfo(account, setCookies);
                    case "/user/update_email_password_new_cookie_get_joined_download_v2": {
                        JSONObject request = request(body);
                        Account owner = findAccount(request.getString("email"));
                        if (owner != null && owner != account) throw error(409, 7, "e-mail already bound to another account");
                        account.email = request.getString("email");
                        account.userName = userName(account.email, account.uid);
                        account.passwordHash = hash(request.getString("passwd"));
                        return joined(account, setCookies);
                    }
                    case "/user/bind_purchase_token_get_joined_download_v2":
                        bindPurchase(account, request(body).getString("purchase_token"));
                        return joined(account, setCookies);
                    case "/user/newebpay":
                    case "/user/esunpay":
                        return new Reply(200, "<html><body>order for " + account.email + ": " + body + "</body></html>");
                    default:
                        throw error(404, 404, "no such endpoint");
                }
            }
        }
        throw error(404, 404, "no such endpoint");
    }

    private JSONObject request(String body) throws Reply {
        try {
            return new JSONObject(decode(body));
        } catch (Exception e) {
            throw error(400, 6, "bad request body");
        }
    }

    private Account login(String email, String password) throws Reply {
        Account account = findAccount(email);
        if (account == null) throw error(404, 1, "account not found");
        if (!account.passwordHash.equals(hash(password))) throw error(401, 2, "wrong password");
        return account;
    }

    /** The account whose uid and token cookies the request carries; otherwise the session has expired (302). */
    private Account session(Map<String, String> cookies) throws Reply {
        Account account = null;
        try {
            account = accounts.get(Integer.parseInt(cookies.getOrDefault("uid", "")));
        } catch (NumberFormatException e) {
            // no usable uid cookie
        }
        if (account == null || account.token == null || !account.token.equals(cookies.get("token"))) {
            throw error(302, 3, "session expired, sign in again");
        }
        return account;
    }

    private void bindPurchase(Account account, String purchaseToken) throws Reply {
        Integer owner = purchases.get(purchaseToken);
        if (owner != null && owner != account.uid) throw error(409, 5, "purchase belongs to another account");
        if (owner == null) {
            purchases.put(purchaseToken, account.uid);
            Calendar expiry = Calendar.getInstance();
            if (account.trial.equals("0")) expiry.setTime(parse(account.expireIn));
            if (expiry.getTime().before(new Date())) expiry.setTime(new Date());
            expiry.add(Calendar.MONTH, 1);
            account.expireIn = format(expiry.getTime());
            account.trial = "0";
        }
    }

    /** Sends the session cookies; an account keeps its token once issued, until a run changes it. */
    private void issueCookies(Account account, List<String> setCookies) {
        if (account.token == null) {
            byte[] bytes = new byte[16];
            random.nextBytes(bytes);
            account.token = hex(bytes);
        }
        setCookies.add("uid=" + account.uid);
        setCookies.add("token=" + account.token);
    }

    private JSONObject userJson(Account account) throws Exception {
        account.latestUsed = format(new Date());
        JSONObject json = new JSONObject();
        json.put("email", account.email);
        json.put("expire_in", account.expireIn);
        json.put("month_traffic", account.monthTraffic);
        json.put("today_traffic", account.todayTraffic);
        json.put("latest_used", account.latestUsed);
        json.put("trial", account.trial);
        json.put("user_name", account.userName);
        return json;
    }

    private Reply userInfo(Account account, List<String> setCookies) throws Exception {
        issueCookies(account, setCookies);
        return new Reply(200, encode(userJson(account).toString()));
    }

    /** The account with the server list: free, rescue and (for paid accounts) VIP servers, and the port lists. */
    private Reply joined(Account account, List<String> setCookies) throws Exception {
        issueCookies(account, setCookies);
        JSONObject json = userJson(account);
        json.put("free_ip", pairs(freeServers.toArray(new String[0])));
        json.put("free_ports", new JSONArray(List.of(8381, 8382, 8383)));
        json.put("rescue_ip", pairs("127.0.0.5", "us"));
        json.put("rescue_domain", pairs("r1.rescue-host.example", "sg"));
        json.put("rescue_ports", new JSONArray(List.of(8391, 8392)));
        JSONArray vip = new JSONArray();
        if (account.trial.equals("0")) {
            vip.put(new JSONArray(List.of("127.0.0.6", "jp", 8401)));
            vip.put(new JSONArray(List.of("127.0.0.7", "us", 8402)));
            vip.put(new JSONArray(List.of("127.0.0.8", "tw", 8403)));
        }
        json.put("vip_ip", vip);
        // the app scans this text for host names; this server lists its VIP servers in vip_ip only
        json.put("vip_domain", "");
        return new Reply(200, encode(json.toString()));
    }

    private static JSONArray pairs(String... hostAndCountry) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < hostAndCountry.length; i += 2) {
            array.put(new JSONArray(List.of(hostAndCountry[i], hostAndCountry[i + 1])));
        }
        return array;
    }

    // ---- helpers --------------------------------------------------------------------------------

    private static String readBody(HttpExchange exchange) throws Exception {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    /** The Cookie header's name=value pairs; attributes the app sends along (Path...) do no harm. */
    private static Map<String, String> parseCookies(HttpExchange exchange) {
        Map<String, String> cookies = new HashMap<>();
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String part : header.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
        }
        return cookies;
    }

    private static SecretKey key() {
        return (SecretKey) new SecretKeySpecThunk().apply();
    }

    private static IvParameterSpec iv() {
        return (IvParameterSpec) new IvSpecThunk(KeyConstants.instance.key).apply();
    }

    /** Encodes a body the way the app's AccountCrypto.quickDecrypt reads it. */
    public static String encode(String text) {
        return (String) new AesEncryptThunk(text, key(), iv()).apply();
    }

    /** Decodes a body the app encoded with AccountCrypto.quickEncrypt. */
    public static String decode(String text) {
        return (String) new AesDecryptThunk(text, key(), iv()).apply();
    }

    private static String hash(String password) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) builder.append(String.format("%02x", b));
        return builder.toString();
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    private static Date parse(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
        } catch (Exception e) {
            return new Date();
        }
    }

    /**
     * The HTTPS side's context, from a self-signed key made once with the JDK's keytool for the app's
     * host names; its certificate is written to TRUST_STORE for the run to trust.
     */
    private static SSLContext serverContext() throws Exception {
        File keyStore = new File(CERT_DIR, "backend.p12");
        if (!keyStore.exists() || !TRUST_STORE.exists()) {
            CERT_DIR.mkdirs();
            keyStore.delete();
            TRUST_STORE.delete();
            File cert = new File(CERT_DIR, "backend.cer");
            keytool("-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=www.proxy-cloud.example",
                    "-ext", "SAN=dns:www.proxy-cloud.example,dns:www.api-host.example,dns:www.sampletunnel.example,"
                            + "dns:www.service.example,dns:localhost,ip:127.0.0.1",
                    "-keystore", keyStore.getPath(), "-storetype", "PKCS12", "-storepass", "changeit");
            keytool("-exportcert", "-alias", "backend", "-keystore", keyStore.getPath(), "-storepass", "changeit",
                    "-file", cert.getPath());
            keytool("-importcert", "-noprompt", "-alias", "backend", "-file", cert.getPath(),
                    "-keystore", TRUST_STORE.getPath(), "-storetype", "JKS", "-storepass", "changeit");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void keytool(String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) throw new IllegalStateException("keytool failed: " + output);
    }

    static final List<String> SERVERS = List.of("127.0.0.1", "127.0.0.2", "127.0.0.3", "127.0.0.4", "127.0.0.5",
            "127.0.0.6", "127.0.0.7", "127.0.0.8", "127.0.0.9");

    /** The proxy ports of the lists: free, rescue, VIP, and the preset's VIP server. */
    static final List<Integer> PROXY_PORTS = List.of(8381, 8382, 8383, 8391, 8392, 8401, 8402, 8403, 8404);

    public static final String ACL = "[proxy_all]\n\n[bypass_list]\n0.0.0.0/8\n10.0.0.0/8\n100.64.0.0/10\n127.0.0.0/8\n"
            + "169.254.0.0/16\n172.16.0.0/12\n192.168.0.0/16\n224.0.0.0/4\n240.0.0.0/4\n";

    static final String TERMS = "Terms of Service\n\nThis service is provided as is. Free accounts get a daily "
            + "traffic quota; paid accounts get VIP servers until their expiry date.\n";
}
