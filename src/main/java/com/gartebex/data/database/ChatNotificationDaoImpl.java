/*
 * Carries out ChatNotificationDao's queries against the RoomDatabase passed in. Writes go through
 * an insertion adapter or one of two reusable delete statements, each in its own transaction that
 * commits only if the statement finishes. Before each write, the DAO checks that it is not inside
 * a suspending transaction. The read builds a Single whose query runs only when it is subscribed.
 */
package com.gartebex.data.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gartebex.mapping.entity.ChatNotificationEntity;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.List;

/** Room DAO for the chatNotification table, in the form Room generates it. */
public final class ChatNotificationDaoImpl implements ChatNotificationDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<ChatNotificationEntity> insertAdapter;

    private final SharedSQLiteStatement deleteByOrderIdStatement;

    private final SharedSQLiteStatement deleteAllStatement;

    public ChatNotificationDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<ChatNotificationEntity>(database) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so SQLite assigns the next autoincrement id;
                // an entity with id 0 gets a new row, while one with id 5 replaces row 5.
                return "INSERT OR REPLACE INTO `chatNotification` (`id`,`orderId`) VALUES (nullif(?, 0),?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final ChatNotificationEntity entity) {
                // Parameter 1 is the id and parameter 2 the orderId, matching the column order in
                // createQuery.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getOrderId());
            }
        };
        // Compiled once and shared; execute acquires it for each call and releases it again.
        this.deleteByOrderIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM chatNotification WHERE orderId = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM chatNotification";
            }
        };
    }

    @Override
    public void insert(final ChatNotificationEntity entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(entity);
            // Without this mark, endTransaction rolls back, so an insert that throws leaves the
            // table unchanged.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteByOrderId(final long orderId) {
        execute(deleteByOrderIdStatement, orderId);
    }

    @Override
    public void deleteAll() {
        // deleteAll's statement has no placeholder, so null tells execute to bind nothing.
        execute(deleteAllStatement, null);
    }

    private void execute(final SharedSQLiteStatement statement, final Long orderId) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = statement.acquire();
        // Only deleteByOrderId passes an id, for its single placeholder; an orderId of 0 is still
        // bound.
        if (orderId != null) {
            _stmt.bindLong(1, orderId);
        }
        database.beginTransaction();
        try {
            // The count of removed rows is ignored, so deleting an order that has no rows is not
            // an error.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Released after endTransaction, so the statement goes back for the next caller even
            // when the delete threw.
            statement.release(_stmt);
        }
    }

    @Override
    public Single<List<Long>> getOrderIds(final long orderId) {
        // The query is acquired and bound now, but it runs only when the Single is subscribed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT orderId FROM chatNotification WHERE orderId = ?", 1);
        _statement.bindLong(1, orderId);
        // RxRoom runs the callable on subscription and emits the list; a query failure arrives as
        // the Single's error.
        return RxRoom.createSingle(() -> {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
                final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    // Column 0 is orderId, so every entry equals the requested id; three rows for
                    // order 7 give [7, 7, 7].
                    _result.add(_cursor.isNull(0) ? null : _cursor.getLong(0));
                }
                return _result;
            } finally {
                _cursor.close();
            }
        });
    }
}
