/*
 * Mutable row model filled by IosNotificationService. Header rows leave key, time, title, content
 * and packageName null. Notification rows leave isCategory false and label null.
 */
package app.model;

import android.graphics.drawable.Drawable;

/**
 * One row of the lock screen's notification list: an app header (isCategory, label, icon) or a
 * notification of that app (icon, packageName holding the app name, time, title, content, key).
 */
public class NotificationItem {
    public boolean isCategory;
    public String label;
    public Drawable icon;
    public String key;
    public String packageName;
    public String time;
    public String title;
    public String content;
}
