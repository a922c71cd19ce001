package stubserver;

import static stubserver.StubServer.json;
import static stubserver.StubServer.obj;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * api.market.example: upload tokens (/oauth/token.php, errors as HTTP 400) and the goods API
 * under /api (Bearer upload token; a bad one is HTTP 401 "invalid token", an expired one "The
 * access token provided has expired"). Answers are {"status":"success","data":...} or HTTP 4xx
 * {"status":"fail","data":{"code":..,"message":..}}. Item images are served at /images/{gNo}/{name}.
 */
final class MarketApi {
    static final String CLIENT_ID = "YOUR_CLIENT_ID";
    static final String IMAGE_BASE = "https://api.market.example/images/";

    private MarketApi() {
    }

    static StubServer.Resp handle(StubServer.Req r) {
        String p = r.path;
        String[] g;
        if (p.equals("/oauth/token.php")) return token(r);
        if ((g = match("/images/([^/]+)/([^/]+)", p)) != null) {
            State.Item item = State.items.get(g[0]);
            return StubServer.image(item == null ? null : item.images.get(g[1]));
        }
        if ((g = match("/api/users/v1/([^/]+)/storeinfo", p)) != null) return storeInfo(g[0]);

        String bearer = r.authorization != null && r.authorization.startsWith("Bearer ") ? r.authorization.substring(7) : null;
        State.Token t = State.find(bearer, true, false);
        if (t == null) return json(401, obj("error", "invalid_token", "error_description", "invalid token"));
        if (State.expired(t)) {
            return json(401, obj("error", "invalid_token", "error_description", "The access token provided has expired"));
        }
        State.Account a = State.accounts.get(t.user);

        if ((g = match("/api/categories/v1/class/([^/]+)", p)) != null) return category(g[0]);
        if ((g = match("/api/categories/v1/class/([^/]+)/ncc", p)) != null) return ncc(g[0]);
        if ((g = match("/api/categories/v1/class/([^/]+)/filter", p)) != null) return filter(g[0], r.p("k"));
        if ((g = match("/api/items/v1/([^/]+)/detail", p)) != null) return detail(a, g[0]);
        if ((g = match("/api/(users|categories|items)/v1/([^/]+)/(.*)", p)) != null && !g[1].equals(a.id)) {
            return fail(403, 403, "Permission denied for user " + g[1]);
        }
        if ((g = match("/api/categories/v1/[^/]+/class", p)) != null) {
            List<Object> list = new ArrayList<>();
            for (String[] c : a.sellerCategories) list.add(obj("class_id", c[0], "classname", c[1]));
            return success(list);
        }
        if (match("/api/users/v1/[^/]+/permission", p) != null) {
            if (!r.p("type").equals("upload")) return fail(400, 400, "Unknown permission type " + r.p("type"));
            if (!a.canUpload) return fail(403, 403, "No upload permission");
            return success(obj("type", "upload", "permission", true));
        }
        if (match("/api/users/v1/[^/]+/setting/pdway/validation", p) != null) return validation(a);
        if (match("/api/users/v1/[^/]+/setting/pdway/saved", p) != null) return saved(a);
        if (r.method.equals("POST") && (g = match("/api/items/v1/[^/]+/item(?:/([^/]+)(/reupload)?)?", p)) != null) {
            return saveItem(a, r, g[0], g[1] != null);
        }
        return fail(404, 404, "Not found");
    }

    /** grant_type alroza_login_token (the member access token) or refresh_token. The secret is not checked. */
    private static StubServer.Resp token(StubServer.Req r) {
        if (!CLIENT_ID.equals(r.p("client_id"))) return error("invalid_client", "The client credentials are invalid");
        switch (r.p("grant_type")) {
            case "alroza_login_token":
                State.Token login = State.find(r.p("access_token"), false, false);
                if (login == null || State.expired(login)) return error("invalid_grant", "AlrozaLoginToken is invalid");
                String scope = r.p("scope").isEmpty() ? "goods_manage" : r.p("scope");
                State.Token at = State.issue(login.user, scope, true, false);
                State.Token rt = State.issue(login.user, scope, true, true);
                return json(200, obj("access_token", at.value, "expires_in", State.ACCESS_SECONDS, "token_type", "Bearer",
                        "scope", scope, "refresh_token", rt.value));
            case "refresh_token":
                if (r.p("refresh_token").isEmpty()) {
                    return error("invalid_request", "Missing parameter: \"refresh_token\" is required");
                }
                State.Token old = State.find(r.p("refresh_token"), true, true);
                if (old == null) return error("invalid_grant", "Invalid refresh token");
                if (State.expired(old)) return error("invalid_grant", "Refresh token has expired");
                State.Token fresh = State.issue(old.user, old.scope, true, false);
                return json(200, obj("access_token", fresh.value, "expires_in", State.ACCESS_SECONDS, "token_type", "Bearer",
                        "scope", fresh.scope));
            default:
                return error("unsupported_grant_type", "Grant type \"" + r.p("grant_type") + "\" not supported");
        }
    }

    /** Class "0" is the root. path joins the names with " >"; options is absent for a last-level class. */
    private static StubServer.Resp category(String no) {
        State.Category c = State.categories.get(no);
        if (c == null) return fail(404, 404, "Class not found: " + no);
        List<String> names = new ArrayList<>();
        for (State.Category x = c; x.parent != null; x = x.parent) names.add(0, x.name);
        Map<String, Object> category = obj("allcount", c.children.size());
        if (!c.children.isEmpty()) {
            List<Object> options = new ArrayList<>();
            for (State.Category child : c.children) {
                options.add(obj("class_no", child.no, "class_name", child.name, "islast", child.children.isEmpty()));
            }
            category.put("options", options);
        }
        return success(obj("class_no", c.no, "path", String.join(" >", names), "level", names.size(), "category", category));
    }

    private static StubServer.Resp ncc(String no) {
        State.Category c = State.categories.get(no);
        if (c == null) return fail(404, 404, "Class not found: " + no);
        return success(obj("class_no", no, "is_ncc_electronic_class", c.ncc));
    }

    /** The banned words found in the keyword (the title), and the message to show when there are any. */
    private static StubServer.Resp filter(String no, String keyword) {
        if (!State.categories.containsKey(no)) return fail(404, 404, "Class not found: " + no);
        List<String> found = bannedWords(keyword);
        Map<String, Object> data = obj("class_no", no, "keyword", keyword, "is_illegal", !found.isEmpty(), "illegal_words", found);
        if (!found.isEmpty()) data.put("message", "The title contains banned words: " + String.join(", ", found));
        return success(data);
    }

    private static List<String> bannedWords(String text) {
        List<String> found = new ArrayList<>();
        for (String w : State.BANNED_WORDS) {
            if (text.toLowerCase().contains(w)) found.add(w);
        }
        return found;
    }

    /** Which pay, cash-on-delivery and delivery ways the seller may use, and the sale tags of his promotions. */
    private static StubServer.Resp validation(State.Account a) {
        Map<String, Object> discounts = new LinkedHashMap<>();
        for (Map.Entry<String, String> tag : a.saleTags.entrySet()) {
            discounts.put(tag.getKey(), obj("e_deliver_way_short_text", tag.getValue()));
        }
        return success(obj("pway", ways(a, State.PWAY), "cod", ways(a, State.COD), "dway", ways(a, State.DWAY),
                "has_shipment_rule", a.hasShipmentRule, "shipment_discount", discounts.isEmpty() ? new ArrayList<>() : discounts));
    }

    private static Map<String, Object> ways(State.Account a, List<String> codes) {
        Map<String, Object> group = new LinkedHashMap<>();
        for (String code : codes) group.put(code, obj("title", code, "enable", !a.disabledWays.contains(code)));
        return group;
    }

    /** The seller's saved pay/delivery ways (those of the last item saved); [] when none. */
    private static StubServer.Resp saved(State.Account a) {
        if (a.savedWays == null) return success(new ArrayList<>());
        return success(obj("dway", savedWays(a, State.DWAY, true), "cod", savedWays(a, State.COD, true),
                "pway", savedWays(a, State.PWAY, false), "g_ship", a.savedShip, "g_ship_cost", "0",
                "g_accept_shiprule", a.savedAcceptShiprule));
    }

    private static Map<String, Object> savedWays(State.Account a, List<String> codes, boolean withCost) {
        Map<String, Object> group = new LinkedHashMap<>();
        for (String code : codes) {
            Map<String, Object> way = obj("enable", a.savedWays.containsKey(code));
            if (withCost) way.put("cost", a.savedWays.getOrDefault(code, -1));
            group.put(code, way);
        }
        return group;
    }

    /**
     * Multipart item: a new one (gNo null), an edit (same gNo) or a re-listing (a new gNo from the
     * old item). Text parts override the old fields; of the old images, those named in "filename"
     * (comma-separated) are kept; file parts images[name] are added.
     */
    private static StubServer.Resp saveItem(State.Account a, StubServer.Req r, String gNo, boolean relist) {
        if (!a.canUpload) return fail(403, 403, "No upload permission");
        State.Item old = gNo == null ? null : State.items.get(gNo);
        if (gNo != null && (old == null || !old.user.equals(a.id))) return fail(404, 404, "Item not found: " + gNo);
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, byte[]> images = new LinkedHashMap<>();
        if (old != null) {
            fields.putAll(old.fields);
            for (String name : r.p("filename").split(",")) {
                if (old.images.containsKey(name)) images.put(name, old.images.get(name));
            }
        }
        fields.putAll(r.params);
        fields.remove("filename");
        for (Map.Entry<String, byte[]> e : r.files.entrySet()) {
            Matcher m = Pattern.compile("images\\[(.+)]").matcher(e.getKey());
            images.put(m.matches() ? m.group(1) : e.getKey(), e.getValue());
        }
        String error = check(a, fields);
        if (error == null && images.isEmpty()) error = "At least one image is required";
        if (error != null) return fail(400, 400, error);

        State.Item item = old;
        if (old == null || relist) {
            item = new State.Item();
            item.no = String.valueOf(State.nextItem++);
            item.user = a.id;
            State.items.put(item.no, item);
        }
        item.fields = fields;
        item.images = images;

        a.savedWays = new LinkedHashMap<>();
        for (String code : fields.get("pay_way").split(",")) a.savedWays.put(code.trim().toUpperCase(), -1);
        a.savedWays.putAll(deliverWays(fields.get("deliver_way")));
        a.savedShip = fields.getOrDefault("ship", "A");
        a.savedAcceptShiprule = isTrue(fields.get("accept_shiprule"));
        return success(obj("goods_no", item.no));
    }

    /** The reason the item can't be saved, or null. */
    private static String check(State.Account a, Map<String, String> f) {
        String name = f.getOrDefault("name", "").trim();
        if (name.isEmpty()) return "name is required";
        if (!bannedWords(name).isEmpty()) return "The title contains banned words: " + bannedWords(name);
        State.Category c = State.categories.get(f.getOrDefault("class", ""));
        if (c == null || !c.children.isEmpty()) return "class must be a last-level class";
        if (number(f.get("num")) < 1) return "num must be a whole number from 1";
        if (number(f.get("goods_price")) < 1) return "goods_price must be a whole number from 1";
        String payWay = f.getOrDefault("pay_way", "");
        if (payWay.trim().isEmpty()) return "pay_way is required";
        for (String code : payWay.split(",")) {
            String k = code.trim().toUpperCase();
            if (!(State.PWAY.contains(k) || State.COD.contains(k)) || a.disabledWays.contains(k)) {
                return "Pay way not allowed: " + k;
            }
        }
        Map<String, Integer> deliver = deliverWays(f.get("deliver_way"));
        if (deliver == null || deliver.isEmpty()) return "deliver_way is required, as {CODE:cost,...}";
        for (String k : deliver.keySet()) {
            if (!(State.DWAY.contains(k) || State.COD.contains(k)) || a.disabledWays.contains(k)) {
                return "Deliver way not allowed: " + k;
            }
        }
        return null;
    }

    /**
     * GET /api/items/v1/{gNo}/detail: the seller's own item as GoodsEditActivity reads it. An item of
     * an NCC class keeps the class and name its approval number was given for (uneditabled_columns).
     */
    private static StubServer.Resp detail(State.Account a, String gNo) {
        State.Item item = State.items.get(gNo);
        if (item == null || !item.user.equals(a.id)) return fail(404, 404, "Item not found: " + gNo);
        Map<String, String> f = item.fields;
        List<String> payWay = new ArrayList<>();
        for (String code : f.get("pay_way").split(",")) payWay.add(code.trim().toUpperCase());
        List<String> urls = new ArrayList<>();
        for (String name : item.images.keySet()) {
            urls.add(IMAGE_BASE + item.no + "/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20"));
        }
        String spec = f.getOrDefault("spec_info", "").trim();
        State.Category c = State.categories.get(f.get("class"));
        List<String> locked = c != null && c.ncc ? List.of("class", "name") : List.of();
        // the video id of a youtu.be/ID or ...?v=ID link
        String youtube = f.getOrDefault("youtube_link", "").replaceAll(".*(youtu\\.be/|[?&]v=)", "").replaceAll("[?&].*", "");
        return success(obj("goods_no", item.no, "class", f.get("class"), "name", f.get("name"),
                "num", number(f.get("num")), "goods_price", f.get("goods_price"),
                "location", f.getOrDefault("location", ""), "condition", "C".equals(f.get("condition")) ? "C" : "B",
                "text2", f.getOrDefault("text2", ""), "user_class", f.getOrDefault("user_class", "0"),
                "youtube_link", youtube.isEmpty() ? "false" : youtube, "ship", f.getOrDefault("ship", "A"),
                "accept_shiprule", isTrue(f.get("accept_shiprule")), "pay_way", payWay,
                "uneditabled_columns", locked, "deliver_way", deliverWays(f.get("deliver_way")),
                "images", obj("filename", String.join(",", item.images.keySet()), "url", urls),
                "spec_info", spec.startsWith("{") || spec.startsWith("[") ? new StubServer.Raw(spec) : new ArrayList<>(),
                "user", item.user));
    }

    /** GET /api/users/v1/{uid}/storeinfo, without a token. */
    private static StubServer.Resp storeInfo(String uid) {
        State.Account a = State.accounts.get(uid);
        if (a == null) return fail(404, 404, "Unknown user " + uid);
        long count = State.items.values().stream().filter(i -> i.user.equals(uid)).count();
        return success(obj("user_id", a.id, "user_nick", a.id, "member_no", a.member, "store_name", a.id + "'s store",
                "is_oversea_user", false, "upload_permission", a.canUpload, "item_count", count));
    }

    /** "{POST:60,CVS_COD:30}" (quotes allowed) as code -> cost; null when malformed. */
    private static Map<String, Integer> deliverWays(String text) {
        Map<String, Integer> ways = new LinkedHashMap<>();
        String body = text == null ? "" : text.replace("\"", "").replace("{", "").replace("}", "").trim();
        if (body.isEmpty()) return ways;
        for (String pair : body.split(",")) {
            String[] kv = pair.split(":");
            if (kv.length != 2 || number(kv[1].trim()) < 0) return null;
            ways.put(kv[0].trim().toUpperCase(), number(kv[1].trim()));
        }
        return ways;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean isTrue(String text) {
        return "1".equals(text) || "true".equalsIgnoreCase(text);
    }

    private static String[] match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        if (!m.matches()) return null;
        String[] groups = new String[m.groupCount()];
        for (int i = 0; i < groups.length; i++) groups[i] = m.group(i + 1);
        return groups;
    }

    private static StubServer.Resp success(Object data) {
        return json(200, obj("status", "success", "data", data));
    }

    private static StubServer.Resp fail(int http, int code, String message) {
        return json(http, obj("status", "fail", "data", obj("code", code, "message", message)));
    }

    private static StubServer.Resp error(String error, String description) {
        return json(400, obj("error", error, "error_description", description));
    }
}
