package app.lockscreen.listeners;

import android.annotation.SuppressLint;
import android.view.View;

import b.b.k.q;

import com.example.lockscreenios.activity.GetStartActivity;

public class GetStartActionThreeListener implements View.OnClickListener {
    public final GetStartActivity activity;

    public GetStartActionThreeListener(GetStartActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        q.f_2.c(activity);
    }
}
