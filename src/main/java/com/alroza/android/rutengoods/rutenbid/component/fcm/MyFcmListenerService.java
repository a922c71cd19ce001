/*
 * Turns incoming Firebase Cloud Messaging pushes into system notifications and reacts to FCM token
 * refreshes. onMessageReceived picks an event type from the sender topic or a "topic" field. It
 * reads the message, event URL and title either from one JSON string under "data" or from flat
 * keys, then hands them to sendNotification. sendNotification posts a notification that opens
 * MainActivity with the URL and type as extras. onNewToken stores the token and, when a user id is
 * stored, starts TaskCheckFCM, first refreshing the app token through TaskGetToken if it is
 * invalid, in which case onApiResult starts TaskCheckFCM afterwards.
 */
package com.alroza.android.rutengoods.rutenbid.component.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.alroza.android.rutengoods.rutenbid.MainActivity;
import com.alroza.android.rutengoods.rutenbid.R;
import com.alroza.android.rutengoods.rutenbid.component.PreferenceHelper;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;
import com.alroza.android.rutengoods.rutenbid.task.TaskCheckFCM;
import com.alroza.android.rutengoods.rutenbid.task.TaskGetToken;
import com.alroza.android.rutengoods.rutenbid.utils.AppListener;
import com.alroza.android.rutengoods.rutenbid.utils.FirebaseEvent;
import com.alroza.android.rutengoods.rutenbid.utils.L;
import com.alroza.android.rutengoods.rutenbid.utils.SystemUtils;

import java.util.Map;
import java.util.Random;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONObject;

public class MyFcmListenerService extends FirebaseMessagingService implements AppListener.OnApiResult {
    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that constructs
     * the service; onNewToken starts TaskGetToken through it.
     */
    private Handler mHandler = new Handler();

    /**
     * Called when message is received.
     *
     * @param msg RemoteMessage received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage msg) {
        String msgFrom = msg.getFrom();
        Map<String, String> data = msg.getData();
        // Empty defaults: an empty title later falls back to the app name, and an empty type is
        // replaced by "alert" only when an event URL is found.
        String type = "";
        String message = "";
        String eventUrl = "";
        String title = "";
        boolean showNotify = true;

        if (msgFrom.startsWith("/topics/")) {
            // For a sender of "/topics/news" the topic name "news" is passed on.
            type = FirebaseEvent.getTopicNotificationEventType(msgFrom.replace("/topics/", ""));
        } else if (data.containsKey("topic")) {
            type = FirebaseEvent.getTopicNotificationEventType(data.get("topic").toString());
        }

        try {
            // A single data entry is read as a JSON payload under the key "data"; if that one key
            // is anything else, get returns null and toString throws, which the catch below logs,
            // so the notification still goes out with an empty message.
            if (data.size() == 1) {
                String notificationData = data.get("data").toString();
                // The raw payload is shown if it cannot be parsed
                message = notificationData;

                if (!TextUtils.isEmpty(notificationData)) {
                    // getString throws JSONException when "msg" or "eventurl" is absent; a missing
                    // "msg" leaves the raw payload as the message, a missing "eventurl" keeps the
                    // parsed message but no URL and no "alert" type.
                    JSONObject jsonObject = new JSONObject(notificationData);
                    message = jsonObject.getString("msg");
                    eventUrl = jsonObject.getString("eventurl");
                    if (jsonObject.has("title"))
                        title = jsonObject.getString("title");
                    // Replaced only while type still holds the initial literal, that is when no
                    // topic supplied a type.
                    if (type == "")
                        type = "alert";
                }
            } else {
                if (data.containsKey("msg"))
                    message = data.get("msg").toString();
                if (data.containsKey("eventurl")) {
                    eventUrl = data.get("eventurl").toString();
                    if (type == "")
                        type = "alert";
                }
                if (data.containsKey("title"))
                    title = data.get("title").toString();

                if (data.containsKey("type") && data.get("type").toString().equals("im")) {
                    type = "im";
                    // Instant messages are only notified while the app is not in the foreground
                    if (AlrozaApplication.getCurrentActivity() != null)
                        showNotify = false;
                }
                // A badge that is not a number throws here; the fields read above are kept, so the
                // notification is still sent.
                if (data.containsKey("badge"))
                    ShortcutBadger.applyCount(this, Integer.valueOf(data.get("badge").toString()));
            }
        } catch (Exception e) {
            // Any failure is only logged; the notification below uses whatever fields were filled
            // before it.
            L.e(this.getClass(), e);
        }
        if (showNotify)
            sendNotification(message, eventUrl, title, type);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody        FCM message body received.
     * @param eventUrl           FCM message event url received.
     * @param messageNotifyTitle FCM message title received.
     * @param type               FCM message type received.
     */
    private void sendNotification(String messageBody, String eventUrl, String messageNotifyTitle, String type) {
        String title = messageNotifyTitle;
        // A blank or whitespace-only title is replaced by the app name; callers always pass
        // non-null strings.
        if (TextUtils.isEmpty(title.trim()))
            title = getString(R.string.app_name);

        String channelId = "alroza";
        NotificationManager notifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // A random id from 1 to 65535, so each push normally adds a new notification instead of
        // replacing the last; two pushes can still draw the same id and replace each other.
        int notifyId = new Random().nextInt(65535) + 1;

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("eventurl", eventUrl);
        intent.putExtra("eventtype", type);
        // The notification id is the request code, so each notification keeps its own
        // PendingIntent and a tap delivers its own event URL and type.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Notification channels are required from Android 8.0; recreating an existing channel with
        // the same id does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// Android 較高版本要加
            NotificationChannel notifyChannel = new NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notifyChannel.setDescription("露天市集通知");
            notifyManager.createNotificationChannel(notifyChannel);
        }
        // BigTextStyle lets a long message expand beyond one line, and auto-cancel removes the
        // notification once it is tapped.
        NotificationCompat.Builder notifyBuild = new NotificationCompat.Builder(this, channelId)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(getSmallNotificationIcon())
                .setContentTitle(title)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                .setContentIntent(pendingIntent)
                .setContentText(messageBody);

        notifyManager.notify(notifyId, notifyBuild.build());
    }

    private int getSmallNotificationIcon() {
        return R.drawable.ic_push_logo;
    }

    @Override
    public void onNewToken(String token) {
        L.d(MyFcmListenerService.class, "Refreshed FCM token: " + token);
        AlrozaApplication.setFcmId(token);
        if (!TextUtils.isEmpty(PreferenceHelper.LoginStatus.getUserId())) {
            // The bundle marks result type 1 and api name 2, so onApiResult knows to continue with
            // TaskCheckFCM after the refresh.
            if (!SystemUtils.isTokenValid(AlrozaApplication.mToken)) {
                final Bundle bundle = new Bundle();
                bundle.putInt("api_result_type", 1);
                bundle.putInt("api_name", 2);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        new TaskGetToken(MyFcmListenerService.this, bundle, MyFcmListenerService.this).execute("refresh_token");
                    }
                });
            } else {
                new TaskCheckFCM(MyFcmListenerService.this, this).start();
            }
        }
    }

    @Override
    public void onApiResult(String message, Bundle bundle) {
        int type = 0;
        if (bundle != null)
            type = bundle.getInt("api_result_type", 0);

        // Result type 1 is the token refresh requested in onNewToken
        if (type == 1 && TextUtils.isEmpty(message)) {
            // Completes the chain from onNewToken when the app token had to be refreshed before
            // the FCM check.
            new TaskCheckFCM(this, this).start();
        }
    }
}
