/*
 * Supplies the rows of a navigation drawer list from a list of Item objects and turns a tap on a
 * row into an app action chosen only by the row's position. Each row shows the item's name and an
 * image whose resource id is read from the item's count field. Rows 0 to 3 share the app, open the
 * update page, open the more-apps page, or start PolicyActivity.
 */
package app.lockscreen.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.lockscreenios.activity.PolicyActivity;
import com.example.lockscreenios.helper.ServiceHelper;
import com.nhmedia.ioslockscreen.R;

import app.model.Item;

import java.util.ArrayList;

public class DrawerAdapter extends BaseAdapter {
    public Activity activity;
    public ArrayList<Item> items;
    public DrawerAdapter(Activity a, ArrayList<Item>list){
        activity = a;
        items = list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed as an Integer, not the Item at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view argument is ignored, as the
        // ViewHolder suppression allows. Passing viewGroup with attach set to false gives the row
        // the list's layout params without adding it to the parent.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.drawer_list_item, viewGroup,false);
        RelativeLayout rl_item = itemView.findViewById(R.id.rl_item);
        ImageView iv_icon = itemView.findViewById(R.id.iv_icon);
        TextView tv_name = itemView.findViewById(R.id.tv_name);
        tv_name.setText(items.get(i).name);
        // The count field is used directly as a drawable resource id.
        iv_icon.setImageResource(items.get(i).count);

        rl_item.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // The position captured at bind time picks the action; a position above 3 matches
                // no case, so a tap on that row does nothing.
                switch (i) {
                    case 0:
                        ServiceHelper.ServiceStarter.shareApp(activity);
                        break;
                    case 1:
                        ServiceHelper.ServiceStarter.openUpdatePage(activity);
                        break;
                    case 2:
                        ServiceHelper.ServiceStarter.openMoreApps(activity);
                        break;
                    case 3:
                        activity.startActivity(new Intent(activity, PolicyActivity.class));
                        break;
                }
            }
        });
        return itemView;
    }
}
