/*
 * Robolectric tests for push handling: the notification centre's switches saved on the stub
 * server, the token refresh that comes before or retries a save, the FCM id sync, and FCM and GCM
 * messages shown as notifications. Network calls go through Volley to StubServer and are delivered
 * on the main looper, so until keeps draining it while polling. Tests that talk to the server call
 * signIn first, which stores alice's token with the FCM id and waits for TaskLogin to fill the
 * switch preferences. expireToken then forces the app's next call through a refresh. The
 * notification helpers read what the shadow NotificationManager holds and the intent a tap would
 * send.
 */
package com.alroza.android.rutengoods.rutenbid;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alroza.android.rutengoods.rutenbid.activity.LoginActivity;
import com.alroza.android.rutengoods.rutenbid.activity.NotificationCenterActivity;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.component.GcmIntentService;
import com.alroza.android.rutengoods.rutenbid.component.PreferenceHelper;
import com.alroza.android.rutengoods.rutenbid.component.fcm.MyFcmListenerService;
import com.alroza.android.rutengoods.rutenbid.task.TaskGetToken;
import com.alroza.android.rutengoods.rutenbid.task.TaskLogin;
import com.alroza.android.rutengoods.rutenbid.utils.AlrozaAPI;
import com.alroza.android.rutengoods.rutenbid.utils.Token;
import com.android.volley.toolbox.RequestFuture;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notification centre, the FCM id sync, and FCM and GCM messages shown as notifications. */
@RunWith(AppHost.class)
public class PushTest {

    /** Runs the main looper (Volley and the tasks deliver there) until done, for at most 15 s. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A timeout fails the test here instead of letting it go on to read unfinished state.
        assertTrue(done.getAsBoolean());
    }

    private static void untilToast(String text) throws InterruptedException {
        // String.valueOf turns a missing toast into "null", so the check neither throws nor
        // matches before a toast appears.
        until(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** alice signs in as LoginActivity does: her token is saved with the FCM id, then login_m turns the switches on. */
    private static void signIn(String fcmId) throws Exception {
        AlrozaApplication.setFcmId(fcmId);
        // One RequestFuture serves as both the success and the error listener, so it completes
        // either way.
        RequestFuture<String> future = RequestFuture.newFuture();
        AlrozaApplication.getRequestQueue().add(AlrozaAPI.getAccessToken(future, future, "alice", "alice-pass", null));
        // Volley delivers on the main looper, which Robolectric runs only when drained, so the
        // future is polled with until before get; a blocking get would never see the response.
        until(future::isDone);
        // The token response is stored as alice's login state, along with the FCM id set above.
        TaskGetToken.saveLoginStatus("alice", "YOUR_CLIENT_ID", new JSONObject(future.get(1, TimeUnit.SECONDS)));
        new TaskLogin(RuntimeEnvironment.getApplication()).execute();
        // The push switch preference reads -1 until login_m's answer is stored, so this waits for
        // TaskLogin to finish.
        until(() -> PreferenceHelper.AccountPreferences.getPushSwitch() != -1);
    }

    /**
     * Swaps in a copy of the current token whose expiry is 0, keeping its type, access token and
     * client id. The refresh token is the caller's, so a test can pass one the server never
     * issued.
     */
    private static void expireToken(String refreshToken) {
        Token t = AlrozaApplication.mToken;
        AlrozaApplication.mToken = new Token(0L, t.getTokenType(), refreshToken, t.getAccessToken(), 3, t.getClientId());
    }

    private static NotificationCenterActivity openCentre() throws InterruptedException {
        NotificationCenterActivity screen = Robolectric.buildActivity(NotificationCenterActivity.class).setup().get();
        // The screen shows a progress dialog while it loads the settings, and it is ready once
        // that dialog exists and is hidden.
        until(() -> AlrozaApplication.mProgressDialog != null && !AlrozaApplication.mProgressDialog.isShowing());
        return screen;
    }

    /**
     * Builds an FCM message from a sender and key-value pairs, all stored as strings; keyValues
     * must have an even length, or indexing the missing last value throws.
     */
    private static RemoteMessage message(String from, String... keyValues) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        for (int i = 0; i < keyValues.length; i += 2) {
            bundle.putString(keyValues[i], keyValues[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    private static List<Notification> notifications() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Returns the first notification whose text equals text, or null; String.valueOf lets
     * notifications without text be skipped without a null check.
     */
    private static Notification posted(String text) {
        for (Notification n : notifications()) {
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return n;
            }
        }
        return null;
    }

    private static Intent tap(Notification n) {
        // The intent saved in the notification's PendingIntent, which is what tapping it would
        // start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void notificationCentreSavesTheSwitchesOnTheServer() throws Exception {
        signIn("fcm-centre");
        NotificationCenterActivity screen = openCentre();
        // The progress dialog was actually shown while loading, not only created.
        assertTrue(ShadowDialog.getShownDialogs().contains(AlrozaApplication.mProgressDialog));
        assertEquals("alice", ((TextView) screen.findViewById(R.id.account)).getText().toString());
        // The initial switch states come from the server's settings for the signed-in account:
        // alert on, notice off.
        assertTrue(((CompoundButton) screen.findViewById(R.id.swPushAlert)).isChecked());
        assertFalse(((CompoundButton) screen.findViewById(R.id.swPushNotice)).isChecked());

        // Alert and event are each awaited through their success toast before the next tap.
        screen.findViewById(R.id.swPushAlert).performClick();
        untilToast("關閉拍賣通知成功");
        screen.findViewById(R.id.swPushEvent).performClick();
        untilToast("關閉活動通知成功");
        screen.findViewById(R.id.swPushNotice).performClick();

        // The settings the stub server holds for alice under this FCM id.
        assertArrayEquals(new int[]{0, 1, 0}, StubServer.pushSettings("alice", "fcm-centre"));
        assertEquals(0, PreferenceHelper.AccountPreferences.getPushSwitch());
        assertEquals(0, PreferenceHelper.AccountPreferences.getPushEventSwitch());
        assertEquals(1, PreferenceHelper.AccountPreferences.getPushNoticeSwitch());
    }

    @Test
    public void anExpiredTokenIsRefreshedFirstAndARefusalPutsTheSwitchBack() throws Exception {
        signIn("fcm-refresh");
        // Kept so that expireToken can reuse the valid refresh token.
        String refreshToken = AlrozaApplication.mToken.getRefreshToken();
        expireToken(refreshToken);
        // The token is already expired, so opening the centre also goes through a refresh before
        // loading.
        NotificationCenterActivity screen = openCentre();

        // Expired here: refreshed, then saved.
        expireToken(refreshToken);
        screen.findViewById(R.id.swPushIM).performClick();
        untilToast("關閉訊息通知成功");
        // Expired on the server (402): refreshed and sent once more.
        StubServer.expireAccessTokens();
        screen.findViewById(R.id.swPushAlert).performClick();
        untilToast("關閉拍賣通知成功");
        // A refresh the server refuses: the switch goes back and nothing is saved.
        expireToken("not-issued");
        screen.findViewById(R.id.swPushEvent).performClick();
        untilToast("登入失敗 (錯誤代碼：5)");

        // The refused save leaves event checked in the view and 1 in the preferences, and leaves
        // the server unchanged.
        assertTrue(((CompoundButton) screen.findViewById(R.id.swPushEvent)).isChecked());
        assertEquals(1, PreferenceHelper.AccountPreferences.getPushEventSwitch());
        assertArrayEquals(new int[]{0, 0, 1}, StubServer.pushSettings("alice", "fcm-refresh"));
    }

    @Test
    public void withoutAnFcmIdTheCentreClosesWithAToast() throws Exception {
        // An empty FCM id is set at sign-in, so the centre has no id to send.
        signIn("");
        // Built directly rather than through openCentre, because the wait here is for the toast
        // and for the screen to finish.
        NotificationCenterActivity screen = Robolectric.buildActivity(NotificationCenterActivity.class).setup().get();
        untilToast("無法取得推播註冊碼，請稍後再試");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aNewFcmIdIsSentToTheServerAndRecorded() throws Exception {
        signIn("fcm-old");
        // With the token expired, the id sync has to refresh before it reaches the server.
        expireToken(AlrozaApplication.mToken.getRefreshToken());
        Robolectric.buildService(MyFcmListenerService.class).create().get().onNewToken("fcm-new");

        // Done once the server holds settings under the new id and the preferences record it as
        // the changed FCM id.
        until(() -> StubServer.pushSettings("alice", "fcm-new") != null);
        until(() -> "fcm-new".equals(PreferenceHelper.LoginStatus.getAlterFcmId()));
    }

    @Test
    public void fcmDataMessagesBecomeNotificationsWithBadgeAndTap() {
        Context app = RuntimeEnvironment.getApplication();
        // The device's launcher takes the badge count.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "fr.neamar.kiss";
        home.activityInfo.name = "fr.neamar.kiss.MainActivity";
        // The same launcher answers both the home query and the badge broadcast, so the badge
        // update finds a receiver.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"), home);
        // With no current activity, the app counts as being in the background.
        AlrozaApplication.setCurrentActivity(null);
        MyFcmListenerService service = Robolectric.buildService(MyFcmListenerService.class).create().get();

        // The fields are packed in a JSON data string and the title comes from it; a sender that
        // is not a topic gives the tap the eventtype alert.
        service.onMessageReceived(message("000000000000", "data", "{\"msg\":\"Your item sold\",\"eventurl\":\"https://e/1\",\"title\":\"Sold\"}"));
        Notification sold = posted("Your item sold");
        assertEquals("alroza", sold.getChannelId());
        assertEquals("Sold", sold.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(MainActivity.class.getName(), tap(sold).getComponent().getClassName());
        assertEquals("https://e/1", tap(sold).getStringExtra("eventurl"));
        assertEquals("alert", tap(sold).getStringExtra("eventtype"));

        // These are flat fields with no title, so the app name is used, and badge 3 goes out in
        // the last broadcast.
        service.onMessageReceived(message("000000000000", "msg", "New bid", "eventurl", "https://e/2", "badge", "3"));
        assertEquals(app.getString(R.string.app_name), posted("New bid").extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Each notification opens its own event.
        assertEquals("https://e/2", tap(posted("New bid")).getStringExtra("eventurl"));
        // The first notification still opens its own url after the second is posted, so its
        // pending intent was not overwritten.
        assertEquals("https://e/1", tap(sold).getStringExtra("eventurl"));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(3, broadcasts.get(broadcasts.size() - 1).getIntExtra("badge_count", 0));
    }

    @Test
    public void imWaitsForTheBackgroundAndTopicsClassTheMessage() {
        MyFcmListenerService service = Robolectric.buildService(MyFcmListenerService.class).create().get();
        // A /topics/ sender names the event type by its topic.
        service.onMessageReceived(message("/topics/alroza_event", "msg", "Summer sale", "eventurl", "https://e/3"));
        assertEquals("alroza_event", tap(posted("Summer sale")).getStringExtra("eventtype"));
        // A topic key classes the message the same way when the sender is not a topic.
        service.onMessageReceived(message("000000000000", "topic", "alroza_notice", "msg", "Notice"));
        assertEquals("alroza_notice", tap(posted("Notice")).getStringExtra("eventtype"));
        // A topic the app does not know becomes other_event.
        service.onMessageReceived(message("/topics/old_campaign", "msg", "Old", "eventurl", "https://e/4"));
        assertEquals("other_event", tap(posted("Old")).getStringExtra("eventtype"));

        // Setting up LoginActivity puts an app screen in front, and an IM message then posts no
        // notification.
        Robolectric.buildActivity(LoginActivity.class).setup();
        service.onMessageReceived(message("000000000000", "type", "im", "msg", "hi", "eventurl", "https://e/5"));
        assertNull(posted("hi"));
        // Clearing the current activity, as when the app goes to the background, lets the same IM
        // message post.
        AlrozaApplication.setCurrentActivity(null);
        service.onMessageReceived(message("000000000000", "type", "im", "msg", "hi", "eventurl", "https://e/5"));
        assertEquals("im", tap(posted("hi")).getStringExtra("eventtype"));
    }

    @Test
    public void gcmShowsEachDataElementAndNoticesErrors() {
        Context app = RuntimeEnvironment.getApplication();
        // The data extra holds two JSON objects separated by a comma.
        Intent intent = new Intent(app, GcmIntentService.class)
                .putExtra("data", "{\"msg\":\"first\",\"eventurl\":\"https://e/a\"},{\"msg\":\"second\",\"eventurl\":\"https://e/b\"}");
        Robolectric.buildIntentService(GcmIntentService.class, intent).create().handleIntent();
        // After both elements are handled, only one notification exists, and it shows the second
        // element.
        Notification second = posted("second");
        assertNotNull(second);
        assertEquals(1, notifications().size());
        assertEquals("https://e/b", tap(second).getStringExtra("eventurl"));
        // The PendingIntent behind the tap is immutable.
        assertTrue(shadowOf(second.contentIntent).isImmutable());

        // A deleted_messages type is reported with a text of its own instead of being read as a
        // data message.
        intent = new Intent(app, GcmIntentService.class).putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3");
        Robolectric.buildIntentService(GcmIntentService.class, intent).create().handleIntent();
        assertTrue(notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("Deleted messages on server: "));
    }
}
