/*
 * Stores and queries three kinds of rows in one local SQLite database: timestamped sound codes,
 * one stat row per day stamp holding two progress counters and an upload delta, and installed
 * package rows with a name, an integer version and a version string. Every public static method
 * forwards to a single instance created by init, and each instance method acts only while the
 * connection opened by openDB is open. Callers must therefore call init and then openDB before any
 * read or write takes effect. closeDB drops the connection, and a later openDB opens it again.
 * Until then, writes do nothing and reads return null, 0, false or an empty list. The inner helper
 * creates the schema and migrates older database files one version at a time.
 */
package com.galvadex.mpmlib.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.galvadex.mpmlib.service.InstalledApplicationRecord;
import com.galvadex.mpmlib.service.SoundCodeRecord;
import com.galvadex.mpmlib.service.StatRecord;

import java.util.ArrayList;

/**
 * Holds no data itself; all state lives in the singleton's helper and connection fields, and the
 * static methods are the only public way in.
 */
public class MpmDB
{
  private static final String TAG = "MpmDB";
  /**
   * Set once by init and never cleared, so every static method checks it for null before
   * forwarding.
   */
  private static MpmDB mInstance = null;
  private Context mAppContext;
  /**
   * Built in the constructor but opens no file until openMpmDB asks it for a writable database.
   */
  private MpmDBHelper mMpmDBHelper = null;
  /**
   * Milliseconds in 24 hours (86,400,000). insertOrUpdateStatDB uses it both for the ±5-day search
   * window and as the modulus that reduces a timestamp difference to its offset within a day.
   */
  private final long ONE_DAY_INTERVAL = 24L * 3600L * 1000L;


  /**
   * Shared by every instance method. It is null before openDB and after closeDB, and each method
   * tests it for null and isOpen before touching the database.
   */
  SQLiteDatabase mMpmDB = null;


  private MpmDB(Context appContext)
  {
    mAppContext = appContext;
    mMpmDBHelper = new MpmDBHelper(mAppContext);
  }

  /**
   * Only the first call builds the instance; later calls are ignored even if they pass a different
   * context, so the first context is kept for the process.
   */
  public static void init(Context applicationContext)
  {
    if (mInstance == null)
    {
      mInstance = new MpmDB(applicationContext);
    }
  }

  /**
   * Does nothing before init. This is the step that makes all other reads and writes take effect.
   */
  public static void openDB()
  {
    if (mInstance != null)
    {
      mInstance.openMpmDB();
    }
  }

  /**
   * Opens the connection only once. Repeated calls reuse the same handle until closeMpmDB sets it
   * back to null.
   */
  private void openMpmDB()
  {
    if (mMpmDB == null)
    {
      mMpmDB = mMpmDBHelper.getWritableDatabase();
    }
  }

  /**
   * Empties all three tables but keeps their structure and the database file.
   */
  public static void clearDB()
  {
    if (mInstance != null)
    {
      mInstance.clearMpmDB();
    }
  }

  /**
   * Runs three separate DELETE statements with no enclosing transaction, one per table.
   */
  private void clearMpmDB()
  {
    if (mMpmDB != null && mMpmDB.isOpen())
    {
      mMpmDB.execSQL("DELETE FROM " + MpmDBHelper.TABLE_NAME_SOUND_CODE);
      mMpmDB.execSQL("DELETE FROM " + MpmDBHelper.TABLE_NAME_STAT);
      mMpmDB.execSQL("DELETE FROM " + MpmDBHelper.TABLE_NAME_PACKAGE);
    }
  }

  /**
   * After this, every read or write becomes a no-op until openDB is called again.
   */
  public static void closeDB()
  {
    if (mInstance != null)
    {
      mInstance.closeMpmDB();
    }
  }

  private void closeMpmDB()
  {
    if (mMpmDB != null)
    {
      mMpmDB.close();
      // Nulling the handle is what lets openMpmDB open a fresh connection instead of reusing the
      // closed one.
      mMpmDB = null;
    }
  }

  /**
   * The day stamp of the stat rows: local midnight of the day that holds the given time.
   */
  public static long getDayTimestamp(long timestamp_sinceEpoch)
  {
    // Calendar.getInstance uses the device's default time zone, so the same instant can map to
    // different day stamps if the zone changes. That is one way stored stamps can end up off
    // midnight.
    java.util.Calendar calendar = java.util.Calendar.getInstance();
    calendar.setTimeInMillis(timestamp_sinceEpoch);
    calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
    calendar.set(java.util.Calendar.MINUTE, 0);
    calendar.set(java.util.Calendar.SECOND, 0);
    calendar.set(java.util.Calendar.MILLISECOND, 0);
    return calendar.getTimeInMillis();
  }

  /**
   * Appends a row every time it is called; duplicate timestamp and code pairs are stored as
   * separate rows.
   */
  public static void insertSoundCode(long timestamp, long soundCode)
  {
    if (mInstance != null)
    {
      mInstance.insertSoundCodeDB(timestamp, soundCode);
    }
  }

  private void insertSoundCodeDB(long timestamp, long soundCode)
  {
    if (mMpmDB != null && mMpmDB.isOpen())
    {
      ContentValues values = new ContentValues();
      values.put(MpmDBHelper.SOUND_CODE_FIELD_TS, timestamp);
      values.put(MpmDBHelper.SOUND_CODE_FIELD_CODE, soundCode);
      mMpmDB.insert(MpmDBHelper.TABLE_NAME_SOUND_CODE, null, values);
    }
  }

  /**
   * The bound is inclusive, so a row whose timestamp equals the argument is removed too, unlike
   * deleteBeforeStat, which keeps equal rows.
   */
  public static void deleteBeforeEqualSoundCode(long timestamp)
  {
    if (mInstance != null)
    {
      mInstance.deleteBeforeEqualSoundCodeDB(timestamp);
    }

  }

  private void deleteBeforeEqualSoundCodeDB(long timestampSinceEpoch)
  {
    if (mMpmDB != null && mMpmDB.isOpen())
    {
      String table = MpmDBHelper.TABLE_NAME_SOUND_CODE;
      // The timestamp is passed as a bound string argument and compared with the INTEGER TS
      // column.
      String whereClause = MpmDBHelper.SOUND_CODE_FIELD_TS +" <= ?";
      String[] whereArgs = new String[] {String.valueOf(timestampSinceEpoch)};
      mMpmDB.delete(table, whereClause, whereArgs);
    }
  }

  /**
   * Returns true only when a new zeroed row was written. It returns false when a row for that
   * stamp already exists, when the connection is closed, or before init.
   */
  public static boolean insertStat(long timestamp_sinceEpoch)
  {
    if (mInstance != null)
    {
      return mInstance.insertStatDB(timestamp_sinceEpoch);
    }
    return false;
  }

  private boolean insertStatDB(long timestamp_sinceEpoch)
  {
    if (mMpmDB != null && mMpmDB.isOpen())
    {
      boolean exists = false;
      // Only an exact match on DAILY_TS counts, so the caller should pass a stamp from
      // getDayTimestamp. Otherwise a second row for the same day can be created.
      Cursor cursor = mMpmDB.query(MpmDBHelper.TABLE_NAME_STAT, null,
              MpmDBHelper.STAT_FIELD_DAILY_TS + " = ?", new String[] { String.valueOf(timestamp_sinceEpoch) },
              null, null, null);
      if (cursor != null)
      {
        exists = cursor.getCount() > 0;
        cursor.close();
      }
      if (!exists)
      {
        ContentValues values = new ContentValues();
        // A new day starts with zero upload delta and zero in both progress counters.
        values.put(MpmDBHelper.STAT_FIELD_UPLOAD_DELTA, 0);
        values.put(MpmDBHelper.STAT_FIELD_DAILY_PROGRESS, 0);
        values.put(MpmDBHelper.STAT_FIELD_DAILY_PROGRESS_AUDIO, 0);
        values.put(MpmDBHelper.STAT_FIELD_DAILY_TS, timestamp_sinceEpoch);
        mMpmDB.insert(MpmDBHelper.TABLE_NAME_STAT, null, values);
        return true;
      }
    }
    return false;
  }

  /**
   * Result codes: 0 means a new row was inserted, or that nothing ran because of no instance, a
   * closed connection or an exception. 1 means the name already existed and was left alone or only
   * had its empty version filled in. 2 means a stored version differed and was replaced.
   */
  public static int insertOrCheckPackage(String pName, int pVersion, String pVersionStr)
  {
    if (mInstance != null)
    {
      return mInstance.insertOrCheckPackageToDB(pName, pVersion, pVersionStr);
    }
    return 0;
  }

  /**
   * The package name is the lookup key; the schema declares it UNIQUE NOT NULL, so at most one row
   * matches.
   */
  private int insertOrCheckPackageToDB(String pName, int pVersion, String pVersionStr)
  {
    int res = 0;
    try
    {
      if (mMpmDB != null && mMpmDB.isOpen())
      {
        int checkVersion = -1;
        Cursor cursor = mMpmDB.query(
                MpmDBHelper.TABLE_NAME_PACKAGE,
                new String[] {MpmDBHelper.PACKAGE_FIELD_NAME, MpmDBHelper.PACKAGE_FIELD_INTERNAL_VERSION},
                MpmDBHelper.PACKAGE_FIELD_NAME + " = ?", new String[] {pName},
                null, null, null);
        if (cursor != null)
        {
          if (cursor.getCount() > 0)
          {
            // Marks the name as present. The version comparison below decides whether this rises
            // to 2.
            res = 1;
            cursor.moveToFirst();
            int indIv = cursor.getColumnIndex(MpmDBHelper.PACKAGE_FIELD_INTERNAL_VERSION);
            // A NULL stored version is read as -1. Example: stored NULL, pVersion 12 gives 12 !=
            // -1, so the row is updated but res stays 1. Stored 11, pVersion 12 gives an update
            // and res 2. Stored 12, pVersion 12 gives no write and res 1.
            checkVersion = (!cursor.isNull(indIv))? cursor.getInt(indIv) : -1;
          }
          cursor.close();
        }

        if (res == 0)
        {
          ContentValues values = new ContentValues();
          values.put(MpmDBHelper.PACKAGE_FIELD_NAME, pName);
          values.put(MpmDBHelper.PACKAGE_FIELD_INTERNAL_VERSION, pVersion);
          values.put(MpmDBHelper.PACKAGE_FIELD_VERSION, pVersionStr);
          mMpmDB.insert(MpmDBHelper.TABLE_NAME_PACKAGE, null, values);
        }
        else if (checkVersion != pVersion)
        {
          ContentValues values = new ContentValues();
          values.put(MpmDBHelper.PACKAGE_FIELD_INTERNAL_VERSION, pVersion);
          values.put(MpmDBHelper.PACKAGE_FIELD_VERSION, pVersionStr);
          mMpmDB.update(MpmDBHelper.TABLE_NAME_PACKAGE, values,
                  MpmDBHelper.PACKAGE_FIELD_NAME + " = ?", new String [] {pName});
          // Only a replaced real version reports 2; filling in a missing one keeps 1.
          if (checkVersion != -1)
            res = 2;

        }
      }
    }
    catch (Exception e)
    {
      // Failures are printed and swallowed, so the caller sees whatever res held when the
      // exception was thrown.
      e.printStackTrace();
    }
    return res;
  }


  /**
   * Adds progress to the day's row, or creates that row. If no row matches exactly, it first tries
   * to realign stored day stamps that drifted by a common offset within a day.
   */
  public static void insertOrUpdateStat(long ts, int uploadDelta, int progress, int progressAudio)
  {
    if (mInstance != null)
    {
      mInstance.insertOrUpdateStatDB(ts, uploadDelta, progress, progressAudio);
    }
  }

  /**
   * The upload delta is overwritten on every call, not summed. The two progress values are added
   * to the stored ones only when positive.
   */
  private void insertOrUpdateStatDB(long timestamp_sinceEpoch, int uploadDelta, int progress, int progressAudio)
  {
    try
    {
      if (mMpmDB != null && mMpmDB.isOpen())
      {
        boolean doInsert = true;
        int curProgress = 0;
        int curProgressAudio = 0;
        // Exact-equality filter reused by the first lookup, the re-lookup after a shift, and the
        // final update.
        String whereClause = MpmDBHelper.STAT_FIELD_DAILY_TS+" = ?";

        Cursor cursor = mMpmDB.query(MpmDBHelper.TABLE_NAME_STAT,
                new String[] {MpmDBHelper.STAT_FIELD_DAILY_PROGRESS, MpmDBHelper.STAT_FIELD_DAILY_PROGRESS_AUDIO},
                whereClause, new String[] { String.valueOf(timestamp_sinceEpoch) }, null, null, null);
        if (cursor != null)
        {
          if (cursor.getCount() > 0)
          {
            doInsert = false;
            cursor.moveToFirst();
            curProgress = cursor.getInt(cursor.getColumnIndex(MpmDBHelper.STAT_FIELD_DAILY_PROGRESS));
            curProgressAudio = cursor.getInt(cursor.getColumnIndex(MpmDBHelper.STAT_FIELD_DAILY_PROGRESS_AUDIO));
          }
          cursor.close();
        }
        if (doInsert)
        {
          // No record for this day: look for nearby records whose timestamps are shifted by a
          // common offset within a day, and realign all stored timestamps by the most frequent one.
          cursor = mMpmDB.query(MpmDBHelper.TABLE_NAME_STAT,
                  new String[] {MpmDBHelper.STAT_FIELD_DAILY_TS},
                  MpmDBHelper.STAT_FIELD_DAILY_TS+" > ? AND "+MpmDBHelper.STAT_FIELD_DAILY_TS+" < ?",
                  new String[] {String.valueOf(timestamp_sinceEpoch - ONE_DAY_INTERVAL * 5), String.valueOf(timestamp_sinceEpoch + ONE_DAY_INTERVAL * 5)},
                  null, null, MpmDBHelper.STAT_FIELD_DAILY_TS + " ASC");
          if (cursor != null)
          {
            // One group per distinct within-day offset, with how many rows share it and the
            // smallest-magnitude raw difference seen for it.
            class deltaItem
            {
              int count;
              long delta;
              long deltaAbs;
            }
            ArrayList<deltaItem> deltas = new ArrayList<>();
            if (cursor.getCount() > 0)
            {
              cursor.moveToFirst();
              int colIndex = cursor.getColumnIndex(MpmDBHelper.STAT_FIELD_DAILY_TS);
              do
              {
                long tsDbVal = cursor.getLong(colIndex);
                // Positive when the stored row is older than the new stamp, negative when it is
                // newer.
                long dl = timestamp_sinceEpoch - tsDbVal;
                // Adding 100 days makes the value positive for any difference inside the ±5-day
                // window, so the modulo below yields an offset between 0 and one day. Example: dl
                // = -1 h gives 100 days - 1 h, whose remainder is 23 h.
                long delta_corr = dl + 100L * ONE_DAY_INTERVAL;
                // Rows an exact number of days away get 0. Example: rows stored at 01:00 one and
                // two days earlier give dl of 23 h and 47 h, and both reduce to 23 h, landing in
                // one group.
                long ostat = Math.abs(delta_corr) % ONE_DAY_INTERVAL;
                boolean found = false;
                for (int ind = 0; ind < deltas.size(); ind ++)
                {
                  deltaItem item = deltas.get(ind);
                  // Groups are matched by exact millisecond equality of the offset, so even a 1 ms
                  // difference starts a new group.
                  if (item.deltaAbs == ostat)
                  {
                    item.count ++;
                    // Keeps the difference of the row closest to the new stamp. In the 23 h and 47
                    // h example the group keeps 23 h.
                    if (Math.abs(item.delta) > Math.abs(dl))
                      item.delta = dl;
                    found = true;
                    deltas.set(ind, item);
                    break;
                  }
                }
                if (!found)
                {
                  deltaItem newItem = new deltaItem();
                  newItem.count = 1;
                  newItem.delta = dl;
                  newItem.deltaAbs = ostat;
                  deltas.add(newItem);
                }
              } while (cursor.moveToNext());
            }
            cursor.close();
            if (deltas.size() > 0)
            {
              long delta_ok = 0;
              // With one group its delta is used directly, unless its offset is 0, meaning every
              // nearby row is already on a whole-day distance.
              if (deltas.size() == 1)
              {
                deltaItem item = deltas.get(0);
                delta_ok = (item.deltaAbs != 0)? item.delta : 0;
              }
              else
              {
                // Starting the count at -1 guarantees the first group is taken. The strict
                // comparison means that on a tie the group seen first, which holds the older row,
                // wins.
                deltaItem itemMax = new deltaItem();
                itemMax.count = -1;
                for (int z = 0; z < deltas.size(); z ++)
                {
                  deltaItem item = deltas.get(z);
                  if (item.count > itemMax.count)
                    itemMax = item;
                }
                // An offset of 0 again means no shift is needed, even if that group wins.
                delta_ok = (itemMax.deltaAbs != 0)? itemMax.delta : 0;
              }
              // Adding the group's kept delta moves the group's row nearest the new stamp exactly
              // onto it, so the re-lookup below finds that row.
              if (delta_ok != 0)
              {
                // Shifts every stat row in the table by the same amount, not only those inside the
                // 5-day window. The delta is a long concatenated straight into the statement.
                String shiftStatement = "UPDATE " + MpmDBHelper.TABLE_NAME_STAT + " SET " +
                        MpmDBHelper.STAT_FIELD_DAILY_TS + " = " + MpmDBHelper.STAT_FIELD_DAILY_TS +
                        " + " + delta_ok;
                mMpmDB.execSQL(shiftStatement);
              }

              // Repeats the exact-match lookup after any shift. If a row now carries the requested
              // stamp, its counters are read so the update below adds to them.
              cursor = mMpmDB.query(MpmDBHelper.TABLE_NAME_STAT,
                      new String[] {MpmDBHelper.STAT_FIELD_DAILY_PROGRESS, MpmDBHelper.STAT_FIELD_DAILY_PROGRESS_AUDIO},
                      whereClause, new String[] { String.valueOf(timestamp_sinceEpoch) }, null, null, null);
              if (cursor != null)
              {
                if (cursor.getCount() > 0)
                {
                  doInsert = false;
                  cursor.moveToFirst();
                  curProgress = cursor.getInt(cursor.getColumnIndex(MpmDBHelper.STAT_FIELD_DAILY_PROGRESS));
                  curProgressAudio = cursor.getInt(cursor.getColumnIndex(MpmDBHelper.STAT_FIELD_DAILY_PROGRESS_AUDIO));
                }
                cursor.close();
              }
              else
                doInsert = true;
            }
          }
        }
        // On insert the values are stored exactly as given, including zero or negative progress,
        // which the update path would ignore.
        if (doInsert)
        {
          ContentValues values = new ContentValues();
          values.put(MpmDBHelper.STAT_FIELD_UPLOAD_DELTA, uploadDelta);
          values.put(MpmDBHelper.STAT_FIELD_DAILY_PROGRESS, progress);
          values.put(MpmDBHelper.STAT_FIELD_DAILY_PROGRESS_AUDIO, progressAudio);
          values.put(MpmDBHelper.STAT_FIELD_DAILY_TS, timestamp_sinceEpoch);
          mMpmDB.insert(MpmDBHelper.TABLE_NAME_STAT, null, values);
        }
        else
        {
          ContentValues values = new ContentValues();
          values.put(MpmDBHelper.STAT_FIELD_UPLOAD_DELTA, uploadDelta);
          // Skipping non-positive values leaves the column out of the update, so the stored count
          // is unchanged. Example: stored 30, progress 5 gives 35; progress 0 stays 30.
          if (progress > 0)
          {
            curProgress += progress;
            values.put(MpmDBHelper.STAT_FIELD_DAILY_PROGRESS, curProgress);
          }
          if (progressAudio > 0)
          {
            curProgressAudio += progressAudio;
            values.put(MpmDBHelper.STAT_FIELD_DAILY_PROGRESS_AUDIO, curProgressAudio);
          }
          mMpmDB.update(MpmDBHelper.TABLE_NAME_STAT, values, whereClause,
                  new String [] { String.valueOf(timestamp_sinceEpoch) });
        }
      }
    }
    catch (Exception e)
    {
      // Any failure during the lookup, shift or write is printed and swallowed. Because no
      // transaction wraps these steps, a shift that already ran stays applied.
      e.printStackTrace();
    }
  }

  /**
   * Zeroes only the upload delta of the row with exactly this day stamp. Progress counters are
   * untouched, and a missing row is not created.
   */
  public static void resetStatUploadDelta(long timestamp_sinceEpoch)
  {
    if (mInstance != null)
    {
      mInstance.resetStatUploadDeltaDB(timestamp_sinceEpoch);
    }
  }

  private void resetStatUploadDeltaDB(long timestamp_sinceEpoch)
  {
    if (mMpmDB != null && mMpmDB.isOpen())
    {
      ContentValues values = new ContentValues();
      values.put(MpmDBHelper.STAT_FIELD_UPLOAD_DELTA, 0);
      mMpmDB.update(MpmDBHelper.TABLE_NAME_STAT, values,
              MpmDBHelper.STAT_FIELD_DAILY_TS + " = ?",
              new String [] { String.valueOf(timestamp_sinceEpoch) });
    }
  }

  /**
   * Removes stat rows strictly older than the given stamp; a row equal to it is kept.
   */
  public static void deleteBeforeStat(long timestamp_sinceEpoch)
  {
    if (mInstance != null)
    {
      mInstance.deleteBeforeStatDB(timestamp_sinceEpoch);
    }

  }

  private void deleteBeforeStatDB(long timestamp_sinceEpoch)
  {
    if (mMpmDB != null && mMpmDB.isOpen())
    {
      String table = MpmDBHelper.TABLE_NAME_STAT;
      String whereClause = MpmDBHelper.STAT_FIELD_DAILY_TS+" < ?";
      String[] whereArgs = new String [] { String.valueOf(timestamp_sinceEpoch) };
      mMpmDB.delete(table, whereClause, whereArgs);

    }
  }

  /**
   * Removes the row whose name matches exactly; an unknown name deletes nothing.
   */
  public static void deletePackage(String packageName)
  {
    if (mInstance != null)
    {
      mInstance.deletePackageFromDB(packageName);
    }

  }

  private void deletePackageFromDB(String packageName)
  {
    if (mMpmDB != null && mMpmDB.isOpen())
    {
      String table = MpmDBHelper.TABLE_NAME_PACKAGE;
      String whereClause = MpmDBHelper.PACKAGE_FIELD_NAME +" = ?";
      String[] whereArgs = new String[] {packageName};
      mMpmDB.delete(table, whereClause, whereArgs);
    }
  }

  /**
   * Returns null before init, but an empty list when init ran and the connection is closed, so
   * callers must handle both.
   */
  public static ArrayList<SoundCodeRecord> getSoundCode()
  {
    if (mInstance != null)
    {
      return mInstance.getSoundCodeFromDB();
    }
    return null;
  }

  private ArrayList<SoundCodeRecord> getSoundCodeFromDB()
  {
    ArrayList<SoundCodeRecord> records = new ArrayList<>();
    try
    {
      if (mMpmDB != null && mMpmDB.isOpen())
      {

        // Reads every sound code row ordered by timestamp, oldest first.
        Cursor cursor = mMpmDB.query(
                MpmDBHelper.TABLE_NAME_SOUND_CODE,
                new String[] { MpmDBHelper.SOUND_CODE_FIELD_TS, MpmDBHelper.SOUND_CODE_FIELD_CODE },
                null, null,
                null, null, MpmDBHelper.SOUND_CODE_FIELD_TS + " ASC", null);
        if (cursor != null)
        {
          if (cursor.getCount() > 0)
          {
            cursor.moveToFirst();
            int colIndexTs = cursor.getColumnIndex(MpmDBHelper.SOUND_CODE_FIELD_TS);
            int colIndexCode = cursor.getColumnIndex(MpmDBHelper.SOUND_CODE_FIELD_CODE);
            do
            {
              SoundCodeRecord record = new SoundCodeRecord(cursor.getLong(colIndexTs), cursor.getLong(colIndexCode));
              records.add(record);
            } while (cursor.moveToNext());
          }
          cursor.close();
        }
      }
    }
    catch (Exception e)
    {
    }
    // An exception is silently dropped, leaving the list with the rows read up to that point.
    return records;
  }

  /**
   * Returns null before init, when the connection is closed, when no row matches, or on error.
   */
  public static InstalledApplicationRecord getPackage(String packageName)
  {
    if (mInstance != null)
    {
      return mInstance.getPackageFromDB(packageName);
    }
    return null;
  }

  private InstalledApplicationRecord getPackageFromDB(String packageName)
  {
    InstalledApplicationRecord record = null;
    try
    {
      if (mMpmDB != null && mMpmDB.isOpen())
      {
        Cursor cursor = mMpmDB.query(
                MpmDBHelper.TABLE_NAME_PACKAGE,
                new String[] { MpmDBHelper.PACKAGE_FIELD_NAME, MpmDBHelper.PACKAGE_FIELD_INTERNAL_VERSION, MpmDBHelper.PACKAGE_FIELD_VERSION },
                MpmDBHelper.PACKAGE_FIELD_NAME+" = ?",
                new String[] {packageName},
                null, null, null);
        if (cursor != null)
        {
          if (cursor.getCount() > 0)
          {
            cursor.moveToFirst();
            int colIndexName = cursor.getColumnIndex(MpmDBHelper.PACKAGE_FIELD_NAME);
            int colIndexIv = cursor.getColumnIndex(MpmDBHelper.PACKAGE_FIELD_INTERNAL_VERSION);
            int colIndexVersion = cursor.getColumnIndex(MpmDBHelper.PACKAGE_FIELD_VERSION);
            String aName = cursor.getString(colIndexName);
            // A NULL integer version becomes -1 and a NULL version string becomes null, matching
            // the -1 convention in insertOrCheckPackageToDB.
            int aIntVersion = (!cursor.isNull(colIndexIv))? cursor.getInt(colIndexIv) : -1;
            String aVersion = (!cursor.isNull(colIndexVersion))? cursor.getString(colIndexVersion) : null;
            record = (aName != null)? new InstalledApplicationRecord(aName, aIntVersion, aVersion) : null;
          }
          cursor.close();
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return record;
  }

  /**
   * Same null-versus-empty-list split as getSoundCode: null only before init.
   */
  public static ArrayList<InstalledApplicationRecord> getPackages()
  {
    if (mInstance != null)
    {
      return mInstance.getPackagesFromDB();
    }
    return null;
  }

  private ArrayList<InstalledApplicationRecord> getPackagesFromDB()
  {
    ArrayList<InstalledApplicationRecord> records = new ArrayList<>();
    try
    {
      if (mMpmDB != null && mMpmDB.isOpen())
      {

        // No ORDER BY is given, so the rows come back in whatever order SQLite returns them.
        Cursor cursor = mMpmDB.query(
                MpmDBHelper.TABLE_NAME_PACKAGE,
                new String[] { MpmDBHelper.PACKAGE_FIELD_NAME, MpmDBHelper.PACKAGE_FIELD_INTERNAL_VERSION, MpmDBHelper.PACKAGE_FIELD_VERSION },
                null, null,
                null, null, null, null);
        if (cursor != null)
        {
          if (cursor.getCount() > 0)
          {
            cursor.moveToFirst();
            int colIndexName = cursor.getColumnIndex(MpmDBHelper.PACKAGE_FIELD_NAME);
            int colIndexIv = cursor.getColumnIndex(MpmDBHelper.PACKAGE_FIELD_INTERNAL_VERSION);
            int colIndexVersion = cursor.getColumnIndex(MpmDBHelper.PACKAGE_FIELD_VERSION);
            do
            {
              String aName = cursor.getString(colIndexName);
              int aIntVersion = (!cursor.isNull(colIndexIv))? cursor.getInt(colIndexIv) : -1;
              String aVersion = (!cursor.isNull(colIndexVersion))? cursor.getString(colIndexVersion) : null;
              InstalledApplicationRecord record = (aName != null)? new InstalledApplicationRecord(aName, aIntVersion, aVersion) : null;
              // Rows without a name are skipped rather than added as null entries.
              if (record != null)
                records.add(record);
            } while (cursor.moveToNext());
          }
          cursor.close();
        }
      }
    }
    catch (Exception e)
    {
    }
    return records;
  }

  /**
   * Returns every stat row, newest day stamp first, with no date limits.
   */
  public static ArrayList<StatRecord> getStat()
  {
    if (mInstance != null)
    {
      return mInstance.getStatFromDB();
    }
    return null;
  }

  /**
   * The range is half-open: rows with min <= DAILY_TS < max, newest first. Example: min = day D,
   * max = D + 86,400,000 returns only D's row.
   */
  public static ArrayList<StatRecord> getStat(long timestamp_sinceEpoch_min, long timestamp_sinceEpoch_max)
  {
    if (mInstance != null)
    {
      return mInstance.getStatFromDB(timestamp_sinceEpoch_min, timestamp_sinceEpoch_max);
    }
    return null;
  }

  private ArrayList<StatRecord> getStatFromDB()
  {
    ArrayList<StatRecord> records = new ArrayList<>();
    try
    {
      if (mMpmDB != null && mMpmDB.isOpen())
      {

        // The StatRecord constructor takes the audio progress before the upload delta, which
        // differs from the column order in this projection.
        Cursor cursor = mMpmDB.query(
                MpmDBHelper.TABLE_NAME_STAT,
                new String[] { MpmDBHelper.STAT_FIELD_DAILY_TS, MpmDBHelper.STAT_FIELD_DAILY_PROGRESS, MpmDBHelper.STAT_FIELD_DAILY_PROGRESS_AUDIO, MpmDBHelper.STAT_FIELD_UPLOAD_DELTA },
                null, null,
                null, null, MpmDBHelper.STAT_FIELD_DAILY_TS + " DESC", null);
        if (cursor != null)
        {
          if (cursor.getCount() > 0)

          {
            cursor.moveToFirst();
            int colIndexTs = cursor.getColumnIndex(MpmDBHelper.STAT_FIELD_DAILY_TS);
            int colIndexProgress = cursor.getColumnIndex(MpmDBHelper.STAT_FIELD_DAILY_PROGRESS);
            int colIndexUpload = cursor.getColumnIndex(MpmDBHelper.STAT_FIELD_UPLOAD_DELTA);
            int colIndexProgressAudio = cursor.getColumnIndex(MpmDBHelper.STAT_FIELD_DAILY_PROGRESS_AUDIO);
            do
            {
              StatRecord record = new StatRecord(cursor.getLong(colIndexTs), cursor.getInt(colIndexProgress), cursor.getInt(colIndexProgressAudio), cursor.getInt(colIndexUpload));
              records.add(record);
            } while (cursor.moveToNext());
          }
          cursor.close();
        }
      }
    }
    catch (Exception e)
    {
    }
    return records;
  }

  private ArrayList<StatRecord> getStatFromDB(long timestamp_sinceEpoch_min, long timestamp_sinceEpoch_max)
  {
    ArrayList<StatRecord> records = new ArrayList<>();
    try
    {
      if (mMpmDB != null && mMpmDB.isOpen())
      {

        // Same half-open bounds as countStatDB with two arguments, so a list's size and that count
        // agree for equal arguments.
        Cursor cursor = mMpmDB.query(
                MpmDBHelper.TABLE_NAME_STAT,
                new String[] { MpmDBHelper.STAT_FIELD_DAILY_TS, MpmDBHelper.STAT_FIELD_DAILY_PROGRESS, MpmDBHelper.STAT_FIELD_DAILY_PROGRESS_AUDIO, MpmDBHelper.STAT_FIELD_UPLOAD_DELTA },
                MpmDBHelper.STAT_FIELD_DAILY_TS+" >= ? AND "+MpmDBHelper.STAT_FIELD_DAILY_TS+" < ?",
                new String [] {String.valueOf(timestamp_sinceEpoch_min), String.valueOf(timestamp_sinceEpoch_max)},
                null, null, MpmDBHelper.STAT_FIELD_DAILY_TS + " DESC", null);
        if (cursor != null)
        {
          if (cursor.getCount() > 0)

          {
            cursor.moveToFirst();
            int colIndexTs = cursor.getColumnIndex(MpmDBHelper.STAT_FIELD_DAILY_TS);
            int colIndexProgress = cursor.getColumnIndex(MpmDBHelper.STAT_FIELD_DAILY_PROGRESS);
            int colIndexUpload = cursor.getColumnIndex(MpmDBHelper.STAT_FIELD_UPLOAD_DELTA);
            int colIndexProgressAudio = cursor.getColumnIndex(MpmDBHelper.STAT_FIELD_DAILY_PROGRESS_AUDIO);
            do
            {
              StatRecord record = new StatRecord(cursor.getLong(colIndexTs), cursor.getInt(colIndexProgress), cursor.getInt(colIndexProgressAudio), cursor.getInt(colIndexUpload));
              records.add(record);
            } while (cursor.moveToNext());
          }
          cursor.close();
        }
      }
    }
    catch (Exception e)
    {
    }
    return records;
  }

  /**
   * Counts stat rows strictly older than the bound, without reading them, narrowed to int; returns
   * 0 before init or when closed.
   */
  public static int findBeforeStat(long timestamp_sinceEpoch_max)
  {
    if (mInstance != null)
    {
      return mInstance.findBeforeStatDB(timestamp_sinceEpoch_max);
    }
    return 0;
  }

  private int findBeforeStatDB(long timestamp_sinceEpoch_max)
  {
    int ret_val = 0;
    if (mMpmDB != null && mMpmDB.isOpen())
    {

      Cursor cursor = mMpmDB.query(
              MpmDBHelper.TABLE_NAME_STAT,
              null,
              MpmDBHelper.STAT_FIELD_DAILY_TS +" < ?",
              new String [] {String.valueOf(timestamp_sinceEpoch_max)},
              null, null, null);
      if (cursor != null)
      {
        // The count comes from the cursor's size, so every matching row is selected in full (null
        // projection) just to be counted.
        ret_val = cursor.getCount();
        cursor.close();
      }
    }
    return ret_val;
  }

  /**
   * Counts rows in SQL with count(*) instead of loading them, unlike findBeforeStat.
   */
  public static long countStat()
  {
    if (mInstance != null)
    {
      return mInstance.countStatDB();
    }
    return 0;
  }

  /**
   * Same half-open range as getStat with two arguments.
   */
  public static long countStat(long timestamp_sinceEpoch_min, long timestamp_sinceEpoch_max)
  {
    if (mInstance != null)
    {
      return mInstance.countStatDB(timestamp_sinceEpoch_min, timestamp_sinceEpoch_max);
    }
    return 0;
  }

  private long countStatDB()
  {
    long ret_val = 0;
    if (mMpmDB != null && mMpmDB.isOpen())
    {
      String SqlCountStmt = "SELECT count(*) FROM " + MpmDBHelper.TABLE_NAME_STAT;
      SQLiteStatement SqlCount = mMpmDB.compileStatement(SqlCountStmt);
      ret_val = SqlCount.simpleQueryForLong();
      SqlCount.close();
    }
    return ret_val;
  }

  private long countStatDB(long timestamp_sinceEpoch_min, long timestamp_sinceEpoch_max)
  {
    long ret_val = 0;
    if (mMpmDB != null && mMpmDB.isOpen())
    {
      // The bounds are numeric longs written straight into the SQL text, so no bind arguments are
      // needed.
      String SqlCountStmt = "SELECT count(*) FROM " + MpmDBHelper.TABLE_NAME_STAT + " WHERE "+
              MpmDBHelper.STAT_FIELD_DAILY_TS+" >= " + String.valueOf(timestamp_sinceEpoch_min) + " AND "
              + MpmDBHelper.STAT_FIELD_DAILY_TS + " < " + String.valueOf(timestamp_sinceEpoch_max);
      SQLiteStatement SqlCount = mMpmDB.compileStatement(SqlCountStmt);
      ret_val = SqlCount.simpleQueryForLong();
      SqlCount.close();
    }
    return ret_val;
  }

  /**
   * Inner helper that owns the database file name and version and the table and column names
   * shared by every query above. It also runs the schema creation and the migrations.
   */
  private class MpmDBHelper extends SQLiteOpenHelper
  {
    private static final String DB_NAME = "household_members.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files, so each new number
     * needs a matching step in that loop.
     */
    private static final int DB_VERSION = 7;
    public static final String TABLE_NAME_SOUND_CODE = "SOUND_CODE_RECORD";
    public static final String TABLE_NAME_STAT = "STAT_RECORD";
    public static final String TABLE_NAME_PACKAGE = "INSTALLED_PACKAGES";

    public static final String SOUND_CODE_FIELD_TS = "TS";
    public static final String SOUND_CODE_FIELD_CODE = "CODE";
    public static final String STAT_FIELD_DAILY_TS = "DAILY_TS";
    public static final String STAT_FIELD_DAILY_PROGRESS = "DAILY_PROGRESS";
    public static final String STAT_FIELD_DAILY_PROGRESS_AUDIO = "DAILY_PROGRESS_AUDIO";
    public static final String STAT_FIELD_UPLOAD_DELTA = "UPLOAD_DELTA";
    public static final String PACKAGE_FIELD_NAME = "PACKAGE_NAME";
    public static final String PACKAGE_FIELD_INTERNAL_VERSION = "INTERNAL_VERSION";
    public static final String PACKAGE_FIELD_VERSION = "VERSION";

    /**
     * TS and CODE are plain INTEGER columns with no uniqueness, so duplicate readings are kept.
     */
    private static final String CREATE_TABLE_SOUND_CODE = "CREATE TABLE " + TABLE_NAME_SOUND_CODE + " ( "+
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            SOUND_CODE_FIELD_CODE + " INTEGER, " +
            SOUND_CODE_FIELD_TS + " INTEGER" + " )";
    private static final String CREATE_TABLE_PACKAGE = "CREATE TABLE " + TABLE_NAME_PACKAGE + " ( "+
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            PACKAGE_FIELD_NAME + " TEXT UNIQUE NOT NULL, " +
            PACKAGE_FIELD_INTERNAL_VERSION + " INTEGER, " +
            PACKAGE_FIELD_VERSION + " TEXT" + " )";
    /**
     * DAILY_TS has no UNIQUE constraint. One row per day is kept only by the exact-match checks in
     * insertStatDB and insertOrUpdateStatDB.
     */
    private static final String CREATE_TABLE_STAT = "CREATE TABLE " + TABLE_NAME_STAT + " ( "+
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            STAT_FIELD_DAILY_PROGRESS + " INTEGER, " +
            STAT_FIELD_DAILY_TS + " INTEGER, " +
            STAT_FIELD_UPLOAD_DELTA + " INTEGER, " +
            STAT_FIELD_DAILY_PROGRESS_AUDIO + " INTEGER" + " )";
    /**
     * Migration statements kept separate from the CREATE strings, which already hold the final
     * column set for new installs.
     */
    private final String ADD_DAILY_PROGRESS_AUDIO_COLUMN = "ALTER TABLE " + TABLE_NAME_STAT + " ADD COLUMN "+ STAT_FIELD_DAILY_PROGRESS_AUDIO + " INTEGER";
    private final String CREATE_INDEX_DAILY_TS = "CREATE INDEX DAILY_TS_idx ON STAT_RECORD(DAILY_TS)";
    private final String ADD_PACKAGE_INTERNAL_VERSION_COLUMN = "ALTER TABLE " + TABLE_NAME_PACKAGE + " ADD COLUMN "+ PACKAGE_FIELD_INTERNAL_VERSION + " INTEGER";
    private final String ADD_PACKAGE_VERSION_COLUMN = "ALTER TABLE " + TABLE_NAME_PACKAGE + " ADD COLUMN "+ PACKAGE_FIELD_VERSION + " TEXT";

    public MpmDBHelper(Context context)
    {
      super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * A fresh install gets all three tables in their current shape, so no upgrade steps run on it.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
      db.execSQL(CREATE_TABLE_SOUND_CODE);
      db.execSQL(CREATE_TABLE_STAT);
      db.execSQL(CREATE_TABLE_PACKAGE);
    }

    /**
     * Applies each step for every version after oldVersion up to newVersion, in order. Example: 3
     * to 7 runs steps 4, 5 and 6 and skips 7, because the table made in step 5 already has the
     * version columns; 6 to 7 runs only step 7.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
      int currentVersion = oldVersion;
      // The pre-increment means oldVersion's own step is never repeated. Versions without a
      // branch, such as 1 to 3, do nothing.
      while (++currentVersion <= newVersion)
      {
        // Adds the audio progress column to stat tables created before it existed.
        if (currentVersion == 4)
        {
          db.execSQL(ADD_DAILY_PROGRESS_AUDIO_COLUMN);
        }
        else if (currentVersion == 5)
        {
          db.execSQL(CREATE_TABLE_PACKAGE);
        }
        else if (currentVersion == 6)
        {
          // Adds the index that supports the DAILY_TS equality and range lookups used throughout.
          db.execSQL(CREATE_INDEX_DAILY_TS);
        }
        // A package table created during this upgrade already has the version columns
        else if (currentVersion == 7 && oldVersion >= 5)
        {
          // Adds both version columns to a package table that existed before this upgrade began.
          db.execSQL(ADD_PACKAGE_INTERNAL_VERSION_COLUMN);
          db.execSQL(ADD_PACKAGE_VERSION_COLUMN);
        }
      }
    }
  }
}
