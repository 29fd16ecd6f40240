/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (firebase-messaging is not served here):
 * a push message made from its bundle as the push channel delivers it. Only getNotification() and
 * its title and body, the members the app calls; a data-only message has no notification.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    private final Notification notification;

    /** The message's extras; the notification payload is under "gcm.notification.title"/".body". */
    public RemoteMessage(Bundle bundle) {
        String title = bundle.getString("gcm.notification.title");
        String body = bundle.getString("gcm.notification.body");
        notification = title == null && body == null ? null : new Notification(title, body);
    }

    /** The notification payload, or null for a data-only message. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
