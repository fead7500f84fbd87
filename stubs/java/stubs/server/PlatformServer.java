package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the publisher platform's servers (accounts and logins, channel logins, server list,
 * role info, orders and pay callbacks, version check, the web pages, images to share, the ad
 * service's install reports)
 * and for the game server's purchase endpoints. One HTTP server that the app reaches through the
 * JVM's proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=its port): it sees each request's
 * whole URL and answers from what the request carries and what earlier requests made (accounts,
 * sessions, orders), kept in memory. Replies are the platform's {"retcode","retmsg","data"}.
 * The addresses that the code names with https reach it through https.proxyHost=127.0.0.1 and
 * https.proxyPort=getHttpsProxyPort(): a tunnel to the same server over TLS, with a certificate of
 * those hosts that tls() trusts.
 * Start: java -cp target/classes stubs.server.PlatformServer [port] (prints the port).
 */
public final class PlatformServer implements HttpHandler {

    static final class Account {
        String uid;
        String name;
        String password;
        String klsso;
        String klperson;
        String indulge = "3";
        String mark2 = "";
        String thirdPartyData = "";
    }

    static final class Order {
        String orderId;
        String uid;
        String partnersOrderId;
        // the channel whose getorderid.php made it
        String channel = "";
        boolean paid;
        boolean delivered;
        String historyId = "";
        String token = "";
    }

    static final class Version {
        String lastVersion;
        boolean force;
        int type;
        String url;
        String notice;
    }

    private final HttpServer server;
    private final HttpsServer https;
    private final ServerSocket tunnel;
    private static SSLContext tls;
    // the hosts that the code reaches with https (the test platform's and the channels' payment pages)
    private static final String TLS_HOSTS = "dns:sdk.api.sdkhub.example,dns:pay.payment-host.example,dns:pay.payment-proxy.example";
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accountsByName = new HashMap<String, Account>();
    private final Map<String, Account> accountsBySso = new HashMap<String, Account>();
    private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private final Map<String, String> roles = new HashMap<String, String>();
    private final Map<String, String> lastServer = new HashMap<String, String>();
    private final Map<String, Version> versions = new HashMap<String, Version>();
    private final List<Map<String, String>> adReports = new ArrayList<Map<String, String>>();
    private int nextUid = 10001;
    private int nextOrder = 1;
    // the real-name rule (mark2's 1000) of the accounts made from now on; "" none
    private String realNameRule = "";
    // the reply that the channels' logins (user.thirdpartylogin) get from now on; null: they log in
    private String thirdPartyLoginReply;

    private PlatformServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", this);
        tunnel = new ServerSocket(0, 50, server.getAddress().getAddress());
    }

    /**
     * The stand-in's TLS: a key and certificate for TLS_HOSTS, made once with the JDK's keytool,
     * which this context both shows (as the server) and trusts (as the client).
     */
    public static synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            File store = File.createTempFile("platform", ".p12");
            store.delete();
            store.deleteOnExit();
            try {
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "platform",
                        "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=platform stand-in", "-ext", "SAN=" + TLS_HOSTS,
                        "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "stand-in", "-keypass", "stand-in")
                        .redirectErrorStream(true).start();
                readAll(keytool.getInputStream());
                keytool.waitFor();
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(store)) {
                    keys.load(in, "stand-in".toCharArray());
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                kmf.init(keys, "stand-in".toCharArray());
                TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
                tmf.init(keys);
                SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
                context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
                tls = context;
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        return tls;
    }

    // a running server on the port (0: any free port)
    public static PlatformServer start(int port) throws IOException {
        PlatformServer platform = new PlatformServer(port);
        platform.server.start();
        platform.https.start();
        Thread tunnels = new Thread(platform::tunnels, "platform https proxy");
        tunnels.setDaemon(true);
        tunnels.start();
        return platform;
    }

    public int getHttpsProxyPort() {
        return tunnel.getLocalPort();
    }

    // the https proxy: each CONNECT gets a tunnel to the HTTPS side, whatever host it names
    private void tunnels() {
        while (!tunnel.isClosed()) {
            try {
                final Socket client = tunnel.accept();
                Thread connection = new Thread(() -> connect(client), "platform https tunnel");
                connection.setDaemon(true);
                connection.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void connect(Socket client) {
        try (Socket c = client; Socket target = new Socket(https.getAddress().getAddress(), https.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.append((char) b);
            }
            if (!head.toString().startsWith("CONNECT ")) {
                c.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread up = new Thread(() -> pipe(c, target), "platform https tunnel up");
            up.setDaemon(true);
            up.start();
            pipe(target, c);
            up.join();
        } catch (Exception e) {
            // the client or the server closed the tunnel
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // closed
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        https.stop(0);
        try {
            tunnel.close();
        } catch (IOException e) {
            // closed already
        }
    }

    // the version the version check reports for a package; without one it reports the asked one
    public synchronized void setVersion(String packageName, String lastVersion, boolean force, int type, String url, String notice) {
        Version version = new Version();
        version.lastVersion = lastVersion;
        version.force = force;
        version.type = type;
        version.url = url;
        version.notice = notice;
        versions.put(packageName, version);
    }

    // the ad service's reports of installs (their app id, referrer and device ids), oldest first
    public synchronized List<Map<String, String>> getAdReports() {
        return new ArrayList<Map<String, String>>(adReports);
    }

    /**
     * The platform's real-name rule for the accounts made from now on ("1": a login needs the real
     * name; "2", "6", "7": a login goes on without it): they start without one (indulge empty)
     * until they give it on the real-name page. "" turns the rule off.
     */
    public synchronized void setRealNameRule(String type) {
        realNameRule = type;
    }

    /**
     * The reply that the channels' logins get from now on in place of the account's, as a channel's
     * platform may give it (a refusal, or a login short of a key); null turns it off.
     */
    public synchronized void setThirdPartyLoginReply(String reply) {
        thirdPartyLoginReply = reply;
    }

    public static void main(String[] args) throws IOException {
        PlatformServer platform = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(platform.getPort());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
            String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
            Map<String, String> p = params(uri.getRawQuery());
            if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                p.putAll(params(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            }
            synchronized (this) {
                route(exchange, host, path, p);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "application/json", reply(-500, String.valueOf(e), "").getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange, String host, String path, Map<String, String> p) throws IOException {
        String act = p.containsKey("act") ? p.get("act").toLowerCase() : "";
        switch (act) {
            case "user.phonelogin": json(exchange, phoneLogin(p.get("username"), p.get("userpass"))); return;
            case "user.phoneregist": json(exchange, phoneRegist(p.get("user_name"), p.get("password"))); return;
            case "user.thirdpartylogin": json(exchange, thirdPartyLogin(p.get("checkSign"), p.get("suffix"), p.get("isDebug"))); return;
            case "user.realname": html(exchange, realNamePage(p, "")); return;
            case "user.setrealname": setRealName(exchange, p); return;
            case "user.phoneconversion": json(exchange, conversion(p)); return;
            case "user.phonechangepwd": json(exchange, changePassword(p)); return;
            case "user.login": json(exchange, serverLogin(p)); return;
            case "user.getserverslista": json(exchange, serverList(p)); return;
            case "user.submitroleinfo": json(exchange, roleInfo(p)); return;
            case "webpassport.main": case "mobile.login": html(exchange, loginPage(p, "")); return;
            case "webpassport.login": webLogin(exchange, p); return;
            case "mobile.main": html(exchange, payPage(p)); return;
            case "mobile.pay": webPay(exchange, p); return;
            case "mobilenew.payhistory": html(exchange, historyPage(p.get("ids"))); return;
            case "usercenter.main": case "mobile.go":
                html(exchange, userPage(act, p)); return;
            default:
        }
        if (path.endsWith("getorderid.php")) {
            json(exchange, createOrder(path, p));
        } else if (path.endsWith("/xianlai/index.php")) {
            html(exchange, xianlaiPage(p));
        } else if (path.endsWith("payinterface.php")) {
            json(exchange, payInterface(path, p));
        } else if (host.startsWith("mad.") && "user.getadreport".equals(act)) {
            json(exchange, adReport(p));
        } else if (host.startsWith("version-api")) {
            json(exchange, version(p.get("package"), p.get("version")));
        } else if (path.endsWith("/purchases")) {
            json(exchange, gamePurchases(p.get("uid"), p.get("token")));
        } else if (path.endsWith("/verify")) {
            json(exchange, gameVerify(p.get("history_id"), p.get("token")));
        } else if (path.endsWith(".png")) {
            // an image to share: the path's number drawn
            send(exchange, 200, "image/png", digits(String.valueOf(1000 + Math.abs(path.hashCode() % 9000))));
        } else {
            send(exchange, 404, "application/json", reply(404, "unknown request: " + host + path, "").getBytes(StandardCharsets.UTF_8));
        }
    }

    // accounts

    private String userData(Account a) {
        return Json.object("uid", a.uid, "uname", a.name, "klsso", a.klsso, "klperson", a.klperson, "mark2", a.mark2,
                "indulge", a.indulge, "indulgeTime", "3".equals(a.indulge) ? "" : "3600", "thirdPartyData", a.thirdPartyData);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    // a new session for the account
    private String loggedIn(Account a, String msg) {
        a.klsso = hex(16);
        a.klperson = hex(8);
        accountsBySso.put(a.klsso, a);
        return reply(0, msg, Json.raw(userData(a)));
    }

    private Account create(String name, String password) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.name = name;
        a.password = password;
        if (!realNameRule.isEmpty()) {
            a.mark2 = Json.object("1000", realNameRule);
            a.indulge = "";
        }
        accountsByName.put(name, a);
        return a;
    }

    private Account session(String klsso) {
        return klsso == null ? null : accountsBySso.get(klsso);
    }

    private String phoneLogin(String name, String password) {
        if (isEmpty(name)) {
            return reply(-2, "empty user name", "");
        }
        Account a = accountsByName.get(name);
        if (a == null) {
            return reply(1, "no such user: " + name, "");
        }
        if (!a.password.equals(password)) {
            return reply(2, "wrong password", "");
        }
        return loggedIn(a, "login ok");
    }

    private String phoneRegist(String name, String password) {
        if (isEmpty(name) || isEmpty(password)) {
            return reply(-2, "empty user name or password", "");
        }
        if (accountsByName.containsKey(name)) {
            return reply(3, "user exists: " + name, "");
        }
        return loggedIn(create(name, password), "regist ok");
    }

    /**
     * The channel's account: its user id (or token) in checkSign, named <id>@<channel>
     * (<id>_debug@<channel> on the debug platform). thirdPartyData holds the channel session that the
     * platform keeps for it (sid, tokens, expiredIn: its end in ms; gid: the account's game id at the
     * channel).
     */
    private String thirdPartyLogin(String checkSign, String suffix, String isDebug) {
        if (thirdPartyLoginReply != null) {
            return thirdPartyLoginReply;
        }
        Map<String, Object> sign = Json.parseObject(checkSign);
        // the first step of samsung's login: init=2 asks for the sign that opens the channel's login
        if ("2".equals(str(sign.get("init")))) {
            return Json.object("retcode", 0, "retmsg", "ok", "retdata", Json.raw(Json.object("sign", md5(suffix + ":" + sign.get("appid") + ":" + sign.get("package")))));
        }
        String id = null;
        for (String key : new String[] { "userid", "uid", "user_id", "useruid", "openid", "open_id", "game_id", "code", "authCode", "sid", "token", "access_token", "username" }) {
            if (sign.get(key) != null && !isEmpty(String.valueOf(sign.get(key)))) {
                id = String.valueOf(sign.get(key));
                break;
            }
        }
        if (isEmpty(suffix) || id == null) {
            return reply(-2, "no channel account in checkSign", "");
        }
        String name = id + ("true".equals(isDebug) ? "_debug@" : "@") + suffix;
        Account a = accountsByName.get(name);
        if (a == null) {
            a = create(name, "");
        }
        a.thirdPartyData = Json.object("pi", id, "sdk_open_id", id, "gid", id, "indulge", a.indulge, "sid", id, "accessToken", hex(16),
                "refreshToken", hex(16), "expiredIn", String.valueOf(System.currentTimeMillis() + 7200000L));
        return loggedIn(a, "login ok");
    }

    // a quick-start account becomes a named account
    private String conversion(Map<String, String> p) {
        Account a = session(p.get("klsso"));
        if (a == null || !a.name.equals(p.get("user_name")) || !a.password.equals(p.get("password"))) {
            return reply(1, "not logged in with this account", "");
        }
        String newName = p.get("new_user_name");
        if (isEmpty(newName) || isEmpty(p.get("new_password"))) {
            return reply(-2, "empty user name or password", "");
        }
        if (accountsByName.containsKey(newName)) {
            return reply(3, "user exists: " + newName, "");
        }
        accountsByName.remove(a.name);
        a.name = newName;
        a.password = p.get("new_password");
        accountsByName.put(newName, a);
        return reply(0, "bind ok", Json.raw(userData(a)));
    }

    private String changePassword(Map<String, String> p) {
        Account a = accountsByName.get(p.get("user_name"));
        if (a == null || !a.password.equals(p.get("password"))) {
            return reply(2, "wrong user name or password", "");
        }
        if (isEmpty(p.get("new_password"))) {
            return reply(-2, "empty password", "");
        }
        a.password = p.get("new_password");
        return reply(0, "password changed", "");
    }

    // a number's digits drawn as 5x7 dots, four pixels each
    private static byte[] digits(String code) throws IOException {
        String[] font = { "7555557", "2622227", "7117447", "7113117", "5557111", "7447117", "7447557", "7111111", "7557557", "7557117" };
        BufferedImage image = new BufferedImage(code.length() * 20 + 4, 36, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0xffffff);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            String glyph = font[code.charAt(i) - '0'];
            for (int row = 0; row < 7; row++) {
                int bits = glyph.charAt(row) - '0';
                for (int col = 0; col < 3; col++) {
                    if ((bits & (4 >> col)) != 0) {
                        for (int dx = 0; dx < 4; dx++) {
                            for (int dy = 0; dy < 4; dy++) {
                                image.setRGB(4 + i * 20 + col * 4 + dx, 4 + row * 4 + dy, 0x000000);
                            }
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // game servers and roles

    private String serverLogin(Map<String, String> p) {
        Account a = session(p.get("klsso"));
        if (a == null || !a.uid.equals(p.get("uid"))) {
            return reply(-100, "not logged in", "");
        }
        lastServer.put(a.uid, p.get("rid"));
        return reply(0, "ok", Json.raw(Json.object("uid", a.uid, "rid", p.get("rid"))));
    }

    // the product's servers (<pid>001 to <pid>003), the user's last one marked, with the user's role on each
    private String serverList(Map<String, String> p) {
        String pid = p.containsKey("pid") ? p.get("pid") : "";
        String last = p.get("uid") == null ? null : lastServer.get(p.get("uid"));
        List<String> servers = new ArrayList<String>();
        for (int i = 1; i <= 3; i++) {
            String rid = pid + "00" + i;
            servers.add(Json.object("rid", rid, "name", "S" + i, "status", 1, "last", rid.equals(last), "role", roles.get(p.get("uid") + "/" + rid)));
        }
        return reply(0, "ok", Json.raw(Json.array(servers)));
    }

    private String roleInfo(Map<String, String> p) {
        Account a = session(p.get("klsso"));
        if (a == null || !a.uid.equals(p.get("user_id"))) {
            return reply(-100, "not logged in", "");
        }
        roles.put(a.uid + "/" + p.get("server_id"), p.get("roleName"));
        return reply(0, "ok", "");
    }

    // orders and payments

    private Order newOrder(String uid, String partnersOrderId) {
        Order o = new Order();
        o.orderId = "O" + (nextOrder++);
        o.uid = uid;
        o.partnersOrderId = partnersOrderId == null ? "" : partnersOrderId;
        orders.put(o.orderId, o);
        return o;
    }

    private void paid(Order o) {
        o.paid = true;
        o.historyId = "H" + o.orderId.substring(1);
        o.token = hex(16);
    }

    // /proxy/<channel>/getorderid.php: an unpaid order of the logged-in user
    private String createOrder(String path, Map<String, String> p) {
        Account a = session(p.get("klsso"));
        Map<String, Object> custom = Json.parseObject(p.get("customData"));
        if (a == null || !a.uid.equals(String.valueOf(custom.get("uid")))) {
            return reply(-100, "not logged in", "");
        }
        String channel = path.replaceAll(".*/proxy/", "").replace("getorderid.php", "").replace("/", "");
        Order o = newOrder(a.uid, str(custom.get("pay_partners_order_id")));
        o.channel = channel;
        // with the channel pay SDKs' signed order data (douyin's sdk_param, kwai's payParams, samsung's
        // transid, xiao7's sign2 and extends_info_data); kwai's and samsung's name the order
        String sign = md5(o.orderId + ":" + a.uid);
        return reply(0, "ok", Json.raw(Json.object("order_id", o.orderId, "sign", sign, "uid", a.uid,
                "sdk_param", md5(channel + ":" + sign),
                "payParams", Json.object("data", Json.object("order_id", o.orderId, "sign", md5(channel + ":" + sign))),
                "transid", o.orderId, "sign2", md5(channel + ":" + sign + ":2"), "extends_info_data", o.orderId)));
    }

    /**
     * /proxy/<channel>/payinterface.php: a payment's notice for an order. A Google Play purchase
     * counts with its store receipt: one that names the order (developerPayload) and has a token
     * and a signature. Another channel's payment server tells of a paid order with status=paid, for
     * an order made through that channel. Any other notice pays nothing; a delivered order is taken
     * again without change.
     */
    private String payInterface(String path, Map<String, String> p) {
        Order o = orders.get(p.get("order_id"));
        if (o == null) {
            return reply(6, "no such order", "");
        }
        if (o.paid) {
            return reply(0, "already paid", "");
        }
        if (path.contains("googleplay")) {
            Map<String, Object> purchase = Json.parseObject(p.get("signture_data"));
            String token = str(purchase.get("purchaseToken")).isEmpty() ? str(purchase.get("token")) : str(purchase.get("purchaseToken"));
            if (!o.orderId.equals(str(purchase.get("developerPayload"))) || token.isEmpty() || isEmpty(p.get("signture"))) {
                return reply(7, "receipt does not match the order", "");
            }
        } else if (!"paid".equals(p.get("status")) || !path.endsWith("/" + o.channel + "/payinterface.php")) {
            return reply(8, "no paid notice of the order's channel", "");
        }
        paid(o);
        return reply(0, "paid", "");
    }

    // the ad service: an install's report is kept; one without an app id is refused
    private String adReport(Map<String, String> p) {
        if (isEmpty(p.get("appid"))) {
            return reply(1, "no app id", "");
        }
        adReports.add(new HashMap<String, String>(p));
        return reply(0, "ok", "");
    }

    private String version(String packageName, String current) {
        Version v = versions.get(packageName);
        String last = v == null ? str(current) : v.lastVersion;
        return reply(0, "ok", Json.raw(Json.object("last_version", last, "force_update", v != null && v.force,
                "update_type", v == null ? 0 : v.type, "update_url", v == null ? "" : v.url, "update_notice", v == null ? "" : v.notice)));
    }

    // the game server: the user's paid orders not yet delivered; 503 while one is still unpaid
    private String gamePurchases(String uid, String token) {
        Account a = session(token);
        if (a == null || !a.uid.equals(uid)) {
            return reply(-100, "not logged in", "");
        }
        List<String> items = new ArrayList<String>();
        boolean unpaid = false;
        for (Order o : orders.values()) {
            if (!o.uid.equals(uid)) {
                continue;
            }
            if (o.paid && !o.delivered) {
                items.add(Json.object("partnersorderid", o.partnersOrderId, "history_id", o.historyId, "token", o.token));
            } else if (!o.paid) {
                unpaid = true;
            }
        }
        if (items.isEmpty() && unpaid) {
            return reply(503, "payment not yet received", "");
        }
        return reply(0, "ok", Json.raw(Json.array(items)));
    }

    private String gameVerify(String historyId, String token) {
        for (Order o : orders.values()) {
            if (o.paid && o.historyId.equals(historyId) && o.token.equals(token)) {
                o.delivered = true;
                return reply(0, "delivered", "");
            }
        }
        return reply(1, "unknown purchase", "");
    }

    // the web pages (a run plays their part in the dialog)

    private String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
    }

    private String hidden(Map<String, String> p, String... keys) {
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (p.get(key) != null) {
                sb.append("<input type=\"hidden\" name=\"").append(esc(key)).append("\" value=\"").append(esc(p.get(key))).append("\">");
            }
        }
        return sb.toString();
    }

    private String loginPage(Map<String, String> p, String error) {
        return page("login", "<form method=\"post\" action=\"?act=webpassport.login\">" + hidden(p, "pid", "location", "lang", "googleplus")
                + "<p>" + esc(error) + "</p><input name=\"username\" placeholder=\"account\"><input name=\"password\" type=\"password\">"
                + "<button name=\"mode\" value=\"login\">login</button><button name=\"mode\" value=\"regist\">register</button></form>"
                + ("true".equals(p.get("googleplus")) ? "<a href=\"beldelin://googleplus\">Google</a>" : ""));
    }

    // the login form: on success the page goes to beldelin://login with the user
    private void webLogin(HttpExchange exchange, Map<String, String> p) throws IOException {
        String password = isEmpty(p.get("password")) ? "" : md5(p.get("password"));
        String result = "regist".equals(p.get("mode")) ? phoneRegist(p.get("username"), password) : phoneLogin(p.get("username"), password);
        Map<String, Object> r = Json.parseObject(result);
        if (!"0".equals(str(r.get("retcode")))) {
            html(exchange, loginPage(p, str(r.get("retmsg"))));
            return;
        }
        Account a = accountsByName.get(p.get("username"));
        redirect(exchange, "beldelin://login?retcode=0&retmsg=" + enc(str(r.get("retmsg"))) + "&data=" + enc(userData(a)));
    }

    private String payPage(Map<String, String> p) {
        return page("payment", "<form method=\"post\" action=\"?act=mobile.pay\">" + hidden(p, "token", "partnersOrderId")
                + "<p>" + esc(str(p.get("price"))) + "</p><button>pay</button></form>"
                + "<a href=\"beldelin://googleplay\">Google Play</a>"
                + "<a href=\"beldelin://close?retcode=-1&amp;retmsg=cancel\">cancel</a>");
    }

    // xianlai's web payment (Alipay or WeChat) of the order poid: the payment page for it
    private String xianlaiPage(Map<String, String> p) {
        Map<String, String> order = new HashMap<String, String>();
        order.put("token", p.get("klsso"));
        order.put("partnersOrderId", p.get("poid"));
        order.put("price", p.get("totalFee"));
        return payPage(order);
    }

    // the payment page's own payment: a paid order of the logged-in user
    private void webPay(HttpExchange exchange, Map<String, String> p) throws IOException {
        Account a = session(p.get("token"));
        if (a == null) {
            redirect(exchange, "beldelin://close?retcode=-100&retmsg=" + enc("not logged in"));
            return;
        }
        Order o = newOrder(a.uid, p.get("partnersOrderId"));
        paid(o);
        redirect(exchange, "beldelin://close?retcode=0&retmsg=" + enc(o.orderId));
    }

    private String historyPage(String ids) {
        StringBuilder rows = new StringBuilder();
        for (String id : str(ids).split(",")) {
            Order o = orders.get(id);
            if (o != null) {
                rows.append("<li>").append(esc(o.orderId)).append(" ").append(o.paid ? "paid" : "unpaid").append("</li>");
            }
        }
        return page("history", "<ul>" + rows + "</ul><a href=\"beldelin://close?retcode=0&amp;retmsg=ok\">close</a>");
    }

    private String realNamePage(Map<String, String> p, String error) {
        return page("real name", "<form method=\"post\" action=\"?act=user.setrealname\">" + hidden(p, "klsso")
                + "<p>" + esc(error) + "</p><input name=\"name\" placeholder=\"name\"><input name=\"idcard\" placeholder=\"id card\">"
                + "<button>ok</button></form><a href=\"beldelin://close?retcode=-1&amp;retmsg=cancel\">cancel</a>");
    }

    /**
     * The real-name form: an 18-character id card whose characters 7 to 14 are the birth date
     * (yyyyMMdd). The account becomes an adult (indulge "3") or a minor ("1"), and the page goes to
     * beldelin://close with the user.
     */
    private void setRealName(HttpExchange exchange, Map<String, String> p) throws IOException {
        Account a = session(p.get("klsso"));
        if (a == null) {
            redirect(exchange, "beldelin://close?retcode=-100&retmsg=" + enc("not logged in"));
            return;
        }
        String card = str(p.get("idcard"));
        LocalDate birth;
        try {
            birth = LocalDate.parse(card.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            birth = null;
        }
        if (isEmpty(p.get("name")) || card.length() != 18 || birth == null) {
            html(exchange, realNamePage(p, "wrong name or id card"));
            return;
        }
        a.indulge = birth.plusYears(18).isAfter(LocalDate.now()) ? "1" : "3";
        redirect(exchange, "beldelin://close?retcode=0&retmsg=ok&data=" + enc(userData(a)));
    }

    private String userPage(String act, Map<String, String> p) {
        Account a = session(p.containsKey("sso") ? p.get("sso") : p.get("klsso"));
        return page(act, "<p>" + esc(act) + "</p><p>" + esc(a == null ? "" : a.name) + "</p>"
                + "<a href=\"beldelin://close?retcode=0&amp;retmsg=ok\">close</a>");
    }

    // plumbing

    private static String reply(int retcode, String retmsg, Object data) {
        return Json.object("retcode", retcode, "retmsg", retmsg, "data", data);
    }

    private void json(HttpExchange exchange, String body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private void html(HttpExchange exchange, String body) throws IOException {
        send(exchange, 200, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private void redirect(HttpExchange exchange, String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        send(exchange, 302, "text/plain", new byte[0]);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static Map<String, String> params(String query) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                map.put(key, value);
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static String md5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (Exception e) {
            return s;
        }
    }

    private static String esc(String s) {
        return str(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
