/*
 * Turns each incoming GCM intent into zero or more system notifications, then releases the wake
 * lock held by the receiver that started the service. onHandleIntent asks GoogleCloudMessaging for
 * the message type. Send-error and deleted types become plain text notifications with an empty
 * URL. Ordinary messages have their "data" extra parsed as one or more JSON objects, and each
 * object yields a notification whose "eventurl" travels to MainActivity. sendNotification posts
 * every notification under the same id, so a newer one replaces the one still showing.
 */
package com.alroza.android.rutengoods.rutenbid.component;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.alroza.android.rutengoods.rutenbid.MainActivity;
import com.alroza.android.rutengoods.rutenbid.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * A service to handle received messages GCM push notifications.
 *
 */
public class GcmIntentService extends IntentService {

    /**
     * Reassigned on every sendNotification call and read only there.
     */
    private NotificationManager mNotificationManager;

    public GcmIntentService() {
        super(GcmIntentService.class.getSimpleName());
    }

    /**
     * Handle a received GCM message and show it as a notification.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging googleCloudMessaging = GoogleCloudMessaging.getInstance(this);
        String messageType = googleCloudMessaging.getMessageType(intent);

        if(extras == null){
            return;
        }

        // An empty bundle or an empty message type skips every case and goes straight to releasing
        // the wake lock, as does any type not listed below.
        if (!extras.isEmpty() && !TextUtils.isEmpty(messageType)) {
            switch (messageType) {
                case GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR:
                    sendNotification("Send error: " + extras.toString(), "");
                    break;

                case GoogleCloudMessaging.MESSAGE_TYPE_DELETED:
                    sendNotification("Deleted messages on server: "
                            + extras.toString(), "");
                    break;

                case GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE:
                    if(TextUtils.isEmpty(extras.getString("data"))){
                        break;
                    }

                    try {
                        // The brackets let the extra hold either a single object or several
                        // comma-separated objects. For example {"msg":"a","eventurl":"u"} becomes
                        // a one-element array, while two such objects joined by a comma produce
                        // two notifications.
                        String data = "[" + extras.getString("data") + "]";
                        JSONArray jsonArray = new JSONArray(data);
                        JSONObject jsonObject;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            // getString throws JSONException when "msg" or "eventurl" is absent,
                            // which ends the loop; notifications already posted for earlier
                            // elements remain.
                            sendNotification(jsonObject.getString("msg"), jsonObject.getString("eventurl"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Display the notification.
     */
    private void sendNotification(String msg, String eventurl) {
        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("eventurl", eventurl);
        // A fixed request code with FLAG_UPDATE_CURRENT makes all these notifications share one
        // PendingIntent whose eventurl extra is replaced by the latest call.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                this);

        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        mBuilder.setLargeIcon(icon);
        mBuilder.setSmallIcon(getSmallNotificationIcon());
        mBuilder.setContentTitle(getString(R.string.app_name));
        mBuilder.setAutoCancel(true);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(msg);
        mBuilder.setStyle(bigTextStyle);
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setContentText(msg);
        // The fixed id 1 replaces any earlier notification from this service instead of stacking
        // them.
        mNotificationManager.notify(1, mBuilder.build());
    }

    private int getSmallNotificationIcon() {
        int icon;

        // Lollipop and later use the dedicated notification logo, and older releases fall back to
        // the launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            icon = R.mipmap.ic_notification_logo;
        } else {
            icon = R.mipmap.ic_launcher;
        }

        return icon;
    }
}
