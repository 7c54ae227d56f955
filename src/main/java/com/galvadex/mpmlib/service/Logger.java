/*
 * Keeps a text log on disk and hands it back in batches as JSON. appendLog creates a
 * timestamp-named mpm_log_*.log file in the library's temporary folder when none is open, then
 * adds one timestamped line per call. generateLog reads every such file and returns at most 15000
 * lines per call as fn/data objects. It deletes each file it reads to the end and remembers where
 * it stopped in a file that was cut off, so the next call resumes there. Both methods hold one
 * lock and share mLogFile, so deleting the active file makes the next append start a new one.
 */
package com.galvadex.mpmlib.service;

import com.galvadex.mpmlib.MobilePeopleMeter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Logger {
    private static final String TAG = "Logger";
    /**
     * Monitor for both public methods, so a write never interleaves with a collection that may be
     * reading or deleting the same file.
     */
    private final Integer mLoggerSync = new Integer(0);

    /**
     * Null means the next appendLog creates a new file; generateLog sets it back to null when it
     * deletes this file or finds nothing to send.
     */
    private File mLogFile = null;
    private final SimpleDateFormat mLogFormat = (new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ"));

    /**
     * Maps a file name to the last line number already returned when reading that file stopped at
     * the line cap; generateLog skips up to that line next time.
     */
    private HashMap<String, Long> mLogFiles = new HashMap<>();

    public void appendLog(String logEntry) {
        synchronized (mLoggerSync) {
            try {
                if (mLogFile == null) {
                    // The name prefix and suffix built here are exactly what generateLog filters
                    // on.
                    SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                    String curTime = formatter1.format(new Date());

                    mLogFile = new File(MobilePeopleMeter.getFpTemporaryFolder(), "mpm_log_" + curTime + ".log");

                    // If creation fails, the IOException is swallowed and canWrite below is false
                    // for a missing file, so the entry is dropped.
                    if (!mLogFile.exists()) {
                        try {
                            mLogFile.createNewFile();
                        } catch (IOException e) {
                        }
                    }
                }

                if (mLogFile != null) {
                    if (mLogFile.canWrite()) {
                        String currentDateTime = mLogFormat.format(new Date());

                        // Opened in append mode and flushed and closed for every entry, so each
                        // line is on disk before the lock is released.
                        BufferedWriter bw = new BufferedWriter(new FileWriter(mLogFile, true));
                        try {
                            bw.append(currentDateTime + " | " + logEntry);
                            bw.newLine();
                            bw.flush();
                        } finally {
                            bw.close();
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public JSONArray generateLog() {
        synchronized (mLoggerSync) {
            JSONArray data = null;
            try {
                File logFolder = new File(MobilePeopleMeter.getFpTemporaryFolder());
                if (logFolder.exists() && logFolder.canRead()) {
                    File[] files = logFolder.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File f, String s) {
                            return (s.startsWith("mpm_log_") && s.endsWith(".log"));
                        }
                    });

                    if (files != null) {
                        if (files.length > 0) {
                            data = new JSONArray();

                            long cachedEntries = 0L;
                            long maxCachedEntries = 15000L;

                            for (int i = 0; i < files.length; i++) {
                                BufferedReader br = null;
                                String line;

                                StringBuilder text = new StringBuilder();
                                br = new BufferedReader(new FileReader(files[i]));
                                long entryNr = 0L;
                                // A value of -1 means there is no saved position and reading
                                // starts at the first line; otherwise lines up to and including
                                // delta went out in an earlier batch.
                                long delta = -1;
                                if (mLogFiles.containsKey(files[i].getName())) {
                                    delta = mLogFiles.get(files[i].getName());
                                }

                                boolean finished = false;

                                try {
                                    while ((line = br.readLine()) != null) {
                                        entryNr++;
                                        if (delta == -1 || (delta > 0 && entryNr > delta)) {
                                            if (text.length() == 0) {
                                                // Written once per file chunk: the first line number
                                                // sent and how many lines earlier files already
                                                // added to this batch, e.g. "LineNum: 15001 |
                                                // LineCount: 0".
                                                text.append("LineNum: " + entryNr + " | LineCount: " + cachedEntries + "\n");
                                            }
                                            text.append(line);
                                            text.append('\n');
                                            cachedEntries++;

                                            if (cachedEntries >= maxCachedEntries) {
                                                // The saved position plus the TBC marker shows the
                                                // chunk is partial; breaking leaves line non-null,
                                                // so the file is kept.
                                                mLogFiles.put(files[i].getName(), entryNr);
                                                text.append("-=-= TBC: " + entryNr + " =-=-\n");
                                                break;
                                            }
                                        }
                                    }

                                    // Only reading to end of file counts as finished.
                                    if (line == null) {
                                        finished = true;
                                    }
                                } finally {
                                    br.close();
                                }

                                if (text.length() > 0) {
                                    JSONObject logItem = new JSONObject();
                                    logItem.put("fn", files[i].getName());
                                    logItem.put("data", text);
                                    data.put(logItem);
                                }

                                if (finished) {
                                    // Deleting the active file also clears mLogFile, so the next
                                    // append creates a file instead of writing to the removed one.
                                    files[i].delete();
                                    if (mLogFile != null) {
                                        if (mLogFile.getName().contentEquals(files[i].getName())) {
                                            mLogFile = null;
                                        }
                                    }
                                }

                                // The cap covers the whole batch across files, so the remaining
                                // files wait for a later call.
                                if (cachedEntries >= maxCachedEntries) {
                                    break;
                                }
                            }
                        }
                    }
                }

                if (data == null || data.length() == 0) {
                    mLogFile = null;
                }

                // An empty array becomes null, which prepareLogData in LoggerThread treats as
                // nothing left.
                if (data != null) {
                    if (data.length() == 0) {
                        data = null;
                    }
                }
            } catch (IOException e) {
                // whatever has been collected so far is returned
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data;
        }
    }
}
