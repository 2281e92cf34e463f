/*
 * Implements the RamzanDao interface on a Room database for two tables, FilteredModel and
 * BackUpModel: batch insert-or-replace writes for each table, a delete of every FilteredModel row,
 * an observable read of FilteredModel rows and a one-shot read of BackUpModel rows. The
 * constructor builds the two insertion adapters and the shared delete statement once, and every
 * later call reuses them. Each suspend method hands a Callable and its continuation to
 * CoroutinesRoom.execute, which runs the work off the caller's thread and resumes the coroutine
 * with the result. Writes commit only after the whole batch succeeds. Reads map each cursor row
 * back into a model by column name.
 */
package com.dradaro.ramzancalender.room;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dradaro.ramzancalender.models.BackUpModel;
import com.dradaro.ramzancalender.models.FilteredModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RamzanDao_Impl implements RamzanDao {
  // The database every adapter, statement and query in this class is bound to; the constructor
  // binds all of them to it.
  private final RoomDatabase __db;

  // Writes FilteredModel rows; insertIntoRamzanDb reuses it for every batch.
  private final EntityInsertionAdapter<FilteredModel> __insertionAdapterOfFilteredModel;

  private final EntityInsertionAdapter<BackUpModel> __insertionAdapterOfBackUpModel;

  // Compiled delete that is reused across calls; each use must acquire it and then release it, as
  // deleteAllRamzanData does.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRamzanData;

  public RamzanDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFilteredModel = new EntityInsertionAdapter<FilteredModel>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE overwrites a row that conflicts on a key instead of failing the insert.
        // nullif(?, 0) stores NULL in place of an id of 0, and any other id is written as given.
        // The column order here fixes the bind indexes 1 to 10 used below.
        return "INSERT OR REPLACE INTO `FilteredModel` (`sehri`,`iFtari`,`hirjriDate`,`currentData`,`zuharTiming`,`AsarTime`,`ishaTime`,`number`,`isCurrentDate`,`id`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final FilteredModel value) {
        // Each nullable String field binds SQL NULL explicitly instead of passing null to
        // bindString. The same pattern repeats for indexes 1 through 7.
        if (value.getSehri() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSehri());
        }
        if (value.getIFtari() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIFtari());
        }
        if (value.getHirjriDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHirjriDate());
        }
        if (value.getCurrentData() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCurrentData());
        }
        if (value.getZuharTiming() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getZuharTiming());
        }
        if (value.getAsarTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAsarTime());
        }
        if (value.getIshaTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIshaTime());
        }
        // number and id come from primitive getters, so they are bound with bindLong and need no
        // null check.
        stmt.bindLong(8, value.getNumber());
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0. getAllRamzanData reads any
        // nonzero value back as true.
        _tmp = value.isCurrentDate() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        // The tenth placeholder is wrapped in nullif, so an id of 0 reaches the table as NULL.
        stmt.bindLong(10, value.getId());
      }
    };
    this.__insertionAdapterOfBackUpModel = new EntityInsertionAdapter<BackUpModel>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same shape as the FilteredModel insert but without number and isCurrentDate, so id moves
        // to the eighth placeholder.
        return "INSERT OR REPLACE INTO `BackUpModel` (`sehri`,`iFtari`,`hirjriDate`,`currentData`,`zuharTiming`,`AsarTime`,`ishaTime`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final BackUpModel value) {
        if (value.getSehri() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSehri());
        }
        if (value.getIFtari() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIFtari());
        }
        if (value.getHirjriDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHirjriDate());
        }
        if (value.getCurrentData() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCurrentData());
        }
        if (value.getZuharTiming() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getZuharTiming());
        }
        if (value.getAsarTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAsarTime());
        }
        if (value.getIshaTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIshaTime());
        }
        // Index 8 must match the nullif placeholder, which is the last one in the query above.
        stmt.bindLong(8, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllRamzanData = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // There is no WHERE clause, so every row of the FilteredModel table goes, and BackUpModel
        // rows are untouched. SQLite matches table names without regard to case, so filteredmodel
        // refers to FilteredModel.
        final String _query = "DELETE FROM filteredmodel ";
        return _query;
      }
    };
  }

  @Override
  public Object insertIntoRamzanDb(final List<FilteredModel> data,
      final Continuation<? super List<Long>> continuation) {
    // The true argument marks the work as transactional. The returned Object is the suspend
    // result, either the id list or a suspension marker.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        // The explicit transaction makes the batch atomic. If any row throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row written so
        // far.
        __db.beginTransaction();
        try {
          // Returns one row id per input element, in list order. An empty list gives an empty
          // result and writes nothing.
          List<Long> _result = __insertionAdapterOfFilteredModel.insertAndReturnIdsList(data);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // The transaction ends in finally so it is closed even when an exception occurs. It
          // commits only if setTransactionSuccessful ran first.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertIntoBackUpDb(final List<BackUpModel> data,
      final Continuation<? super List<Long>> continuation) {
    // Same flow as insertIntoRamzanDb, using the BackUpModel adapter.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          List<Long> _result = __insertionAdapterOfBackUpModel.insertAndReturnIdsList(data);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAllRamzanData(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is released in the outer finally so that later calls can reuse it, whether
        // the delete succeeds or throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRamzanData.acquire();
        try {
          __db.beginTransaction();
          try {
            // The affected-row count is discarded, and the call resolves to Unit.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllRamzanData.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Flow<List<FilteredModel>> getAllRamzanData() {
    final String _sql = "SELECT * FROM filteredmodel";
    // This query object is acquired once and shared by every re-run of the Flow, so it is released
    // in finalize and not after each read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room re-runs the callable each time a write invalidates the filteredmodel table, so
    // collectors receive a fresh full list after each insert or delete. The false argument means
    // each read runs outside a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"filteredmodel"}, new Callable<List<FilteredModel>>() {
      @Override
      @NonNull
      public List<FilteredModel> call() throws Exception {
        // The null cancellation signal means a read in progress is not cancelled from here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once by name before the loop. getColumnIndexOrThrow
          // throws if a column is absent, so a schema mismatch fails at once and no wrong column
          // gets read.
          final int _cursorIndexOfSehri = CursorUtil.getColumnIndexOrThrow(_cursor, "sehri");
          final int _cursorIndexOfIFtari = CursorUtil.getColumnIndexOrThrow(_cursor, "iFtari");
          final int _cursorIndexOfHirjriDate = CursorUtil.getColumnIndexOrThrow(_cursor, "hirjriDate");
          final int _cursorIndexOfCurrentData = CursorUtil.getColumnIndexOrThrow(_cursor, "currentData");
          final int _cursorIndexOfZuharTiming = CursorUtil.getColumnIndexOrThrow(_cursor, "zuharTiming");
          final int _cursorIndexOfAsarTime = CursorUtil.getColumnIndexOrThrow(_cursor, "AsarTime");
          final int _cursorIndexOfIshaTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ishaTime");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfIsCurrentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrentDate");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // The list is presized to the row count, and an empty table yields an empty list.
          final List<FilteredModel> _result = new ArrayList<FilteredModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FilteredModel _item;
            final String _tmpSehri;
            // Each nullable column is checked with isNull, so SQL NULL becomes a Java null field.
            // The same check repeats for all seven String columns.
            if (_cursor.isNull(_cursorIndexOfSehri)) {
              _tmpSehri = null;
            } else {
              _tmpSehri = _cursor.getString(_cursorIndexOfSehri);
            }
            final String _tmpIFtari;
            if (_cursor.isNull(_cursorIndexOfIFtari)) {
              _tmpIFtari = null;
            } else {
              _tmpIFtari = _cursor.getString(_cursorIndexOfIFtari);
            }
            final String _tmpHirjriDate;
            if (_cursor.isNull(_cursorIndexOfHirjriDate)) {
              _tmpHirjriDate = null;
            } else {
              _tmpHirjriDate = _cursor.getString(_cursorIndexOfHirjriDate);
            }
            final String _tmpCurrentData;
            if (_cursor.isNull(_cursorIndexOfCurrentData)) {
              _tmpCurrentData = null;
            } else {
              _tmpCurrentData = _cursor.getString(_cursorIndexOfCurrentData);
            }
            final String _tmpZuharTiming;
            if (_cursor.isNull(_cursorIndexOfZuharTiming)) {
              _tmpZuharTiming = null;
            } else {
              _tmpZuharTiming = _cursor.getString(_cursorIndexOfZuharTiming);
            }
            final String _tmpAsarTime;
            if (_cursor.isNull(_cursorIndexOfAsarTime)) {
              _tmpAsarTime = null;
            } else {
              _tmpAsarTime = _cursor.getString(_cursorIndexOfAsarTime);
            }
            final String _tmpIshaTime;
            if (_cursor.isNull(_cursorIndexOfIshaTime)) {
              _tmpIshaTime = null;
            } else {
              _tmpIshaTime = _cursor.getString(_cursorIndexOfIshaTime);
            }
            final int _tmpNumber;
            // number and id are read as int, so larger stored values do not fit these fields.
            _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
            final boolean _tmpIsCurrentDate;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCurrentDate);
            // Any nonzero value counts as true, matching the 1/0 binding in the FilteredModel
            // adapter.
            _tmpIsCurrentDate = _tmp != 0;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            // Constructor arguments follow the model's parameter order, not the column order, so a
            // new field must be added in both places.
            _item = new FilteredModel(_tmpSehri,_tmpIFtari,_tmpHirjriDate,_tmpCurrentData,_tmpZuharTiming,_tmpAsarTime,_tmpIshaTime,_tmpNumber,_tmpIsCurrentDate,_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, because each table change opens a new cursor.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Releases the shared query only when the callable itself is finalized, because every
        // re-run needs it.
        _statement.release();
      }
    });
  }

  @Override
  public Object backUpModel(final Continuation<? super List<BackUpModel>> continuation) {
    // One-shot read that returns a single snapshot. Unlike getAllRamzanData it does not follow
    // later changes.
    final String _sql = "Select * from backupmodel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The same signal goes to both execute and query, so cancelling the coroutine can abort a
    // query that is already running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BackUpModel>>() {
      @Override
      @NonNull
      public List<BackUpModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfSehri = CursorUtil.getColumnIndexOrThrow(_cursor, "sehri");
          final int _cursorIndexOfIFtari = CursorUtil.getColumnIndexOrThrow(_cursor, "iFtari");
          final int _cursorIndexOfHirjriDate = CursorUtil.getColumnIndexOrThrow(_cursor, "hirjriDate");
          final int _cursorIndexOfCurrentData = CursorUtil.getColumnIndexOrThrow(_cursor, "currentData");
          final int _cursorIndexOfZuharTiming = CursorUtil.getColumnIndexOrThrow(_cursor, "zuharTiming");
          final int _cursorIndexOfAsarTime = CursorUtil.getColumnIndexOrThrow(_cursor, "AsarTime");
          final int _cursorIndexOfIshaTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ishaTime");
          // BackUpModel has no number or isCurrentDate columns, so eight indexes are enough here.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<BackUpModel> _result = new ArrayList<BackUpModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BackUpModel _item;
            final String _tmpSehri;
            if (_cursor.isNull(_cursorIndexOfSehri)) {
              _tmpSehri = null;
            } else {
              _tmpSehri = _cursor.getString(_cursorIndexOfSehri);
            }
            final String _tmpIFtari;
            if (_cursor.isNull(_cursorIndexOfIFtari)) {
              _tmpIFtari = null;
            } else {
              _tmpIFtari = _cursor.getString(_cursorIndexOfIFtari);
            }
            final String _tmpHirjriDate;
            if (_cursor.isNull(_cursorIndexOfHirjriDate)) {
              _tmpHirjriDate = null;
            } else {
              _tmpHirjriDate = _cursor.getString(_cursorIndexOfHirjriDate);
            }
            final String _tmpCurrentData;
            if (_cursor.isNull(_cursorIndexOfCurrentData)) {
              _tmpCurrentData = null;
            } else {
              _tmpCurrentData = _cursor.getString(_cursorIndexOfCurrentData);
            }
            final String _tmpZuharTiming;
            if (_cursor.isNull(_cursorIndexOfZuharTiming)) {
              _tmpZuharTiming = null;
            } else {
              _tmpZuharTiming = _cursor.getString(_cursorIndexOfZuharTiming);
            }
            final String _tmpAsarTime;
            if (_cursor.isNull(_cursorIndexOfAsarTime)) {
              _tmpAsarTime = null;
            } else {
              _tmpAsarTime = _cursor.getString(_cursorIndexOfAsarTime);
            }
            final String _tmpIshaTime;
            if (_cursor.isNull(_cursorIndexOfIshaTime)) {
              _tmpIshaTime = null;
            } else {
              _tmpIshaTime = _cursor.getString(_cursorIndexOfIshaTime);
            }
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            // Builds each backup row with the same null handling as the FilteredModel read.
            _item = new BackUpModel(_tmpSehri,_tmpIFtari,_tmpHirjriDate,_tmpCurrentData,_tmpZuharTiming,_tmpAsarTime,_tmpIshaTime,_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The query runs only once, so it is released here right after the cursor closes.
          _statement.release();
        }
      }
    }, continuation);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every stored field is a String, an int or a boolean.
    return Collections.emptyList();
  }
}
