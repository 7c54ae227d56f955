package ads.binder;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Binder interface of a native custom-template ad.
 */
public interface NativeCustomTemplateAd extends IInterface {

    String getCustomTemplateId() throws RemoteException;

    IObjectWrapper getWrappedMediaView() throws RemoteException;

    boolean isClickable(IObjectWrapper view) throws RemoteException;
}
