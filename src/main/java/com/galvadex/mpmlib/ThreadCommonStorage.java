package com.galvadex.mpmlib;

import android.os.Bundle;
import android.os.Handler;

import com.galvadex.mpmlib.service.LoggerThread;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * What the library's threads share: each thread's handler, the messages sent between them and
 * the data that is too large to travel in a message.
 * A message is sent as what = the enum constant's ordinal and obj = the value; the receiving
 * handler decodes what with its own enum's values(). A thread without a handler (not started,
 * already quit, or one that registers none) drops the message.
 */
public class ThreadCommonStorage {

    public enum MpmThreadType {
        MPM_SERVICE_THREAD_SENSOR_READER,
        MPM_SERVICE_THREAD_MONITOR,
        MPM_SERVICE_THREAD_LOGGER,
        MPM_SERVICE_THREAD_AUDIO_TIMEOUT,
        MPM_SERVICE_THREAD_AUDIO_CONTROL,
        MPM_SERVICE_THREAD_APP_2_BROWSER,
        MPM_SERVICE_THREAD_UI,
        MPM_SERVICE_THREAD_BLE_DEVICES,
        MPM_SERVICE_THREAD_MAIN_LOOP
    }

    public enum MpmLogType {
        MPM_LOG_GENERAL,
        MPM_LOG_VPN
    }

    private final EnumMap<MpmThreadType, ThreadAttributes> mThreadAttributes = new EnumMap<>(MpmThreadType.class);
    private final HashMap<String, LinkedList<Object>> mStorage = new HashMap<>();

    public ThreadCommonStorage() {
        for (MpmThreadType type : MpmThreadType.values()) {
            mThreadAttributes.put(type, new ThreadAttributes());
        }
    }

    public ThreadAttributes getThreadAttributes(MpmThreadType type) {
        return mThreadAttributes.get(type);
    }

    /**
     * One line of the log: log type, level, thread and text. It goes to the logger thread, so it
     * is lost while the logger is not running.
     */
    public void appendLog(MpmLogType type, int level, String text) {
        setEvent(MpmThreadType.MPM_SERVICE_THREAD_LOGGER, LoggerThread.MpmLoggerMessages.MSG_APPEND_LOG,
                type.name() + " | " + level + " | " + Thread.currentThread().getName() + " | " + text);
    }

    public void setEvent(MpmThreadType type, Enum msg) {
        setEvent(type, msg, null);
    }

    public void setEvent(MpmThreadType type, Enum msg, Object obj) {
        setEventDelayed(type, msg.ordinal(), obj, 0);
    }

    /**
     * A message given by its code in the thread's own enum, for senders that hold only the number.
     */
    public void setEvent(MpmThreadType type, int what, Object obj) {
        setEventDelayed(type, what, obj, 0);
    }

    /**
     * The message sent after delayMillis; a thread without a handler drops it.
     */
    public void setEventDelayed(MpmThreadType type, Enum msg, Object obj, long delayMillis) {
        setEventDelayed(type, msg.ordinal(), obj, delayMillis);
    }

    private void setEventDelayed(MpmThreadType type, int what, Object obj, long delayMillis) {
        ThreadAttributes attributes = getThreadAttributes(type);
        synchronized (attributes.getHandlerSync()) {
            Handler handler = attributes.getHandler();
            if (handler != null) {
                handler.sendMessageDelayed(handler.obtainMessage(what, obj), delayMillis);
            }
        }
    }

    /**
     * Takes back the messages of this code that are still waiting in the thread's queue.
     */
    public void removeEvent(MpmThreadType type, Enum msg) {
        ThreadAttributes attributes = getThreadAttributes(type);
        synchronized (attributes.getHandlerSync()) {
            Handler handler = attributes.getHandler();
            if (handler != null) {
                handler.removeMessages(msg.ordinal());
            }
        }
    }

    /**
     * Queues the data under the key, then sends the message; the receiver takes the data back
     * with takeStorage, one message one piece, in the order they were stored.
     */
    public void setEventWithStorage(MpmThreadType type, Enum msg, String key, Object data) {
        synchronized (mStorage) {
            LinkedList<Object> queue = mStorage.get(key);
            if (queue == null) {
                queue = new LinkedList<>();
                mStorage.put(key, queue);
            }
            queue.add(data);
        }
        setEvent(type, msg);
    }

    /**
     * The oldest piece stored under the key, or null when there is none.
     */
    public Object takeStorage(String key) {
        synchronized (mStorage) {
            LinkedList<Object> queue = mStorage.get(key);
            return queue == null ? null : queue.poll();
        }
    }

    /**
     * Values keep their types, so a Float comes back as a Float and a Long as a Long.
     */
    public Bundle mapToBundle(HashMap<String, Object> map) {
        Bundle bundle = new Bundle();
        for (HashMap.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                bundle.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Float) {
                bundle.putFloat(entry.getKey(), (Float) value);
            } else if (value instanceof Double) {
                bundle.putDouble(entry.getKey(), (Double) value);
            } else if (value instanceof String) {
                bundle.putString(entry.getKey(), (String) value);
            } else if (value instanceof Serializable) {
                bundle.putSerializable(entry.getKey(), (Serializable) value);
            }
        }
        return bundle;
    }

    public HashMap<String, Object> bundleToMap(Bundle bundle) {
        HashMap<String, Object> map = new HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                map.put(key, bundle.get(key));
            }
        }
        return map;
    }
}
