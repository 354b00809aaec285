/*
 * Records the active track and serves queries over the track database. Callers start or resume a
 * track, feed it events and locations that are buffered under a lock, and end it; saveTrack writes
 * a summary filled by listeners to the paths and sensors tables and hands the buffered data to the
 * cloud sync manager as one Sample chunk. Many operations are wrapped in task objects posted to
 * handler, and their results come back through callbackHandler. Listeners are held only through
 * weak references.
 */
package com.alririx.trac.storage;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.alririx.guide.Feature;
import com.alririx.proto.data.WorkAreaSensorState;
import com.alririx.telemetry.FieldInfo;
import com.alririx.telemetry.Sample;
import com.alririx.telemetry.TrackEvent;
import com.alririx.telemetry.Struct;
import com.alririx.trac.Callback;
import com.alririx.trac.location.LocationFix;
import com.crashlytics.android.Crashlytics;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.UUID;

public class TrackStorage {
  
  final static String TAG = TrackStorage.class.getName();
  
  /**
   * WeakReferences to TrackListener; gatherSummary removes cleared ones, NotifyListenersTask and
   * removeListener just skip them.
   */
  List listeners;
  /**
   * The no-argument Handler constructor binds it to the Looper of the thread that creates this
   * object, and every callback is delivered there.
   */
  Handler callbackHandler = new Handler();
  SQLiteDatabase database;
  /**
   * Its thread runs every posted task, so the query methods return at once and work in the order
   * posted.
   */
  Handler handler;
  /**
   * Null whenever no track is active; startTrack, addEvent, saveTrack and sendChunk test it.
   */
  Long currentTrackId;
  
  private UUID currentTrackUuid;
  private long chunkCounter;
  /**
   * Held while the pending buffers, locationsStartTime and the track identity are changed or
   * swapped, so sendChunk takes a consistent snapshot.
   */
  private final Object lock = new Object();
  /**
   * Wall-clock time of the first location buffered since the last chunk; zero when none is
   * buffered.
   */
  private long locationsStartTime;
  private List pendingEvents;
  private List pendingLocations;
  private TrackBundle currentSummary;
  
  JobStateWriter updateScheduler = new JobStateWriter(this);

  private CloudSyncManager chunkSender;
  
  public TrackStorage(Context context, Handler handler, CloudSyncManager chunkSender) {
    this.database = new TrackDatabaseHelper(context).getWritableDatabase();
    this.handler = handler;
    this.pendingEvents = new ArrayList();
    // Stays null until the first location after a chunk; addLocation then sets locationsStartTime.
    this.pendingLocations = null;
    this.listeners = new ArrayList();
    this.chunkSender = chunkSender;
  }
  
  /**
   * Builds a fresh TrackBundle that each live listener fills in onTrackStarted, dropping
   * references whose listener was collected; the timestamp is set only after the listeners run.
   */
  final void gatherSummary() {
    currentSummary = new TrackBundle();
    
    final ListIterator queue = listeners.listIterator();
    
    while (queue.hasNext()) {
      final TrackListener listener = (TrackListener)((WeakReference)queue.next()).get();
      
      if (listener != null) {
        listener.onTrackStarted(currentSummary);
      } else {
        queue.remove();
      }
    }
    
    currentSummary.setTimestamp(System.currentTimeMillis());
  }
  
  
  /**
   * Throws while a track is active. The new row gets a random UUID, and the row id from insert
   * becomes currentTrackId; Android's insert returns -1 when it fails.
   */
  public long startTrack(String fieldUUid, int tractorId, int driverId, int operationId) {
    if (currentTrackId != null) {
      throw new IllegalStateException("Track must be ended before starting a new one");
    }
    // Clears events and locations left over from an earlier track.
    reset();
    
    ContentValues values = new ContentValues();
    values.put("field_uuid", fieldUUid);
    currentTrackUuid = UUID.randomUUID();
    values.put("uuid", currentTrackUuid.toString());
    values.put("tractor_id", tractorId);
    values.put("driver_id", driverId);
    values.put("operation_id", operationId);
    values.put("timestamp", System.currentTimeMillis());
    values.put("deleted", false);
    currentTrackId = database.insert("tracks", null, values);
    
    
    updateScheduler.start();
    
    return currentTrackId;
  }
  
  
  public Long getCurrentTrackId() {
    return currentTrackId;
  }


  public void resumeTrack(long trackId) {
    // check that track exists
    UUID uuid = ensureTrackUuid(trackId);
    if (uuid == null) {
      throw new IllegalArgumentException("Track with id " + trackId + " doesn't exist!");
    }

    reset();
    synchronized (lock) {
      currentTrackId = trackId;
      currentTrackUuid = uuid;
    }
    updateScheduler.start();
  }
  
  /**
   * Writes the state of the current track now, on handler, as the periodic write does.
   */
  public void saveCurrentTrack() {
    handler.post(updateScheduler.writeTask);
  }
  
  public void endTrack(boolean discard, Callback callback) {
    // Periodic writes stop at once on the caller's thread, while the final flush and reset run
    // later on handler, after tasks already queued there.
    updateScheduler.stop();
    
    handler.post(new EndTrackTask(this, discard, callback));
  }
  
  /**
   * Mark Track as deleted, but do not delete data.
   * 
   * @param trackId
   */
  public void markTrackDeleted(long trackId) {
    ContentValues values = new ContentValues();
    values.put("deleted", true);
    database.update("tracks", values, "id=" + trackId, null);
  }
  
  public void addEvent(TrackEvent event) {
    event.timestamp = System.currentTimeMillis();
    if (currentTrackId == null) {
      throw new RuntimeException("No current track available.");
    }
    
    synchronized (lock) {
      pendingEvents.add(event);
    }
  }
  
  public void addLocation(LocationFix position) {
    synchronized (lock) {
      if (pendingLocations == null) {
        locationsStartTime = System.currentTimeMillis();
        pendingLocations = new ArrayList();
      }
      pendingLocations.add(position);
    }
  }
  
  public void addListener(TrackListener listener) {
    listeners.add(new WeakReference(listener));
  }
  
  public void removeListener(TrackListener listener) {
    WeakReference key = null;
    
    // If the same listener was added more than once, only the last matching reference is removed.
    for (WeakReference ref : (List<WeakReference>)listeners) {
      if (listener == ref.get()) {
        key = ref;
      }
    }
    if (key != null) {
      listeners.remove(key);
    }
  }
  
  public void saveGuide(Feature guide) {
    handler.post(new SaveGuideTask(this, guide));
  }
  
  public void loadGuide(long trackId, Callback callback) {
    handler.post(new LoadGuideTask(this, trackId, callback));
  }
  

  public void loadCurrentTrack(Callback callback) {
    handler.post(new LoadCurrentTrackTask(this, callback));
  }

  public void queryFieldTracks(String fieldUuid, Callback callback) {
    handler.post(new QueryFieldTracksTask(this, fieldUuid, callback));
  }
  
  public void saveJobSettings(long trackId, Struct payload) {
    handler.post(new SaveJobSettingsTask(this, trackId, payload));
  }

  public void loadJobSettings(long trackId, Callback callback) {
    handler.post(new LoadJobSettingsTask(this, trackId, callback));
  }

  public void loadFields(Callback callback) {
    handler.post(new LoadFieldsTask(this, callback));
  }

  public void saveField(FieldInfo info) {
    handler.post(new SaveFieldTask(this, info));
  }

  public void deleteFields(List fieldUuids) {
    // Keeps an empty list from reaching DeleteFieldsTask, which cannot build an empty IN list.
    if (fieldUuids.isEmpty()) {
      return;
    }
    handler.post(new DeleteFieldsTask(this, fieldUuids));
  }

  public void countUnassignedTracks(Callback callback) {
    handler.post(new CountUnassignedTracksTask(this, callback));
  }

  public void countFieldTracks(String fieldUuid, Callback callback) {
    handler.post(new CountFieldTracksTask(this, fieldUuid, callback));
  }
  
  
  void notifyListenersOfSummary(TrackBundle summary) {
    handler.post(new NotifyListenersTask(this, summary));
  }

  /**
   * Reads one blob in pieces of 1 MiB with SQL substr, so each cursor row holds at most one piece;
   * where must select the row that was measured. Example: totalLength 2,500,000 gives chunkCount
   * 3, copying 1,048,576, 1,048,576 and 402,848 bytes, and a length of 0 returns an empty array
   * without querying.
   */
  @SuppressLint("DefaultLocale")
  private byte[] readBlob(String table, String column, String where, int totalLength) {
    int blockSize = 1024 * 1024;
    int chunkCount = totalLength / blockSize + (totalLength % blockSize > 0 ? 1 : 0);
    byte[] blob = new byte[totalLength];
    
    // read blob in blocks of blockSize size
    for (int i = 0; i < chunkCount; i++) {
      Cursor cursor = null;
      
      try {
        // SQLite substr counts positions from 1, hence the +1.
        int offset = i * blockSize + 1;
        cursor = database.rawQuery(String.format("select substr(%s,%d,%d) as 'chunk' from %s where %s",
            column, offset, blockSize, table, where), null);
        
        // If no row comes back, this block of the array stays zero-filled.
        if (cursor.moveToFirst()) {
          byte[] chunk = cursor.getBlob(cursor.getColumnIndex("chunk"));
          System.arraycopy(chunk, 0, blob, i * blockSize, (i < totalLength / blockSize ? blockSize : totalLength % blockSize));
        }
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
    return blob;
  }
  
  /**
   * Parses into the given message instance. Returns null when no row exists or the data fails to
   * parse; the parse error is logged.
   */
  final MessageNano loadPath(long trackId, String type, MessageNano message) {
    MessageNano result = null;
    // The same where string selects the row for the length query here and for every block that
    // readBlob reads.
    final String where = String.format("track_id=%d AND type='%s'", trackId, type);
    final Cursor cursor = database.query("paths", new String[] {"track_id", "type", "length(data) as 'length'"},
        where, null, null, null, null);
    
    try {
      if (cursor.moveToFirst()) {
        final byte[] blob = readBlob("paths", "data", where,
            cursor.getInt(cursor.getColumnIndex("length")));
        try {
          result = MessageNano.mergeFrom(message, blob);
        } catch (InvalidProtocolBufferNanoException e) {
          Crashlytics.logException(e);
        }
      }
    } finally {
      cursor.close();
    }
    
    return result;
  }
  
  /**
   * Works like loadPath but over the sensors table; the message comes before type in this
   * signature.
   */
  final MessageNano loadSensorState(long trackId, MessageNano message, String type) {
    MessageNano result = null;
    final String where = String.format("track_id=%d AND type='%s'", trackId, type);
    final Cursor cursor = database.query("sensors", new String[] {"track_id", "type", "length(data) as 'length'"},
        where, null, null, null, null);
    
    try {
      if (cursor.moveToFirst()) {
        final byte[] blob = readBlob("sensors", "data", where,
            cursor.getInt(cursor.getColumnIndex("length")));
        try {
          result = MessageNano.mergeFrom(message, blob);
        } catch (InvalidProtocolBufferNanoException e) {
          Crashlytics.logException(e);
        }
      }
    } finally {
      cursor.close();
    }
    
    return result;
  }
  
  /**
   * Expects gatherSummary to have set currentSummary, including its workAreaRecord.
   */
  final void saveTrack() {
    synchronized (lock) {
      if (currentTrackId == null) {
        return;
      }
    }
    
    // Order: paths and sensors in one transaction, then end and area on the tracks row, then the
    // chunk; sendChunk repeats the active-track check under the lock.
    writeSummary(currentSummary);
    updateTrackSummary(currentSummary.workAreaRecord);
    sendChunk();
  }
  
  /**
   * Either every row written here commits or, when a write throws, none does, because
   * setTransactionSuccessful is reached only after the last write.
   */
  private void writeSummary(TrackBundle summary) {
    database.beginTransaction();
    try {
      writePath("track", summary.smoothedTrack);
      writePath("work_area", summary.workAreaTrack);
      writeSensorState("work_area", summary.workAreaRecord);
      writeSensorState("work_area_total", summary.totalAreaRecord);
      writePath("time", summary.totalTime);
      writePath("work_time", summary.workTime);
      writePath("distance", summary.distance);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Copies timestamp into end and workArea into area on the current tracks row; fillWorkAreaBundle
   * does the same for a stored track.
   */
  private void updateTrackSummary(WorkAreaSensorState end) {
    ContentValues values = new ContentValues();
    values.put("end", end.timestamp);
    values.put("area", end.workArea);
    database.update("tracks", values, "id = " + currentTrackId, null);
  }  
  
  /**
   * A null path is only logged, leaving any earlier row of this type in place; otherwise the
   * serialized message updates or creates the row keyed by track id and type.
   */
  private void writePath(String type, MessageNano path) {
    if (path == null) {
        Crashlytics.log("Trying to write null path (" + type + ")");
    } else {
        final byte[] data = MessageNano.toByteArray(path);
        ContentValues values = new ContentValues();
        values.put("track_id", currentTrackId);
        values.put("type", type);
        values.put("data", data);
        updateOrInsert("paths", values, "track_id=? AND type=?", new String[] {String.valueOf(currentTrackId), type});
    }
  }
  
  private void writeSensorState(String type, MessageNano message) {
      if (message == null) {
          Crashlytics.log("Trying to write null sensor state (" + type + ")");
      } else {
          final byte[] data = MessageNano.toByteArray(message);
          ContentValues values = new ContentValues();
          values.put("track_id", currentTrackId);
          values.put("type", type);
          values.put("data", data);
          updateOrInsert("sensors", values, "track_id=? AND type=?", new String[] {String.valueOf(currentTrackId), type});
      }
  }
      
  
  /**
   * Leaves currentTrackUuid and chunkCounter unchanged; startTrack and resumeTrack set a new UUID
   * after calling it.
   */
  final void reset() {
    synchronized (lock) {
      currentTrackId = null;
      locationsStartTime = 0;
      pendingEvents = new ArrayList();
      pendingLocations = null;
    }
  }
  
  /**
   * Swaps the pending buffers for empty ones under the lock, then simplifies and serializes
   * outside it, so addEvent and addLocation are not blocked meanwhile.
   */
  private void sendChunk() {
    final Sample chunk = new Sample();
    final UUID trackUuid;
    final long chunkId;
    List _events = null;
    List _locations = null;
    
    chunk.timestamp = System.currentTimeMillis();
    
    synchronized (lock) {
      if (currentTrackId == null) {
        return;
      }
      
      trackUuid = currentTrackUuid;
      // chunkId is used only in the log message below.
      chunkId = chunkCounter++;
      _events = pendingEvents;
      pendingEvents = new ArrayList();
      
      if (pendingLocations != null) {
        // duration is set to locationsStartTime, the wall-clock milliseconds at which the first
        // buffered location arrived.
        chunk.duration = locationsStartTime;
        _locations = pendingLocations;
      }
      // Cleared even when no locations were buffered, so the next addLocation records a fresh
      // start time.
      pendingLocations = null;
      locationsStartTime = 0;
    }

    if (_locations != null) {
      chunk.locations = LocationFix.toTrackProto(PathSimplifier.simplify(_locations));
    }

    chunk.values = (TrackEvent[]) _events.toArray(new TrackEvent[_events.size()]);
    
    String msg = String.format("TRACK_STORAGE enqueueing chunk for sending "
        + "track_uuid: %s, chunk_id: %s", trackUuid.toString(), chunkId);
    Log.d("agro", msg);

    chunkSender.uploadTrack(trackUuid, chunk);
  }
  
  
  /**
   * Returns null when no tracks row has this id, and the stored UUID when it parses; otherwise it
   * writes a new random UUID into the row and returns that, logging a malformed value before
   * replacing it.
   */
  private UUID ensureTrackUuid(long trackId) {
    UUID uuid = null;

    Cursor cursor = database.query("tracks", new String[] {"uuid"}, "id=?", new String[] {String.valueOf(trackId)},
        null, null, null);

    try {
      if (cursor.getCount() == 0) {
        return null;
      }

      cursor.moveToFirst();
      if (!cursor.isNull(0)) {
        return UUID.fromString(cursor.getString(0));
      }
    } catch (IllegalArgumentException e) {
      Crashlytics.logException(e);
    } finally {
      cursor.close();
    }

    ContentValues values = new ContentValues();
    uuid = UUID.randomUUID();
    values.put("uuid", uuid.toString());
    database.update("tracks", values, "id=" + trackId, null);
    return uuid;
  }
  
  /**
   * Tries update first and inserts only when no row matched; returns true when rows were updated
   * or the insert gave a row id of zero or more, and false when insert reports -1.
   */
  boolean updateOrInsert(String table, ContentValues values, String where, String[] whereArgs) {
    boolean result = true;
    int rowCount = database.update(table, values, where, whereArgs);
    
    if (rowCount <= 0) {
      long rowId = database.insert(table, null, values);
      result = rowId >= 0;
    } else if (rowCount > 0) {
      result = rowCount > 0;
    }
    
    return result;
  }
  
  /**
   * All three notify methods post to callbackHandler, so callbacks run on its thread rather than
   * the storage handler's unless both share a Looper.
   */
  void notifyProgress(Callback callback, float progress) {
    callbackHandler.post(new ProgressCallbackTask(this, callback, progress));
  }
  
  void notifyResult(Callback callback, Object result) {
    callbackHandler.post(new ResultCallbackTask(this, callback, result));
  }
  
  void notifyError(Callback callback, Throwable e) {
    callbackHandler.post(new ErrorCallbackTask(this, callback, e));
  }
  

  /**
   * Loads the stored work_area sensor state and, when present, copies its timestamp and area to
   * the tracks row and to the bundle under end and area; with no record both stay unchanged.
   */
  void fillWorkAreaBundle(long trackId, Bundle data) {
    WorkAreaSensorState record = (WorkAreaSensorState)loadSensorState(trackId, new WorkAreaSensorState(), "work_area");
    if (record != null) {
      ContentValues values = new ContentValues();
      values.put("end", record.timestamp);
      values.put("area", record.workArea);
      database.update("tracks", values, "id = " + trackId, null);
      data.putLong("end", record.timestamp);
      data.putDouble("area", record.workArea);
    }
  }

}
