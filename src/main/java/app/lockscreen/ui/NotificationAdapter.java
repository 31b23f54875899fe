/*
 * Binds lock-screen notifications into a RecyclerView as two kinds of row: category headers and
 * swipeable notification rows. Each notification row is an IosHorizontalScrollView whose
 * foreground is sized to itemWidth, so scrolling it by actionWidth reveals the view and delete
 * actions beside it. The actions reach the handler or send IosNotificationService a list of
 * notification keys under the delete-notification extra. Each bind attaches a new
 * SwipeScrollListener to the row; it snaps the row open or shut with the snap runnables and
 * timers, and scheduleAutoReturn closes it again.
 */
package app.lockscreen.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.lockscreenios.lock_service.IosNotificationService;
import com.example.lockscreenios.view.IosHorizontalScrollView;
import com.nhmedia.ioslockscreen.R;

import app.callback.ScreenStateListener;
import app.model.NotificationItem;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<NotificationItem> items;
    /**
     * Screen width less one margin on each side; the foreground of every notification row is
     * forced to this width.
     */
    public int itemWidth;
    /**
     * Scroll offset at which a row's actions are fully shown: the action view's width plus one
     * margin.
     */
    public int actionWidth;
    /**
     * Receives openNotification calls from both the view action and a plain tap on the foreground.
     */
    public ScreenStateListener handler;

    public NotificationAdapter(Context c, ArrayList<NotificationItem> l, ScreenStateListener h){
        context = c;
        items = l;
        int margin = c.getResources().getDimensionPixelSize(R.dimen.lock_home_margin_recycleitems);
        // For example, a 1080 px screen with a 24 px margin gives itemWidth = 1080 - 48 = 1032.
        itemWidth = Resources.getSystem().getDisplayMetrics().widthPixels - 2 * margin;
        actionWidth = c.getResources().getDimensionPixelSize(R.dimen.lock_home_notification_actionview_width) + margin;
        handler = h;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 marks a category header and 1 a notification; onCreateViewHolder uses the
        // same numbers.
        if (!items.get(position).isCategory) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (i) {
            case 0:
                return new CategoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ios_category_list_item, viewGroup, false));
            case 1:
                View notiView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ios_notifyitem, viewGroup, false);
                View foregroundView = notiView.findViewById(R.id.ios_notification_forcegroundview);
                // Fixing the foreground at itemWidth pushes the action view past the visible edge,
                // so it only appears when the row is scrolled horizontally.
                foregroundView.getLayoutParams().width = itemWidth;
                return new NotificationViewHolder(notiView);
        }
        return null;
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageButton categoryIcon;
        public TextView categoryText;
        public CategoryViewHolder(View itemView) {
            super(itemView);
            categoryIcon = itemView.findViewById(R.id.ib_category_icon);
            categoryText = itemView.findViewById(R.id.tv_category);
        }
    }
    /**
     * Holds the parts of one swipeable notification row. The row's root view must itself be the
     * IosHorizontalScrollView, because the constructor casts itemView to it.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder{
        public IosHorizontalScrollView scrollView;
        public View actionView;
        public View foregroundView;
        public ImageView icon;
        public TextView packageName;
        public TextView timeText;
        public TextView titleText;
        public TextView contentText;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            scrollView = (IosHorizontalScrollView)itemView;
            icon = itemView.findViewById(R.id.iv_itemIcon);

            packageName = itemView.findViewById(R.id.tv_item_packagename);
            timeText = itemView.findViewById(R.id.tv_item_timeslap);
            titleText = itemView.findViewById(R.id.tv_itemtitle);
            contentText = itemView.findViewById(R.id.tv_itemcontent);

            actionView = itemView.findViewById(R.id.ios_notification_action);
            foregroundView = itemView.findViewById(R.id.ios_notification_forcegroundview);

            // Clickable makes the foreground take taps, so the click listener set in
            // onBindViewHolder receives them.
            foregroundView.setClickable(true);
        }
    }

    // Scrolls the item back after 8 s if its actions are still shown.
    public void scheduleAutoReturn(final IosHorizontalScrollView view){
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The row is closed only if it still sits exactly at actionWidth; a row that was
                // moved or closed in the meantime is left alone.
                if (view.getScrollX() == actionWidth) {
                    view.setAutoScrollReturn(true);
                    view.smoothScrollTo(0, 0);
                    // The auto-scroll-return flag stays raised for 700 ms to cover the smooth
                    // scroll back to 0.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setAutoScrollReturn(false);
                        }
                    },700);
                }
            }
        },8000);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        final NotificationItem item = items.get(i);
        // Rows are told apart by isCategory, the same test getItemViewType uses, so the casts
        // below match the holder that was created.
        boolean isNotificationView = ! items.get(i).isCategory;
        if (!isNotificationView) {
            final CategoryViewHolder holder = (CategoryViewHolder)viewHolder;
            holder.categoryText.setText(item.label);
            holder.categoryIcon.setImageDrawable(item.icon);
            final Intent intent = new Intent(context, IosNotificationService.class);
            holder.categoryIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    intent.putStringArrayListExtra("com.android.lockscreen.deletenotification", list);
                    context.startService(intent);
                    // Collect the keys of all notifications listed under this category.
                    int index = i + 1;
                    while (index < items.size() && !items.get(index).isCategory) {
                        list.add(items.get(index).key);
                        index++;
                    }
                    // A new intent carries the keys of every notification that follows this
                    // header, up to the next header or the end of the list.
                    Intent intent = new Intent(context, IosNotificationService.class);
                    intent.putStringArrayListExtra("com.android.lockscreen.deletenotification", list);
                    context.startService(intent);
                }
            });
        } else if (isNotificationView) {
            final NotificationViewHolder holder =(NotificationViewHolder)viewHolder;
            holder.icon.setImageDrawable(item.icon);
            holder.packageName.setText(item.packageName);
            Log.e("Error", "onBindViewHolder: " + item.packageName);
            holder.timeText.setText(item.time);
            holder.titleText.setText(item.title);
            holder.contentText.setText(item.content);
            // The view action opens the notification with a true flag, then scrolls the row shut
            // with the auto-scroll-return flag raised for 400 ms.
            holder.actionView.findViewById(R.id.ios_notification_viewaction).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.scrollView.setAutoScrollReturn(true);
                    handler.openNotification(items.get(i).key, true);
                    holder.scrollView.smoothScrollTo(0, 0);
                    holder.scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.scrollView.setAutoScrollReturn(false);
                        }
                    }, 400);
                }
            });
            // The delete action sends a one-key list to IosNotificationService and then scrolls
            // the row shut in the same way as the view action.
            holder.actionView.findViewById(R.id.ios_notification_deleteaction).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.scrollView.setAutoScrollReturn(true);
                    Intent intent = new Intent(context, IosNotificationService.class);
                    ArrayList<String> list = new ArrayList<>();
                    list.add(items.get(i).key);
                    intent.putStringArrayListExtra("com.android.lockscreen.deletenotification", list);
                    context.startService(intent);
                    holder.scrollView.smoothScrollTo(0, 0);
                    holder.scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.scrollView.setAutoScrollReturn(false);
                        }
                    }, 400);
                }
            });
            // A tap on the foreground opens the notification with a false flag; any exception from
            // the handler is printed rather than thrown.
            holder.foregroundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        handler.openNotification(items.get(i).key, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Each bind installs a new listener with touching and animating false and direction 0,
            // so no swipe state carries over between binds.
            holder.scrollView.setHorizontalScrollViewListener(new SwipeScrollListener(this, holder));
        }
    }
}
