/*
 * Builds the lock-screen window as one FrameLayout that holds the lock view, the passcode view,
 * the control center, the status strip and the bottom unlock panel. onStateChanged shows one of
 * these per LockState. PreferenceSink setters push settings into the child views. openNotification
 * and openHomeBehindPasscode record work in pendingNotification and pendingHome, and setUnlocked
 * later performs that work or drops it. A BatteryReceiver registered in the constructor keeps the
 * battery text and bar current until release() unregisters it. The touch listeners reach back into
 * the public fields, such as cameraButton, flashlightButton, lockService and context.
 */
package app.lockscreen.ui2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import app.callback.PlaybackControl;
import app.callback.PreferenceSink;
import app.callback.ScreenStateListener;
import com.example.lockscreenios.activity.HomeActivity;
import com.example.lockscreenios.helper.ServiceHelper;
import com.example.lockscreenios.lock_service.IosNotificationService;
import com.nhmedia.ioslockscreen.R;

import java.io.IOException;
import java.io.InputStream;

public class LockScreenController implements ScreenStateListener, PreferenceSink {
    public ImageView cameraButton;
    public TextView bottomText;
    public View statusBarLayout;
    public ImageView flashlightButton;
    public Context context;
    public LockScreen statusBar;
    public PassCodeView passwordView;
    public ControlCenterView controlCenter;
    public FrameLayout root;
    public PlaybackControl lockService;
    /**
     * bottomOffset is the full display height minus the bottom panel height. For example, 1920 -
     * 120 = 1800 px.
     */
    public int bottomOffset, statusBarTopMargin;
    /**
     * onStateChanged(LOCK) rebuilds all five animators on each entry into LOCK. Only
     * bottomSlideOut, hintSlide and bottomSlideIn are placed in transitionSet and started there.
     * hintFade and bottomFade get listeners but are not started in onStateChanged.
     */
    public ObjectAnimator hintFade, bottomSlideOut, hintSlide, bottomSlideIn, bottomFade;
    public AnimatorSet transitionSet;
    public BatteryReceiver batteryReceiver;
    public int unlockThreshold=120;
    /**
     * The starting value must differ from LOCK so that the constructor's final
     * onStateChanged(LOCK) passes the state-change check.
     */
    public LockState state=LockState.PASSWORD;
    public View bottomBar;
    /**
     * When true, entering LOCK leaves the status bar's alpha and the strip's position and side
     * widths as they are.
     */
    public boolean keepStatusBar=false;
    public boolean passwordAllowed =true;
    /**
     * Set by openHomeBehindPasscode. setUnlocked clears it, whether it launches home or drops the
     * request.
     */
    public boolean pendingHome =false;
    public boolean passwordRequired =false;
    /**
     * An empty string means nothing is pending. setUnlocked tests against "" and resets to it.
     */
    public String pendingNotification = "";

    /**
     * Posted on the control-center view by the LOCK_CONTROL_CENTER branch, so it runs later on the
     * UI thread. It calls animateIn on each control, then makes controlCenter.rootView visible.
     */
    public Runnable controlCenterRevealTask=new Runnable() {
        @Override
        public void run() {
            controlCenter.animateIn(controlCenter.group1Layout);
            controlCenter.animateIn(controlCenter.group2Layout);
            controlCenter.animateIn(controlCenter.lockRotateButton);
            controlCenter.animateIn(controlCenter.dndButton);
            controlCenter.animateIn(controlCenter.settingsText);
            controlCenter.animateIn(controlCenter.brightnessLayout);
            controlCenter.animateIn(controlCenter.volumeLayout);
            controlCenter.animateIn(controlCenter.flashlightButton);
            controlCenter.animateIn(controlCenter.alarmButton);
            controlCenter.animateIn(controlCenter.calculatorButton);
            controlCenter.animateIn(controlCenter.cameraButton);

            controlCenter.rootView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Posted on the passcode view by the PASSWORD branch, where it runs
     * passwordView.animateDotsIn().
     */
    public Runnable bottomRevealTask=new Runnable() {
        @Override
        public void run() {
            passwordView.animateDotsIn();
        }
    };
    public View bottomLayout;

    @Override
    public void setVibrationEnabled(boolean enabled) {
        passwordView.vibrateEnabled = enabled;
    }

    public enum LockState {LOCK, PASSWORD, LOCK_CONTROL_CENTER}

    @Override
    public void setSwipeUnlockText(String text) {
         bottomText.setText(text);
    }

     /**
      * Looks up each view through root.findViewById, which reaches into statusBarLayout because it
      * is a child of root. The bar drawable depends on a 15% line and on whether the charging icon
      * is shown.
      */
     public class BatteryReceiver extends BroadcastReceiver {
         @SuppressLint({"WrongConstant", "SetTextI18n"})
         @Override
         public void onReceive(Context context, Intent intent) {

             // When charging starts, the charging icon appears, and the bar gets
             // normal_battery_progress above 15% or low_battery_progress at 15% or below.
             if ("android.intent.action.ACTION_POWER_CONNECTED".equals(intent.getAction())) {
                 root.findViewById(R.id.iv_charging).setVisibility(View.VISIBLE);
                 ProgressBar pb_power = ((ProgressBar)root.findViewById(R.id.pb_battery));
                 if (pb_power.getProgress()>15)pb_power.setProgressDrawable(context.getResources().getDrawable(R.drawable.normal_battery_progress));
                 else pb_power.setProgressDrawable(context.getResources().getDrawable(R.drawable.low_battery_progress));
             } else if ("android.intent.action.ACTION_POWER_DISCONNECTED".equals(intent.getAction())) {
                 // When charging stops, the icon is hidden and the bar gets
                 // normal_battery_seekbar_progress above 15%. So the charging and unplugged normal
                 // looks use different drawables.
                 root.findViewById(R.id.iv_charging).setVisibility(View.GONE);
                 ProgressBar pb_power = ((ProgressBar)root.findViewById(R.id.pb_battery));
                 if (pb_power.getProgress()>15)pb_power.setProgressDrawable(context.getResources().getDrawable(R.drawable.normal_battery_seekbar_progress));
                 else pb_power.setProgressDrawable(context.getResources().getDrawable(R.drawable.low_battery_progress));
             } else if ("android.intent.action.BATTERY_LOW".equals(intent.getAction())) {
                 // Low, okay and connectivity broadcasts are only logged.
                 Log.e("IosThemeXOSView", "onReceive: battery_low");
             } else if ("android.intent.action.BATTERY_OKAY".equals(intent.getAction())) {
                 Log.e("IosThemeXOSView", "onReceive: battery_ok");
             } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                 Log.e("IosThemeXOSView", "onReceive: ");
             }else if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())){
                 // Each extra falls back to -1 when it is missing.
                 int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                 int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                 // level * 100 is computed in int before the float divide, and the cast truncates.
                 // For example, level 37 and scale 50 give 3700 / 50.0 = 74. Level 1 and scale 3
                 // give 33.33, which becomes 33.
                 int batteryPct = (int) (level * 100 / (float) scale);

                 ((TextView)root.findViewById(R.id.tv_battery_per)).setText(batteryPct+"%");
                 ProgressBar pb_power = ((ProgressBar)root.findViewById(R.id.pb_battery));
                 // batt is the bar's previous value. The drawable changes only when the level
                 // crosses the 15% line. For example, 16 to 15 switches to low, 15 to 16 switches
                 // to a normal drawable, and 40 to 30 changes nothing.
                 int batt = pb_power.getProgress();
                 pb_power.setProgress(batteryPct);
                 if (batt <= 15 && batteryPct > 15){
                     // The normal drawable follows the charging icon, as in the power receivers:
                     // normal_battery_progress while the icon is visible, and
                     // normal_battery_seekbar_progress otherwise.
                     if (root.findViewById(R.id.iv_charging).getVisibility() == View.VISIBLE)pb_power.setProgressDrawable(context.getResources().getDrawable(R.drawable.normal_battery_progress));
                     else pb_power.setProgressDrawable(context.getResources().getDrawable(R.drawable.normal_battery_seekbar_progress));
                 } else if (batt > 15 && batteryPct <= 15){
                     pb_power.setProgressDrawable(context.getResources().getDrawable(R.drawable.low_battery_progress));
                 }
             }
         }
     }
    /**
     * The views are built first, stacked in the root, wired with listeners and receivers, and then
     * switched to LOCK. passwordView and controlCenter get this controller, so its fields should
     * be set before they are used.
     */
    @SuppressLint("WrongConstant")
    public LockScreenController(Context context, PlaybackControl lockService) {

        this.lockService = lockService;
        this.context = context;
        statusBarTopMargin = context.getResources().getDimensionPixelSize(R.dimen.statusbar_top_margin);

        root = new FrameLayout(context);
        InputStream inputStream = null;
        // If the asset fails to open, root keeps no background.
        try {
            // The default background comes from the wallpaper assets.
            inputStream = this.context.getAssets().open("wallpaper/wallpaper_1.jpg");
            root.setBackground(Drawable.createFromStream(inputStream,null));
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        statusBar = new LockScreen(context, this);

        // creates views for password and controlcenter
        passwordView = new PassCodeView(context, lockService, this);
        passwordView.lockListener = this;
        controlCenter = new ControlCenterView(context, lockService, this);

        LayoutInflater inflater = LayoutInflater.from(context);
        // The strip is inflated without a parent and gets its layout params when root adds it
        // further down.
        statusBarLayout = inflater.inflate(R.layout.ios_statusbar, null);
        statusBarLayout.setOnTouchListener(new SwipeWidthTouchListener(this));
        TextView tv_battery_per = statusBarLayout.findViewById(R.id.tv_battery_per);

        // add views to frame
        root.addView(statusBar.getView());
        // FrameLayout draws later children on top. The stack runs from the lock view, to the
        // passcode view, to the control center, then statusBarLayout and bottomLayout added
        // further down, which lie above all.
        root.addView(passwordView.getView());
        root.addView(controlCenter.createView());

        // Any finger lift on the control center returns to LOCK. Returning true consumes DOWN, so
        // the UP is delivered.
        controlCenter.createView().setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onStateChanged(LockState.LOCK);
                }
                return true;
            }
        });

        // Everything but the lock view starts hidden. onStateChanged(LOCK) at the end then shows
        // the lock view and the bottom panel.
        passwordView.setDotsVisibility(View.GONE);
        passwordView.getView().setVisibility(View.GONE);
        controlCenter.createView().setVisibility(View.GONE);
        // The strip spans the width, wraps its height and sits at the top by FrameLayout's default
        // gravity.
        root.addView(statusBarLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // One receiver covers power, battery and connectivity actions. BATTERY_CHANGED is sticky,
        // so the current level arrives soon after registering.
        batteryReceiver = new BatteryReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);

        // Each controller registers once here, and release() must unregister it once.
        context.registerReceiver(batteryReceiver, filter);

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null or empty operator name keeps the text the layout already has in sim_text.
        String operatorName = telephonyManager.getNetworkOperatorName();
        if (operatorName != null) {
            if (!operatorName.equals(""))((TextView) statusBarLayout.findViewById(R.id.sim_text)).setText(operatorName);
            Log.e("IosThemeXOSView", "init: " + operatorName);
        }
        // set flashlight layout 

        RelativeLayout sb = (RelativeLayout) statusBar.getView();
        // The flashlight button is a square of the group-1 item size, pinned bottom-left. Both
        // leftMargin and marginStart are set, so it is placed for both layout directions. The lock
        // view is cast to RelativeLayout above, so it must be one for these rules to apply.
        LayoutParams layoutParams = new LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.ios_control_center_group_1_item_size), context.getResources().getDimensionPixelSize(R.dimen.ios_control_center_group_1_item_size));
        layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.lock_home_button_margin_left_right);
        layoutParams.setMarginStart(context.getResources().getDimensionPixelSize(R.dimen.lock_home_button_margin_left_right));
        layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.lock_home_button_margin_bottom);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        flashlightButton = new ImageView(context);

        // The same padding is reused for the camera button.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.control_center_group_1_image_padding);
        flashlightButton.setPadding(padding, padding, padding, padding);
        flashlightButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_off);
        flashlightButton.setBackgroundResource(R.drawable.ios_lock_home_button_shape);
        sb.addView(flashlightButton, layoutParams);

        // Devices without a camera flash hide the button. Otherwise the look comes from checkFlashlightOn().
        // The LOCK branch of onStateChanged repeats this logic, so keep the two in step.
        if (!this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            flashlightButton.setVisibility(View.GONE);
        }else if (lockService.checkFlashlightOn()) {
            flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_on);
            flashlightButton.setBackgroundResource(R.drawable.ios_lock_home_flashlight_button_shape);
        } else {
            flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_off);
            flashlightButton.setBackgroundResource(R.drawable.ios_lock_home_button_shape);
        }
        flashlightButton.setOnTouchListener(new FlashlightTouchListener(this));

        // set camera layout 
        RelativeLayout.LayoutParams camParams = new LayoutParams(
                context.getResources().getDimensionPixelSize(
                        R.dimen.ios_control_center_group_1_item_size
                ),
                this.context.getResources().getDimensionPixelSize(R.dimen.ios_control_center_group_1_item_size)
        );
        // The camera button mirrors the flashlight on the right and end side, with the same size,
        // padding and bottom margin.
        camParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.lock_home_button_margin_left_right);
        camParams.setMarginEnd(context.getResources().getDimensionPixelSize(R.dimen.lock_home_button_margin_left_right));
        camParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.lock_home_button_margin_bottom);
        camParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        camParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        camParams.addRule(RelativeLayout.ALIGN_PARENT_END);

        cameraButton = new ImageView(this.context);
        cameraButton.setPadding(padding, padding, padding, padding);
        cameraButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        cameraButton.setImageResource(R.drawable.ios11_control_center_camera);
        cameraButton.setBackgroundResource(R.drawable.ios_lock_home_button_shape);

        sb.addView(cameraButton, camParams);
        cameraButton.setOnTouchListener(new CameraTouchListener(this));

        // The bottom panel supplies bottomBar and bottomText, which the LOCK branch animates and
        // setSwipeUnlockText fills.
        bottomLayout = inflater.inflate(R.layout.ios_bottom_view, null);
        bottomBar = bottomLayout.findViewById(R.id.view_bottom);
        bottomText = bottomLayout.findViewById(R.id.tv_bottom);

        // Lets root's direct children draw beyond their own bounds.
        root.setClipChildren(false);

        // bottom layout
        int panelHeight = this.context.getResources().getDimensionPixelSize(R.dimen.bottom_height);
        // Uses the system display metrics, so the height is the whole display, not this window.
        bottomOffset = Resources.getSystem().getDisplayMetrics().heightPixels - panelHeight;
        // FILL_PARENT is the older name for MATCH_PARENT. The panel spans the width at
        // bottom_height and sits at the bottom.
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, panelHeight);
        panelParams.gravity = Gravity.BOTTOM;
        root.addView(bottomLayout, panelParams);
        // UnlockTouchListener gets both the controller and the panel it moves.
        bottomLayout.setOnTouchListener(new UnlockTouchListener(this, bottomLayout));

        // Because state starts as PASSWORD, this runs the full LOCK branch: the flashlight look,
        // the strip reset and the bottom animations.
        onStateChanged(LockState.LOCK);
    }

    /**
     * Unregisters what this view and its parts registered, once the service discards it.
     */
    public void release() {
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered, so
        // release() must run exactly once per controller.
        context.unregisterReceiver(batteryReceiver);
        statusBar.release();
        controlCenter.release();
    }

    @Override
    public void setNotificationsVisible(boolean visible) {
        statusBar.setNotificationsVisible(visible);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void setBatteryPercentageVisible(boolean visible) {
        // tv_battery_per lives in statusBarLayout and is found through root.
        TextView tv_bat_per = root.findViewById(R.id.tv_battery_per);
        if (visible) {
            tv_bat_per.setVisibility(View.VISIBLE);
        } else {
            tv_bat_per.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSlideUnlockText(String text) {

    }

    @Override
    public void setSimplePasscodeEnabled(boolean enabled) {
        // passwordRequired decides whether openNotification goes through the PASSWORD screen or unlocks
        // straight away.
        passwordRequired = enabled;
        controlCenter.useAlternateAction = enabled;
    }

    @Override
    public void setUse24HourClock(boolean use24HourClock) {
        // Redraws the clock at once with the new format.
        statusBar.use24HourClock = use24HourClock;
        statusBar.updateTime();
    }

    @Override
    public void setUnlockSoundEnabled(boolean enabled) {
        passwordView.soundEnabled = enabled;
    }

    @Override
    public void setMusicControlEnabled(boolean enabled) {
        statusBar.setMusicPanelVisible(enabled);
    }

    @Override
    public void setNotificationUnlockEnabled(boolean enabled) {
        // passwordAllowed gates openNotification unless force is true.
        this.passwordAllowed = enabled;
    }

    /**
     * Stores the requested action as pendingNotification. When a password is required, the action
     * waits for the unlock. Otherwise setUnlocked(true) hands it to IosNotificationService at
     * once.
     */
    @Override
    public void openNotification(String action, boolean force) {
        // With force false and passwordAllowed false, nothing happens and any earlier pending
        // action stays.
        if (force || passwordAllowed) {
            pendingNotification = action;
            if (passwordRequired) {
                // The action waits in pendingNotification until a later setUnlocked(true).
                onStateChanged(LockState.PASSWORD);

            } else {
                lockService.unlock();
                setUnlocked(true);
            }
        }
    }

    @Override
    public void setEnabled(Boolean value) {

    }

    @Override
    public void setPassword(String password) {
        passwordView.setPassword(password);
    }

    @Override
    public void setWallpaper(String wallpaperName, boolean fromAssets) {
        // When fromAssets is true, the named file is loaded from the wallpaper/ assets folder.
        if (fromAssets) {
            InputStream inputStream = null;
            // An asset that cannot be opened keeps the current background.
            try {
                inputStream = context.getAssets().open("wallpaper/" + wallpaperName);
                root.setBackground(Drawable.createFromStream(inputStream,null));
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // The drawable comes from ServiceHelper.ServiceStarter.getWallpaper under the key
            // "wallpaper". wallpaperName is not passed on here.
            root.setBackground(ServiceHelper.ServiceStarter.getWallpaper(context, "wallpaper"));

        }
    }

    /**
     * sim_text is in statusBarLayout and is found through root.
     */
    @Override
    public void setCarrierName(String carrierName) {
        ((TextView)root.findViewById(R.id.sim_text)).setText(carrierName);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onStateChanged(LockState newState) {
        // The hint is reset on every call, even when the state does not change.
        passwordView.hintText.setText("Enter Password");

        // A repeated state does nothing more. For example, PASSWORD while already in PASSWORD does
        // not replay the dots.
        if (state != newState) {
            state = newState;
            // All five panes are hidden first, so each branch below only has to show its own pane.
            statusBar.getView().setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            passwordView.setDotsVisibility(View.GONE);
            passwordView.getView().setVisibility(View.GONE);
            controlCenter.createView().setVisibility(View.GONE);

            if (newState == LockState.LOCK) {
                if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    flashlightButton.setVisibility(View.GONE);
                } else if (lockService.checkFlashlightOn()) {
                    flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_on);
                    flashlightButton.setBackgroundResource(R.drawable.ios_lock_home_flashlight_button_shape);
                } else {
                    flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_off);
                    flashlightButton.setBackgroundResource(R.drawable.ios_lock_home_button_shape);
                }
                // Puts the strip back at y 0 and collapses view_left and view_right to zero width.
                // The casts need both views to sit in a RelativeLayout.
                if (!keepStatusBar) {
                    statusBar.getView().setAlpha(1.0f);
                    statusBarLayout.setY(0);
                    View v = statusBarLayout.findViewById(R.id.view_left);
                    LayoutParams layoutParams = (LayoutParams) v.getLayoutParams();
                    layoutParams.width = 0;
                    v.setLayoutParams(layoutParams);

                    View v2 = statusBarLayout.findViewById(R.id.view_right);
                    LayoutParams layoutParams2 = (LayoutParams) v2.getLayoutParams();
                    layoutParams2.width = 0;
                    v2.setLayoutParams(layoutParams2);
                }
                hintFade = ObjectAnimator.ofFloat(bottomText, "alpha", 1.0f, 0.0f);
                hintFade.setDuration(1000);
                hintFade.addListener(new ViewHideListener(this));
                // Moves the hint up from -10 to -55 px, starting 500 ms in and lasting 800 ms.
                hintSlide = ObjectAnimator.ofFloat(bottomText, "translationY", -10.0f, -55.0f);
                hintSlide.setStartDelay(500);
                hintSlide.setDuration(800);

                bottomSlideIn = ObjectAnimator.ofFloat(bottomBar, "translationY", -70.0f, 0);
                bottomSlideIn.setDuration(500);

                // Alpha stays at 1.0, so the animator only marks a 7000 ms span for its listener.
                bottomFade = ObjectAnimator.ofFloat(bottomBar, "alpha", 1.0f, 1.0f);
                bottomFade.setDuration(7000);
                bottomFade.addListener(new ShowPanelAnimListener(this));

                bottomSlideOut = ObjectAnimator.ofFloat(bottomBar, "translationY", 0, -70.0f);
                bottomSlideOut.setDuration(1500);
                bottomSlideOut.addListener(new DelayedStartAnimListener(this));

                // Timeline: bottomSlideOut runs from 0 to 1500 ms while hintSlide runs from 500 to
                // 1300 ms. bottomSlideIn then runs from 1500 to 2000 ms and returns the bar to 0.
                transitionSet = new AnimatorSet();
                transitionSet.play(bottomSlideOut).with(hintSlide);
                transitionSet.play(bottomSlideIn).after(bottomSlideOut);
                transitionSet.start();
                transitionSet.addListener(new NextAnimListener(this));

                // The panes become visible after the animations have started.
                statusBar.getView().setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);

            } else if (newState.equals(LockState.PASSWORD)) {
                // The strip is reset only if something has moved it.
                if (statusBarLayout.getY() != 0.0f) {
                    statusBarLayout.setY(0);

                    View v = statusBarLayout.findViewById(R.id.view_left);
                    LayoutParams layoutParams = (LayoutParams) v.getLayoutParams();
                    layoutParams.width = 0;
                    v.setLayoutParams(layoutParams);

                    View v2 = statusBarLayout.findViewById(R.id.view_right);
                    LayoutParams layoutParams2 = (LayoutParams) v2.getLayoutParams();
                    layoutParams2.width = 0;
                    v2.setLayoutParams(layoutParams2);
                }
                passwordView.getView().setVisibility(View.VISIBLE);
                // Removing before posting keeps at most one reveal queued when PASSWORD is entered
                // quickly.
                passwordView.getView().removeCallbacks(bottomRevealTask);
                passwordView.getView().post(bottomRevealTask);
            } else if (newState.equals(LockState.LOCK_CONTROL_CENTER)) {
                // bindViews runs before the reveal is queued, so the reveal works on bound views.
                controlCenter.bindViews();

                // Removing before posting keeps at most one control-center reveal queued.
                controlCenter.createView().removeCallbacks(controlCenterRevealTask);
                controlCenter.createView().post(controlCenterRevealTask);
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void setUnlocked(boolean unlocked) {
        // false drops any pending work. true performs it: first the home launch requested by
        // openHomeBehindPasscode, then the pending notification.
        if (!unlocked) {
            // Dropping both here means a later unlock cannot replay an old request.
            pendingNotification = "";
            pendingHome = false;
        } else {
            // The home launch always runs before the notification.
            if (pendingHome) {
                pendingHome = false;
                Intent launchIntent = new Intent(context, HomeActivity.class);
                launchIntent.putExtra("ACTIVITY_CALL",8);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(launchIntent);
                // lockService.unlock() follows startActivity in this branch.
                lockService.unlock();
            }

            // The action goes to IosNotificationService under the open-notification extra and is
            // then cleared, so it is sent once.
            if (!"".equals(pendingNotification)) {
                Intent serviceIntent = new Intent(context, IosNotificationService.class);
                serviceIntent.putExtra("com.android.lockscreen.opennotification", pendingNotification);
                context.startService(serviceIntent);
                pendingNotification = "";
            }
        }

    }

    @Override
    public void openHomeBehindPasscode() {
        // This makes the next setUnlocked(true) open HomeActivity with ACTIVITY_CALL 8 once the
        // password has been entered.
        pendingHome = true;
        // If the state is already PASSWORD, onStateChanged changes nothing and only pendingHome is
        // set.
        onStateChanged(LockState.PASSWORD);

    }

    /**
     * Static helper that resets the strip only in LOCK. It uses the same steps as the LOCK and
     * PASSWORD branches, and the same RelativeLayout casts.
     */
    public static void resetLayoutIfLocked(LockScreenController controller) {
        if (controller.state.equals(LockState.LOCK)) {
            controller.statusBarLayout.setY(0);

            View v = controller.statusBarLayout.findViewById(R.id.view_left);
            LayoutParams layoutParams = (LayoutParams) v.getLayoutParams();
            layoutParams.width = 0;
            v.setLayoutParams(layoutParams);

            View v2 = controller.statusBarLayout.findViewById(R.id.view_right);
            LayoutParams layoutParams2 = (LayoutParams) v2.getLayoutParams();
            layoutParams2.width = 0;
            v2.setLayoutParams(layoutParams2);
        }

    }

    /**
     * Runs scaleX and scaleY together over 200 ms. For example, (1.0, 1.5, 1.0, 1.5) grows a
     * button to 1.5x and the reverse shrinks it back. Each call starts a new animator on the given
     * view.
     */
    public final void animateScale(View view, float startX, float endX, float startY, float endY) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", startX, endX),
                PropertyValuesHolder.ofFloat("scaleY", startY, endY));
        animator.setDuration(200);
        animator.start();
    }
}
