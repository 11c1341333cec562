/*
 * Room data-access methods for the function table: insert or replace, delete all, delete and
 * refill in one transaction, read all rows as LiveData or directly, and fetch the first active row
 * among the given ids.
 */
package tto.necfts.ttonotify.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

import tto.necfts.ttonotify.entity.FunctionItemE;

@Dao
public abstract class FunctionDao {
    /**
     * A row that conflicts on a unique key is replaced instead of aborting the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(FunctionItemE... functionItemEEntities);

    /**
     * Delete and insert share one transaction, so an insert that fails leaves the old rows in
     * place.
     */
    @Transaction
    public void deleteAndCreate(FunctionItemE... functionItemEEntities) {
        deleteAll();
        insertAll(functionItemEEntities);
    }

    @Query("DELETE FROM FunctionItemE")
    public abstract void deleteAll();

    @Query("SELECT * FROM FunctionItemE")
    public abstract LiveData<List<FunctionItemE>> getAll();

    @Query("SELECT * FROM FunctionItemE")
    public abstract List<FunctionItemE> getAllWithoutLive();

    @Query("SELECT * FROM FunctionItemE Where funcId in (:funcId) and active = 1 limit 1")
    public abstract FunctionItemE getFunctionActiveWithoutLiveById(String... funcId);
}
