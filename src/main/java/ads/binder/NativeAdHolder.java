/*
 * Builds an AdChoicesInfo from an AttributionInfo at construction time. The text and images are
 * fetched once over binder and then served from fields. A RemoteException while reading the text
 * is logged and leaves the text empty. One while reading the images is logged and keeps the images
 * already added. Each binder entry becomes a local NativeAdImage or a NativeAdImageProxy, wrapped
 * in NativeAdImageWrapper.
 */
package ads.binder;

import androidx.annotation.Keep;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAd.Image;

@Keep
public final class NativeAdHolder extends NativeAd.AdChoicesInfo {

  private final AttributionInfo attributionInfo;
  private String text;
  private final List<Image> images = new ArrayList<Image>();

  public NativeAdHolder(AttributionInfo attribution) {
    NativeAdImage nativeImage;
    this.attributionInfo = attribution;
    try {
      this.text = attribution.getText();
    } catch (RemoteException e) {
      AdLog.logError("", e);
      this.text = "";
    }
    try {
      // Only entries that resolve to a native ad image binder are kept.
      for (Object image : attribution.getImages()) {
        // For example, a list of two binders and one string gives two images: the string becomes
        // null and is skipped.
        if (image instanceof IBinder) {
          IBinder iBinder = (IBinder) image;
          if (iBinder == null) {
            nativeImage = null;
          } else {
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
            if (queryLocalInterface instanceof NativeAdImage) {
              nativeImage = (NativeAdImage) queryLocalInterface;
            } else {
              nativeImage = new NativeAdImageProxy(iBinder);
            }
          }
        } else {
          nativeImage = null;
        }
        if (nativeImage != null) {
          this.images.add(new NativeAdImageWrapper(nativeImage));
        }
      }
    } catch (RemoteException e) {
      AdLog.logError("", e);
    }
  }

  @Override
  public final CharSequence getText() {
    return this.text;
  }

  @Override
  public final List<Image> getImages() {
    return this.images;
  }
}
