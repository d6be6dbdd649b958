/*
 * Room database declaration: its entities are the tables, version 3 is the schema the migrations
 * lead to, and Converters is registered for the whole database.
 */
package com.gartebex.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.gartebex.mapping.entity.ChatNotificationEntity
import com.gartebex.mapping.room.MyAddressRoomModel
import com.gartebex.mapping.room.TimeStartWorkRoomModel

/** The local database: saved places, work-start times of orders, chat notifications. */
@Database(
    entities = [MyAddressRoomModel::class, TimeStartWorkRoomModel::class, ChatNotificationEntity::class],
    version = 3,
    exportSchema = false
)
@TypeConverters(Converters::class)
abstract class InfoDatabase : RoomDatabase() {
    /**
     * addressDao gives the saved-places DAO, orderDao the work-start DAO and infoDao the chat
     * notification DAO; InfoDatabase_Impl returns the same instance on every call.
     */
    abstract fun addressDao(): MyAddressDao

    abstract fun orderDao(): TimeStartWorkStatusDao

    abstract fun infoDao(): ChatNotificationDao
}
