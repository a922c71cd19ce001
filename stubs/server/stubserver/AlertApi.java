/*
 * Serves the alert API from the in-memory State, and every answer, failures included, is HTTP 200,
 * with status "ok" or "fail". handle checks api_key and lets logout through without a token; every
 * other method needs an unexpired member access token, whose user is passed to the handler. Photos
 * sit in State.photos by serial and are filtered per user. The list puts each match first, so it
 * runs in reverse map order, 30 a page. Deletion checks every serial before removing any. Push
 * switches are State.push: user, then registration id, then three 0/1 values in PUSH_TYPES order.
 * login takes the id away from every other user, and alterFCM copies the switches of the user's
 * last device in map order.
 */
package stubserver;

import static stubserver.StubServer.json;
import static stubserver.StubServer.obj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * alert.auction.example/alert/v1/index.php: api_key + method + access_token, answers
 * status "ok" or "fail" with err_code/err_msg. A bad or expired access token is err_code "402".
 * Album images are served at /album/{serial}.jpg and /album/{serial}_s.jpg.
 */
final class AlertApi {
    static final String API_KEY = "YOUR_API_KEY";
    static final String IMAGE_BASE = "https://alert.auction.example/album/";
    static final List<String> PUSH_TYPES = Arrays.asList("status", "push_im", "push_event");

    private AlertApi() {
    }

    static StubServer.Resp handle(StubServer.Req r) {
        if (!API_KEY.equals(r.p("api_key"))) return fail("401", "Invalid api_key");
        String method = r.p("method");
        if (method.equals("bid.alert.logout_m")) return logout(r);
        State.Token t = State.find(r.p("access_token"), false, false);
        if (t == null || State.expired(t)) {
            return fail("402", t == null ? "The access token provided is invalid" : "The access token provided has expired");
        }
        switch (method) {
            case "bid.alert.getPhotoList":
                return photoList(t.user, r);
            case "bid.mybid.deletePhoto":
                return deletePhotos(t.user, r);
            case "bid.mybid.publishUimgJSON":
                return upload(t.user, r);
            case "bid.alert.login_m":
                return login(t.user, r);
            case "bid.alert.setPush":
                return setPush(t.user, r);
            case "bid.alert.alterFCM":
                return alterFcm(t.user, r);
            default:
                return fail("404", "Unknown method " + method);
        }
    }

    /** class_no ("" = all), p (page from 1): 30 a page, newest first, with the total. */
    private static StubServer.Resp photoList(String user, StubServer.Req r) {
        List<State.Photo> mine = new ArrayList<>();
        for (State.Photo p : State.photos.values()) {
            if (p.user.equals(user) && (r.p("class_no").isEmpty() || r.p("class_no").equals(p.classNo))) mine.add(0, p);
        }
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(r.p("p")));
        } catch (NumberFormatException e) {
            // page 1
        }
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * State.PAGE_SIZE; i < Math.min(mine.size(), page * State.PAGE_SIZE); i++) {
            list.add(photoJson(mine.get(i)));
        }
        return json(200, obj("status", "ok", "total", String.valueOf(mine.size()), "list", list));
    }

    /** serial "11,22": every serial must be one of the user's photos, else nothing is deleted. */
    private static StubServer.Resp deletePhotos(String user, StubServer.Req r) {
        String[] serials = r.p("serial").split(",");
        for (String s : serials) {
            State.Photo p = State.photos.get(s.trim());
            if (p == null || !p.user.equals(user)) return fail("404", "Photo not found: " + s);
        }
        for (String s : serials) State.photos.remove(s.trim());
        return json(200, obj("status", "ok", "deleted", serials.length));
    }

    /** Multipart: uploadtime and the file part userfile. A full album is err_code "503". */
    private static StubServer.Resp upload(String user, StubServer.Req r) {
        byte[] data = r.files.get("userfile");
        if (data == null || data.length == 0) return fail("400", "Missing file userfile");
        long count = State.photos.values().stream().filter(p -> p.user.equals(user)).count();
        if (count >= State.ALBUM_MAX) return fail("503", "The album is full");
        State.Photo p = new State.Photo();
        p.serial = String.valueOf(State.nextSerial++);
        p.user = user;
        p.classNo = "0";
        p.data = data;
        State.photos.put(p.serial, p);
        Map<String, Object> body = obj("status", "ok");
        body.putAll(photoJson(p));
        return json(200, body);
    }

    private static Map<String, Object> photoJson(State.Photo p) {
        return obj("serial", p.serial, "filename", p.serial + ".jpg", "imgurl", IMAGE_BASE + p.serial + ".jpg",
                "imgurl_s", IMAGE_BASE + p.serial + "_s.jpg", "class_no", p.classNo);
    }

    /** GET /album/{serial}.jpg or /album/{serial}_s.jpg: the stored bytes. */
    static StubServer.Resp image(StubServer.Req r) {
        String name = r.path.substring("/album/".length()).replace("_s.jpg", ".jpg");
        State.Photo p = name.endsWith(".jpg") ? State.photos.get(name.substring(0, name.length() - 4)) : null;
        return StubServer.image(p == null ? null : p.data);
    }

    /** login_m: registers registration_id (the FCM id) for the user with every push switch on. */
    private static StubServer.Resp login(String user, StubServer.Req r) {
        String regId = r.p("registration_id");
        if (regId.isEmpty()) return fail("400", "Missing registration_id");
        for (Map<String, int[]> devices : State.push.values()) devices.remove(regId);
        devices(user).put(regId, new int[]{1, 1, 1});
        return json(200, obj("status", "ok"));
    }

    /** logout_m: user_id and registration_id; the device gets no more pushes for the user. */
    private static StubServer.Resp logout(StubServer.Req r) {
        String user = r.p("user_id");
        if (!State.accounts.containsKey(user)) return fail("404", "Unknown user " + user);
        devices(user).remove(r.p("registration_id"));
        return json(200, obj("status", "ok"));
    }

    /** setPush: registration_id, type (status, push_im, push_event) and value (1 or 0). */
    private static StubServer.Resp setPush(String user, StubServer.Req r) {
        String regId = r.p("registration_id");
        int type = PUSH_TYPES.indexOf(r.p("type"));
        if (regId.isEmpty() || type < 0 || !Arrays.asList("0", "1").contains(r.p("value"))) {
            return fail("400", "Invalid registration_id, type or value");
        }
        devices(user).computeIfAbsent(regId, k -> new int[]{1, 1, 1})[type] = Integer.parseInt(r.p("value"));
        int[] s = devices(user).get(regId);
        return json(200, obj("status", "ok", "push", obj("status", s[0], "push_im", s[1], "push_event", s[2])));
    }

    /** alterFCM: registration_id is the device's new FCM id; a new one takes the user's latest settings. */
    private static StubServer.Resp alterFcm(String user, StubServer.Req r) {
        String regId = r.p("registration_id");
        if (regId.isEmpty()) return fail("400", "Missing registration_id");
        int[] latest = new int[]{1, 1, 1};
        for (int[] s : devices(user).values()) latest = s.clone();
        devices(user).putIfAbsent(regId, latest);
        return json(200, obj("status", "ok"));
    }

    private static Map<String, int[]> devices(String user) {
        return State.push.computeIfAbsent(user, k -> new LinkedHashMap<>());
    }

    private static StubServer.Resp fail(String code, String message) {
        return json(200, obj("status", "fail", "err_code", code, "err_msg", message));
    }
}
