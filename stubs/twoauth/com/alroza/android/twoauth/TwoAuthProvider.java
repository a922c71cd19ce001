package com.alroza.android.twoauth;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Collections;
import java.util.Map;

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
                        : columns[i].equals("pin") ? StubServer.totp(account.getValue(), System.currentTimeMillis() / 30000) : null;
            }
            cursor.addRow(row);
        }
        return cursor;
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
