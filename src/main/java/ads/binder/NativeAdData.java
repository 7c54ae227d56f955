package ads.binder;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.List;

/**
 * Binder interface of a loaded native app-install ad and its assets.
 */
public interface NativeAdData extends IInterface {

    String getHeadline() throws RemoteException;

    /** Image binders; entries that are not binders are skipped by readers. */
    List getImages() throws RemoteException;

    String getBody() throws RemoteException;

    NativeAdImage getMainImage() throws RemoteException;

    String getCallToAction() throws RemoteException;

    /** Star rating, -1 when there is none. */
    double getStarRating() throws RemoteException;

    String getStore() throws RemoteException;

    String getAdvertiser() throws RemoteException;

    VideoController getVideoController() throws RemoteException;

    AttributionInfo getIcon() throws RemoteException;

    IObjectWrapper getMediaContent() throws RemoteException;
}
