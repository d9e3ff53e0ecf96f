// Stand-in for the game's servers: the 602 SDK server (https://sdk.602.example/, UrlUtils), the aggregator
// server (https://api.example/: checkUid, createOrder, queryOrder, log) and both pay pages (602 PAY_URL and the
// web pay centre https://pay.sdk.example/paycenter), with billing: orders are paid only through the pay action.
// In memory, on 127.0.0.1; the JVM reaches it as its HTTP and HTTPS proxy (useAsProxy). It answers over TLS with a
// self-signed certificate for those names, which useAsProxy has the JVM trust; plain http is sent to https.
package com.example.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class GameServer {
    private static final String SDK = "https://sdk.602.example";
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private static final byte[] EXIT_PNG = png("exit.png");
    private static final byte[] ICON_PNG = png("icon.png");

    private static class Account {
        int id;
        String name, password = "", mobile = "", realName = "", idcard = "";
        int unread = 1;
        boolean giftTaken;
    }

    private static class ChannelUser {
        String uid, token, channelUid, password;
    }

    private static class Order {
        String id, gameOrder, subject, status = "unpaid";
        double amount;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final HttpsServer https;
    private final ServerSocket tunnel;
    private final SSLContext ssl;
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Integer> loginTokens = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Map<String, String>> roles = new HashMap<>();
    private final Map<String, ChannelUser> channelUsers = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Order> payOrders = new LinkedHashMap<>();
    private final List<String> crashLogs = new ArrayList<>();
    private final List<Map<String, String>> statLogs = new ArrayList<>();
    private int nextUserId = 10001;
    private int nextOrder = 1;
    private boolean cut;

    /** The placeholder art beside this file: the exit dialog's picture (360x154) and a menu icon (48x48). */
    private static byte[] png(String name) {
        try (InputStream in = GameServer.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        ssl = sslContext();
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::handle);
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    // A self-signed certificate for the servers' names, made by the JDK's keytool.
    private static SSLContext sslContext() throws IOException {
        File file = File.createTempFile("game-server", ".p12");
        file.delete();
        file.deleteOnExit();
        char[] pass = "changeit".toCharArray();
        try {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "server", "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "3650",
                    "-dname", "CN=sdk.602.example", "-ext", "SAN=dns:sdk.602.example,dns:api.example,dns:pay.sdk.example",
                    "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", "changeit").inheritIO().start();
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
            KeyStore keys = KeyStore.getInstance("PKCS12", "SUN");
            try (InputStream in = new FileInputStream(file)) {
                keys.load(in, pass);
            }
            KeyStore trust = KeyStore.getInstance("PKCS12", "SUN");
            trust.load(null, null);
            trust.setCertificateEntry("server", keys.getCertificate("server"));
            KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            km.init(keys, pass);
            TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tm.init(trust);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(km.getKeyManagers(), tm.getTrustManagers(), null);
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    public static GameServer start() {
        try {
            GameServer gameServer = new GameServer();
            gameServer.server.start();
            gameServer.https.start();
            Thread relay = new Thread(gameServer::relay, "game-server-tunnel");
            relay.setDaemon(true);
            relay.start();
            return gameServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    }

    // The HTTPS proxy: each CONNECT, whatever host it names, becomes a tunnel to the TLS side.
    private void relay() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                Thread t = new Thread(() -> connect(client));
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void connect(Socket client) {
        try (Socket c = client; Socket target = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            for (int n = 0, b; n < 4 && (b = in.read()) >= 0; ) {
                n = b == '\r' || b == '\n' ? n + 1 : 0; // the CONNECT request ends with an empty line
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread up = new Thread(() -> {
                try {
                    in.transferTo(target.getOutputStream());
                    target.shutdownOutput();
                } catch (IOException ignored) {
                }
            });
            up.setDaemon(true);
            up.start();
            target.getInputStream().transferTo(c.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    public synchronized String latestCode(String phone) {
        return codes.get(phone);
    }

    public synchronized void setCut(boolean cut) {
        this.cut = cut;
    }

    public synchronized List<String> crashLogs() {
        return new ArrayList<>(crashLogs);
    }

    public synchronized List<Map<String, String>> statLogs() {
        return new ArrayList<>(statLogs);
    }

    public synchronized Map<String, String> roleOf(String userId) {
        return roles.get(userId);
    }

    public synchronized Map<String, String> accountOf(String userId) {
        Account a = accounts.get(Integer.valueOf(userId));
        return a == null ? null : Map.of("user_id", String.valueOf(a.id), "user_name", a.name, "mobile", a.mobile,
                "is_set_password", a.password.isEmpty() ? "0" : "1", "real_name", a.realName, "idcard", a.idcard);
    }

    public synchronized String orderStatus(String orderId) {
        Order o = orders.containsKey(orderId) ? orders.get(orderId) : payOrders.get(orderId);
        return o == null ? null : o.status;
    }

    public void stop() {
        if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        server.stop(0);
        https.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        if (!(ex instanceof HttpsExchange)) { // plain http (through the proxy): the same address over https
            URI uri = ex.getRequestURI();
            ex.getResponseHeaders().set("Location", "https://" + uri.getRawAuthority() + uri.getRawPath()
                    + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
            ex.sendResponseHeaders(301, -1);
            ex.close();
            return;
        }
        Object answer;
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                String h = ex.getRequestHeaders().getFirst("Host");
                host = h == null ? "" : h.replaceAll(":\\d+$", "");
            }
            Map<String, String> p = parse(uri.getRawQuery());
            p.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim()));
            synchronized (this) {
                answer = route(host, uri.getPath(), p);
            }
        } catch (RuntimeException e) {
            answer = e;
        }
        byte[] out;
        String type;
        int status = 200;
        if (answer instanceof byte[]) {
            out = (byte[]) answer;
            type = "image/png";
        } else if (answer instanceof String) {
            out = ((String) answer).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else if (answer instanceof Map) {
            out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else {
            status = answer == null ? 404 : 500;
            out = (answer == null ? "<html><body>404 Not Found</body></html>" : "server error: " + answer)
                    .getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(String host, String path, Map<String, String> p) {
        if (host.equals("api.example")) {
            switch (path) {
                case "/checkUid": return checkUid(p);
                case "/createOrder": return createOrder(p);
                case "/queryOrder": return queryOrder(p);
                case "/log": return log(p);
                default: return null;
            }
        }
        if (host.equals("pay.sdk.example")) {
            if (path.equals("/paycenter")) return payCenter(p);
            if (path.equals("/pay/do")) return payCenterDo(p);
            return null;
        }
        switch (path) {
            case "/sdk/init": return init(p);
            case "/sdk/exit": return ok(map("key", SDK + "/static/exit.png", "value", SDK + "/web/more"));
            case "/sdk/crash": return crash(p);
            case "/sdk/notice": return notice(p);
            case "/sdk/iconList": return iconList(p);
            case "/sdk/customerService":
                return ok(map("QQ", "800060200", "电话", "400-060-2602", "微信", "game602kf", "服务时间", "09:00-22:00"));
            case "/user/getCode": return getCode(p);
            case "/user/fastRegister": return fastRegister();
            case "/user/register": return register(p);
            case "/user/login": return login(p);
            case "/user/mobileLogin": return mobileLogin(p);
            case "/user/fastLogin": return fastLogin(p);
            case "/user/info": return info(p);
            case "/user/resetPassword": return resetPassword(p);
            case "/user/setPassword": return setPassword(p);
            case "/user/bindMobile": return bindMobile(p);
            case "/user/unbindMobile": return unbindMobile(p);
            case "/user/trueName": return trueName(p);
            case "/user/newMessage": return newMessage(p);
            case "/game/roleInfo": return roleInfo(p);
            case "/pay/index": return payPage(p);
            case "/pay/do": return payDo(p);
            case "/static/exit.png": return EXIT_PNG;
            case "/static/icon.png": return ICON_PNG;
            case "/web/notice":
                return page("公告", "<p>欢迎来到游戏 " + esc(p.get("game_id")) + "，祝您游戏愉快。</p>");
            case "/web/more": return page("更多游戏", "<p>更多精彩游戏，敬请期待。</p>");
            case "/web/xiaoxi": return messagesPage(p);
            case "/web/libao": return giftPage(p);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- 602 SDK server

    private Object init(Map<String, String> p) {
        Map<String, String> stat = new LinkedHashMap<>(p);
        stat.put("logType", "startup");
        statLogs.add(stat);
        return ok(map("is_float", 1, "float_location", 1));
    }

    private Object crash(Map<String, String> p) {
        crashLogs.add(p.getOrDefault("logData", ""));
        return ok("");
    }

    private Object notice(Map<String, String> p) {
        Map<String, Object> m = ok("");
        m.put("msg", SDK + "/web/notice?game_id=" + enc(p.getOrDefault("game_id", "")));
        return m;
    }

    private Object getCode(Map<String, String> p) {
        String phone = first(p, "mobile", "phone");
        if (!isPhone(phone)) return err(1006, "手机号格式不正确");
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return ok("");
    }

    private boolean checkCode(String phone, Map<String, String> p) {
        String code = first(p, "code", "verify_code", "sms_code");
        return phone != null && code != null && codes.remove(phone, code);
    }

    private Object fastRegister() {
        String name;
        do {
            name = "sy" + (10000000 + random.nextInt(90000000));
        } while (byName(name) != null);
        String pass = Long.toString(Math.abs(random.nextLong()), 36);
        return ok(map("username", name, "password", pass.substring(0, Math.min(8, pass.length()))));
    }

    private Object register(Map<String, String> p) {
        String name = first(p, "user_name", "username", "account", "mobile");
        String pass = p.get("password");
        if (name == null || name.length() < 4 || name.length() > 20 || !name.matches("[A-Za-z0-9_@.]+")) {
            return err(1001, "账号须为4-20位字母、数字或下划线");
        }
        if (pass == null || pass.length() < 6 || pass.length() > 20) return err(1001, "密码须为6-20位");
        if (byName(name) != null || byMobile(name) != null) return err(2044, "该账号已被注册");
        Account a = newAccount(name);
        a.password = pass;
        Map<String, Object> data = loginData(a, "reg", null);
        data.put("user_id", String.valueOf(a.id));
        return ok(data);
    }

    private Object login(Map<String, String> p) {
        String name = first(p, "mobile", "user_name", "username");
        Account a = name == null ? null : byName(name);
        if (a == null && name != null) a = byMobile(name);
        if (a == null) return err(1002, "账号不存在");
        if (a.password.isEmpty() || !a.password.equals(p.get("password"))) return err(1003, "密码错误");
        return ok(loginData(a, "login", null));
    }

    private Object mobileLogin(Map<String, String> p) {
        String phone = first(p, "mobile", "phone");
        if (!isPhone(phone)) return err(1006, "手机号格式不正确");
        if (!checkCode(phone, p)) return err(1004, "验证码错误");
        Account a = byMobile(phone);
        String opt = "login";
        if (a == null) {
            a = newAccount(byName(phone) == null ? phone : "m" + phone);
            a.mobile = phone;
            opt = "reg";
        }
        return ok(loginData(a, opt, null));
    }

    private Object fastLogin(Map<String, String> p) {
        Integer id = loginTokens.get(p.get("login_token"));
        if (id == null || !String.valueOf(id).equals(p.get("user_id"))) return err(1005, "登录已失效，请重新登录");
        return ok(loginData(accounts.get(id), "login", p.get("login_token")));
    }

    private Object info(Map<String, String> p) {
        Account a = user(p);
        if (a == null) return err(1005, "登录已失效，请重新登录");
        String card = a.idcard.isEmpty() ? "" : a.idcard.substring(0, 4) + "**********" + a.idcard.substring(14);
        return ok(map("user_id", a.id, "user_name", a.name, "mobile", a.mobile,
                "is_set_password", a.password.isEmpty() ? 0 : 1, "fcm", a.idcard.isEmpty() ? "1" : "0",
                "idcard", card, "true_name", a.realName));
    }

    private Object resetPassword(Map<String, String> p) {
        Account a = user(p);
        if (a == null) return err(1005, "登录已失效，请重新登录");
        if (first(p, "code", "verify_code", "sms_code") != null) {
            if (!checkCode(a.mobile, p)) return err(1004, "验证码错误");
        } else if (!a.password.equals(first(p, "old_password", "password"))) {
            return err(1003, "原密码错误");
        }
        String np = p.get("new_password");
        if (np == null || np.length() < 6 || np.length() > 20) return err(1001, "密码须为6-20位");
        a.password = np;
        return ok("");
    }

    private Object setPassword(Map<String, String> p) {
        Account a = user(p);
        if (a == null) return err(1005, "登录已失效，请重新登录");
        if (!a.password.isEmpty()) return err(1010, "已设置过密码");
        String np = first(p, "password", "new_password");
        if (np == null || np.length() < 6 || np.length() > 20) return err(1001, "密码须为6-20位");
        a.password = np;
        return ok("");
    }

    private Object bindMobile(Map<String, String> p) {
        Account a = user(p);
        if (a == null) return err(1005, "登录已失效，请重新登录");
        String phone = first(p, "mobile", "phone");
        if (!isPhone(phone)) return err(1006, "手机号格式不正确");
        if (!a.mobile.isEmpty()) return err(1007, "已绑定手机号");
        if (byMobile(phone) != null) return err(1007, "该手机号已绑定其他账号");
        if (!checkCode(phone, p)) return err(1004, "验证码错误");
        a.mobile = phone;
        return ok("");
    }

    private Object unbindMobile(Map<String, String> p) {
        Account a = user(p);
        if (a == null) return err(1005, "登录已失效，请重新登录");
        if (a.mobile.isEmpty()) return err(1007, "未绑定手机号");
        if (!checkCode(a.mobile, p)) return err(1004, "验证码错误");
        a.mobile = "";
        return ok("");
    }

    private Object trueName(Map<String, String> p) {
        Account a = user(p);
        if (a == null) return err(1005, "登录已失效，请重新登录");
        if (!a.idcard.isEmpty()) return err(1009, "已完成实名认证");
        String name = first(p, "true_name", "real_name", "name", "truename");
        String card = first(p, "idcard", "id_card", "card", "id_number");
        if (name == null || name.trim().length() < 2) return err(1008, "请输入真实姓名");
        if (card == null || !card.matches("\\d{17}[\\dXx]") || birth(card) == null) return err(1008, "身份证号格式不正确");
        a.realName = name.trim();
        a.idcard = card.toUpperCase();
        return ok("");
    }

    private Object newMessage(Map<String, String> p) {
        Account a = user(p);
        if (a == null || !String.valueOf(a.id).equals(p.get("user_id"))) return err(1005, "登录已失效，请重新登录");
        List<Object> list = new ArrayList<>();
        list.add(map("key", "libao", "count", a.giftTaken ? 0 : 1));
        list.add(map("key", "xiaoxi", "count", a.unread));
        return ok(list);
    }

    private Object iconList(Map<String, String> p) {
        Account a = user(p);
        if (a == null) return err(1005, "登录已失效，请重新登录");
        List<Object> list = new ArrayList<>();
        list.add(map("key", "libao", "name", "礼包", "icon", SDK + "/static/icon.png", "url", SDK + "/web/libao"));
        list.add(map("key", "xiaoxi", "name", "消息", "icon", SDK + "/static/icon.png", "url", SDK + "/web/xiaoxi"));
        return ok(list);
    }

    private Object roleInfo(Map<String, String> p) {
        String[] keys = {"game_id", "role_id", "role_level", "role_name", "role_time", "server_id", "server_name", "user_id"};
        StringBuilder sb = new StringBuilder();
        Map<String, String> role = new LinkedHashMap<>();
        for (String k : keys) {
            sb.append(p.getOrDefault(k, ""));
            role.put(k, p.getOrDefault(k, ""));
        }
        if (!md5(sb + SIGN_KEY).equalsIgnoreCase(p.getOrDefault("sign", ""))) return err(1011, "签名错误");
        if (!accounts.containsKey(role.get("user_id").matches("\\d{1,9}") ? Integer.valueOf(role.get("user_id")) : null)) {
            return err(1002, "账号不存在");
        }
        roles.put(role.get("user_id"), role);
        return ok("");
    }

    private Object messagesPage(Map<String, String> p) {
        Account a = user(p);
        if (a == null) return page("消息", "<p>请先登录</p>");
        a.unread = 0;
        return page("消息", "<p>" + esc(a.name) + "，欢迎来到602游戏！</p>");
    }

    private Object giftPage(Map<String, String> p) {
        Account a = user(p);
        if (a == null) return page("礼包", "<p>请先登录</p>");
        if ("1".equals(p.get("claim"))) a.giftTaken = true;
        return page("礼包", a.giftTaken ? "<p>新手礼包已领取</p>" : "<p>新手礼包</p><form method=\"post\" action=\""
                + "/web/libao?claim=1&login_token=" + enc(p.get("login_token")) + "\"><button>领取</button></form>");
    }

    // ---------------------------------------------------------------- 602 pay page (PAY_URL)

    private Object payPage(Map<String, String> p) {
        String gameSn = p.get("game_sn");
        double fee = toDouble(p.get("total_fee"));
        if (gameSn == null || gameSn.isEmpty() || fee <= 0) return page("支付", "<p>订单参数错误</p>");
        if (user(p) == null) return page("支付", "<p>登录已失效，请重新登录</p>");
        Order o = payOrderOf(gameSn);
        if (o == null || !o.status.equals("unpaid")) {
            o = new Order();
            o.id = "P" + System.currentTimeMillis() + (nextOrder++);
            o.gameOrder = gameSn;
            payOrders.put(o.id, o);
        }
        o.amount = fee;
        o.subject = p.getOrDefault("subject", "");
        return payHtml("602支付", o, "JniObject.payCancel()", "");
    }

    private Object payDo(Map<String, String> p) {
        Order o = p.containsKey("orderId") ? payOrders.get(p.get("orderId")) : payOrderOf(p.get("game_sn"));
        if (o == null) return null;
        o.status = "paid";
        Order agg = orders.get(o.gameOrder);
        if (agg != null) agg.status = "paid";
        String type = esc(p.getOrDefault("pay_type", "alipay"));
        return page("支付成功", "<p>支付成功</p><script>window.JniObject && JniObject.paySuccess('" + type + "');</script>");
    }

    private Order payOrderOf(String gameSn) {
        Order found = null;
        for (Order o : payOrders.values()) {
            if (o.gameOrder.equals(gameSn)) found = o;
        }
        return found;
    }

    // ---------------------------------------------------------------- aggregator server (api.example)

    private Object checkUid(Map<String, String> p) {
        Map<?, ?> params;
        try {
            params = gson.fromJson(p.getOrDefault("params", "{}"), Map.class);
        } catch (RuntimeException e) {
            return agg(1, "参数错误", "");
        }
        String key, channelUid, pass = "";
        int adult = 0;
        if (params.get("session_token") != null) {
            Integer id = sessions.get(String.valueOf(params.get("session_token")));
            if (id == null) return agg(1, "token无效", "");
            Account a = accounts.get(id);
            LocalDate b = a.idcard.isEmpty() ? null : birth(a.idcard);
            adult = b != null && Period.between(b, LocalDate.now()).getYears() >= 18 ? 1 : 0;
            key = "602|" + id;
            channelUid = String.valueOf(id);
        } else {
            String name = params.get("userName") == null ? null : String.valueOf(params.get("userName"));
            pass = params.get("password") == null ? null : String.valueOf(params.get("password"));
            if (name == null || pass == null || name.isEmpty()) return agg(1, "参数错误", "");
            key = "demo|" + name;
            channelUid = "demo_" + name;
        }
        ChannelUser u = channelUsers.get(key);
        if (u == null) {
            u = new ChannelUser();
            u.uid = String.valueOf(6020001 + channelUsers.size());
            u.channelUid = channelUid;
            u.password = pass;
            channelUsers.put(key, u);
        } else if (!u.password.equals(pass)) {
            return agg(1, "密码错误", "");
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        return agg(0, "success", map("uid", u.uid, "token", u.token, "isAdult", adult, "channelUid", u.channelUid));
    }

    private Object createOrder(Map<String, String> p) {
        boolean known = false;
        for (ChannelUser u : channelUsers.values()) known |= u.channelUid.equals(p.get("channelUid"));
        if (!known) return agg(1, "用户未登录", "");
        double amount = toDouble(p.get("amount"));
        if (amount <= 0 || amount != Math.rint(amount)) return agg(1, "金额错误", "");
        Order o = new Order();
        o.id = "S6" + System.currentTimeMillis() + (nextOrder++);
        o.gameOrder = p.getOrDefault("gameOrder", "");
        o.subject = p.getOrDefault("productName", "");
        o.amount = amount;
        orders.put(o.id, o);
        return agg(0, "success", map("orderId", o.id, "channelOrderId", "C" + o.id.substring(2), "ext", cut ? 1 : 0,
                "callbackUrl", "https://api.example/notify?orderId=" + o.id,
                "clientParams", gson.toJson(map("orderId", o.id, "amount", String.valueOf(amount)))));
    }

    private Object queryOrder(Map<String, String> p) {
        Order o = orders.get(p.get("orderId"));
        if (o == null) return agg(2, "订单不存在", "");
        return o.status.equals("paid") ? agg(0, "success", map("orderId", o.id, "status", o.status))
                : agg(1, "订单未支付", map("orderId", o.id, "status", o.status));
    }

    private Object log(Map<String, String> p) {
        statLogs.add(new LinkedHashMap<>(p));
        if ("crash".equals(p.get("logType"))) crashLogs.add(p.getOrDefault("logData", ""));
        return agg(0, "success", "");
    }

    private Object payCenter(Map<String, String> p) {
        Order o = orders.get(p.get("orderId"));
        if (o == null) return null;
        if (o.status.equals("paid")) return page("支付中心", "<p>订单已支付</p><script>window.S602Object && S602Object.paid();</script>");
        return payHtml("支付中心", o, "S602Object.cancelled()",
                "<script>function init(){} function appHisBack(){history.back();} function authenticationSuccessCallBack(){}</script>");
    }

    private static String payHtml(String title, Order o, String cancel, String script) {
        String id = enc(o.id);
        return page(title, "<p>" + esc(o.subject) + "</p><p>金额：￥" + String.format("%.2f", o.amount / 100) + "</p>"
                + "<form method=\"post\" action=\"/pay/do?orderId=" + id + "\">"
                + "<button type=\"submit\" name=\"pay_type\" value=\"alipay\">支付宝支付</button>"
                + "<button type=\"submit\" name=\"pay_type\" value=\"weixin\">微信支付</button></form>"
                + "<p><a href=\"weixin://wap/pay?orderId=" + id + "\">打开微信</a> "
                + "<a href=\"alipays://platformapi/startapp?orderId=" + id + "\">打开支付宝</a></p>"
                + "<button onclick=\"" + cancel + "\">取消</button>" + script);
    }

    private Object payCenterDo(Map<String, String> p) {
        Order o = orders.get(p.get("orderId"));
        if (o == null) return null;
        o.status = "paid";
        return page("支付成功", "<p>支付成功</p><script>window.S602Object && S602Object.paid();</script>");
    }

    // ---------------------------------------------------------------- helpers

    private Account newAccount(String name) {
        Account a = new Account();
        a.id = nextUserId++;
        a.name = name;
        accounts.put(a.id, a);
        return a;
    }

    private Map<String, Object> loginData(Account a, String optType, String token) {
        if (token == null) token = UUID.randomUUID().toString().replace("-", "");
        String session = UUID.randomUUID().toString().replace("-", "");
        loginTokens.put(token, a.id);
        sessions.put(session, a.id);
        return map("user_id", a.id, "user_name", a.name, "login_token", token, "session_token", session,
                "mobile", a.mobile, "fcm", a.idcard.isEmpty() ? 1 : 0, "is_set_password", a.password.isEmpty() ? 0 : 1,
                "opt_type", optType);
    }

    private Account user(Map<String, String> p) {
        Integer id = loginTokens.get(p.get("login_token"));
        if (id == null) id = sessions.get(p.get("session_token"));
        return id == null ? null : accounts.get(id);
    }

    private Account byName(String name) {
        for (Account a : accounts.values()) if (a.name.equalsIgnoreCase(name)) return a;
        return null;
    }

    private Account byMobile(String mobile) {
        for (Account a : accounts.values()) if (!a.mobile.isEmpty() && a.mobile.equals(mobile)) return a;
        return null;
    }

    private static boolean isPhone(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    private static LocalDate birth(String card) {
        try {
            LocalDate d = LocalDate.of(Integer.parseInt(card.substring(6, 10)), Integer.parseInt(card.substring(10, 12)),
                    Integer.parseInt(card.substring(12, 14)));
            return d.getYear() >= 1900 && !d.isAfter(LocalDate.now()) ? d : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String first(Map<String, String> p, String... keys) {
        for (String k : keys) if (p.get(k) != null && !p.get(k).isEmpty()) return p.get(k);
        return null;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        return map("errno", 0, "msg", "success", "data", data);
    }

    private static Map<String, Object> err(Object errno, String msg) {
        return map("errno", errno, "msg", msg, "data", "");
    }

    private static Map<String, Object> agg(int err, String msg, Object data) {
        return map("err", err, "msg", msg, "data", data);
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    private static Map<String, String> parse(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
