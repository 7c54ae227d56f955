/*
 * The launch count is kept in shared preferences under the stub's own file, so it lasts across
 * AppUpdater instances. The fetch runs on a plain thread, and the dialog is posted back to the
 * main looper.
 */
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the AppUpdater library (not served by Maven Central), with the members the app
 * calls. start() counts the call; on the first and then every n-th one (showEvery) it reads the
 * JSON at the update URL, {"latestVersion": "...", "latestVersionCode": n, "url": "...", "releaseNotes": "..."}, on
 * a background thread, and shows a dialog when latestVersionCode is above the installed version.
 * Any failure (no network, bad JSON) shows nothing.
 */
public class AppUpdater {
    private static final String PREFS = "AppUpdater";
    private static final String KEY_COUNT = "start_count";

    private final Context context;
    /**
     * This stub stores both settings but never reads them, so it always fetches JSON and shows a
     * dialog; the library also supports other sources and a snackbar or notification.
     */
    private UpdateFrom updateFrom = UpdateFrom.JSON;
    private Display display = Display.DIALOG;
    private String updateJson;
    private int showEvery = 1;
    private String doNotShowAgain;

    public AppUpdater(Context context) {
        this.context = context;
    }

    public AppUpdater setUpdateFrom(UpdateFrom updateFrom) {
        this.updateFrom = updateFrom;
        return this;
    }

    public AppUpdater setUpdateJSON(String url) {
        this.updateJson = url;
        return this;
    }

    public AppUpdater setDisplay(Display display) {
        this.display = display;
        return this;
    }

    public AppUpdater showEvery(int times) {
        this.showEvery = Math.max(1, times);
        return this;
    }

    public AppUpdater setButtonDoNotShowAgain(String text) {
        this.doNotShowAgain = text;
        return this;
    }

    public void start() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int count = prefs.getInt(KEY_COUNT, 0) + 1;
        prefs.edit().putInt(KEY_COUNT, count).apply();
        if (updateJson == null || (count - 1) % showEvery != 0) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                JSONObject update = new JSONObject(read(updateJson));
                int latest = update.getInt("latestVersionCode");
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (latest > info.versionCode) {
                    main.post(() -> showDialog(update.optString("latestVersion"), update.optString("releaseNotes")));
                }
            } catch (Exception | LinkageError e) {
                // nothing to announce
            }
        }, "AppUpdater").start();
    }

    private void showDialog(String version, String notes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(version)
                .setMessage(notes)
                .setPositiveButton(android.R.string.ok, null);
        if (doNotShowAgain != null) {
            builder.setNeutralButton(doNotShowAgain, null);
        }
        builder.show();
    }

    private static String read(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
