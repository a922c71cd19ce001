/*
 * Serves the member and social login endpoints from the in-memory State. Except loginCookie, which
 * answers 401 or 403, every error is HTTP 200. The password grant and the Facebook grant both end
 * in secondFactorThenIssue. An account with a TOTP secret must send a valid totp_code. An account
 * with a mobile number but no code gets an SMS through State.sendSms and is shown its masked
 * number. With a code, that code must match the stored one within SMS_VALID_SECONDS, and it is
 * then cleared so it works only once. After that, only the scopes login_cookie and totp_cookie are
 * allowed, and an access token and a refresh token are issued. fbBinding fills State.fbBindings,
 * which maps a Facebook token to a user and refuses a token already bound to another user; fbToken
 * and fbSms read that map. sms and fbSms send the code again; on EOTP_NOT_EXPIRED the answer adds
 * the send time and the current time.
 */
package stubserver;

import static stubserver.StubServer.json;
import static stubserver.StubServer.obj;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

/**
 * member.auction.example and social.auction.example: the OAuth token endpoints (errors with HTTP
 * 200, as TaskGetToken reads them only there), the login cookie, Facebook binding and SMS codes.
 */
final class OAuthApi {
    static final String CLIENT_ID = "YOUR_CLIENT_ID";
    static final String FB_CLIENT_ID = "YOUR_FB_LOGIN_CLIENT_ID";
    static final String REGISTER_URL = "https://member.auction.example/mobile/user/register_profile.php";

    private OAuthApi() {
    }

    /** POST /authorization/oauth2sp_aus.php: grant_type password or refresh_token. */
    static StubServer.Resp token(StubServer.Req r) {
        if (!Arrays.asList(CLIENT_ID, FB_CLIENT_ID).contains(basicClientId(r))) {
            return error("invalid_client", "The client credentials are invalid");
        }
        switch (r.p("grant_type")) {
            case "password":
                State.Account a = State.accounts.get(r.p("username"));
                if (a == null || !a.password.equals(r.p("password"))) {
                    return error("invalid_grant", "Invalid username and password combination");
                }
                return secondFactorThenIssue(a, r);
            case "refresh_token":
                if (r.p("refresh_token").isEmpty()) {
                    return error("invalid_request", "Missing parameter: \"refresh_token\" is required");
                }
                State.Token rt = State.find(r.p("refresh_token"), false, true);
                if (rt == null) return error("invalid_grant", "Invalid refresh token");
                if (State.expired(rt)) return error("invalid_grant", "Refresh token has expired");
                State.Token at = State.issue(rt.user, rt.scope, false, false);
                return json(200, obj("access_token", at.value, "expires_in", State.ACCESS_SECONDS,
                        "token_type", "Bearer", "scope", at.scope, "user_nick", at.user));
            default:
                return error("unsupported_grant_type", "Grant type \"" + r.p("grant_type") + "\" not supported");
        }
    }

    /** POST /authorization/oauth2sp_aus_fb.php: grant_type facebook_access_token. */
    static StubServer.Resp fbToken(StubServer.Req r) {
        if (!FB_CLIENT_ID.equals(basicClientId(r))) {
            return error("invalid_client", "The client credentials are invalid");
        }
        if (!r.p("grant_type").equals("facebook_access_token")) {
            return error("unsupported_grant_type", "Grant type \"" + r.p("grant_type") + "\" not supported");
        }
        if (r.p("access_token").isEmpty()) {
            return error("invalid_request", "Missing parameter: \"access_token\" is required");
        }
        String user = State.fbBindings.get(r.p("access_token"));
        if (user == null) {
            Map<String, Object> body = errorBody("facebook_not_binded", "This facebook account is not binded to any account");
            body.put("register_url", REGISTER_URL);
            return json(200, body);
        }
        return secondFactorThenIssue(State.accounts.get(user), r);
    }

    /**
     * TOTP account: needs a valid totp_code. SMS account: without totp_code an SMS code is sent,
     * with it the code is checked. Then access and refresh tokens are issued for the asked scope.
     */
    private static StubServer.Resp secondFactorThenIssue(State.Account a, StubServer.Req r) {
        String code = r.params.get("totp_code");
        if (a.totpSecret != null) {
            if (code == null) {
                Map<String, Object> body = errorBody("invalid_grant", "This user need totp validation");
                body.put("user_nick", a.id);
                return json(200, body);
            }
            if (!State.totpValid(a.totpSecret, code)) return error("invalid_grant", "Totp validation fail");
        } else if (a.mobile != null) {
            if (code == null) {
                String smsError = State.sendSms(a);
                if (smsError != null) return error("invalid_grant", "eotp sms send fail, error: " + smsError);
                Map<String, Object> body = errorBody("invalid_grant", "eotp sms send to phone");
                body.put("mask_mobile", State.maskMobile(a.mobile));
                return json(200, body);
            }
            if (a.smsCode == null || !a.smsCode.equals(code) || State.now() - a.smsSentAt > State.SMS_VALID_SECONDS) {
                return error("invalid_grant", "Totp validation fail");
            }
            a.smsCode = null;
        }
        String scope = r.p("scope").isEmpty() ? "login_cookie" : r.p("scope");
        for (String s : scope.split(" ")) {
            if (!s.equals("login_cookie") && !s.equals("totp_cookie")) {
                return error("invalid_scope", "An unsupported scope was requested");
            }
        }
        State.Token at = State.issue(a.id, scope, false, false);
        State.Token rt = State.issue(a.id, scope, false, true);
        return json(200, obj("access_token", at.value, "expires_in", State.ACCESS_SECONDS, "token_type", "Bearer",
                "scope", scope, "refresh_token", rt.value, "user_nick", a.id));
    }

    /**
     * POST /authorization/getProtectedResource.php with access_token (or a Bearer header): sets
     * bid_rid, bid_nick and bid_member for .auction.example. A bad token is HTTP 401.
     */
    static StubServer.Resp loginCookie(StubServer.Req r) {
        String value = r.p("access_token");
        if (value.isEmpty() && r.authorization != null && r.authorization.startsWith("Bearer ")) {
            value = r.authorization.substring(7);
        }
        State.Token t = State.find(value, false, false);
        if (t == null || State.expired(t)) {
            return json(401, obj("error", "invalid_token", "error_description",
                    t == null ? "The access token provided is invalid" : "The access token provided has expired"));
        }
        if (!Arrays.asList(t.scope.split(" ")).contains("login_cookie")) {
            return json(403, obj("error", "insufficient_scope",
                    "error_description", "The request requires higher privileges than provided by the access token"));
        }
        State.Account a = State.accounts.get(t.user);
        StubServer.Resp resp = json(200, obj("status", "success", "user_nick", a.id));
        String attributes = "; Domain=.auction.example; Path=/; Secure";
        resp.cookies.add("bid_rid=" + State.newId() + attributes);
        resp.cookies.add("bid_nick=" + a.id + attributes);
        resp.cookies.add("bid_member=" + a.member + attributes);
        return resp;
    }

    /** POST /authorization/fb_binding.php: access_token (the account's) and fb_access_token. */
    static StubServer.Resp fbBinding(StubServer.Req r) {
        State.Token t = State.find(r.p("access_token"), false, false);
        if (t == null || State.expired(t)) {
            return json(200, obj("status", "fail", "message",
                    t == null ? "The access token provided is invalid" : "The access token provided has expired"));
        }
        String fb = r.p("fb_access_token");
        if (fb.isEmpty()) return json(200, obj("status", "fail", "message", "Missing parameter: fb_access_token"));
        String bound = State.fbBindings.get(fb);
        if (bound != null && !bound.equals(t.user)) {
            return json(200, obj("status", "fail", "message", "This facebook account is already binded to another account"));
        }
        State.fbBindings.put(fb, t.user);
        return json(200, obj("status", "success", "message", "Facebook account binded to " + t.user));
    }

    /** POST /authorization/eotp_sms.php: username and password; sends the SMS code again. */
    static StubServer.Resp sms(StubServer.Req r) {
        if (!CLIENT_ID.equals(basicClientId(r))) return json(200, obj("status", "The client credentials are invalid"));
        State.Account a = State.accounts.get(r.p("username"));
        if (a == null || !a.password.equals(r.p("password"))) {
            return json(200, obj("status", "Invalid username and password combination"));
        }
        return smsAnswer(a);
    }

    /** POST /authorization/eotp_sms_fb.php: access_token (Facebook); sends the SMS code again. */
    static StubServer.Resp fbSms(StubServer.Req r) {
        if (!FB_CLIENT_ID.equals(basicClientId(r))) return json(200, obj("status", "The client credentials are invalid"));
        String user = State.fbBindings.get(r.p("access_token"));
        if (user == null) return json(200, obj("status", "facebook_not_binded"));
        return smsAnswer(State.accounts.get(user));
    }

    private static StubServer.Resp smsAnswer(State.Account a) {
        String smsError = State.sendSms(a);
        if (smsError == null) return json(200, obj("status", "success", "mask_mobile", State.maskMobile(a.mobile)));
        Map<String, Object> body = obj("status", smsError);
        if (smsError.equals("EOTP_NOT_EXPIRED")) {
            body.put("timestamp", String.valueOf(a.smsSentAt));
            body.put("current_time", String.valueOf(State.now()));
        }
        return json(200, body);
    }

    /** The client id of the Basic header. The secret is not checked. */
    private static String basicClientId(StubServer.Req r) {
        if (r.authorization == null || !r.authorization.startsWith("Basic ")) return null;
        try {
            String pair = new String(Base64.getDecoder().decode(r.authorization.substring(6).trim()), StandardCharsets.UTF_8);
            return pair.contains(":") ? pair.substring(0, pair.indexOf(':')) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Map<String, Object> errorBody(String error, String description) {
        return obj("error", error, "error_description", description);
    }

    private static StubServer.Resp error(String error, String description) {
        return json(200, errorBody(error, description));
    }
}
