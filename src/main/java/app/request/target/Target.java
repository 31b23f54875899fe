/*
 * Contract between an image request and its receiver: the request is attached through setRequest,
 * the size is supplied through getSize's callback, and results arrive through the load-started,
 * ready, failed and cleared callbacks alongside LifecycleListener's start, stop and destroy.
 */
package app.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

public interface Target<R> extends LifecycleListener {
  Request getRequest();
  void setRequest(Request request);
  
  void onResourceReady(R resource, Transition<? super R> transition);
  void onLoadStarted(Drawable placeholderDrawable);
  void onLoadFailed(Drawable errorDrawable);
  void onLoadCleared(Drawable placeholderDrawable);
  void getSize(SizeReadyCallback cb);
  void removeCallback(SizeReadyCallback cb);
}
