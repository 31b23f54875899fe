/*
 * Mutable data for one more-apps entry: icon is a drawable resource id passed to setImageResource,
 * and packageName is appended to the store URLs.
 */
package app.lockscreen.core.splash;

/**
 * One app of the more-apps grid: icon drawable, title, short description and store package name.
 */
public class MoreAppItem {
    public int icon;
    public String title;
    public String description;
    public String packageName;

    public MoreAppItem(int icon, String title, String description, String packageName) {
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.packageName = packageName;
    }
}
