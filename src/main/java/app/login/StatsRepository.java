/*
 * Contract for reading statistics: getSessionKey yields one stored string and getStats2 yields a
 * list of StatEntryModel for the four given query arguments.
 */
package app.login;

import io.reactivex.rxjava3.core.Observable;

import com.galvadex.mpmpanel.models.StatEntryModel;

import java.util.List;


public interface StatsRepository {
    public Observable<String> getSessionKey();
    public Observable<List<StatEntryModel>> getStats2(long maxId, int entityId, int minutes, int count);
}
