/*
 * Builds a plain-text crash report when a thread dies from an uncaught exception and writes it
 * gzip-compressed into the temporary folder. It then moves every .gz file found there into the
 * permanent folder and passes the exception on to the default handler captured when this object
 * was built. The report holds the time, device and package identifiers, memory figures, screen
 * state when available, the exception with its cause chain and the crashing thread's stack, and
 * the stacks of all live threads. Writing and moving share one lock, so within this instance a
 * move never overlaps a report still being written.
 */
package com.galvadex.mpmlib.service;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.galvadex.mpmlib.MobilePeopleMeter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Captured once at construction; both normal exits of uncaughtException call it, so the
     * platform's usual crash handling still runs after the report.
     */
    private Thread.UncaughtExceptionHandler defaultUEH;
    /**
     * Per-instance lock shared by the report write and the file move.
     */
    private final Integer mMoveFileSync = new Integer(0);

    public CustomExceptionHandler() {
        this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    }

    public void uncaughtException(Thread t, Throwable e) {
        e.printStackTrace();

        // The report is built by concatenation in a fixed order: time, device and package, memory,
        // screen state, exception chain, all threads.
        String debugInfo = new String();
        String debugInfoPart;

        // Writes the current local time into the log
        long tsLong = System.currentTimeMillis();
        // Formatted in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        debugInfoPart = "Local time: " + sdf.format(new Date(tsLong)) + "\n";
        debugInfo += debugInfoPart;

        // Write information about device ID, if possible
        debugInfoPart = "DeviceId: " + MobilePeopleMeter.getDeviceId_2() + "\n";
        debugInfo += debugInfoPart;

        // Write guid
        debugInfoPart = "DeviceGuId: " + MobilePeopleMeter.getDeviceGuid() + "\n";
        debugInfo += debugInfoPart;

        // Write information about device model
        debugInfoPart = "DeviceModel: " + MobilePeopleMeter.getDeviceModel() + "\n";
        debugInfo += debugInfoPart;

        // Write information about OS
        debugInfoPart = "OSVersion: " + Build.VERSION.SDK_INT + " | " + Build.VERSION.RELEASE + "\n";
        debugInfo += debugInfoPart;

        // Write information about package name
        debugInfoPart = "PackageName: " + MobilePeopleMeter.getContext().getPackageName() + "\n";
        debugInfo += debugInfoPart;

        // Write information about package version, if possible
        PackageInfo packageInfo = null;
        try {
            // If the package entry is missing, packageInfo stays null and the version line is left
            // out.
            packageInfo = MobilePeopleMeter.getContext().getPackageManager().getPackageInfo(MobilePeopleMeter.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e2) { }

        if (packageInfo != null) {
            // Version name and version code, separated by ' | '.
            debugInfoPart = "PackageName: " + packageInfo.versionName + " | " + packageInfo.versionCode + "\n";
            debugInfo += debugInfoPart;
        }

        debugInfoPart = "\n----------\n";
        debugInfo += debugInfoPart;

        // Write information about memory
        debugInfoPart = "TotalMemory: " + Runtime.getRuntime().totalMemory() + "\n";
        debugInfo += debugInfoPart;

        // Runtime figures are in bytes: the heap currently held, the free part of it, then the
        // most the heap may grow to.
        debugInfoPart = "FreeMemory: " + Runtime.getRuntime().freeMemory() + "\n";
        debugInfo += debugInfoPart;

        debugInfoPart = "MaxMemory: " + Runtime.getRuntime().maxMemory() + "\n";
        debugInfo += debugInfoPart;

        debugInfoPart = "Processors: " + Runtime.getRuntime().availableProcessors() + "\n";
        debugInfo += debugInfoPart;

        debugInfoPart = "\n----------\n";
        debugInfo += debugInfoPart;

        MobilePeopleMeter.StateHolder stateHolder = MobilePeopleMeter.getStateHolder();
        // Screen lines appear only when a state holder exists.
        if (stateHolder != null) {
            debugInfoPart = "ScreenState: " + stateHolder.getScreenState() + "\n";
            debugInfo += debugInfoPart;

            debugInfoPart = "ScreenStateOffDelta: " + stateHolder.getScreenStateOffDelta() + "\n";
            debugInfo += debugInfoPart;

            debugInfoPart = "\n----------\n";
            debugInfo += debugInfoPart;
        }

        // Write all nested exceptions
        debugInfoPart = "Class: " + e.getClass().getName() + "\n";
        debugInfo += debugInfoPart;

        Throwable throwable = e;
        // Walks the cause chain with i numbering each level from 0; for example, an exception
        // wrapping an IOException gives Throwable: 0, then Caused by:, then Throwable: 1. Each
        // level that has frames repeats the crashing thread's id, name and state before them.
        for (int i = 0; ; i++) {
            debugInfoPart = "Throwable: " + i + "\n";
            debugInfo += debugInfoPart;

            String message = throwable.getMessage();
            if (message != null) {
                debugInfoPart = "Message: " + message + "\n";
                debugInfo += debugInfoPart;
            }

            StackTraceElement[] stackTraceElements = throwable.getStackTrace();
            // A level without stack frames prints only its number and message.
            if (stackTraceElements != null && stackTraceElements.length > 0) {
                debugInfoPart = "\n----------\n";
                debugInfo += debugInfoPart;

                String threadName = t.getName();
                if (threadName == null)
                    threadName = "(null)";
                Thread.State threadState = t.getState();
                String threadStateStr = threadState == null ? "(null)" : threadState.toString();
                debugInfoPart = "Current ThreadId: " + t.getId() + " | " + threadName + " | " + threadStateStr + "\n";
                debugInfo += debugInfoPart;

                debugInfoPart = "Current thread stacktrace:\n";
                debugInfo += debugInfoPart;

                for (StackTraceElement se : stackTraceElements) {
                    // Frame format: file | class | method | line.
                    debugInfoPart = se.getFileName() + " | " + se.getClassName() + " | " + se.getMethodName() + " | " + se.getLineNumber() + "\n";
                    debugInfo += debugInfoPart;
                }
            }

            // The loop ends when getCause returns null.
            throwable = throwable.getCause();
            if (throwable == null)
                break;

            debugInfoPart = "Caused by:\n";
            debugInfo += debugInfoPart;
        }

        // Write all threads stack traces
        debugInfoPart = "\n-=-=-=-=-=-\n";
        debugInfo += debugInfoPart;

        // Snapshot of every live thread's stack; threads with empty stacks are skipped below.
        Map<Thread, StackTraceElement[]> stackTraces = Thread.getAllStackTraces();
        if (stackTraces != null && stackTraces.size() > 0) {
            for (Map.Entry<Thread, StackTraceElement[]> entry : stackTraces.entrySet()) {
                if (entry == null)
                    continue;
                StackTraceElement[] stackTraceElements = entry.getValue();
                if (stackTraceElements == null || stackTraceElements.length <= 0)
                    continue;

                debugInfoPart = "\n----------\n";
                debugInfo += debugInfoPart;

                String threadName = entry.getKey().getName();
                if (threadName == null)
                    threadName = "(null)";
                Thread.State threadState = entry.getKey().getState();
                String threadStateStr = threadState == null ? "(null)" : threadState.toString();
                debugInfoPart = "ThreadId: " + entry.getKey().getId() + " | " + threadName + " | " + threadStateStr + "\n";
                debugInfo += debugInfoPart;

                debugInfoPart = "Thread stacktrace:\n";
                debugInfo += debugInfoPart;

                for (StackTraceElement se : stackTraceElements) {
                    debugInfoPart = se.getFileName() + " | " + se.getClassName() + " | " + se.getMethodName() + " | " + se.getLineNumber() + "\n";
                    debugInfo += debugInfoPart;
                }
            }
        }

        // The name combines the current milliseconds with a random number from 0 to 99999, so two
        // reports in the same millisecond are unlikely to clash.
        String fileName = "mpm_crash_report_log_" + System.currentTimeMillis() + "_" + ((int)(Math.random()*100000)) + ".json.gz";
        FileOutputStream stream = null;
        // Held while writing so a move in this instance cannot pick up the file half-written.
        synchronized (mMoveFileSync) {
            try {
                // The folder path is joined to the name directly, so it must already end with a
                // separator.
                stream = new FileOutputStream(MobilePeopleMeter.getFpTemporaryFolder() + fileName);
                // Closing the writer finishes the gzip trailer; I/O errors are swallowed so a
                // failed write still goes on to the move and the delegation.
                Writer writer = new OutputStreamWriter(new GZIPOutputStream(stream), "UTF-8");
                writer.write(debugInfo);
                writer.flush();
                writer.close();
            } catch (FileNotFoundException e1) {
            } catch (UnsupportedEncodingException e1) {
            } catch (IOException e1) {
            } finally {
                // Covers the case where the writer was never created or failed, which would
                // otherwise leave the file stream open.
                if (stream != null) {
                    try { stream.close(); } catch (IOException e1) { }
                }
            }
        }

        // make file moving from TEMPORARY to PERMANENT folder
        File tmpFolder = new File(MobilePeopleMeter.getFpTemporaryFolder());
        File persistentFolder = new File(MobilePeopleMeter.getFpPermanentFolder());
        // Both folders must exist and be readable; otherwise the report stays in the temporary
        // folder and only the default handler runs.
        if (!tmpFolder.exists() || !tmpFolder.canRead() ||
                !persistentFolder.exists() || !persistentFolder.canRead()) {
            // can't continue without file storage
            defaultUEH.uncaughtException(t, e);
            return;
        }

        FilenameFilter fileFilter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".gz");
            }
        };

        // Matches every .gz file, so any other report already waiting in the temporary folder is
        // moved along with this one.
        File[] fileList = tmpFolder.listFiles(fileFilter);
        synchronized (mMoveFileSync) {
            for (int i = 0; i < fileList.length; i++) {
                MpmService.moveFile(fileList[i], MobilePeopleMeter.getFpPermanentFolder());
            }
        }

        // Delegated last, after the report is stored, since the default handler may end the
        // process.
        defaultUEH.uncaughtException(t, e);
    }
}
