/*
 * Drives LoginActivity through Robolectric as the app would launch it, with a refer URL and an
 * action code in the intent, and checks what the screen hands back through its result intent,
 * preferences, cookies, toasts and dialogs. Each test builds a fresh screen with start(), acts on
 * its views, menu or dialogs, then polls with waitFor, which alternates real sleeps with idling
 * the main looper so background AsyncTasks and main-looper callbacks both make progress.
 * Two-factor steps are reached through the dialog fragment tagged "otp", and the SDK login by
 * replaying an activity result. Server answers come from StubServer, whose bindings persist across
 * screens within a test.
 */
package com.alroza.android.rutengoods.rutenbid;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alroza.android.rutengoods.rutenbid.activity.LoginActivity;
import com.alroza.android.rutengoods.rutenbid.component.PreferenceHelper;
import com.alroza.android.twoauth.TwoAuthProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen as the app starts it, against the stand-in server. */
@RunWith(AppHost.class)
public class LoginTest {

    /**
     * Registering the provider under its authority before each test lets the screen's two-factor
     * code lookup resolve it; the TOTP tests rely on that lookup to fill the code field.
     */
    @Before
    public void setUp() {
        Robolectric.setupContentProvider(TwoAuthProvider.class, TwoAuthProvider.AUTHORITY);
    }

    /**
     * The app's tasks run one after another on AsyncTask's serial executor: let this test's last
     * ones (e.g. TaskLogin after the screen closed) finish, so the next test's do not wait behind them.
     */
    @After
    public void tearDown() throws Exception {
        // A no-op task queued last: the serial executor runs tasks strictly in order, so once this
        // one is done every task queued before it has finished too.
        FutureTask<Void> last = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(last);
        waitFor(last::isDone);
    }

    /**
     * Every test uses the same refer URL and action 7, so result checks compare against these
     * values; setup() drives create, start and resume so the views exist before any click.
     */
    private static LoginActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("referurl", "https://m.auction.example/item").putExtra("action", 7);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Lets the tasks and Volley (which delivers on the main looper) run until done. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 50 ms, about 15 seconds of both wall time and looper time; the
        // sleep lets background threads run, and idleFor advances the paused main looper so posted
        // and delayed callbacks fire.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Only sets the fields and clicks; any network work runs later, so callers must waitFor its
     * effect.
     */
    private static void loginWith(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.etUserId)).setText(user);
        ((EditText) login.findViewById(R.id.etUserPassword)).setText(password);
        login.findViewById(R.id.btLogin).performClick();
    }

    /**
     * After the fragment is found, idling once more runs pending main-looper work so its dialog
     * views exist before text() reads them.
     */
    private static DialogFragment otpDialog(LoginActivity login) throws InterruptedException {
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("otp") != null);
        DialogFragment otp = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("otp");
        shadowOf(Looper.getMainLooper()).idle();
        return otp;
    }

    /**
     * Throws NullPointerException if the fragment's dialog is not yet created or the id is not in
     * its layout.
     */
    private static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }

    /** Clicks the Facebook button and returns what the SDK's FacebookActivity would. */
    private static void facebookLogin(LoginActivity login, String token) throws Exception {
        // The click starts the SDK's activity for result; the test takes that intent and feeds
        // back RESULT_OK with data built by AppRun.facebookResult around a JSON token, so the
        // app's callback runs as if the user had approved.
        login.findViewById(R.id.btFBLogin).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", started.intent.getComponent().getClassName());
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK,
                AppRun.facebookResult(started.intent, Activity.RESULT_OK, "{\"token\":\"" + token + "\"}"));
    }

    /**
     * Waits until the screen finishes, then checks the code and the refer URL; a missing result
     * intent makes getStringExtra throw NullPointerException.
     */
    private static void assertResult(LoginActivity login, int code, String referUrl) throws InterruptedException {
        waitFor(login::isFinishing);
        assertEquals(code, shadowOf(login).getResultCode());
        assertEquals(referUrl, shadowOf(login).getResultIntent().getStringExtra("referurl"));
    }

    @Test
    public void passwordLoginSetsTheCookiesAndReturnsOk() throws Exception {
        LoginActivity login = start();
        loginWith(login, "alice", "alice-pass");

        // A successful login echoes the original refer URL and action 7 and leaves the nickname in
        // preferences and a bid_nick cookie for the site.
        assertResult(login, Activity.RESULT_OK, "https://m.auction.example/item");
        assertEquals(7, shadowOf(login).getResultIntent().getIntExtra("action", 0));
        assertEquals("alice", PreferenceHelper.LoginStatus.getBidNick());
        assertTrue(CookieManager.getInstance().getCookie("https://m.auction.example").contains("bid_nick=alice"));
        // The push switch was unset, so TaskLogin told the alert server and stored its answer.
        waitFor(() -> login.getSharedPreferences("app_log_shared", 0).getBoolean("sync_event", false));
        // Any value other than -1 counts as the stored answer.
        assertTrue(PreferenceHelper.AccountPreferences.getPushSwitch() != -1);
    }

    @Test
    public void totpAccountGetsTheCodeFromTheTwoFactorAppAndLogsIn() throws Exception {
        LoginActivity login = start();
        loginWith(login, "bob", "bob-pass");

        DialogFragment otp = otpDialog(login);
        // The code field fills itself with six digits from the two-factor provider; the test waits
        // for that instead of typing a code.
        waitFor(() -> text(otp, R.id.etTotpCode).length() == 6);
        // bob has no SMS number: the server says so and the SMS button can be pressed again.
        otp.getDialog().findViewById(R.id.btSendSMS).performClick();
        waitFor(() -> text(otp, R.id.tvErrorMsg).equals(login.getString(R.string.eotp_not_activated_error)));
        // After a refusal the SMS button must be usable again.
        assertTrue(otp.getDialog().findViewById(R.id.btSendSMS).isEnabled());
        otp.getDialog().findViewById(R.id.btSend).performClick();

        assertResult(login, Activity.RESULT_OK, "https://m.auction.example/item");
        assertEquals("bob", PreferenceHelper.LoginStatus.getBidNick());
    }

    @Test
    public void smsAccountShowsTheMaskedNumberAsksAgainAndLogsInWithTheCode() throws Exception {
        LoginActivity login = start();
        loginWith(login, "carol", "carol-pass");

        DialogFragment otp = otpDialog(login);
        // For an SMS account the message ends with a comma and the masked number, so only the
        // ending is checked.
        assertTrue(text(otp, R.id.tvErrorMsg).endsWith(",0912***678"));
        // Asking again within three minutes: the server refuses and the dialog says so.
        otp.getDialog().findViewById(R.id.btSendSMS).performClick();
        waitFor(() -> text(otp, R.id.tvErrorMsg).equals(login.getString(R.string.eotp_not_expired_error)));

        ((EditText) otp.getDialog().findViewById(R.id.etTotpCode)).setText(StubServer.lastSmsCode("carol"));
        otp.getDialog().findViewById(R.id.btSend).performClick();
        assertResult(login, Activity.RESULT_OK, "https://m.auction.example/item");
        assertEquals("carol", PreferenceHelper.LoginStatus.getBidNick());
    }

    @Test
    public void facebookBoundTokenLogsIn() throws Exception {
        LoginActivity login = start();
        facebookLogin(login, "fb-token-alice");

        assertResult(login, Activity.RESULT_OK, "https://m.auction.example/item");
        assertEquals("alice", PreferenceHelper.LoginStatus.getBidNick());
    }

    @Test
    public void facebookUnboundTokenIsBoundByAPasswordLogin() throws Exception {
        LoginActivity login = start();
        facebookLogin(login, "fb-token-dave");
        // An unbound token makes the app show an AlertDialog; its negative button chooses binding
        // through a password login.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing to bind hides the SDK login block and shows the hint in its place.
        assertEquals(View.GONE, login.findViewById(R.id.llFBLogin).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.llFBLoginHint).getVisibility());

        loginWith(login, "alice", "alice-pass");
        assertResult(login, Activity.RESULT_OK, "https://m.auction.example/item");
        // The binding is confirmed by the toast shown as the screen closes.
        assertEquals(login.getString(R.string.fb_binding_success), ShadowToast.getTextOfLatestToast());

        // The token is now bound: a Facebook login with it logs alice in.
        LoginActivity again = start();
        // A second screen in the same test: the binding made above must still hold on the server.
        facebookLogin(again, "fb-token-dave");
        assertResult(again, Activity.RESULT_OK, "https://m.auction.example/item");
        assertEquals("alice", PreferenceHelper.LoginStatus.getBidNick());
    }

    @Test
    public void helpLinksRegisterAndBackReturnCanceled() throws Exception {
        // menu and pages are parallel arrays: item i must close the screen with RESULT_CANCELED
        // and pages[i] as the refer URL.
        int[] menu = {R.id.menu_login_account_error, R.id.menu_login_account_restore, R.id.menu_login_cannot_login};
        String[] pages = {"https://mybid.auction.example/cs_reply/cs_account.php?c1id=A00035",
                "https://mybid.auction.example/cs_reply/restore_apply.php",
                "https://mybid.auction.example/cs_reply/cs_account.php?c1id=A00033"};
        for (int i = 0; i < menu.length; i++) {
            LoginActivity login = start();
            shadowOf(login).clickMenuItem(menu[i]);
            assertResult(login, Activity.RESULT_CANCELED, pages[i]);
        }
        LoginActivity login = start();
        login.findViewById(R.id.btnRegistAccount).performClick();
        assertResult(login, Activity.RESULT_CANCELED, "https://member.auction.example/mobile/user/register_profile.php");
        login = start();
        login.findViewById(R.id.btnForgotPwd).performClick();
        assertResult(login, Activity.RESULT_CANCELED, "https://member.auction.example/user/forgotpwd_step1.php");

        // "Register" in the not-bound dialog returns the server's register page and the action.
        LoginActivity facebook = start();
        // A fresh unbound token, so the not-bound dialog appears again.
        facebookLogin(facebook, "fb-token-erin");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertResult(facebook, Activity.RESULT_CANCELED, "https://member.auction.example/mobile/user/register_profile.php");
        assertEquals(7, shadowOf(facebook).getResultIntent().getIntExtra("action", 0));

        login = start();
        // Back closes with RESULT_CANCELED and no result intent at all, unlike the link buttons
        // above.
        login.onBackPressed();
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        assertNull(shadowOf(login).getResultIntent());
    }

    @Test
    public void loginErrorsShowTheirMessagesAndKeepTheScreen() throws Exception {
        LoginActivity login = start();
        // With both fields empty the click shows a dialog at once, without any server round trip.
        login.findViewById(R.id.btLogin).performClick();
        Dialog empty = ShadowDialog.getLatestDialog();
        assertNotNull(empty);
        assertEquals(login.getString(R.string.account_password_is_empty),
                ((TextView) empty.findViewById(android.R.id.message)).getText().toString());
        empty.dismiss();

        loginWith(login, "alice", "wrong");
        // String.valueOf turns a null toast text into "null", so polling before any toast appears
        // does not throw.
        waitFor(() -> login.getString(R.string.msg_input_error).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // A wrong TOTP code: the server refuses it and the dialog comes back asking again.
        loginWith(login, "bob", "bob-pass");
        DialogFragment otp = otpDialog(login);
        waitFor(() -> text(otp, R.id.etTotpCode).length() == 6);
        String code = text(otp, R.id.etTotpCode);
        ((EditText) otp.getDialog().findViewById(R.id.etTotpCode)).setText(code.equals("000000") ? "111111" : "000000");
        otp.getDialog().findViewById(R.id.btSend).performClick();
        // The old fragment may still be registered under the tag, so the wait is for a different,
        // non-null instance.
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("otp") != otp
                && login.getSupportFragmentManager().findFragmentByTag("otp") != null);
        DialogFragment retry = otpDialog(login);
        assertEquals(login.getString(R.string.totp_input_error), text(retry, R.id.tvErrorMsg));
        // A code dialog closed before the two-factor app is asked: its lookups go with it.
        retry.dismiss();
        loginWith(login, "bob", "bob-pass");
        // Same wait as above: a new fragment, not the dismissed retry.
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("otp") != retry
                && login.getSupportFragmentManager().findFragmentByTag("otp") != null);
        otpDialog(login).dismiss();
        // Ten seconds of looper time let any late lookup callbacks fire; the screen must still be
        // open afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(!login.isFinishing());
    }
}
