/*
 * Keeps pending network requests in one SQLite table used as a first-in, first-out queue.
 * enqueueRequest appends a row, peekRequest reads the row with the lowest id without removing it,
 * and deleteRequest removes a row by id once it has been handled. AUTOINCREMENT ids grow with each
 * insert and are not reused, so id order is insertion order. The database is a file in the app's
 * database directory, or in memory when not persistent.
 */
package com.alririx.trac.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * This class handles storing of network requests in a queue.
 */
public class NetworkDatabaseHelper extends SQLiteOpenHelper {

  private final static String DATABASE_NAME = "network_queue.db";
  private final static int DATABASE_VERSION = 1;
  /**
   * Public so that other code can refer to the queue table by name.
   */
  public final static String REQUESTS = "request_queue";

  /**
   * Checked exception carrying the helper whose write failed.
   */
  public static class TableWriteError extends Exception {

    final NetworkDatabaseHelper helper;

    public TableWriteError(NetworkDatabaseHelper helper, String description) {
      super(description);
      this.helper = helper;
    }
  }

  /**
   * @param persistent true to keep the database in a file, false for an in-memory database
   */
  public NetworkDatabaseHelper(Context context, boolean persistent) {
    // The file path comes from getDatabasePath; a null name makes SQLiteOpenHelper open an
    // in-memory database that is lost when it is closed.
    super(context,
        (persistent ?
            NetworkDatabaseHelper.getDatabaseFile(context).getAbsolutePath() : null),
        null, NetworkDatabaseHelper.DATABASE_VERSION);
  }

  private static File getDatabaseFile(Context context) {
    return context.getDatabasePath(DATABASE_NAME);
  }

  @Override
  public void onCreate(SQLiteDatabase database) {
    database.execSQL("CREATE TABLE " + REQUESTS + " ( "
        + "request_id integer PRIMARY KEY AUTOINCREMENT, "
        + "tag string, "
        + "endpoint string, "
        + "request_method string, "
        + "payload bytes);");
  }

  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVer, int newVer) {
    // Any move to a version above 1 throws, so raising DATABASE_VERSION needs a migration here.
    if (newVer > 1) {
      throw new IllegalArgumentException("No database upgrade method defined for the migration from version "
          + oldVer + " to " + newVer);
    }
  }

  /**
   * Returns null when the table is empty. The limit of 1 with ascending ids yields the oldest
   * request, and the finally block closes the cursor on every path.
   */
  public StoredRequest peekRequest() {
    SQLiteDatabase db = getReadableDatabase();
    Cursor cursor = db.query(REQUESTS,
        new String[] {"request_id", "tag", "endpoint", "request_method", "payload"},
        null, null, null, null, "request_id ASC", "1");

    try {
      StoredRequest result = null;

      if (cursor.getCount() > 0) {
        cursor.moveToFirst();
        result = new StoredRequest(this,
            cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                cursor.getString(3), cursor.getBlob(4));
      }

      return result;
    } finally {
      cursor.close();
    }
  }

  /**
   * Returns -1 when the table is empty; otherwise it returns the highest id, which is the most
   * recent insert.
   */
  public long getLatestRequestId() {
    SQLiteDatabase db = getReadableDatabase();
    Cursor cursor = db.query(REQUESTS,
        new String[] {"request_id"},
        null, null, null, null, "request_id DESC", "1");

    try {
      if (cursor.getCount() > 0) {
        cursor.moveToFirst();
        return cursor.getInt(0);
      }

      return -1;
    } finally {
      cursor.close();
    }
  }

  /**
   * Throws unless exactly one row was removed. For example, deleting an id that is already gone
   * removes 0 rows and throws.
   */
  public void deleteRequest(long requestId) throws TableWriteError {
    SQLiteDatabase db = getWritableDatabase();
    long deleted = db.delete(REQUESTS, "request_id = " + String.valueOf(requestId), null);

    if (deleted != 1) {
      throw new TableWriteError(this, String.format("unexpected error while removing from %s table", REQUESTS));
    }
  }

  /**
   * Returns the new row id. insertOrThrow throws SQLException on failure instead of returning -1.
   */
  public long enqueueRequest(String tag, String endpoint, String method, byte[] payload) {
    SQLiteDatabase db = getWritableDatabase();

    ContentValues values = new ContentValues();
    values.put("tag", tag);
    values.put("endpoint", endpoint);
    values.put("request_method", method);
    values.put("payload", payload);
    return db.insertOrThrow(REQUESTS, null, values);
  }
}
