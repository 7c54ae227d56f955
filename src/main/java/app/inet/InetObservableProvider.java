package app.inet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvadex.mpmdagger.models.InetModel;

import io.reactivex.rxjava3.core.Observable;

/**
 * Connectivity as an Observable: each subscriber gets the current state at once, then every
 * change the system broadcasts, until it disposes.
 */
public class InetObservableProvider {
    private final Context context;

    public InetObservableProvider(Context context) {
        this.context = context;
    }

    public Observable<InetModel> getObservable() {
        return Observable.<InetModel>create(emitter -> {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    emitter.onNext(currentState());
                }
            };
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            emitter.setCancellable(() -> context.unregisterReceiver(receiver));
            emitter.onNext(currentState());
        }).distinctUntilChanged(model -> model.state);
    }

    private InetModel currentState() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return new InetModel(info != null && info.isConnected());
    }
}
