package app.login;

import com.galvadex.mpmpanel.models.StatEntryModel;

import java.util.List;

import y4.Observable;

public interface StatsRepository {
    public Observable<String> getSessionKey();
    /**
     * StatsRepositoryImpl passes all four arguments unchanged into the stats request.
     */
    public Observable<List<StatEntryModel>> getStats2(long maxId, int entityId, int minutes, int count);
}
