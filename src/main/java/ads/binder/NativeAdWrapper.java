package ads.binder;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dynamic.ObjectHolder;
import dynamic.WrappedObject;
import formats.NativeAdBase.Image;
import mediation.UnifiedAdMapper;

@Keep
public final class NativeAdWrapper extends UnifiedNativeAdMapperStub {

  private final UnifiedAdMapper delegate;

  public NativeAdWrapper(UnifiedAdMapper delegate) {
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
    // Always null here; the delegate is never asked for a logo.
    return null;
  }

  @Override
  public final List getImages() {
    // A null list from the delegate yields an empty list, so callers never receive null.
    List<Image> images = delegate.getImages();
    List<NativeAdAttribution> newImages = new ArrayList<NativeAdAttribution>();

    if (images != null) {
      for (Image image : images) {
        // Each image is copied into a NativeImageAsset from its drawable, URI and scale.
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
  public final VideoControllerBinder getVideoController() {
    // Null when the delegate has no video controller, otherwise that controller's binder.
    return delegate.getVideoController() != null ? delegate.getVideoController().getBinder() : null;
  }

  @Override
  public final WrappedObject getMediaView() {
    Object delegateMediaView = delegate.getMediaView();
    // A missing media view stays null instead of being wrapped.
    if (delegateMediaView == null) {
      return null;
    }
    return ObjectHolder.wrap(delegateMediaView);
  }

  @Override
  public final String getPrice() {
    return delegate.getPrice();
  }

  @Override
  public final NativeAdAttribution getStoreInfo() {
    // The icon image is returned as the store info asset, or null when the delegate has no icon.
    Image image = delegate.getIconImage();
    if (image != null) {
      return new NativeImageAsset(image.getDrawable(), image.getUri(), image.getScale());
    }
    return null;
  }

  @Override
  public final double getStarRating() {
    // The return type is a primitive double and cannot be null, so -1.0 stands for a missing
    // rating.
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
  public final void trackView(WrappedObject wrappedObject) {
    // The wrapped object must hold a View, or the cast throws ClassCastException.
    delegate.trackView((View) ObjectHolder.unwrap(wrappedObject));
  }

  @Override
  public final void trackViews(
      WrappedObject wrappedObject, WrappedObject clickable, WrappedObject nonClickable) {
    // Both objects must unwrap to maps. The casts are unchecked, so a wrong key or value type only
    // fails when an entry is read.
    HashMap<String, View> clickableViews = (HashMap<String, View>) ObjectHolder.unwrap(clickable);
    HashMap<String, View> nonClickableViews = (HashMap<String, View>) ObjectHolder.unwrap(nonClickable);
    delegate.trackViews((View) ObjectHolder.unwrap(wrappedObject), clickableViews, nonClickableViews);
  }

  @Override
  public final void untrackView(WrappedObject view) {
    delegate.untrackView((View) ObjectHolder.unwrap(view));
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
  public final WrappedObject getAdChoicesContent() {
    View adChoiceContent = delegate.getAdChoicesContent();
    // A missing AdChoices view stays null instead of being wrapped.
    if (adChoiceContent == null) {
      return null;
    }
    return ObjectHolder.wrap(adChoiceContent);
  }

  @Override
  public final boolean hasOverrideImages() {
    return delegate.hasOverrideImages();
  }

  @Override
  public final WrappedObject getAdChoices() {
    View adChoices = delegate.getAdChoices();
    if (adChoices == null) {
      return null;
    }
    return ObjectHolder.wrap(adChoices);
  }
}
