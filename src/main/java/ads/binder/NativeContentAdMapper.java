/*
 * Binder interface for a native content ad: its text, images, extras and view objects, plus view
 * tracking and click handling. Object results travel as IObjectWrapper or other binder-backed
 * interfaces. NativeContentAdMapperStub maps each method to a transaction code and writes its
 * result to the reply.
 */
package ads.binder;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface NativeContentAdMapper extends IInterface {

    void setClickHandler(IObjectWrapper clickHandler) throws RemoteException;

    String getHeadline() throws RemoteException;

    String getBody() throws RemoteException;

    String getCallToAction() throws RemoteException;

    AttributionInfo getLogo() throws RemoteException;

    NativeAdImage getAttribution() throws RemoteException;

    List getImages() throws RemoteException;

    Bundle getExtras() throws RemoteException;

    VideoController getVideoController() throws RemoteException;

    IObjectWrapper getMediaView() throws RemoteException;

    String getAdvertiser() throws RemoteException;

    void trackView(IObjectWrapper view) throws RemoteException;

    /**
     * Takes three wrappers, and the stub reads them from the parcel in this parameter order.
     */
    void trackViews(IObjectWrapper view,
                    IObjectWrapper nativeAd,
                    IObjectWrapper ovrideImages) throws RemoteException;

    void untrackView(IObjectWrapper view) throws RemoteException;

    boolean hasVideoContent() throws RemoteException;

    void destroy() throws RemoteException;

    IObjectWrapper getAdChoicesContent() throws RemoteException;

    boolean hasOverrideImages() throws RemoteException;

    IObjectWrapper getAdChoices() throws RemoteException;
}
