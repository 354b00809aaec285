/*
 * Opens the SQLite file track.db at schema version 9, creating seven tables on first use and
 * upgrading older files one step at a time. Tracks live in tracks; per-track data is stored in
 * track_chunks, navigation_guides, sensors, paths and job_settings keyed by track_id, and fields
 * holds field records with a soft-delete flag. Upgrades to a version above 9 throw instead of
 * migrating.
 */
package com.alririx.trac.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class TrackDatabaseHelper extends SQLiteOpenHelper {
  
  public TrackDatabaseHelper(Context context) {
    // Raising this version also needs the limit in onUpgrade raised, or every upgrade throws.
    super(context, getDatabaseFile(context).getAbsolutePath(), null, 9);
  }
  
  public static File getDatabaseFile(Context context) {
    return context.getDatabasePath("track.db");
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    createTracksTable(db);
    createTrackChunksTable(db);
    createNavigationGuidesTable(db);
    createSensorsTable(db);
    createPathsTable(db);
    createJobSettingsTable(db);
    createFieldsTable(db);
  }
  
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    if (newVersion > 9) {
      throw new IllegalArgumentException("No database upgrade method defined for the migration from version " + oldVersion + " to " + newVersion);
    }
    // Runs migrate once for each integer from oldVersion up to newVersion minus one, passing it as
    // toVersion; going from 4 to 9 runs cases 4 through 8 in that order.
    for (int i = oldVersion; i < newVersion; i++) {
      migrate(db, i, oldVersion);
    }
  }
  
  private void migrate(SQLiteDatabase db, int toVersion, int fromVersion) {
    switch (toVersion) {
      // Runs only when oldVersion is 2 or less, so case 3 then drops and recreates these tables
      // again.
      case 2:
        db.execSQL("DROP TABLE IF EXISTS navigation_guides");
        createNavigationGuidesTable(db);
        createSensorsTable(db);
        createPathsTable(db);
        break;
      
      // Runs only when oldVersion is 3 or less and rebuilds the five tables, with tracks getting
      // every current column, including deleted, end, area, field_uuid and uuid.
      case 3: // drop all saved data
        db.execSQL("DROP TABLE IF EXISTS tracks");
        db.execSQL("DROP TABLE IF EXISTS track_chunks");
        db.execSQL("DROP TABLE IF EXISTS paths");
        db.execSQL("DROP TABLE IF EXISTS sensors");
        db.execSQL("DROP TABLE IF EXISTS navigation_guides");
        createTracksTable(db);
        createTrackChunksTable(db);
        createPathsTable(db);
        createSensorsTable(db);
        createNavigationGuidesTable(db);
        break;
      
      case 4:
        createJobSettingsTable(db);
        break;
        
      case 5: // added "deleted" column
        // When fromVersion is 3 or less, case 3 already created tracks with this column, and
        // adding a duplicate column fails in SQLite; the same test guards cases 6 and 8.
        if (fromVersion > 3) {
          db.execSQL("ALTER TABLE tracks ADD COLUMN deleted boolean DEFAULT 0");
        }
        break;
        
      case 6:
        if (fromVersion > 3) {
          db.execSQL("ALTER TABLE tracks ADD COLUMN end INTEGER");
          db.execSQL("ALTER TABLE tracks ADD COLUMN area REAL");
        }
        break;
      
      case 7:
        createFieldsTable(db);
        break;
      
      case 8:
        if (fromVersion > 3) {
          db.execSQL("ALTER TABLE tracks ADD COLUMN field_uuid TEXT");
          db.execSQL("ALTER TABLE tracks ADD COLUMN uuid TEXT");
        }
        break;
    }
  }
  
  /**
   * Holds every column the later migrations add, so a new or case-3-rebuilt database needs none of
   * the ALTERs; deleted here has no default, unlike the column added in case 5.
   */
  private void createTracksTable(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE tracks ("
        + " id integer primary key,"
        + " timestamp integer,"
        + " field_id integer,"
        + " field_uuid TEXT,"
        + " tractor_id integer,"
        + " driver_id integer,"
        + " operation_id integer,"
        + " end integer,"
        + " area real,"
        + " deleted boolean,"
        + " uuid text)");
  }
  
  private void createTrackChunksTable(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE track_chunks ("
        + " track_id integer,"
        + " chunk integer,"
        + " data string,"
        + " PRIMARY KEY (track_id, chunk))");
  }
  
  private void createNavigationGuidesTable(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE navigation_guides ("
        + " track_id integer primary key,"
        + " data string)");
  }
  
  private void createSensorsTable(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE sensors ("
        + " track_id integer,"
        + " type string,"
        + " data string,"
        + " PRIMARY KEY (track_id, type))");
  }
  
  private void createPathsTable(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE paths ("
        + " track_id integer,"
        + " type string,"
        + " data string,"
        + " PRIMARY KEY (track_id, type))");
  }
  
  private void createJobSettingsTable(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE job_settings ("
        + " track_id integer primary key,"
        + " data string)");
  }
  
  private void createFieldsTable(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE fields ("
        + " uuid TEXT PRIMARY KEY,"
        + " data STRING,"
        + " deleted BOOLEAN DEFAULT 0)");
  }
}
