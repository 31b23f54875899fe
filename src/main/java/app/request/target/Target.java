package app.request.target;

import android.graphics.drawable.Drawable;

import c.c.a.q.m;
import c.c.a.t.c_2;
import app.request.target.g_2;
import c.c.a.t.k.b_2;

public interface Target<R> extends m {
  c_2 getRequest();
  void setRequest(c_2 request);
  
  void onResourceReady(R resource, b_2<? super R> transition);
  void onLoadStarted(Drawable placeholderDrawable);
  void onLoadFailed(Drawable errorDrawable);
  void onLoadCleared(Drawable placeholderDrawable);
  void getSize(g_2 cb);
  void removeCallback(g_2 cb);
}
