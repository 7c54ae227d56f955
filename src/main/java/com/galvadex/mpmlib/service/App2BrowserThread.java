/*
 * Runs a looper thread alongside a background listener that accepts GET requests on a
 * loopback-only port. The listener answers a browser extension's registration with device
 * identifiers, the library version and, when configured, the upload address. The constructor opens
 * the server socket and starts the listener at once, so requests are served independently of the
 * message loop. The handler's only message besides quit opens an extension page through an
 * activity intent. Shutdown relies on preQuit running first: it takes the single semaphore permit,
 * the handler releases it on MSG_QUIT, and postQuit stops and joins the listener before waiting
 * for that release.
 */
package com.galvadex.mpmlib.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.mpmlib.R;
import com.galvadex.mpmlib.ThreadCommonStorage;
import com.galvadex.mpmlib.preferences.MpmServicePreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.json.JSONObject;

public class App2BrowserThread extends LooperThread {

    /**
     * Handler messages arrive as ordinals of this enum: msg.what 0 is MSG_INSTALL_YBP and 1 is
     * MSG_QUIT, so reordering the constants changes the number each sender must use.
     */
    public enum MpmApp2BrowserMessages { MSG_INSTALL_YBP, MSG_QUIT };

    private static final String TAG = App2BrowserThread.class.getSimpleName();

    /**
     * Given to every handler built by getHandler, so the handler can reach this thread without
     * keeping it reachable.
     */
    private final WeakReference<App2BrowserThread> mClassWeakReference = new WeakReference<App2BrowserThread>(this);
    /**
     * Holds one permit: preQuit takes it and the MSG_QUIT case gives it back, which is what lets
     * postQuit wait for the handler.
     */
    private final Semaphore mQuitSemaphore = new Semaphore(1);
    /**
     * Cached values() array that turns msg.what back into a message constant.
     */
    private MpmApp2BrowserMessages[] mServiceMessages = MpmApp2BrowserMessages.values();
    /**
     * Loopback port the listener binds; a client on the same device must connect to exactly this
     * number.
     */
    private final int APP_2_BROWSER_SOCKET_PORT = 49990;
    private Thread mSocketThread = null;
    private SocketRunnable mSocketRunnable = null;
    /**
     * Read and set only by the listener thread; once true, later registrations still get a reply
     * but post no further preferences update.
     */
    private boolean mSettingsUpdated = false;

    public App2BrowserThread() {
        super(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_APP_2_BROWSER, MpmApp2BrowserMessages.MSG_QUIT);
        setPriority(Thread.MIN_PRIORITY);

        // start listener
        mSocketRunnable = new SocketRunnable(APP_2_BROWSER_SOCKET_PORT);

        // start background listener thread
        mSocketThread = new Thread(mSocketRunnable);
        // Starting here serves the port as soon as the object exists, before the looper runs; if
        // the bind failed, the thread ends at once because run finds no server socket.
        mSocketThread.start();
    }

    /**
     * Scans the installed package list for two browser packages and sends one view intent per
     * browser: to its add-on page when the package is present, or to its store listing otherwise.
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-activity context. Nothing happens
     * when there is no context.
     */
    private void installBrowserPlugins() {
        Context context = MobilePeopleMeter.getContext();
        if (context != null) {
            boolean ffInstalled = false, ybInstalled = false;
            // check if we have Firefox and Yandex installed
            List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
            for (ApplicationInfo packageInfo : packages) {
                if (packageInfo.packageName.equals("org.mozilla.firefox"))
                    ffInstalled = true;
                if (packageInfo.packageName.equals("com.yandex.browser"))
                    ybInstalled = true;
            }

            // try update Firefox & YB
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // setPackage pins the intent to the installed browser; the store fallback leaves the
            // package open so any app that handles the link can take it.
            if (ffInstalled) {
                intent.setPackage("org.mozilla.firefox");
                intent.setData(Uri.parse("https://addons.mozilla.org/ru/firefox/"));
            } else {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=org.mozilla.firefox"));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);

            // A fresh intent, so the first browser's package and data do not carry over.
            intent = new Intent(Intent.ACTION_VIEW);
            if (ybInstalled) {
                intent.setPackage("com.yandex.browser");
                intent.setData(Uri.parse("https://chrome.google.com/webstore/detail/gfkplhfemeaidfleibcedhlfoaeaolcl"));
            } else {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.yandex.browser"));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
        }
    }

    /**
     * Runs for MSG_INSTALL_YBP: opens the extension's web store page pinned to the second browser
     * package, without first checking that the package is installed.
     */
    private void installYandexBrowserPlugin() {
        Context context = MobilePeopleMeter.getContext();
        if (context != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.yandex.browser");
            intent.setData(Uri.parse("https://chrome.google.com/webstore/detail/gfkplhfemeaidfleibcedhlfoaeaolcl"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
        }
    }

    @Override
    protected void preQuit() {
        // Takes the only permit so that postQuit blocks until the handler processes MSG_QUIT; if
        // this acquire is interrupted the permit stays free and postQuit does not wait.
        try { mQuitSemaphore.acquire(); } catch (InterruptedException e) { e.printStackTrace(); }
    }

    @Override
    protected void postQuit() {
        try {
            // stop socket thread
            if (mSocketRunnable != null)
                mSocketRunnable.stopRun();
            // stopRun, called just above, closes the server and any current client, so the
            // listener's blocked accept or readLine fails and this join can return.
            if (mSocketThread != null && mSocketThread.isAlive())
                mSocketThread.join();
            mSocketThread = null;
            mSocketRunnable = null;

            // wait until the handler has processed the quit message
            mQuitSemaphore.acquire();
            mQuitSemaphore.release();
        } catch (InterruptedException e) { e.printStackTrace(); }
    }

    @Override
    protected Object getState(int what) {
        // No state is exposed; every query answers null.
        return null;
    }

    @Override
    protected Handler getHandler() {
        // A new handler on each call, sharing only the weak reference; its mQuiting flag belongs
        // to that handler alone.
        return new MyHandler(mClassWeakReference);
    }

    private static class MyHandler extends Handler {

        /**
         * Set on MSG_QUIT; from then on this handler drops every message, including ones posted
         * after the queue was cleared.
         */
        private boolean mQuiting = false;
        private final WeakReference<App2BrowserThread> mClassWeakReference;

        public MyHandler(WeakReference<App2BrowserThread> classWeakReference) {
            mClassWeakReference = classWeakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mQuiting) return; // Ignoring all further messages

            App2BrowserThread outerInstance = mClassWeakReference.get();
            // Codes at or beyond the enum length are dropped instead of indexing past the array.
            if (outerInstance == null || msg.what >= outerInstance.mServiceMessages.length)
                return;

            switch (outerInstance.mServiceMessages[msg.what]) {
                case MSG_QUIT:
                    mQuiting = true;
                    // Clears pending messages and callbacks so nothing queued before the quit runs
                    // afterwards.
                    removeCallbacksAndMessages(null);
                    // Gives back the permit preQuit took, ending the wait in postQuit.
                    outerInstance.mQuitSemaphore.release();
                    break;

                case MSG_INSTALL_YBP:
                    outerInstance.installYandexBrowserPlugin();
                    break;
            }
        }
    }

    /**
     * Listener loop that serves one client at a time on the listener thread; it is the only code
     * that touches the outer mSettingsUpdated flag.
     */
    class SocketRunnable implements Runnable
    {
        /**
         * Placeholder value, always replaced by the constructor argument.
         */
        private int mPort = 8080;
        private volatile boolean mIsRunning = false;
        private ServerSocket mServer = null;
        private Socket mClient = null;
        /**
         * Lock for the mIsRunning change and the mServer and mClient handles shared with stopRun;
         * a fresh Integer object gives it its own identity.
         */
        private final Integer mSync = new Integer(0);

        SocketRunnable(int port) {
            mPort = port;
            synchronized (mSync)
            {
                mIsRunning = true;
                try {
                    // Binding to the loopback address keeps the port unreachable from other hosts,
                    // and backlog 0 lets the platform use its default. On failure mServer stays
                    // null and run exits at once.
                    mServer = new ServerSocket(mPort, 0, InetAddress.getLoopbackAddress());
                } catch (IOException e) { e.printStackTrace(); }
            }
        }

        @Override
        public void run() {
            try {
                if (mServer == null)
                    return;

                // accept throws once stopRun closes the server, and the outer catch then ends run,
                // so this condition mainly matters between connections.
                while(mIsRunning)
                {
                    Socket client = mServer.accept();
                    // Each connection is closed however it ends, and a client's failure ends only
                    // its own connection, not the listener.
                    try {
                        // stopRun closes the connection being read, so a client that sends nothing
                        // can't hold up the stop; one accepted as the stop came is closed here.
                        synchronized (mSync) {
                            mClient = client;
                            if (!mIsRunning)
                                client.close();
                        }
                        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));

                        String line;
                        // Reading stops at the empty line that ends the request head, at end of
                        // stream, or once a stop was requested.
                        while ((line = in.readLine()) != null)
                        {
                            if (!mIsRunning || line.isEmpty())
                                break;

                            // Only lines that start with GET are parsed; header lines are skipped.
                            int pos = line.indexOf("GET");
                            if (pos != 0)
                                continue;

                            // Example: 'GET /?json=%7B...%7D HTTP/1.1' splits on spaces into three
                            // tokens; token 1 loses its '/?' and becomes 'json=%7B...%7D', which
                            // is then split on '&' into key=value pairs.
                            String[] getSplited = line.split(" ");
                            if (getSplited.length < 2)
                                continue;
                            String json = getSplited[1].replace("/?", "");

                            String[] jsonSplited = json.split("&");
                            for (String s : jsonSplited) {
                                // Only the pair whose key is json is used; 'json=' with an empty
                                // value splits into one part and is skipped like a pair without
                                // '='.
                                String[] keyValue = s.split("=");
                                if (keyValue.length < 2)
                                    continue;

                                if (!keyValue[0].trim().equals("json"))
                                    continue;

                                try {
                                    // The value is percent-decoded as UTF-8 and must be a JSON
                                    // object with a command string; a bad encoding, invalid JSON
                                    // or missing command lands in the catch below, and only that
                                    // pair is skipped.
                                    json = URLDecoder.decode(keyValue[1], "UTF-8");
                                    JSONObject dataJson = new JSONObject(json);
                                    String command = dataJson.getString("command");

                                    // RegExtension is the only command answered; any other command
                                    // gets no response bytes before the connection closes.
                                    if (command.equals("RegExtension"))
                                    {
                                        JSONObject resultJson = new JSONObject();
                                        resultJson.put("status", "OK");
                                        // login is always sent as an empty string.
                                        resultJson.put("login", "");
                                        resultJson.put("deviceId", MobilePeopleMeter.getDeviceId_2());
                                        resultJson.put("deviceGuid", MobilePeopleMeter.getDeviceGuid());
                                        String version = MobilePeopleMeter.getContext().getString(R.string.version);
                                        resultJson.put("version", version);

                                        // Preferences are reloaded before each reply so a recently
                                        // changed upload address is reported.
                                        MpmServicePreferences.updateSharedPreferences(MobilePeopleMeter.getContext());
                                        // uploadUrl is added only when the state holder exists and
                                        // the stored URL is both set and valid; otherwise the key
                                        // is absent from the reply.
                                        if (MobilePeopleMeter.getStateHolder() != null &&
                                            MpmServicePreferences.isUploadUrlSet() && MpmServicePreferences.isUploadUrlValid()) {
                                            resultJson.put("uploadUrl", MpmServicePreferences.getUploadUrl());
                                        }
                                        // Minimal response: status line, blank line, then the JSON
                                        // body, with no headers.
                                        String result =
                                                "HTTP/1.1 200 OK\r\n" +
                                                "\r\n" +
                                                resultJson.toString();

                                        client.getOutputStream().write(result.getBytes("UTF-8"));

                                        // Posts one preferences update to the UI thread that marks
                                        // the plugin installed, with the current time in
                                        // milliseconds; the flag limits this to the first
                                        // registration seen by this instance.
                                        if (!mSettingsUpdated) {
                                            // let's store information about Yandex Browser plugin
                                            HashMap<String, Object> newPreferences = new HashMap<>();
                                            newPreferences.put(MpmService.MpmServicePreferenceType.YANDEX_BROWSER_PLUGIN_INSTALLED.toString(), true);
                                            newPreferences.put(MpmService.MpmServicePreferenceType.YANDEX_BROWSER_PLUGIN_INSTALLED_TS.toString(), System.currentTimeMillis());
                                            MobilePeopleMeter.getTCS().setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_UI, MpmService.MpmServiceMessages.MSG_UPDATE_PREFERENCES, MobilePeopleMeter.getTCS().mapToBundle(newPreferences));
                                            mSettingsUpdated = true;
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (IOException e) {
                    } finally {
                        client.close();
                    }
                }

            }catch (IOException e) { }
        }

        // To stop thread from outside
        public void stopRun() {
            // Clearing the flag and closing both sockets under mSync pairs with the locked block
            // in run, so a client accepted during a stop is closed either here or there.
            synchronized (mSync) {
                mIsRunning = false;
                if(mServer != null) {
                    try {
                        mServer.close();
                    } catch (IOException e) { e.printStackTrace(); };
                }
                if (mClient != null) {
                    try {
                        mClient.close();
                    } catch (IOException e) { e.printStackTrace(); }
                }
            }
        }
    }
}
