/*
 * Client proxy for IRewardItem. Each getter sends a transaction with no arguments and reads a
 * single value from the reply.
 */
package ads.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RewardItemProxy extends RemoteInterfaceBase implements RewardItem {
    RewardItemProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.reward.client.IRewardItem");
    }

    @Override
    public final int getAmount() throws RemoteException {
        // Transaction code 2 returns the amount and code 1 the type, and these codes must match
        // the remote side's dispatch.
        Parcel transactForResult = transactForResult(2, createRequestParcel());
        int readInt = transactForResult.readInt();
        // The reply is recycled only after its value has been read.
        transactForResult.recycle();
        return readInt;
    }

    @Override
    public final String getType() throws RemoteException {
        Parcel transactForResult = transactForResult(1, createRequestParcel());
        String readString = transactForResult.readString();
        transactForResult.recycle();
        return readString;
    }
}
