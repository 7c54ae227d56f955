/*
 * Stores messages in SharedPreferences as one JSON string. Every change reads the whole array with
 * readAll, edits the list and writes it back with writeAll. The loaders and writers do their work
 * lazily inside Rx sources, and markReadOnServer maps the panel API's status to a boolean.
 */
package data;

import android.content.SharedPreferences;

import com.galvadex.mpmdagger.app.config.AppConfig;
import com.galvadex.mpmdagger.models.MessageModel;
import com.galvadex.net.mpm.MPMApiWrapper;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.di.PreferencesHolder;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;

/**
 * Keeps the messages as one JSON array in the app's preferences, newest first. The body of a
 * message holds "title" and "text", either directly or under a language code ("ru", "en", ...).
 */
public class MessagesRepositoryImpl implements MessagesRepository {
    public static final int PAGE_SIZE = 20;
    private static final String PREF_KEY_MESSAGES = "PREF_KEY_MESSAGES";

    private final SharedPreferences prefs;
    private final MPMApiWrapper api;
    private final AppConfig config;

    public MessagesRepositoryImpl(PreferencesHolder preferences, MPMApiWrapper api, AppConfig config) {
        this.prefs = preferences.getPreferences();
        this.api = api;
        this.config = config;
    }

    /**
     * The newest messages: page pages of PAGE_SIZE, or all of them for page 0 (the presenter asks
     * for 2 pages first, and for all once it knows more are stored).
     */
    @Override
    public Observable<List<MessageModel>> loadMessages(int page) {
        return Observable.fromCallable(() -> {
            List<MessageModel> all = readAll();
            // Page 0 means everything; otherwise the count is page pages of PAGE_SIZE, capped at
            // the stored count. For example, 45 stored messages give 40 for page 2 and 45 for page
            // 3.
            int count = page == 0 ? all.size() : Math.min(page * PAGE_SIZE, all.size());
            // Copied because subList is a view backed by the list it came from.
            return new ArrayList<>(all.subList(0, count));
        });
    }

    @Override
    public Observable<Long> countMessages() {
        return Observable.fromCallable(() -> (long) readAll().size());
    }

    @Override
    public JSONObject buildMessageData(String language, MessageModel message) {
        try {
            JSONObject body = new JSONObject(message.body);
            // Descends into the language object only when the top level has no text, so a flat
            // body wins over any translations.
            if (!body.has("text") && body.has(language)) {
                body = body.getJSONObject(language);
            }
            if (!body.has("text")) {
                return null;
            }
            JSONObject data = new JSONObject();
            // The title defaults to empty; the text must be present, as checked just above.
            data.put("title", body.optString("title", ""));
            data.put("text", body.getString("text"));
            return data;
        } catch (JSONException | NullPointerException e) {
            // Unparseable bodies and failed lookups give null, the same answer as a body without
            // text.
            return null;
        }
    }

    @Override
    public Observable<Boolean> markReadOnServer(String key, String messageId) {
        return api.client().setMessageRead(key, config.getDeviceId(), messageId)
                .map(response -> response.status == 0);
    }

    @Override
    public Completable markMessageRead(MessageModel message) {
        return Completable.fromAction(() -> {
            List<MessageModel> all = readAll();
            // Every stored copy with that id is marked; with no match, the list is written back
            // unchanged.
            for (MessageModel stored : all) {
                if (stored.id != null && stored.id.equals(message.id)) {
                    stored.isRead = true;
                }
            }
            writeAll(all);
        });
    }

    @Override
    public Completable saveMessage(MessageModel message) {
        return Completable.fromAction(() -> {
            List<MessageModel> all = readAll();
            // Inserted at the front to keep newest first; there is no check for an id already
            // stored.
            all.add(0, message);
            writeAll(all);
        });
    }

    private synchronized List<MessageModel> readAll() throws JSONException {
        JSONArray array = new JSONArray(prefs.getString(PREF_KEY_MESSAGES, "[]"));
        List<MessageModel> result = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jo = array.getJSONObject(i);
            MessageModel m = new MessageModel();
            m.id = jo.optString("id");
            m.isRead = jo.optBoolean("read");
            m.time = new DateTime(jo.optLong("time"));
            m.body = jo.optString("body");
            result.add(m);
        }
        return result;
    }

    private synchronized void writeAll(List<MessageModel> messages) throws JSONException {
        JSONArray array = new JSONArray();
        for (MessageModel m : messages) {
            JSONObject jo = new JSONObject();
            jo.put("id", m.id);
            jo.put("read", m.isRead);
            // A null time is stored as 0 and so reads back as the epoch.
            jo.put("time", m.time == null ? 0 : m.time.getMillis());
            jo.put("body", m.body);
            array.put(jo);
        }
        // commit writes synchronously on the thread running the Rx source.
        prefs.edit().putString(PREF_KEY_MESSAGES, array.toString()).commit();
    }
}
