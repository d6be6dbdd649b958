/*
 * Room DAO for the timeStartWorkStatusInfo table, which pairs an orderId with a
 * timeStartWorkStatus value.
 */
package com.gartebex.data.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.gartebex.mapping.room.TimeStartWorkRoomModel;

import io.reactivex.rxjava3.core.Single;

@Dao
public interface TimeStartWorkStatusDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TimeStartWorkRoomModel entity);

    @Query("DELETE FROM timeStartWorkStatusInfo")
    void deleteAll();

    /**
     * orderId has no unique constraint, since id is the key, so countByOrderId can report more
     * than one row for an order.
     */
    @Query("SELECT timeStartWorkStatus FROM timeStartWorkStatusInfo WHERE orderId = :orderId")
    Single<Long> getStartWorkStatusByOrderId(long orderId);

    @Query("SELECT COUNT(*) FROM timeStartWorkStatusInfo WHERE orderId = :orderId")
    Single<Integer> countByOrderId(long orderId);
}
