/*
 * A "more apps" screen that builds a fixed, ordered list of six entries and shows it in a vertical
 * grid with three columns. Each entry holds an icon resource, a title, a description and a package
 * id. onCreate sets the layout before calling populateApps, because populateApps looks up the
 * RecyclerView in that layout. The back icon simply goes back.
 */
package com.example.lockscreenios.ads;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.splash.AdManager;
import app.lockscreen.core.splash.MoreAppItem;
import app.lockscreen.core.splash.MoreAppsAdapter;

import com.example.lockscreenios.activity.BaseActivity;
import com.nhmedia.ioslockscreen.R;

import java.util.ArrayList;

public class MoreAppsActivity extends BaseActivity {

    /**
     * Builds the list in the order it will appear: with three columns, the first three entries
     * fill the first row and the last three fill the second.
     */
    public void populateApps() {
        ArrayList<MoreAppItem> apps = new ArrayList<MoreAppItem>();
        apps.add(new MoreAppItem(R.drawable.icon3,
                "Volume Booster - Loud Speaker",
                "Volume Booster for all music lovers and users who need super loud device voice.",
                "com.loudspeaker.bassbooster.volumebooster"));
        apps.add(new MoreAppItem(R.drawable.icon6,
                "Story Saver For Instagram",
                "Story Saver For Instagram helps to download instagram video, reels, ig story.",
                "com.appsstudio.instadownloader"));
        apps.add(new MoreAppItem(R.drawable.icon1,
                "Virtual DJ Mixer Player",
                "Become a headline at your next party using DJ Mixer with Drum pad & Piano tunes.",
                "com.nhmedia.djmusicplayer"));
        apps.add(new MoreAppItem(R.drawable.icon2,
                "Virtual 3D DJ Studio",
                "Online Music Mixer Player Gives you Chance to Mix Trending Music & Create Track.",
                "com.nhmedia.djstudiomixerplayer"));
        apps.add(new MoreAppItem(R.drawable.icon4,
                "Meet Me - Live Video Call",
                "You can Connect with Anyone People in the World with MeetMe Livetalk & Video Call.",
                "com.appsstudio.meetmelivevideocall"));
        apps.add(new MoreAppItem(R.drawable.icon5,
                "iNotify - Lockscreen iOS 15",
                "Change your Android phone into iOS Lock Interface.",
                "com.appsstudio.lockscreen.inotify"));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // The grid's size does not depend on the adapter's contents, which lets RecyclerView skip
        // relayout when items change.
        recyclerView.setHasFixedSize(true);
        // Three columns with vertical scrolling, without reversing the layout, so items fill left
        // to right and top to bottom.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        MoreAppsAdapter adapter = new MoreAppsAdapter(this, apps);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout has to be set before populateApps and the back button lookup, because both
        // use findViewById on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        AdManager.loadScreenAd(this);
        populateApps();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

}
