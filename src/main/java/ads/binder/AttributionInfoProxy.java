/*
 * Remote side of AttributionInfo. getText sends transaction 2 and reads one string. getImages
 * sends transaction 3 and reads a list through ParcelHelper. Each method recycles the reply parcel
 * once it has read the result.
 */
package ads.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public final class AttributionInfoProxy extends RemoteInterfaceBase implements AttributionInfo {

  AttributionInfoProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.ads.internal.formats.client.IAttributionInfo");
  }

  @Override
  public final String getText() throws RemoteException {
    Parcel transactForResult = transactForResult(2, createRequestParcel());
    String readString = transactForResult.readString();
    transactForResult.recycle();
    return readString;
  }

  @Override
  public final List<NativeAdImage> getImages() throws RemoteException {
    Parcel transactForResult = transactForResult(3, createRequestParcel());
    // The raw list is returned as it is; its elements are not checked against NativeAdImage here.
    ArrayList images = ParcelHelper.readList(transactForResult);
    transactForResult.recycle();
    return images;
  }
}
