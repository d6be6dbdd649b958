/*
 * Room DAO for the myAddress table: it inserts or replaces a saved address, deletes one row by id
 * or every row, and reads all rows back as a Single. The address object is stored as JSON text
 * through Gson, so the writer in bind and the reader in getAll must agree on its shape. Writes run
 * synchronously on the calling thread inside a transaction and reuse shared prepared statements.
 * The read is wrapped in a callable that runs its query only when the Single is subscribed.
 */
package com.gartebex.data.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;
import com.gartebex.mapping.dto.AddressDto;
import com.gartebex.mapping.room.MyAddressRoomModel;

import io.reactivex.rxjava3.core.Single;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class AddressDaoImpl implements MyAddressDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<MyAddressRoomModel> insertAdapter;

    private final Converters converter = new Converters();

    private final SharedSQLiteStatement deleteByIdStatement;

    private final SharedSQLiteStatement deleteAllStatement;

    public AddressDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<MyAddressRoomModel>(database) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so a model with id 0 is inserted without an
                // explicit id and the database supplies the key where the column generates one.
                // Any other id is written as given, and INSERT OR REPLACE overwrites a row that
                // conflicts on the table's keys.
                return "INSERT OR REPLACE INTO `myAddress` (`id`,`name`,`address`,`numberFlat`,`numberFrontDoor`,`comment`,`pickupPointId`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final MyAddressRoomModel entity) {
                // Placeholder positions 1 to 7 follow the column list in createQuery; changing one
                // means changing both.
                statement.bindLong(1, entity.getId());
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                // The address is stored as JSON.
                final String _tmp = new Gson().toJson(entity.getAddress());
                // There is no null branch here: Gson renders a null address as the text null, and
                // getAll reads that text back as a null address.
                statement.bindString(3, _tmp);
                if (entity.getNumberFlat() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getNumberFlat());
                }
                if (entity.getNumberFrontDoor() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getNumberFrontDoor());
                }
                if (entity.getComment() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getComment());
                }
                if (entity.getPickupPointId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.getPickupPointId());
                }
            }
        };
        // The IN list holds a single placeholder, so it matches exactly the one id bound in
        // deleteById.
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM myAddress WHERE id IN (?)";
                return _query;
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM myAddress";
                return _query;
            }
        };
    }

    @Override
    public void insert(final MyAddressRoomModel entity) {
        // Room check that this blocking call is not made inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
        // back.
        try {
            insertAdapter.insert(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteById(final long myAddressId) {
        database.assertNotSuspendingTransaction();
        // The shared statement is bound before the transaction starts. It is handed back in the
        // finally block so the next call can reuse it even if the delete fails.
        final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, myAddressId);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByIdStatement.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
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
    public Single<List<MyAddressRoomModel>> getAll() {
        final String _sql = "SELECT * FROM myAddress";
        // The query object comes from Room's pool with zero bind arguments. It is released in
        // finalize rather than after call, because each new subscription to the Single runs call
        // again with the same statement.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<List<MyAddressRoomModel>>() {
            @Override
            public List<MyAddressRoomModel> call() throws Exception {
                // Passing false runs the query without copying the cursor into memory; null means
                // no cancellation signal.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column positions are looked up once by name, because SELECT * follows the
                    // table's column order; a missing column throws before any row is read.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
                    final int _cursorIndexOfNumberFlat = CursorUtil.getColumnIndexOrThrow(_cursor, "numberFlat");
                    final int _cursorIndexOfNumberFrontDoor = CursorUtil.getColumnIndexOrThrow(_cursor, "numberFrontDoor");
                    final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
                    final int _cursorIndexOfPickupPointId = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupPointId");
                    // The list is sized from the row count. An empty table yields an empty list,
                    // not an error.
                    final List<MyAddressRoomModel> _result = new ArrayList<MyAddressRoomModel>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final MyAddressRoomModel _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final AddressDto _tmpAddress;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfAddress)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfAddress);
                        }
                        // The address column holds JSON.
                        final Type type = new AddressTypeToken().getType();
                        // Gson returns null both for a NULL column and for the stored text null.
                        // The Type from AddressTypeToken tells Gson which object to build.
                        _tmpAddress = new Gson().fromJson(_tmp, type);
                        final String _tmpNumberFlat;
                        if (_cursor.isNull(_cursorIndexOfNumberFlat)) {
                            _tmpNumberFlat = null;
                        } else {
                            _tmpNumberFlat = _cursor.getString(_cursorIndexOfNumberFlat);
                        }
                        final String _tmpNumberFrontDoor;
                        if (_cursor.isNull(_cursorIndexOfNumberFrontDoor)) {
                            _tmpNumberFrontDoor = null;
                        } else {
                            _tmpNumberFrontDoor = _cursor.getString(_cursorIndexOfNumberFrontDoor);
                        }
                        final String _tmpComment;
                        if (_cursor.isNull(_cursorIndexOfComment)) {
                            _tmpComment = null;
                        } else {
                            _tmpComment = _cursor.getString(_cursorIndexOfComment);
                        }
                        final Long _tmpPickupPointId;
                        if (_cursor.isNull(_cursorIndexOfPickupPointId)) {
                            _tmpPickupPointId = null;
                        } else {
                            _tmpPickupPointId = _cursor.getLong(_cursorIndexOfPickupPointId);
                        }
                        // The arguments follow the same column order that bind writes.
                        _item = new MyAddressRoomModel(_tmpId,_tmpName,_tmpAddress,_tmpNumberFlat,_tmpNumberFrontDoor,_tmpComment,_tmpPickupPointId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed even when a column lookup or JSON parse throws, and the
                    // Single then fails with that exception.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Hands the pooled query back once the callable is collected, since call cannot
                // tell which subscription is its last.
                _statement.release();
            }
        });
    }
}
