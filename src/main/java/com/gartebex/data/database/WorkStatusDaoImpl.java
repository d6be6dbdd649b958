/*
 * Room DAO for timeStartWorkStatusInfo, which holds a start-work status value per order. Writes
 * use INSERT OR REPLACE inside a transaction, and the whole table can be cleared at once. Two
 * reads per order id, the stored status and a row count, are returned as Singles that query when
 * subscribed. The status lookup fails its Single with EmptyResultSetException when the order has
 * no row or a NULL status, while countByOrderId lets callers check for a row without that error.
 */
package com.gartebex.data.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gartebex.mapping.room.TimeStartWorkRoomModel;

import io.reactivex.rxjava3.core.Single;

import java.util.concurrent.Callable;

public final class WorkStatusDaoImpl implements TimeStartWorkStatusDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<TimeStartWorkRoomModel> insertAdapter;

    private final SharedSQLiteStatement deleteAllStatement;

    public WorkStatusDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<TimeStartWorkRoomModel>(database) {
            @Override
            public String createQuery() {
                // No nullif here: a null id is bound as NULL, and whether an existing row is
                // replaced depends on the table's keys.
                return "INSERT OR REPLACE INTO `timeStartWorkStatusInfo` (`orderId`,`timeStartWorkStatus`,`id`) VALUES (?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final TimeStartWorkRoomModel entity) {
                // orderId and timeStartWorkStatus are bound as longs with no null branch; only id
                // may be null.
                statement.bindLong(1, entity.getOrderId());
                statement.bindLong(2, entity.getTimeStartWorkStatus());
                if (entity.getId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getId());
                }
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM timeStartWorkStatusInfo";
                return _query;
            }
        };
    }

    @Override
    public void insert(final TimeStartWorkRoomModel entity) {
        // Room check that this blocking call is not made inside a suspending transaction. If
        // insert throws, the transaction ends without being marked successful and rolls back.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // The shared statement is released in the finally block so it can be reused after a failed
        // delete.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public Single<Long> getStartWorkStatusByOrderId(final long orderId) {
        final String _sql = "SELECT timeStartWorkStatus FROM timeStartWorkStatusInfo WHERE orderId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The order id is bound now, so every subscription to the returned Single queries the same
        // order.
        _statement.bindLong(_argIndex, orderId);
        return RxRoom.createSingle(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Long _result;
                    // Only the first row the cursor returns is used. The SQL has no ORDER BY, so
                    // if several rows share this orderId, the query does not fix which status is
                    // read.
                    if (_cursor.moveToFirst()) {
                        final Long _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    // Both an empty result and a NULL status reach this point as null, so both
                    // fail the Single instead of emitting a value.
                    if(_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Releases the pooled query when the callable is collected, because each
                // subscription reruns call with this statement.
                _statement.release();
            }
        });
    }

    @Override
    public Single<Integer> countByOrderId(final long orderId) {
        // COUNT(*) always returns exactly one non-null row, so an order with no stored status
        // emits 0 rather than reaching the empty-result exception below.
        final String _sql = "SELECT COUNT(*) FROM timeStartWorkStatusInfo WHERE orderId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, orderId);
        return RxRoom.createSingle(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    if(_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
