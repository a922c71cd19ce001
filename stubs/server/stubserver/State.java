/*
 * Holds all server data in static in-memory maps that reset() rebuilds from a fixed seed (three
 * accounts, three social-login tokens, a small category tree and an album), so nothing survives a
 * restart, unlike the real services, whose accounts and data persist.
 */
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Everything the stand-in knows. Callers hold the State.class lock. reset() puts back the seed.
 */
final class State {
    static final long ACCESS_SECONDS = 3600;
    static final long REFRESH_SECONDS = 30L * 24 * 3600;
    static final int PAGE_SIZE = 30;
    static final int ALBUM_MAX = 3000;
    static final int SMS_PER_DAY = 5;
    static final long SMS_WAIT_SECONDS = 180;
    static final long SMS_VALID_SECONDS = 300;

    static final List<String> PWAY = Arrays.asList("PAYLINK", "PP_CRD", "PP_CRD_ZERO", "PP_CRD_N3", "PP_CRD_N6",
            "PP_CRD_N12", "ATM", "PS", "INTERPAY");
    static final List<String> COD = Arrays.asList("R_POSTCOD", "CVS_COD", "SEVEN_COD", "COD", "TCAT_COD", "F2F");
    static final List<String> DWAY = Arrays.asList("POST", "HOUSE", "REFRIGERATED", "MAPLE", "ISLAND", "SEVEN", "SELF");
    static final List<String> BANNED_WORDS = Arrays.asList("replica", "counterfeit", "仿冒");

    static final class Account {
        String id;
        String password;
        String member;
        String totpSecret;
        String mobile;
        boolean canUpload;
        List<String> disabledWays = new ArrayList<>();
        List<String[]> sellerCategories = new ArrayList<>();
        /** Saved pay/delivery: code -> cost (-1 when it has none); null when nothing is saved. */
        Map<String, Integer> savedWays;
        String savedShip = "A";
        boolean savedAcceptShiprule;
        /** The seller's promotions: way code -> the short text of its sale tag. */
        Map<String, String> saleTags = new LinkedHashMap<>();
        /** Whether the seller has a shipping rule that buyers are asked to accept. */
        boolean hasShipmentRule;
        String smsCode;
        long smsSentAt;
        long smsDay;
        int smsCount;
    }

    static final class Token {
        String value;
        String user;
        String scope;
        boolean upload;
        boolean refresh;
        long expiresAt;
    }

    static final class Photo {
        String serial;
        String user;
        String classNo;
        byte[] data;
    }

    static final class Category {
        String no;
        String name;
        boolean ncc;
        Category parent;
        List<Category> children = new ArrayList<>();
    }

    static final class Item {
        String no;
        String user;
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, byte[]> images = new LinkedHashMap<>();
    }

    static Map<String, Account> accounts;
    static Map<String, String> fbBindings;
    static Map<String, Token> tokens;
    static Map<String, Map<String, int[]>> push;
    static Map<String, Photo> photos;
    static Map<String, Category> categories;
    static Map<String, Item> items;
    static long nextSerial;
    static long nextItem;
    private static final SecureRandom random = new SecureRandom();

    private State() {
    }

    static void reset() {
        accounts = new LinkedHashMap<>();
        fbBindings = new HashMap<>();
        tokens = new HashMap<>();
        push = new HashMap<>();
        photos = new LinkedHashMap<>();
        categories = new LinkedHashMap<>();
        items = new LinkedHashMap<>();
        nextSerial = 100001;
        nextItem = 22000001;

        // Seed accounts with fixed passwords and member numbers; these ids and passwords only work
        // against this stub, not against the real service's users.
        Account alice = account("alice", "alice-pass", "10000001");
        alice.canUpload = true;
        alice.disabledWays.addAll(Arrays.asList("INTERPAY", "MAPLE", "REFRIGERATED"));
        alice.sellerCategories.add(new String[]{"1", "Gadgets"});
        alice.sellerCategories.add(new String[]{"2", "Old books"});
        alice.savedWays = new LinkedHashMap<>();
        alice.savedWays.put("PAYLINK", -1);
        alice.savedWays.put("ATM", -1);
        alice.savedWays.put("POST", 60);
        alice.savedWays.put("SEVEN", 60);
        alice.savedWays.put("CVS_COD", 60);
        alice.saleTags.put("PP_CRD_ZERO", "0% interest");
        alice.saleTags.put("SEVEN", "Free over $499");
        alice.hasShipmentRule = true;

        Account bob = account("bob", "bob-pass", "10000002");
        bob.totpSecret = StubServer.TOTP_SECRET;
        bob.canUpload = true;
        bob.sellerCategories.add(new String[]{"7", "Cameras"});

        Account carol = account("carol", "carol-pass", "10000003");
        carol.mobile = "0912345678";

        fbBindings.put("fb-token-alice", "alice");
        fbBindings.put("fb-token-bob", "bob");
        fbBindings.put("fb-token-carol", "carol");

        Category root = category(null, "0", "", false);
        Category electronics = category(root, "0001", "Electronics", false);
        Category phones = category(electronics, "00010001", "Phones", false);
        category(phones, "000100010001", "Smartphones", true);
        category(phones, "000100010002", "Phone cases", false);
        category(electronics, "00010002", "Bluetooth earphones", true);
        Category books = category(root, "0002", "Books", false);
        category(books, "00020001", "Novels", false);
        category(books, "00020002", "Comics", false);
        Category campaign = category(root, "0026", "Campaign", false);
        category(campaign, "00260001", "Campaign goods", false);

        // alice's album: three photos, or as many as -Dstubserver.album.alice=N gives (e.g. a full album).
        addPhotos("alice", Integer.getInteger("stubserver.album.alice", 3));
    }

    /** Adds count photos (the seed image) to the user's album, oldest first. */
    static void addPhotos(String user, int count) {
        // Every seed photo shares one generated 64x64 orange JPEG rather than an uploaded image.
        byte[] seedImage = seedJpeg();
        for (int i = 0; i < count; i++) {
            Photo p = new Photo();
            p.serial = String.valueOf(nextSerial++);
            p.user = user;
            p.classNo = "0";
            p.data = seedImage;
            photos.put(p.serial, p);
        }
    }

    private static Account account(String id, String password, String member) {
        Account a = new Account();
        a.id = id;
        a.password = password;
        a.member = member;
        accounts.put(id, a);
        return a;
    }

    private static Category category(Category parent, String no, String name, boolean ncc) {
        Category c = new Category();
        c.no = no;
        c.name = name;
        c.ncc = ncc;
        c.parent = parent;
        if (parent != null) parent.children.add(c);
        categories.put(no, c);
        return c;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String newId() {
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static Token issue(String user, String scope, boolean upload, boolean refresh) {
        Token t = new Token();
        t.value = newId();
        t.user = user;
        t.scope = scope;
        t.upload = upload;
        t.refresh = refresh;
        t.expiresAt = now() + (refresh ? REFRESH_SECONDS : ACCESS_SECONDS);
        tokens.put(t.value, t);
        return t;
    }

    /** The token of that kind, expired or not; null when unknown. */
    static Token find(String value, boolean upload, boolean refresh) {
        Token t = value == null ? null : tokens.get(value);
        return t != null && t.upload == upload && t.refresh == refresh ? t : null;
    }

    static boolean expired(Token t) {
        return t.expiresAt <= now();
    }

    /** Sends an SMS code; returns null when sent, else the EOTP error code. */
    static String sendSms(Account a) {
        long now = now();
        if (a.mobile == null) return "EOTP_NOT_ACTIVATED";
        if (now - a.smsSentAt < SMS_WAIT_SECONDS) return "EOTP_NOT_EXPIRED";
        if (a.smsDay != now / 86400) {
            a.smsDay = now / 86400;
            a.smsCount = 0;
        }
        if (a.smsCount >= SMS_PER_DAY) return "SMS_MORE_THEN_LIMIT";
        a.smsCode = String.format("%06d", random.nextInt(1000000));
        a.smsSentAt = now;
        a.smsCount++;
        // No text message is sent in this stub: the six-digit code is only printed to standard
        // output and kept in smsCode, where StubServer.lastSmsCode reads it, unlike the real
        // service, which delivers it to the account's phone.
        System.out.println("stubserver: SMS to " + a.mobile + " (" + a.id + "): code " + a.smsCode);
        return null;
    }

    static String maskMobile(String mobile) {
        return mobile.substring(0, 4) + "***" + mobile.substring(mobile.length() - 3);
    }

    /** RFC 6238: HMAC-SHA1, 30 s steps, 6 digits, one step of clock drift either way. */
    static boolean totpValid(String base32Secret, String code) {
        long step = System.currentTimeMillis() / 30000;
        for (long s = step - 1; s <= step + 1; s++) {
            if (totp(base32Secret, s).equals(code)) return true;
        }
        return false;
    }

    static String totp(String base32Secret, long step) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(base32(base32Secret), "HmacSHA1"));
            byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
            int o = h[h.length - 1] & 0xf;
            int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
            return String.format("%06d", bin % 1000000);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] base32(String s) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
        byte[] out = new byte[s.length() * 5 / 8];
        int buffer = 0;
        int bits = 0;
        int n = 0;
        for (char c : s.toUpperCase().toCharArray()) {
            buffer = (buffer << 5) | alphabet.indexOf(c);
            bits += 5;
            if (bits >= 8) {
                out[n++] = (byte) (buffer >> (bits - 8));
                bits -= 8;
            }
        }
        return out;
    }

    /** A small orange JPEG for the seed album photos. */
    private static byte[] seedJpeg() {
        try {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.ORANGE);
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
