package com.gartebex.mapping.room

import androidx.room.Entity
import androidx.room.PrimaryKey

/** When the work on an order started (table timeStartWorkStatusInfo). */
@Entity(tableName = "timeStartWorkStatusInfo")
data class TimeStartWorkRoomModel(
    val orderId: Long,
    val timeStartWorkStatus: Long,
    @PrimaryKey(autoGenerate = true) val id: Long? = null
)
