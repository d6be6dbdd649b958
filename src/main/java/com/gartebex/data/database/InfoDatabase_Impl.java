/*
 * Builds the open helper for the local database and hands out one instance of each DAO.
 * RoomOpenHelper drives opening: it calls createAllTables for a new file, migrations or
 * dropAllTables for an older version, and then onOpen. onOpen stores the database and starts
 * invalidation tracking. TABLES is the one list used for dropping, tracking and clearing, so a new
 * table must be added there as well as to createAllTables.
 */
package com.gartebex.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * The implementation Room generates for {@link InfoDatabase} (Room.databaseBuilder loads it by
 * this name), written by hand because no annotation processor runs.
 */
public final class InfoDatabase_Impl extends InfoDatabase {
    /**
     * Written to room_master_table when the tables are created and compared by RoomOpenHelper on
     * each open; a stored hash that differs stops the open.
     */
    private static final String IDENTITY_HASH = "c486454f3b1cea4124dee30dd5784669";

    private static final String[] TABLES = {"myAddress", "timeStartWorkStatusInfo", "chatNotification"};

    /**
     * volatile together with the synchronized getters means each DAO is built once and is seen
     * fully built by every thread.
     */
    private volatile MyAddressDao myAddressDao;

    private volatile TimeStartWorkStatusDao timeStartWorkStatusDao;

    private volatile ChatNotificationDao chatNotificationDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // Delegate(3) is the schema version; RoomOpenHelper compares it with the file's version to
        // decide between creating and migrating.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `myAddress` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `address` TEXT, `numberFlat` TEXT, `numberFrontDoor` TEXT, `comment` TEXT, `pickupPointId` INTEGER)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `timeStartWorkStatusInfo` (`orderId` INTEGER NOT NULL, `timeStartWorkStatus` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `chatNotification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `orderId` INTEGER NOT NULL)");
                _db.execSQL(RoomMasterTable.CREATE_QUERY);
                // The hash is stored in Room's master table under its fixed key, for later opens
                // to compare.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(?, ?)", new Object[]{42, IDENTITY_HASH});
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                // Drops every listed table; after a destructive migration RoomOpenHelper rebuilds
                // them through createAllTables.
                for (final String table : TABLES) {
                    _db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
                if (mCallbacks != null) {
                    for (int _i = 0; _i < mCallbacks.size(); _i++) {
                        // Registered callbacks learn of the destructive migration only after the
                        // tables are gone.
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(final SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0; _i < mCallbacks.size(); _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase _db) {
                // The database and the invalidation tracker are set up before the callbacks run,
                // so a callback can already query and observe tables.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0; _i < mCallbacks.size(); _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase _db) {
                // Room's FTS trigger cleanup runs before any migration step.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                // Every schema is reported as valid without reading it, so a working open depends
                // on the create and migration SQL matching each other.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // The helper factory from the configuration opens the named file with the callback above.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(_openCallback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Watches the three listed tables, so observers of them are told about writes.
        return new InvalidationTracker(this, TABLES);
    }

    @Override
    public void clearAllTables() {
        // Clearing does blocking disk work, so it is refused on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            for (final String table : TABLES) {
                // The table names come only from TABLES, so the SQL built here is fixed text.
                _db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the deletes commit, a full WAL checkpoint writes the changes into the main
            // database file.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public MyAddressDao addressDao() {
        synchronized (this) {
            // The first call builds the DAO on this database; later calls return the same object.
            if (myAddressDao == null) {
                myAddressDao = new AddressDaoImpl(this);
            }
            return myAddressDao;
        }
    }

    @Override
    public TimeStartWorkStatusDao orderDao() {
        synchronized (this) {
            if (timeStartWorkStatusDao == null) {
                timeStartWorkStatusDao = new WorkStatusDaoImpl(this);
            }
            return timeStartWorkStatusDao;
        }
    }

    @Override
    public ChatNotificationDao infoDao() {
        synchronized (this) {
            if (chatNotificationDao == null) {
                chatNotificationDao = new ChatNotificationDaoImpl(this);
            }
            return chatNotificationDao;
        }
    }
}
