/*
 * Records which kind of push notification the user opened as a Firebase Analytics event.
 * notificationOpenAction takes the type from the intent's eventtype extra, or derives it from the
 * other extras through getNotificationEventType. sendNoticeOpenEventTypeToFirebase then maps that
 * type to an event name.
 */
package com.alroza.android.rutengoods.rutenbid.utils;

import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.alroza.android.rutengoods.rutenbid.component.AlrozaApplication;

public abstract class FirebaseEvent {
    public static void notificationOpenAction(Intent intent) {
        String eventtype = intent.getStringExtra("eventtype");
        if (TextUtils.isEmpty(eventtype)) {
            eventtype = getNotificationEventType(intent);
        }
        sendNoticeOpenEventTypeToFirebase(eventtype);
    }

    /**
     * Checks the extras in priority order: any topic wins, then a type of im, then a non-empty
     * eventurl as alert. With none of these present the result is an empty string, never null.
     */
    public static String getNotificationEventType(Intent intent) {
        String topic = intent.getStringExtra("topic");
        String type = intent.getStringExtra("type");
        String eventurl = intent.getStringExtra("eventurl");
        if (!TextUtils.isEmpty(topic)) {
            return getTopicNotificationEventType(topic);
        } else if (!TextUtils.isEmpty(type) && type.equals("im")) {
            return "im";
        } else if (!TextUtils.isEmpty(eventurl)) {
            return "alert";
        }
        return "";
    }

    public static String getTopicNotificationEventType(String topic) {
        switch(topic) {
            case "alroza_event":
                return "alroza_event";
            case "alroza_notice":
                return "alroza_notice";
            case "test":
                return "test";
            default:
                // Any topic outside the three known ones also unsubscribes this device from that
                // topic, and this happens each time such a notification is processed.
                FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
                return "other_event";
        }
    }

    /**
     * Only four types log an event; alroza_notice, test, the empty string and any other value log
     * nothing. A null argument would throw from the String switch, though notificationOpenAction
     * never passes one.
     */
    public static void sendNoticeOpenEventTypeToFirebase(String event) {
        switch(event) {
            case "alroza_event":
                System.out.println("Notification Open Event Type - Ruten主題活動");
                FirebaseAnalytics.getInstance(AlrozaApplication.getContext()).logEvent("notification_open_event_alroza", null);
                break;
            case "other_event":
                System.out.println("Notification Open Event Type - Other主題活動");
                FirebaseAnalytics.getInstance(AlrozaApplication.getContext()).logEvent("notification_open_event_other", null);
                break;
            case "im":
                System.out.println("Notification Open Event Type - 露露通即時訊息");
                FirebaseAnalytics.getInstance(AlrozaApplication.getContext()).logEvent("notification_open_im", null);
                break;
            case "alert":
                System.out.println("Notification Open Event Type - 買賣通知");
                FirebaseAnalytics.getInstance(AlrozaApplication.getContext()).logEvent("notification_open_alert", null);
                break;
        }
    }
}
