/*
 * Adapts a mediation UnifiedNativeAdMapper to the binder-facing UnifiedNativeAdMapperStub. Text
 * fields, extras, flags, destroy and view tracking go straight to the delegate. Views and objects
 * cross the binder inside ObjectWrapper, so outgoing views are wrapped and incoming wrappers are
 * unwrapped and cast. Images are copied into NativeImageAsset values with the same drawable, URI
 * and scale.
 */
package ads.binder;

import androidx.annotation.Keep;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.ads.formats.NativeAd.Image;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

@Keep
public final class NativeAdWrapper extends UnifiedNativeAdMapperStub {

  private final UnifiedNativeAdMapper delegate;

  public NativeAdWrapper(UnifiedNativeAdMapper delegate) {
    this.delegate = delegate;
  }

  @Override
  public final String getHeadline() {
    return delegate.getHeadline();
  }

  @Override
  public final String getBody() {
    return delegate.getBody();
  }

  @Override
  public final String getCallToAction() {
    return delegate.getCallToAction();
  }

  @Override
  public final AttributionInfo getLogo() {
    // Always null; the delegate is not asked for a logo.
    return null;
  }

  @Override
  public final List getImages() {
    List<Image> images = delegate.getImages();
    List<NativeAdImage> newImages = new ArrayList<NativeAdImage>();

    // A null image list from the delegate yields an empty list, not null; two delegate images give
    // two NativeImageAsset entries.
    if (images != null) {
      for (Image image : images) {
        newImages.add(new NativeImageAsset(image.getDrawable(), image.getUri(), image.getScale()));
      }
    }
    return newImages;
  }

  @Override
  public final Bundle getExtras() {
    return delegate.getExtras();
  }

  @Override
  public final VideoController getVideoController() {
    // A delegate without a video controller gives null; otherwise the controller's binder form is
    // returned.
    return delegate.getVideoController() != null ? delegate.getVideoController().getBinder() : null;
  }

  @Override
  public final IObjectWrapper getMediaView() {
    Object delegateMediaView = delegate.getMediaView();
    // A null media view is returned as null rather than wrapped.
    if (delegateMediaView == null) {
      return null;
    }
    return ObjectWrapper.wrap(delegateMediaView);
  }

  @Override
  public final String getPrice() {
    return delegate.getPrice();
  }

  @Override
  public final NativeAdImage getStoreInfo() {
    // The store info slot carries the delegate's icon image, rebuilt as a NativeImageAsset, or
    // null when there is no icon.
    Image image = delegate.getIconImage();
    if (image != null) {
      return new NativeImageAsset(image.getDrawable(), image.getUri(), image.getScale());
    }
    return null;
  }

  @Override
  public final double getStarRating() {
    // A missing rating maps to -1.0, while a delegate rating of 4.5 is returned as 4.5.
    return (delegate.getStarRating() != null) ? delegate.getStarRating() : -1.0;
  }

  @Override
  public final String getAdvertiser() {
    return delegate.getAdvertiser();
  }

  @Override
  public final String getStoreName() {
    return delegate.getStoreName();
  }

  @Override
  public final void trackView(IObjectWrapper wrappedObject) {
    // The wrapper must hold a View, or the cast throws ClassCastException.
    delegate.trackView((View) ObjectWrapper.unwrap(wrappedObject));
  }

  @Override
  public final void trackViews(
      IObjectWrapper wrappedObject, IObjectWrapper clickable, IObjectWrapper nonClickable) {
    // Both wrappers must hold HashMaps, or the cast throws ClassCastException; the keys and values
    // inside are not checked here.
    HashMap<String, View> clickableViews = (HashMap<String, View>) ObjectWrapper.unwrap(clickable);
    HashMap<String, View> nonClickableViews = (HashMap<String, View>) ObjectWrapper.unwrap(nonClickable);
    delegate.trackViews((View) ObjectWrapper.unwrap(wrappedObject), clickableViews, nonClickableViews);
  }

  @Override
  public final void untrackView(IObjectWrapper view) {
    delegate.untrackView((View) ObjectWrapper.unwrap(view));
  }

  @Override
  public final boolean hasVideoContent() {
    return delegate.hasVideoContent();
  }

  @Override
  public final void destroy() {
    delegate.destroy();
  }

  @Override
  public final IObjectWrapper getAdChoicesContent() {
    View adChoiceContent = delegate.getAdChoicesContent();
    if (adChoiceContent == null) {
      return null;
    }
    return ObjectWrapper.wrap(adChoiceContent);
  }

  @Override
  public final boolean hasOverrideImages() {
    return delegate.hasOverrideImages();
  }

  @Override
  public final IObjectWrapper getAdChoices() {
    View adChoices = delegate.getAdChoices();
    if (adChoices == null) {
      return null;
    }
    return ObjectWrapper.wrap(adChoices);
  }
}
