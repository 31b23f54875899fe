/*
 * Plain settings holder read through AdManager.config: fullShowValue sets how far apart the
 * full-screen ads are, and googleFullscreenId is the unit AdManager loads. The other fields serve
 * the update dialog, the more-apps icon and the remaining ad units.
 */
package app.splash;

/**
 * Ad and app settings, filled by GetStartActivity from the "myPref" file.
 */
public class AdConfig {
    public String fullShowSequence;
    /**
     * Number of navigations between two full-screen ads (see AdManager).
     */
    public int fullShowValue;
    public int nativeShowValue;
    /**
     * 1 lets the user dismiss the update dialog.
     */
    public int updateApp;
    /**
     * Version code of the newest published build; above the installed one, the update dialog
     * shows.
     */
    public int appVersionCode;
    public String qurekaLink;
    /**
     * 1 shows the gift (more apps) icon on the settings screen.
     */
    public int showMoreApp;
    public String googleFullscreenId;
    public String googleBannerId;
    public String googleNativeAdvancedId;
    public String googleAppOpenId;

    public int getAppVersionCode() {
        return appVersionCode;
    }
}
