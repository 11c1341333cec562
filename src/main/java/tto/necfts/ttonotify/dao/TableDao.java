/*
 * Abstract Room DAO for rows of the Table entity: an abort-on-conflict insert, reads of all rows
 * (observed or one-shot), and a transactional whole-table replace.
 */
package tto.necfts.ttonotify.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

import tto.necfts.ttonotify.entity.Table;

@Dao
public abstract class TableDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    public abstract void insertAll(Table... tables);

    /**
     * Delete and insert share one transaction, so a conflict in insertAll rolls back the delete as
     * well.
     */
    @Transaction
    public void deleteAndCreate(Table... tables) {
        deleteAll();
        insertAll(tables);
    }

    /**
     * Table is backquoted because TABLE is an SQL keyword and would not parse as a bare name.
     */
    @Query("DELETE FROM `Table`")
    public abstract void deleteAll();

    @Query("SELECT * FROM `Table`")
    public abstract LiveData<List<Table>> getAll();

    @Query("SELECT * FROM `Table`")
    public abstract List<Table> getAllWithoutLive();
}
