package ads.binder;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Mapper for a unified native ad. Every call may cross a process boundary and throw
 * RemoteException.
 */
public interface UnifiedNativeAdMapper extends IInterface {

    String getHeadline() throws RemoteException;

    String getBody() throws RemoteException;

    String getCallToAction() throws RemoteException;

    AttributionInfo getLogo() throws RemoteException;

    /**
     * Raw List, so this interface does not fix the element type.
     */
    List getImages() throws RemoteException;

    Bundle getExtras() throws RemoteException;

    VideoController getVideoController() throws RemoteException;

    IObjectWrapper getMediaView() throws RemoteException;

    String getPrice() throws RemoteException;

    NativeAdImage getStoreInfo() throws RemoteException;

    /**
     * Returns a primitive double, so a rating can never come back as null.
     */
    double getStarRating() throws RemoteException;

    String getAdvertiser() throws RemoteException;

    String getStoreName() throws RemoteException;

    void trackView(IObjectWrapper view) throws RemoteException;

    /**
     * The receiving side must read the three wrappers in this parameter order.
     */
    void trackViews(IObjectWrapper view,
                    IObjectWrapper clickView,
                    IObjectWrapper overlayView) throws RemoteException;

    void untrackView(IObjectWrapper view) throws RemoteException;

    boolean hasVideoContent() throws RemoteException;

    void destroy() throws RemoteException;

    IObjectWrapper getAdChoicesContent() throws RemoteException;

    boolean hasOverrideImages() throws RemoteException;

    IObjectWrapper getAdChoices() throws RemoteException;
}
