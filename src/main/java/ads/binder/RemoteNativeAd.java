/*
 * Presents a remote native ad record as a NativeAppInstallAd. The constructor reads the image
 * list, the main image and the icon attribution once and caches them as wrappers. Text fields,
 * rating, store, media content and the video controller are fetched from the remote record on each
 * call instead. A RemoteException is logged and turned into null, an empty or shorter list, or an
 * unchanged object, so none escapes the constructor or a getter.
 */
package ads.binder;

import com.google.android.gms.common.util.DynamiteApi;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

@DynamiteApi
public final class RemoteNativeAd extends com.google.android.gms.ads.formats.NativeAppInstallAd {
    /**
     * Filled only in the constructor; getImages returns this same list, so callers share it.
     */
    private final List<com.google.android.gms.ads.formats.NativeAd.Image> images = new ArrayList<>();
    private final NativeAdData nativeAd;
    private final NativeAdImageWrapper mainImage;
    private final com.google.android.gms.ads.formats.NativeAd.AdChoicesInfo icon;
    /**
     * Created once and handed a new binder whenever getVideoController finds one, so every caller
     * gets the same object.
     */
    private final com.google.android.gms.ads.VideoController videoController = new com.google.android.gms.ads.VideoController();

    public RemoteNativeAd(NativeAdData nativeAdData) {
        this.nativeAd = nativeAdData;
        try {
            // A RemoteException in this block is logged and ends the loop, keeping any images
            // already added.
            List<?> images = nativeAdData.getImages();
            if (images != null) {
                for (Object ir : images) {
                    // Each entry is expected to be a binder of a remote native ad image
                    NativeAdImage image;
                    if (ir instanceof IBinder) {
                        IBinder iBinder = (IBinder) ir;
                        if (iBinder == null) {
                            image = null;
                        } else {
                            // A binder from this process returns its own NativeAdImage, while one
                            // from another process returns no local interface and is wrapped in a
                            // proxy that makes calls over the binder.
                            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
                            if (queryLocalInterface instanceof NativeAdImage) {
                                image = (NativeAdImage) queryLocalInterface;
                            } else {
                                image = new NativeAdImageProxy(iBinder);
                            }
                        }
                    } else {
                        // Entries that are not binders are dropped instead of failing the whole
                        // list.
                        image = null;
                    }
                    if (image != null) {
                        this.images.add(new NativeAdImageWrapper(image));
                    }
                }
            }
        } catch (RemoteException e) {
            AdLog.d("", e);
        }

        // Stays null when the remote ad has no main image or the call fails; getIcon then returns
        // null.
        NativeAdImageWrapper mainImage = null;
        try {
            NativeAdImage bmSrc = this.nativeAd.getMainImage();
            if (bmSrc != null) {
                mainImage = new NativeAdImageWrapper(bmSrc);
            }
        } catch (RemoteException e) {
            AdLog.d("", e);
        }
        this.mainImage = mainImage;

        NativeAdHolder holder = null;
        try {
            // The remote getIcon is called twice, once to test for null and once to build the
            // holder.
            if (this.nativeAd.getIcon() != null) {
                holder = new NativeAdHolder(this.nativeAd.getIcon());
            }
        } catch (RemoteException e) {
            AdLog.d("", e);
        }
        this.icon = holder;
    }

    private final com.google.android.gms.dynamic.IObjectWrapper fetchMediaContent() {
        try {
            return this.nativeAd.getMediaContent();
        } catch (RemoteException e) {
            AdLog.d("", e);
            return null;
        }
    }

    @Override
    protected final Object getMediaContent() {
        // Exposes the remote media content through the base class's protected hook; null means the
        // fetch failed.
        return fetchMediaContent();
    }

    @Override
    public final CharSequence getHeadline() {
        try {
            // Each text getter asks the remote record again, so it reflects the record at call
            // time; a failed call gives null, the same as an absent field.
            return this.nativeAd.getHeadline();
        } catch (RemoteException e) {
            AdLog.d("", e);
            return null;
        }
    }

    @Override
    public final CharSequence getBody() {
        try {
            return this.nativeAd.getBody();
        } catch (RemoteException e) {
            AdLog.d("", e);
            return null;
        }
    }

    @Override
    public final CharSequence getCallToAction() {
        try {
            return this.nativeAd.getCallToAction();
        } catch (RemoteException e) {
            AdLog.d("", e);
            return null;
        }
    }

    @Override
    public final com.google.android.gms.ads.formats.NativeAd.Image getIcon() {
        // Cached main image; null means it was absent or could not be fetched when the object was
        // built.
        return this.mainImage;
    }

    @Override
    public final List<com.google.android.gms.ads.formats.NativeAd.Image> getImages() {
        return this.images;
    }

    @Override
    public final com.google.android.gms.ads.formats.NativeAd.AdChoicesInfo getAdChoicesInfo() {
        // The attribution that NativeAdData.getIcon() gives; the icon image is getMainImage().
        return this.icon;
    }

    @Override
    public final CharSequence getAdvertiser() {
        try {
            return this.nativeAd.getAdvertiser();
        } catch (RemoteException e) {
            AdLog.d("", e);
            return null;
        }
    }

    @Override
    public final Double getStarRating() {
        try {
            double rating = this.nativeAd.getStarRating();
            // -1 signals that no rating is available
            if (rating == -1.0d) {
                return null;
            }
            // Any other value, including 0, is boxed and returned unchanged; for example 4.5 comes
            // back as Double 4.5.
            return rating;
        } catch (RemoteException e) {
            AdLog.d("", e);
            return null;
        }
    }

    @Override
    public final CharSequence getStore() {
        try {
            return this.nativeAd.getStore();
        } catch (RemoteException e) {
            AdLog.d("", e);
            return null;
        }
    }

    @Override
    public final com.google.android.gms.ads.VideoController getVideoController() {
        try {
            // Two remote calls are made; if the remote controller is null, the local controller
            // keeps any binder set by an earlier call.
            if (this.nativeAd.getVideoController() != null) {
                this.videoController.setBinder(this.nativeAd.getVideoController());
            }
        } catch (RemoteException e) {
            AdLog.d("Exception occurred while getting video controller", e);
        }
        // Returned even after a failure, so callers always receive a non-null controller.
        return this.videoController;
    }
}
