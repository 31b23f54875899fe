/*
 * Binds a list of MoreAppItem to grid cells of more_apps_list_item and sends taps to the store.
 * The activity serves both as the context for inflating and as the starter of the store intents.
 * The list is read in place, so changes to it appear only after the adapter is notified.
 */
package app.lockscreen.core.splash;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nhmedia.ioslockscreen.R;

import java.util.ArrayList;

/**
 * Cells of the more-apps grid: icon and title. A tap opens the app's store page in the market
 * app, or the web page when no market app is installed.
 */
public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.ViewHolder> {

    public Activity activity;
    public ArrayList<MoreAppItem> items;

    public MoreAppsAdapter(Activity activity, ArrayList<MoreAppItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView appIcon;
        public TextView appName;

        public ViewHolder(View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.iv_app_icon);
            appName = itemView.findViewById(R.id.tv_app_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell to its parent itself; the
        // parent is still passed so the cell's layout params are resolved.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.more_apps_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MoreAppItem item = items.get(position);
        holder.appIcon.setImageResource(item.icon);
        holder.appName.setText(item.title);
        // The listener is set again on every bind because holders are recycled between positions;
        // the captured item ties each tap to the row bound last.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + item.packageName)));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + item.packageName)));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
