/*
 * Fills a RecyclerView with wallpaper thumbnails read from asset paths. For each row,
 * onBindViewHolder opens the asset, decodes it to a Bitmap, and hands that bitmap to Glide to show
 * in the row's ImageView. A click listener bound to the row's position sends the choice to the
 * hosting activity.
 */
package app.lockscreen.ui;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.nhmedia.ioslockscreen.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class WallpaperAdapter extends RecyclerView.Adapter {

    public Activity activity;
    public ArrayList<String> paths;
    public WallpaperAdapter(Activity a, ArrayList<String> s){
        activity = a;
        paths = s;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        final WallpaperViewHolder holder = (WallpaperViewHolder) viewHolder;
        // Glide requests are tied to the activity, so they follow its lifecycle.
        RequestManager manager = Glide.with(activity);
        String path = paths.get(i);
        AssetManager am = activity.getAssets();
        Bitmap b = null;
        InputStream inputStream = null;
        try {
            // Paths are relative to the app's assets folder; an asset that fails to open is
            // printed, and b stays null.
            inputStream = am.open(path);
            // The asset is decoded here, during the bind call, and its stream closed.
            b = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Glide gets the decoded Bitmap rather than the path, with the disk cache strategy set to
        // ALL.
        manager.asBitmap().load(b).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into(holder.thumbnail);

        // A new listener is set on each bind, so it always carries the row's current position.
        holder.itemView.setOnClickListener(new WallpaperClickListener(this, i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.wallpaper_list_item,viewGroup,false);
        return new WallpaperViewHolder(itemView);
    }

    public class WallpaperViewHolder extends RecyclerView.ViewHolder{
        public ImageView thumbnail;
        public WallpaperViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.img);
        }
    }
}
