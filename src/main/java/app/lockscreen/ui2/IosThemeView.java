/*
 * Builds and drives a lock-screen view tree: a FrameLayout root holding a ViewPager, a status bar,
 * a page-indicator bar and a control-center overlay, stacked in that drawing order. Preference and
 * state callbacks arrive through the PreferenceSink and ScreenStateListener methods and reshape
 * that tree. Swipes land in onPageSelected, which may unlock through lockService or start
 * HomeActivity. The flags passwordMode, pendingHomeLaunch and pendingNotification connect
 * openNotification, openHomeBehindPasscode and setUnlocked, so a deferred action waits for a later
 * setUnlocked(true). A nested BroadcastReceiver, registered in the constructor, keeps the battery
 * text and bar current until release unregisters it.
 */
package app.lockscreen.ui2;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.callback.PlaybackControl;
import app.callback.PreferenceSink;
import app.callback.ScreenStateListener;

import com.example.lockscreenios.activity.HomeActivity;
import com.example.lockscreenios.helper.ServiceHelper;
import com.example.lockscreenios.lock_service.IosNotificationService;
import com.nhmedia.ioslockscreen.R;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.io.IOException;
import java.io.InputStream;

@SuppressLint("ClickableViewAccessibility")
public class IosThemeView implements PreferenceSink, ScreenStateListener {
    /**
     * Bottom padding in pixels for the control-center layout; it is read only in the constructor,
     * so changing it afterwards has no effect on the built view.
     */
    public int bottomPadding = 220;
    public PlaybackControl lockService;
    /**
     * Last position reported by onPageSelected.
     */
    public int currentPage;
    public FrameLayout rootView;
    public View indicatorsView;
    public ViewPager pager;
    public View statusBarView;
    public LockScreen themeController;
    public PassCodeView passwordController;
    public ControlCenterView controlCenterController;
    public LockScreenController.LockState lockState;
    public Context context;
    /**
     * Starts true, so openNotification accepts keys without force until
     * setNotificationUnlockEnabled(false).
     */
    public boolean notificationsEnabled = true;
    /**
     * Set by openHomeBehindPasscode; setUnlocked(true) consumes it and setUnlocked(false) discards
     * it.
     */
    public boolean pendingHomeLaunch = false;
    /**
     * Changed only through setSimplePasscodeEnabled; when true, reaching page 0 does not unlock by
     * itself and openNotification waits on page 0 instead of unlocking.
     */
    public boolean passwordMode = false;

    /**
     * Key of a notification waiting to be opened; the empty string means nothing is pending, which
     * setUnlocked tests with "".equals.
     */
    public String pendingNotification;
    public BatteryReceiver batteryReceiver;

    /**
     * Children are added to rootView in the order pager, status bar, indicators, control center,
     * so each later one draws above the earlier ones.
     */
    public IosThemeView(final Context context, PlaybackControl lockService) {
        lockState = LockScreenController.LockState.LOCK;
        this.pendingNotification = "";
        this.lockService = lockService;
        this.context = context;
        this.rootView = new FrameLayout(context);
        this.pager = new ViewPager(context);
        this.rootView.addView(this.pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater inflater = LayoutInflater.from(context);
        this.statusBarView = inflater.inflate(R.layout.ios_statusbar, null);
        this.rootView.addView(this.statusBarView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // BATTERY_CHANGED is a sticky broadcast, so registering here delivers the current battery
        // state to the receiver right away and the percentage is filled in without waiting for a
        // change.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.ACTION_POWER_CONNECTED");
        intentFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
        intentFilter.addAction("android.intent.action.BATTERY_LOW");
        intentFilter.addAction("android.intent.action.BATTERY_OKAY");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
        this.batteryReceiver = new BatteryReceiver();
        // The receiver stays registered until release() runs.
        this.context.registerReceiver(this.batteryReceiver, intentFilter);

        String simOperatorName = ((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        // A null or empty operator name leaves the layout's own sim_text content in place.
        if (simOperatorName != null) {
            if (!simOperatorName.equals("")) {
                ((TextView) this.statusBarView.findViewById(R.id.sim_text)).setText(simOperatorName);
            }

            Log.e("IosTheme8OSView", "init: " + simOperatorName);
        }

        this.indicatorsView = inflater.inflate(R.layout.view_indicators, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        // 30 px of bottom padding lifts the dots above the screen edge.
        this.indicatorsView.setPadding(0, 0, 0, 30);
        this.rootView.addView(this.indicatorsView, layoutParams);
        // Touches on the indicator bar go to SlideTouchListener, which is handed this view so it
        // can call back into it.
        this.indicatorsView.setOnTouchListener(new SlideTouchListener(this));
        this.themeController = new LockScreen(context, this);
        View themeView = this.themeController.getView();
        // Places the shimmering slide text 100 px above the bottom of the theme view; the cast on
        // the next line requires that view to be a RelativeLayout.
        final RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(0, 0, 0, 100);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        final ShimmerTextView shimmerTextView = (ShimmerTextView) inflater.inflate(R.layout.slideunlock_text, null);
        ((RelativeLayout) themeView).addView(shimmerTextView, layoutParams1);
        Shimmer animationConfig = new Shimmer();
        // One shimmer sweep across the text lasts 3000 ms.
        animationConfig.setDuration(3000L);
        // Start the shimmer only if its animator is not already running
        if (!animationConfig.isAnimating()) {
            animationConfig.start(shimmerTextView);
        }
        this.passwordController = new PassCodeView(context, lockService, this);
        this.passwordController.getView();
        this.controlCenterController = new ControlCenterView(context, lockService, this);
        // The gravity, padding and touch listener are set on the object returned here; the addView
        // below and setControlCenterVisible each call createView() again rather than keeping this
        // reference.
        LinearLayout controlCenterLayout = (LinearLayout) this.controlCenterController.createView();
        controlCenterLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        controlCenterLayout.setPadding(0, 0, 0, this.bottomPadding);
        // A touch that reaches the layout itself, not taken by a child, returns the screen to LOCK
        // and is consumed by returning true.
        controlCenterLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                IosThemeView.this.onStateChanged(LockScreenController.LockState.LOCK);
                return true;
            }
        });
        this.rootView.addView(this.controlCenterController.createView());
        // The control center starts hidden; onStateChanged(LOCK_CONTROL_CENTER) is what reveals
        // it.
        this.setControlCenterVisible(false);
        // setSimplePasscodeEnabled builds a fresh adapter when passwordMode changes.
        this.pager.setAdapter(new LockPagerAdapter(this));
        this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @SuppressLint("WrongConstant")
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @SuppressLint("WrongConstant")
            public void onPageSelected(int position) {
                // The password hint is reset on every page change, so a previous error message
                // does not persist when the user swipes back.
                IosThemeView.this.passwordController.hintText.setText("Enter Password");
                IosThemeView.this.currentPage = position;
                IosThemeView.this.updateIndicators(position);
                if (position == 0) {
                    if (!IosThemeView.this.passwordMode) {
                        // Outside password mode, arriving on page 0 calls lockService.unlock()
                        // after a 300 ms delay.
                        IosThemeView.this.pager.postDelayed(new Runnable() {
                            public void run() {
                                IosThemeView.this.lockService.unlock();
                            }
                        }, 300L);
                    }
                } else if (position == 2) {
                    // Reaching page 2 starts HomeActivity with ACTIVITY_CALL 2;
                    // FLAG_ACTIVITY_NEW_TASK is needed because the context passed in need not be
                    // an Activity.
                    Intent intent = new Intent(context, HomeActivity.class);
                    intent.putExtra("ACTIVITY_CALL", 2);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }

            }
        });
        // Keeps up to three pages on each side of the current one attached, so pages are not
        // rebuilt while swiping.
        this.pager.setOffscreenPageLimit(3);
    }

    /**
     * Updates the status bar's charging icon, percentage text and progress drawable from power and
     * battery broadcasts; the other actions are only logged.
     */
    public class BatteryReceiver extends BroadcastReceiver {
        public BatteryReceiver() {
        }

        @Override
        @SuppressLint({"WrongConstant", "SetTextI18n"})
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.ACTION_POWER_CONNECTED".equals(intent.getAction())) {
                IosThemeView.this.rootView.findViewById(R.id.iv_charging).setVisibility(View.VISIBLE);
                ProgressBar pb_battery = IosThemeView.this.rootView.findViewById(R.id.pb_battery);
                // 15 is the low-battery threshold: above it the normal charging drawable is used,
                // at or below it the low drawable.
                if (pb_battery.getProgress() > 15) {
                    pb_battery.setProgressDrawable(context.getResources().getDrawable(R.drawable.normal_battery_progress));

                } else {
                    pb_battery.setProgressDrawable(context.getResources().getDrawable(R.drawable.low_battery_progress));
                }
            } else if ("android.intent.action.ACTION_POWER_DISCONNECTED".equals(intent.getAction())) {
                IosThemeView.this.rootView.findViewById(R.id.iv_charging).setVisibility(View.GONE);
                ProgressBar pb_battery = IosThemeView.this.rootView.findViewById(R.id.pb_battery);
                // On disconnect the normal case switches to the seekbar-style drawable, which is
                // the not-charging variant; low stays low.
                if (pb_battery.getProgress() > 15) {
                    pb_battery.setProgressDrawable(context.getResources().getDrawable(R.drawable.normal_battery_seekbar_progress));

                } else {
                    pb_battery.setProgressDrawable(context.getResources().getDrawable(R.drawable.low_battery_progress));
                }
            } else if ("android.intent.action.BATTERY_LOW".equals(intent.getAction())) {
                Log.e("IosTheme8OSView", "onReceive: battery_low");
            } else if ("android.intent.action.BATTERY_OKAY".equals(intent.getAction())) {
                Log.e("IosTheme8OSView", "onReceive: battery_ok");
            } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                Log.e("IosTheme8OSView", "onReceive: ");
            } else if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
                int level = intent.getIntExtra("level", -1);
                // Converts the raw level to a percentage of scale: level 45 with scale 50 gives
                // 4500 / 50 = 90, shown as "90%". A missing extra is read as -1 and enters the
                // division as that value.
                int newLevel = (int) (((float) (level * 100) / ((float) intent.getIntExtra("scale", -1))));
                ((TextView) IosThemeView.this.rootView.findViewById(R.id.tv_battery_per)).setText(newLevel + "%");
                ProgressBar pb_battery = IosThemeView.this.rootView.findViewById(R.id.pb_battery);
                // The old progress is read before setProgress so that a crossing of 15 can be
                // detected; the drawable changes only on a crossing, e.g. 16 to 15 switches to
                // low, while 40 to 30 changes nothing.
                int progress = pb_battery.getProgress();
                pb_battery.setProgress(newLevel);
                if (progress <= 15 && newLevel > 15) {
                    // When rising above 15, the charging icon's visibility picks the charging or
                    // not-charging normal drawable.
                    if (IosThemeView.this.rootView.findViewById(R.id.iv_charging).getVisibility() == View.VISIBLE) {
                        pb_battery.setProgressDrawable(context.getResources().getDrawable(R.drawable.normal_battery_progress));
                    } else {
                        pb_battery.setProgressDrawable(context.getResources().getDrawable(R.drawable.normal_battery_seekbar_progress));
                    }
                } else if (progress > 15 && newLevel <= 15) {
                    pb_battery.setProgressDrawable(context.getResources().getDrawable(R.drawable.low_battery_progress));
                }

            }
        }
    }

    /**
     * Marks indicator page as selected and the other two as empty. Values outside
     * 0 to 2 leave all three unchanged.
     */
    public final void updateIndicators(int page) {
        // One-element state sets for Drawable.setState; the indicator backgrounds choose their
        // look from these states.
        int[] selectedState = new int[1];
        selectedState[0] = android.R.attr.state_selected;
        int[] emptyState = new int[1];
        emptyState[0] = android.R.attr.state_empty;
        // The three dots are found from rootView, so they can sit anywhere in the tree, including
        // inside indicatorsView.
        Drawable firstIndicator = this.rootView.findViewById(R.id.view_first_indicator).getBackground();
        Drawable secondIndicator = this.rootView.findViewById(R.id.view_second_indicator).getBackground();
        Drawable thirdIndicator = this.rootView.findViewById(R.id.view_third_indicator).getBackground();
        if (page == 0) {
            firstIndicator.setState(selectedState);
            secondIndicator.setState(emptyState);
            thirdIndicator.setState(emptyState);
        } else if (page == 1) {
            firstIndicator.setState(emptyState);
            secondIndicator.setState(selectedState);
            thirdIndicator.setState(emptyState);
        } else if (page == 2) {
            firstIndicator.setState(emptyState);
            secondIndicator.setState(emptyState);
            thirdIndicator.setState(selectedState);
        }
    }

    /**
     * Unregisters what this view and its parts registered, once the service discards it.
     */
    public void release() {
        // A second call would make unregisterReceiver throw IllegalArgumentException, since the
        // receiver is no longer registered.
        this.context.unregisterReceiver(this.batteryReceiver);
        this.themeController.release();
        this.controlCenterController.release();
    }

    @Override
    public void setEnabled(Boolean bool) {

    }

    @Override
    public void openHomeBehindPasscode() {
        // The home launch is deferred. It happens only in a later setUnlocked(true), after the
        // password page is shown.
        this.pendingHomeLaunch = true;
        this.onStateChanged(LockScreenController.LockState.PASSWORD);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onStateChanged(LockScreenController.LockState lockState) {
        // Only LOCK, LOCK_CONTROL_CENTER and PASSWORD are handled; any other state leaves the
        // views as they are.
        if (lockState == LockScreenController.LockState.LOCK) {
            this.setControlCenterVisible(false);
            this.pager.setVisibility(View.VISIBLE);
            // Alpha is restored to full because these views may have been faded elsewhere;
            // visibility alone would not undo that.
            this.pager.setAlpha(1.0f);
            this.pager.setCurrentItem(1);
            this.indicatorsView.setVisibility(View.VISIBLE);
            this.statusBarView.setVisibility(View.VISIBLE);
            this.indicatorsView.setAlpha(1.0f);
            this.statusBarView.setAlpha(1.0f);
            // Called explicitly because setCurrentItem does not fire onPageSelected when the pager
            // is already on page 1, which would leave the dots stale.
            this.updateIndicators(1);
        } else if (lockState == LockScreenController.LockState.LOCK_CONTROL_CENTER) {
            // INVISIBLE rather than GONE keeps the hidden views' layout in place, so returning to
            // LOCK needs no relayout.
            this.pager.setVisibility(View.INVISIBLE);
            this.indicatorsView.setVisibility(View.INVISIBLE);
            this.statusBarView.setVisibility(View.INVISIBLE);
            this.setControlCenterVisible(true);
        } else if (lockState == LockScreenController.LockState.PASSWORD) {
            this.setControlCenterVisible(false);
            this.pager.setVisibility(View.VISIBLE);
            this.pager.setAlpha(1.0f);
            // Page 0 is the passcode page here; since passwordMode stops onPageSelected from
            // unlocking there, the user must enter the code.
            this.pager.setCurrentItem(0);
            this.indicatorsView.setVisibility(View.VISIBLE);
            this.statusBarView.setVisibility(View.VISIBLE);
            this.indicatorsView.setAlpha(1.0f);
            this.statusBarView.setAlpha(1.0f);
            // As in LOCK, this updates the dots even when no page change event fires.
            this.updateIndicators(0);
        }
    }

    @SuppressLint("WrongConstant")
    public final void setControlCenterVisible(boolean visible) {

        if (visible) {
            this.controlCenterController.createView().setVisibility(View.VISIBLE);
            // bindViews runs on every reveal, so the control center's contents are refreshed each
            // time it is shown.
            this.controlCenterController.bindViews();
        } else {
            this.controlCenterController.createView().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void setBatteryPercentageVisible(boolean visible) {
        TextView tv_battery_per = this.rootView.findViewById(R.id.tv_battery_per);
        if (visible) {
            tv_battery_per.setVisibility(View.VISIBLE);
        } else {
            // GONE, unlike INVISIBLE, frees the text's space in the status bar.
            tv_battery_per.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCarrierName(String carrierName) {
        ((TextView) this.rootView.findViewById(R.id.sim_text)).setText(carrierName);
    }

    @Override
    public void setPassword(String password) {
        this.passwordController.setPassword(password);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void setUnlocked(boolean unlocked) {
        // Locking again drops any deferred notification or home launch so they cannot fire on a
        // later unlock.
        if (!unlocked) {
            this.pendingNotification = "";
            this.pendingHomeLaunch = false;
        } else {
            // The flag is cleared before launching so that a repeated true call opens HomeActivity
            // only once per openHomeBehindPasscode.
            if (this.pendingHomeLaunch) {
                this.pendingHomeLaunch = false;
                Intent homeIntent = new Intent(this.context, HomeActivity.class);
                homeIntent.putExtra("ACTIVITY_CALL", 8);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.context.startActivity(homeIntent);
                // The view is reset to LOCK before unlocking so the next lock shows the middle
                // page instead of the passcode page.
                this.onStateChanged(LockScreenController.LockState.LOCK);
                this.lockService.unlock();
            }

            // A pending key is handed to IosNotificationService under the opennotification extra
            // and then cleared, so each key is sent at most once.
            if (!"".equals(this.pendingNotification)) {
                Intent notificationIntent = new Intent(this.context, IosNotificationService.class);
                notificationIntent.putExtra("com.android.lockscreen.opennotification", this.pendingNotification);
                this.context.startService(notificationIntent);
                this.pendingNotification = "";
            }
        }

    }

    @Override
    public void setUse24HourClock(boolean use24HourClock) {
        this.themeController.use24HourClock = use24HourClock;
        // updateTime redraws the clock at once instead of waiting for the next tick.
        this.themeController.updateTime();
    }

    @Override
    public void setUnlockSoundEnabled(boolean enabled) {
        this.passwordController.soundEnabled = enabled;
    }

    @Override
    public void setSimplePasscodeEnabled(boolean enabled) {
        // Runs only on a real change: the adapter is rebuilt so the pages reflect the new mode,
        // the pager returns to page 1, and IndicatorRunnable is posted 100 ms later on the pager's
        // handler.
        if (this.passwordMode != enabled) {
            this.passwordMode = enabled;
            this.pager.setAdapter(new LockPagerAdapter(this));
            // The control center is told the same mode through useAlternateAction.
            this.controlCenterController.useAlternateAction = enabled;
            this.pager.setCurrentItem(1);
            this.pager.postDelayed(new IndicatorRunnable(this), 100L);
        }

    }

    @Override
    public void setNotificationsVisible(boolean visible) {
        this.themeController.setNotificationsVisible(visible);
    }

    @Override
    public void openNotification(String notificationKey, boolean force) {

        // With force set, the key is stored even when notifications are off. In password mode the
        // key waits on page 0 until a later setUnlocked(true) sends it or setUnlocked(false)
        // drops it.
        if (force || this.notificationsEnabled) {
            this.pendingNotification = notificationKey;
            if (!this.passwordMode) {
                this.lockService.unlock();
                // Outside password mode the key is opened at once through setUnlocked(true).
                this.setUnlocked(true);
            } else {
                // onPageSelected for page 0 does not unlock in password mode, so the key stays
                // pending behind the passcode.
                this.pager.setCurrentItem(0);
            }
        }

    }

    /**
     * This setter sets whether notifications are accepted by openNotification without force.
     */
    @Override
    public void setNotificationUnlockEnabled(boolean enabled) {
        this.notificationsEnabled = enabled;
    }

    @Override
    public void setSwipeUnlockText(String text) {

    }

    @Override
    public void setSlideUnlockText(String text) {
        // The slide text lives in the theme view; a layout without tv_theme makes this call do
        // nothing.
        TextView textView = this.themeController.getView().findViewById(R.id.tv_theme);
        if (textView != null)
            textView.setText(text);
    }

    @Override
    public void setWallpaper(String photoName, boolean fromAssets) {

        if (fromAssets) {
            InputStream stream = null;

            // An asset that cannot be opened keeps the current background.
            try {
                // Asset wallpapers are read from the assets folder's wallpaper directory by file
                // name; only IOException is caught.
                stream = this.context.getAssets().open("wallpaper/" + photoName);
                this.rootView.setBackground(Drawable.createFromStream(stream, null));
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }

        // In this branch photoName is not used; ServiceHelper supplies the wallpaper stored under
        // the "wallpaper" name.
        this.rootView.setBackground(ServiceHelper.ServiceStarter.getWallpaper(this.context, "wallpaper"));
    }

    @Override
    public void setMusicControlEnabled(boolean enabled) {
        // Shows or hides the music controls on the lock page.
        this.themeController.setMusicPanelVisible(enabled);
    }

    @Override
    public void setVibrationEnabled(boolean enabled) {
        // Read by the passcode view when deciding whether to vibrate.
        this.passwordController.vibrateEnabled = enabled;
    }
}
