package ads.binder;

import android.content.Intent;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Binder interface of an ad overlay; its calls follow the hosting activity's lifecycle.
 */
public interface AdOverlay extends IInterface {

    void onCreate(Bundle savedInstanceState) throws RemoteException;

    void onStart() throws RemoteException;

    void onShow() throws RemoteException;

    void onResume() throws RemoteException;

    void onPause() throws RemoteException;

    /** Writes the overlay's state into the given bundle. */
    void readBundle(Bundle outState) throws RemoteException;

    void onClose() throws RemoteException;

    void onDestroy() throws RemoteException;

    void onCleanup() throws RemoteException;

    boolean isReady() throws RemoteException;

    void onActivityResult(int requestCode, int resultCode, Intent data) throws RemoteException;

    void setContentWrapper(IObjectWrapper wrapper) throws RemoteException;
}
