/*
 * Upgrade steps for an older on-disk database. Each step creates one table with the same SQL the
 * fresh-install path in InfoDatabase_Impl uses, so upgraded and new databases end up alike.
 */
package com.gartebex.data.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/** Version 2 added the work-start times, version 3 the chat notifications. */
object DatabaseMigrations {
    @JvmStatic
    fun firstMigration() = object : Migration(1, 2) {
        // IF NOT EXISTS lets the step run without failing on a database that already has the
        // table.
        override fun migrate(database: SupportSQLiteDatabase) = database.execSQL(
            "CREATE TABLE IF NOT EXISTS `timeStartWorkStatusInfo` (`orderId` INTEGER NOT NULL, `timeStartWorkStatus` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)"
        )
    }

    @JvmStatic
    fun secondMigration() = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) = database.execSQL(
            "CREATE TABLE IF NOT EXISTS `chatNotification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `orderId` INTEGER NOT NULL)"
        )
    }
}
