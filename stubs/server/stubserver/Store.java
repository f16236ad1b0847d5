package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;
import static java.nio.charset.StandardCharsets.UTF_8;

/** In-memory state of the server stand-in and the business rules that read and change it. */
final class Store {
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }
    static final class Pool { String goodsId; int num; }
    static final class User {
        String id, phone, wechat, password, nickname, username, avatar, inviteCode, parent, realName, idCard, blockAddress, createdAt;
        BigDecimal integral = BigDecimal.ZERO;
        boolean bindParent, payPassword, verify, walletOpen;
        List<Pool> owned = List.of();
    }
    static final class Goods {
        String id, name, author, authorAvatar, pic, contentUrl, goodsType = "Picture", buyTag = "Normal", tags = "", detail = "",
                topicId, catId, hash, collectionType = "Normal", priorityGoodsId;
        BigDecimal price = BigDecimal.ZERO;
        long stock, supply, quota, userLimit, startOffsetMinutes, start;
        boolean listed, recommend;
        List<Pool> pool;
        List<String> decompose;
        int serial;
    }
    static final class BlindBox {
        String id, title, pic, authorName, authorAvatar;
        BigDecimal price = BigDecimal.ZERO;
        long supply, sold, startOffsetMinutes, endOffsetMinutes, start, end;
        List<Pool> pool;
    }
    static final class Plan { String id, name; List<Pool> items; }
    static final class Fusion { String id, name, pic; long supply, done; List<String> targets; List<Plan> plans; }
    static final class Code { String code; List<Pool> items; boolean used; }
    static final class Article { long id; String cat, title, subTitle, describe, pic, content, createdAt; }
    static final class Address {
        String addressId, userId, name, phone, provinceId, province, cityId, city, regionId, region, detail,
                isDefault = "0", isDelete = "0", createdAt, updatedAt;
    }
    static final class Seed {
        JsonObject config;
        List<JsonObject> banners, cats, topics;
        List<User> users;
        List<Goods> goods;
        List<BlindBox> blindBoxes;
        List<Fusion> fusions;
        List<Code> codes;
        List<Article> articles;
        List<Address> addresses;
        int orderExpireMinutes = 15;
        String wechatPay = "H5";
        List<History> history = List.of();
    }
    static final class Copy { String hash, sn, goodsId, owner, createdAt; }
    /** Past orders of one user: count orders of one copy of goodsId each, in the given status. */
    static final class History { String userId, goodsId, status; int count; }
    static final class Order {
        String sn, userId, goodsId, toUser, status = "Pending", payChannel, createdAt;
        long amount, expire;
        BigDecimal price;
        final List<Copy> items = new ArrayList<>();
        BigDecimal total() { return price.multiply(BigDecimal.valueOf(amount)); }
    }
    /** One record line: integral log, gift, exchange or withdrawal. */
    static final class Rec { String userId, other, type, goodsId, createdAt; Object view; }

    final Seed seed;
    final String host;
    final Map<String, byte[]> uploads = new HashMap<>();
    private final Random rnd = new SecureRandom();
    private final Map<String, String[]> regions = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>(), lastSms = new HashMap<>(), captchas = new HashMap<>();
    private final List<Copy> copies = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Rec> logs = new ArrayList<>(), gifts = new ArrayList<>(), exchanges = new ArrayList<>(), withdraws = new ArrayList<>();
    private String lastCaptcha;
    private int seq;

    Store(String seedJson, String cityJson, String host) {
        this.host = host;
        seed = new Gson().fromJson(seedJson, Seed.class);
        long now = ms();
        for (Goods g : seed.goods) g.start = now + g.startOffsetMinutes * 60_000;
        for (BlindBox b : seed.blindBoxes) { b.start = now + b.startOffsetMinutes * 60_000; b.end = now + b.endOffsetMinutes * 60_000; }
        for (User u : seed.users) {
            if (u.createdAt == null) u.createdAt = fmt(now);
            if (u.blockAddress == null) u.blockAddress = "0x" + hex(40);
            for (Pool p : u.owned) for (int i = 0; i < p.num; i++) mint(goods(p.goodsId), u);
        }
        for (History h : seed.history) {
            for (int i = 0; i < h.count; i++) {
                Order o = newOrder("SO", byId(h.userId), goods(h.goodsId).price, 1);
                o.goodsId = h.goodsId;
                o.status = h.status;
            }
        }
        for (JsonElement p : JsonParser.parseString(cityJson).getAsJsonArray()) {
            region(p, "P", null);
            for (JsonElement c : arr(p, "cities")) {
                region(c, "C", id(p));
                for (JsonElement r : arr(c, "counties")) region(r, "R", id(c));
            }
        }
    }

    private static Iterable<JsonElement> arr(JsonElement e, String k) {
        JsonElement a = e.getAsJsonObject().get(k);
        return a != null && a.isJsonArray() ? a.getAsJsonArray() : List.of();
    }
    private static String id(JsonElement e) { return e.getAsJsonObject().get("id").getAsString(); }
    private void region(JsonElement e, String level, String parent) {
        regions.put(level + id(e), new String[] {e.getAsJsonObject().get("name").getAsString(), parent});
    }

    // ---------- helpers ----------
    static Fail fail(String msg) { return new Fail(500, msg); }
    static void check(boolean ok, String msg) { if (!ok) throw fail(msg); }
    static <T> T need(T v, String msg) { if (v == null) throw fail(msg); return v; }
    static long ms() { return System.currentTimeMillis(); }
    static String fmt(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(t); }
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (Math.max(page, 1) - 1) * size;
        return size <= 0 || from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }
    static <T> List<T> newestFirst(List<T> l) { List<T> r = new ArrayList<>(l); java.util.Collections.reverse(r); return r; }
    static String mask(String s, int head, int tail) {
        return s == null || s.length() <= head + tail ? s : s.substring(0, head) + "*".repeat(s.length() - head - tail) + s.substring(s.length() - tail);
    }
    private String hex(int n) { StringBuilder b = new StringBuilder(); while (b.length() < n) b.append(Integer.toHexString(rnd.nextInt(16))); return b.toString(); }
    private String digits(int n) { StringBuilder b = new StringBuilder(); while (b.length() < n) b.append(rnd.nextInt(10)); return b.toString(); }
    private String sn(String prefix) { return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(ms()) + String.format("%04d", ++seq); }
    private static int num(String s, String msg) { try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { throw fail(msg); } }
    private static BigDecimal dec(String s, String msg) { try { return new BigDecimal(s.trim()); } catch (NumberFormatException e) { throw fail(msg); } }
    private static boolean isMobile(String s) { return s.matches("1[3-9]\\d{9}"); }

    Goods goods(String id) { return seed.goods.stream().filter(g -> g.id.equals(id)).findFirst().orElse(null); }
    private User user(String phone) { return seed.users.stream().filter(u -> phone.equals(u.phone)).findFirst().orElse(null); }
    private User byId(String id) { return seed.users.stream().filter(u -> u.id.equals(id)).findFirst().orElse(null); }
    private List<Copy> owned(User u, String goodsId) {
        return copies.stream().filter(c -> c.owner.equals(u.id) && c.goodsId.equals(goodsId)).collect(Collectors.toList());
    }
    private long circulation(Goods g) { return copies.stream().filter(c -> c.goodsId.equals(g.id)).count(); }
    private String content(Goods g) { return g.contentUrl != null ? g.contentUrl : g.pic; }

    private Copy mint(Goods g, User u) {
        Copy c = new Copy();
        c.hash = "0x" + hex(64);
        c.sn = ++g.serial + "/" + g.supply;
        c.goodsId = g.id;
        c.owner = u.id;
        c.createdAt = fmt(ms());
        copies.add(c);
        return c;
    }
    private Goods draw(List<Pool> pool) {
        int total = pool.stream().mapToInt(p -> p.num).sum();
        check(total > 0, "奖池已空");
        int r = rnd.nextInt(total);
        for (Pool p : pool) {
            if (r < p.num) { p.num--; return goods(p.goodsId); }
            r -= p.num;
        }
        throw fail("奖池已空");
    }
    private void log(User u, String type, String note, BigDecimal amount, String status) {
        Rec r = new Rec();
        r.userId = u.id;
        r.type = type;
        r.createdAt = fmt(ms());
        r.view = m("amount", amount, "createdAt", r.createdAt, "note", note, "operation", amount.signum() < 0 ? "minus" : "plus", "status", status);
        logs.add(r);
    }

    // ---------- auth, captcha, SMS ----------
    User auth(String token) {
        User u = token == null ? null : tokens.get(token);
        if (u == null) throw new Fail(401, "登录已失效，请重新登录");
        return u;
    }
    String lastSmsCode(String phone) { return lastSms.get(phone); }
    String lastImageCode() { return lastCaptcha; }

    Object captcha() {
        lastCaptcha = digits(4);
        String token = hex(32);
        captchas.put(token, lastCaptcha);
        return m("data", "data:image/png;base64," + Base64.getEncoder().encodeToString(StubServer.png(80, 30, 0xE8EEF7, lastCaptcha)), "token", token);
    }
    Object sendCode(String phone, String type, String imgToken, String imgCode) {
        String want = captchas.remove(imgToken);
        check(want != null && want.equalsIgnoreCase(imgCode.trim()), "图形验证码错误");
        check(isMobile(phone), "手机号格式不正确");
        check(type.equals("SignIn") || type.equals("FindPwd"), "验证码类型不正确");
        if (type.equals("FindPwd")) need(user(phone), "该手机号未注册");
        String code = digits(6);
        sms.put(phone + "|" + type, code);
        lastSms.put(phone, code);
        System.out.println("SMS code for " + phone + " (" + type + "): " + code);
        return m();
    }
    private void checkSms(String phone, String type, String code) {
        String want = sms.get(phone + "|" + type);
        check(want != null && want.equals(code.trim()), "验证码错误或已失效");
        sms.remove(phone + "|" + type);
    }

    // ---------- login and onboarding ----------
    Object login(String type, String phone, String password, String code) {
        User u;
        switch (type) {
            case "Passport":
                u = user(phone);
                check(u != null && u.password != null && u.password.equals(password), "手机号或密码错误");
                break;
            case "Mobile":
                check(isMobile(phone), "手机号格式不正确");
                checkSms(phone, "SignIn", code);
                u = user(phone);
                if (u == null) u = register(phone);
                break;
            case "WeChat":
                check(!code.trim().isEmpty(), "微信授权失败");
                u = seed.users.stream().filter(o -> code.equals(o.wechat)).findFirst().orElse(null);
                if (u == null) (u = register(null)).wechat = code;
                break;
            default:
                throw fail("暂不支持该登录方式");
        }
        return loginInfo(u);
    }
    private User register(String phone) {
        User u = new User();
        u.id = "u" + (seed.users.size() + 1);
        u.phone = phone;
        u.nickname = phone == null ? "微信用户" : "用户" + phone.substring(phone.length() - 4);
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        do {
            StringBuilder b = new StringBuilder();
            while (b.length() < 6) b.append(chars.charAt(rnd.nextInt(chars.length())));
            u.inviteCode = b.toString();
        } while (seed.users.stream().anyMatch(o -> o.inviteCode.equals(u.inviteCode)));
        u.blockAddress = "0x" + hex(40);
        u.createdAt = fmt(ms());
        u.owned = List.of();
        seed.users.add(u);
        return u;
    }
    String tokenFor(String phone) { return (String) loginInfo(need(user(phone), "用户不存在")).get("token"); }
    private Map<String, Object> loginInfo(User u) {
        String token = hex(32);
        tokens.put(token, u);
        return m("bindParent", u.bindParent, "forceBindMobile", u.phone == null || u.phone.isEmpty(), "token", token);
    }
    Object bind(User u, String phone, String code) {
        check(isMobile(phone), "手机号格式不正确");
        User other = user(phone);
        check(other == null || other == u, "该手机号已绑定其他账号");
        checkSms(phone, "SignIn", code);
        u.phone = phone;
        return loginInfo(u);
    }
    Object invite(User u, String code) {
        check(!u.bindParent, "已填写过邀请码");
        if (!code.trim().equals("0")) {
            User p = need(seed.users.stream().filter(o -> o.inviteCode.equalsIgnoreCase(code.trim())).findFirst().orElse(null), "邀请码不存在");
            check(p != u, "不能填写自己的邀请码");
            u.parent = p.id;
        }
        u.bindParent = true;
        return m();
    }

    // ---------- content ----------
    private List<Article> articles(String cat) {
        return seed.articles.stream().filter(a -> cat.equals(a.cat)).sorted(Comparator.comparing((Article a) -> a.createdAt).reversed()).collect(Collectors.toList());
    }
    private static Object articleItem(Article a) {
        return m("content", a.content, "createdAt", a.createdAt, "describe", a.describe, "id", a.id, "pic", a.pic, "status", "1", "subTitle", a.subTitle, "title", a.title);
    }
    Object articleList(String cat, int page, int size) { return page(articles(cat), page, size).stream().map(Store::articleItem).collect(Collectors.toList()); }
    Object article(String id) {
        Article a = need(seed.articles.stream().filter(x -> String.valueOf(x.id).equals(id.trim())).findFirst().orElse(null), "文章不存在");
        return m("content", a.content, "id", a.id, "pic", a.pic, "status", 1, "subTitle", a.subTitle, "title", a.title);
    }

    // ---------- goods ----------
    private Map<String, Object> goodsItem(Goods g) {
        return m("id", g.id, "name", g.name, "pic", g.pic, "author", g.author, "authorAvatar", g.authorAvatar, "buyTag", g.buyTag,
                "startTimeDesc", new SimpleDateFormat("MM月dd日 HH:mm").format(g.start) + " 开售", "price", g.price, "tags", g.tags,
                "goodsNum", g.stock, "supply", g.supply, "startTimestamp", g.start, "serverTimestamp", ms());
    }
    private List<Goods> listed() {
        return seed.goods.stream().filter(g -> g.listed).sorted(Comparator.comparingLong(g -> g.start)).collect(Collectors.toList());
    }
    Object calendar() { return listed().stream().map(this::goodsItem).collect(Collectors.toList()); }
    Object recommend() { return listed().stream().filter(g -> g.recommend).map(this::goodsItem).collect(Collectors.toList()); }
    Object goodsList(String catId, int page, int size) {
        return page(listed().stream().filter(g -> catId.equals(g.catId)).collect(Collectors.toList()), page, size).stream().map(this::goodsItem).collect(Collectors.toList());
    }
    Object topics() {
        return seed.topics.stream().sorted(Comparator.comparingInt(t -> t.has("sort") ? t.get("sort").getAsInt() : 0)).collect(Collectors.toList());
    }
    Object topicDetail(String id) {
        JsonObject t = need(seed.topics.stream().filter(x -> x.get("id").getAsString().equals(id)).findFirst().orElse(null), "专题不存在");
        return m("goodsTopic", t, "goodsList", listed().stream().filter(g -> id.equals(g.topicId)).map(this::goodsItem).collect(Collectors.toList()));
    }
    Map<String, Object> goodsDetail(String id, String buyTag) {
        Goods g = need(goods(id), "藏品不存在");
        long now = ms();
        return m("authDate", fmt(g.start), "author", g.author, "authorAvatar", g.authorAvatar, "contentUrl", content(g), "goodsNum", g.stock,
                "goodsType", g.goodsType, "hash", g.hash, "id", g.id, "name", g.name, "pic", g.pic, "price", g.price, "quota", g.quota,
                "serverTime", fmt(now), "serverTimestamp", now, "startTime", fmt(g.start), "startTimestamp", g.start, "supply", g.supply,
                "tags", g.tags, "ucquota", g.userLimit, "buyTag", "Priority".equals(buyTag) && "Priority".equals(g.buyTag) ? "Priority" : "Normal",
                "circulation", circulation(g), "detail", URLEncoder.encode(g.detail, UTF_8));
    }

    // ---------- orders and payment ----------
    private void expire() {
        for (Order o : orders) {
            if (o.status.equals("Pending") && o.expire < ms()) {
                o.status = "Cancel";
                if (o.goodsId != null) goods(o.goodsId).stock += o.amount;
            }
        }
    }
    private Order order(String sn) { return orders.stream().filter(o -> o.sn.equals(sn)).findFirst().orElse(null); }
    private Order newOrder(String prefix, User u, BigDecimal price, long amount) {
        Order o = new Order();
        o.sn = sn(prefix);
        o.userId = u.id;
        o.price = price;
        o.amount = amount;
        o.createdAt = fmt(ms());
        o.expire = ms() + seed.orderExpireMinutes * 60_000L;
        orders.add(o);
        return o;
    }
    private Object orderResult(Order o) {
        return m("amount", o.amount, "expireTime", fmt(o.expire), "price", o.price, "serverTime", fmt(ms()), "sn", o.sn, "value", o.total());
    }
    Object createOrder(User u, String goodsId, String amount, boolean priority) {
        Goods g = need(goods(goodsId), "藏品不存在");
        int n = num(amount, "购买数量不正确");
        check(n >= 1, "购买数量不正确");
        check(g.listed, "该藏品不在售");
        check(ms() >= g.start, "藏品尚未开售");
        if (priority) {
            check("Priority".equals(g.buyTag), "该藏品不支持优先购");
            check(g.priorityGoodsId == null || !owned(u, g.priorityGoodsId).isEmpty(), "您暂无优先购资格");
        }
        expire();
        check(g.stock > 0, "藏品已售罄");
        check(g.stock >= n, "库存不足");
        check(g.quota <= 0 || n <= g.quota, "超出单笔限购数量");
        long mine = orders.stream().filter(o -> u.id.equals(o.userId) && g.id.equals(o.goodsId) && !o.status.equals("Cancel")).mapToLong(o -> o.amount).sum();
        check(g.userLimit <= 0 || mine + n <= g.userLimit, "超出个人限购数量");
        g.stock -= n;
        Order o = newOrder("SO", u, g.price, n);
        o.goodsId = g.id;
        return orderResult(o);
    }
    Object recharge(User u, String amount, String toMobile) {
        BigDecimal a = dec(amount, "充值金额不正确");
        check(a.signum() > 0 && a.compareTo(BigDecimal.valueOf(50000)) <= 0, "充值金额不正确");
        User to = toMobile.trim().isEmpty() ? u : need(user(toMobile.trim()), "充值账号不存在");
        Order o = newOrder("RC", u, a, 1);
        o.toUser = to.id;
        return orderResult(o);
    }
    Object pay(User u, String type, String sn, boolean recharge) {
        expire();
        Order o = order(sn);
        check(o != null && o.userId.equals(u.id) && recharge == (o.goodsId == null), "订单不存在");
        check(!o.status.equals("Cancel"), "订单已取消");
        check(o.status.equals("Pending"), "订单已支付");
        String cashier = host + "/h5/cashier?sn=" + o.sn;
        Object info;
        switch (type) {
            case "Integral":
                check(!recharge, "充值不支持余额支付");
                check(u.integral.compareTo(o.total()) >= 0, "余额不足");
                u.integral = u.integral.subtract(o.total());
                log(u, "Spend", "购买" + goods(o.goodsId).name, o.total().negate(), "Success");
                o.payChannel = type;
                complete(o);
                return m();
            case "Sand": info = m("sandPayInfoItem", cashier); break;
            case "Wechat": info = m("wechatInfoItem", "App".equals(seed.wechatPay) ? m("appId", "wx" + hex(16), "partnerId", "1900000109",
                    "prepayId", "wx" + o.sn, "nonceStr", hex(32), "timestamp", String.valueOf(ms() / 1000), "sign", hex(32))
                    : m("h5PayUrl", cashier + "&type=Wechat", "h5Referer", host)); break;
            case "Alipay": info = m("alipayInfoItem", "out_trade_no=" + o.sn + "&total_amount=" + o.total()); break;
            default: throw fail("不支持的支付方式");
        }
        o.payChannel = type;
        return info;
    }
    private void complete(Order o) {
        o.status = "Pay";
        if (o.goodsId == null) {
            User to = byId(o.toUser);
            to.integral = to.integral.add(o.price);
            log(to, "Deposit", "余额充值", o.price, "Success");
        } else {
            for (int i = 0; i < o.amount; i++) o.items.add(mint(goods(o.goodsId), byId(o.userId)));
        }
    }
    /** The cashier page: amount due of an order whose payment was started. */
    BigDecimal payable(String sn) {
        expire();
        Order o = need(order(sn), "订单不存在");
        check(o.status.equals("Pending") && o.payChannel != null, "订单不可支付");
        return o.total();
    }
    /** The cashier page's "paid" confirmation. */
    void confirm(String sn) {
        payable(sn);
        complete(order(sn));
    }
    Object orderList(User u, String status, int page, int size) {
        expire();
        List<Order> l = newestFirst(orders).stream().filter(o -> o.userId.equals(u.id) && o.goodsId != null && (status.equals("All") || status.equals(o.status))).collect(Collectors.toList());
        long now = ms();
        return page(l, page, size).stream().map(o -> {
            Goods g = goods(o.goodsId);
            return m("contentUrl", content(g), "pic", g.pic, "createdAt", o.createdAt, "expireTime", fmt(o.expire),
                    "expireTimestamp", o.status.equals("Pending") ? o.expire : null, "name", g.name, "num", o.amount, "orderSn", o.sn,
                    "orderStatus", o.status, "payChannel", o.payChannel, "payPrice", o.price, "serverTime", fmt(now), "serverTimestamp", now,
                    "totalAmount", o.total(), "payAmount", o.total(), "unit", "CNY");
        }).collect(Collectors.toList());
    }
    Object orderDetail(User u, String sn) {
        expire();
        Order o = order(sn);
        check(o != null && o.userId.equals(u.id) && o.goodsId != null, "订单不存在");
        Goods g = goods(o.goodsId);
        return m("contentUrl", content(g), "pic", g.pic, "createdAt", o.createdAt, "name", g.name, "num", o.amount, "orderSn", o.sn,
                "orderStatus", o.status, "payChannel", o.payChannel, "payPrice", o.price, "totalAmount", o.total(),
                "hash", o.items.isEmpty() ? "" : o.items.get(0).hash, "author", g.author, "goods", goodsDetail(g.id, "Normal"),
                "items", o.items.stream().map(this::hashBean).collect(Collectors.toList()));
    }

    // ---------- collection ----------
    private Object hashBean(Copy c) {
        return m("blockTime", c.createdAt, "createdAt", c.createdAt, "goodsId", c.goodsId, "hash", c.hash, "haveUserId", c.owner, "updatedAt", c.createdAt, "sn", c.sn);
    }
    private Object result(Goods g, Copy c) {
        return m("author", g.author, "authorAvatar", g.authorAvatar, "blockTime", c.createdAt, "contentUrl", content(g), "goodsId", g.id,
                "goodsName", g.name, "goodsType", g.goodsType, "hash", c.hash, "num", 1, "pic", g.pic, "tags", g.tags);
    }
    Object collectList(User u, int page, int size) {
        Map<String, List<Copy>> by = new LinkedHashMap<>();
        for (Copy c : newestFirst(copies)) if (c.owner.equals(u.id)) by.computeIfAbsent(c.goodsId, k -> new ArrayList<>()).add(c);
        List<Object> rows = new ArrayList<>();
        by.forEach((gid, l) -> {
            Goods g = goods(gid);
            rows.add(m("amount", String.valueOf(l.size()), "contentUrl", content(g), "pic", g.pic, "createdAt", l.get(0).createdAt, "goodsId", gid,
                    "goodsName", g.name, "hash", l.get(0).hash, "id", gid, "updatedAt", l.get(0).createdAt, "userId", u.id));
        });
        return m("count", rows.size(), "collections", page(rows, page, size));
    }
    Object collectItems(User u, String goodsId) { return owned(u, goodsId).stream().map(this::hashBean).collect(Collectors.toList()); }
    Object collectDetail(User u, String id) {
        Goods g = need(goods(id), "藏品不存在");
        List<Copy> mine = owned(u, id);
        check(!mine.isEmpty(), "您没有该藏品");
        Copy c = mine.get(0);
        return m("amount", String.valueOf(mine.size()), "author", g.author, "blockTime", c.createdAt, "collectionSerial", c.sn,
                "collectionUsername", u.nickname, "contentUrl", content(g), "pic", g.pic, "goodsType", g.goodsType, "createdAt", c.createdAt,
                "goodsId", g.id, "goodsName", g.name, "hash", c.hash, "id", g.id, "tags", g.tags, "updatedAt", c.createdAt, "userId", u.id,
                "circulation", circulation(g), "collectionType", g.collectionType, "decomposeAble", g.decompose != null && !g.decompose.isEmpty());
    }
    private Copy mine(User u, String hash) {
        return need(copies.stream().filter(c -> c.hash.equals(hash.trim()) && c.owner.equals(u.id)).findFirst().orElse(null), "藏品不存在或不属于您");
    }
    Object send(User u, String phone, String hash) {
        Copy c = mine(u, hash);
        User to = need(user(phone.trim()), "对方账号不存在");
        check(to != u, "不能转赠给自己");
        copies.remove(c);
        c.owner = to.id;
        copies.add(c);
        Rec r = new Rec();
        r.userId = u.id;
        r.other = to.id;
        r.goodsId = c.goodsId;
        r.createdAt = fmt(ms());
        gifts.add(r);
        return m();
    }
    Object sendRecord(User u, String type, int page, int size) {
        boolean send = type.equals("Send");
        List<Rec> l = newestFirst(gifts).stream().filter(r -> (send ? r.userId : r.other).equals(u.id)).collect(Collectors.toList());
        return page(l, page, size).stream().map(r -> {
            Goods g = goods(r.goodsId);
            return m("amount", 1, "pic", g.pic, "contentUrl", content(g), "createdAt", r.createdAt, "fromMobile", byId(r.userId).phone,
                    "goodsName", g.name, "toMobile", byId(r.other).phone);
        }).collect(Collectors.toList());
    }
    Object unbox(User u, String goodsId, String hashItems) {
        Goods box = need(goods(goodsId), "藏品不存在");
        check("BlindBox".equals(box.collectionType) && box.pool != null, "该藏品不是盲盒");
        List<Copy> sel = new ArrayList<>();
        for (String h : hashItems.split(",")) {
            if (h.isBlank()) continue;
            Copy c = mine(u, h);
            check(c.goodsId.equals(goodsId) && !sel.contains(c), "盲盒选择有误");
            sel.add(c);
        }
        check(!sel.isEmpty(), "请选择盲盒");
        check(box.pool.stream().mapToInt(p -> p.num).sum() >= sel.size(), "奖池已空");
        List<Object> res = new ArrayList<>();
        for (Copy c : sel) {
            copies.remove(c);
            Goods prize = draw(box.pool);
            res.add(result(prize, mint(prize, u)));
        }
        return res;
    }
    Object decompose(User u, String goodsId) {
        Goods g = need(goods(goodsId), "藏品不存在");
        check(g.decompose != null && !g.decompose.isEmpty(), "该藏品不可分解");
        List<Copy> mine = owned(u, goodsId);
        check(!mine.isEmpty(), "您没有该藏品");
        copies.remove(mine.get(mine.size() - 1));
        return g.decompose.stream().map(id -> {
            Goods p = goods(id);
            return m("pic", p.pic, "name", p.name, "hash", mint(p, u).hash);
        }).collect(Collectors.toList());
    }

    // ---------- blind-box activity ----------
    private Object box(BlindBox b) {
        return m("authorAvatar", b.authorAvatar, "authorName", b.authorName, "contentPic", b.pic, "createdAt", fmt(b.start), "endTime", fmt(b.end),
                "id", b.id, "num", b.supply - b.sold, "pic", b.pic, "price", b.price, "startTime", fmt(b.start), "supply", b.supply, "title", b.title);
    }
    private BlindBox blindBox(String id) { return need(seed.blindBoxes.stream().filter(b -> b.id.equals(id)).findFirst().orElse(null), "盲盒不存在"); }
    Object blindList(int page, int size) { return page(seed.blindBoxes, page, size).stream().map(this::box).collect(Collectors.toList()); }
    Object blindDetail(String id) {
        BlindBox b = blindBox(id);
        return m("blindBox", box(b), "goodsList", b.pool.stream().map(p -> {
            Goods g = goods(p.goodsId);
            return m("contentUrl", content(g), "goodsId", g.id, "goodsName", g.name, "goodsType", g.goodsType, "num", p.num, "pic", g.pic);
        }).collect(Collectors.toList()));
    }
    Object blindDo(User u, String id) {
        BlindBox b = blindBox(id);
        check(ms() >= b.start, "活动尚未开始");
        check(ms() <= b.end, "活动已结束");
        check(b.sold < b.supply, "盲盒已售罄");
        check(u.integral.compareTo(b.price) >= 0, "余额不足");
        Goods prize = draw(b.pool);
        u.integral = u.integral.subtract(b.price);
        log(u, "Spend", "购买盲盒" + b.title, b.price.negate(), "Success");
        b.sold++;
        return result(prize, mint(prize, u));
    }

    // ---------- fusion ----------
    Object fusions(User u) {
        return seed.fusions.stream().map(f -> {
            Goods t = goods(f.targets.get(0));
            return m("id", f.id, "name", f.name, "pic", f.pic, "contentUrl", f.pic, "goodsId", t.id, "goodsName", t.name, "goodsAuthor", t.author,
                    "goodsAuthorAvatar", t.authorAvatar, "goodsNum", String.valueOf(f.supply - f.done), "goodsSupply", String.valueOf(f.supply),
                    "num", (int) f.done, "totalNum", (int) f.supply, "youHaveNum", owned(u, t.id).size(),
                    "plans", f.plans.stream().map(p -> m("combinationType", m("combinationId", f.id, "id", p.id, "name", p.name),
                            "combinationItems", p.items.stream().map(i -> {
                                Goods g = goods(i.goodsId);
                                return m("contentUrl", content(g), "pic", g.pic, "goodsId", g.id, "goodsName", g.name, "totalNum", i.num, "youHaveNum", owned(u, g.id).size());
                            }).collect(Collectors.toList()))).collect(Collectors.toList()),
                    "targetGoods", f.targets.stream().map(id -> { Goods g = goods(id); return m("contentUrl", content(g), "pic", g.pic, "name", g.name); }).collect(Collectors.toList()));
        }).collect(Collectors.toList());
    }
    Object fuse(User u, String cid, String typeId) {
        Fusion f = need(seed.fusions.stream().filter(x -> x.id.equals(cid)).findFirst().orElse(null), "合成活动不存在");
        Plan p = need(f.plans.stream().filter(x -> x.id.equals(typeId)).findFirst().orElse(null), "合成方案不存在");
        check(f.done < f.supply, "合成名额已满");
        for (Pool i : p.items) check(owned(u, i.goodsId).size() >= i.num, "材料不足：" + goods(i.goodsId).name);
        for (Pool i : p.items) copies.removeAll(owned(u, i.goodsId).subList(0, i.num));
        f.done++;
        return f.targets.stream().map(id -> {
            Goods g = goods(id);
            Copy c = mint(g, u);
            return m("authDate", c.createdAt, "author", g.author, "authorAvatar", g.authorAvatar, "contentUrl", content(g), "goodsType", g.goodsType,
                    "hash", c.hash, "id", g.id, "name", g.name, "pic", g.pic, "status", 1, "tags", g.tags);
        }).collect(Collectors.toList());
    }

    // ---------- redeem codes ----------
    Object exchange(User u, String code) {
        Code c = need(seed.codes.stream().filter(x -> x.code.equalsIgnoreCase(code.trim())).findFirst().orElse(null), "兑换码无效");
        check(!c.used, "兑换码已被使用");
        c.used = true;
        List<Object> res = new ArrayList<>(), items = new ArrayList<>();
        for (Pool i : c.items) {
            Goods g = goods(i.goodsId);
            String hash = null;
            for (int k = 0; k < i.num; k++) { Copy cp = mint(g, u); if (hash == null) hash = cp.hash; }
            res.add(m("amount", i.num, "contentUrl", content(g), "goodsHash", hash, "goodsName", g.name, "pic", g.pic));
            items.add(m("author", g.author, "authorAvatar", g.authorAvatar, "contentUrl", content(g), "pic", g.pic, "goodsBlockTime", fmt(ms()),
                    "goodsHash", hash, "goodsName", g.name, "num", i.num));
        }
        Rec r = new Rec();
        r.userId = u.id;
        r.view = m("createdAt", fmt(ms()), "id", String.valueOf(++seq), "items", items, "num", c.items.stream().mapToInt(i -> i.num).sum(),
                "orderBlockTime", fmt(ms()), "orderHash", c.code);
        exchanges.add(r);
        return res;
    }
    private Object recs(List<Rec> l, User u, String type, int page, int size) {
        return page(newestFirst(l).stream().filter(r -> r.userId.equals(u.id) && (type == null || type.equals(r.type))).map(r -> r.view).collect(Collectors.toList()), page, size);
    }
    Object exchangeRecord(User u, int page, int size) { return recs(exchanges, u, null, page, size); }
    Object integralLog(User u, String type, int page, int size) { return recs(logs, u, type, page, size); }
    Object withdrawRecord(User u, int page, int size) { return recs(withdraws, u, null, page, size); }

    // ---------- profile ----------
    Object info(User u) {
        BigDecimal deposits = orders.stream().filter(o -> o.goodsId == null && o.status.equals("Pay") && u.id.equals(o.toUser)).map(Order::total).reduce(BigDecimal.ZERO, BigDecimal::add);
        return m("avatar", u.avatar, "bindParent", u.bindParent, "bindPassword", u.password != null, "bindPayPassword", u.payPassword,
                "bindPhone", u.phone != null && !u.phone.isEmpty(), "blockAddress", u.blockAddress, "integral", u.integral, "inviteCode", u.inviteCode,
                "isDistributor", "0", "mobile", u.phone, "money", BigDecimal.ZERO, "nickname", u.nickname, "status", "Normal", "totalPrice", deposits,
                "username", u.username, "verify", u.verify);
    }
    Object balance(User u) { return m("totalValue", u.integral, "withdrawalValue", u.integral); }
    Object avatar(User u, byte[] file) {
        check(file != null && file.length > 0, "请选择头像");
        boolean png = file[0] == (byte) 0x89, jpg = file[0] == (byte) 0xFF;
        check(png || jpg, "头像仅支持JPG/PNG图片");
        String path = "/upload/avatar/" + u.id + "-" + (++seq) + (png ? ".png" : ".jpg");
        uploads.put(path, file);
        u.avatar = host + path;
        return u.avatar;
    }
    Object nick(User u, String nick) {
        check(!nick.isBlank(), "请输入昵称");
        check(nick.trim().length() <= 20, "昵称不能超过20个字");
        u.nickname = nick.trim();
        return m();
    }
    Object password(User u, String password, String code) {
        check(password.length() >= 6 && password.length() <= 20 && !password.contains(" "), "密码须为6-20位字符");
        check(u.phone != null && !u.phone.isEmpty(), "请先绑定手机号");
        checkSms(u.phone, "FindPwd", code);
        u.password = password;
        return m();
    }
    Object verifyInfo(User u) {
        return m("idCard", u.verify ? mask(u.idCard, 4, 4) : "", "name", u.verify ? u.realName : "", "status", u.verify ? "Success" : "None");
    }
    Object verify(User u, String name, String idCard) {
        check(!u.verify, "您已完成实名认证");
        check(name.trim().length() >= 2, "请输入真实姓名");
        String id = idCard.trim().toUpperCase();
        check(validId(id), "身份证号码不正确");
        check(seed.users.stream().noneMatch(o -> o.verify && id.equals(o.idCard)), "该身份证已被认证");
        u.realName = name.trim();
        u.idCard = id;
        u.verify = true;
        return m();
    }
    static boolean validId(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) return false;
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        f.setLenient(false);
        try { return f.parse(id.substring(6, 14)).getTime() < ms() && id.substring(6, 8).compareTo("19") >= 0; } catch (ParseException e) { return false; }
    }
    Object fans(User u, int page, int size) {
        List<Object> l = newestFirst(seed.users).stream().filter(o -> u.id.equals(o.parent))
                .map(o -> (Object) m("blockAddress", o.blockAddress, "createdAt", o.createdAt, "mobile", mask(o.phone, 3, 4), "value", BigDecimal.ZERO, "verify", o.verify))
                .collect(Collectors.toList());
        return m("count", l.size(), "fans", page(l, page, size));
    }
    String walletUrl(User u) { return host + "/h5/wallet?uid=" + u.id; }
    Object walletStatus(User u) { return m("status", u.walletOpen ? "1" : "0", "url", u.walletOpen ? "" : walletUrl(u)); }
    void openWallet(String uid) { need(byId(uid), "用户不存在").walletOpen = true; }

    // ---------- addresses ----------
    private Address address(User u, String id) {
        return need(seed.addresses.stream().filter(a -> a.addressId.equals(id.trim()) && a.userId.equals(u.id)).findFirst().orElse(null), "地址不存在");
    }
    private List<Address> addresses(User u) { return seed.addresses.stream().filter(a -> a.userId.equals(u.id)).collect(Collectors.toList()); }
    Object addressList(User u) {
        return addresses(u).stream().sorted(Comparator.comparing((Address a) -> !"1".equals(a.isDefault)).thenComparing(a -> a.createdAt, Comparator.reverseOrder())).collect(Collectors.toList());
    }
    Object addressDetail(User u, String id) { return address(u, id); }
    Object saveAddress(User u, String id, String name, String phone, String provinceId, String cityId, String regionId, String detail, boolean isDefault) {
        check(!name.isBlank(), "请输入收货人姓名");
        check(isMobile(phone.trim()), "手机号格式不正确");
        String[] p = regions.get("P" + provinceId), c = regions.get("C" + cityId), r = regions.get("R" + regionId);
        check(p != null && c != null && r != null && provinceId.equals(c[1]) && cityId.equals(r[1]), "所在地区不正确");
        check(!detail.isBlank(), "请输入详细地址");
        Address a;
        if (id.isBlank() || id.trim().equals("0")) {
            a = new Address();
            a.addressId = String.valueOf(++seq);
            a.userId = u.id;
            a.createdAt = fmt(ms());
            seed.addresses.add(a);
        } else a = address(u, id);
        a.name = name.trim();
        a.phone = phone.trim();
        a.provinceId = provinceId;
        a.province = p[0];
        a.cityId = cityId;
        a.city = c[0];
        a.regionId = regionId;
        a.region = r[0];
        a.detail = detail.trim();
        a.updatedAt = fmt(ms());
        if (isDefault) for (Address o : addresses(u)) o.isDefault = "0";
        if (isDefault || addresses(u).size() == 1) a.isDefault = "1";
        else if (a.isDefault.equals("1")) a.isDefault = "0";
        return m();
    }
    Object deleteAddress(User u, String id) {
        seed.addresses.remove(address(u, id));
        List<Address> rest = addresses(u);
        if (!rest.isEmpty() && rest.stream().noneMatch(a -> "1".equals(a.isDefault))) rest.get(rest.size() - 1).isDefault = "1";
        return m();
    }

    // ---------- withdrawal ----------
    Object withdraw(User u, String amount, String account, String code) {
        BigDecimal a = dec(amount, "提现金额不正确");
        check(a.signum() > 0, "提现金额不正确");
        check(!account.isBlank(), "请输入提现账户");
        checkSms(u.phone, "SignIn", code);
        check(u.integral.compareTo(a) >= 0, "余额不足");
        u.integral = u.integral.subtract(a);
        log(u, "Withdrawal", "提现至" + account.trim(), a.negate(), "Pending");
        Rec r = new Rec();
        r.userId = u.id;
        r.view = m("account", account.trim(), "amount", a, "createdAt", fmt(ms()), "fee", BigDecimal.ZERO, "id", String.valueOf(++seq), "status", "Pending", "updatedAt", fmt(ms()), "userId", u.id);
        withdraws.add(r);
        return m();
    }
}
