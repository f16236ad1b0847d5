package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's API server: HTTP on 127.0.0.1, the {code,msg,data} envelope, routing of the
 * ApiService paths to {@link Store}, generated images and small H5 pages (cashier, cloud wallet).
 */
public final class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] FONT = {"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};
    private final HttpServer http;
    private final Store st;

    private StubServer(HttpServer http, Store st) { this.http = http; this.st = st; }

    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        String host = "http://127.0.0.1:" + http.getAddress().getPort();
        String seed = Files.readString(Path.of(System.getProperty("stubserver.seed", "stubs/server/seed.json"))).replace("{host}", host);
        Path city = Path.of(System.getProperty("stubserver.regions", "src/main/assets/city.json"));
        StubServer s = new StubServer(http, new Store(seed, Files.exists(city) ? Files.readString(city) : "[]", host));
        http.createContext("/", s::handle);
        http.start();
        System.out.println("Stub server listening on " + host);
        return s;
    }

    public static void main(String[] args) throws IOException { start(args.length > 0 ? Integer.parseInt(args[0]) : 8080); }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public String lastSmsCode(String phone) { synchronized (st) { return st.lastSmsCode(phone); } }

    /** A fresh session token for a registered phone, as a login would issue it. */
    public String tokenFor(String phone) { synchronized (st) { return st.tokenFor(phone); } }

    public String lastImageCode() { synchronized (st) { return st.lastImageCode(); } }

    /** How the merchant account hands out WeChat payments: "H5" (a cashier page, the default) or "App" (the WeChat app). */
    public void wechatPay(String way) { synchronized (st) { st.seed.wechatPay = way; } }

    /** Changes one field of the served config (what an admin would publish, e.g. a new androidVersion). */
    public void setConfig(String key, String value) { synchronized (st) { st.seed.config.addProperty(key, value); } }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Req r = new Req(ex);
            if (path.startsWith("/v1/") || path.startsWith("/v2/")) {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(api(ex.getRequestMethod() + " " + path, r)).getBytes(UTF_8));
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(64, 64, path.hashCode() & 0x7F7F7F | 0x404040, null));
            } else if (path.startsWith("/upload/")) {
                byte[] b;
                synchronized (st) { b = st.uploads.get(path); }
                if (b == null) send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
                else send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", b);
            } else {
                page(ex, path, r);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> api(String route, Req r) {
        Map<String, Object> env = new LinkedHashMap<>();
        Object data;
        synchronized (st) {
            try {
                data = route(route, r);
                env.put("code", 200);
                env.put("msg", "success");
            } catch (Store.Fail f) {
                data = null;
                env.put("code", f.code);
                env.put("msg", f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                data = null;
                env.put("code", 500);
                env.put("msg", "服务器内部错误");
            }
        }
        env.put("data", data);
        return env;
    }

    private Object route(String route, Req r) {
        Store s = st;
        switch (route) {
            case "GET /v1/common/config": return s.seed.config;
            case "GET /v2/common/validate/image": return s.captcha();
            case "POST /v2/common/send-code": return s.sendCode(r.s("phone"), r.s("type"), r.s("imgToken"), r.s("imgCode"));
            case "POST /v1/user/login": return s.login(r.s("type"), r.s("phone"), r.s("password"), r.s("code"));
            case "GET /v1/common/article": return s.article(r.s("id"));
            case "POST /v1/user/bind": return s.bind(s.auth(r.tokenOrField()), r.s("phone"), r.s("code"));
            case "POST /v1/profile/share/put": return s.invite(s.auth(r.tokenOrField()), r.s("inviteCode"));
            default: break;
        }
        Store.User u = s.auth(r.token);
        int page = r.i("page", 1), size = r.i("pageSize", 20);
        switch (route) {
            case "GET /v1/common/banner": return s.seed.banners;
            case "GET /v1/common/announcement": return s.articleList("公告", page, size);
            case "GET /v1/common/article/cat-name": return s.articleList(r.s("keyword"), page, size);
            case "GET /v1/common/homeContent": return s.articleList("精选", 1, Integer.MAX_VALUE);
            case "GET /v1/goods/date": return s.calendar();
            case "GET /v1/goods/topic": return s.topics();
            case "GET /v1/goods/topic/detail": return s.topicDetail(r.s("topicId"));
            case "GET /v1/goods/detail": return s.goodsDetail(r.s("goodsId"), r.s("buyTag"));
            case "GET /v1/goods/cat": return s.seed.cats;
            case "GET /v1/goods/list": return s.goodsList(r.s("catId"), page, size);
            case "GET /v1/goods/recommend": return s.recommend();
            case "POST /v1/order/create": return s.createOrder(u, r.s("goodsId"), r.s("amount"), false);
            case "POST /v1/order/create/priority": return s.createOrder(u, r.s("goodsId"), r.s("amount"), true);
            case "POST /v1/order/pay": return s.pay(u, r.s("type"), r.s("sn"), false);
            case "GET /v1/order/list": return s.orderList(u, r.s("status"), page, size);
            case "GET /v1/order/detail": return s.orderDetail(u, r.s("sn"));
            case "GET /v1/collection/list": return s.collectList(u, page, size);
            case "GET /v1/collection/items": return s.collectItems(u, r.s("goodsId"));
            case "GET /v1/collection/detail": return s.collectDetail(u, r.s("id"));
            case "POST /v1/collection/send": return s.send(u, r.s("phone"), r.s("hash"));
            case "GET /v1/collection/send-record": return s.sendRecord(u, r.s("type"), page, size);
            case "POST /v1/collection/unbox": return s.unbox(u, r.s("goodsId"), r.s("hashItems"));
            case "POST /v1/decompose/do": return s.decompose(u, r.s("goodsId"));
            case "GET /v1/blindBox/list": return s.blindList(page, size);
            case "GET /v1/blindBox/detail": return s.blindDetail(r.s("id"));
            case "POST /v1/blindBox/do": return s.blindDo(u, r.s("bid"));
            case "GET /v2/composite/info": return s.fusions(u);
            case "POST /v2/composite/do": return s.fuse(u, r.s("cid"), r.s("typeId"));
            case "POST /v1/exchange/goods": return s.exchange(u, r.s("code"));
            case "GET /v1/exchange/record": return s.exchangeRecord(u, page, size);
            case "POST /v1/integral/create": return s.recharge(u, r.s("amount"), r.s("toMobile"));
            case "POST /v1/integral/pay": return s.pay(u, r.s("type"), r.s("sn"), true);
            case "GET /v1/integral/log": return s.integralLog(u, r.s("type"), page, size);
            case "GET /v1/profile/info": return s.info(u);
            case "GET /v1/profile/balance": return s.balance(u);
            case "POST /v1/profile/update/avatar": return s.avatar(u, r.file);
            case "POST /v1/profile/update/info": return s.nick(u, r.s("nick"));
            case "POST /v1/profile/password/put": return s.password(u, r.s("password"), r.s("code"));
            case "GET /v1/profile/verify/info": return s.verifyInfo(u);
            case "POST /v1/profile/verify": return s.verify(u, r.s("name"), r.s("idCard"));
            case "GET /v1/profile/fans": return s.fans(u, page, size);
            case "GET /v1/profile/wallet/status": return s.walletStatus(u);
            case "GET /v1/profile/wallet": return s.walletUrl(u);
            case "GET /v1/profile/address/list": return s.addressList(u);
            case "GET /v1/profile/address/detail": return s.addressDetail(u, r.s("id"));
            case "POST /v1/profile/address": return s.saveAddress(u, r.s("id"), r.s("name"), r.s("phone"), r.s("provinceId"), r.s("cityId"),
                    r.s("regionId"), r.s("detail"), Boolean.parseBoolean(r.s("isDefault")));
            case "POST /v1/profile/address/del": return s.deleteAddress(u, r.s("id"));
            case "POST /v1/profile/withdrawal": return s.withdraw(u, r.s("amount"), r.s("account"), r.s("code"));
            case "GET /v1/profile/withdrawal/record": return s.withdrawRecord(u, page, size);
            default: throw new Store.Fail(404, "接口不存在");
        }
    }

    /** H5 pages: the cashier (Sand / WeChat H5) and cloud-wallet pages, and a plain page for any other path. */
    private void page(HttpExchange ex, String path, Req r) throws IOException {
        String sn = r.s("sn"), uid = r.s("uid"), body;
        int status = 200;
        synchronized (st) {
            try {
                body = switch (path) {
                    case "/h5/cashier" -> "<h3>收银台</h3><p>订单 " + esc(sn) + " 应付 ¥" + st.payable(sn)
                            + "</p><a id='pay' href='/h5/cashier/confirm?sn=" + esc(sn) + "'>确认支付</a>";
                    case "/h5/cashier/confirm" -> {
                        st.confirm(sn);
                        yield "<h3>支付成功</h3><script>window.android&&android.onH5PaySuccess()</script>";
                    }
                    case "/h5/wallet" -> "<h3>云钱包开户</h3><a id='open' href='/h5/wallet/confirm?uid=" + esc(uid) + "'>确认开户</a>";
                    case "/h5/wallet/confirm" -> {
                        st.openWallet(uid);
                        yield "<h3>开户成功</h3><script>window.android&&android.closeWebPage()</script>";
                    }
                    default -> "<h3>" + esc(path) + "</h3><p>本地页面</p>";
                };
            } catch (Store.Fail f) {
                status = 400;
                body = "<h3>" + esc(f.getMessage()) + "</h3>";
            }
        }
        send(ex, status, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset='utf-8'>"
                + "<meta name='viewport' content='width=device-width'></head><body>" + body + "</body></html>").getBytes(UTF_8));
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;"); }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
    }

    /** A solid-colour PNG; with digits, the digits drawn in a 3x5 pixel font (the image captcha). */
    static byte[] png(int w, int h, int rgb, String digits) {
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) im.setRGB(x, y, rgb);
        for (int d = 0; digits != null && d < digits.length(); d++) {
            String f = FONT[digits.charAt(d) - '0'];
            for (int i = 0; i < 15; i++) {
                if (f.charAt(i) == '0') continue;
                for (int y = 0; y < 4; y++) for (int x = 0; x < 4; x++) im.setRGB(8 + d * 18 + i % 3 * 4 + x, 5 + i / 3 * 4 + y, 0x203060);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(im, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** One request's parameters: query, url-encoded form or multipart fields, the uploaded file and the yy-session token. */
    private static final class Req {
        final Map<String, String> p = new HashMap<>();
        String token = "";
        byte[] file;

        Req(HttpExchange ex) throws IOException {
            form(ex.getRequestURI().getRawQuery());
            for (String v : ex.getRequestHeaders().getOrDefault("yy-session", List.of())) if (token.isEmpty() && v != null) token = v.trim();
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
            if (ct.startsWith("multipart/form-data")) multipart(new String(body, ISO_8859_1), ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            else if (body.length > 0) form(new String(body, UTF_8));
        }

        private void form(String q) {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }

        private void multipart(String body, String boundary) {
            for (String part : body.split(Pattern.quote("--" + boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h), content = part.substring(h + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                String name = attr(head, "name"), file = attr(head, "filename");
                if (file != null) this.file = content.getBytes(ISO_8859_1);
                else if (name != null) p.put(name, new String(content.getBytes(ISO_8859_1), UTF_8));
            }
        }

        private static String attr(String head, String key) {
            Matcher m = Pattern.compile("(?<![A-Za-z])" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        String s(String k) { return p.getOrDefault(k, ""); }

        int i(String k, int d) {
            try { return Integer.parseInt(s(k).trim()); } catch (NumberFormatException e) { return d; }
        }

        String tokenOrField() { return token.isEmpty() ? s("token") : token; }
    }
}
