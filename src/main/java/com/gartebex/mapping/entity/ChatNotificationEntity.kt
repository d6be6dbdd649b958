package com.gartebex.mapping.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A chat join request received for an order (table chatNotification). */
@Entity(tableName = "chatNotification")
data class ChatNotificationEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val orderId: Long
)
