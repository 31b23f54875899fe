package app.request.target;

import android.graphics.drawable.Drawable;

import c.c.a.t.c_2;
import app.request.target.g_2;
import app.io.j;

public abstract class BaseTarget<T> implements Target<T> {
  public final int targetWidth;
  public final int targetHeight;

  public c_2 request;

  public BaseTarget() {
    // Integer.MIN_VALUE requests the original size.
    if (!j.a(Integer.MIN_VALUE, Integer.MIN_VALUE)) {
      throw new IllegalArgumentException(
          "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
              + " width: "
              + Integer.MIN_VALUE
              + " and height: "
              + Integer.MIN_VALUE);
    } 
    targetWidth = Integer.MIN_VALUE;
    targetHeight = Integer.MIN_VALUE;
  }

  @Override
  public final void setRequest(final c_2 request) {
    this.request = request;
  }

  @Override
  public final void getSize(g_2 cb) {
    ((c.c.a.t.h) cb).a(targetWidth, targetHeight);
  }

  @Override
  public final void removeCallback(g_2 cb) {
    // do nothing.
  }

  @Override
  public final c_2 getRequest() {
    return request;
  }

  @Override
  public void a() {
    // Do nothing.
  }

  @Override
  public void b() {
    // Do nothing.
  }

  @Override
  public void onDestroy() {
    // Do nothing.
  }

  @Override
  public void onLoadStarted(Drawable placeholder) {
    // Do nothing.
  }

  @Override
  public void onLoadFailed(Drawable errorDrawable) {
    // Do nothing.
  }
}
