/* Stand-in for the app's backend (notes/api.md): one small loopback HTTP server with in-memory state, seeded from stubs/backend/seed.json. */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackendServer {

    /** Endpoint names chosen here because their callers (Fg_MyInfo, Fg_Collect, Fg_MyOrder, Fg_Menu) were missing. */
    public static final String GET_USER_INFO = "getUserInfo", ABOUT_US_AND_OFFICIAL = "aboutusAndOfficial",
            UPLOAD_AVATAR = "uploadAvatar", GET_ORDERS = "getOrders", GET_COLLECT_GOODS = "getCollectGoods",
            GET_COLLECT_SHOPS = "getCollectShops", LOGIN_SEND_SCORE = "loginSendScore";

    /** Order states: value, label, default info. */
    static final String[][] STATES = {
            {"submitted", "订单已提交", "等待商家接单"}, {"to_be_cleared", "等待支付", "请尽快完成在线支付"},
            {"paid", "已支付", "等待商家接单"}, {"accepted", "商家已接单", "商家正在准备商品"},
            {"sent", "配送中", "配送员正在送货"}, {"arrived", "已送达", "订单已完成，欢迎评论"},
            {"cancelled", "已取消", "订单已取消"}, {"refund_applied", "退款申请中", "等待商家处理退款"},
            {"refunded", "已退款", "款项已退回"}};

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final String root;
    private final JSONObject seed;
    private final int pageSize;
    private final List<JSONObject> shops = new ArrayList<>(), positions = new ArrayList<>(), collects = new ArrayList<>(),
            refunds = new ArrayList<>(), suggestions = new ArrayList<>();
    private final Map<String, JSONObject> shopById = new LinkedHashMap<>(), goodsById = new LinkedHashMap<>(),
            catById = new HashMap<>(), tagById = new HashMap<>(), users = new LinkedHashMap<>(), comments = new LinkedHashMap<>(), orders = new LinkedHashMap<>();
    private final Map<String, String> parentCat = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();
    private int seq = 1000;

    private BackendServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        root = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        String text = new String(Files.readAllBytes(Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json"))),
                StandardCharsets.UTF_8);
        seed = new JSONObject(text.replace("\"/img/", "\"" + root + "img/").replace("\"/pages/", "\"" + root + "pages/"));
        pageSize = seed.getInt("page_size");
        load();
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("backend server", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("backend: " + s.root + "api/");
    }

    // ---------------------------------------------------------------- seed

    private void load() throws JSONException {
        for (JSONObject top : each(seed.getJSONArray("categories")))
            for (JSONObject c : each(top.getJSONArray("categories"))) parentCat.put(c.getString("id"), top.getString("id"));
        for (JSONObject t : each(seed.getJSONArray("intros").getJSONObject(2).getJSONArray("items"))) tagById.put(t.getString("id"), t);
        for (JSONObject s : each(seed.getJSONArray("shops"))) {
            String sid = s.getString("sid");
            shops.add(s);
            shopById.put(sid, s);
            for (JSONObject c : each(s.getJSONArray("menu"))) {
                c.put("sid", sid);
                catById.put(c.getString("cid"), c);
                for (JSONObject g : each(c.getJSONArray("goods"))) {
                    g.put("sid", sid);
                    goodsById.put(g.getString("gid"), g);
                }
            }
        }
        for (JSONObject u : each(seed.getJSONArray("users"))) users.put(u.getString("uid"), user(u));
        for (JSONObject c : each(seed.getJSONArray("comments"))) {
            JSONObject added = comment(c.getString("gid"), c.getString("uid"), c.getString("state_value"), c.getString("content"));
            added.put("date", c.getString("date")).put("pro", c.getInt("pro")).put("con", c.getInt("con"));
            for (JSONObject r : each(c.getJSONArray("replies")))
                reply(added, r.getString("uid"), r.getString("content")).put("date", c.getString("date"));
        }
        for (JSONObject q : each(seed.getJSONArray("orders"))) {
            JSONObject ord = makeOrder(q);
            for (int i = 0; i < q.getJSONArray("states").length(); i++) state(ord, q.getJSONArray("states").getString(i), "");
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Req r = new Req(ex);
            String path = ex.getRequestURI().getPath();
            Object res = null;
            synchronized (this) {
                if (path.equals("/api/license")) res = page("license", r);
                else if (path.startsWith("/api/")) res = api(path.substring(5), r);
                else if (path.startsWith("/admin/")) res = admin(path.substring(7), r);
                else if (path.startsWith("/pages/")) res = page(path.substring(7), r);
                else if (path.startsWith("/wechat/")) res = wechat(path.substring(8), r);
                // The pay services (billing stand-ins): no payment ever goes through, so an order stays unpaid.
                else if (path.equals("/wxpay/unifiedorder")) res = "<xml><return_code>FAIL</return_code><return_msg>unpaid</return_msg></xml>";
                else if (path.equals("/alipay/pay")) res = "resultStatus={4000};memo={unpaid};result={}";
                else if (path.startsWith("/img/upload/")) res = uploads.get(path.substring(12));
                else if (path.startsWith("/img/") && path.endsWith(".png")) res = png(path.substring(5), num(r.s("w"), 120), num(r.s("h"), 120));
            }
            if (res == null) {
                code = 404;
                res = o("success", false, "info", "not found");
            }
            if (res instanceof byte[]) {
                out = (byte[]) res;
                type = out.length > 1 && out[0] == (byte) 0xFF ? "image/jpeg" : "image/png";
            } else if (res instanceof String) {
                out = ((String) res).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                out = res.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            out = ("{\"success\":false,\"info\":\"server error\"}").getBytes(StandardCharsets.UTF_8);
            e.printStackTrace();
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** Parameters from the query string and the body (form or multipart); repeated names are joined with ",". */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        Req(HttpExchange ex) throws IOException {
            form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (!ct.startsWith("multipart/")) {
                form(new String(body, StandardCharsets.UTF_8));
                return;
            }
            String all = new String(body, StandardCharsets.ISO_8859_1);
            Pattern named = Pattern.compile("(?<![A-Za-z])name=\"([^\"]*)\"");
            for (String part : all.split(Pattern.quote("--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher m = named.matcher(h < 0 ? "" : part.substring(0, h));
                if (!m.find()) continue;
                String data = part.substring(h + 4);
                byte[] bytes = (data.endsWith("\r\n") ? data.substring(0, data.length() - 2) : data).getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, h).contains("filename=")) files.put(m.group(1), bytes);
                else put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }

        private void put(String k, String v) {
            p.merge(k, v, (a, b) -> a + "," + b);
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        /** A text the client encoded before sending (comment, content, reason): decoded once more if it holds %XX. */
        String text(String k) {
            String v = s(k);
            try {
                return v.matches("(?s).*%[0-9A-Fa-f]{2}.*") ? URLDecoder.decode(v, StandardCharsets.UTF_8) : v;
            } catch (IllegalArgumentException e) {
                return v;
            }
        }
    }

    // ---------------------------------------------------------------- endpoints

    private Object api(String name, Req r) throws Exception {
        JSONObject u = users.get(r.s("uid"));
        switch (name) {
            case "":
                return ok("info", "backend stand-in");
            case "checkAds": {
                JSONObject ad = seed.getJSONObject("ad");
                return ok("ads", ad.getBoolean("ads"), "content", o("image", ad.getString("image")));
            }
            case "allCategories":
                return ok("categories", seed.getJSONArray("categories"));
            case "getIntros":
                return seed.getJSONArray("intros");
            case "getAroundShops":
                return aroundShops(r, u);
            case "validateCart": {
                JSONArray ss = new JSONArray(), gs = new JSONArray();
                for (String sid : ids(r.s("sid"))) {
                    JSONObject s = shopById.get(sid);
                    if (s != null) ss.put(pick(s, "sid", "start_price", "delivery_fee").put("free_price", s.get("delivery_fee"))
                            .put("state_value", cartState(s)));
                }
                for (String gid : ids(r.s("gid"))) {
                    JSONObject g = goodsById.get(gid);
                    if (g != null) gs.put(pick(g, "gid", "sid", "price", "discount", "name"));
                }
                return ok("shops", ss, "goods", gs);
            }
            case "getAllGoodsByShop": {
                JSONObject s = shopById.get(r.s("sid"));
                if (s == null) return fail("商家不存在");
                JSONArray golden = new JSONArray();
                for (String gid : strings(s.getJSONArray("golden"))) {
                    JSONObject g = goodsById.get(gid);
                    golden.put(pick(g, "gid", "name", "price", "discount", "praise").put("image", g.getJSONArray("image").getString(0)));
                }
                List<JSONObject> cats = new ArrayList<>();
                for (JSONObject c : each(s.getJSONArray("menu"))) cats.add(category(c));
                return ok("shop", pick(s, "sid", "name", "image", "start_price", "delivery_fee").put("state_value", cartState(s)),
                        "categories", page(cats, r), "golden_goods", golden);
            }
            case "getGoodsOfCategory": {
                JSONObject c = catById.get(r.s("cid"));
                return c == null ? fail("类别不存在").put("categories", new JSONArray()) : ok("categories", new JSONArray().put(category(c)));
            }
            case "getShopDetail": {
                JSONObject s = shopById.get(r.s("sid"));
                if (s == null) return fail("商家不存在");
                JSONObject j = shopJson(s, null);
                return ok("shop", j.put("intro", s.get("intro")).put("rules", s.get("rules")).put("tags", j.getJSONArray("tags").toString())
                        .put("is_collected", collected(r.s("uid"), "shop", s.getString("sid"))));
            }
            case "getGoodsDetail": {
                JSONObject g = goodsById.get(r.s("gid"));
                if (g == null) return fail("商品不存在");
                return ok("goods", goodsJson(g).put("url", root + "pages/goods?gid=" + g.getString("gid"))
                        .put("is_collected", collected(r.s("uid"), "goods", g.getString("gid"))));
            }
            case "getComments":
                return comments(r);
            case "reply": {
                JSONObject c = comments.get(r.s("cid"));
                if (u == null || c == null || r.text("content").isEmpty()) return fail("回复失败");
                return ok("cid", reply(c, u.getString("uid"), r.text("content")).getString("cid"), "nickname", u.getString("nickname"));
            }
            case "addProOrCon": {
                JSONObject c = comments.get(r.s("cid"));
                String type = r.s("type");
                if (c == null || !(type.equals("pro") || type.equals("con"))) return fail("操作失败");
                c.put(type, c.getInt(type) + 1);
                return ok("pro", c.getInt("pro"), "con", c.getInt("con"));
            }
            case "searchGoods": {
                JSONArray list = new JSONArray();
                String kw = r.s("keyword").trim();
                for (JSONObject g : goodsById.values())
                    if (g.getString("sid").equals(r.s("sid")) && (g.getString("name").contains(kw) || g.getString("intro").contains(kw)))
                        list.put(goodsJson(g));
                return ok("sid", r.s("sid"), "goods", list);
            }
            case "collectShopOrGoods":
            case "cancelCollection": {
                boolean shop = !r.s("sid").isEmpty();
                String kind = shop ? "shop" : "goods", id = r.s(shop ? "sid" : "gid");
                if (u == null || (shop ? shopById : goodsById).get(id) == null) return fail("操作失败");
                boolean had = collected(u.getString("uid"), kind, id);
                if (name.equals("cancelCollection")) {
                    if (!had) return fail("尚未收藏");
                    for (Iterator<JSONObject> it = collects.iterator(); it.hasNext(); ) {
                        JSONObject c = it.next();
                        if (c.getString("uid").equals(u.getString("uid")) && c.getString("kind").equals(kind) && c.getString("id").equals(id)) it.remove();
                    }
                    return ok("is_collected", false);
                }
                if (had) return fail("你已收藏");
                collects.add(o("uid", u.getString("uid"), "kind", kind, "id", id));
                return ok("is_collected", true);
            }
            case GET_COLLECT_GOODS:
            case GET_COLLECT_SHOPS: {
                boolean shop = name.equals(GET_COLLECT_SHOPS);
                List<JSONObject> list = new ArrayList<>();
                for (int i = collects.size() - 1; i >= 0; i--) {
                    JSONObject c = collects.get(i);
                    if (!c.getString("uid").equals(r.s("uid")) || !c.getString("kind").equals(shop ? "shop" : "goods")) continue;
                    if (shop) list.add(shopJson(shopById.get(c.getString("id")), null));
                    else {
                        JSONObject g = goodsJson(goodsById.get(c.getString("id")));
                        list.add(g.put("id", g.get("gid")).put("image", g.getJSONArray("image").getString(0)));
                    }
                }
                return ok(shop ? "shops" : "goods", page(list, r));
            }
            case "getOrderExtra": {
                JSONObject s = shopById.get(r.s("sid"));
                if (s == null) return fail("商家不存在").put("start_end", new JSONArray()).put("invoice", false).put("payment", "cod");
                return ok("start_end", s.getJSONArray("start_end"), "invoice", s.getBoolean("invoice"), "payment", s.getString("payment"));
            }
            case GET_USER_INFO:
                return ok("user", u == null ? o("uid", r.s("uid"), "nickname", "", "avatar", "", "score", 0, "vip", "0") : userJson(u));
            case "generateOrder": {
                JSONObject q = o("goods", new JSONArray(r.s("goods").isEmpty() ? "[]" : r.s("goods")), "comment", r.text("comment"));
                for (String k : new String[]{"uid", "sid", "payment", "reservation_time", "address", "name", "phone", "invoice"}) q.put(k, r.s(k));
                JSONObject ord = makeOrder(q);
                if (ord == null) return fail("下单失败");
                return ok("oid", ord.getString("oid"), "no", ord.getString("no"), "total_price", ord.get("total_price"));
            }
            case "getOrderDetail": {
                JSONObject ord = orders.get(r.s("oid"));
                if (ord == null) return fail("订单不存在");
                JSONObject s = shopById.get(ord.getString("sid"));
                JSONObject shop = pick(s, "sid", "name", "image").put("delivery_fee", ord.get("delivery_fee")).put("goods", ord.getJSONArray("goods"));
                return ok("order", pick(ord, "oid", "no", "name", "phone", "address", "payment", "total_price", "reservation_time",
                        "invoice", "comment", "create_time").put("state", last(ord).getString("state")).put("state_value", last(ord).getString("value"))
                        .put("shop", shop));
            }
            case "getOrderHistory": {
                JSONObject ord = orders.get(r.s("oid"));
                if (ord == null) return fail("订单不存在").put("is_commented", false).put("histories", new JSONArray());
                JSONArray h = ord.getJSONArray("histories"), newest = new JSONArray();
                for (int i = h.length() - 1; i >= 0; i--) newest.put(h.get(i));
                return ok("is_commented", allCommented(ord), "histories", newest);
            }
            case GET_ORDERS: {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject ord : orders.values()) {
                    if (!ord.getString("uid").equals(r.s("uid"))) continue;
                    JSONObject s = shopById.get(ord.getString("sid"));
                    list.add(0, o("oid", ord.get("oid"), "no", ord.get("no"), "name", s.get("name"), "state", last(ord).get("state"),
                            "state_value", last(ord).get("value"), "price", ord.get("total_price"), "create_time", ord.get("create_time"),
                            "image", s.get("image")));
                }
                return ok("orders", page(list, r));
            }
            case "addComment": {
                JSONObject ord = orders.get(r.s("oid")), item = null;
                if (ord != null) for (JSONObject g : each(ord.getJSONArray("goods"))) if (g.getString("gid").equals(r.s("gid"))) item = g;
                String sv = r.s("state_value");
                if (u == null || item == null || !ord.getString("uid").equals(u.getString("uid")) || item.getBoolean("is_commented")
                        || !last(ord).getString("value").equals("arrived") || !(sv.equals("good") || sv.equals("middle") || sv.equals("negative")))
                    return fail("评论失败");
                boolean praise = r.s("praise").equals("true");
                comment(r.s("gid"), u.getString("uid"), sv, r.text("content"));
                item.put("is_commented", true);
                if (praise) {
                    JSONObject g = goodsById.get(r.s("gid")), s = shopById.get(g.getString("sid"));
                    g.put("praise", g.getInt("praise") + 1);
                    s.put("praise", s.getInt("praise") + 1);
                }
                int add = praise ? 20 : 10;
                u.put("score", u.getInt("score") + add);
                return ok("score", add, "total_score", u.getInt("score"));
            }
            case "submitRefundApplication": {
                JSONObject ord = null;
                for (JSONObject o : orders.values()) if (o.getString("no").equals(r.s("order_no"))) ord = o;
                if (ord == null) return fail("订单不存在");
                refunds.add(o("no", ord.getString("no"), "phone", r.s("phone"), "reason", r.text("reason"), "time", now()));
                state(ord, "refund_applied", "退款原因：" + r.text("reason"));
                return ok();
            }
            case "login": {
                JSONObject found = byPhone(r.s("username"));
                if (found == null || found.getString("password").isEmpty() || !found.getString("password").equals(r.s("password")))
                    return fail("用户名或密码错误");
                return userAnswer(found, 0);
            }
            case "thirdPartyLogin": {
                String type = r.s("type"), openid = r.s("openid");
                if (!(type.equals("QQ") || type.equals("weibo") || type.equals("wechat")) || openid.isEmpty()) return fail("此用户不存在");
                JSONObject found = byBinding(type, openid);
                if (found != null) return userAnswer(found, 0);
                found = newUser("", "", r.s("nickname"), r.s("avatar")).put(type, openid);
                return userAnswer(found, found.getInt("score"));
            }
            case "register": {
                JSONObject found = byPhone(r.s("username"));
                if (!r.s("username").matches("\\d{11}") || r.s("password").isEmpty() || found != null && !found.getString("password").isEmpty())
                    return fail("该电话号码已被注册");
                if (found != null) return userAnswer(found.put("password", r.s("password")), 0);
                found = newUser(r.s("username"), r.s("password"), "", "");
                return userAnswer(found, found.getInt("score"));
            }
            case "getPureCaptcha": {
                if (!r.s("phone").matches("\\d{11}")) return fail("获取验证码失败").put("captcha", "");
                return ok("captcha", String.format("%06d", random.nextInt(1000000)));
            }
            case "forgetPassword": {
                JSONObject found = byPhone(r.s("username"));
                if (found == null || r.s("password").isEmpty()) return fail("该手机号未注册");
                found.put("password", r.s("password"));
                return ok();
            }
            case "processPhone": {
                String phone = r.s("phone");
                if (!phone.matches("\\d{11}")) return fail("手机号格式错误").put("need_password", false);
                JSONObject found = byPhone(phone), owner = u != null ? u : found;
                int reward = 0;
                if (owner == null) {
                    owner = newUser(phone, "", "", "");
                    reward = owner.getInt("score");
                } else if (owner.getString("phone").isEmpty() && found == null) owner.put("phone", phone);
                return userAnswer(owner, reward).put("need_password", owner.getString("password").isEmpty());
            }
            case "changePassword": {
                if (u == null || r.s("password").isEmpty()) return fail("修改失败").put("changed", false);
                u.put("password", r.s("password"));
                return ok("changed", true);
            }
            case "changePhone": {
                String phone = r.s("phone");
                JSONObject other = byPhone(phone);
                if (u == null || !phone.matches("\\d{11}") || other != null && other != u) return fail("该手机号已被使用").put("nickname", "");
                if (u.getString("nickname").equals(mask(u.getString("phone")))) u.put("nickname", mask(phone));
                u.put("phone", phone);
                return ok("nickname", u.getString("nickname"), "phone", phone);
            }
            case "bind":
                return bind(r, u);
            case "editNickname": {
                if (u == null || r.s("nickname").trim().isEmpty()) return fail("修改失败");
                u.put("nickname", r.s("nickname").trim()).put("can_edit", false);
                return ok("nickname", u.getString("nickname"));
            }
            case "creditExchange": {
                String url = root + "pages/credits?uid=" + enc(r.s("uid"));
                return ok("url", r.s("redirect").isEmpty() ? url : url + "&redirect=" + enc(r.s("redirect")));
            }
            case "addSuggestion": {
                if (r.text("content").trim().isEmpty()) return fail("内容为空");
                suggestions.add(o("uid", r.s("uid"), "content", r.text("content"), "time", now()));
                return ok();
            }
            case "getPositions": {
                JSONArray list = new JSONArray();
                for (int i = positions.size() - 1; i >= 0; i--)
                    if (positions.get(i).getString("uid").equals(r.s("uid"))) list.put(pick(positions.get(i), "pid", "name", "center"));
                return ok("positions", list);
            }
            case "deletePosition": {
                for (Iterator<JSONObject> it = positions.iterator(); it.hasNext(); )
                    if (it.next().getString("pid").equals(r.s("pid"))) {
                        it.remove();
                        return ok();
                    }
                return fail("地址不存在");
            }
            case ABOUT_US_AND_OFFICIAL:
                return ok("about_us", root + "pages/about_us", "official_events", root + "pages/official_events");
            case UPLOAD_AVATAR: {
                byte[] img = r.files.get("avatar");
                String field = r.s("avatar"), url;
                if (u == null || img == null && field.isEmpty()) return fail("上传失败").put("avatar", "");
                if (img == null && field.startsWith("http")) url = field;
                else {
                    String key = "u" + u.getString("uid") + "_" + (++seq);
                    uploads.put(key, img != null ? img : Base64.getMimeDecoder().decode(field.replaceFirst("^data:[^,]*,", "")));
                    url = root + "img/upload/" + key;
                }
                u.put("avatar", url);
                return ok("avatar", url);
            }
            case LOGIN_SEND_SCORE: {
                if (u == null) return fail("用户不存在").put("score", 0);
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                if (today.equals(u.getString("day"))) return ok("score", 0);
                int add = seed.getInt("login_reward");
                u.put("day", today).put("score", u.getInt("score") + add);
                return ok("score", add);
            }
            default:
                return null;
        }
    }

    private JSONObject aroundShops(Req r, JSONObject u) throws JSONException {
        double[] c = center(r.s("center"));
        if (u != null && c != null && !r.s("name").isEmpty()) {
            for (Iterator<JSONObject> it = positions.iterator(); it.hasNext(); ) {
                JSONObject p = it.next();
                if (p.getString("uid").equals(u.getString("uid")) && p.getString("center").equals(r.s("center"))) it.remove();
            }
            positions.add(o("pid", String.valueOf(++seq), "uid", u.getString("uid"), "name", r.s("name"), "center", r.s("center")));
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject s : shops) {
            JSONObject j = shopJson(s, c);
            if (matches(s, r.s("keyword").trim()) && (c == null || j.getLong("distance") <= seed.getLong("radius"))) list.add(j);
        }
        String sort = r.s("sort");
        Comparator<JSONObject> by = (a, b) -> 0;
        if (sort.equals("praise")) by = Comparator.comparingDouble(j -> -j.optDouble("praise"));
        else if (sort.equals("sold")) by = Comparator.comparingDouble(j -> -j.optDouble("sold_per_month"));
        else if (sort.equals("start_price")) by = Comparator.comparingDouble(j -> j.optDouble("start_price"));
        else if (sort.equals("aat")) by = Comparator.comparingInt(j -> num(j.optString("aat").replaceAll("\\D", ""), 9999));
        else if (c != null) by = Comparator.comparingLong(j -> j.optLong("distance"));
        Collections.sort(list, by);
        return ok("shops", page(list, r), "notice", seed.getJSONObject("notice"));
    }

    /** keyword: "" | category:<id> | tag:<id> | both joined with " and " | text in the shop name. */
    private boolean matches(JSONObject s, String keyword) throws JSONException {
        for (String part : keyword.split(" and ")) {
            part = part.trim();
            if (part.startsWith("category:")) {
                String id = part.substring(9);
                boolean in = id.equals("-1") || id.isEmpty();
                for (String cat : strings(s.getJSONArray("cats"))) in |= cat.equals(id) || id.equals(parentCat.get(cat));
                if (!in) return false;
            } else if (part.startsWith("tag:")) {
                if (!strings(s.getJSONArray("tags")).contains(part.substring(4))) return false;
            } else if (!s.getString("name").contains(part)) return false;
        }
        return true;
    }

    private JSONObject comments(Req r) throws JSONException {
        String type = r.s("comment_type");
        int good = 0, middle = 0, negative = 0;
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : comments.values()) {
            if (!c.getString("gid").equals(r.s("gid")) || !c.has("replies")) continue;
            String sv = c.getString("state_value");
            if (sv.equals("good")) good++;
            else if (sv.equals("middle")) middle++;
            else negative++;
            if (!type.equals("all") && !type.isEmpty() && !type.equals(sv)) continue;
            JSONObject j = commentJson(c).put("state_value", sv).put("gid", c.get("gid"));
            j.put("state", sv.equals("good") ? "好评" : sv.equals("middle") ? "中评" : "差评");
            JSONArray replies = new JSONArray();
            for (JSONObject rep : each(c.getJSONArray("replies"))) replies.put(commentJson(rep));
            list.add(0, j.put("replies", replies));
        }
        return ok("good_count", good, "middle_count", middle, "negative", negative, "comments", page(list, r));
    }

    private JSONObject bind(Req r, JSONObject u) throws JSONException {
        String type = r.s("type"), id = r.s("open_id"), key = type.equals("phone") ? "phone" : type;
        if (u == null || !(type.equals("phone") || type.equals("QQ") || type.equals("weibo") || type.equals("wechat")))
            return fail("用户不存在").put("binded", false);
        if (r.s("action").equals("unbind")) {
            u.put(key, "");
            return ok("binded", false, "info", "已解除绑定");
        }
        JSONObject other = type.equals("phone") ? byPhone(id) : byBinding(type, id);
        if (id.isEmpty() || other != null && other != u)
            return fail("该账号已绑定其他用户").put("binded", !u.getString(key).isEmpty());
        u.put(key, id);
        if (type.equals("phone") && !r.s("password").isEmpty()) u.put("password", r.s("password"));
        return ok("binded", true, "info", "绑定成功");
    }

    private Object admin(String name, Req r) throws JSONException {
        if (!name.equals("setOrderState")) return null;
        JSONObject ord = orders.get(r.s("oid"));
        if (ord == null || r.s("value").isEmpty()) return fail("订单不存在");
        state(ord, r.s("value"), r.s("info"));
        return ok("value", r.s("value"), "state", last(ord).getString("state"));
    }

    private Object wechat(String path, Req r) throws JSONException {
        // The public WeChat sns/oauth2/access_token service also needs appid, secret and
        // grant_type and takes only a code from its own authorization step; here those are
        // ignored, any non-empty code is accepted, and the tokens and openid are made from the
        // code.
        if (path.equals("sns/oauth2/access_token")) {
            String code = r.s("code");
            if (code.isEmpty()) return o("errcode", 40029, "errmsg", "invalid code");
            return o("access_token", "at_" + code, "expires_in", 7200, "refresh_token", "rt_" + code, "openid", "wx_" + code,
                    "scope", "snsapi_userinfo", "unionid", "wx_" + code);
        }
        // The public sns/userinfo service checks an access token it issued; here the token only
        // has to equal at_ plus the openid without its wx_ prefix.
        if (path.equals("sns/userinfo")) {
            String openid = r.s("openid");
            if (!openid.startsWith("wx_") || !r.s("access_token").equals("at_" + openid.substring(3)))
                return o("errcode", 40003, "errmsg", "invalid openid");
            return o("openid", openid, "nickname", "微信用户" + openid.substring(3), "sex", 1,
                    "headimgurl", root + "img/" + enc(openid) + ".png", "unionid", openid);
        }
        return null;
    }

    private String page(String name, Req r) throws JSONException {
        JSONObject pages = seed.getJSONObject("pages");
        String title, body;
        if (name.equals("goods")) {
            JSONObject g = goodsById.get(r.s("gid"));
            if (g == null) return null;
            title = g.getString("name");
            body = "<p>" + g.getString("intro") + "</p><p>价格：" + g.get("price") + "元</p>";
            for (String img : strings(g.getJSONArray("image"))) body += "<p><img src=\"" + img + "\" width=\"100%\"></p>";
        } else if (pages.has(name)) {
            title = pages.getJSONArray(name).getString(0);
            body = pages.getJSONArray(name).getString(1);
            JSONObject u = users.get(r.s("uid"));
            if (name.equals("credits"))
                body = (u == null ? "<p><a href=\"credits://login\">登录</a>后可查看积分</p>" : "<p>" + u.getString("nickname") + "，您当前的积分：" + u.getInt("score") + "</p>") + body
                        + "<p><a href=\"credits://share?url=" + enc(root + "pages/fx") + "&image=" + enc(root + "img/share.png?w=120&h=120")
                        + "&title=" + enc("积分商城") + "&summary=" + enc("积分换好礼，快来看看") + "\">分享给好友</a></p>";
        } else return null;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    // ---------------------------------------------------------------- state helpers

    private JSONObject user(JSONObject u) throws JSONException {
        Object[] defaults = {"phone", "", "password", "", "nickname", "", "avatar", root + "img/avatar" + u.getString("uid") + ".png",
                "score", 0, "QQ", "", "weibo", "", "wechat", "", "can_edit", true, "day", ""};
        for (int i = 0; i < defaults.length; i += 2) if (!u.has((String) defaults[i]) || "".equals(u.get((String) defaults[i]))) u.put((String) defaults[i], defaults[i + 1]);
        if (u.getString("nickname").isEmpty()) u.put("nickname", u.getString("phone").isEmpty() ? "用户" + u.getString("uid") : mask(u.getString("phone")));
        return u;
    }

    private JSONObject newUser(String phone, String password, String nickname, String avatar) throws JSONException {
        JSONObject u = user(o("uid", String.valueOf(++seq), "phone", phone, "password", password, "nickname", nickname,
                "avatar", avatar, "score", seed.getInt("register_reward")));
        users.put(u.getString("uid"), u);
        return u;
    }

    private JSONObject userJson(JSONObject u) throws JSONException {
        return o("uid", u.get("uid"), "nickname", u.get("nickname"), "avatar", u.get("avatar"), "phone", u.get("phone"),
                "score", u.getInt("score"), "vip", String.valueOf(Math.min(5, u.getInt("score") / 200)),
                "phone_bind", !u.getString("phone").isEmpty(), "QQ_bind", !u.getString("QQ").isEmpty(),
                "wechat_bind", !u.getString("wechat").isEmpty(), "weibo_bind", !u.getString("weibo").isEmpty(),
                "can_edit", u.getBoolean("can_edit"), "send_score", "0");
    }

    /** success, the user's keys at the top level and again under "user"; send_score = credits granted by this call. */
    private JSONObject userAnswer(JSONObject u, int granted) throws JSONException {
        JSONObject user = userJson(u).put("send_score", String.valueOf(granted)), res = ok("user", user);
        for (Iterator<String> it = user.keys(); it.hasNext(); ) {
            String k = it.next();
            res.put(k, user.get(k));
        }
        return res;
    }

    private JSONObject byPhone(String phone) throws JSONException {
        return byBinding("phone", phone);
    }

    private JSONObject byBinding(String key, String id) throws JSONException {
        for (JSONObject u : users.values()) if (!id.isEmpty() && u.getString(key).equals(id)) return u;
        return null;
    }

    private boolean collected(String uid, String kind, String id) throws JSONException {
        for (JSONObject c : collects) if (c.getString("uid").equals(uid) && c.getString("kind").equals(kind) && c.getString("id").equals(id)) return true;
        return false;
    }

    private JSONObject comment(String gid, String uid, String stateValue, String content) throws JSONException {
        JSONObject c = reply(null, uid, content).put("gid", gid).put("state_value", stateValue).put("replies", new JSONArray());
        return c;
    }

    /** A reply to c (or, with c null, a new comment's common part); kept in comments for addProOrCon. */
    private JSONObject reply(JSONObject c, String uid, String content) throws JSONException {
        JSONObject u = users.get(uid);
        JSONObject rep = o("cid", String.valueOf(++seq), "uid", uid, "username", u.get("nickname"), "avatar", u.get("avatar"),
                "content", content, "date", now(), "pro", 0, "con", 0);
        if (c != null) c.getJSONArray("replies").put(rep);
        else comments.put(rep.getString("cid"), rep);
        return rep;
    }

    private JSONObject commentJson(JSONObject c) throws JSONException {
        return pick(c, "cid", "username", "avatar", "date", "pro", "con").put("content", enc(c.getString("content")));
    }

    private JSONObject makeOrder(JSONObject q) throws JSONException {
        JSONObject shop = shopById.get(q.optString("sid"));
        JSONArray items = q.optJSONArray("goods"), goods = new JSONArray();
        if (shop == null || items == null) return null;
        double sum = 0;
        for (JSONObject it : each(items)) {
            JSONObject g = goodsById.get(it.optString("gid"));
            int n = it.optInt("count");
            if (g == null || n <= 0 || !g.getString("sid").equals(shop.getString("sid"))) return null;
            sum += round2(g.getDouble("price") * g.getDouble("discount")) * n;
            goods.put(pick(g, "gid", "name", "price", "discount").put("image", g.getJSONArray("image").getString(0))
                    .put("count", n).put("is_commented", false));
        }
        if (goods.length() == 0) return null;
        for (JSONObject it : each(goods)) {
            JSONObject g = goodsById.get(it.getString("gid"));
            g.put("sold_per_month", g.getInt("sold_per_month") + it.getInt("count"));
        }
        shop.put("sold_per_month", shop.getInt("sold_per_month") + 1);
        String oid = String.valueOf(++seq);
        JSONObject ord = o("oid", oid, "no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + oid, "uid", q.optString("uid"),
                "sid", shop.getString("sid"), "goods", goods, "delivery_fee", shop.get("delivery_fee"),
                "total_price", round2(sum + shop.getDouble("delivery_fee")), "create_time", now(), "histories", new JSONArray(),
                "payment", q.optString("payment").equals("online") ? "online" : "cod");
        for (String k : new String[]{"reservation_time", "address", "name", "phone", "invoice", "comment"}) ord.put(k, q.optString(k));
        orders.put(oid, ord);
        state(ord, ord.getString("payment").equals("online") ? "to_be_cleared" : "submitted", "");
        return ord;
    }

    /** Appends a history entry; the newest entry is the order's state. */
    private void state(JSONObject ord, String value, String info) throws JSONException {
        String[] st = {value, value, ""};
        for (String[] s : STATES) if (s[0].equals(value)) st = s;
        ord.getJSONArray("histories").put(o("value", value, "state", st[1], "info", info.isEmpty() ? st[2] : info,
                "icon", root + "img/state_" + value + ".png?w=48&h=48", "processed_time", now()));
    }

    private static JSONObject last(JSONObject ord) throws JSONException {
        JSONArray h = ord.getJSONArray("histories");
        return h.getJSONObject(h.length() - 1);
    }

    private static boolean allCommented(JSONObject ord) throws JSONException {
        for (JSONObject g : each(ord.getJSONArray("goods"))) if (!g.getBoolean("is_commented")) return false;
        return true;
    }

    // ---------------------------------------------------------------- JSON views

    private JSONObject shopJson(JSONObject s, double[] center) throws JSONException {
        JSONArray tags = new JSONArray();
        for (String tid : strings(s.getJSONArray("tags"))) {
            JSONObject t = tagById.get(tid);
            tags.put(o("tid", tid, "icon", t.get("icon"), "intro", t.get("intro"), "name", t.get("name")));
        }
        String sv = s.getString("state_value");
        Object distance = center == null ? "" : (Object) Math.round(distance(center, center(s.getString("center"))));
        return pick(s, "sid", "name", "image", "start_price", "delivery_fee", "sold_per_month", "praise", "address", "aat", "center")
                .put("free_price", s.get("delivery_fee")).put("state_value", sv)
                .put("state_name", sv.equals("open") ? "营业中" : sv.equals("reservation") ? "休息中可预订" : "暂停营业")
                .put("distance", distance).put("tags", tags);
    }

    /** The goods screens and the cart check a closed shop as "closed"; the shop lists use "close". */
    private static String cartState(JSONObject s) throws JSONException {
        return s.getString("state_value").equals("close") ? "closed" : s.getString("state_value");
    }

    private JSONObject category(JSONObject c) throws JSONException {
        JSONArray goods = new JSONArray();
        for (JSONObject g : each(c.getJSONArray("goods"))) goods.put(goodsJson(g));
        return o("cid", c.get("cid"), "name", c.get("name"), "goods", goods);
    }

    private static JSONObject goodsJson(JSONObject g) throws JSONException {
        // The goods lists take a discount reading "1.0" as none; org.json would write 1.0 as 1.
        return pick(g, "gid", "sid", "name", "intro", "price", "praise", "sold_per_month", "image")
                .put("discount", String.valueOf(g.getDouble("discount")));
    }

    private JSONArray page(List<JSONObject> list, Req r) {
        int from = (Math.max(1, num(r.s("page"), 1)) - 1) * pageSize;
        JSONArray a = new JSONArray();
        for (int i = from; i < Math.min(list.size(), from + pageSize); i++) a.put(list.get(i));
        return a;
    }

    // ---------------------------------------------------------------- small helpers

    static JSONObject o(Object... kv) throws JSONException {
        JSONObject j = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    static JSONObject ok(Object... kv) throws JSONException {
        return o(kv).put("success", true);
    }

    static JSONObject fail(String info) throws JSONException {
        return o("success", false, "info", info);
    }

    static JSONObject pick(JSONObject src, String... keys) throws JSONException {
        JSONObject j = new JSONObject();
        for (String k : keys) j.put(k, src.get(k));
        return j;
    }

    static List<JSONObject> each(JSONArray a) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    static List<String> strings(JSONArray a) throws JSONException {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.getString(i));
        return l;
    }

    /** Ids from "1,2", "[\"1\",\"2\"]" or repeated fields. */
    static List<String> ids(String s) {
        List<String> l = new ArrayList<>();
        for (String id : s.split("[^0-9A-Za-z_-]+")) if (!id.isEmpty()) l.add(id);
        return l;
    }

    static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    /** "lon,lat" or "lat,lon": the value with the larger magnitude is taken as the longitude. */
    static double[] center(String s) {
        String[] p = s.trim().split("\\s*[,;]\\s*");
        try {
            double a = Double.parseDouble(p[0]), b = Double.parseDouble(p[1]);
            return Math.abs(a) >= Math.abs(b) ? new double[]{a, b} : new double[]{b, a};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Metres between two {lon, lat} points. */
    static double distance(double[] x, double[] y) {
        double la1 = Math.toRadians(x[1]), la2 = Math.toRadians(y[1]), dla = la2 - la1, dlo = Math.toRadians(y[0] - x[0]);
        double h = Math.pow(Math.sin(dla / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dlo / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** A placeholder PNG: a colour chosen by name with a lighter inner square. */
    static byte[] png(String name, int w, int h) throws IOException {
        w = Math.max(1, Math.min(w, 640));
        h = Math.max(1, Math.min(h, 960));
        int[] palette = {0xE57373, 0xF06292, 0xBA68C8, 0x7986CB, 0x4FC3F7, 0x4DB6AC, 0x81C784, 0xFFB74D, 0xA1887F, 0x90A4AE};
        int c = palette[Math.floorMod(name.hashCode(), palette.length)], light = (c >> 1 & 0x7F7F7F) + 0x808080;
        byte[] raw = new byte[h * (w * 3 + 1)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                int v = x > w / 4 && x < w - w / 4 && y > h / 4 && y < h - h / 4 ? light : c;
                raw[i++] = (byte) (v >> 16);
                raw[i++] = (byte) (v >> 8);
                raw[i++] = (byte) v;
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ih = new DataOutputStream(header);
        ih.writeInt(w);
        ih.writeInt(h);
        ih.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(out);
        o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(o, "IHDR", header.toByteArray());
        chunk(o, "IDAT", z.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.ISO_8859_1));
        crc.update(data);
        o.writeInt(data.length);
        o.writeBytes(type);
        o.write(data);
        o.writeInt((int) crc.getValue());
    }
}
