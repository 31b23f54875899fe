/*
 * Abstract image target that always reports Integer.MIN_VALUE for both dimensions, stores the
 * Request it is given for later retrieval, and ignores lifecycle, load-start and load-failure
 * events, leaving subclasses to handle onResourceReady and onLoadCleared.
 */
package app.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

public abstract class BaseTarget<T> implements Target<T> {
  public final int targetWidth;
  public final int targetHeight;

  public Request request;

  public BaseTarget() {
    // Integer.MIN_VALUE requests the original size.
    if (!Util.isValidDimensions(Integer.MIN_VALUE, Integer.MIN_VALUE)) {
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
  public final void setRequest(final Request request) {
    this.request = request;
  }

  @Override
  public final void getSize(SizeReadyCallback cb) {
    // The callback fires synchronously with the fixed dimensions, so removeCallback has nothing
    // pending to cancel.
    cb.onSizeReady(targetWidth, targetHeight);
  }

  @Override
  public final void removeCallback(SizeReadyCallback cb) {
    // do nothing.
  }

  @Override
  public final Request getRequest() {
    return request;
  }

  @Override
  public void onStart() {
    // Do nothing.
  }

  @Override
  public void onStop() {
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
