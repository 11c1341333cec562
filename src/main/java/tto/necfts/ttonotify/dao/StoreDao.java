/*
 * Abstract Room DAO for Store rows: an insert that aborts on conflict, a whole-table replace in
 * one transaction, and a first-row read, observed or one-shot.
 */
package tto.necfts.ttonotify.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import tto.necfts.ttonotify.entity.Store;

@Dao
public abstract class StoreDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    public abstract void insertAll(Store... entities);

    /**
     * A conflict in insertAll throws and rolls back the delete, so the old store row stays.
     */
    @Transaction
    public void deleteAndCreate(Store... entities) {
        deleteAll();
        insertAll(entities);
    }

    @Query("DELETE FROM store")
    public abstract void deleteAll();

    @Query("SELECT * FROM store  LIMIT 1")
    public abstract LiveData<Store> findOne();

    @Query("SELECT * FROM store  LIMIT 1")
    public abstract Store getOneWithoutLive();
}
