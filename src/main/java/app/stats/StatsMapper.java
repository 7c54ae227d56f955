package app.stats;

import com.galvadex.mpmpanel.models.StatEntryModel;
import com.galvadex.net.mpm.ResponseEntities;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the per-day entries of a stats response into models; a missing list gives an empty one.
 */
public class StatsMapper {

    public List<StatEntryModel> mapStats(List<ResponseEntities.StatEntry> stat) {
        List<StatEntryModel> result = new ArrayList<>();
        if (stat != null) {
            for (ResponseEntities.StatEntry entry : stat) {
                StatEntryModel model = new StatEntryModel();
                model.percent = entry.percent;
                model.date = DateTime.parse(entry.date);
                result.add(model);
            }
        }
        return result;
    }
}
