/*
 * Room DAO for saved places in the myAddress table.
 */
package com.gartebex.data.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.gartebex.mapping.room.MyAddressRoomModel;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

@Dao
public interface MyAddressDao {
    /**
     * A place saved with an existing id overwrites the stored one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MyAddressRoomModel entity);

    /**
     * Deletes the single row with this id; an unknown id deletes nothing.
     */
    @Query("DELETE FROM myAddress WHERE id IN (:myAddressId)")
    void deleteById(long myAddressId);

    @Query("DELETE FROM myAddress")
    void deleteAll();

    /**
     * Emits every saved place, or an empty list when there are none.
     */
    @Query("SELECT * FROM myAddress")
    Single<List<MyAddressRoomModel>> getAll();
}
