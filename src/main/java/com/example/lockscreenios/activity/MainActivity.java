/*
 * Main settings screen: it loads each toggle and theme choice from the "mypref" shared
 * preferences, writes every user change straight back, and starts or stops the lock service
 * whenever the enable switch changes. onCreate first consults the inherited
 * isNotificationAndPermissionsGranted check. When that check returns true, it hands off to
 * PermissionActivity and finishes without building views or binding prefs. onClick drives the
 * drawer, the theme choice and two text-editing dialogs. onCheckedChanged persists switch states
 * and uses isProgrammaticChange to tell this code's own setChecked calls apart from user taps. The
 * passcode switch and onActivityResult work together so the simple passcode is only switched on
 * once a password is stored.
 */
package com.example.lockscreenios.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.lockscreen.listeners.MoreAppsClickListener;
import app.model.Item;
import app.splash.AdManager;
import app.lockscreen.ui.DrawerAdapter;

import com.example.lockscreenios.ads.ExitActivity;
import com.example.lockscreenios.helper.ServiceHelper;
import com.example.lockscreenios.lock_service.IosLockActive;
import com.kyleduo.switchbutton.SwitchButton;
import com.nhmedia.ioslockscreen.R;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Static flag set in onCreate and cleared in onDestroy, readable by other components. It is
     * set even when onCreate forwards to the permission screen.
     */
    public static boolean isActive = false;
    public DrawerLayout drawerLayout;
    public ListView drawerList;
    public DrawerAdapter drawerAdapter;
    /**
     * Filled once in onCreate with four entries (share, rate, more apps, privacy policy) and
     * handed to DrawerAdapter.
     */
    public ArrayList<Item> drawerItems = new ArrayList<>();
    /**
     * Both prefs and prefsEditor are bound in onCreate to the same preferences file. Every handler
     * below writes through this single editor and calls apply() after each change.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public SwitchButton enableLockSwitch;
    public SwitchButton simplePasscodeSwitch;
    public SwitchButton notificationUnlockSwitch;
    public SwitchButton notificationContentSwitch;
    public SwitchButton musicControlSwitch;
    public SwitchButton vibrationSwitch;
    public SwitchButton unlockSoundSwitch;
    public SwitchButton timeFormatSwitch;
    public SwitchButton batteryPercentSwitch;
    /**
     * Launch counter that cycles through 1, 2, 3, 4, 0. The -1 default only lasts until onCreate
     * reads the stored value, which itself defaults to 0.
     */
    public int openAppCount = -1;
    public ImageView giftMoreAppIcon;
    public ImageView themeXIcon;
    public ImageView theme8Icon;
    /**
     * Raised around setChecked calls made by this code so onCheckedChanged ignores them. Only the
     * simple passcode case reads it.
     */
    public boolean isProgrammaticChange = false;
    /**
     * Holds whichever edit dialog was opened last. The done and cancel listeners dismiss through
     * this field, so they act on the most recently created dialog.
     */
    public AlertDialog dialog;
    /**
     * Request code for the image chooser started in onRequestPermissionsResult.
     */
    public int pickImageRequestCode = 1;
    /**
     * Read from "first_open_app" in onCreate and cleared in onResume once the guide toast is
     * scheduled.
     */
    public boolean isFirstOpen = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 111 is the passcode setup path. Success is judged only by whether a
        // non-empty "password" is now stored, not by resultCode, so a cancelled setup leaves the
        // switch off.
        if (requestCode == 111) {
            String password = prefs.getString("password", "");
            if (!password.equals("")) {//set password successfully
                prefsEditor.putBoolean("sb_simple_password", true).apply();
                // The guard stops onCheckedChanged from re-entering the passcode branch for this
                // programmatic check. It is reset right after so later user taps are handled
                // normally.
                isProgrammaticChange = true;
                simplePasscodeSwitch.setChecked(true);
                isProgrammaticChange = false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise it opens ExitActivity through the ad manager
        // instead of calling super, so back does not finish this activity directly here.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            AdManager.startActivityWithAd(MainActivity.this, new Intent(MainActivity.this, ExitActivity.class));
        }
    }

    @Override
    public void onClick(View view) {
        // The outer switch only groups ids. The drawer button is handled directly, and the seven
        // row ids fall through into a nested switch that does the per-row work.
        switch (view.getId()) {
            case R.id.iv_open_drawer:
                drawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.rl_change_passcode:
            case R.id.rl_themex:
            case R.id.rl_theme8:
            case R.id.rl_edit_carrier_name:
            case R.id.rl_edit_text:
            case R.id.rl_disable_lockscreen:
            case R.id.rl_choose_wallpaper:
                switch (view.getId()) {
                    case R.id.rl_disable_lockscreen:
                        // Opens the system screen for choosing a new device screen lock.
                        Intent disableIntent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                        startActivity(disableIntent);
                        break;
                    case R.id.rl_change_passcode:
                        AdManager.startActivityWithAd(MainActivity.this, new Intent(MainActivity.this, SetPasswordActivity.class));
                        break;
                    case R.id.rl_choose_wallpaper:
                        AdManager.startActivityWithAd(MainActivity.this, new Intent(MainActivity.this, ChooseWallpaperActivity.class));
                        break;
                    case R.id.rl_themex:
                        // The two theme flags are written as a pair so only one is true. The icon
                        // tints mirror that: selected_color for the chosen theme and white for the
                        // other.
                        prefsEditor.putBoolean("sb_themeX", true).apply();
                        prefsEditor.putBoolean("sb_theme8", false).apply();
                        themeXIcon.setColorFilter(getResources().getColor(R.color.selected_color));
                        theme8Icon.setColorFilter(getResources().getColor(R.color.white));
                        Intent themeXIntent = new Intent();
                        themeXIntent.putExtra("no_action", true);
                        AdManager.startActivityWithAd(MainActivity.this, themeXIntent);
                        break;
                    case R.id.rl_theme8:
                        // Mirror of the theme X case with the flags and tints swapped.
                        prefsEditor.putBoolean("sb_themeX", false).apply();
                        prefsEditor.putBoolean("sb_theme8", true).apply();
                        themeXIcon.setColorFilter(getResources().getColor(R.color.white));
                        theme8Icon.setColorFilter(getResources().getColor(R.color.selected_color));
                        Intent theme8Intent = new Intent();
                        theme8Intent.putExtra("no_action", true);
                        AdManager.startActivityWithAd(MainActivity.this, theme8Intent);
                        break;
                    case R.id.rl_edit_carrier_name:
                        // Carrier name dialog. The layout is inflated without a parent and set as
                        // the dialog's content view.
                        View View = LayoutInflater.from(this).inflate(R.layout.edit_carrier_name_dialog, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogStyle);
                        builder.setView(View);
                        dialog = builder.create();
                        dialog.show();

                        // Keeps the soft keyboard shown while the dialog is up, then stretches the
                        // dialog window to full width with wrapped height.
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                        final EditText etCarrierName = View.findViewById(R.id.et_carrier_name);
                        // Prefills the stored name, or the carrier string resource when none is
                        // saved. It then selects the whole text so typing replaces the old name.
                        String simName = prefs.getString("sim_name", getString(R.string.carrier));
                        etCarrierName.setText(simName);
                        etCarrierName.setSelection(0, etCarrierName.getText().toString().length());
                        View doneBtn = View.findViewById(R.id.tv_done);
                        doneBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Saves the text exactly as typed, without trimming, so an empty
                                // name is stored as empty. Cancel closes the dialog without
                                // writing anything.
                                String carrierName = etCarrierName.getText().toString();
                                prefsEditor.putString("sim_name", carrierName).apply();
                                dialog.dismiss();
                            }
                        });
                        View cancelBtn = View.findViewById(R.id.tv_cancel);
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        break;
                    case R.id.rl_edit_text:
                        // Unlock text dialog that edits both themes' labels in one form, with the
                        // same keyboard and full-width window setup as the carrier dialog.
                        View editTextView = LayoutInflater.from(this).inflate(R.layout.edit_text_dialog, null);
                        AlertDialog.Builder editTextBuilder = new AlertDialog.Builder(this, R.style.DialogStyle);
                        editTextBuilder.setView(editTextView);
                        dialog = editTextBuilder.create();
                        dialog.show();
                        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        final EditText etThemeX = editTextView.findViewById(R.id.et_themeX);
                        // When nothing is stored, the fields show "Swipe to Unlock" and "> Slide
                        // to Unlock". Only the theme X field gets its cursor moved to the end.
                        etThemeX.setText(prefs.getString("swipe_unlock_text", "Swipe to Unlock"));
                        etThemeX.setSelection(etThemeX.getText().toString().length());
                        final EditText etTheme8 = editTextView.findViewById(R.id.et_theme8);
                        etTheme8.setText(prefs.getString("slide_unlock_text", "> Slide to Unlock"));
                        View doneButton = editTextView.findViewById(R.id.tv_done);
                        doneButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Done saves both labels together, each as typed, even if only one
                                // was edited.
                                String themeXText = etThemeX.getText().toString();
                                String theme8Text = etTheme8.getText().toString();
                                prefsEditor.putString("swipe_unlock_text", themeXText).apply();
                                prefsEditor.putString("slide_unlock_text", theme8Text).apply();
                                dialog.dismiss();
                            }
                        });
                        View cancelButton = editTextView.findViewById(R.id.tv_cancel);
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        break;
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the branch, so the flag is true even when this instance finishes at once.
        MainActivity.isActive = true;
        // When the inherited check returns true, the permission screen is launched and this
        // activity finishes without inflating a layout. In that case the view fields, prefs and
        // prefsEditor stay unset.
        if (isNotificationAndPermissionsGranted()) {
            Intent permIntent = new Intent(MainActivity.this, PermissionActivity.class);
            startActivity(permIntent);
            finish();
        } else {
            setContentView(R.layout.activity_main);
            // AdManager.config may still be null after setup. The gift icon is then hidden, and
            // it is shown only when showMoreApp is 1.
            AdManager.loadScreenAd(MainActivity.this);
            drawerLayout = findViewById(R.id.drawer_ly);
            drawerList = findViewById(R.id.list_drawer);
            ImageView drawerOpenBtn = findViewById(R.id.iv_open_drawer);
            enableLockSwitch = findViewById(R.id.sw_enable_lock);
            RelativeLayout disableLockscreen = findViewById(R.id.rl_disable_lockscreen);
            RelativeLayout themeXLayout = findViewById(R.id.rl_themex);
            themeXIcon = findViewById(R.id.iv_themex);
            RelativeLayout theme8Layout = findViewById(R.id.rl_theme8);
            theme8Icon = findViewById(R.id.iv_theme8);
            simplePasscodeSwitch = findViewById(R.id.sw_simple_passcode);
            RelativeLayout changePasscode = findViewById(R.id.rl_change_passcode);
            notificationUnlockSwitch = findViewById(R.id.sw_notification_unlock);
            notificationContentSwitch = findViewById(R.id.sw_notification_content);
            musicControlSwitch = findViewById(R.id.sw_music_control);
            RelativeLayout changeImageLayout = findViewById(R.id.rl_choose_wallpaper);
            RelativeLayout editTextLayout = findViewById(R.id.rl_edit_text);
            RelativeLayout editCarrierNameLayout = findViewById(R.id.rl_edit_carrier_name);
            vibrationSwitch = findViewById(R.id.sw_vibration);
            unlockSoundSwitch = findViewById(R.id.sw_unlock_sound);
            timeFormatSwitch = findViewById(R.id.sw_time_format);
            batteryPercentSwitch = findViewById(R.id.sw_battery_per);
            giftMoreAppIcon = findViewById(R.id.iv_gift_more_app);
            if (AdManager.config != null) {
                int moreAppShow = AdManager.config.showMoreApp;
                if (moreAppShow == 1) {
                    giftMoreAppIcon.setVisibility(View.VISIBLE);
                } else {
                    giftMoreAppIcon.setVisibility(View.GONE);
                }
            } else {
                giftMoreAppIcon.setVisibility(View.GONE);
            }
            // The click listener is attached whether or not the icon is visible.
            giftMoreAppIcon.setOnClickListener(new MoreAppsClickListener(this));
            drawerItems.add(new Item("Share App", R.drawable.ic_share_app));
            drawerItems.add(new Item("Rate Us", R.drawable.ic_rate_app));
            drawerItems.add(new Item("More App", R.drawable.ic_more_app));
            drawerItems.add(new Item("Privacy Policy", R.drawable.ic_privacy_policy));

            //add listeners
            ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                    R.string.drawer_open, R.string.drawer_close);
            // The toggle receives drawer open and close events, and syncState aligns its indicator
            // with the drawer's current state.
            drawerLayout.setDrawerListener(mDrawerToggle);
            mDrawerToggle.syncState();

            //set adapter
            drawerAdapter = new DrawerAdapter(this, drawerItems);
            drawerList.setAdapter(drawerAdapter);
            // Mode 0 is private mode, so only this app can read the "mypref" file.
            prefs = getSharedPreferences("mypref", 0);
            prefsEditor = prefs.edit();
            // The first-launch flag defaults to true and is written back as false just below, so
            // only the very first launch sees true.
            isFirstOpen = prefs.getBoolean("first_open_app", true);
            openAppCount = prefs.getInt("open_app_time", 0);
            // Counts launches modulo 5. For example, a stored 4 becomes 5, hits the multiple-of-5
            // branch and is reset to 0. Stored values therefore cycle 1, 2, 3, 4, 0, and the "will
            // show rate" log fires on every fifth launch. A stored -1 skips counting entirely.
            if (openAppCount != -1) {
                openAppCount++;
                Log.i("MainActivity", "open time " + openAppCount);
                if (openAppCount % 5 == 0) {
                    openAppCount = 0;
                    Log.i("MainActivity", "will show rate");
                }
                prefsEditor.putInt("open_app_time", openAppCount);
                prefsEditor.apply();

            }
            if (isFirstOpen) {
                prefsEditor.putBoolean("first_open_app", false);
                prefsEditor.apply();
            }
            // The lock defaults to on. The service is started or stopped here to match the stored
            // choice before the switch is set to show it.
            boolean privateModeEnabled = prefs.getBoolean("sb_enable_screen_lock", true);
            if (privateModeEnabled) {
                ServiceHelper.ServiceStarter.start(MainActivity.this);
            } else {
                stopService(new Intent(this, IosLockActive.class));
            }
            enableLockSwitch.setChecked(privateModeEnabled);
            // Each theme flag is read on its own, defaulting to theme X selected and theme 8 not,
            // and tints its icon to match.
            boolean themeXEnable = prefs.getBoolean("sb_themeX", true);
            if (themeXEnable) {
                themeXIcon.setColorFilter(getResources().getColor(R.color.selected_color));
            } else {
                themeXIcon.setColorFilter(getResources().getColor(R.color.white));
            }
            boolean theme8Enable = prefs.getBoolean("sb_theme8", false);
            if (theme8Enable) {
                theme8Icon.setColorFilter(getResources().getColor(R.color.selected_color));
            } else {
                theme8Icon.setColorFilter(getResources().getColor(R.color.white));
            }
            // Simple passcode, notification unlock, hide content, vibration and unlock sound
            // default to off. Music control, 24-hour time and battery percentage default to on.
            boolean simplePasscodeEnable = prefs.getBoolean("sb_simple_password", false);
            simplePasscodeSwitch.setChecked(simplePasscodeEnable);
            boolean unlockPasswordEnable = prefs.getBoolean("sb_unlock_password", false);
            notificationUnlockSwitch.setChecked(unlockPasswordEnable);
            boolean hideNotificationEnable = prefs.getBoolean("sb_hide_content", false);
            notificationContentSwitch.setChecked(hideNotificationEnable);
            boolean musicEnable = prefs.getBoolean("sb_music_control", true);
            musicControlSwitch.setChecked(musicEnable);
            boolean vibrationEnable = prefs.getBoolean("sb_vibration", false);
            vibrationSwitch.setChecked(vibrationEnable);
            boolean unlockSoundEnable = prefs.getBoolean("sb_unlock_sound", false);
            unlockSoundSwitch.setChecked(unlockSoundEnable);
            boolean timeEnable = prefs.getBoolean("sb_24h_time", true);
            timeFormatSwitch.setChecked(timeEnable);
            boolean batteryEnable = prefs.getBoolean("sb_battery_percentage", true);
            batteryPercentSwitch.setChecked(batteryEnable);
            // Listeners are attached only after all the initial setChecked calls. Loading saved
            // state therefore does not fire onCheckedChanged, rewrite prefs, or start or stop the
            // service a second time.
            enableLockSwitch.setOnCheckedChangeListener(this);
            simplePasscodeSwitch.setOnCheckedChangeListener(this);
            notificationUnlockSwitch.setOnCheckedChangeListener(this);
            notificationContentSwitch.setOnCheckedChangeListener(this);
            musicControlSwitch.setOnCheckedChangeListener(this);
            vibrationSwitch.setOnCheckedChangeListener(this);
            unlockSoundSwitch.setOnCheckedChangeListener(this);
            timeFormatSwitch.setOnCheckedChangeListener(this);
            batteryPercentSwitch.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.sw_enable_lock:
                // Persists the choice and at once starts or stops the lock service, the same
                // pairing onCreate applies at launch.
                prefsEditor.putBoolean("sb_enable_screen_lock", isChecked).apply();
                if (isChecked) {
                    ServiceHelper.ServiceStarter.start(MainActivity.this);
                } else {
                    stopService(new Intent(this, IosLockActive.class));
                }
                break;
            case R.id.sw_simple_passcode:
                // Programmatic changes are skipped only here; every other case below still runs
                // for them.
                if (!isProgrammaticChange) {
                    // Turning the switch on with no stored password does not enable it. The switch
                    // is flipped back under the guard, and password setup opens with
                    // start_for_result. The preference is then set by onActivityResult once a
                    // password exists.
                    if (isChecked) {
                        String password = prefs.getString("password", "");
                        if (password.equals("")) {
                            isProgrammaticChange = true;
                            compoundButton.setChecked(false);
                            isProgrammaticChange = false;
                            Intent intent = new Intent(this, SetPasswordActivity.class);
                            intent.putExtra("start_for_result", true);
                            AdManager.startActivityWithAd(MainActivity.this, intent);
                        } else {
                            prefsEditor.putBoolean("sb_simple_password", isChecked).apply();
                        }
                    } else {
                        // Turning the switch off always saves false, with no password check.
                        prefsEditor.putBoolean("sb_simple_password", isChecked).apply();
                    }
                }
                break;
            case R.id.sw_notification_unlock:
                // This switch and the notification content switch write no preference. Checking
                // either one only shows a "Coming soon..." toast, and unchecking does nothing.
                if (isChecked) {
                    Toast.makeText(MainActivity.this, "Coming soon...", Toast.LENGTH_SHORT).show();
                    Log.e("MainActivity", "onCheckedChanged: ");
                }
                break;
            case R.id.sw_notification_content:
                if (isChecked) {
                    Toast.makeText(MainActivity.this, "Coming soon...", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.sw_music_control:
                if (isChecked){
                    Log.e("MainActivity", "onCheckedChanged: "+isChecked);
                }
                // Saved whether on or off; the log line runs only when the switch is turned on.
                prefsEditor.putBoolean("sb_music_control", isChecked).apply();
                break;
            // Each remaining switch stores its state under the same key onCreate reads it from.
            case R.id.sw_vibration:
                prefsEditor.putBoolean("sb_vibration", isChecked).apply();
                break;
            case R.id.sw_unlock_sound:
                prefsEditor.putBoolean("sb_unlock_sound", isChecked).apply();
                break;
            case R.id.sw_time_format:
                prefsEditor.putBoolean("sb_24h_time", isChecked).apply();
                break;
            case R.id.sw_battery_per:
                prefsEditor.putBoolean("sb_battery_percentage", isChecked).apply();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static flag set in onCreate.
        MainActivity.isActive = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 101 with the first permission granted goes on. A denial or an empty
        // result array does nothing.
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Opens a chooser for an openable image, narrowed through EXTRA_MIME_TYPES to JPEG and
            // PNG. The result comes back under pickImageRequestCode (1).
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").
                    addCategory(Intent.CATEGORY_OPENABLE);
            final String[] mimeTypes = {"image/jpeg", "image/png"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)),
                    pickImageRequestCode);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs once per instance. The field is cleared before posting so later resumes skip this
        // block, and posting on a view delays the long guide toast by 200 ms.
        if (isFirstOpen) {
            isFirstOpen = false;
            simplePasscodeSwitch.postDelayed(new Runnable() {
                @SuppressLint("WrongConstant")
                @Override
                public void run() {
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.app_guide), Toast.LENGTH_LONG).show();
                }
            }, 200);
        }
    }
}
