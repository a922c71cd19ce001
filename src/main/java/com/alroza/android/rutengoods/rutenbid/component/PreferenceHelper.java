/*
 * Static accessors over three SharedPreferences files: user_account for login tokens, user and bid
 * identity and push ids; app_log_shared for logging state; account_setting_shared for push
 * switches. Tokens, bid values and push ids go through AESCrypt on write and read, while user_id,
 * client_id, token types and expiry times are stored plain. LoginStatus keeps in-memory copies
 * loaded on first read and updated by setters, and clearSharedPreferences resets both along with
 * the application's tokens. Every method reaches storage through AlrozaApplication.getContext, so
 * none can run before the application has stored its context.
 */
package com.alroza.android.rutengoods.rutenbid.component;

import android.content.Context;
import android.content.SharedPreferences;

import com.alroza.android.rutengoods.rutenbid.utils.AESCrypt;
import com.alroza.android.rutengoods.rutenbid.utils.Token;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public abstract class PreferenceHelper {

    /**
     * The public static fields are the in-memory copies. An empty string or 0 means "not loaded
     * yet", so a value that really is empty in storage is read again on every call.
     */
    public static abstract class LoginStatus {
        public static String mFcmId = "";
        public static String mClientId = "";
        public static long mExpiresAt;
        public static String mUserId = "";
        public static String mBidRid = "";
        public static String mBidNick = "";
        public static String mBidMember = "";

        /**
         * Rebuilds the main token from storage and decrypts both tokens. A missing client id falls
         * back to the "YOUR_CLIENT_ID" default, unlike the upload token's empty default.
         */
        public static Token initToken() {
            SharedPreferences shared = AlrozaApplication.getContext().getSharedPreferences("user_account", Context.MODE_PRIVATE);
            String token = shared.getString("access_token", "");
            String refresh = shared.getString("refresh_token", "");
            boolean isValid = !AESCrypt.decrypt(refresh).isEmpty();

            // The status is 3 when the decrypted refresh token is non-empty; 7 is also the value
            // clearSharedPreferences passes to Token for a cleared session.
            int apiStatus = isValid ? 3 : 7;

            return new Token(shared.getLong("expiresAt", 0L),
                    shared.getString("token_type", ""),
                    AESCrypt.decrypt(refresh),
                    AESCrypt.decrypt(token),
                    apiStatus,
                    shared.getString("client_id", "YOUR_CLIENT_ID"));
        }

        public static Token initUploadToken() {
            SharedPreferences shared = AlrozaApplication.getContext().getSharedPreferences("user_account", Context.MODE_PRIVATE);
            String token = shared.getString("upload_access_token", "");
            String refresh = shared.getString("upload_refresh_token", "");
            // The status follows the main refresh token, not the upload one
            boolean isValid = !AESCrypt.decrypt(shared.getString("refresh_token", "")).isEmpty();

            int apiStatus = isValid ? 3 : 7;

            // Reads the upload_* keys written by saveToSharedPreferences(Token). The client id is
            // the same client_id entry the main token uses, since no upload-specific one is
            // stored.
            return new Token(shared.getLong("upload_expiresAt", 0L),
                    shared.getString("upload_token_type", ""),
                    AESCrypt.decrypt(refresh),
                    AESCrypt.decrypt(token),
                    apiStatus,
                    shared.getString("client_id", ""));
        }

        public static long getExpiresAt() {
            // 0 marks an unloaded value. updateToken and the first saveToSharedPreferences
            // overwrite the cache directly, and clearSharedPreferences resets it to 0.
            if (mExpiresAt == 0) {
                SharedPreferences shared = AlrozaApplication.getContext().getSharedPreferences("user_account", Context.MODE_PRIVATE);
                mExpiresAt = shared.getLong("expiresAt", 0L);
            }
            return mExpiresAt;
        }

        public static String getClientId() {
            // Stored unencrypted, unlike the bid values below; the first saveToSharedPreferences
            // writes it from the current token.
            if (mClientId.isEmpty()) {
                SharedPreferences shared = AlrozaApplication.getContext().getSharedPreferences("user_account", Context.MODE_PRIVATE);
                mClientId = shared.getString("client_id", "");
            }
            return mClientId;
        }

        public static String getUserId() {
            // user_id is also stored unencrypted and is written only by the first
            // saveToSharedPreferences.
            if (mUserId.isEmpty()) {
                SharedPreferences shared = AlrozaApplication.getContext().getSharedPreferences("user_account", Context.MODE_PRIVATE);
                mUserId = shared.getString("user_id", "");
            }
            return mUserId;
        }

        public static String getBidRid() {
            if (mBidRid.isEmpty()) {
                SharedPreferences shared = AlrozaApplication.getContext().getSharedPreferences("user_account", Context.MODE_PRIVATE);
                // The stored value is decrypted once, then served from memory until
                // clearSharedPreferences empties the cache.
                mBidRid = AESCrypt.decrypt(shared.getString("bid_rid", ""));
            }
            return mBidRid;
        }

        public static void setBidRid(String bidRid) {
            // The plain value is cached first and the encrypted one is queued with apply. Reads in
            // this process therefore see it at once, even before the disk write finishes.
            mBidRid = bidRid;
            bidRid = AESCrypt.encrypt(bidRid);
            SharedPreferences.Editor editor = AlrozaApplication.getContext().getSharedPreferences("user_account", Context.MODE_PRIVATE).edit();
            editor.putString("bid_rid", bidRid);
            editor.apply();
        }

        public static String getBidNick() {
            if (mBidNick.isEmpty()) {
                SharedPreferences shared = AlrozaApplication.getContext().getSharedPreferences("user_account", Context.MODE_PRIVATE);
                mBidNick = AESCrypt.decrypt(shared.getString("bid_nick", ""));
            }
            return mBidNick;
        }

        public static void setBidNick(String bidNick) {
            // Same pattern as setBidRid, under the bid_nick key.
            mBidNick = bidNick;
            bidNick = AESCrypt.encrypt(bidNick);
            SharedPreferences.Editor editor = AlrozaApplication.getContext().getSharedPreferences("user_account", Context.MODE_PRIVATE).edit();
            editor.putString("bid_nick", bidNick);
            editor.apply();
        }

        public static void setBidMember(String bidMember) {
            // Same pattern as setBidRid, under the bid_member key.
            mBidMember = bidMember;
            bidMember = AESCrypt.encrypt(bidMember);
            SharedPreferences.Editor editor = AlrozaApplication.getContext().getSharedPreferences("user_account", Context.MODE_PRIVATE).edit();
            editor.putString("bid_member", bidMember);
            editor.apply();
        }

        public static String getBidMember() {
            if (mBidMember.isEmpty()) {
                SharedPreferences shared = AlrozaApplication.getContext().getSharedPreferences("user_account", Context.MODE_PRIVATE);
                mBidMember = AESCrypt.decrypt(shared.getString("bid_member", ""));
            }
            return mBidMember;
        }

        /***** For Push Notification *****/
        public static String getFcmId() {
            // There is no cache here: each call reads and decrypts registration_id, which both
            // setFcmId and the first saveToSharedPreferences write; AlrozaApplication.getFcmId
            // keeps its own copy.
            SharedPreferences shared = AlrozaApplication.getContext().getSharedPreferences("user_account", Context.MODE_PRIVATE);
            String fcmId = shared.getString("registration_id", "");
            return AESCrypt.decrypt(fcmId);
        }

        public static void setFcmId(String fcmId) {
            fcmId = AESCrypt.encrypt(fcmId);
            SharedPreferences.Editor editor = AlrozaApplication.getContext().getSharedPreferences("user_account", Context.MODE_PRIVATE).edit();
            editor.putString("registration_id", fcmId);
            editor.apply();
        }

        /**
         * A separate encrypted id under alter_fcmid, independent of registration_id; within this
         * class only clearSharedPreferences removes it.
         */
        public static String getAlterFcmId() {
            SharedPreferences shared = AlrozaApplication.getContext().getSharedPreferences("user_account", Context.MODE_PRIVATE);
            return AESCrypt.decrypt(shared.getString("alter_fcmid", ""));
        }

        public static void setAlterFcmId(String fcmId) {
            fcmId = AESCrypt.encrypt(fcmId);
            SharedPreferences.Editor editor = AlrozaApplication.getContext().getSharedPreferences("user_account", Context.MODE_PRIVATE).edit();
            editor.putString("alter_fcmid", fcmId);
            editor.apply();
        }

        /**
         * Refreshes only the access token and expiry. The refresh token and token type stay as
         * stored, and AlrozaApplication.mToken is not touched here.
         */
        public static void updateToken(String token, long expiredTime) {
            String access = AESCrypt.encrypt(token);
            SharedPreferences.Editor editor = AlrozaApplication.getContext().getSharedPreferences("user_account", Context.MODE_PRIVATE).edit();
            editor.putString("access_token", access);
            editor.putLong("expiresAt", expiredTime);
            editor.apply();
            mExpiresAt = expiredTime;
        }

        /**
         * Persists the login held in AlrozaApplication.mToken, so that token must be filled in
         * before this is called; initToken later rebuilds the same token from these keys.
         */
        public static void saveToSharedPreferences(String uid, String fid) {
            mFcmId = fid;
            mUserId = uid;
            mExpiresAt = AlrozaApplication.mToken.getExpiresAt();

            // fid is reused to hold the encrypted form, while mFcmId keeps the plain value.
            fid = AESCrypt.encrypt(mFcmId);
            String token = AESCrypt.encrypt(AlrozaApplication.mToken.getAccessToken());
            String refresh = AESCrypt.encrypt(AlrozaApplication.mToken.getRefreshToken());

            SharedPreferences.Editor editor = AlrozaApplication.getContext().getSharedPreferences("user_account", Context.MODE_PRIVATE).edit();
            editor.putString("user_id", mUserId);
            editor.putString("access_token", token);
            editor.putString("refresh_token", refresh);
            editor.putLong("expiresAt", AlrozaApplication.mToken.getExpiresAt());
            editor.putString("token_type", AlrozaApplication.mToken.getTokenType());
            editor.putString("client_id", AlrozaApplication.mToken.getClientId());
            editor.putString("registration_id", fid);
            editor.apply();
        }

        /** Stores the upload token under the upload_* keys that initUploadToken reads. */
        public static void saveToSharedPreferences(Token uploadToken) {
            // Only the four upload keys are written; client_id is left to the main token's save.
            String token = AESCrypt.encrypt(uploadToken.getAccessToken());
            String refresh = AESCrypt.encrypt(uploadToken.getRefreshToken());

            SharedPreferences.Editor editor = AlrozaApplication.getContext().getSharedPreferences("user_account", Context.MODE_PRIVATE).edit();
            editor.putString("upload_access_token", token);
            editor.putString("upload_refresh_token", refresh);
            editor.putLong("upload_expiresAt", uploadToken.getExpiresAt());
            editor.putString("upload_token_type", uploadToken.getTokenType());
            editor.apply();
        }

        public static void clearSharedPreferences() {
            // clear removes every key in user_account, not just the ones reset in memory below,
            // including the upload tokens, push ids and push_clicked_info.
            SharedPreferences.Editor editor = AlrozaApplication.getContext().getSharedPreferences("user_account", Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.apply();
            mUserId = "";
            mBidRid = "";
            mBidNick = "";
            mBidMember = "";
            mClientId = "";
            mExpiresAt = 0L;

            // New status-7 tokens replace the application-wide ones, so code reading them no
            // longer sees the previous login's values.
            AlrozaApplication.mToken = new Token(7);
            AlrozaApplication.mUploadToken = new Token(7);
        }
    }

    /**
     * Works on the separate app_log_shared file, so clearSharedPreferences leaves these keys
     * alone.
     */
    public static abstract class AppLogPreferences {
        /**
         * The returned set must not be modified in place, since SharedPreferences may hand back
         * its own stored instance; a new empty set comes back when the key is absent.
         */
        public static Set getVersionSet() {
            SharedPreferences sp = AlrozaApplication.getContext().getSharedPreferences("app_log_shared", Context.MODE_PRIVATE);
            return sp.getStringSet("log_version", new HashSet());
        }

        public static String getTSID() {
            SharedPreferences sp = AlrozaApplication.getContext().getSharedPreferences("app_log_shared", Context.MODE_PRIVATE);
            // Returns an empty string when no id has been stored.
            return sp.getString("_ts_id", "");
        }

        public static void setTSID(String id) {
            SharedPreferences sp = AlrozaApplication.getContext().getSharedPreferences("app_log_shared", Context.MODE_PRIVATE);
            SharedPreferences.Editor spe = sp.edit();
            spe.putString("_ts_id", id);
            spe.apply();
        }

        public static void setSyncEvent(boolean sync) {
            SharedPreferences sp = AlrozaApplication.getContext().getSharedPreferences("app_log_shared", Context.MODE_PRIVATE);
            SharedPreferences.Editor spe = sp.edit();
            spe.putBoolean("sync_event", sync);
            spe.apply();
        }
    }

    /**
     * Switches live in account_setting_shared, but the push-clicked info lives in user_account, so
     * clearSharedPreferences also wipes it.
     */
    public static abstract class AccountPreferences {
        /**
         * -1 comes back for any switch that was never written or was removed by
         * clearAccountSetting; otherwise the stored int is whatever the setter was given.
         */
        public static int getPushSwitch() {
            SharedPreferences shared = AlrozaApplication.getContext().getSharedPreferences("account_setting_shared", Context.MODE_PRIVATE);
            return shared.getInt("push_switch", -1);
        }

        public static int getPushIMSwitch() {
            SharedPreferences shared = AlrozaApplication.getContext().getSharedPreferences("account_setting_shared", Context.MODE_PRIVATE);
            return shared.getInt("push_im_switch", -1);
        }

        public static int getPushNoticeSwitch() {
            SharedPreferences shared = AlrozaApplication.getContext().getSharedPreferences("account_setting_shared", Context.MODE_PRIVATE);
            return shared.getInt("push_notice_switch", -1);
        }

        public static int getPushEventSwitch() {
            SharedPreferences shared = AlrozaApplication.getContext().getSharedPreferences("account_setting_shared", Context.MODE_PRIVATE);
            return shared.getInt("push_event_switch", -1);
        }

        public static int getPushSocialSwitch() {
            SharedPreferences shared = AlrozaApplication.getContext().getSharedPreferences("account_setting_shared", Context.MODE_PRIVATE);
            return shared.getInt("push_social_switch", -1);
        }

        /**
         * Setters queue their write with apply, and a getter called right after in the same
         * process already sees the new value.
         */
        public static void setPushSwitch(int psw) {
            SharedPreferences.Editor editor = AlrozaApplication.getContext().getSharedPreferences("account_setting_shared", Context.MODE_PRIVATE).edit();
            editor.putInt("push_switch", psw);
            editor.apply();
        }

        public static void setPushIMSwitch(int psw) {
            SharedPreferences.Editor editor = AlrozaApplication.getContext().getSharedPreferences("account_setting_shared", Context.MODE_PRIVATE).edit();
            editor.putInt("push_im_switch", psw);
            editor.apply();
        }

        public static void setPushNoticeSwitch(int psw) {
            SharedPreferences.Editor editor = AlrozaApplication.getContext().getSharedPreferences("account_setting_shared", Context.MODE_PRIVATE).edit();
            editor.putInt("push_notice_switch", psw);
            editor.apply();
        }

        public static void setPushEventSwitch(int psw) {
            SharedPreferences.Editor editor = AlrozaApplication.getContext().getSharedPreferences("account_setting_shared", Context.MODE_PRIVATE).edit();
            editor.putInt("push_event_switch", psw);
            editor.apply();
        }

        public static void setPushSocialSwitch(int psw) {
            SharedPreferences.Editor editor = AlrozaApplication.getContext().getSharedPreferences("account_setting_shared", Context.MODE_PRIVATE).edit();
            editor.putInt("push_social_switch", psw);
            editor.apply();
        }

        /**
         * Uses remove instead of clear, so only the listed switch keys go and any other keys in
         * this file stay.
         */
        public static void clearAccountSetting() {
            SharedPreferences.Editor editor = AlrozaApplication.getContext().getSharedPreferences("account_setting_shared", Context.MODE_PRIVATE).edit();
            editor.remove("push_switch");
            editor.remove("push_im_switch");
            editor.remove("push_event_switch");
            editor.remove("push_social_switch");
            editor.apply();
        }

        /**
         * The value is read once: it is returned and removed, and commit writes the removal
         * synchronously, so a second call, even right after, returns an empty string.
         */
        public static String getPushClickedInfo() {
            SharedPreferences shared = AlrozaApplication.getContext().getSharedPreferences("user_account", Context.MODE_PRIVATE);
            String result = shared.getString("push_clicked_info", "");
            SharedPreferences.Editor editor = AlrozaApplication.getContext().getSharedPreferences("user_account", Context.MODE_PRIVATE).edit();
            editor.remove("push_clicked_info");
            editor.commit();
            return result;
        }

        public static void setPushClickedInfo(String id, String keystr){
            // Builds a space-separated id, current time in milliseconds and keystr; for example,
            // id "42", time 1234 and keystr "k" give "42 1234 k". A newer value replaces any
            // unread one.
            String pushClickedInfo= id+" "+Calendar.getInstance().getTimeInMillis()+" "+keystr;

            SharedPreferences.Editor editor = AlrozaApplication.getContext().getSharedPreferences("user_account", Context.MODE_PRIVATE).edit();
            editor.putString("push_clicked_info",pushClickedInfo);
            editor.apply();
        }
    }
}
