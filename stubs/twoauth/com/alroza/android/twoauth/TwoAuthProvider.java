package com.alroza.android.twoauth;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stubserver.StubServer;

/**
 * Stand-in for the two-factor app's provider (another program, not on this host):
 * content://com.alroza.android.twoauth.twoauthProvider/accPin answers the columns "account" and
 * "pin" for the accounts set up in it, the pin being the RFC 6238 TOTP (HMAC-SHA1, 30 s, 6 digits)
 * of the account's secret. It holds bob's secret, the one the stand-in server checks. The runner and
 * the tests register it with Robolectric.setupContentProvider under that authority.
 */
public class TwoAuthProvider extends ContentProvider {
    public static final String AUTHORITY = "com.alroza.android.twoauth.twoauthProvider";

    private static final Map<String, String> SECRETS = Collections.singletonMap("bob", StubServer.TOTP_SECRET);

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Path accPin; selection "account=?" with the account as its argument, or none for all. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : new String[]{"account", "pin"};
        MatrixCursor cursor = new MatrixCursor(columns);
        if (!"accPin".equals(uri.getLastPathSegment())) {
            return cursor;
        }
        String wanted = "account=?".equals(selection) && selectionArgs != null ? selectionArgs[0] : null;
        for (Map.Entry<String, String> account : SECRETS.entrySet()) {
            if (wanted != null && !wanted.equals(account.getKey())) {
                continue;
            }
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = columns[i].equals("account") ? account.getKey()
                        : columns[i].equals("pin") ? totp(account.getValue(), System.currentTimeMillis() / 30000) : null;
            }
            cursor.addRow(row);
        }
        return cursor;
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

    private static byte[] base32(String text) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
        ByteBuffer out = ByteBuffer.allocate(text.length() * 5 / 8);
        int buffer = 0;
        int bits = 0;
        for (char c : text.toUpperCase().toCharArray()) {
            buffer = (buffer << 5) | alphabet.indexOf(c);
            bits += 5;
            if (bits >= 8) {
                out.put((byte) (buffer >> (bits - 8)));
                bits -= 8;
            }
        }
        return out.array();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
