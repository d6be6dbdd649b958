/*
 * Room DAO contract for the chatNotification table, which records order ids;
 * ChatNotificationDaoImpl carries out each query.
 */
package com.gartebex.data.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.gartebex.mapping.entity.ChatNotificationEntity;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

@Dao
public interface ChatNotificationDao {
    /**
     * A row with an id already present replaces the old row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ChatNotificationEntity entity);

    /**
     * Emits an empty list when the order has no row, and one entry per matching row otherwise.
     */
    @Query("SELECT orderId FROM chatNotification WHERE orderId = :orderId")
    Single<List<Long>> getOrderIds(long orderId);

    @Query("DELETE FROM chatNotification WHERE orderId = :orderId")
    void deleteByOrderId(long orderId);

    @Query("DELETE FROM chatNotification")
    void deleteAll();
}
